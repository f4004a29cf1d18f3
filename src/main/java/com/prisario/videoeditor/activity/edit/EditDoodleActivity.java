/*
 * Lets the user place bitmap doodles over a video preview and give each one a time span. Each
 * doodle is both a sticker in the StickerView and a rect on the MyPlayPreviewView timeline, and
 * the stickers list, the timeline rects and doodleItems are all addressed by the same index. When
 * the preview is laid out, the sticker view is sized to match it. Once the cover frame arrives,
 * doodles saved for the project are restored from SharedPreferences. New doodles come from a
 * screenshot handed to EditAddDoodleActivity and returned in onActivityResult. Saving renders each
 * doodle on its own to an image file, stores it with its time span in MediaDataRepository, and
 * writes its offset, scale and angle back to SharedPreferences.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.media.util.DeviceInfo;

import com.prisario.mediasdk.common.utils.BitmapUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.BitmapStickerItemInfo;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StringUtil;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.DeleteIconEvent;
import com.prisario.videoeditor.view.sticker.DrawableSticker;
import com.prisario.videoeditor.view.sticker.Sticker;
import com.prisario.videoeditor.view.sticker.StickerIcon;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.ZoomIconEvent;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the preview's layout, screenshot and playback callbacks (start, onFinish,
 * onPlayPaused, onPreviewSecondChanged), as well as click and focus listeners. Most preview
 * callbacks can arrive off the UI thread, so they post their view changes through runOnUiThread.
 */
