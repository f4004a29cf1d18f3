/*
 * Presents media selection as three tabs (albums, photos and videos; newInstance can leave out the
 * albums or the videos) over a pager whose pages are created in loadData. Each tab change is
 * posted as a TabSelectEvent that carries the tab index. The getters return the photo and video
 * pages, and return null until loadData has run.
 */
package com.prisario.videoeditor.fragment;

import android.net.Uri;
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

    /**
     * showAlbums adds the album tab in front of the photo tab; photoOnly leaves out the video tab.
     */
    public static SelectMediaFragment newInstance(boolean showAlbums, boolean photoOnly) {
        SelectMediaFragment fragment = new SelectMediaFragment();
        Bundle args = new Bundle();
        args.putBoolean("show_albums", showAlbums);
        args.putBoolean("photo_only", photoOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Without arguments all three tabs are shown.
        Bundle args = getArguments();
        List<Fragment> fragments = new ArrayList<>();
        List<String> tabTitles = new ArrayList<>();
        if (args == null || args.getBoolean("show_albums")) {
            allMediaFragment = new AllMediaFragment();
            fragments.add(allMediaFragment);
            tabTitles.add(getResources().getString(R.string.all));
        }
        photoFragment = new PhotoFragment();
        fragments.add(photoFragment);
        tabTitles.add(getResources().getString(R.string.photo));
        if (args == null || !args.getBoolean("photo_only")) {
            videoFragment = new VideoFragment();
            fragments.add(videoFragment);
            tabTitles.add(getResources().getString(R.string.video));
        }
        // The pages go to the activity's fragment manager rather than this fragment's child
        // manager. Titles are matched to pages by position, in the same order as fragments.
        TitlePagerViewAdapter pagerViewAdapter = new TitlePagerViewAdapter(getActivity().getSupportFragmentManager() ,fragments , tabTitles.toArray(new String[0]));
        mViewPager.setAdapter(pagerViewAdapter);
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The index follows the page order above: with all tabs, 0 is albums, 1 photos
                // and 2 videos.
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

    /**
     * The device's media changed: the photo and video pages that are already shown read
     * MediaDataManager's lists again.
     */
    public void onMediaNotify(Uri uri) {
        if (photoFragment != null && photoFragment.getView() != null) {
            photoFragment.loadData();
        }
        if (videoFragment != null && videoFragment.getView() != null) {
            videoFragment.loadData();
        }
    }

    public PhotoFragment getPhotoFragment(){
        return photoFragment;
    }

    public VideoFragment getVideoFragment(){
        return videoFragment;
    }
}
