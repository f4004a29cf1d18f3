/*
 * Static recording hooks that the app wall calls for gift clicks, listed packages, sessions and
 * visibility; their bodies are empty, so calls return without effect.
 */
package com.prisario.appwall.data;

import android.content.Context;

public class AppWallAnalytics {

	public static void recordClick(Context context, String packageName,
			int clickState) {
	}

	public static void recordPackage(Context context, String packageName,
			int index) {
	}

	public static void recordSession(Context context, int count, int start) {
	}

	public static void recordVisibility(Context context, String url,
			boolean show) {
	}
}
