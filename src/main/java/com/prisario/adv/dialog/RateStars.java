/*
 * Turns the children of a container tagged "rate" into a row of star buttons. Each star gets its
 * position as view id and a pulse animation, with starts staggered 100 ms apart. A click selects
 * the stars up to the clicked one and reports the clicked index to the listener.
 */
package com.prisario.adv.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class RateStars implements View.OnClickListener {

	private final List<View> stars = new ArrayList<>(5);
	private OnStarSelectedListener listener;

	public RateStars(ViewGroup starParent, boolean useAltStyle) {
		int delay = 0;
		for (int i = 0; i < starParent.getChildCount(); i++) {
			View child = starParent.getChildAt(i);
			if ("rate".equals(child.getTag())) {
				if (child instanceof ImageView) {
					((ImageView) child).setImageResource(useAltStyle ? R.drawable.adv_rate_b_selector
							: R.drawable.adv_rate_selector);
				}
				// The id doubles as the star's 0-based index, which onClick reads back. Children
				// without the tag are skipped and do not use up an index.
				child.setId(stars.size());
				child.setOnClickListener(this);
				stars.add(child);
				// Each animation lasts 500 ms; with five stars they start at 0, 100, 200, 300 and
				// 400 ms.
				animateStar(child, 500, delay);
				delay += 100;
			}
		}
	}

	private void animateStar(View starView, int duration, int delay) {
		starView.postDelayed(new StarAnimationStarter(this, duration, starView), delay);
	}

	public void setListener(OnStarSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * clearAnimation stops any pending pulse so the selection set here is not reset by the
	 * animation listener. Example: clicking index 2 selects stars 0 to 2 and clears the rest.
	 */
	@Override
	public void onClick(View v) {
		int index = v.getId();
		for (int i = 0; i < stars.size(); i++) {
			stars.get(i).clearAnimation();
			stars.get(i).setSelected(i <= index);
		}
		if (listener != null) {
			listener.onStarSelected(index);
		}
	}

	public interface OnStarSelectedListener {
		void onStarSelected(int starIndex);
	}
}
