/*
 * Shows the user's stored gallery stickers in a five-column grid and lets them add a new one or
 * pick an existing one. initView attaches the empty view and then calls setupViews. setupViews
 * wires both add paths to SelectPhotoActivity with request code 100, sets up the adapter and
 * starts loadStickerGalleryData. That method queries SQLite on a background executor and posts a
 * StickerListUpdater to the UI thread. Picking a stored sticker first checks that its file still
 * exists, then posts a StickerGalleryEvent on the bus.
 */
package com.prisario.videoeditor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import app.base.core.event.StickerGalleryEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;

import com.prisario.videoeditor.activity.SelectPhotoActivity;
import com.prisario.videoeditor.adapter.StickerGalleryAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.app.library.ToastUtils;
import app.media.util.ExecutorHelper;
import com.media.moviestudio.R;

import java.util.List;

/**
 * Gallery Sticker from phone
 */
public class GalleryStickerFragment extends BaseFragment {
    @BindView(R.id.rc_sticker_gallery)
    EmptyRecyclerView recyclerView;
    @BindView(R.id.iv_add_gallery)
    AppCompatImageView ivAddGallery;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    StickerGalleryAdapter adapter;
    List<StickerGalleryData> galleryList;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gallery_sticker_layout;
    }

    @Override
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        recyclerView.setEmptyView(llEmpty);
        setupViews();
    }

    protected void setupViews() {
        llEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
                // The request goes through the hosting activity, so result code 100 arrives in the
                // activity's onActivityResult, not in this fragment's.
                getActivity().startActivityForResult(intent, 100);
            }
        });

        adapter = new StickerGalleryAdapter(getContext());
        // Five stickers per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new StickerGalleryAdapter.OnStickerGalleryClickListener() {
            @Override
            public void onItemClick(int position, StickerGalleryData data) {
                // Adapter position 0 acts as the add entry rather than a stored sticker, so a tap
                // there opens the photo picker like the empty view does.
                if (position == 0) {
                    //Add gallery record
                    Intent intent = new Intent(getActivity(), SelectPhotoActivity.class);
                    getActivity().startActivityForResult(intent, 100);
                } else {
                    //Change sticker
                    if (!com.prisario.mediasdk.common.utils.FileUtils.isFileExists(data.getPath())) {
                        ToastUtils.showText(getContext(), getString(R.string.file_not_exist));
                        return;
                    }
                    // The chosen entry is broadcast on the event bus, and this fragment does
                    // nothing more with it.
                    BusEvent.getInstance().post(new StickerGalleryEvent(data));

                }
            }
        });
        loadStickerGalleryData();
    }

    public void loadStickerGalleryData() {
        // Database read runs off the main thread; the list is handed to the UI through
        // StickerListUpdater, unless the fragment was detached before the query finished.
        ExecutorHelper.getInstance().execute(() -> {
            // galleryList is written on the executor thread, and the UI-thread StickerListUpdater
            // is queued only after this assignment.
            galleryList = SqliteDataFetchHelper.getStickerGalleryList(true);
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(new StickerListUpdater(this));
            }
        });

    }

}
