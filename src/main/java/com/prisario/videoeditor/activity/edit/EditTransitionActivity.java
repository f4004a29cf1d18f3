/*
 * Screen for choosing the transition that plays into each clip of a project. It reads the SDK
 * media list from MediaDataRepository, and reads the config and starting clip index from the
 * intent. It feeds these to a MediaPreviewView and shows two lists: a horizontal row of effects
 * and a sliding panel of clips. Picking a clip moves selectedIndex and the preview. Picking an
 * effect builds a TransitionFilter for that clip, may lengthen it, and sets hasChanges. Saving
 * writes the SDK list back to the repository, while leaving with no changes clears every filter.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilterFactory;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.adapter.TransitionAdapter;
import com.prisario.videoeditor.adapter.TransitionClipAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.SlidingUpPannelTools;
import com.prisario.videoeditor.utils.ToastUtil;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.SmoothScrollLayoutManager;
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;
import com.prisario.videoeditor.view.recyclerview.ItemClickListener;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelSlideListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static com.prisario.mediasdk.module.opengl.transition.TransitionType.NONE;

/**
 * Registers itself as panel listener and as both preview callbacks, so playback index changes
 * arrive in onIndexChanged and the end of playback arrives in onFinish.
 */
public class EditTransitionActivity extends BaseActivity implements PanelSlideListener, MediaPreviewView.MediaPreviewCallback, MediaPreviewView.MediaPreviewChangeCallback {
    @BindView(R.id.play)
    AppCompatImageView mPlay;
    @BindView(R.id.setting)
    AppCompatImageView mSetting;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.rl_top)
    RelativeLayout mRlTop;
    @BindView(R.id.transition_media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.image_direct)
    AppCompatImageView mImageDirect;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.transition_recycer)
    RecyclerView mTransitionRecycer;
    @BindView(R.id.clip_recycler)
    RecyclerView mClipRecycler;
    @BindView(R.id.drag_view)
    LinearLayout mDragView;
    @BindView(R.id.slideuppannel)
    SlidingUpPanelLayout mSlideuppannel;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    /**
     * 用来存储转场数据
     */
    private TransitionAdapter transitionAdapter;
    /**
     * Holds one entry per transition name, built in initTransitionList. Its order is the position
     * used by the adapter, createTransitionFilter and transitionTypeToIndex.
     */
    private List<EditItem> editItems = new ArrayList<>();
    /**
     * Names from the transition_name array. They are indexed by adapter position when an effect is
     * tapped, and by TransitionType.getIndex() when a clip is selected.
     */
    private String[] transitionNames;
    /**
     * SDK items that carry each clip's TransitionFilter. This is the list handed to the preview
     * and written back to the repository on save.
     */
    private List<com.prisario.mediasdk.module.entity.MediaItem> mediaItems;
    private MediaConfig mediaConfig;
    /**
     * Set by any transition edit. It decides whether back opens the save dialog or clears all
     * filters and leaves.
     */
    private boolean hasChanges;
    /**
     * App-side items behind the clip list. Only isSelected and duration are touched here, and
     * duration is copied from mediaItems after an edit.
     */
    private List<MediaItem> clipMediaItems;

    private TransitionClipAdapter clipAdapter;
    /**
     * Set true by startPreview and false when a clip or an effect is picked. onIndexChanged
     * ignores index changes while it is false.
     */
    private boolean playing;

    /**
     * Index of the clip being edited, shared by both lists and by the preview. Index 0 never takes
     * a transition from the effect list or from the bulk settings actions.
     */
    private int selectedIndex;
    private Vibrator vibrator;
    /**
     * True only when initData gave the clip list a computed height. onPanelStateChanged then
     * reuses that height instead of dp_80.
     */
    private boolean clipListHeightSet;
    /**
     * Computed once in initData from screen, video, effect list and toolbar heights.
     */
    private int slidingPanelHeight;

    /**
     * Name shown in the third settings row. The literal "none" hides that row.
     */
    private String currentTransitionName = "none";
    // 当前滤镜 下标
    private int currentTransitionIndex = 0;

    @Override
    public void start() {

    }

    @Override
    public void onPreviewStart() {

    }

    @Override
    public void onPreviewSeek(int i) {

    }

    /**
     * Loads data before the views are used. The list comes from the repository, while mediaConfig
     * and edit_index (default 0) come from the intent and are left unset when the intent is null.
     */
    @Override
    protected void handleIntent(Intent intent) {
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy();
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
            selectedIndex = intent.getIntExtra("edit_index", 0);
        }
        // Called before the null check below, so the preview gets whatever the repository
        // returned; the check only guards the counter text.
        mediaPreviewView.setMediaData(mediaItems, MediaDataRepository.getInstance().getAllDoodle(), false, mediaConfig, true);
        audioList = MediaDataRepository.getInstance().getAudioList();
        mediaPreviewView.setMultiAudio(audioList);
        if (mediaItems == null) {
            return;
        }
        // Shows the total clip count, for example "5" for five items.
        mTextNum.setText(String.valueOf(mediaItems.size()));
    }

    @Override
    protected void initData(Bundle bundle) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.transition_title), R.drawable.vector_close);
        // Must run before updateTransitionSelection at the end of this method, which calls
        // transitionAdapter.selectItem.
        initTransitionList();
        // Marks the clip at selectedIndex as selected, so selectedIndex must already be within the
        // clip list or get throws.
        initClipList();

        int toolbarH = mCustomToolbarLayout.getToolbar().getLayoutParams().height;

        int dragViewH = mDragView.getHeight();

        int HEIGHT = ScreenUtils.getScreenHeight(this);
        int WIDTH = ScreenUtils.getScreenWidth(this);

        LogUtils.debug("isTabletDevice", "isTabletDevice===" + DeviceUtils.isTablet(this));
        // Tablets give the video 70% of screen width and phones 80%.
        if (DeviceUtils.isTablet(this)) {
            mRlVideo.getLayoutParams().width = (int) (WIDTH * 0.7);
        } else {
            mRlVideo.getLayoutParams().width = (int) (WIDTH * 0.8);
        }
        // Height is set equal to width, so the preview area is square.
        mRlVideo.getLayoutParams().height = mRlVideo.getLayoutParams().width;

        int videoH = mRlVideo.getLayoutParams().height;
        int transitionRH = mTransitionRecycer.getLayoutParams().height;

        // Panel height is the screen height minus the effect list, video and toolbar. For example,
        // a 2000 by 1000 phone with a 200 effect list and 150 toolbar gives an 800 video and
        // 2000-200-800-150 = 850.
        slidingPanelHeight = HEIGHT - transitionRH - videoH - toolbarH;
        SlidingUpPannelTools.setPanelHeight(mSlideuppannel, slidingPanelHeight);

        // Enlarges the clip list only when the panel minus 45dp exceeds its current height. It
        // then uses the panel minus 65dp, which is 850 minus 65dp in the example above.
        if (slidingPanelHeight - DimenUtil.dpToPx(this, 45) > mClipRecycler.getHeight()) {
            mClipRecycler.getLayoutParams().height = slidingPanelHeight - DimenUtil.dpToPx(this, 65);
            clipListHeightSet = true;
        }

        mSlideuppannel.addPanelSlideListener(this);
        // Panel touch is off, so it only moves through the image_direct button in onClick.
        mSlideuppannel.setTouchEnabled(false);

        mediaPreviewView.setMediaPreviewCallback(this);
        mediaPreviewView.setMediaPreviewChangeCallback(this);

        // update transition item
        updateTransitionSelection();
        // Shows the clip the screen was opened for, after the effect row already points at that
        // clip's transition.
        mediaPreviewView.showItem(selectedIndex);
    }

    /**
     * Maps a type to its effect-list position in the same order createTransitionFilter uses, so
     * the two invert each other for positions 0 to 20. Any other type yields 0. For example, BLUR
     * gives 15, and createTransitionFilter(15) builds BLUR.
     */
    private int transitionTypeToIndex(TransitionType transitionType) {
        int index = 0;
        switch (transitionType) {
            case NONE:
                index = 0;
                break;
            case FADE_IN:
                index = 1;
                break;
            case MOVE_LEFT:
                index = 2;
                break;
            case MOVE_RIGHT:
                index = 3;
                break;
            case MOVE_TOP:
                index = 4;
                break;
            case MOVE_BOTTOM:
                index = 5;
                break;
            case SHADE_LANDSCAPE:
                index = 6;
                break;
            case SHADE_PORTRAIT:
                index = 7;
                break;
            case SQUARE_TWINKLE:
                index = 8;
                break;
            case HAHA_MIRROR:
                index = 9;
                break;
            case CIRCLE_ROTATE:
                index = 10;
                break;
            case CIRCLE_ZOOM:
                index = 11;
                break;
            case OVAL_ZOOM:
                index = 12;
                break;
            case WHOLE_ZOOM:
                index = 13;
                break;
            case WIPE_LEFT:
                index = 14;
                break;
            case BLUR:
                index = 15;
                break;
            case READ_BOOK:
                index = 16;
                break;
            case FLASH_WHITE:
                index = 17;
                break;
            case FLASH_BLACK:
                index = 18;
                break;
            case SHAKE:
                index = 19;
                break;
            case GRID_SHOP:
                index = 20;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * Turns an effect-list position into a filter from TransitionFilterFactory. Positions outside
     * 0 to 20 keep the NONE default, so the factory is asked for NONE.
     */
    private TransitionFilter createTransitionFilter(int pos) {
        TransitionType transitionType = TransitionType.NONE;
        switch (pos) {
            case 0:
                transitionType = TransitionType.NONE;
                break;
            case 1:
                transitionType = TransitionType.FADE_IN;
                break;
            case 2:
                transitionType = TransitionType.MOVE_LEFT;
                break;
            case 3:
                transitionType = TransitionType.MOVE_RIGHT;
                break;
            case 4:
                transitionType = TransitionType.MOVE_TOP;
                break;
            case 5:
                transitionType = TransitionType.MOVE_BOTTOM;
                break;
            case 6:
                transitionType = TransitionType.SHADE_LANDSCAPE;
                break;
            case 7:
                transitionType = TransitionType.SHADE_PORTRAIT;
                break;
            case 8:
                transitionType = TransitionType.SQUARE_TWINKLE;
                break;
            case 9:
                transitionType = TransitionType.HAHA_MIRROR;
                break;
            case 10:
                transitionType = TransitionType.CIRCLE_ROTATE;
                break;
            case 11:
                transitionType = TransitionType.CIRCLE_ZOOM;
                break;
            case 12:
                transitionType = TransitionType.OVAL_ZOOM;
                break;
            case 13:
                transitionType = TransitionType.WHOLE_ZOOM;
                break;
            case 14:
                transitionType = TransitionType.WIPE_LEFT;
                break;
            case 15:
                transitionType = TransitionType.BLUR;
                break;
            case 16:
                transitionType = TransitionType.READ_BOOK;
                break;
            case 17:
                transitionType = TransitionType.FLASH_WHITE;
                break;
            case 18:
                transitionType = TransitionType.FLASH_BLACK;
                break;
            case 19:
                transitionType = TransitionType.SHAKE;
                break;
            case 20:
                transitionType = TransitionType.GRID_SHOP;
                break;
        }
        return TransitionFilterFactory.createFilter(transitionType);
    }

    /**
     * Sets every SDK item's filter to null, item 0 included; a null list does nothing. Used when
     * leaving without changes.
     */
    private void clearTransitionFilters() {
        if (mediaItems == null) {
            return;
        }

        for (int i = 0; i < mediaItems.size(); i++) {
            final com.prisario.mediasdk.module.entity.MediaItem mediaItem = mediaItems.get(i);
            mediaItem.setTransitionFilter(null);
        }
    }


    private void initClipList() {

        // Used only by onClearSelection below.
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // layoutmanager
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(this, 4);
        mClipRecycler.setLayoutManager(layoutManager);

        //adapter data
        clipMediaItems = MediaDataRepository.getInstance().getDataOrigin();
        // Selection is marked on the shared repository list before the adapter is built, so the
        // first bind shows it.
        clipMediaItems.get(selectedIndex).isSelected = true;

        clipAdapter = new TransitionClipAdapter(this, (ArrayList<MediaItem>) clipMediaItems);
        mClipRecycler.setAdapter(clipAdapter);

        // The filter returns false for every position, even though long-press drag is enabled
        // below.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(new ItemDragHelperCallback.DragFilter() {
            @Override
            public boolean canDrag(int pos) {
                return false;
            }
        });

        callback.setLongPressDragEnabled(true);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mClipRecycler);

        // Tapping a clip pauses playback, clears the playing flag, moves the preview to that clip,
        // and syncs the effect row and current name to the clip's stored filter.
        clipAdapter.setOnClipSelectListener(new TransitionClipAdapter.OnClipSelectListener() {
            @Override
            public void onClipSelected(View view, int pos) {
                // if play, pause
                mediaPreviewView.pause();
                playing = false;
                selectedIndex = pos;
                mediaPreviewView.showItem(selectedIndex);

                updateTransitionSelection();
                mPlay.setVisibility(View.VISIBLE);

                // Pushes the clip's stored filter, which may be null, to the preview for that
                // index, then pauses again.
                mediaPreviewView.updateTransition(selectedIndex, mediaItems.get(selectedIndex).getTransitionFilter());
                mediaPreviewView.pause();

                // Takes the name through the type's own getIndex() rather than
                // transitionTypeToIndex. A null filter or NONE sets the name to "none" and leaves
                // currentTransitionIndex unchanged.
                if (mediaItems.get(selectedIndex).getTransitionFilter() != null && mediaItems.get(selectedIndex).getTransitionFilter().getTransitionType() != NONE) {
                    Integer pos1 = mediaItems.get(selectedIndex).getTransitionFilter().getTransitionType().getIndex();
                    currentTransitionIndex = pos1;
                    currentTransitionName = transitionNames[pos1];
                } else {
                    currentTransitionName = "none";
                }

            }

            @Override
            public void onClearSelection() {
                // Vibrates for 100 ms.
                vibrator.vibrate(100);
            }
        });
    }

    private void initTransitionList() {
        // layoutmanager
        SmoothScrollLinnerLayoutManager layoutManager = new SmoothScrollLinnerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mTransitionRecycer.setLayoutManager(layoutManager);

        // adapter data
        transitionNames = getResources().getStringArray(R.array.transition_name);
        String[] transitionIcons = getResources().getStringArray(R.array.transition_icon);

        // Icons are looked up by name among mipmap resources, so transition_icon needs at least as
        // many entries as transition_name. An unmatched name yields resource id 0.
        for (int i = 0; i < transitionNames.length; i++) {
            int imageId = getResources().getIdentifier(transitionIcons[i], "mipmap", getPackageName());
            editItems.add(new EditItem(transitionNames[i], imageId));
        }

        transitionAdapter = new TransitionAdapter(this, editItems);
        mTransitionRecycer.setAdapter(transitionAdapter);

        // The onItemClick callback serves as the tap handler for an effect at the given
        // position.
        transitionAdapter.setOnTransitionClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // The first clip takes no transition, so a toast is shown and nothing changes.
                if (selectedIndex == 0) {
                    ToastUtil.showToast(EditTransitionActivity.this, getString(R.string.first_element_no_support));
                    return;
                }

                if (EmptyUtils.isEmpty(mediaItems)) {
                    return;
                }

                // Position 3, for example, gives transitionNames[3], while position 0 builds NONE
                // and gives "none".
                currentTransitionName = createTransitionFilter(position).getTransitionType() != NONE ? EditTransitionActivity.this.transitionNames[position] : "none";
                mediaPreviewView.pause();
                playing = false;
                currentTransitionIndex = position;
                // Stores a new filter built from the tapped position on the selected SDK item.
                mediaItems.get(selectedIndex).setTransitionFilter(createTransitionFilter(position));

                // Applies only to clips whose temp duration is below 1800. They get
                // setDurationOnly(1800), and if the chosen type is NONE, setDuration is called
                // with the temp duration, for example 1200. Clips at 1800 or more are untouched.
                if (mediaItems.get(selectedIndex).getTempDuration() < 1800) {
                    mediaItems.get(selectedIndex).setDurationOnly(1800);
                    if (mediaItems.get(selectedIndex).getTransitionFilter().getTransitionType() == TransitionType.NONE) {
                        mediaItems.get(selectedIndex).setDuration(mediaItems.get(selectedIndex).getTempDuration());
                    }
                    // Copies the SDK duration into the clip list so its displayed duration follows
                    // the change.
                    clipMediaItems.get(selectedIndex).duration = mediaItems.get(selectedIndex).getDuration();
                    clipAdapter.notifyDataSetChanged();
                }
                // Tells the preview about the new filter for this index so it plays on the next
                // preview.
                mediaPreviewView.updateTransition(selectedIndex, mediaItems.get(selectedIndex).getTransitionFilter());

                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPlay.setVisibility(View.VISIBLE);
                }
                // Marks the edit so back opens the save dialog.
                hasChanges = true;
                transitionAdapter.notifyDataSetChanged();
            }

        });
    }

    /**
     * Reads the selected clip's filter, treats null as NONE, and maps it to an effect-list
     * position to select and scroll to. A clip with CIRCLE_ZOOM, for example, highlights position
     * 11. Requires mediaItems non-null and selectedIndex in range.
     */
    private void updateTransitionSelection() {
        int pos = transitionTypeToIndex(mediaItems.get(selectedIndex).getTransitionFilter()==null?NONE:mediaItems.get(selectedIndex).getTransitionFilter().getTransitionType());
        LogUtils.debug("previewMediaTransition", "previewMediaTransition---pos===" + pos);
        transitionAdapter.selectItem(pos);
        mTransitionRecycer.smoothScrollToPosition(pos);
    }

    /**
     * Follows playback from clip to clip, but only after startPreview, so manual moves do not
     * fight the user's selection.
     */
    @Override
    public void onIndexChanged(final int index) {
        LogUtils.debug("play--onChange", "change-index===" + index);
        if (!playing) {
            return;
        }
        selectedIndex = index;
        // The list and adapter work is posted through runOnUiThread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTransitionSelection();

                clipAdapter.clearSelection();
                // Index 0 leaves the clip list unselected. Other indices are selected, and the
                // list scrolls only on every fourth index, such as 4, 8 or 12.
                if (selectedIndex != 0) {
                    clipAdapter.selectPosition(selectedIndex);
                    if (selectedIndex % 4 == 0) {
                        mClipRecycler.smoothScrollToPosition(selectedIndex);
                    }
                }
            }
        });
    }

    /**
     * At the end of playback, rewinds the preview to the first clip, pauses, and resets
     * selectedIndex to 0 before updating the list on the UI thread.
     */
    @Override
    public void onFinish() {
        mediaPreviewView.moveToItem(0);
        mediaPreviewView.pause();
        selectedIndex = 0;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clipAdapter.clearSelection();
                clipAdapter.selectPosition(selectedIndex);
                mClipRecycler.smoothScrollToPosition(selectedIndex);
                mPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_transition_layout;
    }

    /**
     * With edits pending, the save dialog decides how to leave. Otherwise every filter is cleared,
     * the clip selection is removed, and the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (hasChanges) {
            showSaveDraftDialog();
        } else {
            clearTransitionFilters();
            clipAdapter.clearSelection();

            super.onBackPressed();
        }
    }

    /**
     * Handles the play button, settings, panel arrow and taps on the video area.
     */
    @OnClick({R.id.play, R.id.setting, R.id.image_direct, R.id.rl_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPlay.setVisibility(View.VISIBLE);
                } else {
                    // Play starts or resumes only when the preview is not already playing;
                    // otherwise the tap pauses it.
                    startPreview();
                }
                break;
            case R.id.setting:
                // Playback is paused before the settings dialog so bulk changes are not applied
                // mid-play.
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPlay.setVisibility(View.VISIBLE);
                }
                // alert dialog
                showSettingDialog();
                break;
            case R.id.image_direct:
                // Toggles only between EXPANDED and COLLAPSED. Any other panel state is left as it
                // is.
                if (mSlideuppannel.getPanelState() == PanelState.EXPANDED) {
                    mSlideuppannel.setPanelState(PanelState.COLLAPSED);
                } else if (mSlideuppannel.getPanelState() == PanelState.COLLAPSED) {
                    mSlideuppannel.setPanelState(PanelState.EXPANDED);
                }
                break;
            // Tapping the video always shows the play button and pauses if needed.
            case R.id.rl_video:
                mPlay.setVisibility(View.VISIBLE);
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Filled in handleIntent from the repository and passed to setMultiAudio.
     */
    private List<AudioMediaItem> audioList;

    /**
     * Seeks to the preview's current position before play, so playback resumes where it stopped.
     * The play button is hidden while playing.
     */
    private void startPreview() {
        playing = true;

        mPlay.setVisibility(View.INVISIBLE);
        mediaPreviewView.seekTo(mediaPreviewView.getCurPosition());
        mediaPreviewView.play();
    }

    /**
     * Save re-applies each duration, writes the SDK list back through overideData, and finishes.
     * Discard finishes without writing.
     */
    private void showSaveDraftDialog() {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        final TextView ok = dialogView.findViewById(R.id.ok);
        final TextView cancel = dialogView.findViewById(R.id.cancel);
        final TextView message = dialogView.findViewById(R.id.message);
        ok.setText(R.string.save);
        cancel.setText(R.string.discard);
        message.setText(R.string.subActivity_dialog_message);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Passes each item's current duration back through setDuration before the list is
                // stored.
                for (int i = 0; i < mediaItems.size(); i++) {
                    mediaItems.get(i).setDuration(mediaItems.get(i).getDuration());
                }
                MediaDataRepository.getInstance().overideData((ArrayList) mediaItems);
                ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
                finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes without calling overideData, so the repository keeps what it had.
                finish();
            }
        });
        // The non-focusable flag is set just before show() and cleared right after
        // applyWindowCompat.
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);
    }

    /**
     * Offers three bulk actions on every clip except the first: random effects, no effect, or the
     * current effect. Each one sets hasChanges and refreshes both lists.
     */
    private void showSettingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_setting_layout, null);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        builder.setView(view);
        final android.app.AlertDialog dialog = builder.create();
        final RelativeLayout rlOne = view.findViewById(R.id.rl_one);
        final RelativeLayout rlTwo = view.findViewById(R.id.rl_two);
        final RelativeLayout rlThree = view.findViewById(R.id.rl_three);
        final TextView textOne = view.findViewById(R.id.text_one);
        final TextView textTwo = view.findViewById(R.id.text_two);
        final TextView textThree = view.findViewById(R.id.text_three);
        TextView singleFliltername = view.findViewById(R.id.single_fliter_name_txt);

        textOne.setText(R.string.transition_setting_one);
        textTwo.setText(R.string.transition_setting_two);
        textThree.setText(R.string.transition_setting_three);

        // With no current effect the third row is removed. Otherwise its label shows the name in
        // quotes followed by a colon.
        if (currentTransitionName.equals("none")) {
            rlThree.setVisibility(View.GONE);
        } else {
            singleFliltername.setText("\"" + currentTransitionName + "\":");
        }

        rlOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(20) gives positions 0 to 19, so NONE can be chosen and position 20
                // cannot.
                Random random = new Random();
                for (int i = 0; i < mediaItems.size(); i++) {
                    // Item 0 is skipped in every bulk action, matching the rule in the effect tap
                    // handler.
                    if (i == 0) continue;
                    mediaItems.get(i).setTransitionFilter(createTransitionFilter(random.nextInt(20)));
                    // Uses the same 1800 duration rule as a single effect tap, then copies the
                    // duration to the clip list.
                    if (mediaItems.get(i).getTempDuration() < 1800) {
                        mediaItems.get(i).setDurationOnly(1800);
                        if (mediaItems.get(i).getTransitionFilter().getTransitionType() == TransitionType.NONE) {
                            mediaItems.get(i).setDuration(mediaItems.get(i).getTempDuration());
                        }
                        clipMediaItems.get(i).duration = mediaItems.get(i).getDuration();
                    }
                }

                clipAdapter.notifyDataSetChanged();
                updateTransitionSelection();

                // Re-reads the selected clip's effect so the current name matches the random
                // result.
                if (mediaItems.get(selectedIndex).getTransitionFilter() != null && mediaItems.get(selectedIndex).getTransitionFilter().getTransitionType() != NONE) {
                    Integer pos = mediaItems.get(selectedIndex).getTransitionFilter().getTransitionType().getIndex();
                    currentTransitionIndex = pos;
                    currentTransitionName = transitionNames[pos];
                } else {
                    currentTransitionName = "none";
                }

                dialog.dismiss();
                hasChanges = true;
            }
        });

        rlTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 builds NONE, so short clips go through setDurationOnly(1800) and then
                // get their temp duration back through setDuration.
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (i == 0) continue;
                    mediaItems.get(i).setTransitionFilter(createTransitionFilter(0));
                    if (mediaItems.get(i).getTempDuration() < 1800) {
                        mediaItems.get(i).setDurationOnly(1800);
                        if (mediaItems.get(i).getTransitionFilter().getTransitionType() == TransitionType.NONE) {
                            mediaItems.get(i).setDuration(mediaItems.get(i).getTempDuration());
                        }
                        clipMediaItems.get(i).duration = mediaItems.get(i).getDuration();
                    }
                }
                clipAdapter.notifyDataSetChanged();
                updateTransitionSelection();

                dialog.dismiss();
                hasChanges = true;
            }
        });

        rlThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reuses the last tapped or selected effect index for every clip. The row is only
                // visible when currentTransitionName is not "none".
                for (int i = 0; i < mediaItems.size(); i++) {
                    if (i == 0) continue;
                    mediaItems.get(i).setTransitionFilter(createTransitionFilter(currentTransitionIndex));
                    if (mediaItems.get(i).getTempDuration() < 1800) {
                        mediaItems.get(i).setDurationOnly(1800);
                        if (mediaItems.get(i).getTransitionFilter().getTransitionType() == TransitionType.NONE) {
                            mediaItems.get(i).setDuration(mediaItems.get(i).getTempDuration());
                        }
                        clipMediaItems.get(i).duration = mediaItems.get(i).getDuration();
                    }
                }
                clipAdapter.notifyDataSetChanged();
                updateTransitionSelection();
                dialog.dismiss();
                hasChanges = true;
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the agree_save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection flag on the shared clip list before the preview is released.
        clipAdapter.clearSelection();
        if (mediaPreviewView != null) {
            mediaPreviewView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item writes the SDK list back the same way as the Save button in the draft
        // dialog, then finishes.
        if (item.getItemId() == R.id.agree_save) {
            for (int i = 0; i < mediaItems.size(); i++) {
                mediaItems.get(i).setDuration(mediaItems.get(i).getDuration());
            }
            MediaDataRepository.getInstance().overideData((ArrayList) mediaItems);
            ToastUtil.showToast(getApplicationContext(), getString(R.string.save_success));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        // The down icon is the default. Only the collapsed state switches it to up.
        mImageDirect.setImageResource(R.drawable.vector_down);
        if (newState == PanelState.EXPANDED) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = DimenUtil.dpToPx(EditTransitionActivity.this, 20);
            layoutParams.rightMargin = DimenUtil.dpToPx(EditTransitionActivity.this, 20);
            mClipRecycler.setLayoutParams(layoutParams);
        } else if (newState == PanelState.COLLAPSED) {
            mImageDirect.setImageResource(R.drawable.vector_up);
            LinearLayout.LayoutParams layoutParams;
            // The collapsed height matches the one computed in initData when that height was
            // applied, and otherwise uses the dp_80 dimension.
            if (clipListHeightSet) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, slidingPanelHeight - DimenUtil.dpToPx(this, 65));
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_80));
            }
            layoutParams.leftMargin = DimenUtil.dpToPx(EditTransitionActivity.this, 20);
            layoutParams.rightMargin = DimenUtil.dpToPx(EditTransitionActivity.this, 20);
            mClipRecycler.setLayoutParams(layoutParams);
        } else if (newState == PanelState.ANCHORED) {
            // An anchored panel is sent straight back to collapsed, so only expanded and collapsed
            // are kept.
            mSlideuppannel.setPanelState(PanelState.COLLAPSED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback stops when the screen leaves the foreground, and the play button is shown
        // again.
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            mPlay.setVisibility(View.VISIBLE);
        }
    }
}
