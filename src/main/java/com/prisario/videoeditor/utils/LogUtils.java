/*
 * Sends debug, error and info messages to android.util.Log only while enabled is true, and the
 * short-named methods forward to those three. A String tag is used as given, and any other object
 * is replaced by its class's simple name, so callers can pass this.
 */
package com.prisario.videoeditor.utils;

import android.util.Log;

public class LogUtils {
	
	private static boolean enabled;

	public static void debug(Object tag, String msg) {
		if (LogUtils.enabled) {
			Log.d(tag instanceof String ? tag.toString() : tag.getClass().getSimpleName(), msg);
		}
	}

	public static void error(Object tag, String msg) {
		if (LogUtils.enabled) {
			Log.e(tag instanceof String ? tag.toString() : tag.getClass().getSimpleName(), msg);
		}
	}

	public static void info(Object tag, String msg) {
		if (LogUtils.enabled) {
			Log.i(tag instanceof String ? tag.toString() : tag.getClass().getSimpleName(), msg);
		}
	}

	public static void log(Object tag, String msg) {
		debug(tag, msg);
	}

	public static void d(Object tag, String msg) {
		debug(tag, msg);
	}

	public static void e(Object tag, String msg) {
		error(tag, msg);
	}

	public static void print(Object tag, String msg) {
		info(tag, msg);
	}
}
