/*
 * Finds a child view's rectangle in a parent view's coordinates. It walks up the view tree from
 * the child, adding each level's hit-rect offset, until it reaches the parent or the activity's
 * decor view.
 */
package app.view.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewRectUtil {

    public static Rect getRelativeRect(View parent, View child) {
        if (child == null || parent == null) {
            throw new IllegalArgumentException("parent and child can not be null .");
        }
        Activity activity = null;
        // 设置的View可能是Activity的Content区域，也可能是DecorView(Window范围)
        Context context = child.getContext();
        // decorView stays null when the child's context is not an Activity. In that case only
        // reaching the parent, or running out of ancestors, ends the loop.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        View decorView = null;
        if (activity != null) {
            decorView = activity.getWindow().getDecorView();
        }

        Rect result = new Rect();
        Rect tmpRect = new Rect();
        //相等则无差别
        if (child == parent) {
            child.getHitRect(result);
            return result;
        }

        View tempView = child;
        // If the parent is not an ancestor of the child, the loop stops at the decor view, and the
        // result is relative to the window.
        while (tempView != decorView && tempView != parent) {
            tempView.getHitRect(tmpRect);// 计算Rect数据
            // The fragment wrapper layout's offset is skipped; every other level's offset is
            // added.
            if (!tempView.getClass().getSimpleName().equals("NoSaveStateFrameLayout")) {
                result.left += tmpRect.left;
                result.top += tmpRect.top;
            }
            tempView = (View) tempView.getParent();// 向上遍历父控件
            // A null ancestor, reached before the parent or the decor view, means the child is not
            // attached to the window.
            if (tempView == null) {
                throw new IllegalArgumentException("the view is not showing in the window!");
            }
            // The ViewPager's direct child is stepped over, so its offset is not added. The
            // pager's own offset is added on the next pass.
            if (tempView.getParent() != null && tempView.getParent() instanceof ViewPager) {
                tempView = (View) tempView.getParent();
            }
        }
        // Size comes from the measured width and height, so it is only valid after measuring. For
        // example, a hit left of 10 inside a view at left 20 gives left 30, and a width of 100
        // then gives right 130.
        result.right = result.left + child.getMeasuredWidth();
        //child.getMeasuredHeight() 就是View的实际高度
        result.bottom = result.top + child.getMeasuredHeight();
        return result;
    }
}
