/*
 * Keeps a process-wide url-to-bitmap map of soft references, so the VM may reclaim bitmaps under
 * memory pressure.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class BitmapMemoryCache
{
	private static final Map<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public static Bitmap get(String url)
	{
		SoftReference<Bitmap> bitmap = cache.get(url);
		if (bitmap != null)
		{
			Bitmap bm = bitmap.get();
			// A cleared or recycled bitmap counts as a miss and its entry is dropped, so a
			// recycled bitmap is never returned.
			if (bm == null || bm.isRecycled())
			{
				bm = null;
				cache.remove(url);
			}
			return bm;
		}
		return null;
	}

	public static void put(String url, Bitmap bitmap)
	{
		synchronized (BitmapMemoryCache.class)
		{
			SoftReference<Bitmap> soft = new SoftReference<>(bitmap);
			cache.put(url, soft);
		}
	}
}
