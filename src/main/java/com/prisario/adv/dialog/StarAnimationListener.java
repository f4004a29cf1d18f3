/*
 * Marks a star view selected while its pulse animation runs and unselected when it ends, so the
 * selector drawable shows the highlighted star only during the pulse. It reads the view from the
 * StarAnimationStarter that created it.
 */
package com.prisario.adv.dialog;

import android.view.animation.Animation;

import com.app.library.AnimationAdapter;

class StarAnimationListener extends AnimationAdapter {

	final StarAnimationStarter anis;

	StarAnimationListener(StarAnimationStarter anis) {
		this.anis = anis;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		anis.v.setSelected(false);
	}

	@Override
	public void onAnimationStart(Animation animation) {
		anis.v.setSelected(true);
	}
}
