/*
 * Drags and taps arrive from the detector in view coordinates and become Paths in bitmap
 * coordinates, which DoodleView draws as its current stroke. path is non-null only between the
 * start and end of a drag.
 */
package com.prisario.videoeditor.view.doodle;

import android.graphics.Path;
import android.view.MotionEvent;

import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleSelectableItem;

/**
 * Turns the gestures of a DoodleTouchDetector into strokes of a DoodleView: a drag draws a line
 * with the view's current pen, a tap draws a dot.
 */
public class DoodleTouchHandler implements DoodleTouchDetector.OnTouchGestureListener {

    public interface TouchListener {
        void onItemSelected(IDoodle doodle, IDoodleSelectableItem selectedItem, boolean selected);

        void onCreateItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodleView;
    private final TouchListener touchListener;
    private Path path;

    public DoodleTouchHandler(DoodleView doodleView, TouchListener touchListener) {
        this.doodleView = doodleView;
        this.touchListener = touchListener;
    }

    @Override
    public void onScrollBegin(MotionEvent e) {
        path = new Path();
        // Points are converted to bitmap coordinates because strokes are stored and drawn in
        // bitmap space.
        path.moveTo(doodleView.toBitmapX(e.getX()), doodleView.toBitmapY(e.getY()));
        doodleView.startStroke(path);
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (path != null) {
            // The view holds this same Path as its current stroke, so growing it in place and
            // invalidating is enough to show the new segment.
            path.lineTo(doodleView.toBitmapX(e2.getX()), doodleView.toBitmapY(e2.getY()));
            doodleView.invalidate();
        }
    }

    @Override
    public void onScrollEnd(MotionEvent e) {
        if (path != null) {
            path = null;
            doodleView.endStroke();
            // onCreateItem gets view coordinates, not bitmap ones.
            touchListener.onCreateItem(doodleView, e.getX(), e.getY());
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent e) {
        float x = doodleView.toBitmapX(e.getX());
        float y = doodleView.toBitmapY(e.getY());
        Path dot = new Path();
        // A zero-length line drawn with DoodleView's round cap shows as a dot as wide as the pen.
        dot.moveTo(x, y);
        dot.lineTo(x, y);
        doodleView.startStroke(dot);
        doodleView.endStroke();
        touchListener.onCreateItem(doodleView, e.getX(), e.getY());
    }
}
