/*
 * Shows a gift-count badge for the app wall and opens the wall when the view is tapped. The count
 * comes from the AppWallManager singleton. While the view is attached to a window it is registered
 * as a count listener, so refreshCount re-reads the count whenever the manager reports a change;
 * detaching unregisters it. A scale animation replays each time the window becomes visible again.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.observer.GiftCountObserver;
import com.media.moviestudio.R;

public class AppWallView extends RelativeLayout implements View.OnClickListener, GiftCountObserver.OnGiftCountChangedListener {
    private final View giftCountLayout;
    private final TextView giftCountText;
    private final Animation scaleAnimation;
    /**
     * Last window visibility seen, starting at GONE so that the first switch to VISIBLE passes the
     * change check and plays the animation.
     */
    private int visibility = View.GONE;

    public AppWallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_main_gift, this);
        giftCountLayout = findViewById(R.id.main_gift_count_layout);
        giftCountText = (TextView) findViewById(R.id.main_gift_count);
        setOnClickListener(this);
    	scaleAnimation = AnimationUtils.loadAnimation(context,
				R.anim.appwall_ainm_scale);
    }

    @Override
    public void refreshCount() {
        // In the layout editor's preview there is no live manager to query, so the badge is left
        // as inflated.
        if (!isInEditMode()) {
            // A zero count hides the whole badge layout, not just the text.
            if (AppWallManager.getInstance().getGiftCount() == 0) {
                giftCountLayout.setVisibility(View.GONE);
            } else {
                giftCountLayout.setVisibility(View.VISIBLE);
                giftCountText.setText(String.valueOf(AppWallManager.getInstance().getGiftCount()));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        if (!isInEditMode()) {
            // Refreshing before registering shows the current count straight away instead of
            // waiting for the next change notification.
            refreshCount();
            AppWallManager.getInstance().addCountListener(this);
            super.onAttachedToWindow();
        }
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
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Only real transitions count, so repeated reports of the same visibility do not restart
		// the animation; it also needs this view itself to be VISIBLE, not only its window.
		if (this.visibility != visibility) {
			this.visibility = visibility;
			if (visibility == View.VISIBLE && getVisibility() == View.VISIBLE) {
				startAnimation(scaleAnimation);
			}
		}
	}
}
