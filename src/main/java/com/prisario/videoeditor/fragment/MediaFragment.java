/*
 * Shows device media in a four-column grid split into sections, using the folder paths and the
 * items grouped by path that the MediaDataManager singleton holds.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaDataManager;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.MediaRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.media.moviestudio.R;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

public class MediaFragment extends BaseFragment {
    @BindView(R.id.media_recycler)
    RecyclerView mMediaRecycler;
    private MediaRecyclerAdapter mediaAdapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_layout;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        // Each call builds a new layout manager and adapter from the current MediaDataManager
        // data, so a reload reflects any change there.
        gridLayoutManager = new GridLayoutManager(getContext(), 4);
        mediaAdapter = new MediaRecyclerAdapter(getContext(), MediaDataManager.getInstance().getFolderPaths(),
                MediaDataManager.getInstance().getItemsByPath());

        // The span lookup asks the sectioned adapter which positions are headers, so those rows
        // span all four columns while media items take one column each.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(mediaAdapter, gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(lookup);
        mMediaRecycler.setLayoutManager(gridLayoutManager);
        mMediaRecycler.setAdapter(mediaAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
