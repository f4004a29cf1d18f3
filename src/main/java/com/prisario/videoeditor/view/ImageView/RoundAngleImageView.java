/*
 * Clips every draw to a rounded rectangle the size of the view, so the image and its background
 * inside it lose their corners. The radius is read once, from the dp_8 dimension resource.
 */
package com.prisario.videoeditor.view.ImageView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.media.moviestudio.R;

/**
 * An ImageView whose corners are rounded by clipping.
 */
public class RoundAngleImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private final float radius;

    public RoundAngleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        radius = getResources().getDimension(R.dimen.dp_8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on each draw, so the rounding follows any change in the view's size.
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip has to be set before super.onDraw draws the image, or the image would not be
        // rounded.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
