package com.prisario.videoeditor.view.doodle;

import android.graphics.Bitmap;

import cn.hzw.doodle.core.IDoodle;

/**
 * Hears from a DoodleView: its undo and redo counts, when it is first laid out, and the drawing it
 * renders on save.
 */
public interface DoodleListener {
    void onItemCountChanged();

    void onResumeCountChanged();

    void onReady(IDoodle doodle);

    /** The bitmap holds the strokes only, on a transparent background; callback redraws the view. */
    void onSaved(IDoodle doodle, Bitmap bitmap, Runnable callback);
}
