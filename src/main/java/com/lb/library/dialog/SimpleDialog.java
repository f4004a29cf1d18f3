/*
 * Builds an alert-style dialog from a SimpleDialogParams: an optional title, message, custom view
 * and row of up to three text buttons, stacked vertically in that order. createDefault fills in
 * sizes, typefaces, colours and button selectors. The params then go through obtainDialog or
 * showDialog, which reuse the dialog already registered under the params' key for that activity or
 * create a new one. Views are built once, inside BaseDialog's constructor, so changing text fields
 * afterwards does not rebuild an existing dialog.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.library.DimenUtil;
import com.app.library.DrawableUtil;
import com.app.library.ScreenUtils;
import com.app.library.ViewUtils;

public class SimpleDialog extends BaseDialog {
    /**
     * Text fields left null leave their section out. Sizes are read as pixels, since every
     * setTextSize here uses COMPLEX_UNIT_PX.
     */
    public static class SimpleDialogParams extends DialogParams {
        public String title;
        public String message;
        public View customView;
        public int titleTextColor;
        public float buttonSize;
        public int negativeTextColor;
        public int neutralTextColor;
        public int positiveTextColor;
        public String positiveText;
        public DialogInterface.OnClickListener positiveListener;
        public String neutralText;
        public DialogInterface.OnClickListener neutralListener;
        public String negativeText;
        public DialogInterface.OnClickListener negativeListener;
        public float messageSize;
        public int titleSize;
        public int messageColor2;
        public Drawable positiveBackground;
        public Drawable neutralBackground;
        public Drawable negativeBackground;
        public Typeface titleTypeface;
        public Typeface buttonTypeface;

        public SimpleDialogParams() {
            // Button labels are upper-cased by default, and createDefault keeps this.
            allCaps = true;
        }

        /**
         * Width starts at the 90% adapted screen width, the same cap BaseDialog applies. Text
         * sizes of 20, 16 and 14 sp are converted to pixels here, so the stored values depend on
         * this context's display density.
         */
        public static SimpleDialogParams createDefault(Context context) {
            SimpleDialogParams simpleDialogParams = new SimpleDialogParams();
            simpleDialogParams.width = ScreenUtils.getAdaptedWidth(context, 0.9f);
            simpleDialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // A non-null background means applyWindowLayout uses this drawable rather than its
            // white resource fallback.
            simpleDialogParams.background = new ColorDrawable(Color.WHITE);
            simpleDialogParams.cancelable = true;

            simpleDialogParams.titleSize = DimenUtil.spToPx(context, 20);
            simpleDialogParams.messageSize = DimenUtil.spToPx(context, 16);
            simpleDialogParams.buttonSize = DimenUtil.spToPx(context, 14);

            simpleDialogParams.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
            // The buttons share the title's typeface object.
            simpleDialogParams.buttonTypeface = simpleDialogParams.titleTypeface;

            simpleDialogParams.canceledOnTouchOutside = true;
            // Used as the window dim amount together with the FLAG_DIM_BEHIND that BaseDialog
            // sets.
            simpleDialogParams.dimAmount = .35f;
            simpleDialogParams.messageColor2 = 0xff666666;

            // All three buttons get the same selector arguments and the same text colour value.
            simpleDialogParams.neutralBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
            simpleDialogParams.negativeTextColor = 0xff1a9ef1;
            simpleDialogParams.negativeBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
            simpleDialogParams.neutralTextColor = 0xff1a9ef1;
            simpleDialogParams.positiveBackground = DrawableUtil.createSelector(0, 0x1a1a9ef1);
            simpleDialogParams.positiveTextColor = 0xff1a9ef1;
            simpleDialogParams.titleTextColor = 0xff000000;
            return simpleDialogParams;
        }

        @Override
        public int hashCode() {
            int prime = 31;
            int result = super.hashCode();
            result = result * prime + (message == null ? 0 : message.hashCode());
            result = result * prime + messageColor2;
            result = result * prime + (negativeText == null ? 0 : negativeText.hashCode());
            result = result * prime + (neutralText == null ? 0 : neutralText.hashCode());
            result = result * prime + (customView == null ? 0 : customView.hashCode());
            result = result * prime + negativeTextColor;
            result = result * prime + neutralTextColor;
            result = result * prime + (positiveText == null ? 0 : positiveText.hashCode());
            result = result * prime + positiveTextColor;
            result = result * prime + (title == null ? 0 : title.hashCode());
            result = result * prime + titleTextColor;
            return result;
        }
    }

    public SimpleDialog(Context context, SimpleDialogParams simpleDialogParams) {
        super(context, simpleDialogParams);
    }

    public static BaseDialog obtainDialog(Activity activity, SimpleDialogParams params) {
        // The same params object and activity give the same cached key, so this returns the dialog
        // still registered for them. A new SimpleDialog registers itself in its constructor.
        BaseDialog alertDialog = activeDialogs.get(params.getKey(activity));
        return alertDialog == null ? new SimpleDialog(activity, params) : alertDialog;
    }

    public static void showDialog(Activity activity, SimpleDialogParams params) {
        // A finishing activity gets no dialog, and nothing is registered.
        if (activity.isFinishing())
            return;
        // Reuses a dialog already registered under this key instead of building a second one from
        // the same params.
        BaseDialog alertDialog = activeDialogs.get(params.getKey(activity));
        (alertDialog == null ? new SimpleDialog(activity, params) : alertDialog).show();
    }

    /**
     * Builds a horizontal bar 36dp high, with 8dp above and below. It holds the negative, neutral
     * and positive buttons in that left-to-right order, each present only when its text is
     * non-null.
     */
    private void addButtons(Context context, SimpleDialogParams params, LinearLayout dialogContent) {
        int buttonBarHeight = DimenUtil.dpToPx(getContext(), 36);
        int bwp = DimenUtil.dpToPx(getContext(), 8);
        int buttonBarPaddingPx = DimenUtil.dpToPx(getContext(), 8);
        int minWidth = DimenUtil.dpToPx(getContext(), 64);
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        // There is only left padding: each button adds its own 8dp right margin, so the last
        // button ends 8dp from the right edge.
        buttonLayout.setPadding(buttonBarPaddingPx, 0, 0, 0);
        // Right gravity packs the buttons at the right end, so a lone positive button sits at the
        // far right.
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonBarHeight);
        layoutParams.topMargin = buttonBarPaddingPx;
        layoutParams.bottomMargin = buttonBarPaddingPx;

        dialogContent.addView(buttonLayout, layoutParams);
        // Final local captured by the anonymous click listeners below.
        final SimpleDialogParams params2 = params;
        if (params2.negativeText != null) {
            TextView negativeButton = new TextView(context);
            negativeButton.setTextColor(params2.negativeTextColor);
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params2.buttonSize);
            negativeButton.setText(params2.negativeText);
            // toUpperCase uses the default locale.
            negativeButton.setText(params2.allCaps ? params2.negativeText.toUpperCase() : params2.negativeText);
            negativeButton.setSingleLine();
            negativeButton.setGravity(Gravity.CENTER);
            if (params2.buttonTypeface != null)
                negativeButton.setTypeface(params2.buttonTypeface);
            negativeButton.setPadding(bwp, 0, bwp, 0);
            // A 64dp minimum width keeps a short label such as OK a wide touch target.
            negativeButton.setMinWidth(minWidth);
            ViewUtils.setBackground(negativeButton, params2.negativeBackground);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open unless the listener dismisses it;
                    // without one, the click just dismisses. The same rule holds for the other two
                    // buttons.
                    if (params2.negativeListener != null)
                        params2.negativeListener.onClick(SimpleDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    else
                        dismiss();
                }
            });
            // Each button wraps its text horizontally and fills the 36dp bar height.
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = buttonBarPaddingPx;
            buttonLayout.addView(negativeButton, layoutParams);
        }
        if (params2.neutralText != null) {
            TextView neutralButton = new TextView(context);
            neutralButton.setTextColor(params2.neutralTextColor);
            neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params2.buttonSize);
            neutralButton.setText(params2.allCaps ? params2.neutralText.toUpperCase() : params2.neutralText);
            neutralButton.setSingleLine();
            if (params2.buttonTypeface != null)
                neutralButton.setTypeface(params2.buttonTypeface);
            neutralButton.setPadding(bwp, 0, bwp, 0);
            neutralButton.setMinWidth(minWidth);
            neutralButton.setGravity(Gravity.CENTER);
            ViewUtils.setBackground(neutralButton, params2.neutralBackground);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params2.neutralListener != null)
                        params2.neutralListener.onClick(SimpleDialog.this, DialogInterface.BUTTON_NEUTRAL);
                    else
                        dismiss();
                }
            });
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = buttonBarPaddingPx;
            buttonLayout.addView(neutralButton, layoutParams);
        }
        if (params2.positiveText != null) {
            TextView positiveButton = new TextView(context);
            positiveButton.setTextColor(params2.positiveTextColor);
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, params2.buttonSize);
            positiveButton.setText(params2.positiveText);
            positiveButton.setSingleLine();
            if (params2.buttonTypeface != null)
                positiveButton.setTypeface(params2.buttonTypeface);
            positiveButton.setText(params2.allCaps ? params2.positiveText.toUpperCase() : params2.positiveText);
            positiveButton.setPadding(bwp, 0, bwp, 0);
            positiveButton.setGravity(Gravity.CENTER);
            positiveButton.setMinWidth(minWidth);
            ViewUtils.setBackground(positiveButton, params2.positiveBackground);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (params2.positiveListener != null)
                        params2.positiveListener.onClick(SimpleDialog.this, DialogInterface.BUTTON_POSITIVE);
                    else
                        dismiss();
                }
            });
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.rightMargin = buttonBarPaddingPx;
            buttonLayout.addView(positiveButton, layoutParams);
        }
    }

    /**
     * Adds params.customView itself, with 24dp left, right and bottom margins. ViewGroup.addView
     * throws if that view still has a parent, so one customView can sit in only one dialog's
     * content at a time.
     */
    private void addCustomView(Context context, SimpleDialogParams simpleDialogParams, LinearLayout dialogContent) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 0;
        lp.leftMargin = DimenUtil.dpToPx(context, 24);
        lp.rightMargin = lp.leftMargin;
        lp.bottomMargin = lp.rightMargin;
        dialogContent.addView(simpleDialogParams.customView, lp);
    }

    /**
     * The message uses messageColor2, not the base messageColor, with 1.2x line spacing and the
     * same 24dp margins as the custom view.
     */
    private void addMessage(Context context, SimpleDialogParams simpleDialogParams, LinearLayout dialogContent) {
        TextView messageView = new TextView(context);
        messageView.setTextColor(simpleDialogParams.messageColor2);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, simpleDialogParams.messageSize);
        messageView.setText(simpleDialogParams.message);
        messageView.setLineSpacing(0, 1.2f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 0;
        lp.leftMargin = DimenUtil.dpToPx(context, 24);
        lp.rightMargin = lp.leftMargin;
        lp.bottomMargin = lp.rightMargin;
        dialogContent.addView(messageView, lp);
    }

    @Override
    protected View createContentView(Context context, DialogParams params) {
        // The constructor accepts only SimpleDialogParams, so this cast holds for dialogs built
        // through it.
        SimpleDialogParams simpleDialogParams = (SimpleDialogParams) params;
        LinearLayout dialogContent = new LinearLayout(context);
        dialogContent.setOrientation(LinearLayout.VERTICAL);
        // There is only top padding. Bottom spacing comes from the last child's bottom margin:
        // 24dp after a message or custom view, or 8dp below the button bar.
        dialogContent.setPadding(0, DimenUtil.dpToPx(getContext(), 24), 0, 0);

        if (simpleDialogParams.title != null) {
            addTitle(context, simpleDialogParams, dialogContent);
        }
        if (simpleDialogParams.message != null) {
            addMessage(context, simpleDialogParams, dialogContent);
        }
        if (simpleDialogParams.customView != null) {
            addCustomView(context, simpleDialogParams, dialogContent);
        }
        // The bar is added when any one of the three button texts is set.
        if (simpleDialogParams.negativeText != null || simpleDialogParams.positiveText != null || simpleDialogParams.neutralText != null) {
            addButtons(context, simpleDialogParams, dialogContent);
        }
        return dialogContent;
    }

    /**
     * Single-line title with 24dp side margins and a 20dp gap below it.
     */
    public void addTitle(Context context, SimpleDialogParams simpleDialogParams, LinearLayout dialogContent) {
        TextView titleView = new TextView(context);
        titleView.setTextColor(simpleDialogParams.titleTextColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, simpleDialogParams.titleSize);
        titleView.setText(simpleDialogParams.title);
        if (simpleDialogParams.titleTypeface != null)
            titleView.setTypeface(simpleDialogParams.titleTypeface);
        titleView.setSingleLine();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = 0;
        lp.leftMargin = DimenUtil.dpToPx(context, 24);
        lp.rightMargin = lp.leftMargin;
        lp.bottomMargin = DimenUtil.dpToPx(context, 20);
        dialogContent.addView(titleView, lp);
    }
}
