/*
 * Abstract AnimationListener with empty start and repeat callbacks, so subclasses implement only
 * onAnimationEnd.
 */
package app.view.callback;

import android.view.animation.Animation;

public abstract class BaseAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
