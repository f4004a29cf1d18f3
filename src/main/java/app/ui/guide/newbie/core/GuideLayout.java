/*
 * Builds its cut-out rectangles once, in the constructor, from the highlighted views' positions at
 * that moment, so a page reflects the layout as it was when shown. The rects list stays
 * index-aligned with page.getHighLights(), and onTouchEvent relies on that to map a hit rectangle
 * back to its item. Closing goes through GuideController.showNext, which removes this view and
 * adds the next page's layout.
 */
package app.ui.guide.newbie.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.view.util.ViewRectUtil;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.RelativeGuide;

import java.util.ArrayList;
import java.util.List;

/**
 * One guide page on screen: the background colour over the whole window with each highlighted
 * view's rectangle cut out, and each highlight's guide layout beside it. It takes every touch: a
 * tap in a highlight goes to that highlight's click listener, and elsewhere closes the page when
 * the page is cancelable everywhere.
 */
class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final GuideController controller;
    private final List<Rect> rects = new ArrayList<>();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Activity activity, GuidePage page, GuideController controller) {
        super(activity);
        this.page = page;
        this.controller = controller;
        // FrameLayout skips onDraw by default; this flag turns it back on so the background and
        // its holes are painted.
        setWillNotDraw(false);
        // The CLEAR mode needs a software layer so cleared pixels become transparent and show the
        // window underneath, rather than black on a hardware canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        View decor = activity.getWindow().getDecorView();
        for (GuidePage.Item item : page.getHighLights()) {
            // A highlight whose view is missing cuts out nothing.
            Rect rect = item.view == null ? new Rect() : ViewRectUtil.getRelativeRect(decor, item.view);
            rects.add(rect);
            RelativeGuide guide = item.options == null ? null : item.options.relativeGuide;
            if (guide != null) {
                // Inflated against this layout to get fitting layout params but not attached,
                // since addView attaches it with the computed position.
                View view = LayoutInflater.from(activity).inflate(guide.layout, this, false);
                addView(view, placeBeside(rect, guide, decor));
            }
        }
    }

    /**
     * Positions a guide layout next to the highlight using gravity and margins within this
     * full-window frame. Example for TOP: window height 1920, rect.top 800 and padding 20 give
     * bottomMargin 1140, so the guide's bottom edge lands at 780, 20 pixels above the highlight.
     * LEFT does the same horizontally from the right edge; RIGHT and any other gravity keep the
     * default top-left anchoring, beside or below the rect.
     */
    private LayoutParams placeBeside(Rect rect, RelativeGuide guide, View decor) {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switch (guide.gravity) {
            case Gravity.TOP:
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.bottomMargin = decor.getHeight() - rect.top + guide.padding;
                lp.leftMargin = rect.left;
                break;
            case Gravity.LEFT:
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.rightMargin = decor.getWidth() - rect.left + guide.padding;
                lp.topMargin = rect.top;
                break;
            case Gravity.RIGHT:
                lp.leftMargin = rect.right + guide.padding;
                lp.topMargin = rect.top;
                break;
            default:
                lp.topMargin = rect.bottom + guide.padding;
                lp.leftMargin = rect.left;
        }
        return lp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(page.getBackgroundColor());
        for (Rect rect : rects) {
            canvas.drawRect(rect, clearPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lifting finger acts. Returning true for every event, including the down, keeps
        // the whole gesture here and away from the views under the guide.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < rects.size(); i++) {
                GuidePage.Item item = page.getHighLights().get(i);
                if (rects.get(i).contains((int) event.getX(), (int) event.getY())
                        && item.options != null && item.options.onClickListener != null) {
                    item.options.onClickListener.onClick(item.view);
                    return true;
                }
            }
            if (page.isEverywhereCancelable()) {
                controller.showNext();
            }
        }
        return true;
    }
}
