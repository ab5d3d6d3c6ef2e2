/*
 * Wraps android.util.Log under one fixed tag, and every method writes only while AppState.enabled
 * is true. logInfo and info both log at info level; errorWithThrowable also passes the throwable
 * so its stack trace is logged.
 */
package com.raltaro.f;

import android.util.Log;

import com.raltaro.config.AppState;

public class Logger {

	public static final String TAG = "翻图--调试";

	public static void info(String message) {
		if (AppState.enabled)
			Log.i(Logger.TAG, message);
	}

	public static void error(String message) {
		if (AppState.enabled)
			Log.e(Logger.TAG, message);
	}

	public static void errorWithThrowable(String message, Throwable tr) {
		if (AppState.enabled)
			Log.e(Logger.TAG, message, tr);
	}

	public static void debug(String message) {
		if (AppState.enabled)
			Log.d(Logger.TAG, message);
	}

	public static void warn(String message) {
		if (AppState.enabled)
			Log.w(Logger.TAG, message);
	}

	public static void logInfo(String message) {
		if (AppState.enabled)
			Log.i(Logger.TAG, message);
	}

}
