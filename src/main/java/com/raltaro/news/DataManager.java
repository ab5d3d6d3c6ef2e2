/*
 * Gives static access to the local database of collected articles and stored news channels. Every
 * method goes through getHelper, which caches one DatabaseHelper in a static field, and then works
 * on the matching ORMLite DAO. saveNewsTypes merges an incoming channel list into the stored rows
 * and then saves each channel's color through Preferences, while replaceNewsTypes rewrites the
 * table outright. The subscription queries split channels on their dingyue column, 1 or 0.
 */
package com.raltaro.news;

import android.content.Context;

import com.raltaro.config.Preferences;
import com.raltaro.db.DatabaseHelper;
import com.raltaro.f.Logger;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据管理器
 * 
 */
public class DataManager {

	/**
	 * Cached separately from DatabaseHelper.getInstance, though both come from OpenHelperManager.
	 */
	private static DatabaseHelper dbHelper;

	public static DatabaseHelper getHelper(Context context) {
		if (dbHelper == null) {
			dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return dbHelper;
	}

	/**
	 * 判断指定ID新闻是否已收藏
	 * 
	 * @param id
	 */
	public static boolean isCollected(Context context, int id) {
		RuntimeExceptionDao<Article, Integer> collectionDao = getHelper(context).getCollectionDao();
		// 尝试查询
		// queryForId returns null when no row has this id, so a non-null result means collected.
		Article article = collectionDao.queryForId(id);
		Logger.logInfo("是否收藏：" + article);
		return article != null;
	}

	/**
	 * 添加到本地收藏
	 * 
	 * @param context
	 * @param article
	 */
	public static void addCollection(Context context, Article article) {
		RuntimeExceptionDao<Article, Integer> collectionDao = getHelper(context).getCollectionDao();
		collectionDao.create(article);
	}

	/**
	 * 清空本地收藏
	 * 
	 * @param context
	 */
	public static void clearCollections(Context context) {
		RuntimeExceptionDao<Article, Integer> collectionDao = getHelper(context).getCollectionDao();
		try {
			DeleteBuilder<Article, Integer> deleteBuilder = collectionDao.deleteBuilder();
			// The builder has no where clause, so every collected article is deleted; an
			// SQLException is only printed.
			deleteBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从本地收藏删除
	 * 
	 * @param context
	 * @param article
	 */
	public static void removeCollection(Context context, Article article) {
		RuntimeExceptionDao<Article, Integer> collectionDao = getHelper(context).getCollectionDao();
		collectionDao.delete(article);
	}

	/**
	 * 获取本地收藏列表
	 * 
	 * @param context
	 */
	public static List<Article> getCollections(Context context) {
		RuntimeExceptionDao<Article, Integer> collectionDao = getHelper(context).getCollectionDao();
		List<Article> articles = null;
		try {
			QueryBuilder<Article, Integer> qb = collectionDao.queryBuilder();
			// Newest first by descending id; on SQLException the stack trace is printed and null
			// is returned, so callers must handle null.
			articles = qb.orderBy("id", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return articles;
	}

	/**
	 * 更新本地存储的新闻类型
	 * 
	 * @param types
	 */
	public static void saveNewsTypes(Context context, List<Channel> types) {
		if (types != null) {
			RuntimeExceptionDao<Channel, Integer> newsType = getHelper(context).getNewsTypeDao();
			List<Channel> typesLocal = newsType.queryForAll();
			// Example: stored A, B, C and incoming A2 (same ID as A, changed fields) and D. A2
			// takes A's DB_ID and dingyue and updates that row, and A leaves typesLocal; D finds
			// no match and is created; B and C stay in typesLocal and are deleted below. The table
			// ends up mirroring the incoming list while keeping each channel's subscription state.
			for (int i = 0; i < types.size(); i++) {
				Channel t = types.get(i);
				if (typesLocal == null || typesLocal.size() <= 0) {
					newsType.create(t);
				} else {
					boolean isExist = false;
					for (int j = 0; j < typesLocal.size(); j++) {
						Channel tl = typesLocal.get(j);
						if (tl.getID().equals(t.getID())) {
							if (!t.isSameChannel(tl)) {
								// Copying the stored row id and subscription flag makes update hit
								// the existing row and keeps the user's subscription choice.
								t.setDB_ID(tl.getDB_ID());
								t.setDingyue(tl.getDingyue());
								newsType.update(t);
							}
							isExist = true;
							// Removing the match shortens later searches and leaves only stale
							// rows; a second incoming channel with the same ID then finds nothing
							// and is created as another row.
							typesLocal.remove(j);// 将已经更新的移除
							break;
						}
					}
					if (!isExist) {
						newsType.create(t);
					}
				}
			}
			if (typesLocal.size() > 0) {
				newsType.delete(typesLocal);
			}
			Preferences.saveNewsTypeColors(context, types);
		}
	}

	public static void replaceNewsTypes(Context context, List<Channel> oldTypes, List<Channel> newTypes) {
		// Runs only when both lists are non-null and at least one is non-empty; otherwise the
		// table is left as it is.
		if (oldTypes != null && newTypes != null && oldTypes.size() + newTypes.size() > 0) {
			RuntimeExceptionDao<Channel, Integer> newsType = getHelper(context).getNewsTypeDao();
			newsType.delete(newsType.queryForAll());
			for (int i = 0; i < oldTypes.size(); i++) {
				// Each channel is inserted again with DB_ID set to 0 into the emptied table, old
				// ones before new ones.
				oldTypes.get(i).setDB_ID(0);
				newsType.create(oldTypes.get(i));
			}
			for (int i = 0; i < newTypes.size(); i++) {
				newTypes.get(i).setDB_ID(0);
				newsType.create(newTypes.get(i));
			}
		}
	}

	public static List<Channel> getAllNewsTypes(Context context) {
		RuntimeExceptionDao<Channel, Integer> newsType = getHelper(context).getNewsTypeDao();
		return newsType.queryForAll();
	}

	public static List<Channel> getSubscribedTypes(Context context) {
		List<Channel> channels = getHelper(context).getNewsTypeDao().queryForEq("dingyue", 1);
		// A null result becomes an empty list, so callers can iterate without checking.
		if (channels == null) {
			channels = new ArrayList<Channel>();
		}
		return channels;
	}

	public static List<Channel> getUnsubscribedTypes(Context context) {
		List<Channel> channels = getHelper(context).getNewsTypeDao().queryForEq("dingyue", 0);
		if (channels == null) {
			channels = new ArrayList<Channel>();
		}
		return channels;
	}

	public static String getSubscribedIds(Context context) {
		List<Channel> channels = getSubscribedTypes(context);
		String ids = "";
		for (int i = 0; i < channels.size(); i++) {
			// Joins IDs with commas and no trailing comma: IDs 3 and 7 give "3,7", and no
			// subscribed channels give an empty string.
			ids += channels.get(i).getID();
			ids += i == channels.size() - 1 ? "" : ",";
		}
		return ids;
	}
}
