/*
 * Supplies a fixed list of gift fragments to a ViewPager, and only the current page is resumed.
 * Page titles come from the titles list, or from each fragment's simple class name when that list
 * is null.
 */
package com.prisario.appwall.display;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GiftPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private List<FragmentGiftBase> fragments;

    public GiftPagerAdapter(FragmentManager fragmentManager, List<FragmentGiftBase> fragments, List<String> titles) {
        super(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return this.fragments == null ? 0 : this.fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // When the titles list is not null, it must have an entry for every fragment index.
        // Otherwise get throws IndexOutOfBoundsException.
        return this.titles == null ? this.fragments.get(i).getClass().getSimpleName() : (CharSequence) this.titles.get(i);
    }
}
