/*
 * Edits the clip sequence: a horizontal strip of clips plus a row of edit-option icons that belong
 * to the selected clip. The strip's last item is not a clip but an add entry. Tapping it posts
 * AddClipEvent; it cannot be dragged and is left out of the clip count. Clips arrive from an
 * "ADD_CLIP" broadcast, and deletions are mirrored into MediaDataRepository. The lifecycle order
 * matters: initData copies the repository list, initView builds the adapter and registers the
 * receiver, and loadData wires the strip and then the icon row.
 */
package com.prisario.videoeditor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.event.AddClipEvent;
import app.event.bus.BusEvent;
import app.core.common.event.VideoOptionEvent;

import butterknife.BindView;

import com.prisario.videoeditor.adapter.ClipEditAdapter;
import com.prisario.videoeditor.adapter.ClipEditIconAdapter;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;
import com.media.moviestudio.R;

import java.util.ArrayList;

/**
 * 此类描述的是：剪辑片段编辑
 */

public class ClipEditFragment extends BaseFragment {
    @BindView(R.id.clip_option_recycler)
    RecyclerView mClipOptionRecycler;
    @BindView(R.id.txt_num_clip)
    TextView mTxtNumClip;
    @BindView(R.id.ll_text)
    LinearLayout mLlText;
    @BindView(R.id.clip_recycler)
    RecyclerView mClipRecycler;
    private ClipEditAdapter clipAdapter;
    private ArrayList<MediaItem> mediaItems;
    private LinearLayoutManager layoutManager;
    /**
     * The type of the selected clip. 2 means a video clip; any other value gets the image options.
     */
    private int clipType = 1;
    private AddClipReceiver receiver;
    private ClipEditIconAdapter iconAdapter;
    private ArrayList<EditItem> editItems;
    private Vibrator vibrator;
    private EditCallback listener;
    private MediaItem currentItem;

    /**
     * Only the first option of a video clip is handled here, by posting a VideoOptionEvent for the
     * current clip; every other tap is left to the host callback.
     */
    private void handleOptionClick(int position) {
        // 类型 2 为视频片段
        if (position == 0 && clipType == 2) {
            BusEvent.getInstance().post(new VideoOptionEvent(currentItem));
        }
    }

    /**
     * Records the position of the last clip the user selected.
     */
    private int selectedIndex;

