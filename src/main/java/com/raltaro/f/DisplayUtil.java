/*
 * Converts between dp, sp and pixels using the display metrics of the given Context, reads screen
 * size from the default display, and formats date strings and byte counts for display. The
 * conversions add 0.5 before casting to int, so positive results round to the nearest whole pixel.
 */
package com.raltaro.f;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DisplayUtil {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// At density 1.5, 15dp gives 22.5 + 0.5 = 23 px.
		return (int) (dpValue*scale + 0.5f);
	}
	
	public static int getScreenWidth(Context context){
		if(context == null) return 0;
		DisplayMetrics info = getDisplayMetrics(context);
		return info.widthPixels;
	}
	
	public static int getScreenHeight(Context context){
		if(context == null) return 0;
		DisplayMetrics info = getDisplayMetrics(context);
		return info.heightPixels;
	}
	
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue/scale + 0.5f);
	}

	public static int px2sp(Context context, float pxValue) {
		// scaledDensity also carries the user's font size setting, so sp values follow it while dp
		// values do not.
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue/fontScale + 0.5f);
	}
	
	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue*fontScale + 0.5f);
	}
	
	/**
	 * Fills a new DisplayMetrics from the WindowManager's default display; getScreenWidth and
	 * getScreenHeight read it and return 0 for a null Context.
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics;
	}
	
	/**
	 * 转换日期显示格式：2015-12-01  -》  12月1日
	 */
	public static String formatDate(String src){
		// Returns an empty string when src doesn't match yyyy-MM-dd; month and day lose their
		// leading zeros in the output.
		String dest = "";
		SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat destFormat = new SimpleDateFormat("M月d日");
		try {
			dest = destFormat.format(srcFormat.parse(src));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dest;
	}
	
	public static String trimTimeSuffix(String txt){
		// Keeps only the text before the first space, dropping a trailing time part; null or empty
		// input gives an empty string.
		if(TextUtils.isEmpty(txt)) return "";
		String[] tmp = txt.split(" ");
		return tmp[0];
	}
	
	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long length) {        
        long mb = 1024 * 1024;        
        long kb = 1024;        
        String cacheSize = "";        
        float f = 0f;        
        // Values over 100 in MB or KB drop the decimal, so 150 MB prints as "150 MB" and 1536
        // bytes as "1.5 KB"; under 1024 prints raw bytes.
        if(length >= mb * 1024) {            
            cacheSize = String.format("%.1f GB", length / (float)(mb * 1024));        
        } else if (length >= mb) {           
            f = length / (float) mb;            
            cacheSize = String.format(f > 100.0 ? "%.0f MB" : "%.1f MB", f);        
        } else if(length >= kb){           
            f = length / (float) kb;
            cacheSize = String.format(f > 100.0 ? "%.0f KB" : "%.1f KB", f);        
        } else {            
            cacheSize = String.format("%d B", length);       
        }        
        return cacheSize;    
    }
	
}
