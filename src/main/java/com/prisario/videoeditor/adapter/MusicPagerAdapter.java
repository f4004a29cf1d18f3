/*
 * Supplies ViewPager pages from a fragment list and their tab titles from a parallel title list,
 * matched by index.
 */
package com.prisario.videoeditor.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.prisario.videoeditor.base.BaseFragment;

import java.util.List;

public class MusicPagerAdapter extends FragmentPagerAdapter {


    private List<BaseFragment> fragments;
    private List<String> titles;

    public MusicPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, List<String> titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }

    @Override
    public int getCount() {
        // A null fragment list counts as no pages.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public BaseFragment getItem(int i) {
        return fragments.get(i);
    }

    /**
     * The tag FragmentPagerAdapter gives the page fragment at position in the pager viewId.
     */
    public String getFragmentTag(int viewId, int position) {
        return "android:switcher:" + viewId + ":" + getItemId(position);
    }

    /**
     * 重载getPageTitle方法，就可以在渲染ViewPager的时候界面上显示的是你定义好的文字。
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles, the tab shows the page fragment's full class name; with titles, an entry
        // must exist at each page index.
        return titles == null ? fragments.get(position).getClass().getName() : titles.get(position);
    }
}
