/*
 * Wraps a PopupWindow whose settings are gathered in the nested PopupBuilder and applied once, in
 * the private constructor. showAtLocation dims the host window before showing when dimming is on.
 * The dismiss listener set in the constructor restores the alpha and then calls the builder's own
 * listener, so the activity brightens again however the popup closes. Many builder and window
 * methods are aliases with the same effect as another.
 */
package com.prisario.videoeditor.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A PopupWindow set up through PopupBuilder. With background dimming on, the host activity's
 * window fades to the builder's alpha while the popup shows and turns opaque again when it closes.
 */
public class CustomPopupWindow {
    private final Activity activity;
    private final PopupWindow popupWindow;
    private final boolean dimEnabled;
    private final float dimAlpha;

    private CustomPopupWindow(PopupBuilder builder) {
        activity = builder.activity;
        dimEnabled = builder.dimEnabled;
        dimAlpha = builder.dimAlpha;
        // Width and height are WRAP_CONTENT unless setSize changed them; the content view is
        // passed as the builder holds it.
        popupWindow = new PopupWindow(builder.contentView, builder.width, builder.height);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // Without a background drawable, outside touches and Back do not reach the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Zero means no style was chosen, so the platform's default animation stays.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        popupWindow.setSoftInputMode(builder.softInputMode);
        // Taken into a final local so the anonymous listener can reach it; builder changes made
        // after build do not reach this popup.
        final PopupWindow.OnDismissListener listener = builder.onDismissListener;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs for dismiss calls, outside touches and Back alike, and also when dimming
                // was off, where it simply sets alpha 1 again.
                setBackgroundDim(false);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dimming happens only on this path; showing the PopupWindow from getPopupWindow directly
        // skips the dim, though its dismissal still resets alpha to 1.
        if (dimEnabled) {
            setBackgroundDim(true);
        }
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void show(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        // Triggers the dismiss listener, which undims the window before the caller's listener
        // runs.
        popupWindow.dismiss();
    }

    /**
     * Public, so callers can dim or undim by hand.
     */
    public void setBackgroundDim(boolean dim) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = dim ? dimAlpha : 1f;
        // The attributes are set back on the window because changing the copy alone does not
        // update what is drawn.
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Focusable and outside-touchable unless told otherwise, no dimming, wrap-content size.
     */
    public static class PopupBuilder {
        private final Activity activity;
        private View contentView;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable = true;
        private boolean outsideTouchable = true;
        private boolean dimEnabled;
        /**
         * Used only while dimming is on; at 0.7 the activity window draws at 70% opacity behind
         * the popup.
         */
        private float dimAlpha = 0.7f;
        private int animationStyle;
        /**
         * SOFT_INPUT_STATE_UNSPECIFIED leaves the keyboard's behaviour to the system.
         */
        private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED;
        private PopupWindow.OnDismissListener onDismissListener;

        /**
         * This activity's window is the one dimmed and restored, so it must still be alive when
         * the popup is shown or dismissed.
         */
        public PopupBuilder(Activity activity) {
            this.activity = activity;
        }

        public PopupBuilder setContentView(View view) {
            contentView = view;
            return this;
        }

        public PopupBuilder setView(View view) {
            return setContentView(view);
        }

        public PopupBuilder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public PopupBuilder size(int width, int height) {
            return setSize(width, height);
        }

        public PopupBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupBuilder enableBackgroundDim(boolean enable) {
            dimEnabled = enable;
            return this;
        }

        /**
         * enableBackgroundDark, setBackgroundDark, setBackground and setFlag only toggle dimming,
         * exactly as enableBackgroundDim does.
         */
        public PopupBuilder enableBackgroundDark(boolean enable) {
            return enableBackgroundDim(enable);
        }

        public PopupBuilder setBackgroundDark(boolean enable) {
            return enableBackgroundDim(enable);
        }

        public PopupBuilder setBackground(boolean enable) {
            return enableBackgroundDim(enable);
        }

        public PopupBuilder setFlag(boolean enable) {
            return enableBackgroundDim(enable);
        }

        /**
         * Alpha of the activity window while the popup shows with dimming on.
         */
        public PopupBuilder setBackgroundAlpha(float alpha) {
            dimAlpha = alpha;
            return this;
        }

        /**
         * setBgAlpha and setDimAmount set the same alpha; a value of 1 makes dimming invisible.
         */
        public PopupBuilder setBgAlpha(float alpha) {
            return setBackgroundAlpha(alpha);
        }

        public PopupBuilder setDimAmount(float alpha) {
            return setBackgroundAlpha(alpha);
        }

        public PopupBuilder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public PopupBuilder setSoftInputMode(int mode) {
            softInputMode = mode;
            return this;
        }

        public PopupBuilder setInputMode(int mode) {
            return setSoftInputMode(mode);
        }

        /**
         * The popup's place comes from the gravity given to showAtLocation.
         */
        public PopupBuilder setGravity(int gravity) {
            // The argument is not stored, so nothing built depends on it.
            return this;
        }

        public PopupBuilder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        /**
         * Each call creates a new popup from the builder's current values; setter calls made later
         * do not affect popups already built.
         */
        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }

        public CustomPopupWindow create() {
            return build();
        }
    }
}
