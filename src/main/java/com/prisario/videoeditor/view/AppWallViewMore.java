/*
 * Works like the app wall badge view but as a LinearLayout whose count text comes from its own
 * inflated children. It listens for gift-count changes only between attach and detach. Tapping
 * anywhere on it opens the app wall through AppWallManager.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.observer.GiftCountObserver;
import com.media.moviestudio.R;

public class AppWallViewMore extends LinearLayout implements View.OnClickListener,
		GiftCountObserver.OnGiftCountChangedListener {
	/**
	 * Stays null until onFinishInflate has looked it up, which is why refreshCount checks for null
	 * first.
	 */
	private TextView countView;

	public AppWallViewMore(Context context, AttributeSet attrs) {
		super(context, attrs);
    	AnimationUtils.loadAnimation(context,
				R.anim.appwall_ainm_scale);
		setOnClickListener(this);
	}

	@Override
	public void refreshCount() {
		if (null != countView) {
			int count = AppWallManager.getInstance().getGiftCount();
			// Counts of zero or below hide the text instead of showing a number.
			if (count > 0) {
				countView.setText(String.valueOf(count));
				countView.setVisibility(View.VISIBLE);
			} else {
				countView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Syncs the badge before registering so it is right even if no change event ever comes.
		refreshCount();
		AppWallManager.getInstance().addCountListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {

		AppWallManager.getInstance().showAppWall(getContext());
	}

	@Override
	protected void onDetachedFromWindow() {
		AppWallManager.getInstance().removeCountListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Looked up only after the children are inflated, because findViewById cannot find them
		// before this point.
		countView = (TextView) findViewById(R.id.main_gift_count);
	}
}
