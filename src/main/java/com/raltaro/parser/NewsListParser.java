/*
 * Turns a JSON news-list response into Article objects, Base64-decoding each field value before
 * storing it. Flag 1 means success. Any other flag shows the server's Msg as a toast. Malformed
 * JSON shows a data-error toast and returns whatever was parsed so far.
 */
package com.raltaro.parser;

import android.content.Context;
import android.text.TextUtils;

import com.raltaro.model.Article;
import com.raltaro.news.NetworkErrorHandler;
import com.raltaro.g.ToastUtil;
import com.raltaro.f.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListParser extends Base64Decoder {


    public static List<Article> parseNewsList(final Context context,
                                              final String str) {
        List<Article> result = new ArrayList<Article>();
        // Null or empty input returns an empty list without a toast.
        if (!TextUtils.isEmpty(str)) {
            JSONObject jb;
            try {
                jb = new JSONObject(str);
                int flag = jb.getInt("flag");
                // Msg is read before flag, so a response lacking Msg fails as a data error even
                // when flag is 1.
                String msg = jb.getString("Msg");

                if (flag == 1) {
                    JSONArray js = jb.getJSONArray("data");
                    for (int i = 0; i < js.length(); i++) {
                        Article item = new Article();
                        JSONObject jo = js.getJSONObject(i);

                        // The decoded ID must be a decimal integer: for example, "NDI=" decodes to
                        // "42" and becomes 42. Otherwise NumberFormatException propagates to the
                        // caller.
                        int id = Integer.valueOf(decodeBase64(jo.getString("ID")));

                        String title = decodeBase64(jo.getString("Title"));
                        String image = decodeBase64(jo.getString("Img"));
                        item.setId(id);
                        item.setTitle(title);
                        item.setImg(image);
                        // Width and height are optional: an absent or empty key leaves the
                        // Article's default untouched.
                        if (jo.has("ImgWidth") && !TextUtils.isEmpty(jo.getString("ImgWidth"))) {
                            item.setImgWidth(Integer.parseInt(Base64Decoder.decodeBase64(jo.getString("ImgWidth"))));
                        }

                        if (jo.has("ImgHeight") && !TextUtils.isEmpty(jo.getString("ImgHeight"))) {
                            item.setImgHeight(Integer.parseInt(Base64Decoder.decodeBase64(jo.getString("ImgHeight"))));
                        }

                        // Source, Link, SharePath, AccessTime and Content are required, and a
                        // missing one throws JSONException and ends the loop.
                        String source = decodeBase64(jo.getString("Source"));
                        String url = decodeBase64(jo.getString("Link"));
                        String shareLink = decodeBase64(jo.getString("SharePath"));
                        String accessTime = decodeBase64(jo.getString("AccessTime"));
                        accessTime = DisplayUtil.trimTimeSuffix(accessTime);
                        String content = decodeBase64(jo.getString("Content"));

                        item.setSource(source);
                        item.setLink(url);
                        item.setShareLink(shareLink);
                        item.setAccessTime(accessTime);
                        item.setContent(content);

                        // NewsType is optional in the same way as the image size.
                        if (jo.has("NewsType") && !TextUtils.isEmpty(jo.getString("NewsType"))) {
                            item.setType(Integer.valueOf(decodeBase64(jo.getString("NewsType"))));
                        }

                        result.add(item);
                    }
                    // A success response with an empty data array shows the no-more message.
                    if (result.size() == 0) {
                        ToastUtil.showToast(context, NetworkErrorHandler.NO_MORE_MSG);
                    }
                } else {
                    ToastUtil.showToast(context, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(context,
                        NetworkErrorHandler.DATA_ERROR_MSG);
            }
        }
        return result;
    }



}
