/*
 * Draws a draggable scroll thumb on the right edge of a vertical list, plus one jump arrow and a
 * section-title bubble during a drag, all painted over the children. An OnScrollListener moves the
 * thumb, refreshes the section text and counts closely spaced scroll callbacks to decide when to
 * show the bar. A posted runnable later fades it out with an ObjectAnimator that drives
 * setIconAlpha. Touches on the visible thumb start a drag that scrolls the list in proportion, and
 * taps on the drawn arrow jump to the first or last item. onLayout caches the view height that all
 * of this math depends on.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.utils.ScrollSettings;
import com.app.library.DimenUtil;
import com.media.moviestudio.R;


public class FastBarRecyclerView extends RecyclerView {
    /**
     * Bounds of the last drawn thumb, copied in drawFastBar and used to hit-test the start of a
     * drag and to place the section bubble.
     */
    private RectF thumbRect;
    private Drawable thumbDrawable, topArrowDrawable, bottomArrowDrawable;

    private int thumbWidth;
    private int thumbHeight;
    private int arrowSize;

    //arrow距离底部的距离
    private int arrowMargin;
    //bottom距离底部的距离
    private int bottomMargin;
    //是否使用bottom偏移距离
    private boolean useBottomMargin;

    private boolean dragging;

    /**
     * Total content height from computeVerticalScrollRange, refreshed on each scroll callback and
     * reused by the drag math.
     */
    private float scrollRange;
    private boolean fastScrollVisible = true;

    private int viewHeight;
    /**
     * Top edge of the thumb in view pixels, running from 0 down to the end of the thumb track.
     */
    private float thumbOffset = 0.0f;

    private String sectionText;
    private Rect textRect, topArrowRect, bottomArrowRect;
    private Drawable toastDrawable;
    private Paint textPaint;
    private int textColor;
    /**
     * Counts scroll callbacks that arrive less than 500 ms apart; scheduleFadeOut shows the bar
     * once this passes 2.
     */
    private int idleCount = 0;
    /**
     * Milliseconds the bar stays fully shown after scrolling or a drag ends; the default is 1500.
     */
    private int hideDelay;

    private Animator alphaAnimator;
    /**
     * Alpha from 0 to 255 shared by the thumb and arrows; it starts at 0, so the bar stays
     * invisible and ignores touches until scrolling shows it.
     */
    private int iconAlpha;

    private SectionTitleProvider sectionAdapter;

    private boolean alwaysScrollToTop;

    /**
     * Resets the count so the next burst of scrolls has to build up again before the bar
     * reappears.
     */
    private Runnable fadeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!dragging) {
                idleCount = 0;
                alphaAnimator.start();
            }
        }
    };

    /**
     * Posted 500 ms after each counted scroll, so a pause of that length sets the count back to 0.
     */
    private Runnable resetCounterRunnable = new Runnable() {
        @Override
        public void run() {
            idleCount = 0;
        }
    };

    public FastBarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FastBarRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        // Section titles are used only when the adapter implements SectionTitleProvider; otherwise
        // the stale text is cleared so no bubble is drawn.
        if (adapter instanceof SectionTitleProvider) {
            sectionAdapter = (SectionTitleProvider) adapter;
        } else {
            sectionAdapter = null;
            sectionText = null;
        }
    }

    /**
     * Places the bubble left of the thumb, with its right edge half a thumb width left of the
     * thumb's left edge, and centers it vertically on the thumb; its width is the text width plus
     * 12 dp on each side, and its height is the text size plus 8 dp above and below.
     */
    private void updateTextBounds() {
        int textHorizontalPadding = DimenUtil.dpToPx(getContext(), 12);
        int textVerticalPadding = DimenUtil.dpToPx(getContext(), 8);
        textRect.left = (int) (thumbRect.left - thumbWidth / 2 - textPaint.measureText(sectionText) - textHorizontalPadding * 2);
        textRect.top = (int) (thumbRect.centerY() - textPaint.getTextSize() / 2 - textVerticalPadding);
        textRect.right = (int) (thumbRect.left - thumbWidth / 2);
        textRect.bottom = (int) (thumbRect.centerY() + textPaint.getTextSize() / 2 + textVerticalPadding);
    }

    private void drawFastBar(Canvas c) {
        if (c == null || thumbDrawable == null) {
            return;
        }
        if (!fastScrollVisible) {
            return;
        }
        // The thumb is pinned to the right edge and moved down by thumbOffset.
        thumbDrawable.setBounds(getWidth() - thumbWidth, (int) (thumbOffset), getWidth(), (int) (thumbOffset + thumbHeight));
        thumbRect.set(thumbDrawable.getBounds());
        thumbDrawable.setAlpha(iconAlpha);
        thumbDrawable.draw(c);
        // At most one arrow is drawn, because canShowBottomArrow and canShowTopArrow are exact
        // opposites.
        if (canShowBottomArrow() && thumbOffset < viewHeight - thumbHeight) {//如果thumbOffset在底部,无需显示箭头
            bottomArrowDrawable.setBounds(bottomArrowRect);
            bottomArrowDrawable.setAlpha(iconAlpha);
            bottomArrowDrawable.draw(c);
        } else if (canShowTopArrow() && thumbOffset > 0) {//如果thumbOffset在顶部,无需显示箭头
            topArrowDrawable.setBounds(topArrowRect);
            topArrowDrawable.setAlpha(iconAlpha);
            topArrowDrawable.draw(c);
        }
        // The bubble appears only while dragging; the drag-ending branch of onTouchEvent clears
        // the flag and invalidates to remove it.
        if (!TextUtils.isEmpty(sectionText) && dragging) {
            updateTextBounds();
            toastDrawable.setBounds(textRect);
            toastDrawable.draw(c);
            textPaint.setColor(textColor);
            // The paint is center-aligned, so x is the rect's center, and the baseline helper
            // centers the glyphs vertically on it.
            c.drawText(sectionText, textRect.centerX(), DimenUtil.getCenterBaseline(textPaint, textRect.centerY()), textPaint);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        setVerticalScrollBarEnabled(false);

        thumbRect = new RectF();
        textRect = new Rect();
        topArrowRect = new Rect();
        bottomArrowRect = new Rect();

        // Attributes are read by index from the styleable; any drawable left null falls back to a
        // default below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FastBarRecyclerView);
        thumbWidth = typedArray.getInteger(7, DimenUtil.dpToPx(getContext(), 34));
        thumbHeight = typedArray.getInteger(4, DimenUtil.dpToPx(getContext(), 48));
        thumbDrawable = typedArray.getDrawable(5);
        topArrowDrawable = typedArray.getDrawable(3);
        bottomArrowDrawable = typedArray.getDrawable(1);
        bottomArrowDrawable = typedArray.getDrawable(1);
        arrowSize = typedArray.getInt(2, DimenUtil.dpToPx(getContext(), 36));
        hideDelay = typedArray.getInteger(6, 1500);
        float textSize = typedArray.getFloat(10, getResources().getDimension(R.dimen.font_size_middle));
        textColor = typedArray.getColor(9, getResources().getColor(R.color.fonts_black_color));
        toastDrawable = typedArray.getDrawable(8);
        alwaysScrollToTop = typedArray.getBoolean(0, false);
        typedArray.recycle();

        // This listener feeds the thumb position, the section text and the fade-in counter.
        addOnScrollListener(scrollListener);
        if (thumbDrawable == null) {
            thumbDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_bar_thumb);
        }
        if (topArrowDrawable == null) {
            topArrowDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_top);
        }
        if (bottomArrowDrawable == null) {
            bottomArrowDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.fast_scroll_bottom);
        }
        if (toastDrawable == null) {
            toastDrawable = AppCompatResources.getDrawable(getContext(), R.drawable.scroll_toast_bg);
        }

        // ObjectAnimator resolves "IconAlpha" to setIconAlpha by reflection and fades it from 255
        // to 0 over 150 ms.
        alphaAnimator = ObjectAnimator.ofInt(this, "IconAlpha", 255, 0);
        alphaAnimator.setInterpolator(new LinearInterpolator());
        alphaAnimator.setDuration(150);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        this.arrowMargin = DimenUtil.dpToPx(getContext(), 8);
        this.bottomMargin = DimenUtil.dpToPx(getContext(), 50);
    }

    /**
     * True only when ScrollSettings prefers the bottom and this view is not forced to the top;
     * canShowTopArrow is its exact negation.
     */
    private boolean canShowBottomArrow() {
        return ScrollSettings.preferScrollToBottom && !alwaysScrollToTop;
    }

    private boolean canShowTopArrow() {
        return alwaysScrollToTop || !ScrollSettings.preferScrollToBottom;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing after the children keeps the bar above the list items.
        super.dispatchDraw(canvas);
        drawFastBar(canvas);
    }

    private float lastTouchY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Seeded here because onTouchEvent measures each move from this value.
                lastTouchY = e.getY();
                // A drag can begin only on the thumb, and only while the thumb is at least partly
                // visible.
                if (thumbRect.contains(e.getX(), e.getY()) && iconAlpha > 0) {
                    dragging = true;
                    removeCallbacks(fadeOutRunnable);
                    invalidate();
                }
                // Arrow taps are consumed here so the list does not also start a fling; arrows
                // only react while visible and drawn.
                if (fastScrollVisible && canShowTopArrow() && thumbOffset > 0 && topArrowRect.contains((int) e.getX(), (int) e.getY()) && iconAlpha > 0) {
                    scrollToPosition(0);
                    return true;
                }
                if (fastScrollVisible && canShowBottomArrow() && thumbOffset < viewHeight - thumbHeight && bottomArrowRect.contains((int) e.getX(), (int) e.getY()) && iconAlpha > 0) {
                    // Jumps to the last adapter position; for example, 120 items scroll to index
                    // 119.
                    scrollToPosition(getAdapter().getItemCount() - 1);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // scheduleFadeOut checks for a height above 0, so the bar cannot appear before the first
        // layout.
        this.viewHeight = getMeasuredHeight();
        int viewWidth = getMeasuredWidth();
        // Centers the arrows horizontally; for example, a width of 1080 and an arrowSize of 96
        // give left 492 and right 588.
        int arrowLeft = (viewWidth - this.arrowSize) / 2;
        int arrowRight = (viewWidth + this.arrowSize) / 2;
        // topArrowRect sits arrowMargin above the bottom edge, raised a further bottomMargin when
        // useBottomMargin is set, while bottomArrowRect sits arrowMargin below the top edge.
        if (useBottomMargin) {
            topArrowRect.set(arrowLeft, viewHeight - arrowSize - arrowMargin - this.bottomMargin, arrowRight, viewHeight - arrowMargin - this.bottomMargin);
        } else {
            topArrowRect.set(arrowLeft, viewHeight - arrowSize - arrowMargin, arrowRight, viewHeight - arrowMargin);
        }
        bottomArrowRect.set(arrowLeft, arrowMargin, arrowRight, arrowMargin + arrowSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = evt.getY() - lastTouchY;
                lastTouchY = evt.getY();
                if (dragging) {
                    // Maps finger travel on the thumb track to content scroll; for example, with
                    // viewHeight 1000, thumbHeight 48 and scrollRange 5000, a 10 px move gives 10
                    // / 952 * 4000, which scrolls about 42 px.
                    scrollBy(0, (int) (dy / (viewHeight - thumbHeight) * (scrollRange - viewHeight)));
                }
                // While dragging, the event is consumed here and the list's own scrolling never
                // sees it.
                return dragging || super.onTouchEvent(evt);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                invalidate();
                // The hide timer restarts only when the bar is fully shown, so a fade that is
                // already running is left alone.
                if (iconAlpha == 255) {
                    removeCallbacks(fadeOutRunnable);
                    postDelayed(fadeOutRunnable, hideDelay);
                }
        }
        return dragging || super.onTouchEvent(evt);
    }

    private OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            scrollRange = computeVerticalScrollRange();
            float rangeOffset = computeVerticalScrollOffset();
            if (useBottomMargin) {
                // Maps the scroll offset onto the thumb track; for example, offset 2000,
                // viewHeight 1000, thumbHeight 48 and scrollRange 5000 give 2000 * 952 / 4000 =
                // 476, and useBottomMargin shortens the track by bottomMargin.
                thumbOffset = rangeOffset * (viewHeight - thumbHeight - bottomMargin) / (scrollRange - viewHeight);
            } else {
                thumbOffset = rangeOffset * (viewHeight - thumbHeight) / (scrollRange - viewHeight);
            }

            if (sectionAdapter != null) {
                // When the adapter supplies section titles, the layout manager has to be a
                // LinearLayoutManager, or this cast fails.
                int position = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                sectionText = sectionAdapter.getSectionTitle(position);
            }
            scheduleFadeOut();
        }
    };


    private void scheduleFadeOut() {
        // The bar shows on the fourth callback of a burst, after idleCount climbs 0 to 1 to 2 to
        // 3, and only when the content is taller than the view; each later callback restarts the
        // hide delay.
        if (idleCount > 2 && viewHeight > 0 && scrollRange > viewHeight) {
            setIconAlpha(255);
            removeCallbacks(resetCounterRunnable);
            removeCallbacks(fadeOutRunnable);
            postDelayed(fadeOutRunnable, hideDelay);
        } else {
            idleCount++;
            removeCallbacks(resetCounterRunnable);
            postDelayed(resetCounterRunnable, 500);
        }

    }

    /**
     * Takes effect at the next redraw and also gates taps on the arrows.
     */
    public void setFastScrollVisibility(boolean visible) {
        this.fastScrollVisible = visible;
    }

    public void setAlwayScrollToTop(boolean alwayScrollToTop) {
        this.alwaysScrollToTop = alwayScrollToTop;
    }

    @SuppressLint("AnimatorKeep")
    public void setIconAlpha(int alpha) {
        // Skips the invalidate when the value is unchanged, because the animator calls this on
        // every frame.
        if (iconAlpha != alpha) {
            iconAlpha = alpha;
            invalidate();
        }
    }

}
