package com.prisario.videoeditor.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * A small menu dialog inflated from a layout. Each direct child of the layout's root is a menu
 * item: a click closes the menu and reports the clicked child.
 */
public class MenuDialog extends Dialog implements View.OnClickListener {
    private OnMenuClickListener listener;

    public interface OnMenuClickListener {
        void onMenuClick(View view);
    }

    public MenuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setOnItemClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * x is the menu's left edge on screen; y is its offset from the screen's vertical centre.
     */
    public void show(int layoutResId, int x, int y) {
        View root = getLayoutInflater().inflate(layoutResId, null);
        setContentView(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ((ViewGroup) root).getChildAt(i).setOnClickListener(this);
            }
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        lp.x = x;
        lp.y = y;
        getWindow().setAttributes(lp);
        show();
    }

    @Override
    public void onClick(View view) {
        dismiss();
        if (listener != null) {
            listener.onMenuClick(view);
        }
    }
}
