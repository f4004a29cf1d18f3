package com.prisario.adv.dialog;

import android.view.animation.Interpolator;

/**
 * Rises to the end value at half time and falls back, so a star's scale pulses once.
 */
public class StarInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(Math.PI * input);
    }
}
