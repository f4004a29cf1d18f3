/*
 * Draws a drawable divider after the children of a RecyclerView and reserves room for it in the
 * layout. getItemOffsets adds the divider's intrinsic height (VERTICAL) or width (otherwise) after
 * every adapter position except the last. onDraw then paints the divider into that gap for each
 * attached child, using the child's current edge plus its margin. Both steps read the same divider
 * and orientation fields.
 */
package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.media.moviestudio.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {



    /**
     * Theme attribute list passed to obtainStyledAttributes in the constructor; the divider itself
     * comes from a drawable resource, not from this attribute.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };


    private Drawable divider;


    private int orientation;


    public DividerItemDecoration(Context context, int orientation) {

        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);

        // The drawable's intrinsic width and height set both the reserved gap and the painted
        // thickness.
        divider = context.getResources().getDrawable(R.drawable.divider_color_alpha_10);

        styledAttributes.recycle();
        // Any value other than HORIZONTAL or VERTICAL throws IllegalArgumentException here, so a
        // bad orientation fails at construction.
        setOrientation(orientation);
    }

    /**
     * 绘制横向 item 分割线
     */
    public void drawHorizontal(Canvas canvas, RecyclerView parent) {

        // Every horizontal-mode divider spans the same height, from the top padding down to the
        // height minus the bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            // The cast requires RecyclerView.LayoutParams, which RecyclerView gives to its
            // children.
            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Example: a child with right 300 and rightMargin 8, and a divider 2 wide, paints x
            // from 308 to 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();

            divider.setBounds(left, top, right, bottom);

            divider.draw(canvas);
        }
    }

    /**
     * 绘制纵向 item 分割线
     */
    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();

        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            RecyclerView v = new RecyclerView(parent.getContext());

            final ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();


            // Example: a child with bottom 400 and bottomMargin 0, and a divider 1 high, paints y
            // from 400 to 401.
            final int top = child.getBottom() + params.bottomMargin;

            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);

            divider.draw(canvas);
        }
    }

    /**
     * 由于Divider也有长宽高
     * 每一个Item需要一个. 那么就会做偏移
     * 我们可以利用这个偏移画出分割线
     *
     * @param outRect 分割线绘制范围
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {

        // The last position reserves no space. Every other item reserves the divider's intrinsic size
        // after itself: at the bottom in VERTICAL mode, at the right otherwise.
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            return;
        }

        if (orientation == RecyclerView.VERTICAL) {

            outRect.set(0, 0, 0, divider.getIntrinsicHeight());

        } else {

            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent) {
        // RecyclerView's default four-argument onDraw forwards to this form, and the dividers are
        // painted beneath the item views.
        if (orientation == RecyclerView.VERTICAL) {

            drawVertical(canvas, parent);

        } else {

            drawHorizontal(canvas, parent);
        }
    }

    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {

            throw new IllegalArgumentException("invalid orientation");
        }

        this.orientation = orientation;
    }
}
