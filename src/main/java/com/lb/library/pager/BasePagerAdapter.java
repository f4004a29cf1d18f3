/*
 * ViewPager asks instantiateItem for a page and gets back a ViewHolder as that page's key;
 * destroyItem and isViewFromObject match the key to its itemView. On notifyDataSetChanged,
 * getItemPosition decides for each holder whether ViewPager keeps it or destroys and re-creates
 * it.
 */
package com.lb.library.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * A PagerAdapter whose pages are view holders: subclasses create and bind holders, and say when a
 * page's content changed so notifyDataSetChanged rebuilds it.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract ViewHolder createViewHolder(ViewGroup parent, int viewType);

    public abstract void bindViewHolder(ViewHolder holder);

    public abstract boolean isChanged(ViewHolder holder);

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The view type is always 0. The position is set before binding so that bindViewHolder can
        // read it through getPosition.
        ViewHolder holder = createViewHolder(container, 0);
        holder.position = position;
        bindViewHolder(holder);
        container.addView(holder.itemView);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(((ViewHolder) object).itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((ViewHolder) object).itemView == view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        ViewHolder holder = (ViewHolder) object;
        // POSITION_NONE makes ViewPager rebuild the page. Example: if the count drops from 5 to 3,
        // the holder at 4 is dropped even when isChanged is false.
        return holder.position >= getCount() || isChanged(holder) ? POSITION_NONE : POSITION_UNCHANGED;
    }

    public static class ViewHolder {
        public final View itemView;
        int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getPosition() {
            return position;
        }
    }
}
