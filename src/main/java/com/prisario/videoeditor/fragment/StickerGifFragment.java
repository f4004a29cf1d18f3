/*
 * Shows the stickers of one sticker pack in a four-column grid and lets the user download the
 * pack. newInstance stores the pack and a drawable id in the arguments; setupViews reads them,
 * wires the grid, the download button and sticker clicks, then calls loadLocalStickers. Downloads
 * go through DownloadManager, whose callbacks drive the button's state, and a successful download
 * is copied into a gif folder before the grid is reloaded. Picking a sticker posts a StickerEvent
 * with its file path.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import event.bus.core.model.StickerEvent;
import app.event.bus.BusEvent;

import com.prisario.mediasdk.common.utils.ObjectUtils;
import com.prisario.videoeditor.adapter.StickerDownloadAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.model.download.DownloadListener;
import com.prisario.videoeditor.model.download.DownloadManager;
import com.prisario.videoeditor.utils.FileCopyUtils;
import com.prisario.videoeditor.view.recyclerview.EmptyRecyclerView;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerGifFragment extends BaseFragment {

    /**
     * The id is a drawable resource used as the download icon's background; setupViews reads both
     * values without checks, so both must be set.
     */
    public static StickerGifFragment newInstance(StickerGifEntity stickerEntity,int id) {
        StickerGifFragment fragment = new StickerGifFragment();
        Bundle args = new Bundle();
        args.putSerializable("param", stickerEntity);
        args.putInt("param1", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sticker_gif_layout;
    }

    @Override
    protected void initView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        setupViews();
    }

    @BindView(R.id.history_sticker_recycler)
    EmptyRecyclerView mHistoryStickerRecycler;

    @BindView(R.id.fl_download)
    LinearLayout flDownload;

    @BindView(R.id.bp_download)
    ButtonProgressView downloadProgressView;

    @BindView(R.id.iv_download)
    AppCompatImageView ivDownload;

    private StickerDownloadAdapter stickerAdapter;
    private StickerGifEntity entity;

    private GridLayoutManager gridLayoutManager;

    protected void setupViews() {
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        entity = (StickerGifEntity) getArguments().getSerializable("param");
        int downloadBg = getArguments().getInt("param1");
        ivDownload.setBackgroundResource(downloadBg);
        gridLayoutManager =
                new GridLayoutManager(getContext(), 4);
        mHistoryStickerRecycler.setLayoutManager(gridLayoutManager);
        stickerAdapter = new StickerDownloadAdapter(getContext());
        mHistoryStickerRecycler.setAdapter(stickerAdapter);
        // The download panel serves as the grid's empty view.
        mHistoryStickerRecycler.setEmptyView(flDownload);
        downloadProgressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.download(entity.getUrl(), new DownloadListener() {
                    @Override
                    public void onDownloadProgress(String path, long currentByte,
                            long totalByte) {
                        // unbind can set these views to null before the download ends, hence the
                        // null check in every callback.
                        if (downloadProgressView != null) {
                            downloadProgressView.setState(2);
                            // Percent of bytes received; e.g. 512 of 2048 bytes gives 51200 /
                            // 2048f = 25.0. The float cast keeps fractions, and a totalByte of 0
                            // gives infinity or NaN instead of throwing.
                            float percentage = currentByte * 100 / (float) totalByte;
                            downloadProgressView.setProgress(percentage);
                        }
                    }

                    @Override
                    public void onDownloadStart(String path) {
                        if (downloadProgressView != null) {
                            downloadProgressView.setState(2);
                            downloadProgressView.setProgress(0);
                        }
                    }

                    @Override
                    public void onDownloadComplete(String path, boolean success) {
                        // On success the saved file is copied into the gif folder under
                        // DownloadManager.saveDir; a failed download only sets the button back to
                        // state 0.
                        if (success) {
                            try {
                                String catchPath =
                                        DownloadManager.saveDir + File.separator + "gif";
                                // A copy failure is logged and resets the button to idle; the
                                // list is not reloaded.
                                FileCopyUtils.copy(DownloadManager.getSavePath(entity.getUrl()), catchPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (downloadProgressView != null) {
                                    downloadProgressView.setState(0);
                                }
                                return;
                            }
                            // State 3 and the reload follow only when the copy did not throw.
                            if (downloadProgressView != null) {
                                downloadProgressView.setState(3);
                            }
                            loadLocalStickers();
                        } else {

                            if (downloadProgressView != null) {
                                downloadProgressView.setState(0);
                            }
                        }
                    }
                });
            }
        });
        stickerAdapter.setOnStickerClickListener(
                new StickerDownloadAdapter.OnStickerClickListener() {
                    @Override
                    public void onStickerSelected(String path) {
                        // Each sticker path is posted with the fixed arguments true, 0 and false.
                        BusEvent.getInstance()
                                .post(new StickerEvent(path, true, 0, false));
                    }
                });
        // Fills the grid right away when the pack was downloaded earlier.
        loadLocalStickers();
    }


    /**
     * Reloads only when DownloadManager reports status 3 for the pack URL; every entry in the
     * pack's local folder then becomes a full path, e.g. folder dir and entry a.gif give
     * dir/a.gif, in the unspecified order File.list returns. A missing, unreadable or empty folder
     * leaves the adapter unchanged, as does a null or empty entity.
     */
    public void loadLocalStickers() {
        if (ObjectUtils.isNullOrEmpty(entity)) {
            return;
        }
        int state = DownloadManager.getStatus(entity.getUrl());
        boolean isDownLoaded = state == 3;
        if (isDownLoaded) {
            String localPath = entity.getLocalPath();
            File stickerDirFile = new File(localPath);
            String[] stickerArray = stickerDirFile.list();
            if (ObjectUtils.isNullOrEmpty(stickerArray)) {
                return;
            }
            List<String> list = new ArrayList<>();
            for (String sticker : stickerArray) {
                list.add(localPath + File.separator + sticker);
            }
            stickerAdapter.setStickers(list);
        }
    }

}