    /**
     * loadEditOptions refills editItems in place, and iconAdapter holds that same list, so
     * notifying it redraws the icons for the new clip type.
     */
    private void selectClip(MediaItem item) {
        loadEditOptions(item);
        //记录当前剪辑类型
        clipType = item.type;
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Subtracts one for the trailing add entry; for example, 4 items show "3".
     */
    private void updateClipCount(int itemCount) {
        mTxtNumClip.setText(itemCount - 1 + "");
    }

    /**
     * The title array and the icon-name array are read in parallel by index, so the icon array
     * needs at least as many entries as the title array. An icon name with no matching drawable
     * resolves to id 0.
     */
    private void loadEditOptions(MediaItem item) {
        currentItem = item;
        String[] clip_options;
        String[] clip_icon;
        if (item.type == 2) {
            clip_options = getActivity().getResources().getStringArray(R.array.video_clip_editt_title);
            clip_icon = getActivity().getResources().getStringArray(R.array.video_clip_edit_icon);
        } else {
            clip_options = getActivity().getResources().getStringArray(R.array.img_clip_edit_title);
            clip_icon = getActivity().getResources().getStringArray(R.array.img_clip_edit_icon);
        }
        // The list is cleared rather than replaced because iconAdapter keeps a reference to this
        // exact list.
        if (!editItems.isEmpty()) {
            editItems.clear();
        }
        for (int i = 0; i < clip_options.length; ++i) {
            String name = clip_icon[i];
            int icon_id = getActivity().getResources().getIdentifier(name, "drawable", getActivity().getPackageName());
            EditItem editItem = new EditItem(clip_options[i], icon_id);
            editItems.add(editItem);
        }
    }

    private void initIconList() {
        editItems = new ArrayList<>();
        // Shows the options of the first clip at start; this requires the clip list to hold at
        // least one item.
        loadEditOptions(clipAdapter.getClips().get(0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconAdapter = new ClipEditIconAdapter(getContext(), editItems);
        mClipOptionRecycler.setLayoutManager(layoutManager);
        mClipOptionRecycler.setAdapter(iconAdapter);
        iconAdapter.setClickListener(new ClipEditIconAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(int position) {
                // Without a host listener, icon taps do nothing, including the video option event.
                if (listener != null) {
                    listener.onIconClicked(position);
                    handleOptionClick(position);
                }
            }
        });
    }

    private void initClipList() {
        if (mClipRecycler == null) return;
        // Refuses a drag on the last position, so the add entry always stays at the end.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(new ItemDragHelperCallback.DragFilter() {
            @Override
            public boolean canDrag(int position) {
                return position >= 0 && position != clipAdapter.getClips().size() - 1;
            }
        });
        callback.setLongPressDragEnabled(true);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(mClipRecycler);
        clipAdapter.setActionListener(new ClipEditAdapter.OnClipActionListener() {
            @Override
            public void onDragStart() {
                // Vibrates for 100 ms to signal that a drag has started.
                vibrator.vibrate(100L);
            }

            @Override
            public void onClipSelected(MediaItem item, int position) {
                // The last position is the add entry: it requests more clips and leaves the
                // current selection unchanged.
                if (position == mediaItems.size() - 1) {
                    BusEvent.getInstance().post(new AddClipEvent());
                    return;
                }
                selectClip(item);
                selectedIndex = position;
                if (listener != null) {
                    listener.onClipSelected(position);
                }
            }

            @Override
            public void onClipDelete(MediaItem item, View view, int position) {
                // A count of 2 means one clip plus the add entry, so the last clip cannot be
                // deleted.
                if (clipAdapter.getItemCount() == 2) {
                    ToastUtil.showToast(getContext(), "请保留最少一个片段");
                    return;
                }

                //当删除的是第一个并且是被选中状态
                //则选中第二个
                if (position == 0 && item.isSelected) {
                    MediaItem next = clipAdapter.getClips().get(position + 1);
                    clipAdapter.setItemSelected(next, true);
                    clipAdapter.setSelectedPosition(position);
                    selectClip(next);
                } else if (item.isSelected) {
                    MediaItem prev = clipAdapter.getClips().get(position - 1);
                    clipAdapter.setItemSelected(prev, true);
                    clipAdapter.setSelectedPosition(position - 1);
                    selectClip(prev);
                }
                // After removal, the count and mediaItems are refreshed from the adapter, and the
                // repository drops the same index so both stay aligned.
                clipAdapter.removeClip(view, position);
                updateClipCount(clipAdapter.getItemCount());
                mediaItems = clipAdapter.getClips();
                MediaDataRepository.getInstance().removeBoth(position);
            }
        });
        mClipRecycler.setLayoutManager(layoutManager);
        mClipRecycler.setAdapter(clipAdapter);
        updateClipCount(clipAdapter.getItemCount());
        initIconList();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Takes a shallow copy of the repository list, so adding or reordering clips in the
        // adapter does not change the repository's list itself.
        mediaItems = (ArrayList<MediaItem>) MediaDataRepository.getInstance().getDataOrigin().clone();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_clip_edit_layout;
    }

    @Override
    protected void initView() {
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clipAdapter = new ClipEditAdapter(getContext(), mediaItems);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ADD_CLIP");
        receiver = new AddClipReceiver();
        // From API 33 the receiver is registered as not exported. Earlier versions instead require
        // senders to hold the package's dynamic-receiver permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, filter,
                    getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    protected void loadData() {
        initClipList();
    }

    /** The host (EditorActivity) receives the icon and clip taps. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements EditCallback; otherwise it stays null.
        if (context instanceof EditCallback) {
            listener = (EditCallback) context;
        }
    }

    /** Shows the repository's clips again, after the host's screens changed them. */
    public void refresh() {
        if (clipAdapter == null) {
            return;
        }
        // Loads a fresh copy so the adapter and repository do not share one list, then updates
        // mediaItems and the count from it.
        clipAdapter.replaceClips((ArrayList<MediaItem>) MediaDataRepository.getInstance().getDataOrigin().clone());
        mediaItems = clipAdapter.getClips();
        updateClipCount(clipAdapter.getItemCount());
    }

    public interface EditCallback {
        void onIconClicked(int position);

        void onClipSelected(int position);
    }

    /**
     * Expects a serializable "clips" extra holding an ArrayList of MediaItem. It appends those
     * clips, updates the count and scrolls to the end of the strip.
     */
    class AddClipReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ADD_CLIP")) {
                ArrayList<MediaItem> clips = (ArrayList<MediaItem>) intent.getSerializableExtra("clips");
                if (clips != null) {
                    clipAdapter.addClips(clips);
                    LogUtils.log("onReceive", "onReceive===" + clips.size());
                    updateClipCount(clipAdapter.getClips().size());
                    mClipRecycler.scrollToPosition(clipAdapter.getClips().size() - 1);
                }
            }
        }
    }

    /**
     * Unregisters the receiver registered in initView, so broadcasts no longer reach a fragment
     * whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }
}
