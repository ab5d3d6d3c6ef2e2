/*
 * Shows toasts with inflated custom layouts through one static Toast that every call reuses,
 * replacing its view, gravity and duration each time.
 */
package com.raltaro.g;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.raltaro.R;

public class ToastUtil {

	private static Toast toast;
	
	public static void showToast(Context context, String msg) {
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// The message is set on the inflated TextView; the text passed to makeText is not
		// displayed once setView replaces the view.
		View view = LayoutInflater.from(context).inflate(R.layout.my_toast, null);
		TextView txt = (TextView) view.findViewById(R.id.toast);
		txt.setText(msg);
		if (null == toast) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
        	toast.setDuration(Toast.LENGTH_SHORT);
        }
		// Raised by an eighth of screen height above the bottom, e.g. 240 px on a 1920 px tall
		// screen.
		toast.setGravity(Gravity.BOTTOM, 0, screenHeight/8);
		toast.setView(view);
		toast.show();
	}
	
	public static void showFavToast(Context context, String msg, boolean isBlackBg) {
		// The box is two thirds of screen width and half as tall: a 1080 px wide screen gives 720
		// by 360.
		int screenWidth = 2 * context.getResources().getDisplayMetrics().widthPixels / 3;
		View view = LayoutInflater.from(context).inflate(R.layout.fav_toast, null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.fav_toast_layout);
		ViewGroup.LayoutParams params = layout.getLayoutParams();
		params.width = screenWidth;
		params.height = screenWidth / 2;
		layout.setLayoutParams(params);
		TextView txt = (TextView) view.findViewById(R.id.fav_toast_txt);
		txt.setText(msg);
		// isBlackBg picks white text on black, otherwise black text on white.
		if(isBlackBg){
			layout.setBackgroundColor(context.getResources().getColor(R.color.black));
			txt.setTextColor(context.getResources().getColor(R.color.white));
		} else {
			layout.setBackgroundColor(context.getResources().getColor(R.color.white));
			txt.setTextColor(context.getResources().getColor(R.color.black));
		}
		if (null == toast) {
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        } else {
        	toast.setDuration(Toast.LENGTH_SHORT);
        }
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setView(view);
		toast.show();
	}
	
}
