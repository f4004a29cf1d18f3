/*
 * Frame layout that forwards each configuration change, after its own handling, to one optional
 * listener. BaseDialog uses it as its content root so its window layout is recomputed.
 */
package com.lb.library.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class ConfigurationFrameLayout extends FrameLayout {
	private OnConfigurationChangeListener listener;

	public ConfigurationFrameLayout(Context context) {
		super(context);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (listener != null) {
			listener.onConfigurationChanged(newConfig);
		}
	}

	public void setOnConfigurationChangeListener(OnConfigurationChangeListener listener) {
		// Replaces any earlier listener; passing null stops forwarding.
		this.listener = listener;
	}

	public interface OnConfigurationChangeListener {
		void onConfigurationChanged(Configuration newConfig);
	}
}
