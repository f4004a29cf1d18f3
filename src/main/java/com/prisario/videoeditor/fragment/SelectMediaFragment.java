/*
 * Presents media selection as three tabs (all media, photos and videos) over a pager whose pages
 * are created in loadData. Each tab change is posted as a TabSelectEvent that carries the tab
 * index. The getters return the photo and video pages, and return null until loadData has run.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.event.bus.BusEvent;
import app.media.core.event.TabSelectEvent;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class SelectMediaFragment extends BaseFragment{

    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    private AllMediaFragment allMediaFragment;
    private PhotoFragment photoFragment;
    private VideoFragment videoFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.selecte_media_fragment_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        allMediaFragment = new AllMediaFragment();
        photoFragment = new PhotoFragment();
        videoFragment = new VideoFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(allMediaFragment);
        fragments.add(photoFragment);
        fragments.add(videoFragment);
        String[] tabTitles = new String[]{getResources().getString(R.string.all) ,
                getResources().getString(R.string.photo),
                getResources().getString(R.string.video)};
        // The pages go to the activity's fragment manager rather than this fragment's child
        // manager. Titles are matched to pages by position, in the same order as fragments.
        TitlePagerViewAdapter pagerViewAdapter = new TitlePagerViewAdapter(getActivity().getSupportFragmentManager() ,fragments , tabTitles);
        mViewPager.setAdapter(pagerViewAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Index 0 is all media, 1 is photos and 2 is videos, matching the page order
                // above.
                BusEvent.getInstance().post(new TabSelectEvent(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public PhotoFragment getPhotoFragment(){
        return photoFragment;
    }

    public VideoFragment getVideoFragment(){
        return videoFragment;
    }
}
