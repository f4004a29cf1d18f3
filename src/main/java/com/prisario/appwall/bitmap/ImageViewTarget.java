/*
 * Adapts LoadCallback to an ImageView held weakly, so pending loads do not keep the view alive.
 * The url stored in the keyed tag at load start is compared on every result, so a reused view only
 * shows the bitmap or failure placeholder for its latest request.
 */
package com.prisario.appwall.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.app.library.ValueUtils;
import com.media.moviestudio.R;

import java.lang.ref.WeakReference;

public class ImageViewTarget implements LoadCallback
{
	private WeakReference<ImageView> imageRef;
	private Drawable placeholder;

	public ImageViewTarget(ImageView imageView, Drawable placeholder)
	{
		imageRef = new WeakReference<>(imageView);
		this.placeholder = placeholder;
	}

	@Override
	public void onLoadStart(String url)
	{
		ImageView imageView = imageRef.get();
		if (imageView != null)
		{
			imageView.setTag(R.id.appwall_load_tag_id, url);
		}
	}

	@Override
	public void onLoaded(String url, Bitmap bitmap)
	{
		ImageView imageView = imageRef.get();
		if (imageView != null)
		{
			Object tag = imageView.getTag(R.id.appwall_load_tag_id);
			if (ValueUtils.isEqual(url, tag))
			{
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onFailed(String url)
	{
		ImageView imageView = imageRef.get();
		if (imageView != null)
		{
			Object tag = imageView.getTag(R.id.appwall_load_tag_id);
			if (ValueUtils.isEqual(url, tag))
			{
				imageView.setImageDrawable(placeholder);
				imageView.setTag(null);
			}
		}
	}

	@Override
	public void onPlaceholder(String url)
	{
		ImageView imageView = imageRef.get();
		if (imageView != null)
		{
			// Applied without the tag check, right before a disk load or download begins.
			imageView.setImageDrawable(placeholder);
		}
	}
}
