/*
 * Wraps Android SharedPreferences so callers read and write single app settings through static
 * methods that take a Context. Settings are spread over several named preference files: push
 * state, city and location, detail background, help, guide pages, a general CONFIG file and
 * news-type colors. Each setter opens an editor, writes one value (or a batch for colors) and
 * calls commit, which writes synchronously on the caller's thread. Getters return a fixed default
 * when the key is absent. Only the color file is cached after first use, in a static field.
 */
package com.raltaro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.raltaro.model.Channel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 和偏好设置相关
 */
public class Preferences {
	/**
	 * One file shared by the push-tips flag, the last push id, the registration id, the
	 * push-enabled flag and arbitrary push values read by key.
	 */
	private static final String PUSH_PREFS = "push";
	/** 区域 */
	private static final String CURRENT_CITY_PREFS = "CURRENTCITY";
	/** 详情背景 */
	private static final String DETAIL_BG_PREFS = "detail_bg";
	/** 偏好设置的键 */
	private static final String IS_BLACK_KEY = "is_black";
	/** HELP */
	private static final String HELP_PREFS = "help";
	/** HELP_SHOWN */
	private static final String HELP_SHOWN_KEY = "showhelp_2_2";
	/** TIPS */
	private static final String TIPS_PREFS = "tips";
	/**
	 * File of per-page guide flags, keyed by the page name passed in.
	 */
	private static final String GUIDE_PREFS = "show_guide";
	/** 推送提示开关 */
	private static final String PUSH_TIPS_KEY = "push_tips";
	/** 新闻类型颜色 */
	private static final String NEWS_TYPE_COLOR_PREFS = "newsType_color";
	/**
	 * Key under which setLastPush stores and getLastPush reads the push id, both in the push file.
	 */
	private static final String LAST_PUSH_KEY = "last";
	/**
	 * Opened lazily by the first color getter or saver and reused afterwards, so it stays bound to
	 * the Context passed on that first call.
	 */
	private static SharedPreferences colorPrefs;

