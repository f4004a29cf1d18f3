/*
 * Shows one album's media as a date-sectioned, four-column grid and turns taps into app-wide
 * signals. initData looks in MediaDataManager's list for the MediaSet whose bucketId matches the
 * saved "MediaSet" value. loadData then builds the sections, keeping only images if photoOnly is
 * set, and wires a MediaRecyclerAdapter whose callbacks post bus events or send a broadcast.
 * loadData does nothing while no set has been found, so initData has to run first.
 */
package com.prisario.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaDataManager;

import app.event.bus.BusEvent;
import app.media.core.event.MediaRefreshEvent;
import app.media.core.event.MediaSelectEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.MediaRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaSet;
import com.media.moviestudio.R;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows the media of one bucket in a four-column grid. The bucket is found again by its bucketId
 * from its arguments (newInstance), so it comes back only if that bucket is still in
 * MediaDataManager's list.
 */
public class SelectMediaFromDirFragment extends BaseFragment {

    /**
     * Filled by SelectMediaFromDirFragment_ViewBinding; it is null before binding and after
     * unbind, which is why setRecyclerFrozen checks it.
     */
    @BindView(R.id.recycler_photo)
    RecyclerView mRecyclerPhoto;

    private int bucketId;
    private boolean photoOnly;
    /**
     * Album chosen in initData; while it is null, loadData returns without setting up the grid.
     */
    private MediaSet selectedSet;
    private MediaRecyclerAdapter mediaAdapter;

    /**
     * The album with this bucketId, read back under "MediaSet"; photoOnly leaves its videos out.
     */
    public static SelectMediaFromDirFragment newInstance(int bucketId, boolean photoOnly) {
        SelectMediaFromDirFragment fragment = new SelectMediaFromDirFragment();
        Bundle args = new Bundle();
        args.putInt("MediaSet", bucketId);
        args.putBoolean("photo_only", photoOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_media_from_dir_layout;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both keys are read from the saved-state bundle, under the same names newInstance writes
        // into the arguments.
        if (savedInstanceState != null) {
            bucketId = savedInstanceState.getInt("MediaSet");
            photoOnly = savedInstanceState.getBoolean("photo_only");
            List<MediaSet> setList = MediaDataManager.getInstance().getMediaSets();
            if (setList != null) {
                // The loop has no break, so if two sets share the bucketId the last one wins; a
                // null list or no match leaves selectedSet null.
                for (MediaSet set : setList) {
                    if (set.bucketId == bucketId) {
                        selectedSet = set;
                    }
                }
            }
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        if (selectedSet == null)
            return;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        ArrayList<String> dates = selectedSet.childDates;
        HashMap<String, ArrayList<MediaItem>> sections = selectedSet.mSpliteList;
        // Example: a date holding two videos and one image keeps a one-image section. Dates keep
        // their childDates order. Without photoOnly, the set's own lists go to the adapter
        // unchanged.
        if (photoOnly) {
            // Dates left without a photo get no header.
            dates = new ArrayList<>();
            sections = new HashMap<>();
            for (String date : selectedSet.childDates) {
                ArrayList<MediaItem> photos = new ArrayList<>();
                // Every date in childDates is expected to have an entry in mSpliteList, since the
                // result of get is iterated directly.
                for (MediaItem item : selectedSet.mSpliteList.get(date)) {
                    if (item.type == MediaItem.TYPE_IMAGE) {
                        photos.add(item);
                    }
                }
                if (!photos.isEmpty()) {
                    dates.add(date);
                    sections.put(date, photos);
                }
            }
        }

        mediaAdapter = new MediaRecyclerAdapter(getActivity(), dates, sections);
        mediaAdapter.setItemListener(new MediaRecyclerAdapter.MediaActionListener() {
            @Override
            public void onItemTouchEnd() {
                BusEvent.getInstance().post(new MediaRefreshEvent());
            }

            @Override
            public void onItemClick(View view, MediaItem item) {
                // location[0] and location[1] receive the view's x and y in window coordinates,
                // and the pair travels with the item under "locate".
                int[] location = new int[2];
                view.getLocationInWindow(location);
                Intent intent = new Intent();
                intent.putExtra("mediaitem", item);
                intent.putExtra("locate", location);
                intent.setAction("SELECT_ACTION");
                // This is a plain broadcast with the "SELECT_ACTION" action, not an event bus post,
                // so only a receiver registered for that action sees the tap.
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onItemLongClick(MediaItem item) {
                // A long press goes over the bus as a MediaSelectEvent carrying the item, unlike a
                // tap, which is broadcast.
                BusEvent.getInstance().post(new MediaSelectEvent(item));
            }
        });

        // The lookup asks the sectioned adapter which positions are headers, so header rows and
        // media cells can take different span sizes in the four-column grid.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(mediaAdapter, layoutManager);
        layoutManager.setSpanSizeLookup(lookup);

        mRecyclerPhoto.setLayoutManager(layoutManager);
        mRecyclerPhoto.setAdapter(mediaAdapter);
    }

    /**
     * Freezes or unfreezes the grid's layout and scrolling; it does nothing while the view is not
     * bound.
     */
    public void setRecyclerFrozen(boolean frozen) {
        if (mRecyclerPhoto != null) {
            mRecyclerPhoto.setLayoutFrozen(frozen);
        }
    }
}
