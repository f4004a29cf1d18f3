/*
 * Detects the soft keyboard by watching global layouts of the activity's content view. Each layout
 * compares the root view's height with the window's visible frame, and the listener is called only
 * when the shown or hidden state changes. addKeyboardListener adds a keyboard height to that
 * callback, and the static helpers show, hide or query the keyboard through InputMethodManager.
 * The constructor keeps nothing, so one instance can serve any activity.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardVisibilityHelper {
    public KeyboardVisibilityHelper(Context context) {
    }

    /**
     * 设置键盘监听
     */
    public void setKeyboardListener(VisibilityListener listener, Activity activity) {
        // 找到activity的布局
        final View contentView = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // 监听activity的布局发生改变
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Cut-off in dp: 100, or 148 from API 21 on. It is converted to pixels on every
            // layout, so at density 2.0 the cut-off is 296 px.
            private final int threshold = 100
                    + ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? 48 : 0);

            // Last reported state. It starts false, so layouts while the keyboard stays hidden
            // report nothing and the first event is a show.
            private boolean keyboardVisible;

            private final Rect visibleFrame = new Rect();

            @Override
            public void onGlobalLayout() {
                final int thresholdPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, threshold,
                        contentView.getResources().getDisplayMetrics());

                // 获取当前可见的屏幕的大小
                contentView.getWindowVisibleDisplayFrame(visibleFrame);

                // 屏幕的高度
                final int screenHeight = contentView.getRootView().getHeight();

                // 键盘的高度
                final int keyboardHeight = screenHeight - (visibleFrame.bottom - visibleFrame.top);

                // 判断键盘是否可见
                final boolean keyboardVisible = keyboardHeight >= thresholdPx;

                // The hidden part of the window is compared with the cut-off. For example, a root
                // of 1920 px with frame top 72 and bottom 1000 leaves 1920 - 928 = 992 px, which
                // counts as visible. Later layouts in the same state return here without a
                // callback.
                if (keyboardVisible == this.keyboardVisible) {
                    Log.e("Keyboard state", "Ignoring global layout change...");
                    return;
                }

                this.keyboardVisible = keyboardVisible;
                // 键盘发生改变的时候通知回去。
                listener.onKeyboardStateChanged(this.keyboardVisible);
            }
        });
    }

    /**
     * Like setKeyboardListener, with the keyboard's height: the part of the window below the
     * visible frame.
     */
    public static void addKeyboardListener(final Activity activity, final KeyboardListener listener) {
        new KeyboardVisibilityHelper(activity).setKeyboardListener(new VisibilityListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible) {
                // The height is measured again from the decor view as the part of the window below
                // the visible frame. For example, a decor of 1920 px with frame bottom 1000 gives
                // 920.
                View root = activity.getWindow().getDecorView();
                Rect frame = new Rect();
                root.getWindowVisibleDisplayFrame(frame);
                int height = root.getHeight() - frame.bottom;
                if (visible) {
                    listener.onKeyboardShown(height);
                } else {
                    listener.onKeyboardHidden(height);
                }
            }
        }, activity);
    }

    public static void showKeyboard(View view, Activity activity) {
        // Focus is requested first because showSoftInput acts on the view that will receive input.
        view.requestFocus();
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view, Activity activity) {
        inputMethodManager(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True while the view is the input method's target.
     */
    public static boolean isKeyboardShowing(View view, Activity activity) {
        return inputMethodManager(activity).isActive(view);
    }

    private static InputMethodManager inputMethodManager(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    /**
     * 监听接口
     */
    public interface VisibilityListener {
        // 键盘状态可以回调过去
        void onKeyboardStateChanged(boolean visible);
    }
}
