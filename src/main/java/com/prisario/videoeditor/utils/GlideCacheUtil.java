package com.prisario.videoeditor.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Frees Glide's memory cache; call on the main thread.
     */
    public void clearCache(Context context) {
        Glide.get(context).clearMemory();
    }
}
