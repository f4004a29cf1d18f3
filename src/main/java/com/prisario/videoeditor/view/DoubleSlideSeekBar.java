/*
 * A custom seek bar with two draggable thumbs that pick a sub-range, plus a separate playback
 * indicator. minValue, maxValue and indicatorPosition are percentages from 0 to 100, mapped onto
 * barRect, which onSizeChanged computes. Each onDraw recomputes rangeRect and then places the
 * thumbs around its ends. On touch, ACTION_DOWN decides which thumb is held, and each ACTION_MOVE
 * turns the horizontal pixel delta into a percentage change. The listener hears about every range
 * change, with fromUser showing whether a drag caused it.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.moviestudio.R;

public class DoubleSlideSeekBar extends View {

	private float minValue;
	private float maxValue;
	/**
	 * Percentage along the bar where the indicator circle is centred; it is not clamped.
	 */
	private float indicatorPosition;
	private int width;
	private int height;
	private int thumbSize;
	private int barHeight;
	private int barColor;
	private int rangeColor;

	private Paint paint;

	private RectF barRect;
	private RectF rangeRect;
	private Rect leftThumbRect;
	private Rect rightThumbRect;
	private PointF lastTouch;

	private Drawable leftThumbDrawable;
	private Drawable rightThumbDrawable;

	private OnDoubleSlideSeekBarChangeListener listener;

	/**
	 * 0 means no thumb is held, 1 the left (min) thumb and 2 the right (max) thumb; only 1 and 2
	 * let moveThumb change anything.
	 */
	private int pressedThumb;
	/**
	 * Thumb dragged most recently, used to break ties when both thumbs overlap the touch point.
	 */
	private int activeThumb;

	public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);

		minValue = 0;
		maxValue = 100;
		lastTouch = new PointF();

		TypedArray array = getResources()
				.obtainAttributes(attrs, R.styleable.DoubleSlideSeekBar);

		// Sizes are read by styleable index, with pixel defaults used when the attribute is
		// absent.
		barHeight = (int) array.getDimension(3, 5);
		array.getDimension(1, 10);
		thumbSize = (int) array.getDimension(0, 20);
		barColor = array.getColor(2, 0xffffffff);
		rangeColor = array.getColor(4, 0xff0000ff);
		array.recycle();

		barRect = new RectF();
		rangeRect = new RectF();
		leftThumbRect = new Rect();
		rightThumbRect = new Rect();

		leftThumbDrawable = context.getDrawable(R.drawable.double_bar_left);
		rightThumbDrawable = context.getDrawable(R.drawable.double_bar_right);

		paint = new Paint();
		paint.setAntiAlias(true);
	}

	private void drawBar(Canvas canvas) {
		paint.setColor(barColor);
		canvas.drawRect(barRect, paint);
	}

	private void drawRange(Canvas canvas) {
		paint.setColor(rangeColor);

		rangeRect.set(barRect);
		// Percentages become pixels from the bar's left edge; for example, a 400 px wide bar
		// starting at 20 with minValue 25 gives a left edge of 20 + 100 = 120.
		rangeRect.left = barRect.left + barRect.width() * minValue / 100;
		rangeRect.right = barRect.left + barRect.width() * maxValue / 100;

		canvas.drawRect(rangeRect, paint);
	}

	private void drawIndicator(Canvas canvas) {
		paint.setColor(0xffffffff);
		canvas.drawCircle(barRect.left + barRect.width() * indicatorPosition / 100,
				getHeight() / 2f, barHeight * 2, paint);

	}

	private void drawThumbs(Canvas canvas) {
		paint.setColor(rangeColor);

		// Each thumb is a square 2 × thumbSize wide, centred on its range edge and on the view's
		// vertical middle; it depends on rangeRect having just been set by drawRange.
		leftThumbRect.set((int) rangeRect.left - thumbSize, height / 2 - thumbSize,
				(int) rangeRect.left + thumbSize, height / 2 + thumbSize);
		rightThumbRect.set((int) rangeRect.right - thumbSize, height / 2 - thumbSize,
				(int) rangeRect.right + thumbSize, height / 2 + thumbSize);

		leftThumbDrawable.setBounds(leftThumbRect);
		leftThumbDrawable.draw(canvas);

		rightThumbDrawable.setBounds(rightThumbRect);
		rightThumbDrawable.draw(canvas);

	}

	public void detectTouchedThumb() {
		// When the thumbs overlap, such as when min equals max, the thumb dragged last wins, so
		// stacked thumbs can still be pulled apart in the other direction.
		if (leftThumbRect.contains((int) lastTouch.x, (int) lastTouch.y) &&
				rightThumbRect.contains((int) lastTouch.x, (int) lastTouch.y)) {

			pressedThumb = activeThumb;

		} else if (leftThumbRect.contains((int) lastTouch.x, (int) lastTouch.y)) {

			pressedThumb = 1;

		} else if (rightThumbRect.contains((int) lastTouch.x, (int) lastTouch.y)) {

			pressedThumb = 2;

		} else {

			pressedThumb = 0;

		}
	}

	/**
	 * Resets the DoubleSlideSeekBar to its default state;
	 */
	public void reset() {
		minValue = 0;
		maxValue = 100;
		indicatorPosition = 0;

		invalidate();

		if (listener != null) {
			listener.onRangeChanged(this, minValue, maxValue, false);
		}
	}

	public void setIndicatorPosition(float p) {
		indicatorPosition = p;
		invalidate();
	}

	public void moveThumb(float deltaX, float deltaY) {
		if (pressedThumb == 1) {

			// The pixel delta is scaled by the bar width; for example, a 20 px move on a 400 px
			// bar adds 5 percentage points.
			minValue += deltaX / barRect.width() * 100;

			// Clamping keeps min between 0 and the current max, so the left thumb can never cross
			// the right one.
			if (minValue < 0) {
				minValue = 0;
			} else if (minValue > maxValue) {
				minValue = maxValue;
			}

			activeThumb = 1;

			invalidate();

			if (listener == null) {
				return;
			}

			listener.onRangeChanged(this, minValue, maxValue, true);

		} else if (pressedThumb == 2) {

			maxValue += deltaX / barRect.width() * 100;

			// The mirror rule keeps max between the current min and 100.
			if (maxValue > 100) {
				maxValue = 100;
			} else if (maxValue < minValue) {
				maxValue = minValue;
			}

			activeThumb = 2;

			invalidate();

			if (listener == null) {
				return;
			}

			listener.onRangeChanged(this, minValue, maxValue, true);

		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		drawBar(canvas);
		drawRange(canvas);
		drawIndicator(canvas);
		drawThumbs(canvas);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		width = w;
		height = h;

		// The bar is inset by thumbSize at each end so that thumbs centred on 0 % or 100 % still
		// fit inside the view.
		barRect.set(thumbSize,
				height / 2f - barHeight / 2f,
				width - thumbSize,
				height / 2f + barHeight / 2f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouch.set(event.getX(), event.getY());
				detectTouchedThumb();

				if (listener != null) {
					listener.onStartTrackingTouch(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				moveThumb(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
				lastTouch.set(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (listener != null) {
					listener.onStopTrackingTouch(this);
				}
				break;
		}

		// Consuming every event, including ACTION_DOWN that misses both thumbs, keeps the MOVE and
		// UP events of the gesture coming to this view.
		return true;

	}

	public void setMaxValue(float maxValue) {
		// A zero maximum is ignored entirely, so neither a redraw nor a listener callback happens.
		if (maxValue == 0) {
			return;
		}

		this.maxValue = maxValue;

		invalidate();

		if (listener != null) {
			listener.onRangeChanged(this, minValue, maxValue, false);
		}
	}

	public void setMinValue(float minValue) {
		// Unlike dragging, this setter does no clamping against 0 or maxValue.
		this.minValue = minValue;

		invalidate();

		if (listener != null) {
			listener.onRangeChanged(this, minValue, maxValue, false);
		}
	}

	public void setOnDoubleSlideSeekBarChangeListener(OnDoubleSlideSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public interface OnDoubleSlideSeekBarChangeListener {

		void onStartTrackingTouch(DoubleSlideSeekBar slideSeekBar);

		void onRangeChanged(DoubleSlideSeekBar slideSeekBar, float minValue, float maxValue,
				boolean fromUser);

		void onStopTrackingTouch(DoubleSlideSeekBar slideSeekBar);
	}

}
