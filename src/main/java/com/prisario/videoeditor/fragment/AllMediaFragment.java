/*
 * Lists the media sets held by MediaDataManager in a vertical list, and posts a
 * MediaSetSelectEvent carrying the tapped set. initData takes the list, initView sets the layout
 * manager, and loadData attaches the adapter. When the manager has no sets, the list is hidden and
 * a no-data tip is shown instead.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.BusEvent;
import app.core.common.event.MediaSetSelectEvent;

import app.media.MediaDataManager;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.AllMediaRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaSet;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class AllMediaFragment extends BaseFragment {
    @BindView(R.id.fragment_recycler)
    RecyclerView mFragmentRecycler;
    @BindView(R.id.no_data_tip)
    TextView mNoDataTip;
    private AllMediaRecyclerAdapter adapter;
    private List<MediaSet> mediaSets = new ArrayList<>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Keeps the manager's list itself, so item clicks index into the same list the adapter
        // shows.
        mediaSets = MediaDataManager.getInstance().getMediaSets();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_all_media;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mFragmentRecycler.setLayoutManager(layoutManager);
    }

    @Override
    protected void loadData() {
        // The raw cast requires the manager's list to be an ArrayList; any other List type fails
        // here with a ClassCastException.
        adapter = new AllMediaRecyclerAdapter(getContext(), (ArrayList) mediaSets);
        adapter.setOnItemClickListener(new AllMediaRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MediaSet mediaSet = mediaSets.get(position);
                BusEvent.getInstance().post(new MediaSetSelectEvent(mediaSet));
            }
        });
        if (mFragmentRecycler != null) {
            mFragmentRecycler.setAdapter(adapter);
        }
        // The manager is checked again rather than the local list, so a null or empty result hides
        // the recycler and shows the tip.
        if (MediaDataManager.getInstance().getMediaSets() == null || MediaDataManager.getInstance().getMediaSets().isEmpty()) {
            mFragmentRecycler.setVisibility(View.GONE);
            mNoDataTip.setVisibility(View.VISIBLE);
        }
    }

    public void onVisible() {
    }

    /**
     * Only the visible case is handled, and onVisible is empty, so this has no effect for now.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onVisible();
        }
    }
}
