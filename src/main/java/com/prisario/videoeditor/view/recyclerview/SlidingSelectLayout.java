/*
 * Lets the user select grid items by dragging sideways across them inside a RecyclerView placed as
 * a child of this layout. onInterceptTouchEvent records the pressed item on ACTION_DOWN and takes
 * over the gesture once the finger moves far enough sideways without much vertical movement. After
 * that, onTouchEvent maps each move to an adapter position and reports the changed span to the
 * SlidingCheckListener. When the finger nears the top or bottom edge, a frame-posted Runnable
 * scrolls the list and keeps selecting under the last finger position until the finger leaves the
 * edge zone or the gesture ends.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SlidingSelectLayout extends FrameLayout {

    /**
     * Both thresholds are set by updateThresholds and reused for the drag test and the edge-scroll
     * zones.
     */
    private float horizontalThreshold;
    private float verticalThreshold;
    private RecyclerView recyclerView;
    private boolean isSlidingSelect;
    private float downX;
    private float downY;
    /**
     * lastX and lastY hold the finger position only while it is inside an edge zone;
     * Float.MIN_VALUE marks that there is none.
     */
    private float lastX;
    private float lastY;
    /**
     * Adapter positions use -1 for none, matching the value getChildAdapterPosition returns for a
     * view without a position.
     */
    private int downPosition;
    private int currentPosition;
    /**
     * The previously reported range bounds, kept so that updateSelectionRange can report only the
     * difference.
     */
    private int lastMinPosition;
    private int lastMaxPosition;

    private SlidingCheckListener checkListener;
    private boolean autoScrollUp;
    private boolean autoScrollDown;
    private RecyclerView.OnScrollListener externalScrollListener;
    private OverScroller scroller;
    private float scrollSpeed;
    private boolean slidingEnabled;

    /**
     * The scroller is started with an unbounded distance and duration, so computeScrollOffset
     * stays true until stopAutoScroll aborts it. scrollSpeed is read again on each frame, so
     * moving the finger within an edge zone changes the speed without restarting the loop.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller != null && scroller.computeScrollOffset()) {
                autoScrollBy((int) scrollSpeed);
                ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable);
            }
        }
    };

    public SlidingSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs on every intercepted event, so a span count change takes effect on the next touch. Any
     * layout manager other than GridLayoutManager throws.
     */
    private void updateThresholds() {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        if (layoutManager instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            // a fifth of one column's width
            horizontalThreshold = verticalThreshold = getResources().getDisplayMetrics().widthPixels / spanCount * 0.2f;
        } else {
            throw new IllegalStateException("only support GridLayoutManager");
        }
    }

    /**
     * Caches the first RecyclerView child and attaches the forwarding scroll listener only once,
     * because later calls return early.
     */
    private void findRecyclerView() {
        if (recyclerView != null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RecyclerView) {
                recyclerView = (RecyclerView) child;
                addScrollListener();
                break;
            }
        }
    }

    private void notifySelectionFinished() {
        if (checkListener != null) {
            checkListener.onTouchEnd();
        }
    }

    /**
     * The listener only forwards scroll callbacks to externalScrollListener when one is set.
     */
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (externalScrollListener != null) {
                    externalScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (externalScrollListener != null) {
                    externalScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    private boolean hasAdapter() {
        return recyclerView != null && recyclerView.getAdapter() != null;
    }

    /**
     * Example: down 5, current 8 with no prior range reports (5,8). Current 10 then reports
     * (9,10). Current 7 reports (8,10). Current 3 reports (3,4) for the new lower part and (6,7)
     * for the dropped upper part.
     */
    private void updateSelectionRange() {
        if (checkListener == null || downPosition == -1 || currentPosition == -1) {
            return;
        }

        int minPosition = Math.min(downPosition, currentPosition);
        int maxPosition = Math.max(downPosition, currentPosition);

        // report only the positions that entered or left the range since the last update
        if (lastMinPosition != -1 && lastMaxPosition != -1) {
            if (minPosition > lastMinPosition) {
                checkListener.onRangeChanged(lastMinPosition, minPosition - 1);
            } else if (minPosition < lastMinPosition) {
                checkListener.onRangeChanged(minPosition, lastMinPosition - 1);
            }

            if (maxPosition > lastMaxPosition) {
                checkListener.onRangeChanged(lastMaxPosition + 1, maxPosition);
            } else if (maxPosition < lastMaxPosition) {
                checkListener.onRangeChanged(maxPosition + 1, lastMaxPosition);
            }
        } else {
            checkListener.onRangeChanged(minPosition, maxPosition);
        }

        lastMinPosition = minPosition;
        lastMaxPosition = maxPosition;
    }

    /**
     * With a threshold of 54 the top zone is y < 108. At y = 48 the speed is -(108 - 48) / 3 = -20
     * px per frame. Leaving both zones clears the saved position and stops scrolling.
     */
    private void handleEdgeScroll(MotionEvent e) {
        int height = recyclerView.getHeight();
        float topOffset = verticalThreshold * 2;
        float bottomOffset = (height - verticalThreshold * 2);
        // y is truncated to a whole pixel before it is compared.
        float y = (int) e.getY();
        if (y < topOffset) {
            lastX = e.getX();
            lastY = e.getY();
            scrollSpeed = -(topOffset - y) / 3f;
            // The speed and position are already updated, so an auto-scroll in progress simply
            // continues; only the first entry into a zone starts it.
            if (autoScrollUp) {
                return;
            }
            autoScrollUp = true;
        } else if (y > bottomOffset) {
            lastX = e.getX();
            lastY = e.getY();
            scrollSpeed = (y - bottomOffset) / 3f;
            if (autoScrollDown) {
                return;
            }
            autoScrollDown = true;
        } else {
            autoScrollDown = false;
            autoScrollUp = false;
            lastX = Float.MIN_VALUE;
            lastY = Float.MIN_VALUE;
            stopAutoScroll();
            return;
        }
        startAutoScroll();
    }


    /**
     * Called on ACTION_DOWN. It clears the positions and range so that the first update of a new
     * gesture reports the whole range.
     */
    private void resetTouchState() {
        downPosition = -1;
        currentPosition = -1;
        lastMinPosition = -1;
        lastMaxPosition = -1;
        autoScrollUp = false;
        autoScrollDown = false;
        lastX = Float.MIN_VALUE;
        lastY = Float.MIN_VALUE;
        stopAutoScroll();
    }

    /**
     * Called on ACTION_UP and ACTION_CANCEL. It clears isSlidingSelect so that the next gesture is
     * intercepted only after it passes the drag test again.
     */
    private void resetDragState() {
        lastX = Float.MIN_VALUE;
        lastY = Float.MIN_VALUE;
        isSlidingSelect = false;
        autoScrollDown = false;
        autoScrollUp = false;
    }

    /**
     * Starts only when the scroller is finished, so repeated calls during an edge hold do not post
     * a second Runnable. The earlier callbacks are removed before the new post.
     */
    private void startAutoScroll() {
        if (recyclerView == null) {
            return;
        }
        if (scroller == null) {
            scroller = new OverScroller(recyclerView.getContext(), new LinearInterpolator());
        }
        if (scroller.isFinished()) {
            recyclerView.removeCallbacks(autoScrollRunnable);
            scroller.startScroll(0, scroller.getCurrY(), 0, Integer.MAX_VALUE, Integer.MAX_VALUE);
            ViewCompat.postOnAnimation(recyclerView, autoScrollRunnable);
        }
    }

    /**
     * For example, a speed of -40 becomes a scroll of -24, and a speed of 10 stays 10. After
     * scrolling, the item now under the saved finger position is selected.
     */
    private void autoScrollBy(int speed) {
        // clamp each step to 24 px in either direction
        int dy = speed > 0 ? Math.min(speed, 24) : Math.max(speed, -24);
        recyclerView.scrollBy(0, dy);
        if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
            selectItemAt(recyclerView, lastX, lastY);
        }
    }

    private void stopAutoScroll() {
        if (scroller != null && !scroller.isFinished()) {
            recyclerView.removeCallbacks(autoScrollRunnable);
            scroller.abortAnimation();
        }
    }

    /**
     * Reports only when the finger reaches a different valid position, so moving within one item
     * does nothing.
     */
    private void selectItemAt(RecyclerView recyclerView, float x, float y) {
        View child = recyclerView.findChildViewUnder(x, y);
        if (child != null) {
            int position = recyclerView.getChildAdapterPosition(child);
            if (position != -1 && currentPosition != position) {
                currentPosition = position;
                if (checkListener != null) {
                    checkListener.onItemEntered(position);
                }
                updateSelectionRange();
            }
        }
    }

    private void selectItemAtEvent(RecyclerView recyclerView, MotionEvent event) {
        selectItemAt(recyclerView, event.getX(), event.getY());
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Until a listener is set, touches pass straight through to normal handling.
        if (!slidingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }

        findRecyclerView();
        updateThresholds();
        if (!hasAdapter()) {
            return super.onInterceptTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                resetTouchState();
                View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                if (child != null) {
                    int position = recyclerView.getChildAdapterPosition(child);
                    // downPosition was just reset to -1, so any valid position here is reported as
                    // pressed.
                    if (position != -1 && downPosition != position) {
                        downPosition = position;
                        if (checkListener != null) {
                            checkListener.onItemPressed(position);
                        }
                    }
                }
                downX = ev.getX();
                downY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float xOffset = Math.abs(ev.getX() - downX);
                float yOffset = Math.abs(ev.getY() - downY);
                // The drag only becomes a selection when it is mostly horizontal: sideways
                // distance above the threshold while vertical distance stays below it. Other moves
                // are left to the RecyclerView to scroll.
                if (yOffset < verticalThreshold && xOffset > horizontalThreshold) {
                    isSlidingSelect = true;
                }
                break;
            }
        }
        // Once set, isSlidingSelect stays true until ACTION_UP or ACTION_CANCEL, so the rest of the gesture comes
        // to onTouchEvent.
        return isSlidingSelect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // During auto-scroll, autoScrollBy already selects from the saved position, so
                // direct selection is skipped here.
                if (!autoScrollUp && !autoScrollDown) {
                    selectItemAtEvent(recyclerView, event);
                }
                handleEdgeScroll(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                notifySelectionFinished();
                resetDragState();
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_UP:
                notifySelectionFinished();
                resetDragState();
                stopAutoScroll();
                // ACTION_UP returns false after notifying the listener and calling performClick.
                performClick();
                return false;
        }
        return isSlidingSelect;
    }



    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Setting the listener is the only shown way to enable sliding selection.
     */
    public void setOnSlidingCheckListener(SlidingCheckListener onSlidingCheckListener) {
        slidingEnabled = true;
        this.checkListener = onSlidingCheckListener;
    }

    /**
     * onItemPressed reports the item under ACTION_DOWN, onItemEntered each new item reached,
     * onRangeChanged each inclusive span that joined or left the range, and onTouchEnd the end of
     * the gesture.
     */
    public interface SlidingCheckListener {
        void onItemPressed(int position);

        void onItemEntered(int position);

        void onRangeChanged(int start, int end);

        void onTouchEnd();
    }

}
