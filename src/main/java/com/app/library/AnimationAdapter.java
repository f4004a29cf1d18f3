/*
 * Gives animation listeners an empty onAnimationRepeat, so subclasses implement only start and
 * end.
 */
package com.app.library;

import android.view.animation.Animation;

public abstract class AnimationAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
