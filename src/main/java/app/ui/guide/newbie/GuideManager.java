package app.ui.guide.newbie;

import androidx.fragment.app.Fragment;

import app.ui.guide.newbie.core.GuideBuilder;

/**
 * Entry point of the newbie guide: a guide built for a fragment shows over its activity's window.
 */
public class GuideManager {

    public static GuideBuilder with(Fragment fragment) {
        return new GuideBuilder(fragment);
    }
}
