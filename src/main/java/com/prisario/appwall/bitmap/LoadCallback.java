/*
 * Listener for one image request; loaders post onLoaded and onFailed to the main thread.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;

public interface LoadCallback
{
	void onLoadStart(String url);

	void onLoaded(String url, Bitmap bitmap);

	void onFailed(String url);

	void onPlaceholder(String url);
}
