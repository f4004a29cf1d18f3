/*
 * Shows the device's photos in a four-column grid split into folder sections, using the folder
 * paths and per-folder items from the shared MediaDataManager. A tap on an item is broadcast to
 * the host with the item and its on-screen position. A long press posts a MediaSelectEvent, and
 * the end of a touch posts a MediaRefreshEvent. Shortly after the grid is built, a one-page guide
 * overlay highlights a grid cell, unless the fragment has already been torn down, which
 * isDestroyed records across the destroy and detach callbacks.
 */
package com.prisario.videoeditor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.guide.newbie.GuideManager;
import app.ui.guide.newbie.core.GuideBuilder;
import app.ui.guide.newbie.core.GuideController;
import app.event.bus.BusEvent;
import app.media.core.event.MediaRefreshEvent;
import app.media.core.event.MediaSelectEvent;

import butterknife.BindView;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.prisario.videoeditor.adapter.MediaRecyclerAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.LogUtils;
import com.media.moviestudio.R;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;

import app.media.MediaDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public class PhotoFragment extends BaseFragment {

    @BindView(R.id.media_recycler)
    RecyclerView mMediaRecycler;
    @BindView(R.id.no_data_tip)
    TextView mNoDataTip;
    private HashMap<String ,ArrayList<MediaItem>> mediaMap;
    private ArrayList<String> sectionTitles;
    private MediaRecyclerAdapter mediaAdapter;
    private GridLayoutManager layoutManager;
    GuideController guideController;
    /**
     * Set to false when the data loads and to true by onDestroyView, onDestroy and onDetach. It is
     * checked before the delayed guide is shown.
     */
    private boolean isDestroyed;

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * 设置在滚动时无法进行滑动
     */
    public void setFrozen(boolean isFrozen) {
        if (mMediaRecycler != null) {
            // Freezing stops the grid's layout and scroll updates. The null check covers calls
            // made before the view is bound or after it has been cleared.
            mMediaRecycler.setLayoutFrozen(isFrozen);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_layout;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {
        sectionTitles = MediaDataManager.getInstance().getFolderPaths();
        mediaMap = MediaDataManager.getInstance().getItemsByPath();
        layoutManager = new GridLayoutManager(getContext() ,4);
        mediaAdapter = new MediaRecyclerAdapter(getContext(), sectionTitles , mediaMap);
        // The span of each position is decided from the sectioned adapter, so section headers and
        // media items can take different widths in the four-column grid.
        SectionedSpanSizeLookup lookup = new SectionedSpanSizeLookup(mediaAdapter ,layoutManager);
        layoutManager.setSpanSizeLookup(lookup);
        mMediaRecycler.setLayoutManager(layoutManager);
        mediaAdapter.setItemListener(new MediaRecyclerAdapter.MediaActionListener() {
            @Override
            public void onItemTouchEnd() {
                Log.i("test","onActionUp");
                BusEvent.getInstance().post(new MediaRefreshEvent());
            }

            @Override
            public void onItemClick(View view ,MediaItem item) {
                // The tapped view's window coordinates go out with the item, so the receiver knows
                // where on screen the tap happened.
                int[] pos = new int[2];
                view.getLocationInWindow(pos);
                Intent intent = new Intent();
                intent.putExtra("mediaitem",item);
                intent.putExtra("locate",pos);
                // Sent as a broadcast with action SELECT_ACTION. A receiver for that action finds
                // the item under "mediaitem" and the coordinates under "locate".
                intent.setAction("SELECT_ACTION");
                getActivity().sendBroadcast(intent);
            }

            @Override
            public void onItemLongClick(MediaItem item) {
                BusEvent.getInstance().post(new MediaSelectEvent(item));
            }
        });
        mMediaRecycler.setAdapter(mediaAdapter);
        // With no folders the grid is hidden and the empty-state tip is shown; the adapter stays
        // attached either way.
        if(mediaMap == null || mediaMap.isEmpty()){
            mMediaRecycler.setVisibility(View.GONE);
            mNoDataTip.setVisibility(View.VISIBLE);
        }
        // Reset here so a view that loads again can show the guide again.
        isDestroyed = false;
        // The 300 ms delay gives the grid time to lay out its children, which showGuide needs. If
        // there are none yet, the guide is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGuide();
            }
        },300);
    }

    private void showGuide(){
        if (mMediaRecycler == null) return;
        // No laid-out child means there is nothing to highlight, so no guide is shown this time.
        if(mMediaRecycler.getChildAt(0) == null) {
            LogUtils.debug("kong1111","adka");
            return;
        }
        GuideBuilder builder = GuideManager.with(this);
        HighlightOptions.Builder highltBuilder = new HighlightOptions.Builder();
        highltBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("highltBuilder","onClick");
                if(guideController != null){
                    guideController.dismiss();
                }
            }
        });
        highltBuilder.setRelativeGuide(new RelativeGuide(R.layout.guide_view_layout, Gravity.BOTTOM, -50));

        builder.setLabel("guide1");
        GuidePage overlay = GuidePage.newInstance();
        overlay.addHighLight(mMediaRecycler.getChildAt(1), HighLight.Shape.RECTANGLE, highltBuilder.build());
        overlay.setBackgroundColor(getResources().getColor(R.color.bg_black_80));
        overlay.setEverywhereCancelable(true);
        builder.addPage(overlay);
        // The delayed call can arrive after teardown, so the guide is only shown while isDestroyed
        // is false. The controller is kept so the highlight's click handler can dismiss it.
        if(!isDestroyed){
            guideController = builder.show();
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the adapter's selection when the view goes away; the null check covers a view
        // that was never loaded.
        if(mediaAdapter != null)
            mediaAdapter.clearSelection();
        isDestroyed = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isDestroyed = true;
    }


}
