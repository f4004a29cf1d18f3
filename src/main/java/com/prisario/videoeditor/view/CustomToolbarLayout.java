/*
 * A vertical LinearLayout that inflates a spacer and an appcompat Toolbar and installs the toolbar
 * as an activity's support action bar, with a title and a navigation icon. onFinishInflate finds
 * both children by position. setupToolbar then collapses the spacer, sets the title, installs the
 * toolbar, keeps the resulting ActionBar and attaches the click listener when the icon is
 * non-zero. Both init helpers pass a listener that calls the activity's onBackPressed. setTitle
 * and setSubTitle go through the ActionBar once setupToolbar has run, and straight to the toolbar
 * before that.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.prisario.videoeditor.base.BaseActivity;
import com.app.library.ScreenUtils;
import com.media.moviestudio.R;

public class CustomToolbarLayout extends LinearLayout {
    private Space spacer;
    private Toolbar toolbar;
    private ActionBar actionBar;

    public CustomToolbarLayout(Context context) {
        this(context, null);
    }

    public CustomToolbarLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbarLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.layout_custom_toolbar, this);

    }

    /**
     * Gives the view full width and either the status-bar height (cancelTranslate true) or zero
     * height, and does nothing below KitKat; the params are LinearLayout ones, so the view's
     * parent should be a LinearLayout.
     */
    public static void applyStatusBarHeight(View view, boolean cancelTranslate) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = null;
        if (cancelTranslate) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusBarHeight(view.getContext()));
        } else {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        }
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
    }

    public void initToolbarTitleRes(final BaseActivity activity, int titleResId) {
        initToolbar(activity, activity.getString(titleResId));
    }

    public void initToolbar(final BaseActivity activity, String title) {
        setupToolbar(activity, title, R.drawable.vector_back, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void initToolbarWithIcon(final BaseActivity activity, String currentTitle, int iconId) {
        setupToolbar(activity, currentTitle, iconId, new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void setupToolbar(BaseActivity activity, String title, int icon, OnClickListener listener) {
        // The spacer is always collapsed to zero height here.
        applyStatusBarHeight(this.spacer, false);
        this.toolbar.setTitle(title);
        activity.setSupportActionBar(this.toolbar);
        // The ActionBar is read back after installing the toolbar so setTitle and setSubTitle can
        // route through it.
        actionBar = activity.getSupportActionBar();
        // An icon of 0 leaves the navigation icon unset and the listener unattached.
        if (icon != 0) {
            this.toolbar.setNavigationIcon(icon);
            this.toolbar.setNavigationOnClickListener(listener);

        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Runs only when this view is inflated from XML, so a view created in code keeps spacer and
     * toolbar null. Child 0 must be a Space and child 1 a Toolbar, or the casts fail.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.spacer = (Space) getChildAt(0);
        this.toolbar = (Toolbar) getChildAt(1);
        this.toolbar.setTitleTextAppearance(this.getContext(), R.style.AppToolbarTitle);
    }

    public void setSubTitle(String title) {
        if (actionBar != null) {
            actionBar.setSubtitle(title);
        } else {
            toolbar.setSubtitle(title);
        }
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }
}
