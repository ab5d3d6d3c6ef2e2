/*
 * Clears and measures the app's storage: each clear method empties one directory through the
 * recursive deleteFilesByDirectory, and getTotalCacheSize sums the internal and external cache
 * directories through the recursive getDirectorySize before formatting the total. The external
 * cache is only touched when the external storage state is MEDIA_MOUNTED. Deletion removes files
 * but leaves the directories themselves, so emptied folders stay in place.
 */
package com.raltaro.f;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;

import java.io.File;

public class CacheUtil {

	/**
	 * 清空app缓存目录
	 */
	public static void clearAppCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * 清空app数据库缓存目录
	 */
	public static void clearDatabases(Context context) {
		try {
			deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/databases"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空app SharedPreferce缓存目录
	 */
	public static void clearSharedPrefs(Context context) {
		deleteFilesByDirectory(new File("/data/data/" + context.getPackageName() + "/shared_prefs"));
	}

	/**
	 * 删除app某个数据库
	 */
	public static void deleteDatabase(Context context, String DatabaseName) {
		context.deleteDatabase(DatabaseName);
	}

	/**
	 * 清空app files目录
	 */
	public static void clearFilesDir(Context context) {
		deleteFilesByDirectory(context.getFilesDir());
	}

	/**
	 * 清空外部存储目录
	 */
	public static void clearExternalCache(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
	}

	/**
	 * 删除某个目录
	 */
	public static void deleteFolder(String path) {
		deleteFilesByDirectory(new File(path));
	}

	/**
	 * Clears Glide's disk cache, then the internal cache, external cache and files directories,
	 * then each extra path given; with no folders passed only the fixed directories are cleared.
	 * Glide requires clearDiskCache to run off the main thread, so this method must too.
	 */
	public static void clearAllCache(Context context, String... folders) {
		Glide.get(context).clearDiskCache();
		clearAppCache(context);
		clearExternalCache(context);
		clearFilesDir(context);
		for (String folder : folders) {
			deleteFolder(folder);
		}
	}

	public static String getTotalCacheSize(Context context) {
		long size = 0;
		size += getInternalCacheSize(context);
		size += getExternalCacheSize(context);
		// Units step by 1024 with two decimals: a total of 1536 bytes gives 1.50K, and zero keeps
		// 0K.
		String fileSizeString = "0K";
		if (size > 0 && size < 1024) {
			fileSizeString = String.format("%.2fB", (float) size);
		} else if (size >= 1024 && size < 1024 * 1024) {
			fileSizeString = String.format("%.2fK", size / (float) 1024);
		} else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
			fileSizeString = String.format("%.2fM", size / (float) (1024 * 1024));
		} else if (size >= 1024 * 1024 * 1024) {
			fileSizeString = String.format("%.2fG", size / (float) (1024 * 1024 * 1024));
		}
		return fileSizeString;
	}

	private static long getInternalCacheSize(Context context) {
		long size = 0;
		size += getDirectorySize(context.getCacheDir());
		return size;
	}

	private static long getExternalCacheSize(Context context) {
		long size = 0;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 存在外部存储设备
			size += getDirectorySize(context.getExternalCacheDir());
		}
		return size;
	}

	/**
	 * Adds the lengths of all files below the directory, recursing into subdirectories; the
	 * directories' own entries add nothing, and a null or missing path gives 0.
	 */
	private static long getDirectorySize(File directory) {
		long size = 0;
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				if (item.isDirectory()) {
					size += getDirectorySize(item);
				} else {
					size += item.length();
					Logger.logInfo("getDirectorySize item=" + item.getAbsolutePath() + ";size=" + size);
				}
			}
		}
		return size;
	}

	/**
	 * Files are deleted one by one and subdirectories are emptied but not removed; delete results
	 * are ignored, so a file that can't be deleted is skipped silently.
	 */
	private static void deleteFilesByDirectory(File directory) {
		Logger.logInfo("deleteFilesByDirectory directory=" + (directory == null ? "null" : directory.getAbsolutePath()));
		Logger.logInfo("deleteFilesByDirectory directory.exists()=" + (directory == null ? false : directory.exists()));
		Logger.logInfo("deleteFilesByDirectory directory.isDirectory()=" + (directory == null ? false : directory.isDirectory()));
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				Logger.logInfo("deleteFilesByDirectory item=" + item.getAbsolutePath());
				if (item.isDirectory()) {
					deleteFilesByDirectory(item);
				} else {
					item.delete();
				}
			}
		}
	}

}
