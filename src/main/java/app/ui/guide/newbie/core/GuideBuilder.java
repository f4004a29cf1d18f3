/*
 * Fluent builder: pages and the label accumulate in call order, and show creates a GuideController
 * from the fragment's current activity and starts it. The controller is returned so the caller can
 * dismiss the guide.
 */
package app.ui.guide.newbie.core;

import androidx.fragment.app.Fragment;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the pages of a guide and its label, which makes the guide show only once.
 */
public class GuideBuilder {
    private final Fragment fragment;
    private final List<GuidePage> pages = new ArrayList<>();
    private String label;

    public GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public GuideBuilder addPage(GuidePage page) {
        pages.add(page);
        return this;
    }

    /**
     * If the fragment is not attached, its activity is null and the controller then shows nothing.
     */
    public GuideController show() {
        GuideController controller = new GuideController(fragment.getActivity(), label, pages);
        controller.show();
        return controller;
    }
}
