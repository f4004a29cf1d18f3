/*
 * Edits the project's list of clips in one activity: a preview of the selected clip, a grid of
 * clip thumbnails whose last cell adds clips, and a row of action icons for duration or trim,
 * zoom, rotate and duplicate. Two parallel lists are kept in step by index: clipDatas, a clone of
 * the repository's origin list that feeds the grid, and operateItems, the repository's live
 * operate list that feeds the preview, with mediaPosition indexing both. handleIntent must run
 * before initData, because initData builds the grid, icons and zoom view from the lists and the
 * index it sets. Snapshots taken in handleIntent let back or discard put the repository back, and
 * hasChanges decides whether a save-or-discard dialog appears first. Trimming, adding from the
 * gallery and adding a blank clip run in child activities, and onActivityResult merges their
 * results into both lists.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.gl.filter.base.FilterEffect;
import app.media.util.DeviceInfo;

import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.mediacodec.FfmpegTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskManager;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.mediasdk.view.photoview.PhotoView;
import com.prisario.videoeditor.activity.SelectClipActivity;
import com.prisario.videoeditor.adapter.ClipEditAdapter;
import com.prisario.videoeditor.adapter.ClipEditIconAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.mediasdk.common.utils.BitmapUtil;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.FloatRangeInputFilter;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SlidingUpPannelTools;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;
import com.prisario.videoeditor.view.seekbar.DurationSeekBar;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the preview callbacks, one click handler for every view and popup control, and the
 * sliding panel listener that resizes the clip grid.
 */
