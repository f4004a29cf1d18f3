/*
 * A circular download indicator made of a translucent disc, a white ring, an arc in the theme
 * colour and a percent label. States 0 and 3 hide it and draw nothing. State 1 shows 0%, and state
 * 2 shows progress as a fraction from 0 to 1. Stroke width and text size scale with the view's
 * width, and onMeasure keeps the view square so that width/2 is the radius.
 */
package com.prisario.videoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.media.moviestudio.R;

/**
 * Slideshow theme download progress bar
 */
public class DownloadProgressView2 extends View
{
	private int state = 0;
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint ringPaint;
	private Paint arcPaint;
	private Paint textPaint;
	private Rect textBounds;
	private float progress;
	private float strokeWidth;
	private String percentText;

	public DownloadProgressView2(Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		backgroundPaint.setColor(0x4D000000);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setAntiAlias(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.WHITE);

		arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		arcPaint.setAntiAlias(true);
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setColor(getResources().getColor(R.color.activity_theme));

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setColor(Color.WHITE);

		textBounds = new Rect();
	}

	private void drawBackground(Canvas canvas, float radius)
	{
		// The 0.5 px inset keeps the antialiased edge of the disc inside the view.
		canvas.drawCircle(radius, radius, radius - 0.5f, backgroundPaint);
	}

	private void drawProgressArc(Canvas canvas, float progress)
	{
		// The rectangle is inset by half the stroke so the arc's stroke is not clipped at the
		// edges.
		RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
		// Starts at the top (270 degrees) and sweeps clockwise: progress 0.25 sweeps 90 degrees.
		canvas.drawArc(rectF, 270, progress * 360, false, arcPaint);
	}

	private void drawRing(Canvas canvas, float radius)
	{
		canvas.drawCircle(radius, radius, radius - strokeWidth / 2, ringPaint);
	}

	private void drawPercentText(Canvas canvas, float radius, float progress)
	{
		// The cast truncates, so 0.999 shows "99%".
		percentText = (int) (progress * 100) + "%";
		textPaint.getTextBounds(percentText, 0, percentText.length(), textBounds);
		// The baseline sits half the text height below the centre, which roughly centres the
		// glyphs vertically.
		canvas.drawText(percentText, radius, textBounds.height() / 2f + radius, textPaint);
	}

	public int getState()
	{
		return state;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// nothing is drawn when not downloaded (0) or already downloaded (3)
		if (3 == state || 0 == state)
		{
			return;
		}
		float radius = getWidth() / 2f;
		drawBackground(canvas, radius);
		drawRing(canvas, radius);
		if (2 == state)
		{
			drawProgressArc(canvas, progress);
			drawPercentText(canvas, radius, progress);
		}
		else if (1 == state)
		{
			drawProgressArc(canvas, 0f);
			drawPercentText(canvas, radius, 0f);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		// Both sides use the smaller measured dimension, so a 120 by 80 measure becomes 80 by 80.
		int length = Math.min(measuredWidth, measuredHeight);
		setMeasuredDimension(length, length);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Sizes are derived from the width: 100 px gives a 5 px arc stroke, a 4.5 px ring and text
		// about 33 px high.
		strokeWidth = w / 20f;
		ringPaint.setStrokeWidth(strokeWidth - 0.5f);
		arcPaint.setStrokeWidth(strokeWidth);
		textPaint.setTextSize(w / 3f);
	}

	public void setProgress(float progress)
	{
		this.progress = progress;
		invalidate();
	}

	public void setState(int state)
	{
		// Repeated calls with the same state do nothing, including the visibility change.
		if (this.state != state)
		{
			this.state = state;
			// Visible only while waiting (1) or downloading (2).
			setVisibility(state != 3 && state != 0 ? View.VISIBLE : View.GONE);
			invalidate();
		}
	}

}
