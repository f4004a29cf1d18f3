/*
 * Lets the user give each clip of a timeline its own color filter, reorder clips by long-press
 * drag and preview the result. On leaving, the edited list is either written back to
 * MediaDataRepository or replaced by the snapshot taken on entry. handleIntent loads operateItems,
 * the list the preview plays and every filter change writes to, while the clip strip shows the
 * repository's origin list of app-level items; both are indexed by currentIndex. Filter-strip
 * positions double as keys into filterTypes. applyFiltersToItems keeps that strip's selection in
 * step with the current clip after taps, row binds, playback clip changes and bulk changes. Edits
 * set dataChanged, which makes back press ask to save or discard.
 */
package com.prisario.videoeditor.activity.edit;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gl.filter.base.FilterEffect;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.FilterFactory;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.adapter.ChildEditorMediaAdapter;
import com.prisario.videoeditor.adapter.TransitionAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SlidingUpPannelTools;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.SmoothScrollLayoutManager;
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Name：编辑滤镜页
 */
public class EditFilterActivity extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener, MediaPreviewView.MediaPreviewCallback, MediaPreviewView.MediaPreviewChangeCallback {

    /**
     * Gives a short buzz when a clip drag starts; obtained in initClipList.
     */
    private Vibrator vibrator;

