package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.media.util.ServerUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaSet;

import java.util.List;

public class ThemeImageLoader {

    /**
     * Loads a theme cover (an asset or a URL) into the view. The picture is set only while the
     * view's tag under tagKey is still index, so a recycled row never shows another theme's cover.
     */
    public static void loadCover(Activity activity, String path, final ImageView view, final int tagKey, final int index) {
        Glide.with(activity).load(ServerUrl.map(path)).into(new DrawableImageViewTarget(view) {
            @Override
            protected void setResource(Drawable resource) {
                Object tag = view.getTag(tagKey);
                if (tag == null || tag.equals(index)) {
                    super.setResource(resource);
                }
            }
        });
    }

    /**
     * Shows the album's first picture, centre-cropped, as its cover.
     */
    public static void loadGroupCover(Activity activity, MediaSet group, ImageView view) {
        List<MediaItem> items = group.getMediaItems();
        Glide.with(activity).load(items == null || items.isEmpty() ? null : items.get(0).path).centerCrop().into(view);
    }
}
