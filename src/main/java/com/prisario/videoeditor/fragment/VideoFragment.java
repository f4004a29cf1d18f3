/*
 * Shows the device's videos as a four-column grid split into sections and turns taps and long
 * presses on items into app-wide events. loadData builds the layout manager, adapter and span
 * lookup from the video list and sections held by the shared MediaDataManager, then attaches the
 * item listener. If there are no videos, the grid is hidden and a "no video" tip is shown. Other
 * code can call setRecyclerFrozen to stop the grid from laying out while it is busy.
 */
package com.prisario.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.BusEvent;
import app.media.core.event.MediaLocateEvent;
import app.media.core.event.MediaRefreshEvent;
import app.media.core.event.MediaSelectEvent;

import app.media.MediaDataManager;

import butterknife.BindView;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaItem;
import com.media.moviestudio.R;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

public class VideoFragment extends BaseFragment {

	@BindView(R.id.media_recycler)
	RecyclerView mMediaRecycler;
	@BindView(R.id.no_data_tip)
	TextView mNoDataTip;
	private GridLayoutManager gridLayoutManager;
	private MediaRecyclerAdapter mediaAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_media_layout;
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

	}


	/**
	 * Does nothing while the recycler field is unbound (null), so it is safe to call before the
	 * views exist or after they are cleared.
	 */
	public void setRecyclerFrozen(boolean frozen) {
		if (mMediaRecycler != null) {
			mMediaRecycler.setLayoutFrozen(frozen);
		}
	}

	@Override
	protected void loadData() {
		// Everything below needs the bound recycler, so loading is skipped while the views are not
		// bound.
		if (mMediaRecycler == null) {
			return;
		}
		gridLayoutManager = new GridLayoutManager(getContext(), 4);
		mediaAdapter = new MediaRecyclerAdapter(getContext(),MediaDataManager.getInstance().getVideos(),MediaDataManager.getInstance().getVideoSections());
		// The lookup reads both the adapter and the layout manager, so section rows can use a span
		// size other than the one column used by each item.
		SectionedSpanSizeLookup sectionedSpanSizeLookup=new SectionedSpanSizeLookup(mediaAdapter,gridLayoutManager);
		// The lookup must be set on the layout manager before the layout manager is given to the
		// recycler.
		gridLayoutManager.setSpanSizeLookup(sectionedSpanSizeLookup);
		mMediaRecycler.setLayoutManager(gridLayoutManager);
		mediaAdapter.setItemListener(new MediaRecyclerAdapter.MediaActionListener() {
			@Override
			public void onItemTouchEnd() {
				BusEvent.getInstance().post(new MediaRefreshEvent());
			}
			@Override
			public void onItemClick(View childView, MediaItem mediaItem){
				// Clicks on entries whose path FileUtils does not accept as a media file are
				// ignored.
				if(!FileUtils.isMediaFile(mediaItem.path)) return;
				// The tapped cell's window coordinates, for example {120, 640}, are sent two ways:
				// as a broadcast with action "SELECT_ACTION" and as a MediaLocateEvent on the bus.
				int []locate = new int[2];
				childView.getLocationInWindow(locate);
				Intent intent = new Intent();
				intent.putExtra("mediaitem", mediaItem);
				intent.putExtra("locate", locate);
				intent.setAction("SELECT_ACTION");
				getActivity().sendBroadcast(intent);
				BusEvent.getInstance().post(new MediaLocateEvent(mediaItem, locate));
			}

			@Override
			public void onItemLongClick(MediaItem mediaItem) {
				// A long press posts a select event instead of the locate event that a plain click
				// posts.
				BusEvent.getInstance().post(new MediaSelectEvent(mediaItem));
			}

		});
		mMediaRecycler.setAdapter(mediaAdapter);
		// A null list is treated the same as an empty one. Nothing here makes the grid visible
		// again, so the grid keeps whatever visibility it already had when videos exist.
		if (MediaDataManager.getInstance().getVideos() == null || MediaDataManager.getInstance().getVideos().isEmpty()) {
			mMediaRecycler.setVisibility(View.GONE);
			mNoDataTip.setText(getActivity().getResources().getString(R.string.no_video));
			mNoDataTip.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
