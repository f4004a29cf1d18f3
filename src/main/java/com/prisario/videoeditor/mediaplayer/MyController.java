/*
 * A MediaController that finishes its hosting Activity on Back, can be stopped from showing
 * through setHidden, and tells an optional VisibilityListener whenever it actually shows or hides.
 */
package com.prisario.videoeditor.mediaplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.MediaController;

import com.prisario.mediasdk.common.utils.LogUtil;

public class MyController extends MediaController
{
	private VisibilityListener visibilityListener;
	private boolean hidden;

	public MyController(Context context)
	{
		super(context);
	}

	public MyController(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Hides through the superclass and finishes the Activity, consuming the key. The
			// context must be an Activity.
			super.hide();
			((Activity) getContext()).finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void hide()
	{
		super.hide();
		if (visibilityListener != null)
			visibilityListener.hide();
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public void setHideOrShowListener(VisibilityListener listener)
	{
		this.visibilityListener = listener;
	}

	@Override
	public void show()
	{
		try
		{
			LogUtil.debug("", "isFinishing:" + ((Activity) getContext()).isFinishing() + "hidden:" + hidden);
			// Show is skipped when the controller is already visible, the Activity is finishing,
			// or hidden is set. The listener hears only about shows that really happened.
			if (isShowing() || ((Activity) getContext()).isFinishing())
				return;
			if (hidden)
				return;
			super.show();
			if (visibilityListener != null)
				visibilityListener.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public interface VisibilityListener
	{
		void hide();

		void show();
	}
}