    @BindView(R.id.setting)
    AppCompatImageView mSetting;
    @BindView(R.id.filter_media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.play)
    AppCompatImageView mPlay;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.image_direct)
    AppCompatImageView mImageDirect;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.drag_view)
    LinearLayout mDragView;
    @BindView(R.id.clip_recycler)
    RecyclerView mClipRecycler;
    @BindView(R.id.slideuppannel)
    SlidingUpPanelLayout mSlideuppannel;
    @BindView(R.id.transition_recycer)
    RecyclerView mTransitionRecycer;

    /**
     * Snapshot taken from the repository in handleIntent; the discard button of the save dialog
     * puts it back with setData.
     */
    private List<MediaItem> originCopy;

    private ChildEditorMediaAdapter childAdapter;

    /**
     * Repository's origin list of app-level items shown in the clip strip; initClipList marks the
     * item at currentIndex as selected in it.
     */
    private List<MediaItem> mediaItems;

    private TransitionAdapter transitionAdapter;
    /**
     * One entry per name in R.array.afilter_name, built in initFilterList with its icon.
     */
    private List<EditItem> filterItems = new ArrayList();

    /**
     * Maps a filter-strip position to its filter type, keys 0 to 28 with 0 as NONE; getFilterIndex
     * reads it in the other direction.
     */
    private Map<Integer, MagicFilterType> filterTypes = new HashMap();

    /**
     * Set by every filter change and by each drag move step; decides whether back press shows the
     * save dialog.
     */
    private boolean dataChanged;

    /**
     * Set on the first clip tap and not cleared in this class; once set, binding a clip row no
     * longer reapplies filters.
     */
    private boolean flick = false;

    private String[] filterNames;

    /**
     * SDK media items the preview plays; all filter and transition edits land here and this list
     * is what gets saved. Positions match the clip strip.
     */
    private List<com.prisario.mediasdk.module.entity.MediaItem> operateItems;
    /**
     * Clip being edited; starts at the intent's edit_index and then follows taps, playback clip
     * changes and onFinish.
     */
    private int currentIndex;
    private MediaConfig mediaConfig;
    /**
     * True when initData gave the clip list the taller panel-based height; onPanelStateChanged
     * restores that same height on collapse.
     */
    private boolean clipHeightAdjusted;
    private int panelHeight;
    private List<AudioMediaItem> audioItems;
    /**
     * Name and strip position of the filter offered by the settings dialog's apply-to-all row; the
     * name "none" hides that row. The ID is kept when the name is reset to none.
     */
    private String defaultFilterName = "none";
    private int defaultFilterID = 0;

    /**
     * Scans every key and keeps the last one whose type matches, so the result is 0 (NONE) when
     * the type is absent. Each type is stored under a single key, so for example HUDSON yields 3.
     */
    private int getFilterIndex(MagicFilterType magicFilterType) {
        int id = 0;
        for (Integer key : filterTypes.keySet()) {
            if (filterTypes.get(key) == magicFilterType)
                id = key;
        }

        return id;
    }

    /**
     * Builds a new effect for the type stored at a strip position; a key outside 0 to 28 makes the
     * map return null, which is then passed to the factory.
     */
    private FilterEffect getFilterEffect(int id) {
        return FilterFactory.createFilter(filterTypes.get(id));
    }

    @Override
    public void onProgress(int percent) {


    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void start() {

    }


    /**
     * Must run before initClipList and any applyFiltersToItems call, since both read currentIndex
     * and operateItems. Without an intent, currentIndex stays 0 and mediaConfig stays null.
     */
    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
            currentIndex = intent.getIntExtra("edit_index", 0);
            Log.i("test", "edit_index_end:" + currentIndex);
        }
        originCopy = MediaDataRepository.getInstance().getDataOriginCopy();
        operateItems = MediaDataRepository.getInstance().getDataOperateCopy();
        audioItems = MediaDataRepository.getInstance().getAudioList();

        mediaPreviewView.setData(operateItems,MediaDataRepository.getInstance().getDoodleList(), false, mediaConfig, true);

        mediaPreviewView.setMultiAudio(audioItems);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, this.getResources().getString(R.string.afilter_title), R.drawable.vector_close);

        initFilterList();

        initClipList();

        // The preview square takes 70% of the screen width on tablets and 80% on phones, and the
        // panel gets the height left over. Example on a 1080 x 2340 phone with a 168 px toolbar
        // and a 240 px filter strip: square 864, panel 2340 - 240 - 864 - 168 = 1068.
        int widthPixels = ScreenUtils.getScreenWidth(this);
        int heightPixels = ScreenUtils.getScreenHeight(this);
        int top_h = mCustomToolbarLayout.getToolbar().getLayoutParams().height;
        int clip_h = mTransitionRecycer.getLayoutParams().height;
        int rv_h = 0;
        rv_h = DeviceUtils.isTablet(this) ? (int) (widthPixels * 0.7)
                : (int) (widthPixels * 0.8);

        mRlVideo.getLayoutParams().width = rv_h;
        mRlVideo.getLayoutParams().height = rv_h;
        rv_h = mRlVideo.getLayoutParams().height;
        panelHeight = heightPixels - clip_h - rv_h - top_h;
        //设置面板高度
        SlidingUpPannelTools.setPanelHeight(mSlideuppannel, panelHeight);
        //面板空间足够时调整clip列表的高度
        if (panelHeight - DimenUtil.dpToPx(this, 45.0F) > mClipRecycler.getHeight()) {
            // Leaves 65 dp of the panel for its other content, while the check above uses 45 dp as
            // the threshold. With a 1068 px panel at density 3 the list becomes 1068 - 195 = 873
            // px.
            mClipRecycler.getLayoutParams().height = panelHeight - DimenUtil.dpToPx(this, 65.0F);
            clipHeightAdjusted = true;
        }

        //滑动监听
        mSlideuppannel.addPanelSlideListener(this);
        //拖动禁用
        mSlideuppannel.setTouchEnabled(false);

        mediaPreviewView.setMediaPreviewCallback(this);
        mediaPreviewView.setMediaPreviewChangeCallback(this);
        // Opens the preview on the clip passed in through edit_index.
        mediaPreviewView.selectClip(currentIndex);
    }

    /**
     * 当前clip在播放过程中改变了，UI改变
     *
     * @param index
     */
    @Override
    public void onClipChanged(int index) {
        LogUtils.d("play--onChange", "change-index===" + index);
        currentIndex = index;
        // The list and strip updates go through runOnUiThread, which runs them at once on the UI
        // thread or posts them there otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyFiltersToItems();
                childAdapter.clearAllSelections();
                childAdapter.selectItem(currentIndex);
                // Scrolls only when the index is a multiple of 4, for example 0, 4 or 8; other
                // changes just move the highlight.
                if (currentIndex % 4 == 0) {
                    mClipRecycler.smoothScrollToPosition(currentIndex);
                }

            }
        });

    }

    public void updateItemCount(int number) {
        mTextNum.setText(number + "");
    }

    /**
     * Created on the thread that builds the activity; used only to delay the refresh after a drag
     * ends.
     */
    Handler handler = new Handler();

    /**
     * Builds the clip strip over the repository's origin list and wires drag, reorder and tap
     * handling. An edit_index past the end of that list makes the get below throw
     * IndexOutOfBoundsException.
     */
    private void initClipList() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        SmoothScrollLayoutManager linearSnappingLayoutManager = new SmoothScrollLayoutManager(this, 4);
        mClipRecycler.setLayoutManager(linearSnappingLayoutManager);
        mediaItems = MediaDataRepository.getInstance().getDataOrigin();
        mediaItems.get(currentIndex).isSelected = true;
        childAdapter = new ChildEditorMediaAdapter(this, (ArrayList<MediaItem>) mediaItems);
        // Each row bind reapplies filters and resyncs the filter strip until the first clip tap
        // sets flick.
        childAdapter.setOnItemBoundListener(new ChildEditorMediaAdapter.OnItemBoundListener() {
            @Override
            public void onItemBound() {
                if (!flick) {
                    applyFiltersToItems();
                }

            }
        });
        mClipRecycler.setAdapter(childAdapter);
        ItemDragHelperCallback callback = new ItemDragHelperCallback(new ItemDragHelperCallback.DragFilter() {
            @Override
            public boolean canDrag(int position) {
                // Any real adapter position can be dragged; only negative positions such as
                // RecyclerView.NO_POSITION are refused.
                return position >= 0 ? true : false;
            }
        });
        callback.setLongPressDragEnabled(true);
        ItemTouchHelper itemTouchHelper;
        (itemTouchHelper = new ItemTouchHelper(callback)).
                attachToRecyclerView(mClipRecycler);

        childAdapter.setOnChildEditListener(new ChildEditorMediaAdapter.OnChildEditListener() {
            @Override
            public void onDragStarted() {
                vibrator.vibrate(100);

            }

            // Each move step reorders operateItems through the repository and marks the edit as
            // unsaved.
            @Override
            public void onItemMove(int from, int to) {


                //swap-data
                MediaDataRepository.getInstance().swap(operateItems, from, to);
                dataChanged = true;

                //设置主Clip转场
                LogUtils.e("test", "from:" + from + ",to:" + to);
                // When position 0 takes part, any transition on the item now at 0 is handed to the
                // item at the other position and cleared from item 0, so the first clip ends with
                // no transition. Example: a move from 0 to 2 gives item 2 whatever transition item
                // 0 holds after the swap.
                if (from == 0 || to == 0) {
                    int tempPos = 0;
                    if (from == 0) {
                        tempPos = to;
                    } else {

                        tempPos = from;
                    }
                    com.prisario.mediasdk.module.entity.MediaItem tempDefaultItem = operateItems.get(0);
                    com.prisario.mediasdk.module.entity.MediaItem tempPosItem = operateItems.get(tempPos);
                    if (tempDefaultItem.getTransitionFilter() != null) {
                        tempPosItem.setTransitionFilter(tempDefaultItem.getTransitionFilter());
                    }
                    if (tempDefaultItem.getTransitionFilter() != null) {
                        tempDefaultItem.setTransitionFilter(null);
                    }

                }

            }

            @Override
            public void onItemClick(View itemView, int position) {
                // Moves the preview to the tapped clip, then resyncs the filter strip to that
                // clip's filter.
                currentIndex = position;
                mediaPreviewView.selectClip(currentIndex);
                applyFiltersToItems();

                // From here on, row binds stop reapplying filters, and the play button is shown
                // again.
                flick = true;
                mPlay.setVisibility(View.VISIBLE);
                // Records the tapped clip's filter as the apply-to-all choice, using the type's
                // own index to pick the name from filterNames. A NONE filter or no filter sets the
                // name to none and keeps the old ID.
                if (operateItems.get(currentIndex).getAfilter() != null) {
                    if (operateItems.get(currentIndex).getAfilter().getFilterType() != MagicFilterType.NONE) {
                        int affectFilterId = operateItems.get(currentIndex).getAfilter().getFilterType().getIndex();
                        defaultFilterName = filterNames[affectFilterId];
                        defaultFilterID = affectFilterId;
                    } else {
                        defaultFilterName = "none";
                    }

                } else {
                    defaultFilterName = "none";
                }
            }

            @Override
            public void onDragEnded() {

                // Rebinds every row 500 ms after the drop; through onItemBound this also reapplies
                // filters while flick is still false.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        childAdapter.notifyDataSetChanged();
                    }
                }, 500);

            }
        });
        updateItemCount(childAdapter.getItemCount());
    }

    /**
     * Builds the horizontal filter strip from two parallel string arrays: display names, and icon
     * names resolved to mipmap ids at runtime. The icon array must be at least as long as the name
     * array.
     */
    private void initFilterList() {
        SmoothScrollLinnerLayoutManager linearLayoutManager = new SmoothScrollLinnerLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTransitionRecycer.setLayoutManager(linearLayoutManager);
        filterNames = getResources().getStringArray(R.array.afilter_name);
        String[] icons = getResources().getStringArray(R.array.afilter_icon);
        for (int i = 0; i < filterNames.length; i++) {
            int resId = getResources().getIdentifier(icons[i], "mipmap", getPackageName());
            filterItems.add(new EditItem(filterNames[i], resId));
        }
        transitionAdapter = new TransitionAdapter(EditFilterActivity.this, filterItems);
        mTransitionRecycer.setAdapter(transitionAdapter);
        // A tap gives the current clip a new effect for that position, updates the apply-to-all
        // name and ID, refreshes the preview and marks the edit unsaved. The NONE check builds a
        // second effect of the same position only to read its type.
        transitionAdapter.setOnTransitionClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                operateItems.get(currentIndex).setAfilter(getFilterEffect(pos));
                if (getFilterEffect(pos).getFilterType() != MagicFilterType.NONE) {
                    defaultFilterName = filterNames[pos];
                } else {
                    defaultFilterName = "none";
                }
                mediaPreviewView.refreshFilter();
                applyFiltersToItems();
                defaultFilterID = pos;
                dataChanged = true;
            }
        });

        // Keys are strip positions, so they must follow the order of R.array.afilter_name. Key 4
        // is written twice with the same value, leaving 29 entries.
        filterTypes.put(0, MagicFilterType.NONE);
        filterTypes.put(1, MagicFilterType.WARM);
        filterTypes.put(2, MagicFilterType.COOL);
        filterTypes.put(3, MagicFilterType.HUDSON);
        filterTypes.put(4, MagicFilterType.SKETCH);
        filterTypes.put(4, MagicFilterType.SKETCH);
        filterTypes.put(5, MagicFilterType.PORTRAIT);
        filterTypes.put(6, MagicFilterType.RETRO);
        filterTypes.put(7, MagicFilterType.ANTIQUE);

        filterTypes.put(8, MagicFilterType.BRANNAN);
        filterTypes.put(9, MagicFilterType.HEFE);
        filterTypes.put(10, MagicFilterType.INKWELL);
        filterTypes.put(11, MagicFilterType.N1977);
        filterTypes.put(12, MagicFilterType.NASHVILLE);
        filterTypes.put(13, MagicFilterType.BEAUTY);
        filterTypes.put(14, MagicFilterType.SWEETY);
        filterTypes.put(15, MagicFilterType.ROSY);
        filterTypes.put(16, MagicFilterType.LOLITA);

        filterTypes.put(17, MagicFilterType.PINK);
        filterTypes.put(18, MagicFilterType.SUN_RISE);
        filterTypes.put(19, MagicFilterType.SUN_SET);

        filterTypes.put(20, MagicFilterType.VINTAGE);
        filterTypes.put(21, MagicFilterType.ROCOCO);
        filterTypes.put(22, MagicFilterType.ROMANCE);
        filterTypes.put(23, MagicFilterType.LOMO);
        filterTypes.put(24, MagicFilterType.LATTE);
        filterTypes.put(25, MagicFilterType.CALM);
        filterTypes.put(26, MagicFilterType.INVERT_COLOR);
        filterTypes.put(27, MagicFilterType.PIXELIZE);
        filterTypes.put(28, MagicFilterType.CRACKED);
    }

    /**
     * Inflates the menu holding the save action handled in onOptionsItemSelected.
     */
    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Saving writes operateItems over the repository data and closes; the cast needs
        // operateItems to be an ArrayList at runtime, or it throws ClassCastException.
        if (item.getItemId() == R.id.agree_save) {
            MediaDataRepository.getInstance().overideData((ArrayList<com.prisario.mediasdk.module.entity.MediaItem>) operateItems);
            ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_filter_layout;
    }

    @Override
    public void onBackPressed() {
        // Any filter change or drag asks the user to save or discard.
        if (dataChanged) {
            showSaveDraftDialog();
        } else {
            // With no edits, row selections are dropped and the preview stopped before leaving.
            childAdapter.clearAllSelections();
            mediaPreviewView.stopPlay();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing on leave and showing the play button means playback starts again only from a
        // tap.
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            mPlay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.setting, R.id.play, R.id.rl_video, R.id.image_direct})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.setting:
                showSettingDialog();
                break;
            case R.id.play:
                startPlayback();
                break;
            case R.id.rl_video:
                // Tapping the video only pauses; playback restarts through the play button.
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPlay.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.image_direct:
                // Toggles only between expanded and collapsed; other states such as anchored or
                // dragging leave the panel as it is.
                if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
        }
    }

    /**
     * Reselects the current clip and seeks to the position the preview reports before starting, so
     * playback goes on from that point.
     */
    private void startPlayback() {
        mPlay.setVisibility(View.INVISIBLE);
        mediaPreviewView.selectClip(currentIndex);
        mediaPreviewView.seekTo(mediaPreviewView.getCurPosition());
        mediaPreviewView.startPlay();
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

        // Defaults to the down arrow; only the collapsed branch switches it to the up arrow.
        mImageDirect.setImageResource(R.drawable.vector_down);
        LinearLayout.LayoutParams layoutParams = null;
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            // Expanded lets the clip list fill the panel.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mImageDirect.setImageResource(R.drawable.vector_up);
            // Collapsed restores the height chosen in initData: panelHeight minus 65 dp when it
            // was adjusted, otherwise dp_80.
            if (clipHeightAdjusted) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, panelHeight - DimenUtil.dpToPx(this, 65.0F));

            } else {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_80));

            }
        } else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            // Anchored is turned into collapsed and returns without resizing the list; any other
            // state also leaves the layout alone.
            mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        } else {
            return;
       }
        // Fresh params are built on each change, so the 20 dp side margins must be set again every
        // time.
        layoutParams.leftMargin = DimenUtil.dpToPx(this, 20.0F);
        layoutParams.rightMargin = DimenUtil.dpToPx(this, 20.0F);

        mClipRecycler.setLayoutParams(layoutParams);
    }

    /**
     * Gives every item without a filter a NONE effect (key 0), then selects and scrolls the filter
     * strip to the current clip's key. Example: a current clip with HUDSON maps through
     * getFilterIndex to 3, so position 3 is highlighted. Items that already have a filter keep it.
     */
    private void applyFiltersToItems() {
        int realCurrentFilterID = 0;
        for (int i = 0; i < operateItems.size(); i++) {
            if (i == currentIndex) {
                if (operateItems.get(currentIndex).getAfilter() == null) {
                    operateItems.get(currentIndex).setAfilter(getFilterEffect(0));
                    realCurrentFilterID = 0;
                } else {
                    realCurrentFilterID = getFilterIndex(operateItems.get(currentIndex).getAfilter().getFilterType());
                }

                transitionAdapter.selectItem(realCurrentFilterID);
                mTransitionRecycer.smoothScrollToPosition(realCurrentFilterID);
            } else {
                if (operateItems.get(i).getAfilter() == null) {
                    operateItems.get(i).setAfilter(getFilterEffect(0));
                }
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Row selections are cleared and the preview released after the base teardown; the null
        // check guards the release.
        childAdapter.clearAllSelections();
        if (mediaPreviewView != null) {
            mediaPreviewView.release();
        }
    }

    @Override
    public void onFinish() {
        //回到第一个状态

        mediaPreviewView.seekToClip(0);
        // Seeks to the first clip, pauses and resets currentIndex, then moves the strip highlight
        // and scroll back to clip 0 on the UI thread.
        mediaPreviewView.pause();
        currentIndex = 0;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                childAdapter.clearAllSelections();
                childAdapter.selectItem(currentIndex);
                mClipRecycler.smoothScrollToPosition(currentIndex);
                mPlay.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Save writes operateItems to the repository. Discard puts back originCopy from handleIntent,
     * whose cast also needs an ArrayList at runtime. Either button finishes the activity.
     */
    private void showSaveDraftDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);

        TextView sure = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView message = view.findViewById(R.id.message);
        sure.setText(R.string.save);
        cancel.setText(R.string.discard);
        message.setText(R.string.subActivity_dialog_message);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MediaDataRepository.getInstance().overideData((ArrayList<com.prisario.mediasdk.module.entity.MediaItem>) operateItems);
                ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
                finish();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MediaDataRepository.getInstance().setData((ArrayList<MediaItem>) originCopy);
                finish();
            }
        });
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);
    }

    /**
     * Offers three bulk actions: random filters, every clip reset to NONE, or every clip given the
     * recorded apply-to-all filter. The third row is hidden while defaultFilterName is none.
     */
    private void showSettingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_layout, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();
        RelativeLayout random = view.findViewById(R.id.rl_one);
        RelativeLayout all = view.findViewById(R.id.rl_two);
        RelativeLayout single = view.findViewById(R.id.rl_three);
        TextView singleFilterName = view.findViewById(R.id.single_fliter_name_txt);
        if (defaultFilterName.equals("none")) {
            single.setVisibility(View.GONE);
        } else {
            // Shows the recorded name wrapped in quotes and followed by a colon.
            singleFilterName.setText("\"" + defaultFilterName + "\"" + ":");
        }
        random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Random rand = new Random();
                for (int i = 0; i < operateItems.size(); i++) {

                   com.prisario.mediasdk.module.entity.MediaItem  item= operateItems.get(i);

                    // This logs a separate draw from the one applied below. The applied value
                    // comes from nextInt(size), which with 29 entries gives keys 0 to 28.
                    LogUtils.d("random","randow==="+rand.nextInt(filterTypes.size()-1));
                    // NONE under key 0 can be drawn too, so some clips may end up with no visible
                    // filter.
                    item.setAfilter(getFilterEffect(rand.nextInt(filterTypes.size())));
                }
                applyFiltersToItems();
                mediaPreviewView.refreshFilter();
                // Resyncs the apply-to-all name and ID from the current clip's new random filter,
                // using the type's own index as a clip tap does.
                if (operateItems.get(currentIndex).getAfilter() != null) {
                    if (operateItems.get(currentIndex).getAfilter().getFilterType() != MagicFilterType.NONE) {
                        int affectFilterId = operateItems.get(currentIndex).getAfilter().getFilterType().getIndex();
                        defaultFilterID = affectFilterId;
                        defaultFilterName = filterNames[affectFilterId];
                    } else {
                        defaultFilterName = "none";
                    }

                } else {
                    defaultFilterName = "none";
                }
                dialog.dismiss();
                dataChanged = true;
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets every clip to key 0, NONE; the recorded apply-to-all choice is left as it
                // was.
                for (int i = 0; i < operateItems.size(); i++) {
                    operateItems.get(i).setAfilter(getFilterEffect(0));
                }
                applyFiltersToItems();
                mediaPreviewView.refreshFilter();

                dialog.dismiss();
                dataChanged = true;
            }
        });
        single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives every clip a new effect for defaultFilterID, the last ID recorded by a
                // filter tap, a clip tap or a random run.
                for (int i = 0; i < operateItems.size(); i++) {
                    operateItems.get(i).setAfilter(getFilterEffect(defaultFilterID));
                }
                applyFiltersToItems();
                mediaPreviewView.refreshFilter();
                dialog.dismiss();
                dataChanged = true;
            }
        });
        dialog.show();

    }

}
