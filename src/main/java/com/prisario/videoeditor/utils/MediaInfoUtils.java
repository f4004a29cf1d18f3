/*
 * Builds a MediaItem from one media store Uri by querying it with MediaLoader's image or video
 * projection and copying columns by position. Each row overwrites the same item, so a Uri matching
 * several rows yields the last one and a Uri matching none yields a blank item. The cursor is
 * closed in both cases.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.prisario.videoeditor.entity.MediaItem;

import app.media.MediaLoader;

public class MediaInfoUtils {

    public static MediaItem getImageItem(Context context, Uri uri) {
        MediaItem item = new MediaItem();
        final Cursor cursor = context.getContentResolver().query(uri, MediaLoader.IMAGE_PROJECTION, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                item.id = cursor.getInt(0);
                item.path = cursor.getString(1);
                // Null size, width and height columns become "0" before use, so those fields hold
                // 0 instead of failing to parse. Columns 6 and 7 are not read.
                item.size = cursor.getString(2) == null ? "0" : cursor.getString(2);
                item.subscribeText = cursor.getString(3);
                item.mimeType = cursor.getString(4);
                // Images are tagged type 1 and read column 3 into subscribeText and column 13 as
                // rotation. Videos, below, take column 3 as duration and type 2.
                item.type = 1;
                item.title = cursor.getString(5);
                item.dateTaken = cursor.getLong(8);
                item.date_add = cursor.getLong(9);
                item.date_modify = cursor.getLong(10);
                item.width = Integer.valueOf(cursor.getString(11) == null ? "0" : cursor.getString(11));
                item.height = Integer.valueOf(cursor.getString(12) == null ? "0" : cursor.getString(12));
                item.rotation = cursor.getInt(13);
            }
            cursor.close();
        }
        return item;
    }


    public static MediaItem getVideoItem(Context context, Uri uri) {
        MediaItem item = new MediaItem();
        final Cursor cursor = context.getContentResolver().query(uri, MediaLoader.VIDEO_PROJECTION, null, null, null);
        // moveToFirst before the do-while means an empty cursor skips the body entirely.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                LogUtils.info("test", "in...");
                item.id = cursor.getInt(0);
                item.path = cursor.getString(1);
                item.size = cursor.getString(2) == null ? "0" : cursor.getString(2);
                item.duration = cursor.getLong(3);
                item.mimeType = cursor.getString(4);
                item.type = 2;
                item.title = cursor.getString(5);
                item.dateTaken = cursor.getLong(8);
                item.date_add = cursor.getLong(9);
                item.date_modify = cursor.getLong(10);
                item.width = Integer.valueOf(cursor.getString(11) == null ? "0" : cursor.getString(11));
                item.height = Integer.valueOf(cursor.getString(12) == null ? "0" : cursor.getString(12));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return item;
    }

}
