/*
 * A button-like view with three drawn states: 0 is a rounded rectangle with normalText, 1 is a
 * rounded bar filled left to right by progress, and 2 is a rounded rectangle with doneText.
 * Colours, radius, texts and text size come from the ButtonProgressView styleable. setProgress
 * uses a 0 to 100 scale and picks the state itself, while setState sets it directly. Drawing
 * relies on bounds, which onSizeChanged builds from the view's size.
 */
package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.app.library.DimenUtil;
import com.media.moviestudio.R;

public class ButtonProgressView extends View
{
	private RectF bounds;
	private int state;
	private float progress;
	private int maxProgress = 100;
	private int maxHeightDp = 40;
	private Paint normalPaint;
	private Paint progressPaint;
	private Paint textPaint;
	private float cornerRadius;
	private int viewWidth;
	private int viewHeight;
	private int normalColor;
	private int doneColor;
	private int normalTextColor;
	private int doneTextColor;
	private int downloadingColor;
	private String normalText;
	private String doneText;
	private float textSize;

	public ButtonProgressView(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ButtonProgressView, 0, 0);
		// Each number is a position in the R.styleable.ButtonProgressView array. Colours are read
		// as integers, and the text size falls back to 28 px.
		cornerRadius = typedArray.getDimension(7, 0);
		normalColor = typedArray.getInteger(0, Color.BLUE);
		downloadingColor = typedArray.getInteger(5, Color.GRAY);
		doneColor = typedArray.getInteger(6, Color.BLUE);
		normalTextColor = typedArray.getInteger(2, Color.WHITE);
		doneTextColor = typedArray.getInteger(4, Color.WHITE);
		normalText = typedArray.getString(1);
		doneText = typedArray.getString(3);
		textSize = typedArray.getDimension(8, 28);
		typedArray.recycle();
		initPaints();
	}

	private void drawNormal(Canvas canvas)
	{
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, normalPaint);
		canvas.drawText(normalText, getWidth() / 2, DimenUtil.getCenterBaseline(textPaint, getHeight() / 2), textPaint);
	}

	private void drawDone(Canvas canvas)
	{
		// Draws with normalPaint, which onDraw has set to doneColor just before this call.
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, normalPaint);
		canvas.drawText(doneText, getWidth() / 2, DimenUtil.getCenterBaseline(textPaint, getHeight() / 2), textPaint);
	}

	private void drawProgress(Canvas canvas)
	{
		canvas.save();
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, normalPaint);
		// Clips to a width proportional to progress out of 100. For example, width 300 and
		// progress 40 clip to 120 px, so doneColor fills the left 40% over downloadingColor. No
		// text is drawn in this state.
		canvas.clipRect(new RectF(0, 0, (viewWidth * progress / 100), viewHeight));
		canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, progressPaint);
		canvas.restore();
	}

	private void initPaints()
	{
		normalPaint = new Paint();
		normalPaint.setColor(normalColor);
		normalPaint.setStyle(Paint.Style.FILL);
		normalPaint.setAntiAlias(true);
		normalPaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 2));

		progressPaint = new Paint();
		progressPaint.setColor(doneColor);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setAntiAlias(true);
		progressPaint.setStrokeWidth(DimenUtil.dpToPx(getContext(), 2));

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTypeface(Typeface.SANS_SERIF);
		textPaint.setColor(normalTextColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
	}

	/**
	 * EXACTLY takes the spec size, AT_MOST caps the default at the spec, and UNSPECIFIED keeps the
	 * default. A 300 px default with AT_MOST 200 gives 200.
	 */
	private int measureSize(int defaultValue, int measureSpec)
	{
		int size = defaultValue;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode == MeasureSpec.EXACTLY)
		{
			size = specSize;
		}
		else if (specMode == MeasureSpec.AT_MOST)
		{
			size = Math.min(defaultValue, specSize);
		}
		return size;
	}

	public int getState()
	{
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// 0: normal, 1: downloading, 2: done
		switch (state)
		{
			case 0:
				// The paints are shared between states, so their colours are set again on every
				// frame.
				textPaint.setColor(normalTextColor);
				normalPaint.setColor(normalColor);
				drawNormal(canvas);
				break;
			case 1:
				normalPaint.setColor(downloadingColor);
				drawProgress(canvas);
				break;
			case 2:
				textPaint.setColor(doneTextColor);
				normalPaint.setColor(doneColor);
				drawDone(canvas);
				break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The preferred size is maxProgress (100) dp wide and maxHeightDp (40) dp high.
		int recommendedW = DimenUtil.dpToPx(getContext(), maxProgress);
		int recommendedH = DimenUtil.dpToPx(getContext(), maxHeightDp);
		int w = measureSize(recommendedW, widthMeasureSpec);
		int h = measureSize(recommendedH, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		bounds = new RectF(0, 0, w, h);
	}

	public void setProgress(float progress)
	{
		this.progress = progress;
		// Only exactly 100 switches to done (2). Every other value, 0 included, means downloading
		// (1).
		state = progress == 100.0f ? 2 : 1;
		invalidate();
	}

	public void setState(int state)
	{
		this.state = state;
		invalidate();
	}
}