public class EditDoodleActivity extends BaseActivity implements MediaPreviewView.LayoutCallback,
        MediaPreviewView.ScreenShotCallback, View.OnClickListener, View.OnFocusChangeListener {

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    /**
     * Popup that holds the start and end time editors for the selected rect. showTimePopup creates
     * a new instance on every open, and rl_ok dismisses it.
     */
    private CustomPopupWindow timePopup;
    @BindView(R.id.stickerview)
    StickerView mStickerView;
    /**
     * The list returned by mStickerView.getStickers(). A sticker's position in this list is the
     * index used for its timeline rect and for its DoodleItem.
     */
    private List<Sticker> stickers;
    private List<MediaItem> mediaItems;
    private List<AudioMediaItem> audioItems;
    /**
     * DoodleItems of type doodle taken from the repository, plus any added in this session. Entry
     * i belongs to sticker i and rect i, and saveDoodles only writes stickers whose index is below
     * this list's size.
     */
    private List<DoodleItem> doodleItems;
    private MediaConfig mediaConfig;
    private Project project;
    private Handler handler = new Handler();
    /**
     * Character and picture doodle materials, handed to the preview as its overlay data source in
     * handleIntent.
     */
    private List<DoodleItem> doodleMaterials = new ArrayList<>();
    @BindView(R.id.add_btn)
    AppCompatImageView mAddBtn;
    /**
     * Length of the whole preview. It is read once, at the end of initPreviewListeners, and is the
     * upper bound that checkTimeRange accepts for an end time.
     */
    private long totalDuration;
    /**
     * Timeline time used by the "use current position" buttons. onClick sets it from
     * mPreview.getStarTime(), and onPlayPaused sets it from the player position.
     */
    private long currentPosition;
    private View timeView;
    /**
     * Stays true only when the repository holds no doodle items. In that case handleIntent starts
     * with an empty info list instead of reading the saved one.
     */
    private boolean isNewDoodle = true;

    /**
     * Saved placement records, one per doodle. handleIntent reads them, loadDoodleInfos replays
     * them, and saveDoodles rebuilds them from scratch before writing them back.
     */
    private List<BitmapStickerItemInfo> doodleInfos;
    /**
     * baseX and baseY are static, so their values outlive this activity instance within the
     * process. They are set in addBitmapSticker and read back in handleIntent, and every stored
     * translateX/translateY is measured from them.
     */
    private static float baseX;
    private static float baseY;

    /**
     * Set by any sticker drag, zoom, delete or add, by moving a rect edge, and by accepted time
     * edits. When it is true, leaving the screen asks whether to save, and the save action really
     * writes.
     */
    private boolean modified = false;
    private AppCompatImageView startPauseImage;
    private AppCompatImageView endPauseImage;
    /**
     * endDuration and startDuration hold the times last parsed by checkTimeRange. The rl_ok
     * handler passes them to updateRect right after a successful check.
     */
    private long endDuration;
    private long startDuration;


    private EditText minEdit, secEdit, msEdit, bottomMinEdit, bottomSecEdit, bottomMsEdit;
    private RelativeLayout startBottomLine, endBottomLine;

    /**
     * Returns the sticker's mapped centre x minus baseX. For example, a centre at 600 with baseX
     * 540 is stored as 60, and loadDoodleInfos later feeds that value to translateSticker.
     */
    private float stickerTranslateX(Sticker doodleSticker) {
        PointF mappedCenterPoint = mStickerView.getStickerCenter(doodleSticker);
        LogUtils.debug("caculateTranslateX", "caculateTranslateX==" + mappedCenterPoint.x + ", base X==" + baseX);
        return mappedCenterPoint.x - baseX;
    }

    /**
     * Fills the three end-time fields from a position. formatTime gives "mm:ss.S", which is split
     * first on the colon and then on the escaped dot, so "01:23.4" becomes 01, 23 and 4. Unlike
     * showStartTime, a negative position is not clamped here.
     */
    private void showEndTime(long currentPosition) {
        String prePre = TimeUtils.formatTime(currentPosition,
                "mm:ss.S");
        String[] arrs = StringUtil.split(prePre, ":");
        if (arrs != null) {
            bottomMinEdit.setText(arrs[0]);
            String[] tempArrs = StringUtil.split(arrs[1], "\\.");
            if (tempArrs != null) {
                bottomSecEdit.setText(tempArrs[0]);
                bottomMsEdit.setText(tempArrs[1]);
            }
        }
    }

    @Override
    public void onMediaLayoutReady() {
        LogUtils.debug("mediaPreviewLayout", "mediaPreviewLayout");
        // The layout callback may fire more than once, and only the first call sets up stickers
        // and listeners.
        if (previewReady) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewReady = true;
                // Sizing the sticker view to the preview's view size makes sticker coordinates
                // line up with the rendered video frame.
                mStickerView.getLayoutParams().width = DeviceInfo.viewWidth;
                mStickerView.getLayoutParams().height = DeviceInfo.viewHeight;
                initStickerView();
                // The handler was created on the UI thread with the activity, so
                // initPreviewListeners runs there too, 300 ms after the sticker view has been set
                // up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPreviewListeners();
                    }
                }, 300L);
            }
        });
    }

    private DrawableSticker doodleSticker;

    /**
     * Adds a newly drawn doodle and marks the screen as modified. The rect for it has already been
     * added by onActivityResult, so the sticker lands at the same index as that rect.
     */
    private void addBitmapSticker(Drawable drawable) {
        doodleSticker = new DrawableSticker(drawable);
        mStickerView.addStickerAt(doodleSticker, 1);
        stickers = mStickerView.getStickers();
        // Remember the centre of a freshly added sticker as the reference point for saved offsets
        PointF mappedCenterPoint = mStickerView.getStickerCenter(doodleSticker);
        // Both values are written under keys suffixed with the project id and then read straight
        // back into the static fields. Offsets saved later for this project are therefore relative
        // to where this sticker first appeared.
        SharedPreferencesUtil.setFloat("bitmap_doodle_base_x" + project
                .getProjectId(), mappedCenterPoint.x);
        SharedPreferencesUtil.setFloat("bitmap_doodle_base_y" + project
                .getProjectId(), mappedCenterPoint.y);
        baseX = SharedPreferencesUtil.getFloat2("bitmap_doodle_base_x" + project
                .getProjectId(), 0.0F);
        baseY = SharedPreferencesUtil.getFloat2("bitmap_doodle_base_y" + project
                .getProjectId(), 0.0F);
        modified = true;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Loads the media, doodle items, doodle materials and audio from the shared repository,
        // then feeds them to the preview.
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy();
        doodleItems = MediaDataRepository.getInstance().getDoodleTypeList();
        doodleMaterials.addAll(MediaDataRepository.getInstance().getDoodleCharacter());
        doodleMaterials.addAll(MediaDataRepository.getInstance().getDoodlePicture());
        audioItems = MediaDataRepository.getInstance().getAudioList();
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
        }
        mediaPreviewView.setDataSource(mediaItems, doodleMaterials, false, mediaConfig, true);
        mediaPreviewView.setMultiAudio(audioItems);
        // A do-nothing callback registered here. initData also registers this activity as the
        // preview callback.
        mediaPreviewView.setMediaPreviewCallback(new MediaPreviewView.MediaPreviewCallback() {
            @Override
            public void start() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onPlayPaused() {
            }

            @Override
            public void onPreviewSecondChanged(int second) {

            }
        });
        project = MediaDataRepository.getInstance().getCurrentProject();
        baseX = SharedPreferencesUtil.getFloat2("bitmap_doodle_base_x" + project
                .getProjectId(), 0.0F);
        baseY = SharedPreferencesUtil.getFloat2("bitmap_doodle_base_y" + project
                .getProjectId(), 0.0F);
        // Any existing doodle item means the project already has saved placements. Those are read
        // back from SharedPreferences as a list of BitmapStickerItemInfo under the
        // project-specific key.
        if (!doodleItems.isEmpty()) {
            isNewDoodle = false;
        }
        doodleInfos = isNewDoodle ? (List<BitmapStickerItemInfo>) new ArrayList<BitmapStickerItemInfo>() : SharedPreferencesUtil.getDataList("save_local_bitmap_doodle" + project
                .getProjectId(), BitmapStickerItemInfo.class);
    }

    /**
     * Looks up the editors in the popup layout and wires their focus and click handlers to this
     * activity. It then pre-fills both rows with the selected rect's times. Because the popup view
     * is reused, these lookups repeat on each open.
     */
    private void bindTimeViews(final View contentView) {
        minEdit = (EditText) contentView.findViewById(R.id.min_edit);
        secEdit = (EditText) contentView.findViewById(R.id.sec_edit);
        msEdit = (EditText) contentView.findViewById(R.id.edit_ms);

        bottomMinEdit = (EditText) contentView.findViewById(R.id.bottom_min_edit);
        bottomSecEdit = (EditText) contentView.findViewById(R.id.bottom_sec_edit);
        bottomMsEdit = (EditText) contentView.findViewById(R.id.bottom_edit_ms);

        startBottomLine = (RelativeLayout) contentView.findViewById(R.id.start_bottm_line);
        endBottomLine = (RelativeLayout) contentView.findViewById(R.id.end_bottm_line);

        minEdit.setOnFocusChangeListener(this);
        secEdit.setOnFocusChangeListener(this);
        msEdit.setOnFocusChangeListener(this);

        bottomMinEdit.setOnFocusChangeListener(this);
        bottomSecEdit.setOnFocusChangeListener(this);
        bottomMsEdit.setOnFocusChangeListener(this);

        RelativeLayout rlOk = (RelativeLayout) contentView.findViewById(R.id.rl_ok);

        startPauseImage = (AppCompatImageView) contentView
                .findViewById(R.id.start_image_to_pasue_time);
        endPauseImage = (AppCompatImageView) contentView
                .findViewById(R.id.end_image_to_pasue_time);
        rlOk.setOnClickListener(this);
        startPauseImage.setOnClickListener(this);
        endPauseImage.setOnClickListener(this);

        // selectedRect is -1 when no rect is selected. In that case the timeline is asked for the
        // times of index -1.
        showStartTime(mPreview.getRectStartTime(selectedRect));
        showEndTime(mPreview.getRectEndTime(selectedRect));
    }

    /**
     * Records one doodle's placement: angle and scale as the sticker currently has them, centre
     * offset from baseX/baseY, the time span, and the source bitmap path used to rebuild it on the
     * next load.
     */
    private void addDoodleInfo(DrawableSticker doodleSticker, long startTime, long endTime, String path) {
        BitmapStickerItemInfo stickerItemInfo = new BitmapStickerItemInfo(startTime, endTime);
        stickerItemInfo.setDegree(doodleSticker.getCurrentAngle());
        stickerItemInfo.setScale(doodleSticker.getCurrentScale());
        stickerItemInfo.setTranslateX(stickerTranslateX(doodleSticker));
        stickerItemInfo.setTranslateY(stickerTranslateY(doodleSticker));
        stickerItemInfo.setPath(path);
        doodleInfos.add(stickerItemInfo);
    }


    /**
     * Overwrites the project's saved list in full with the given entries.
     */
    private void saveDoodleInfos(List<BitmapStickerItemInfo> doodleInfos) {
        SharedPreferencesUtil.setDataList("save_local_bitmap_doodle" + project.getProjectId(), doodleInfos);
    }

    // Validates the times typed in the popup; isStart/isEnd tell which "use current position" button was pressed
    private boolean checkTimeRange(boolean isStart, boolean isEnd) {
        // The start string is built from the top row and the end string from the bottom row, both
        // in the same "mm:ss.S" form that formatTime produces.
        StringBuilder stringBuilder = new StringBuilder();
        String startTime = minEdit.getText().toString() + ":" + secEdit.getText().toString() + "." + msEdit.getText().toString();

        String endTime = stringBuilder.append(bottomMinEdit.getText().toString()).append(":").append(bottomSecEdit.getText().toString()).append(".").append(bottomMsEdit.getText().toString()).toString();

        // Subtracting the parse of "00:00.0" cancels any fixed offset the parser adds, leaving
        // only the typed duration. The same formatter produces currentPosition strings, so the
        // units match totalDuration.
        startDuration = TimeUtils.parseTime(startTime, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        endDuration = TimeUtils.parseTime(endTime, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        // An end past the total length is rejected before anything else, whichever button was
        // pressed.
        if (endDuration <= totalDuration) {
            if (isStart) {
                // On the start button the fields still hold the old text, since showStartTime runs
                // only after this returns true. The check is therefore whether the current
                // position equals the end already typed.
                if (TextUtils.equals(endTime, TimeUtils.formatTime(currentPosition,
                        "mm:ss.S"))) {
                    ToastUtil.showToast(this, getResources()
                            .getString(R.string.start_same_as_end));
                    return false;
                } else {
                    modified = true;
                    return true;
                }
            } else if (isEnd) {
                // On the end button, the current position is compared with the typed start.
                if (TextUtils.equals(startTime, TimeUtils.formatTime(currentPosition,
                        "mm:ss.S"))) {
                    ToastUtil.showToast(this, getResources()
                            .getString(R.string.start_same_as_end));
                    return false;
                } else {
                    modified = true;
                    return true;
                }
            } else {
                // For the rl_ok path the start must be strictly before the end. For example,
                // 00:05.0 to 00:03.0, or two equal times, are refused with the start_more_than_end
                // message.
                if (startDuration < endDuration) {
                    modified = true;
                    return true;
                } else {
                    ToastUtil.showToast(this, getResources().getString(R.string
                            .start_more_than_end));
                    return false;
                }
            }
        } else {
            ToastUtil.showToast(this, getResources()
                    .getString(R.string.time_out_of_bound_end));
            return false;
        }
    }

    /**
     * Same as stickerTranslateX but on the y axis against baseY. For example, a centre at 500 with
     * baseY 540 is stored as -40.
     */
    private float stickerTranslateY(Sticker doodleSticker) {
        PointF mappedCenterPoint = mStickerView.getStickerCenter(doodleSticker);
        LogUtils.debug("caculateTranslateX", "caculateTranslateX==" + mappedCenterPoint.y);
        return mappedCenterPoint.y - baseY;
    }

    private void showStartTime(long prePre) {
        // Negative positions are clamped to 0 before formatting, so the start fields never show a
        // time before the video begins.
        if (prePre < 0) {
            prePre = 0;
        }
        String startTime = TimeUtils.formatTime(prePre,
                "mm:ss.S");
        String[] arrs = StringUtil.split(startTime, ":");
        if (arrs != null) {
            minEdit.setText(arrs[0]);
            String[] tempArrs = StringUtil.split(arrs[1], "\\.");
            if (tempArrs != null) {
                secEdit.setText(tempArrs[0]);
                msEdit.setText(tempArrs[1]);
            }
        }
    }

    /**
     * Rebuilds every saved doodle as a hidden sticker and a timeline rect, in list order. The rect
     * for entry i therefore matches the sticker at the same index. Stickers appear later when a
     * timeline scroll reports them in the show list.
     */
    private void loadDoodleInfos(List<BitmapStickerItemInfo> doodleInfos) {
        LogUtils.debug("setBitmapDoodleDatas", "setBitmapDoodleDatas==" + doodleInfos.size());
        for (BitmapStickerItemInfo bitmapStickerItemInfo : doodleInfos) {
            long startTime = bitmapStickerItemInfo.getStartTime();
            long endTime = bitmapStickerItemInfo.getEndTime();
            // Clipping against the current total length: with a total of 10000, an entry at
            // 9000–12000 is cut to end at 10000, while one starting at 10000 is skipped. A skipped
            // entry gets neither a sticker nor a rect.
            if (startTime >= mediaPreviewView.getTotalTime()) {
                continue;
            } else if (startTime < mediaPreviewView.getTotalTime() && endTime > mediaPreviewView.getTotalTime()) {
                bitmapStickerItemInfo.setEndTime(mediaPreviewView.getTotalTime());
            }

            LogUtils.debug("setBitmapDoodleDatas", "bitmapStickerItemInfo==" + bitmapStickerItemInfo.toString());


            float scale = bitmapStickerItemInfo.getScale();
            float degree = bitmapStickerItemInfo.getDegree();
            float translateX = bitmapStickerItemInfo.getTranslateX();
            float translateY = bitmapStickerItemInfo.getTranslateY();
            // The image is decoded from the source path recorded at save time, not from the
            // rendered output file.
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapStickerItemInfo.getPath());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            DrawableSticker doodleSticker = new DrawableSticker(bitmapDrawable);
            // Inserted hidden so no doodle shows outside its time span until the scroll listener
            // un-hides it.
            doodleSticker.setHide(true);
            mStickerView.addStickerAt(doodleSticker, 1);
            mStickerView.translateSticker(doodleSticker, translateX, translateY);
            // Scaling by target divided by current scale leaves the sticker at the saved scale.
            // For example, a saved 1.5 on a sticker currently at 0.5 scales by 3.
            mStickerView.scaleSticker(doodleSticker, scale / doodleSticker.getCurrentScale(), scale /
                    doodleSticker.getCurrentScale());
            mStickerView.rotateSticker(doodleSticker, degree);
            // A negative saved start is drawn from 0 on the timeline.
            mPreview.addRectRange(bitmapStickerItemInfo.getStartTime() < 0 ? 0 : bitmapStickerItemInfo.getStartTime(), bitmapStickerItemInfo.getEndTime());
        }
        stickers = mStickerView.getStickers();
    }

    /**
     * Installs the delete and zoom corner controls and a listener that ties sticker gestures to
     * the timeline and the modified flag. Stickers stay editable and are not constrained to the
     * view bounds.
     */
    private void initStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.ic_ctl_delete),
                0);
        deleteIcon.setRadius(15f);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.vector_control),
                3);
        zoomIcon.setRadius(15f);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        mStickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon));
        mStickerView.setBackgroundColor(Color.TRANSPARENT);
        mStickerView.setLocked(false);
        mStickerView.setConstrained(false);
        mStickerView.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {
                modified = true;
            }

            @Override
            public void onStickerScaled(@NonNull Sticker sticker) {
                modified = true;
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A sticker's position in the list selects the timeline rect with the same index,
                // and the player is paused so the user can edit it.
                int index = stickers.indexOf(sticker);
                mPreview.setCurrentRect(index, true);
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                removeDoodle(sticker);
            }
        });
    }

    /**
     * Removes the timeline rect and, if there is one, the repository DoodleItem for the deleted
     * sticker. Both are found by the sticker's index in stickers. indexOf returns -1 for a sticker
     * not in the list.
     */
    private void removeDoodle(Sticker sticker) {
        modified = true;
        mPreview.removeRect(stickers.indexOf(sticker));
        int index = stickers.indexOf(sticker);
        LogUtils.debug("removeDoodle", "index===" + index);
        // The bounds check matters because the sticker index can exceed the doodle item count, for
        // example when stickers were restored from saved infos that outnumber the current items.
        if (index < doodleItems.size()) {
            MediaDataRepository.getInstance().removeDoodle(doodleItems.get(index));
            doodleItems.remove(index);
        }
    }

    /**
     * Wires the timeline to the player. It then prepares the player and seeks both the player and
     * the timeline to the position carried in mediaConfig. It runs only once per layout, because
     * of the previewReady guard.
     */
    private void initPreviewListeners() {
        // Saved doodles are restored only after the cover frame arrives. By then getTotalTime is
        // known, and loadDoodleInfos clips every span against it.
        mediaPreviewView.getCoverFrameAndDuration(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int position, Bitmap bitmap) {
                LogUtils.debug("getCoverFrameAndDuration", "second==" + position);
                mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                // The cover frame is scaled through BitmapUtils.scaleBitmap with 200 before the
                // timeline shows it.
                mPreview.addBitmaps(BitmapUtils.scaleBitmap(bitmap, 200), position);
                loadDoodleInfos(doodleInfos);

            }
        });

        mediaPreviewView.loadThumbnails(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(final int currentPosition, final Bitmap bitmap) {
                // Thumbnail frames are delivered from the capture side and are posted to the UI
                // thread before touching the timeline view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPreview.setBitmap(currentPosition, bitmap);
                        mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                        LogUtils.debug("initThumbs", "second==" + currentPosition + ", " +
                                "totlatime" + "==" + mediaPreviewView.getTotalTime());
                    }
                });
            }
        });
        mPreview.setOnSeekToProgressListener(new MyPlayPreviewView.OnSeekToProgressListener() {
            @Override
            public void onPreviewTouched() {
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                mStickerView.setDrawBorder(true);
            }

            @Override
            public void onRightHandleChanged(int position, long rightProgress) {
                Log.i("EditDoodleActivity",
                        "position:" + position + "rightProgress:" + rightProgress);
                modified = true;
            }

            @Override
            public void onRectMoved(int position, long leftProgress, long rightProgress) {
                LogUtils.info("EditDoodleActivity",
                        "position:" + position + "onLeftProgress:" + leftProgress);
                modified = true;
            }

            @Override
            public void onSeeking(long progress) {
                mediaPreviewView.seekToPreview((int) progress);
            }

            @Override
            public void onSeekFinished(long progress) {
                LogUtils.debug("jcjcnjc", "progresss,x,x,x===" + progress);
                mediaPreviewView.seekTo((int) progress);
            }
        });

        mPreview.setAddRecInfoListener(new MyPlayPreviewView.AddRecInfoListener() {
            @Override
            public void onAddRect(int rectPosition, long viewStartX, long viewEndX) {
                LogUtils.debug("jcak", "position=" + rectPosition + ", " +
                        "start" + "=" + viewStartX + ", " +
                        "end" + "=" + viewEndX);

            }
        });

        mPreview.setScrollToRecListener(new MyPlayPreviewView.ScrollToRecListener() {
            @Override
            public void onScrollToRect(boolean scroll, int rectIndex) {
                scrollingToRect = scroll;
                if (scroll) {
                    selectedRect = rectIndex;
                    if (!mediaPreviewView.isPlaying()) {
                        mDoodleTimeLine.setVisibility(View.VISIBLE);
                    } else {
                        mDoodleTimeLine.setVisibility(View.INVISIBLE);
                    }
                } else {
                    selectedRect = -1;
                    mDoodleTimeLine.setVisibility(View.INVISIBLE);
                }
                // The timeline reports rect indices to show and to hide. Because rect and sticker
                // indices match, these lists switch the stickers directly.
                List<Integer> shows = mPreview.getShowInteger();
                List<Integer> hides = mPreview.getHideInteger();
                if (shows == null || hides == null) {
                    return;
                }
                if (stickers == null) {
                    return;
                }
                int currentSelectedRectPosition = mPreview.getCurrentRectPosition();
                if (!shows.isEmpty()) {
                    for (int i = 0; i < stickers.size(); i++) {
                        if (shows.contains(i)) {
                            // If the current rect is among those shown, its sticker becomes the
                            // selected one in the sticker view.
                            if (shows.contains(currentSelectedRectPosition)) {
                                mStickerView.setCurrentSticker(stickers.get(currentSelectedRectPosition));
                            }
                            stickers.get(i).setHide(false);
                            mStickerView.refresh();
                        }
                    }
                }

                if (!hides.isEmpty()) {
                    for (int i = 0; i < stickers.size(); i++) {
                        if (hides.contains(i)) {
                            stickers.get(i).setHide(true);
                            mStickerView.refresh();
                        }
                    }
                }
            }
        });
        // totalDuration is taken here, after the listeners are set, and used as the end-time limit
        // in checkTimeRange.
        totalDuration = mediaPreviewView.getTotalTime();
        mediaPreviewView.prepare();
        mediaPreviewView.seekTo(mediaConfig.getCurrentDuration());
        mPreview.updateProgress(mediaConfig.getCurrentDuration());
    }

    /**
     * Opens the time editor for the selected rect at the bottom of the screen. The inflated view
     * is created once and reused, so edits keep working on the same EditText instances.
     */
    private void showTimePopup() {
        if (timeView == null) {
            timeView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }

        bindTimeViews(timeView);
        CustomPopupWindow.PopupBuilder popupBuilder = new CustomPopupWindow.PopupBuilder(this);
        popupBuilder.setView(timeView);
        popupBuilder.size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupBuilder.setBackgroundDark(MediaCodecHelper.isSupported());
        popupBuilder.setBackgroundAlpha(0.5f);
        popupBuilder.setAnimationStyle(R.style.my_popwindow);
        popupBuilder.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        timePopup = popupBuilder.create();
        // The y offset is minus the status bar height, passed with bottom gravity.
        timePopup.showAtLocation(mRlContainer, Gravity.BOTTOM, 0,
                -ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * Writes the session out and closes the screen. doodleInfos is rebuilt from scratch, so
     * entries for doodles that were deleted disappear.
     */
    private void saveDoodles() {
        doodleInfos.clear();
        List<DoodleItem> mDoodleItems = MediaDataRepository.getInstance().getAllDoodle();
        LogUtils.debug("save-doodleItems", "doodleItems===" + mDoodleItems.size() + ", " +
                "doodleList" + "" +
                ".size===" + doodleItems.size());

        mDoodleItems.removeAll(doodleItems);
        if (stickers == null) {
            stickers = mStickerView.getStickers();
        }
        // Only stickers that have a matching DoodleItem at the same index are written. Any extra
        // sticker is skipped.
        for (int i = 0; i < stickers.size(); i++) {
            if (i < doodleItems.size()) {
                File imgPath = FileUtils.createFile(PathConfig.getDoodleSavePath(project.getProjectId()));
                // Render only this doodle so the saved image contains just it
                showOnlyDoodle(i);
                // Each saved image is at the output resolution and holds a single doodle, because
                // showOnlyDoodle ran first. Stickers are left in that hidden state, and finish
                // follows.
                mStickerView.saveStickerToFile(imgPath, DeviceInfo.outputWidth, DeviceInfo.outputHeight);
                DoodleItem hDoodleItem = doodleItems.get(i);
                hDoodleItem.setPath(imgPath.getAbsolutePath());
                // The rect's start and end times from the timeline become the item's interval,
                // narrowed to int.
                hDoodleItem.setDurationInterval(new DurationInterval((int) mPreview.getRectStartTime(i), (int) mPreview.getRectEndTime(i)));
                MediaDataRepository.getInstance().addDoodleItem(hDoodleItem);
                // The info stores the doodle's source path, so the next load rebuilds the sticker
                // from the original bitmap and reapplies its offset, scale and angle.
                addDoodleInfo((DrawableSticker) stickers.get(i), hDoodleItem.getDurationInterval().getStartDuration(), hDoodleItem.getDurationInterval().getEndDuration(), hDoodleItem.getDoodleSrcPath());
            }
        }
        saveDoodleInfos(doodleInfos);
        // After a save the caller receives RESULT_CANCELED. Discarding, or leaving unmodified,
        // returns RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Offers to save or discard unsaved changes. Save runs saveDoodles, and discard closes the
     * screen without writing anything.
     */
    private void showSaveDraftDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView agree = (TextView) view.findViewById(R.id.ok);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(R.string.subActivity_dialog_message);
        agree.setText(R.string.save);
        cancel.setText(R.string.discard);
        builder.setView(view);
        final AlertDialog saveDraftDialog = builder.create();
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftDialog.dismiss();
                saveDoodles();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraftDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        // The window is marked not focusable before show and cleared after the compat step is
        // applied to its decor view.
        WindowUtil.setNotFocusable(saveDraftDialog);
        saveDraftDialog.show();
        WindowUtil.applyWindowCompat(saveDraftDialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(saveDraftDialog);
    }

    @Override
    public void onScreenshotReady(Bitmap bitmap) {
        LogUtils.debug("My_Resuslr", "result" + (bitmap == null));
        MediaDataRepository.getInstance().setmScreenShotBitmap(bitmap);
        mediaPreviewView.pause();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                mStickerView.setDrawBorder(true);
                startActivityForResult(new Intent(EditDoodleActivity.this, EditAddDoodleActivity
                        .class), 0);
            }

        });
    }

    @Override
    public void onPreviewSecondChanged(int second) {
        EditDoodleActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mediaPreviewView.isPlaying()) {
                    mPreview.updateProgress(second);
                } else {
                    return;
                }
            }
        });
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.doodle), R.drawable.vector_close);
        int videoWidth = ScreenUtils.getScreenWidth(this);
        ScreenUtils.getScreenHeight(this);
        ViewGroup.LayoutParams layoutParams;
        if (DeviceUtils.isTablet(this)) {
            layoutParams = mRlVideo.getLayoutParams();
            layoutParams.width = (int) (videoWidth * 0.7);
        } else {
            layoutParams = mRlVideo.getLayoutParams();
            layoutParams.width = (int) (videoWidth * 0.9);
        }
        mRlVideo.getLayoutParams().height = layoutParams.width;
        mediaPreviewView.setMediaPreviewCallback(this);
        ivPreviewPlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doodle_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    mPreview.addRectAt(2000L);
                    Bitmap sourceBitmap = BitmapFactory.decodeFile(data.getStringExtra
                            ("doodle_bitmap_path"));
                    // The sticker is added only when the file decodes. The DoodleItem below is
                    // appended with the returned path either way.
                    if (sourceBitmap != null) {
                        Drawable is = new BitmapDrawable(getResources(), sourceBitmap);
                        addBitmapSticker(is);
                    }
                    DoodleItem hDoodleItem = new DoodleItem(WaterMarkType.DOODLE);
                    hDoodleItem.setDoodleSrcPath(data.getStringExtra("doodle_bitmap_path"));
                    doodleItems.add(hDoodleItem);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With pending changes the user must choose save or discard. Otherwise the screen closes
        // returning RESULT_OK.
        if (modified) {
            showSaveDraftDialog();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    @OnClick({R.id.add_btn, R.id.preview_play, R.id.doodle_media_preview, R.id.doodle_time_line})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.add_btn:
                // Adding is refused when the timeline position is already at the very end of the
                // video.
                if (mPreview.getStarTime() == mediaPreviewView.getTotalTime()) {
                    ToastUtil.showToast(this, getResources().getString(R.string
                            .preview_last_one_second_tip));
                    return;
                }
                mediaPreviewView.takeScreenShot(this);
                // While paused, requestRender asks the preview for a new frame. During playback,
                // frames are already being drawn.
                if (!mediaPreviewView.isPlaying()) {
                    mediaPreviewView.requestRender();
                }
                break;

            case R.id.preview_play:
                // Borders are hidden during playback and shown again when paused, so they never
                // cover the moving video.
                mediaPreviewView.togglePlay();
                if (mediaPreviewView.isPlaying()) {
                    mStickerView.setDrawBorder(false);
                    ivPreviewPlay.setVisibility(View.INVISIBLE);
                } else {
                    mStickerView.setDrawBorder(true);
                }
                break;

            case R.id.doodle_media_preview:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mStickerView.setDrawBorder(true);
                    ivPreviewPlay.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.doodle_time_line:
                showTimePopup();
                break;
            case R.id.start_image_to_pasue_time:
                // Both buttons take the timeline's current time, validate it against the other
                // field, and only then write it into their own fields.
                currentPosition = mPreview.getStarTime();
                if (checkTimeRange(true, false)) {
                    showStartTime(currentPosition);
                }

                break;
            case R.id.end_image_to_pasue_time:
                currentPosition = mPreview.getStarTime();
                if (checkTimeRange(false, true)) {
                    showEndTime(currentPosition);
                }
                break;
            case R.id.rl_ok:
                // rl_ok commits the typed span to the selected rect. The popup stays open when
                // validation fails, and a toast explains why.
                if (checkTimeRange(false, false)) {
                    timePopup.dismiss();
                    mPreview.updateRect(selectedRect, startDuration, endDuration);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mediaPreviewView.release();
    }

    @Override
    public void start() {

    }

    @Override
    public void onFinish() {
        mediaPreviewView.seekTo(0);
        EditDoodleActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPreviewPlay.setVisibility(View.VISIBLE);
                mPreview.updateProgress(0);
            }
        });
    }

    @Override
    public void onPlayPaused() {
        // The paused position is kept for later use. If the playhead sits inside a rect, the
        // time-edit button comes back.
        currentPosition = mediaPreviewView.getCurPosition();
        if (scrollingToRect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDoodleTimeLine.setVisibility(View.VISIBLE);
                }
            });

        }
    }

    /**
     * Hides every sticker except the one at remainIndex, so the sticker view renders a single
     * doodle. saveDoodles calls it before each saveStickerToFile.
     */
    public void showOnlyDoodle(int remainIndex) {
        for (int index = 0; index < stickers.size(); index++) {
            Sticker sticker = stickers.get(index);
            if (index == remainIndex) {
                sticker.setHide(false);
            } else {
                sticker.setHide(true);
            }
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Highlights the underline of whichever row, start or end, holds the focused field.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.min_edit:
                case R.id.sec_edit:
                case R.id.edit_ms:
                    startBottomLine.setSelected(true);
                    endBottomLine.setSelected(false);
                    break;
                case R.id.bottom_min_edit:
                case R.id.bottom_sec_edit:
                case R.id.bottom_edit_ms:
                    startBottomLine.setSelected(false);
                    endBottomLine.setSelected(true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The agree_save item writes only when something changed. When nothing changed it finishes
        // at once with RESULT_OK and returns false.
        if (item.getItemId() == R.id.agree_save) {
            if (modified) {
                saveDoodles();
            } else {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses playback and brings back the play button, so the video is not
        // left playing in the background.
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            ivPreviewPlay.setVisibility(View.VISIBLE);
        } else {
            return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Views bound by ButterKnife, plus timeline selection state. mPreview is the timeline that
     * holds one rect per doodle.
     */
    @BindView(R.id.doodle_time_line) AppCompatImageView mDoodleTimeLine;
    @BindView(R.id.doodle_media_preview) MediaPreviewView mediaPreviewView;
    @BindView(R.id.preview_play) AppCompatImageView ivPreviewPlay;

    @BindView(R.id.ll_thumbnail) LinearLayout ll_thumbnail;

    @BindView(R.id.preview) MyPlayPreviewView mPreview;
    @BindView(R.id.rl_video) RelativeLayout mRlVideo;
    /**
     * True while the playhead is inside a rect. onPlayPaused uses it to decide whether to show the
     * time-edit button.
     */
    private boolean scrollingToRect;
    /**
     * Index of the rect the time popup edits, or -1 when the playhead is in no rect.
     */
    private int selectedRect = -1;
    /**
     * Set once the first layout callback has run, to prevent setting up stickers and listeners
     * twice.
     */
    private boolean previewReady = false;
}
