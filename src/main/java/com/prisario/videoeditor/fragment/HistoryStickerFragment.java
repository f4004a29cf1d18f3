/*
 * Shows a five-column grid of sticker ids and posts a StickerSelectEvent with the tapped id on the
 * event bus. setStickerIds replaces the list and rebuilds the grid at once.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.BusEvent;
import app.core.common.event.StickerSelectEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.StickerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryStickerFragment extends BaseFragment {
    /**
     * Starts empty so loadData can build a grid before any ids are set.
     */
    private List<Integer> stickerIds = new ArrayList<>();
    @BindView(R.id.history_sticker_recycler)
    RecyclerView mHistoryStickerRecycler;
    private StickerAdapter adapter;
    private GridLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_sticker_layout;
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView() {

    }

    public void setStickerIds(List<Integer> stickerIds) {
        // Null is ignored, leaving the current list and grid unchanged. Otherwise the caller's
        // list is kept by reference and the grid is rebuilt, which needs the view bound.
        if (stickerIds != null) {
            this.stickerIds = stickerIds;
            loadData();
        }
    }

    @Override
    protected void loadData() {
        layoutManager = new GridLayoutManager(getContext(), 5);
        mHistoryStickerRecycler.setLayoutManager(layoutManager);
        adapter = new StickerAdapter(getContext(), stickerIds);

        mHistoryStickerRecycler.setAdapter(adapter);

        adapter.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
            @Override
            public void onStickerClick(int position) {
                // Reads the id from the current list at tap time; for example, a tap on position 7
                // of twelve ids posts the eighth id.
                BusEvent.getInstance().post(new StickerSelectEvent(stickerIds.get(position)));
            }
        });
    }
}
