package com.prisario.videoeditor.view.sticker.page;

import android.view.View;
import android.view.ViewGroup;

/**
 * One pager page made of a single view, added to the pager's container while shown.
 */
public class StickerPage {
    private final View view;

    public StickerPage(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public void attach(ViewGroup container) {
        container.addView(view);
    }

    public void detach() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
