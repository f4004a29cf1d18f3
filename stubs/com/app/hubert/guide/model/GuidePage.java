// Stand-in for com.app.hubert.guide.model.GuidePage (the NewbieGuide overlay library): one page of a
// guide, its highlighted views (cut out as rectangles), background colour and whether a touch anywhere closes it.
package com.app.hubert.guide.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<Item> highLights = new ArrayList<>();
    private int backgroundColor = 0xb2000000;
    private boolean everywhereCancelable;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(View view, HighLight.Shape shape, HighlightOptions options) {
        highLights.add(new Item(view, options));
        return this;
    }

    public GuidePage setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean cancelable) {
        everywhereCancelable = cancelable;
        return this;
    }

    public List<Item> getHighLights() {
        return highLights;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }

    public static class Item {
        public final View view;
        public final HighlightOptions options;

        Item(View view, HighlightOptions options) {
            this.view = view;
            this.options = options;
        }
    }
}
