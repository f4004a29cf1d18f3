/*
 * Runnable that RateStars posts with a per-star delay. When it runs, it scales the star from 1 to
 * 1.3 times around its centre over the given duration using StarInterpolator. It attaches a
 * StarAnimationListener that toggles the star's selected state through this object's v field.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

class StarAnimationStarter implements Runnable {

	final int duration;
	final View v;

	StarAnimationStarter(RateStars rateStars, int duration, View starView) {
		this.duration = duration;
		this.v = starView;
	}

	@Override
	public void run() {
		ScaleAnimation sa = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		sa.setInterpolator(new StarInterpolator());
		sa.setDuration(duration);
		sa.setAnimationListener(new StarAnimationListener(this));
		v.startAnimation(sa);
	}
}
