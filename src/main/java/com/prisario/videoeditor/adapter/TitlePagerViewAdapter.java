/*
 * Pages a fixed list of fragments with matching tab titles through FragmentStatePagerAdapter.
 * destroyItem has an empty body, and instantiateItem only delegates to the parent.
 */
package com.prisario.videoeditor.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TitlePagerViewAdapter extends FragmentStatePagerAdapter
{
    private List<Fragment> fragments = null;
    private String[] titles;

    public TitlePagerViewAdapter(FragmentManager fragmentManager, List<Fragment> fragmentItems, String[] titles)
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
        // An index past the end falls back to the first fragment; for example, index 5 on a
        // three-fragment list returns fragment 0.
        return i < fragments.size() ? fragments.get(i) : fragments.get(0);
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // A missing titles array, or a position beyond its length, gives a null title instead of
        // an exception.
        if (titles != null && position < titles.length)
        {
            return titles[position];
        } else
        {
            return null;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        // Does not call super, so pages are never removed
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        return super.instantiateItem(container, position);
    }
}