public class EditClipActivity extends BaseActivity implements MediaPreviewView.MediaPreviewCallback, View.OnClickListener, SlidingUpPanelLayout.PanelSlideListener {
    /**
     * Request codes for the trim, gallery-add and blank-add child activities, matched again in
     * onActivityResult.
     */
    private static final int REQ_EDIT_TRIM_VIDEO = 8;
    private static final int REQ_ADD_MEDIA_ITEM = 10;
    private static final int REQ_EDIT_ADD_BLANK = 11;
    /**
     * Views bound by BindView from the layout named in getLayoutId; mFlZoom is the overlay shown
     * and hidden with zoom mode, and mZoomPhotoview is the image the user pans and scales while it
     * is on.
     */
    @BindView(R.id.media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.preview_play)
    AppCompatImageView mPreviewPlay;
    @BindView(R.id.slideuppannel)
    SlidingUpPanelLayout mSlideuppannel;
    @BindView(R.id.fl_video)
    RelativeLayout mFlVideo;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.image_direct)
    AppCompatImageView mImageDirect;
    @BindView(R.id.recycler_clip)
    RecyclerView mRecyclerClip;
    @BindView(R.id.recycler_clip_operate)
    RecyclerView mRecyclerClipOperate;
    @BindView(R.id.fl_zoom)
    FrameLayout mFlZoom;
    @BindView(R.id.zoom_photoview)
    PhotoView mZoomPhotoview;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    @BindView(R.id.clip_view)
    LinearLayout mClipView;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.my_seekbar)
    MySeekbar mMySeekbar;
    @BindView(R.id.rl_seekbar)
    RelativeLayout mRlSeekbar;
    @BindView(R.id.content_title)
    RelativeLayout mContentTitle;
    /**
     * Posts the delayed load of the first zoom image in initData.
     */
    private Handler handler = new Handler();
    private GridLayoutManager clipLayoutManager;
    /**
     * Shallow clone of the repository's origin list: the list itself is private to this activity,
     * but the MediaItem objects are shared, so field writes such as duration reach the
     * repository's items.
     */
    private ArrayList<MediaItem> clipDatas;
    /**
     * Action entries shown in the icon row; loadEditIcons refills this same list, and index 1 is
     * treated as the zoom entry throughout.
     */
    private ArrayList<EditItem> editItems;
    private ClipEditIconAdapter iconAdapter;
    /**
     * True while the zoom overlay is active; paths that end it usually call stopZoomMode first to
     * push the overlay's scale and offset into the preview.
     */
    private boolean zoomMode;
    private ClipEditAdapter clipAdapter;
    /**
     * Trim bounds in milliseconds: sent to the trim activity and replaced by its result; by
     * default they cover the whole clip.
     */
    private int trimStart;
    private int trimEnd;
    /**
     * Index from the "edit_index" extra, reset to 0 when it is out of range for the clip list.
     */
    private int initialIndex;
    /**
     * The repository's live operate list, not a copy: removals and duration writes here change the
     * project directly. Wherever mediaPosition indexes both lists, this list is assumed to match
     * clipDatas in order and length.
     */
    private List<com.prisario.mediasdk.module.entity.MediaItem> operateItems;
    /**
     * Built on the first photo duration request and reused afterwards; durationSeekBar and
     * durationText belong to it.
     */
    private CustomPopupWindow durationPopup;
    private DurationSeekBar durationSeekBar;

    /**
     * Snapshots taken in handleIntent; leaving without changes, or choosing discard, pushes them
     * into the repository to undo everything done here.
     */
    private ArrayList<MediaItem> originCopy = new ArrayList<>();
    private ArrayList<com.prisario.mediasdk.module.entity.MediaItem> operateCopy = new ArrayList<>();
    /**
     * Duration in seconds shared by the slider popup, the typed-duration popup and the plus and
     * minus buttons; it reaches the clips only when the slider popup's OK is tapped.
     */
    private float durationSeconds;
    private EditText durationEditText;
    private CustomPopupWindow durationMorePopup;
    private CustomPopupWindow addClipPopup;
    private TextView durationText;
    /**
     * Set by any edit; when true, back asks to save or discard instead of silently restoring the
     * snapshots.
     */
    private boolean hasChanges;
    /**
     * Operate item last opened from the grid, passed to showPreview and logged.
     */
    private com.prisario.mediasdk.module.entity.MediaItem currentItem;
    /**
     * Selected index into both clipDatas and operateItems.
     */
    private int mediaPosition;
    /**
     * False until the first onResume, so the preview's own onResume is forwarded only on later
     * resumes.
     */
    private boolean resumed;
    /**
     * Set when initData enlarges the clip grid, so collapsing the panel restores that enlarged
     * height.
     */
    private boolean clipListExpanded;
    /**
     * Height given to the sliding panel, computed in initData from the space left under the other
     * views.
     */
    private int panelHeight;
    /**
     * Set by showPreview and cleared by the next onPlayProgress, which then rewinds and pauses
     * instead of moving the seek bar.
     */
    private boolean previewPending;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_editclip_layout;
    }

    /**
     * Wires the typed-duration popup's controls to this activity's onClick, limits input through
     * FloatRangeInputFilter between 0 and 10000, and seeds the field with 10.0, the slider's top
     * value. Typing updates durationSeconds live, while the keyboard's Done key or the OK cell run
     * confirmDuration. It must run on the content view before the popup is created and shown, as
     * showMoreDurationPopup does.
     */
    private void initDurationPopup(View contentView) {
        ImageView minus = (AppCompatImageView) contentView.findViewById(R.id.more_duration_jian);
        ImageView add = (AppCompatImageView) contentView.findViewById(R.id.more_duration_jia);
        durationEditText = (EditText) contentView.findViewById(R.id.more_duration_txt);
        RelativeLayout durationOk = (RelativeLayout) contentView.findViewById(R.id.rl_more_duration_ok);
        minus.setOnClickListener(this);
        add.setOnClickListener(this);
        durationEditText.setOnClickListener(this);
        durationEditText.setFilters(new InputFilter[]{new FloatRangeInputFilter(0f, 10000.0f)});
        durationEditText.setFocusableInTouchMode(true);
        durationEditText.requestFocus();
        // The keyboard request waits 500 ms, so it runs after showMoreDurationPopup has shown the
        // popup that holds the field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) durationEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(durationEditText, 0);
                timer.cancel();
            }
        }, 500);
        durationOk.setOnClickListener(this);
        durationEditText.setText("10.0");
        durationEditText.setSelection(durationEditText.getText().length());

        durationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Done on the soft keyboard validates and applies the typed value the same way the
                // OK cell does; returning false leaves the key to default handling as well.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    confirmDuration();
                }
                return false;
            }
        });
        durationEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text or a lone dot is skipped, so a partly typed number leaves
                    // durationSeconds unchanged; text that Float cannot parse is caught and also
                    // leaves it unchanged.
                    if (!EmptyUtils.isEmpty(s.toString()) && !s.toString().equals(".")) {
                        durationSeconds = Float.valueOf(String.format(Locale.ENGLISH, s.toString()));
                        durationEditText.setSelection(s.length());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the slider popup for a photo's duration. The slider runs from 1 to 100 in tenths of a
     * second, so a 2500 ms photo puts it at 2500 / 100 = 25. Durations above 10 seconds pin it at
     * 100 and show durationSeconds as text instead. The popup and its listeners are built once;
     * later calls only re-seed the slider and the text.
     */
    private void showDurationPopup(final com.prisario.mediasdk.module.entity.MediaItem item) {
        if (null == durationPopup) {
            View contentView = getLayoutInflater().inflate(R.layout.image_duration_popwindow_layout, null);
            durationSeekBar = contentView.findViewById(R.id.duration_seekbar);
            durationSeekBar.setRange(1, 100);
            Switch durationSwitch = contentView.findViewById(R.id.switch_image_duration);
            durationText = (TextView) contentView.findViewById(R.id.tv_image_duration);
            durationSeconds = DurationUtils.toSeconds(item.getDuration());
            // Integer division of the millisecond duration: 12000 ms gives 12, which is above 10,
            // so the slider pins at its top.
            if (item.getDuration() / 1000 > 10) {
                durationSeekBar.setCurrentTime(100);
                durationText.setText(durationSeconds + "s");
            } else {
                durationSeekBar.setCurrentTime((int) (item.getDuration() / 100));
                durationText.setText(durationSeekBar.getCurTime() + "s");
            }
            CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
            builder.setContentView(contentView);
            builder.setFocusable(MediaCodecHelper.isEnabled());
            builder.setBackgroundAlpha(0.5f);
            builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            builder.setAnimationStyle(R.style.my_popwindow);
            durationPopup = builder.create();
            // Dragging writes DurationUtils.divide(progress, 10) into durationSeconds on each
            // step; releasing at the top value 100 opens the typed-duration popup for longer
            // durations.
            durationSeekBar.setOnProgressListener(new DurationSeekBar.OnProgressListener() {
                @Override
                public void onTouchStart() {
                }

                @Override
                public void onTouchEnd(int duration) {
                    durationSeekBar.setProgress(duration);
                    durationText.setText(DurationUtils.divide(duration, 10) + "s");
                    if (duration == 100) {
                        showMoreDurationPopup();
                    }
                }

                @Override
                public void onProgress(int progress) {

                    durationSeekBar.setProgress(progress);
                    durationSeconds = DurationUtils.divide(progress, 10);
                    durationText.setText(durationSeconds + "s");
                }


            });
            // Commits durationSeconds as milliseconds, truncated by the cast, so 2.5 s becomes
            // 2500 ms; both parallel lists are written so the grid and the preview agree.
            contentView.findViewById(R.id.fl_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasChanges = true;
                    LogUtils.info("editClipActivity", "progress" + durationSeekBar.getCurTime() + ", curTime==" + durationSeconds);
                    // With the switch off, only the clip at mediaPosition changes.
                    if (!durationSwitch.isChecked()) {
                        operateItems.get(mediaPosition).setDuration((long) (durationSeconds * 1000));
                        clipDatas.get(mediaPosition).duration = (long) (durationSeconds * 1000);
                    } else {
                        // apply the duration to every non-video clip
                        for (int i = 0; i < operateItems.size(); i++) {
                            if (operateItems.get(i).getMediaType() != MediaType.VIDEO) {
                                operateItems.get(i).setDuration((long) (durationSeconds * 1000));
                                clipDatas.get(i).duration = (long) (durationSeconds * 1000);
                            }
                        }
                    }
                    // The grid is refreshed before the popup closes, and the seek bar's total is
                    // re-read from the preview afterwards.
                    clipAdapter.notifyDataSetChanged();
                    durationPopup.dismiss();
                    refreshSeekBarTime();
                }
            });
        } else {
            // Reused popup: durationSeconds is re-seeded from this clip's duration; above 10
            // seconds the slider pins at 100 and the text shows that value, otherwise the slider
            // is re-seeded too.
            durationSeconds = DurationUtils.toSeconds(item.getDuration());
            if (item.getDuration() / 1000 > 10) {
                durationSeekBar.setCurrentTime(100);
                durationText.setText(durationSeconds + "s");
            } else {
                durationSeekBar.setCurrentTime((int) (item.getDuration() / 100));
                durationText.setText(durationSeekBar.getCurTime() + "s");
            }
        }

        durationPopup.showAtLocation(mRlContainer, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Rebuilds the icon row for the clip's type; the rebuild creates unselected entries, so the
     * zoom entry at index 1 is selected again while zoom mode is on.
     */
    private void onClipSelected(MediaItem item) {
        loadEditIcons(item);
        if (zoomMode) {
            iconAdapter.selectItem(1);
        }
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Loads one operate item into the paused preview and resets the seek bar's total to that
     * item's time. previewPending makes the next progress callback rewind to 0 and pause, so a
     * load ends paused at the start.
     */
    private void showPreview(com.prisario.mediasdk.module.entity.MediaItem item) {
        previewPending = true;
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
        }
        mPreviewPlay.setVisibility(View.VISIBLE);
        mediaPreviewView.updateMediaItem(item);
        LogUtils.debug("getTotalTime", "getTotalTime===" + mediaPreviewView.getUpateTotalTime() + "playing==" + mediaPreviewView.isPlaying());
        mMySeekbar.setTime(mediaPreviewView.getUpateTotalTime());
    }

    /**
     * Refills editItems in place from paired string arrays, titles and drawable names at the same
     * index, so the adapter that holds the same list sees the change after a notify. A type of 2
     * selects the video arrays, anything else the image arrays. It does nothing while editItems is
     * still null, that is before initIconList has run.
     */
    private void loadEditIcons(MediaItem clip) {
        if (editItems == null) {
            return;
        }
        String[] editTitles;
        String[] editIcons;
        if (clip.type == 2) {
            editTitles = getResources().getStringArray(R.array.video_clip_editt_title);
            editIcons = getResources().getStringArray(R.array.video_clip_edit_icon);
        } else {
            editTitles = getResources().getStringArray(R.array.img_clip_edit_title);
            editIcons = getResources().getStringArray(R.array.img_clip_edit_icon);
        }
        if (!editItems.isEmpty()) {
            editItems.clear();
        }
        for (int j = 0; j < editTitles.length; j++) {
            // Icons are looked up by drawable name at run time; an unknown name gives resource id
            // 0.
            int editIcon = getResources().getIdentifier(editIcons[j], "drawable", getPackageName());
            EditItem item = new EditItem(editTitles[j], editIcon);
            editItems.add(item);
        }

    }

    /**
     * Runs an icon by position: 0 opens the duration popup for a photo or the trim activity for a
     * video, 1 enters zoom mode, 2 rotates, 3 duplicates the selected clip. Running playback is
     * paused first, so every action starts from a still frame.
     */
    private void onIconClicked(int position) {

        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            mPreviewPlay.setVisibility(View.VISIBLE);
        }

        // An active zoom is committed through stopZoomMode and closed before any action; tapping
        // the zoom icon again only closes it.
        if (zoomMode) {
            stopZoomMode();
            editItems.get(1).setSelected(false);
            iconAdapter.notifyDataSetChanged();
            zoomMode = false;
            mFlZoom.setVisibility(View.INVISIBLE);
            if (position == 1) {
                return;
            }
        }
        // Guards against an index that no longer fits the operate list after deletions or list
        // changes.
        if (mediaPosition >= operateItems.size())
            return;
        switch (position) {
            case 0:
                if (operateItems.get(mediaPosition).getMediaType() == MediaType.PHOTO) {
                    showDurationPopup(operateItems.get(mediaPosition));
                } else if (operateItems.get(mediaPosition).getMediaType() == MediaType.VIDEO) {
                    // Videos shorter than one second are not sent to the trim activity; a toast is
                    // shown instead.
                    if (operateItems.get(mediaPosition).getDuration() < 1000L) {
                        ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.duration_too_short));
                        return;
                    }
                    // The trim range starts as the whole clip, 0 to its duration in milliseconds,
                    // unless an earlier cut interval exists, in which case its bounds are sent
                    // instead.
                    trimStart = 0;
                    trimEnd = (int) operateItems.get(mediaPosition).getDuration();
                    if (operateItems.get(mediaPosition).getVideoCutInterval() != null) {
                        trimStart = operateItems.get(mediaPosition).getVideoCutInterval().getStartDuration();
                        trimEnd = operateItems.get(mediaPosition).getVideoCutInterval().getEndDuration();
                    }
                    Intent intent = new Intent(this, EditClipTrimActivity.class);
                    // The trim activity gets the item's equal id and the current bounds; its
                    // answer comes back as REQ_EDIT_TRIM_VIDEO.
                    intent.putExtra("edit_clip_video_trim_path_id", operateItems.get(mediaPosition).getEqualId());
                    intent.putExtra("edit_clip_video_trim_start", trimStart);
                    intent.putExtra("edit_clip_video_trim_end", trimEnd);
                    startActivityForResult(intent, REQ_EDIT_TRIM_VIDEO);
                }

                break;
            case 1:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                }
                hasChanges = true;
                // Entering zoom counts as a change even before the user pans or scales.
                zoomMode = true;
                editItems.get(1).setSelected(true);
                iconAdapter.notifyDataSetChanged();
                ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.clip_zoom));
                mFlZoom.setVisibility(View.VISIBLE);
                // A photo's zoom image is decoded from its first-frame path with its rotation; a
                // video's is captured from the preview asynchronously, so a loading indicator
                // covers the wait.
                if (operateItems.get(mediaPosition).getMediaType() == MediaType.PHOTO) {
                    mZoomPhotoview.setImageBitmap(BitmapUtil.decodeSampledBitmap(operateItems.get(mediaPosition).getFirstFramePath(),
                            operateItems.get(mediaPosition).getRotation(), DeviceInfo.screenWidth, DeviceInfo.screenHeight));
                    applyZoomMatrix();
                } else {
                    showLoadingOnUiThread("");
                    mediaPreviewView.captureFrame(new FrameCaptureCallback() {
                        @Override
                        public void onFrameCaptured(int duration, final Bitmap bitmap) {
                            // The capture callback is not assumed to arrive on the UI thread, so
                            // the view update is posted to it.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoading();
                                    mZoomPhotoview.setImageBitmap(bitmap);
                                    applyZoomMatrix();
                                }
                            });
                        }
                    });
                }
                break;
            case 2:
                mFlZoom.setVisibility(View.INVISIBLE);
                hasChanges = true;
                // Rotation is applied to the preview first; items without a media matrix stop
                // there.
                mediaPreviewView.rotate();
                if (operateItems.get(mediaPosition).getMediaMatrix() == null) {
                    return;
                }
                // With no pan offset the preview simply reloads the item; with an offset, the zoom
                // image turns 90 degrees about its centre and stopZoomMode recomputes scale and
                // offset so the pan follows the rotation.
                if (operateItems.get(mediaPosition).getMediaMatrix().getOffsetY() == 0 &&
                        operateItems.get(mediaPosition).getMediaMatrix().getOffsetX() == 0) {
                    mediaPreviewView.updateMediaItem(operateItems.get(mediaPosition));
                } else {
                    mZoomPhotoview.setRotationByCenter(90);
                    stopZoomMode();
                }
                break;
            case 3:
                hasChanges = true;
                // Duplicating is refused once the operate list holds more than 61 items.
                if (MediaDataRepository.getInstance().getDataOperate().size() > 61) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.select_over_photo));
                    return;
                }
                LogUtils.debug("iaPosition", "positon===" + mediaPosition);
                // The repository makes the copy, and an empty result ends the action; video copies
                // are also added to the preview.
                com.prisario.mediasdk.module.entity.MediaItem mediaItemCopy = MediaDataRepository.getInstance().copyMediaItem(mediaPosition);
                if (EmptyUtils.isEmpty(mediaItemCopy)) {
                    return;
                }
                if (mediaItemCopy.getMediaType() == MediaType.VIDEO) {
                    mediaPreviewView.addMediaItem(mediaItemCopy);
                }
                // The grid list is recloned to include the copy, and selectClip then moves the
                // selection one place on, where the copy is expected.
                clipDatas = (ArrayList) MediaDataRepository.getInstance().getDataOrigin().clone();
                refreshSeekBarTime();
                selectClip(mediaPosition);
                break;
            default:
                break;
        }

    }


    /**
     * Reloads the grid from a fresh clone and selects the index after the given one, storing it in
     * the mediaPosition field, which the parameter shadows. Duplicating clip 2 thus selects clip
     * 3.
     */
    private void selectClip(int mediaPosition) {
        clipAdapter.replaceClips((ArrayList) MediaDataRepository.getInstance().getDataOrigin().clone());
        clipAdapter.clearSelection();
        ArrayList<MediaItem> clipDatas = clipAdapter.getClips();
        clipDatas.get(mediaPosition + 1).isSelected = true;
        this.mediaPosition = mediaPosition + 1;
        clipAdapter.setSelectedPosition(this.mediaPosition);
        mRecyclerClip.scrollToPosition(mediaPosition + 1);
        updateClipCount(clipAdapter.getItemCount());
        clipAdapter.notifyDataSetChanged();


    }

    /**
     * Shows count minus one because the grid's last cell adds clips: 5 cells show 4.
     */
    private void updateClipCount(int count) {
        mTextNum.setText("" + (count - 1));
    }

    /**
     * Builds the four-column clip grid with the initial clip selected, long-press dragging for
     * every cell but the last, and listeners for select, delete and move. Icons for the selected
     * clip load 500 ms later, once initIconList, called right after this method, has created
     * editItems; before that loadEditIcons returns without effect.
     */
    private void initClipList() {
        clipLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerClip.setLayoutManager(clipLayoutManager);
        clipDatas.get(initialIndex).isSelected = true;
        clipAdapter = new ClipEditAdapter(this, clipDatas);

        clipAdapter.setSelectedPosition(initialIndex);
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(new ItemDragHelperCallback.DragFilter() {
            @Override
            public boolean canDrag(int viewHolderPosition) {
                // Negative positions, such as RecyclerView's no-position value, and the trailing
                // add cell cannot be dragged.
                return viewHolderPosition >= 0 && viewHolderPosition != clipAdapter.getClips().size() - 1;
            }
        });
        itemDragHelperCallback.setLongPressDragEnabled(true);
        ItemTouchHelper itemDragHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemDragHelper.attachToRecyclerView(mRecyclerClip);
        clipAdapter.setActionListener(new ClipEditAdapter.OnClipActionListener() {

            @Override
            public void onDragStart() {
            }

            @Override
            public void onClipSelected(MediaItem item, int dataPosition) {
                LogUtils.info("editClipActivity", "mClipEditAdapter-onClipItemClick:");
                // the last cell is the "add clip" entry
                if (dataPosition == clipAdapter.getItemCount() - 1) {
                    showAddClipPopup();
                    if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                    return;
                }
                // A cell with no matching operate item is ignored.
                if (dataPosition >= operateItems.size()) {
                    Log.i("test", "oh mygod!");
                    return;
                }
                // In zoom mode the current overlay state is pushed through stopZoomMode and the
                // overlay stays visible, so zoom carries on for the newly selected clip.
                if (zoomMode){
                    stopZoomMode();
                    mFlZoom.setVisibility(View.VISIBLE);
                }
                mediaPosition = dataPosition;
                LogUtils.info("editClipActivity", "mClipEditAdapter-mediaPostion:" + mediaPosition);
                if (EmptyUtils.isEmpty(operateItems)) {
                    return;
                }
                mZoomPhotoview.setImageBitmap(BitmapUtil.decodeSampledBitmap(
                        operateItems.get(mediaPosition).getFirstFramePath(), operateItems.get(mediaPosition).getRotation(), DeviceInfo.screenWidth, DeviceInfo.screenHeight));
                applyZoomMatrix();
                EditClipActivity.this.onClipSelected(item);
                iconAdapter.notifyDataSetChanged();
                currentItem = operateItems.get(dataPosition);
                LogUtils.debug("data-copy", "media--" + operateItems.get(dataPosition).hashCode() + ", trimPath==" + currentItem.getTrimPath() + ", eqId===" + currentItem.getEqualId());
                showPreview(currentItem);
            }

            @Override
            public void onClipDelete(MediaItem item, View itemView, int dataPosition) {
                if (LocaleUtil.isFastClickSlow()) {
                    return;
                }
                // Fewer than 3 cells means one clip plus the add cell, so the last remaining clip
                // cannot be deleted.
                if (clipAdapter.getItemCount() < 3) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.save_at_least_one_clip));
                    return;
                }

                hasChanges = true;
                // Deleting the zoomed clip leaves zoom mode without committing its state.
                if (mediaPosition == dataPosition && zoomMode) {
                    editItems.get(1).setSelected(false);
                    iconAdapter.notifyDataSetChanged();
                    zoomMode = false;
                    mFlZoom.setVisibility(View.INVISIBLE);
                }
                // A selected clip hands the selection to a neighbour: the first clip to the one
                // after it, others to the one before. Deleting selected clip 0 sets adapter
                // position 0, which after removal is where clip 1 lands; deleting selected clip 3
                // selects clip 2, whose index the removal does not move.
                if (item.isSelected) {
                    if (dataPosition == 0) {
                        clipAdapter.setItemSelected(clipAdapter.getClips().get(dataPosition + 1), true);
                        EditClipActivity.this.onClipSelected(clipAdapter.getClips().get(dataPosition + 1));
                        clipAdapter.setSelectedPosition(dataPosition);
                        mediaPosition = dataPosition + 1;
                        showPreview(operateItems.get(mediaPosition));
                        clipAdapter.getClips().get(mediaPosition).isSelected = true;
                    } else {
                        clipAdapter.setItemSelected(clipAdapter.getClips().get(dataPosition - 1), true);
                        EditClipActivity.this.onClipSelected(clipAdapter.getClips().get(dataPosition - 1));
                        clipAdapter.setSelectedPosition(dataPosition - 1);
                        mediaPosition = dataPosition - 1;
                        showPreview(operateItems.get(mediaPosition));
                        clipAdapter.getClips().get(mediaPosition).isSelected = true;
                    }
                }
                // For an unselected deletion the index is read back from the adapter and shifted
                // down when the removed clip sat before it: with clip 4 selected, deleting clip 1
                // makes the selection 3.
                mediaPosition = clipAdapter.getSelectedPosition();
                if (!item.isSelected && mediaPosition > dataPosition) {
                    mediaPosition = mediaPosition - 1;
                }
                clipAdapter.removeClip(itemView, dataPosition);
                updateClipCount(clipAdapter.getItemCount());
                // The repository lists are changed only when the index is valid in both, and
                // mediaPosition is then clamped to the new last index.
                if (dataPosition < MediaDataRepository.getInstance().getDataOrigin().size() && dataPosition < operateItems.size()) {
                    MediaDataRepository.getInstance().getDataOrigin().remove(dataPosition);
                    if (mediaPosition > MediaDataRepository.getInstance().getDataOrigin().size() - 1) {
                        mediaPosition = MediaDataRepository.getInstance().getDataOrigin().size() - 1;
                    }
                    LogUtils.debug("editClipActivity", "reove-mMediaPosition===" + mediaPosition);
                    operateItems.remove(dataPosition);
                }

            }
        });
        clipAdapter.setMoveListener(new ClipEditAdapter.OnClipMoveListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                hasChanges = true;
                LogUtils.info("test", "from:" + fromPosition + ",to:" + toPosition);
                operateItems = MediaDataRepository.getInstance().getDataOperate();
                mediaPosition = clipAdapter.findSelectedIndex();
            }

            @Override
            public void onDragEnd() {
                // The full grid refresh is delayed 500 ms after the drag ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        clipAdapter.notifyDataSetChanged();
                    }
                }, 500);
            }

        });

        mRecyclerClip.setAdapter(clipAdapter);
        // mediaPosition starts at initialIndex; the delayed icon load below reads it when it runs.
        mediaPosition = initialIndex;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadEditIcons(clipDatas.get(mediaPosition));
                if (iconAdapter != null) {
                    iconAdapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    /**
     * Creates editItems, fills it for the first grid cell, and hands it to the horizontal icon
     * adapter; each icon tap highlights the entry and then runs onIconClicked. It reads
     * clipAdapter, so initClipList must run first.
     */
    private void initIconList() {
        editItems = new ArrayList<>();
        if (!clipAdapter.getClips().isEmpty()) {
            loadEditIcons(clipAdapter.getClips().get(0));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        iconAdapter = new ClipEditIconAdapter(this, editItems);
        mRecyclerClipOperate.setLayoutManager(layoutManager);
        mRecyclerClipOperate.setAdapter(iconAdapter);
        iconAdapter.setClickListener(new ClipEditIconAdapter.OnIconClickListener() {
            @Override
            public void onIconClick(int position) {
                iconAdapter.selectItem(position);
                onIconClicked(position);
            }
        });
        updateClipCount(clipAdapter.getItemCount());
        iconAdapter.notifyDataSetChanged();
    }

    /**
     * Dragging seeks the preview continuously. On release, zoom mode only pauses playback if it is
     * running, so the frame under the overlay stays still; otherwise the preview seeks to the
     * released time and resumes with the play button hidden.
     */
    private void initSeekBarListener() {
        mMySeekbar.setOnProgressListener(new MySeekbar.ProgressListener() {
            @Override
            public void onTouchStart() {
            }

            @Override
            public void onProgressChanged(long progress) {
                LogUtils.info("editClipActivity", "mMySeekbar->onStopTrackingTouch");
                if (zoomMode) {
                    if (!mediaPreviewView.isPlaying()) {
                        return;
                    }
                    mediaPreviewView.pause();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                } else {
                    mediaPreviewView.seekTo((int) progress);
                    mediaPreviewView.resumePlay();
                    mPreviewPlay.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onProgressMoving(long progress) {
                mediaPreviewView.seekTo((int) progress);

            }
        });

    }

    /**
     * Builds a fresh popup for each tap on the add cell; its gallery and blank rows go to onClick,
     * which dismisses it and starts the matching child activity. It is shown at the container's
     * bottom with a y offset of minus the status bar height.
     */
    private void showAddClipPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.add_clip_popwindow_layout, null);
        LinearLayout llGallery = (LinearLayout) contentView.findViewById(R.id.ll_gallery);
        LinearLayout llBlank = (LinearLayout) contentView.findViewById(R.id.ll_blank);
        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
        builder.setContentView(contentView);
        builder.setFocusable(MediaCodecHelper.isEnabled());
        builder.setBackgroundAlpha(0.5f);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setAnimationStyle(R.style.my_popwindow);
        addClipPopup = builder.create();
        addClipPopup.showAtLocation(mRlContainer, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
        llGallery.setOnClickListener(this);
        llBlank.setOnClickListener(this);
    }

    /**
     * Opens a new typed-duration popup each time the slider reaches its top; initDurationPopup
     * wires the content before the popup exists, and outside touches are turned off so a tap
     * outside does not close it.
     */
    private void showMoreDurationPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_window_more_duration_layout, null);
        initDurationPopup(contentView);


        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
        builder.setContentView(contentView);
        builder.setFocusable(MediaCodecHelper.isEnabled());
        builder.setBackgroundAlpha(0.5f);
        builder.setOutsideTouchable(false);
        builder.setInputMode(1);
        builder.setInputMode(16);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setAnimationStyle(R.style.my_popwindow);
        durationMorePopup = builder.create();
        durationMorePopup.showAtLocation(mRlContainer, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Pushes the zoom overlay's state into the preview and hides the overlay. values[2] and
     * values[5] are the supplementary matrix's x and y translations. The offset is the displayed
     * image's centre minus half the view's right and bottom edges: a display rect from 0 to 1000
     * across gives 500, a right edge of 800 gives 400, so temx is 100. The scale is divided by the
     * item's basic scale, so 1.5 over 1.25 sends 1.2.
     */
    private void stopZoomMode() {
        mFlZoom.setVisibility(View.INVISIBLE);
        float[] values = new float[9];
        Matrix matrix = new Matrix();
        mZoomPhotoview.getSuppMatrix(matrix);
        matrix.getValues(values);
        float scale = mZoomPhotoview.getScale();
        // offset of the zoomed image centre from the view centre
        int temx = 0, temy = 0;
        if (mZoomPhotoview.getDisplayRect() != null) {
            float x = (mZoomPhotoview.getDisplayRect().right + mZoomPhotoview.getDisplayRect().left) / 2;
            float y = (mZoomPhotoview.getDisplayRect().bottom + mZoomPhotoview.getDisplayRect().top) / 2;
            temx = (int) (x - (mZoomPhotoview.getRight() / 2));
            temy = (int) (y - (mZoomPhotoview.getBottom() / 2));
        }
        if (operateItems.get(mediaPosition).getMediaMatrix()!=null) {
            scale /= operateItems.get(mediaPosition).getMediaMatrix().getBasicScale();
        }
        mediaPreviewView.setZoom(scale, temx, temy, (int) values[2], (int) values[5]);

        LogUtils.debug("editClipActivity", "scale:" + scale + "，temx：" + temx + "，temy：" + temy);
    }

    /**
     * Rebuilds the overlay's supplementary matrix from the selected item's media matrix: rotate by
     * its angle, scale by a base scale, scale again by its stored scale when that is non-zero,
     * then translate by its origin. Without a media matrix an identity matrix is set, which clears
     * any earlier zoom. The base scale is stored back into the media matrix, and stopZoomMode
     * divides it out.
     */
    private void applyZoomMatrix() {
        if (operateItems.isEmpty()) {
            return;
        }
        Matrix matrix = new Matrix();
        float angle;
        if (operateItems.get(mediaPosition).getMediaMatrix() != null) {
            angle = 0;
            angle = angle + operateItems.get(mediaPosition).getMediaMatrix().getAngle();
            matrix.postRotate(operateItems.get(mediaPosition).getMediaMatrix().getAngle());
            // The first frame is decoded only to read its size; if decoding fails the method
            // returns and the overlay keeps its previous matrix.
            Bitmap image = BitmapUtil.decodeSampledBitmap(operateItems.get(mediaPosition).getFirstFramePath(), operateItems.get(mediaPosition).getRotation(), DeviceInfo.screenWidth, DeviceInfo.screenHeight);
            if (image == null) {
                return;
            }
            int imageWidth = image.getWidth(), imageHeight = image.getHeight();
            float scale = 1f;
            // Default zoom limits are 1 to 2; a quarter-turned image on a non-square ratio gets
            // base scale to twice base scale instead.
            mZoomPhotoview.setMinimumScale(1f);
            mZoomPhotoview.setMaximumScale(2f);
            // a quarter-turned image needs a base scale so it fills the canvas
            if (mediaPreviewView.getMediaConfig().getRatioType() != RatioType._1_1&&(angle==90||angle==270)) {
                // Example with sizeOptionC 900 and sizeOptionD 1600: a 500 by 1000 image gives
                // canvasRatio min(1.8, 1.6) = 1.6 and a new height of 1600; C is below D and width
                // is below height, so scale is 900 / 1600 = 0.5625.
                float canvasRatio = Math.min((float) DeviceInfo.sizeOptionC / (float) imageWidth,
                        DeviceInfo.sizeOptionD / (float) imageHeight);
                int imageWidthNew = Math.round(imageWidth * canvasRatio);
                int imageHeightNew = Math.round(imageHeight * canvasRatio);
                LogUtils.info("editClipActivity", "imageWidthNew:" + imageWidthNew + ",imageHeightNew:" + imageHeightNew);
                if (DeviceInfo.sizeOptionC < DeviceInfo.sizeOptionD) {
                    if (imageWidth < imageHeight) {
                        scale = (float) DeviceInfo.sizeOptionC / (float) imageHeightNew;
                        LogUtils.info("editClipActivity", "1->scale:" + scale);
                    } else {
                        // Width and height swap roles here as for a turned image: with the same
                        // sizes and a 1000 by 500 image, min(900 / 500, 1600 / 1000) = 1.6,
                        // round(1000 × 1.6) = 1600, and 1600 / 900 gives a scale of about 1.78.
                        scale = Math.round(imageWidth * Math.min((float) DeviceInfo.sizeOptionC / (float) imageHeight,
                                DeviceInfo.sizeOptionD / (float) imageWidth)) / (float) DeviceInfo.sizeOptionC;
                        LogUtils.info("editClipActivity", "2->scale:" + scale);
                    }
                } else {
                    if (imageWidth < imageHeight) {
                        // When sizeOptionC is not below sizeOptionD, both orientations use the
                        // same formula, measured against sizeOptionD.
                        scale = Math.round(imageHeight * Math.min((float) DeviceInfo.sizeOptionC / (float) imageHeight,
                                DeviceInfo.sizeOptionD / (float) imageWidth)) / (float) DeviceInfo.sizeOptionD;
                        LogUtils.info("editClipActivity", "3->scale:" + scale);
                    } else {
                        scale = Math.round(imageHeight * Math.min((float) DeviceInfo.sizeOptionC / (float) imageHeight,
                                DeviceInfo.sizeOptionD / (float) imageWidth)) / (float) DeviceInfo.sizeOptionD;
                        LogUtils.info("editClipActivity", "4->scale:" + scale);
                    }
                }
                mZoomPhotoview.setMinimumScale(scale);
                mZoomPhotoview.setMaximumScale(scale * 2);
            }
            operateItems.get(mediaPosition).getMediaMatrix().setBasicScale(scale);
            matrix.postScale(scale, scale);
            // A stored scale of 0 is treated as unset and adds no extra scaling.
            if (operateItems.get(mediaPosition).getMediaMatrix().getScale() != 0) {
                matrix.postScale(operateItems.get(mediaPosition).getMediaMatrix().getScale(), operateItems.get(mediaPosition).getMediaMatrix().getScale());
            }
            matrix.postTranslate(operateItems.get(mediaPosition).getMediaMatrix().getOriginX(),
                    operateItems.get(mediaPosition).getMediaMatrix().getOriginY());
        }
        mZoomPhotoview.setSuppMatrix(matrix);
    }

    /**
     * Validates the typed duration and shows it in the slider popup; the clips change only when
     * that popup's OK is tapped. Empty text, a lone dot, and values above 3600 or below 0.1 get a
     * toast and keep the popup open. Up to 10 seconds the slider moves too: 2.5 sets progress 25
     * and current time ((int) 2.5) × 10 = 20. Above 10 only the text changes, since the slider
     * stops at 10 seconds.
     */
    private boolean confirmDuration() {
        if (EmptyUtils.isEmpty(durationEditText.getText().toString()) || durationEditText.getText().toString().equals(".")) {
            ToastUtil.showToast(this, getResources().getString(R.string.duration_tip));
            return false;
        }
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(durationEditText.getWindowToken(), 0);
        durationSeconds = TextUtils.isEmpty(durationEditText.getText()
                .toString()) ? 0f : Float.valueOf(String.format(Locale.ENGLISH, durationEditText.getText().toString()));
        if (durationSeconds > 3600) {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.duration_tip));
            return false;
        }
        if (durationSeconds < 0.1) {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.duration_tip));
            return false;
        }
        if (durationSeconds > 10) {
            durationText.setText(durationSeconds + "s");
        } else if (durationSeconds >= 0.1 && durationSeconds <= 10) {
            durationText.setText(durationSeconds + "s");
            durationSeekBar.setProgress((int) (durationSeconds * 10));
            durationSeekBar.setCurrentTime(((int) durationSeconds) * 10);
        } else {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.duration_tip));
            return false;
        }
        durationMorePopup.dismiss();
        return true;
    }

    /**
     * Asks whether to keep the edits when leaving with changes. Save leaves the repository as
     * edited, commits an active zoom, and finishes without setting a result. Discard stops the
     * preview, pushes the snapshots back into the repository, and finishes with RESULT_OK.
     */
    private void showSaveDraftDialog() {
        View customView = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView buttonSave = (TextView) customView
                .findViewById(R.id.ok);
        TextView buttonDisCard = (TextView) customView
                .findViewById(R.id.cancel);
        TextView textView = (TextView) customView
                .findViewById(R.id.message);
        buttonSave.setText(R.string.save);
        buttonDisCard.setText(R.string.discard);
        textView.setText(R.string.subActivity_dialog_message);
        builder.setView(customView);
        final AlertDialog dialog = builder.create();
        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (zoomMode) {
                    stopZoomMode();
                }
                finish();
            }
        });
        buttonDisCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mediaPreviewView.stopPreview();
                MediaDataRepository.getInstance().setData(originCopy);
                MediaDataRepository.getInstance().overideData(operateCopy);
                LogUtils.debug("clip-edit", "mOperateDataCopy===" + operateCopy.toString());
                setResult(RESULT_OK);
                finish();
            }
        });
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);
    }

    /**
     * Re-reads the preview's total time after durations or the clip count change.
     */
    private void refreshSeekBarTime() {
        mMySeekbar.setTime(mediaPreviewView.getUpateTotalTime());

    }

    /**
     * Preview callback with no work here.
     */
    @Override
    public void start() {

    }

    @Override
    public void onPreviewReset() {

    }

    @Override
    public void onPlayProgress(final int progress) {
        // the first progress after a new preview only rewinds and pauses
        if (previewPending) {
            previewPending = false;
            mediaPreviewView.seekTo(0);
            mediaPreviewView.pause();
            return;
        }
        LogUtils.debug("progress--", "progress===" + progress + ", trimVideoStart==" + trimStart + ", trimVideoEnd==" + trimEnd);
        // Progress may arrive off the UI thread, so the seek bar updates are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMySeekbar.setCurrentTime(progress);
                mMySeekbar.moveIndicatorTo(progress);
            }
        });
    }

    /**
     * Sets initialIndex, clones the origin list for the grid, snapshots both repository lists for
     * undo, and keeps the live operate list. Only the initial operate item goes to the preview, so
     * the seek bar's total is that one clip's time. mediaConfig stays null when there is no
     * intent.
     */
    @Override
    protected void handleIntent(Intent data) {
        if (data != null) {
            initialIndex = data.getIntExtra("edit_index", 0);
        }

        clipDatas = (ArrayList<MediaItem>) MediaDataRepository.getInstance().getDataOrigin().clone();
        LogUtils.debug("shshsh", "mDatas==" + clipDatas.toString());
        if (initialIndex >= clipDatas.size()) {
            initialIndex = 0;
        }
        originCopy = MediaDataRepository.getInstance().getDataOriginCopy();
        operateCopy = MediaDataRepository.getInstance().getDataOperateCopy();
        operateItems = MediaDataRepository.getInstance().getDataOperate();
        List<com.prisario.mediasdk.module.entity.MediaItem> mediaItems = new ArrayList<>();
        // The operate list is indexed with an index clamped against the origin list, so both lists
        // must have the same length.
        mediaItems.add(operateItems.get(initialIndex));
        MediaConfig mediaConfig = null;
        if (null != data) {
            mediaConfig = (MediaConfig) data.getSerializableExtra("mediaConfig");
        }
        mediaPreviewView.setDataSource(mediaItems, null, false, mediaConfig, true);
        mMySeekbar.setTime(mediaPreviewView.getUpateTotalTime());
    }

    /**
     * Sizes the video frame as a square, 0.7 of the screen width on tablets and 0.9 on phones, and
     * the zoom frame from DeviceInfo.sizeOptionC and sizeOptionD, scaled by 0.9 on phones. It then
     * computes the panel height, builds the grid, icon row and seek bar listener, and loads the
     * first zoom image.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.edit_clip), R.drawable.vector_close);
        mediaPreviewView.setMediaPreviewCallback(this);
        mImageDirect.setOnClickListener(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int toolbarHeight = mCustomToolbarLayout.getToolbar().getLayoutParams().height;
        if (DeviceUtils.isTablet(this)) {

            mFlVideo.getLayoutParams().width = (int) (screenWidth * 0.7);
            mFlVideo.getLayoutParams().height = (int) (screenWidth * 0.7);
            mFlZoom.getLayoutParams().width = DeviceInfo.sizeOptionC;
            mFlZoom.getLayoutParams().height = DeviceInfo.sizeOptionD;

            // The tablet panel height set here is replaced by the computed panelHeight below.
            SlidingUpPannelTools.setPanelHeight(mSlideuppannel, DimenUtil.dpToPx(this, 300f));

        } else {

            mFlVideo.getLayoutParams().width = (int) (screenWidth * 0.9);
            mFlVideo.getLayoutParams().height = (int) (screenWidth * 0.9);
            mFlZoom.getLayoutParams().width = (int) (DeviceInfo.sizeOptionC * 0.9);
            mFlZoom.getLayoutParams().height = (int) (DeviceInfo.sizeOptionD * 0.9);

        }

        // Space left under the other views: a 2000 px screen minus an icon row of 200, a video
        // frame of 900, a toolbar of 150 and a seek bar of 100 leaves 650.
        panelHeight = screenHeight - mRecyclerClipOperate.getLayoutParams().height - mFlVideo.getLayoutParams().height -
                toolbarHeight - mRlSeekbar.getLayoutParams().height;
        SlidingUpPannelTools.setPanelHeight(mSlideuppannel, panelHeight);
        // If the panel minus 45 dp is taller than the grid, the grid grows to the panel minus 65
        // dp, and the flag records this for later collapses.
        if (panelHeight - DimenUtil.dpToPx(this, 45) > mRecyclerClip.getLayoutParams().height) {
            mRecyclerClip.getLayoutParams().height = panelHeight - DimenUtil.dpToPx(this, 65);
            clipListExpanded = true;
        }
        // Dragging the panel by touch is off; only the arrow toggles it, through onClick.
        mSlideuppannel.setTouchEnabled(false);
        mSlideuppannel.addPanelSlideListener(this);
        // Order matters: initIconList reads clipAdapter, which initClipList creates.
        initClipList();
        initIconList();
        initSeekBarListener();
        mPreviewPlay.setOnClickListener(this);
        mFlVideo.setOnClickListener(this);
        mediaPosition = initialIndex;
        if (EmptyUtils.isEmpty(operateItems)) {
            return;
        }
        // The first zoom image is decoded 300 ms later, after initData returns, for whatever
        // mediaPosition holds then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mZoomPhotoview.setImageBitmap(BitmapUtil.decodeSampledBitmap(operateItems.get(mediaPosition).getFirstFramePath(),
                        operateItems.get(mediaPosition).getRotation(), DeviceInfo.screenWidth, DeviceInfo.screenHeight));
                applyZoomMatrix();
            }
        }, 300);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Merges child activity results into both lists and the preview. Only the gallery add checks
     * for RESULT_OK; trim and blank results are applied only with result code 0 and an intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult--", "onActivityResult==");
        switch (requestCode) {
            case REQ_ADD_MEDIA_ITEM:
                if (resultCode != RESULT_OK) {
                    return;
                }
                hasChanges = true;
                // Gallery add: the grid list is recloned from the repository's origin list to pick
                // up the new selection.
                clipDatas = (ArrayList<MediaItem>) MediaDataRepository.getInstance().getDataOrigin().clone();
                for (int index = 0; index < clipDatas.size(); index++) {
                    if (clipDatas.get(index).isSelected && mediaPosition != index) {
                        mediaPosition = index;
                        break;
                    }
                }
                boolean needPreviewSelectedItem = false;
                // clips were removed: fall back to the first clip if the selected one is gone
                if (clipAdapter.getClips().size() > clipDatas.size()) {
                    boolean can = true;
                    for (int index = 0; index < clipDatas.size(); index++) {
                        // The previously selected cell is matched against the new clips by id.
                        if (clipAdapter.getClips().get(mediaPosition).id == clipDatas.get(index).id) {
                            can = false;
                            break;
                        }
                    }
                    if (can) {
                        needPreviewSelectedItem = true;
                        if (clipDatas.size() > 0) {
                            mediaPosition = 0;
                            clipDatas.get(0).isSelected = true;
                        }

                    }
                }
                // The preview receives the whole operate list, and any item without an Afilter
                // gets a new FilterEffect.
                clipAdapter.replaceClips(clipDatas);
                updateClipCount(clipAdapter.getItemCount());
                mediaPreviewView.setClipDataSource(operateItems);
                for (int i = 0; i < operateItems.size(); i++) {
                    if (operateItems.get(i).getAfilter() == null) {
                        operateItems.get(i).setAfilter(new FilterEffect());
                    }
                }
                // The preview reloads only when the selection fell back to the first clip.
                if (needPreviewSelectedItem) {
                    showPreview(operateItems.get(mediaPosition));
                }
                break;
            case REQ_EDIT_TRIM_VIDEO:
                if (EmptyUtils.isEmpty(operateItems)) {
                    return;
                }
                // The preview is refreshed from the operate item whatever the result.
                mediaPreviewView.updateMediaItem(operateItems.get(mediaPosition));
                if (resultCode == RESULT_CANCELED && data != null) {
                    hasChanges = true;

                    // Absent extras default to 0 for both bounds.
                    trimStart = data.getIntExtra("edit_clip_video_trim_start", 0);
                    trimEnd = data.getIntExtra("edit_clip_video_trim_end", 0);
                    String firstFramePath = data.getStringExtra("edit_clip_video_first_path");
                    String lastFramePath = data.getStringExtra("edit_clip_video_last_path");
                    DurationInterval interval = new DurationInterval();
                    interval.setStartDuration(trimStart);
                    interval.setEndDuration(trimEnd);
                    com.prisario.mediasdk.module.entity.MediaItem item = operateItems.get(mediaPosition);
                    item.setVideoCutInterval(interval);
                    if (item instanceof VideoMediaItem) {
                        VideoMediaItem videoItem = (VideoMediaItem) item;
                        // For a video item the audio output path comes from its extract-audio path
                        // and project id; when a trim file exists, the new trim audio path is that
                        // base plus _studio, and the queued EXTRACT_AUDIO task's id is stored on
                        // the item.
                        String baseOutPath = PathConfig.getOutputPath(videoItem.getExtracAudioPath(), item.getProjectId());
                        // re-extract the audio of the trimmed video
                        if (FileUtils.isFileExists(item.getPath())) {
                            com.prisario.videoeditor.utils.FileUtils.deleteFile(videoItem.getVideoTrimAudioPath());
                            if (FileUtils.isFileExists(item.getTrimPath())) {
                                videoItem.setVideoTrimAudioPath(baseOutPath + "_studio");
                                FfmpegTask task = new FfmpegTask(new String[]{item.getTrimPath(), baseOutPath, baseOutPath}, FfmpegTaskType.EXTRACT_AUDIO);
                                videoItem.setExtractTaskId(task.getTaskId());
                                FfmpegTaskManager.getInstance().addTask(task);
                            }
                        }
                        item.setFirstFramePath(firstFramePath);
                        item.setVideolastFramePath(lastFramePath);
                    }

                    LogUtils.debug("trimPAth ", "trimPath==" + operateItems.get(mediaPosition).toString() + ", trimVideoStart==" + trimStart + ", trimVideoEnd==" + trimEnd);
                    clipAdapter.notifyDataSetChanged();
                    // The repository copies the trim into the origin item, and the seek bar shows
                    // the clip's tempDuration.
                    MediaDataRepository.getInstance().updateOriginTrimVideo(operateItems.get(mediaPosition), clipDatas.get(mediaPosition));

                    mMySeekbar.setTime(clipDatas.get(mediaPosition).tempDuration);

                }
                // The preview is refreshed on every trim result, whether or not it was applied.
                mediaPreviewView.refreshPreview();
                break;
            case REQ_EDIT_ADD_BLANK:
                // A blank clip is accepted only with result code 0, an intent, and non-empty
                // lists.
                if (resultCode != RESULT_CANCELED || data == null) {
                    return;
                }
                if (clipDatas.isEmpty() || operateItems.isEmpty()) {
                    return;
                }
                hasChanges = true;
                MediaItem mediaitem = (MediaItem) data.getSerializableExtra("add_blank_item");
                onClipSelected(mediaitem);
                // The blank item is added to the repository's operate and origin lists, the grid
                // is recloned, and the new last clip is selected.
                MediaDataRepository.getInstance().addMediaItem(mediaitem, true, false);
                MediaDataRepository.getInstance().addDataOriginItem(mediaitem);
                clipDatas = (ArrayList<MediaItem>) MediaDataRepository.getInstance().getDataOrigin().clone();
                clipAdapter.replaceClips(clipDatas);
                clipAdapter.clearSelection();
                clipDatas.get(clipDatas.size() - 1).isSelected = true;
                clipAdapter.setSelectedPosition(clipDatas.size() - 1);
                clipAdapter.notifyDataSetChanged();
                updateClipCount(clipAdapter.getItemCount());
                for (int i = 0; i < operateItems.size(); i++) {
                    if (operateItems.get(i).getAfilter() == null) {
                        operateItems.get(i).setAfilter(new FilterEffect());
                    }
                }

                // The preview loads the last operate item, and mediaPosition then points at it.
                showPreview(operateItems.get(operateItems.size() - 1));
                mediaPosition = operateItems.size() - 1;

                LogUtils.debug("ADD_BLANK", "mediaitem===" + mediaitem + ", mDatas.size===" + clipDatas.size() + ", mOperateDatas.size==" + operateItems.size());
                break;

        }

    }

    /**
     * One handler for the preview, popups and panel arrow. Cases that build an intent break out to
     * the shared startActivityForResult at the end, while the duration buttons return early.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        int requestCode = 0;
        switch (v.getId()) {
            case R.id.preview_play:
                // Starting playback leaves zoom mode, committing its state first.
                if (zoomMode) {
                    stopZoomMode();
                    editItems.get(1).setSelected(false);
                    iconAdapter.notifyDataSetChanged();
                    zoomMode = false;
                    mFlZoom.setVisibility(View.INVISIBLE);
                }
                mediaPreviewView.startPlay();
                mPreviewPlay.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_gallery:
                intent = new Intent(this, SelectClipActivity.class);
                intent.putExtra("addClip", true);
                intent.putExtra("show_origin_item", true);
                addClipPopup.dismiss();
                requestCode = REQ_ADD_MEDIA_ITEM;
                break;
            case R.id.ll_blank:
                intent = new Intent(this, AddBlankActivity.class);
                addClipPopup.dismiss();
                requestCode = REQ_EDIT_ADD_BLANK;
                break;
            case R.id.more_duration_jia:
                // Plus adds one second unless durationSeconds is above 36000; confirmDuration
                // still rejects anything above 3600.
                if (durationSeconds > 36000) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.duration_tip));
                    return;
                } else {
                    durationSeconds = durationSeconds + 1;
                    durationEditText.setText(durationSeconds + "");
                    return;
                }
            case R.id.more_duration_jian:
                // Minus floors at 1 second; when the floor is hit the field text is left as it
                // was, so 1.5 becomes 1 internally while the field still shows 1.5.
                durationSeconds = durationSeconds - 1;
                if (durationSeconds < 1) {
                    durationSeconds = 1;
                    return;
                }
                durationEditText.setText(durationSeconds + "");
                return;
            case R.id.rl_more_duration_ok:
                confirmDuration();
                break;
            case R.id.image_direct:
                // The arrow toggles only between expanded and collapsed; any other state is left
                // alone.
                if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                } else if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                }
                break;
            case R.id.fl_video:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;

        }
        // Only the gallery and blank rows leave an intent here.
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        }

    }

    /**
     * checkDeleteVideoIsExtracting runs with the operate snapshot first on both paths. With
     * changes, the save-or-discard dialog decides; without them, the preview stops and the
     * snapshots go back into the repository before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        MediaDataRepository.getInstance().checkDeleteVideoIsExtracting(operateCopy);
        if (hasChanges) {
            showSaveDraftDialog();
        } else {
            mediaPreviewView.stopPreview();
            MediaDataRepository.getInstance().setData(originCopy);
            MediaDataRepository.getInstance().overideData(operateCopy);
            super.onBackPressed();
        }

    }


    /**
     * Any options item commits an active zoom and finishes without restoring the snapshots, so the
     * edits stay in the repository.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (zoomMode) {
            stopZoomMode();
        }
        MediaDataRepository.getInstance().checkDeleteVideoIsExtracting(operateCopy);
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * At the end of playback the preview rewinds to 0, and the play button is shown again on the
     * UI thread.
     */
    @Override
    public void onFinish() {
        LogUtils.debug("onFinish", "onFinish");
        mediaPreviewView.seekTo(0);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPreviewPlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    /**
     * Sets the arrow icon and the grid height for the new state: expanded fills the panel;
     * collapsed restores panelHeight minus 65 dp when initData enlarged the grid, or dp_80
     * otherwise. An anchored state is pushed back to collapsed, so only two states persist.
     */
    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                    SlidingUpPanelLayout.PanelState newState) {
        LogUtils.debug("state", "previousState=" + previousState.toString() + ", newState=" + newState.toString());
        mImageDirect.setImageResource(R.drawable.vector_down);
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mRecyclerClip.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mImageDirect.setImageResource(R.drawable.vector_up);
            if (clipListExpanded) {

                mRecyclerClip.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight - DimenUtil.dpToPx(this, 65)));
            } else {
                mRecyclerClip.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_80)));
            }

        } else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

        }
    }


    /**
     * Releases the preview's resources and clears the grid's selection flags.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPreviewView.release();
        clipAdapter.clearSelection();
    }

    /**
     * Pauses running playback and shows the play button, so the screen comes back paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            mPreviewPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first resume is only recorded; later ones are forwarded to the preview's own onResume.
     */
    @Override
    protected void onResume() {
        LogUtils.info("editClipActivity", "onResume()..");
        super.onResume();
        if (resumed) {
            mediaPreviewView.onResume();
        }
        resumed = true;
    }
}
