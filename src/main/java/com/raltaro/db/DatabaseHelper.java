/*
 * Manages the SQLite database through ORMLite, with an Article table used for collections and a
 * Channel table for news types. getInstance hands out one helper obtained from OpenHelperManager,
 * and each DAO getter creates its DAO on first use and caches it until close clears it. Any
 * version change drops both tables and rebuilds them empty.
 */
package com.raltaro.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.raltaro.f.Logger;
import com.raltaro.model.Article;
import com.raltaro.model.Channel;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库连接辅助类
 * 
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/** 数据库名称 */
	private static final String DATABASE_NAME = "raltaro";
	/** 数据库版本号 */
	public static final int DATABASE_VERSION = 4;
	/**
	 * Shared helper set by the first getInstance call; later calls return it whatever Context they
	 * pass.
	 */
	private static DatabaseHelper instance;

	/** 收藏 */
	private RuntimeExceptionDao<Article, Integer> collectionDao = null;
	/** 新闻类型 */
	private RuntimeExceptionDao<Channel, Integer> newsTypeDao = null;

	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = OpenHelperManager.getHelper(context, DatabaseHelper.class);
		}
		return instance;
	}

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		// 创建数据库中表
		try {
			TableUtils.createTable(connectionSource, Article.class);
			TableUtils.createTable(connectionSource, Channel.class);
		} catch (SQLException e) {
			Logger.error("创建数据库失败");
			// onCreate cannot declare SQLException, so a failed table creation is rethrown
			// unchecked to whoever opened the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// 升级数据库表
		try {
			// Both tables are dropped (true ignores errors such as a missing table) and recreated
			// empty, so every upgrade, whatever the old and new versions, discards saved
			// collections and channels.
			TableUtils.dropTable(connectionSource, Article.class, true);
			TableUtils.dropTable(connectionSource, Channel.class, true);
			// 再重新创建表
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			Log.e(DatabaseHelper.class.getName(), "更新数据库失败", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * 获取收藏Dao
	 *
	 * @return
	 */
	public RuntimeExceptionDao<Article, Integer> getCollectionDao() {
		if (null == collectionDao) {
			collectionDao = getRuntimeExceptionDao(Article.class);
		}
		return collectionDao;
	}

	/**
	 * 获取新闻类型Dao
	 *
	 * @return
	 */
	public RuntimeExceptionDao<Channel, Integer> getNewsTypeDao() {
		if (null == newsTypeDao) {
			newsTypeDao = getRuntimeExceptionDao(Channel.class);
		}
		return newsTypeDao;
	}

	/**
	 * 关闭数据库
	 */
	@Override
	public void close() {
		// Clearing the cached DAOs after closing makes the next getCollectionDao or getNewsTypeDao
		// call create its DAO again.
		super.close();
		collectionDao = null;
		newsTypeDao = null;
	}

}
