/*
 * Shows a grid of stickers, five per row, built from a list of sticker ids that the host passes in
 * through setStickerIds. Tapping a sticker posts a StickerSelectEvent on the app event bus with
 * that sticker's id.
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

/**
 * 此类描述的是：历史记录贴纸
 */
public class AddStickerFragment extends BaseFragment {
    @BindView(R.id.history_sticker_recycler)
    RecyclerView mHistoryStickerRecycler;
    private StickerAdapter adapter;
    /**
     * Holds the sticker ids shown in the grid; the click listener reads this field at tap time, so
     * a tapped position maps to an entry of the current list.
     */
    private List<Integer> stickerIds = new ArrayList<>();
    private GridLayoutManager layoutManager;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * A null list is ignored; any other list is stored as given, not copied, and the grid is
     * rebuilt at once.
     */
    public void setStickerIds(List<Integer> ids) {
        if (ids != null) {
            stickerIds = ids;
            loadData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_sticker_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        layoutManager = new GridLayoutManager(getContext(), 5);
        // If the recycler is not bound yet, nothing is shown; a later call to loadData or
        // setStickerIds must rebuild the grid.
        if (mHistoryStickerRecycler != null) {
            mHistoryStickerRecycler.setLayoutManager(layoutManager);
            adapter = new StickerAdapter(getContext(), stickerIds);
            mHistoryStickerRecycler.setAdapter(adapter);
            adapter.setOnStickerClickListener(new StickerAdapter.OnStickerClickListener() {
                @Override
                public void onStickerClick(int position) {
                    BusEvent.getInstance().post(new StickerSelectEvent(stickerIds.get(position)));
                }
            });
        }
    }
}
