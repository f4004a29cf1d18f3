package app.view.callback;

import android.view.View;

import app.ui.guide.newbie.core.GuideController;

/**
 * Attaches a view to the guide controller that owns it.
 */
public interface ViewBinder {

    /**
     * 绑定view。
     * @param view 想要绑定的view。
     * @param guide 引导控制器
     */
    void bind(View view, GuideController guide);
}
