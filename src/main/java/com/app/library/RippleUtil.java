/*
 * Makes a rounded pressed-feedback background: a ripple on Lollipop and later, a two-color
 * selector before that.
 */
package com.app.library;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;

import androidx.core.graphics.ColorUtils;

import java.util.Arrays;

public class RippleUtil {


    /**
     * @return 创建点击效果
     */
    public static Drawable createRippleDrawable(int normalColor, int rippleColor, float radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // RippleDrawable draws this rounded shape as its content in normalColor, while mask
            // only clips the ripple.
            GradientDrawable maskDrawable = new GradientDrawable();
            maskDrawable.setCornerRadius(radius);
            maskDrawable.setColor(normalColor);
            // RoundRectShape takes eight values, an x and a y radius for each corner, so all four
            // corners get the same radius.
            float[] outerRadii = new float[8];
            Arrays.fill(outerRadii, radius);
            RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
            ShapeDrawable mask = new ShapeDrawable(rr);
            return new RippleDrawable(ColorStateList.valueOf(rippleColor), maskDrawable, mask);
        } else {
            // Alpha 26 out of 255 is about 10% opacity, so the pressed color is a faint tint of
            // rippleColor.
            int rippleNormalColor = ColorUtils.setAlphaComponent(rippleColor, 26);
            return DrawableUtil.createRoundSelector(normalColor, rippleNormalColor, radius);
        }
    }
}
