/*
 * Shows a non-cancelable consent dialog whose message contains one tappable phrase that opens the
 * policy page at the given URL. showDialog builds and shows it and keeps it in a static field so
 * dismissInstance can close it from anywhere; onDismiss clears that field. Pressing agree or
 * refuse dismisses the held dialog, stores the choice through PrivacyPolicyHelper.setAgreed and
 * then calls the listener, and a failure while building or showing reports onRefuse. The window
 * width is set after show from the screen width in inches and the orientation.
 */
package com.prisario.videoeditor.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.moviestudio.R;
import com.prisario.privacy.PrivacyPolicyActivity;

public class PrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {
    /**
     * Most recently shown dialog; set by showDialog and cleared by dismissInstance or onDismiss.
     */
    private static PrivacyPolicyDialog instance;
    private PrivacyPolicyListener listener;
    private String url;

    public PrivacyPolicyDialog(Context context, String url, PrivacyPolicyListener listener) {
        super(context, android.R.style.Theme_Holo_Dialog_NoActionBar);
        this.listener = listener;
        this.url = url;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_privacy_policy, null);
        TextView textView = (TextView) view.findViewById(R.id.privacy_msg);
        textView.setText(buildPrivacyMessage());
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.privacy_agree).setOnClickListener(this);
        view.findViewById(R.id.privacy_refuse).setOnClickListener(this);
        // With back-press and outside-touch dismissal off, only the two buttons or dismissInstance
        // close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
        setOnDismissListener(this);
    }

    public static void dismissInstance() {
        if (instance != null) {
            try {
                instance.dismiss();
                instance = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showDialog(Context context, String url, PrivacyPolicyListener listener) {
        // A null context shows nothing and notifies no one.
        if (context != null) {
            try {
                instance = new PrivacyPolicyDialog(context, url, listener);
                instance.show();
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onRefuse();
                }
            }
        }
    }

    private void applyWindowParams(Window dialogWindow) {
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = getDialogWidth();
        params.height = -2;
        params.horizontalMargin = 0.0f;
        params.dimAmount = 0.5f;
        dialogWindow.setAttributes(params);
        dialogWindow.setBackgroundDrawableResource(R.drawable.appwall_dialog_bg);
    }

    private CharSequence buildPrivacyMessage() {
        String msg = getContext().getString(R.string.privacy_policy_msg);
        SpannableString spannable = new SpannableString(msg);
        ColorClickableSpan clickableSpan = new ColorClickableSpan(-16738680);
        clickableSpan.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // Opens the policy page with a title from resources and the URL given to the
                // constructor.
                PrivacyPolicyActivity.open(PrivacyPolicyDialog.this.getContext(), PrivacyPolicyDialog.this.getContext().getString(R.string.privacy_policy_title), PrivacyPolicyDialog.this.url);
            }
        });
        String subStr = getContext().getString(R.string.privacy_policy_msg_key);
        // lastIndexOf picks the final occurrence when the phrase appears more than once; if it is
        // absent the start is -1, setSpan throws, and showDialog turns that into onRefuse.
        int subStart = msg.lastIndexOf(subStr);
        spannable.setSpan(clickableSpan, subStart, subStr.length() + subStart, 33);
        return spannable;
    }

    /**
     * Estimates the screen width in inches as widthPixels / densityDpi and keeps a fraction of the
     * width that shrinks as the screen widens and is smaller in landscape. Example: 1080 px at 480
     * dpi is 2.25 in, the second band, so portrait gives 1080 × 0.88 = 950 px and landscape 1080 ×
     * 0.68 = 734 px.
     */
    private int getDialogWidth() {
        WindowManager wm = (WindowManager) getContext().getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        float inch = ((float) screenWidth) / ((float) metrics.densityDpi);
        boolean isPortrait = getContext().getResources().getConfiguration().orientation != 2;
        float density = 0.0f;
        // Bands are tested in order with inclusive upper bounds, so exactly 2.0 in takes the first
        // pair.
        if (inch <= 2.0f) {
            density = isPortrait ? 0.9f : 0.7f;
        } else if (inch <= 2.25f) {
            density = isPortrait ? 0.88f : 0.68f;
        } else if (inch <= 3.75f) {
            density = isPortrait ? 0.8f : 0.62f;
        } else if (inch <= 4.8f) {
            density = isPortrait ? 0.7f : 0.6f;
        } else {
            density = isPortrait ? 0.6f : 0.5f;
        }
        // The cast truncates toward zero.
        return (int) (((float) screenWidth) * density);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before storing the choice and calling the listener.
        dismissInstance();
        // A click from any other view id does nothing beyond the dismiss.
        if (v.getId() == R.id.privacy_agree) {
            PrivacyPolicyHelper.setAgreed(getContext(), true);
            if (this.listener != null) {
                this.listener.onAgree();
            }
        } else if (v.getId() == R.id.privacy_refuse) {
            PrivacyPolicyHelper.setAgreed(getContext(), false);
            if (this.listener != null) {
                this.listener.onRefuse();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Keeps the static field from holding a dialog that has closed by any route.
        instance = null;
    }

    @Override
    public void show() {
        // Window attributes are applied after super.show(), and only when a window exists.
        super.show();
        if (getWindow() != null) {
            applyWindowParams(getWindow());
        }
    }
}
