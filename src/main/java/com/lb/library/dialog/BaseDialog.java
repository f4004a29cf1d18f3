/*
 * Dialog base that registers each instance in a static map, keyed by its context's string plus its
 * params' string, so a live dialog can be found again and all of an activity's dialogs closed
 * together. The content from createContentView is wrapped in a ConfigurationFrameLayout. Its
 * configuration callbacks, like show, reapply the window size, dim and background from
 * DialogParams.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.app.library.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseDialog extends Dialog implements ConfigurationFrameLayout.OnConfigurationChangeListener {
	protected static final Map<String, BaseDialog> activeDialogs = new HashMap<>();

	private DialogParams params;
	private String key;

	public BaseDialog(Context context, DialogParams param) {
		super(context, android.R.style.Theme_Holo_Light_Dialog);
		this.params = param;
		key = params.getKey(context);
		activeDialogs.put(params.getKey(context), this);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ConfigurationFrameLayout contentContainer = new ConfigurationFrameLayout(context);
		contentContainer.setOnConfigurationChangeListener(this);
		// createContentView runs here, before any subclass constructor body, so fields that a
		// subclass sets in its own constructor are not yet assigned when it is called.
		contentContainer.addView(createContentView(context, params));
		setContentView(contentContainer);
		setCancelable(params.cancelable);
		setCanceledOnTouchOutside(params.canceledOnTouchOutside);
	}

	public static void dismissForActivity(Activity activity) {
		if (activeDialogs.isEmpty())
			return;
		String token = activity.toString();
		Iterator<String> keys = activeDialogs.keySet().iterator();
		List<BaseDialog> temps = new ArrayList<>();
		while (keys.hasNext()) {
			String key = keys.next();
			// Keys begin with the context's toString. Matching entries are taken out through the
			// iterator and dismissed only after the loop, because dismiss also removes from this
			// map and would otherwise change it mid-iteration.
			if (key.startsWith(token)) {
				temps.add(activeDialogs.get(key));
				keys.remove();
			}
		}
		for (BaseDialog dialog : temps) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		temps.clear();
	}

	public static void dismissAll() {
		if (activeDialogs.isEmpty())
			return;
		// Copies the map before clearing it, so dismiss, which removes its own key, never touches
		// the map being iterated.
		Map<String, BaseDialog> dialogs = new HashMap<>(activeDialogs);
		activeDialogs.clear();
		for (BaseDialog dialog : dialogs.values()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected abstract View createContentView(Context context, DialogParams params);

	protected void applyWindowLayout() {
		if (getWindow() == null || params == null)
			return;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		if (lp == null)
			return;

		// Width is the smaller of the 90% adapted screen width and params.width. Layout constants
		// are negative, so a params.width of MATCH_PARENT (-1) or WRAP_CONTENT (-2) always wins
		// the min.
		lp.width = Math.min(ScreenUtils.getAdaptedWidth(getContext(), 0.9f), params.width);
		lp.height = params.height;
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = params.dimAmount;
		getWindow().setAttributes(lp);
		if (params.background != null)
			getWindow().setBackgroundDrawable(params.background);
		else
			getWindow().setBackgroundDrawableResource(android.R.color.white);
	}

	@Override
	public void dismiss() {
		try {
			// Removes the entry only if it still maps to this dialog, so a newer dialog registered
			// under the same key stays findable.
			if (activeDialogs.get(key) == this)
				activeDialogs.remove(key);
			if (params != null && params.onDismissListener != null) {
				params.onDismissListener.onDismiss(this);
			}
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		applyWindowLayout();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A key listener that returns true consumes the key-up and skips Dialog's own handling.
		if (params != null && params.onKeyListener != null && params.onKeyListener.onKey(this, keyCode, event))
			return true;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
		applyWindowLayout();
	}

	public static class DialogParams {
		public int width, height;
		public float dimAmount;
		public boolean canceledOnTouchOutside;
		public boolean cancelable;
		public Drawable background;
		public int mode;
		public boolean flag;
		public DialogInterface.OnDismissListener onDismissListener;
		public DialogInterface.OnKeyListener onKeyListener;
		public int titleColor;
		public int messageColor;
		public int paddingPx;
		public boolean allCaps;

		protected String cachedKey;

		/**
		 * The key is computed once and cached, so later calls ignore their context. It joins
		 * context.toString with Object.toString, whose hex part comes from hashCode.
		 */
		public String getKey(Context context) {
			if (cachedKey == null)
				cachedKey = context.toString() + toString();
			return cachedKey;
		}
	}
}
