/*
 * Serializable article record whose fields are mapped to a database table by ORMLite annotations,
 * with the integer id as primary key. Plain setters and getters expose each field. String fields
 * start empty rather than null, so they compare without null checks unless a setter is given null.
 * Two articles count as the same when their title and image match, whatever their ids or other
 * fields.
 */
package com.raltaro.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Article implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@DatabaseField(id=true)
	private int id = -1; //序号
	@DatabaseField
	private String title = ""; //文章标题
	@DatabaseField
	private String img = ""; //文章图片
	@DatabaseField
	private int imgWidth; //图片宽度
	@DatabaseField
	private int imgHeight; //图片高度
	@DatabaseField
	private String source = ""; //文章来源
	@DatabaseField
	private String link = ""; //文章链接
	@DatabaseField
	private String accessTime = ""; //文章访问时间
	@DatabaseField
	private String content = ""; //文章内容
	@DatabaseField
	private int type = -1; //文章类型
	@DatabaseField
	private String shareLink = ""; //分享链接
	
	public void setId(int id){
		this.id = id;
	}
	public int getId(){
		return this.id;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
	public void setImg(String img){
		this.img = img;
	}
	public String getImg(){
		return img;
	}
	public void setImgWidth(int imgWidth){
		this.imgWidth = imgWidth;
	}
	public void setImgHeight(int imgHeight){
		this.imgHeight = imgHeight;
	}
	public int getImgWidth(){
		return imgWidth;
	}
	public int getImgHeight(){
		return imgHeight;
	}
	public void setSource(String source){
		this.source = source;
	}
	public String getSource(){
		return source;
	}
	public void setLink(String link){
		this.link = link;
	}
	public String getLink(){
		return link;
	}
	public void setShareLink(String link){
		this.shareLink = link;
	}
	public String getShareLink(){
		return shareLink;
	}
	public void setAccessTime(String time){
		this.accessTime = time;
	}
	public String getAccessTime(){
		return accessTime;
	}
	public void setContent(String content){
		this.content = content;
	}
	public String getContent(){
		return content;
	}

	/**
	 * 设置文章类型
	 */
	public void setType(int type){
		this.type = type;
	}
	public int getType(){
		return this.type;
	}
	/**
	 * Compares title and image only, so two copies with different ids but equal title and img are
	 * the same; throws NullPointerException if article is null or this title is null.
	 */
	public boolean isSameArticle(Article article){
		return title.equals(article.title) && img.equals(article.img);
	}
}
