/*
 * Link span with a fixed text colour whose tap action is supplied later through setClickListener;
 * PrivacyPolicyDialog uses it to make one phrase of its message tappable.
 */
package com.prisario.videoeditor.privacy;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
    private final int color;
    private View.OnClickListener clickListener;

    public ColorClickableSpan(int color) {
        this.color = color;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // With no listener set, a tap does nothing.
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call sets the link colour and underline; the colour set next replaces only the
        // link colour, so the underline stays.
        super.updateDrawState(ds);
        ds.setColor(this.color);
    }
}
