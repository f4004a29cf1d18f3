// Stand-in for cn.hzw.doodle.DoodleTouchDetector (the hzw Doodle library): turns a doodle view's touch
// events into the begin, move and end of a drag, and taps, for its listener.
package cn.hzw.doodle;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoodleTouchDetector {
    private final GestureDetector detector;
    private final OnTouchGestureListener listener;
    private boolean scrolling;

    public interface OnTouchGestureListener {
        void onScrollBegin(MotionEvent e);

        /** e1 is the down event the drag started with, e2 the current one. */
        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onScrollEnd(MotionEvent e);

        void onSingleTapUp(MotionEvent e);
    }

    public DoodleTouchDetector(Context context, final OnTouchGestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!scrolling) {
                    scrolling = true;
                    listener.onScrollBegin(e1 != null ? e1 : e2);
                }
                listener.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onSingleTapUp(e);
                return true;
            }
        });
        detector.setIsLongpressEnabled(false);
    }

    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (scrolling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            scrolling = false;
            listener.onScrollEnd(event);
        }
        return true;
    }
}
