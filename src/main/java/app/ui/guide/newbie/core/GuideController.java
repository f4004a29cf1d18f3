package app.ui.guide.newbie.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.List;

/**
 * Shows a guide's pages one after another over the activity's decor view. A labelled guide is
 * recorded when it shows, and is not shown again for that label.
 */
public class GuideController {
    private static final String PREFS = "newbie_guide";
    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private GuideLayout current;
    private int index;

    GuideController(Activity activity, String label, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        this.pages = pages;
    }

    void show() {
        if (activity == null || pages.isEmpty()) {
            return;
        }
        if (label != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(label, false)) {
                return;
            }
            prefs.edit().putBoolean(label, true).apply();
        }
        showPage(0);
    }

    private void showPage(int index) {
        this.index = index;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        current = new GuideLayout(activity, pages.get(index), this);
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Closes the current page and shows the next one, if any.
     */
    void showNext() {
        dismiss();
        if (index + 1 < pages.size()) {
            showPage(index + 1);
        }
    }

    /**
     * Removes the page on screen; the guide ends.
     */
    public void dismiss() {
        if (current != null && current.getParent() != null) {
            ((ViewGroup) current.getParent()).removeView(current);
        }
        current = null;
    }
}