	/**
	 * 要不要推送提示
	 */
	public static boolean isPushTips(Context cxt) {
		return cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).getBoolean(PUSH_TIPS_KEY, false);
	}

	/**
	 * 设置是否推送提示
	 */
	public static void setPushTips(Context cxt, boolean b) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(PUSH_TIPS_KEY, b);
		editor.commit();
	}

	/**
	 * 上次推送标识
	 */
	public static String getLastPush(Context cxt) {
		return cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).getString(LAST_PUSH_KEY, "");
	}

	/**
	 * 设置确定推送标识
	 */
	public static void setLastPush(Context cxt, String id) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).edit();
		editor.putString(LAST_PUSH_KEY, id);
		editor.commit();
	}

	/**
	 * 设置字体大小
	 */
	public static void setTextSize(Context cxt, int size) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit();
		editor.putInt("textSize", size);
		editor.commit();
	}

	/**
	 * 获取字体大小
	 */
	public static int getTextSize(Context cxt) {
		// Returns 50 until setTextSize has stored a value in the CONFIG file.
		return cxt.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt("textSize", 50);
	}

	/**
	 * 获取偏好设置的项目
	 */
	public static Map<String, String> getAllPrefs(Context cxt, String prefs_key) {
		Map<String, String> bases = new HashMap<String, String>();
		Map<String, ?> prefs = cxt.getSharedPreferences(prefs_key, Context.MODE_PRIVATE).getAll();
		// An empty or never-written file gives null rather than an empty map, so callers must
		// null-check the result.
		if (prefs != null && prefs.size() > 0) {
			Set<String> keySet = prefs.keySet();
			for (String key : keySet) {
				// Every stored value must be a String; a boolean or int entry in the same file
				// makes this cast throw ClassCastException.
				bases.put(key, (String) prefs.get(key));
			}
		} else {
			bases = null;
		}

		return bases;
	}

	/**
	 * Defaults to true, so a page with no stored flag counts as already shown until setGuideShown
	 * writes false for it.
	 */
	public static boolean isGuideShown(Context cxt, String pageName) {
		return cxt.getSharedPreferences(GUIDE_PREFS, Context.MODE_PRIVATE).getBoolean(pageName, true);
	}

	public static void setGuideShown(Context cxt, String pageName, boolean shown) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(GUIDE_PREFS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(pageName, shown);
		editor.commit();
	}

	/**
	 * 保存ID
	 */
	public static void setRegistrationId(Context cxt, String id) {
		SharedPreferences.Editor editor = cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).edit();
		editor.putString("RegistrationID", id);
		editor.commit();
	}

	/**
	 * 获得ID
	 */
	public static String getRegistrationId(Context cxt) {
		return cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).getString("RegistrationID", "");
	}

	/**
	 * 获得Push键值
	 */
	public static String getPushValue(Context cxt, String key) {
		return cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	/**
	 * 是否接收推送
	 */
	public static boolean isPushEnabled(Context cxt) {
		return cxt.getSharedPreferences(PUSH_PREFS, Context.MODE_PRIVATE).getBoolean("isPush", true);
	}

	/**
	 * 获得城市区域
	 */
	public static String[] getCurrentCity(Context cxt) {
		// Index 0 holds the city and index 1 the address, each falling back to an empty string
		// when not stored.
		String[] address = new String[2];
		SharedPreferences preferences = cxt.getSharedPreferences(CURRENT_CITY_PREFS, Context.MODE_PRIVATE);
		address[0] = preferences.getString("CITY", "");
		address[1] = preferences.getString("ADDR", "");
		return address;
	}

	/**
	 * 获得当前经纬度
	 */
	public static String[] getCurrentLocation(Context cxt) {
		// Latitude and longitude come back as strings in indexes 0 and 1, each "0" when not
		// stored, so callers parse them themselves.
		String[] point = new String[2];
		SharedPreferences preferences = cxt.getSharedPreferences(CURRENT_CITY_PREFS, Context.MODE_PRIVATE);
		point[0] = preferences.getString("LATITUDE", "0");
		point[1] = preferences.getString("LONGITUDE", "0");
		return point;
	}

	public static boolean isHelpShown(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(HELP_PREFS, Context.MODE_PRIVATE);
		return true;
	}

	public static void markHelpShown(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(HELP_PREFS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(HELP_SHOWN_KEY, true);
		editor.commit();
	}

	/**
	 * Defaults to true, so the black detail background applies until setDetailBlack stores false.
	 */
	public static boolean isDetailBlack(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(DETAIL_BG_PREFS, Context.MODE_PRIVATE);
		return preferences.getBoolean(IS_BLACK_KEY, true);
	}

	public static void setDetailBlack(Context context, boolean isBlack) {
		SharedPreferences.Editor editor = context.getSharedPreferences(DETAIL_BG_PREFS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(IS_BLACK_KEY, isBlack);
		editor.commit();
	}

	public static int getNewsTypeColor(Context context, String key) {
		if (colorPrefs == null) {
			colorPrefs = context.getSharedPreferences(NEWS_TYPE_COLOR_PREFS, Context.MODE_PRIVATE);
		}
		// Unknown keys fall back to "#000000", which parses to opaque black; a stored string that
		// Color.parseColor cannot parse throws IllegalArgumentException.
		return Color.parseColor(colorPrefs.getString(key, "#000000"));
	}

	public static void saveNewsTypeColors(Context context, List<Channel> chls) {
		if (chls != null) {
			if (colorPrefs == null) {
				colorPrefs = context.getSharedPreferences(NEWS_TYPE_COLOR_PREFS, Context.MODE_PRIVATE);
			}
			// All channel colors go into one editor and one commit, keyed by channel ID; a null
			// list writes nothing, and keys for channels missing from the list are kept.
			SharedPreferences.Editor editor = colorPrefs.edit();
			for (int j = 0; j < chls.size(); j++) {
				editor.putString(chls.get(j).getID(), chls.get(j).getColor());
			}
			editor.commit();
		}
	}
}
