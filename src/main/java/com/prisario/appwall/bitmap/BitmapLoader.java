/*
 * Serves app-wall images by checking the soft-reference memory cache, then the file at
 * AppStoreOpener.getImagePath, and only then downloading. The ImageView overloads report
 * asynchronously through an ImageViewTarget, while the single-argument load decodes on the calling
 * thread.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.app.library.FileUtil;
import com.app.library.Logger;
import com.media.moviestudio.R;
import com.prisario.appwall.util.AppStoreOpener;

public class BitmapLoader
{
	/**
	 * Blocks the caller while decoding and never downloads; it returns null when the file is
	 * missing or cannot be decoded.
	 */
	public static Bitmap load(String url)
	{
		Bitmap bitmap = BitmapMemoryCache.get(url);
		if (bitmap != null)
		{
			return bitmap;
		}
		String path = AppStoreOpener.getImagePath(url);
		bitmap = DiskLoader.decode(url, path);
		if (bitmap != null)
		{
			BitmapMemoryCache.put(url, bitmap);
		}
		return bitmap;
	}

	public static void load(ImageView imageView, String url)
	{
		load(imageView, url, AppCompatResources.getDrawable(imageView.getContext(), R.drawable.gift_default_icon));
	}

	public static void load(ImageView imageView, String url, Drawable placeholder)
	{
		ImageViewTarget callback = new ImageViewTarget(imageView, placeholder);
		// Tags the view with this url first, so results still arriving for an earlier request on
		// the same view are ignored.
		callback.onLoadStart(url);

		if (url == null)
		{
			callback.onFailed(url);
			return;
		}

		Bitmap bitmap = BitmapMemoryCache.get(url);
		if (bitmap != null)
		{
			callback.onLoaded(url, bitmap);
			return;
		}

		callback.onPlaceholder(url);

		// Decode from disk when the file is already cached, otherwise download it first
		String path = AppStoreOpener.getImagePath(url);
		if (FileUtil.exists(path))
		{
			DiskLoader.submit(callback, url, path);
		}
		else
		{
			BitmapDownloader.submit(callback, url, path);
		}
	}

	/**
	 * Only puts the file on disk, with no callback and no decode; an existing file ends the call
	 * at once.
	 */
	public static void preload(String url)
	{
		if (Logger.debug)
		{
			Log.v("AppWallBitmapLoader", "url:" + url);
		}
		String path = AppStoreOpener.getImagePath(url);
		if (FileUtil.exists(path))
		{
			return;
		}
		BitmapDownloader.submit(null, url, path);
	}
}
