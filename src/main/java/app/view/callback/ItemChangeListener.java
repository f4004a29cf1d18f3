/*
 * Callback told when a GuideController is added or removed.
 */
package app.view.callback;

import app.ui.guide.newbie.core.GuideController;

public interface ItemChangeListener {

    void onItemRemoved(GuideController guide);

    void onItemAdded(GuideController guide);
}
