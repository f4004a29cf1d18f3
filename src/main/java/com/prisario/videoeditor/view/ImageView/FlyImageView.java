package com.prisario.videoeditor.view.ImageView;

import android.content.Context;
import android.graphics.PointF;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that an ObjectAnimator moves along a path through its "mPointF" property.
 */
public class FlyImageView extends AppCompatImageView {

    public FlyImageView(Context context) {
        super(context);
    }

    public void setMPointF(PointF pointF) {
        setX(pointF.x);
        setY(pointF.y);
    }
}
