/*
 * Pages a fixed list of fragments with tab titles through FragmentPagerAdapter. Once created, each
 * fragment instance is kept, and only its view is detached.
 */
package com.prisario.videoeditor.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class VideoTrimViewPagerAdapter extends FragmentPagerAdapter
{
    private List<Fragment> fragments = null;
    private String[] titles;

    public VideoTrimViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentItems, String[] titles)
    {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragmentItems;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int i)
    {
        // Past the end, falls back to fragment 0.
        return i < fragments.size() ? fragments.get(i) : fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // When titles is non-empty, the position indexes it directly.
        return titles != null && titles.length > 0 ? titles[position] : null;
    }
}
