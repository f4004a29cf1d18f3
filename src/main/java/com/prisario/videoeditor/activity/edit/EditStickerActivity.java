/*
 * Lets the user lay drawable stickers over a video preview, give each one a time range on a
 * thumbnail timeline, and write the result back into the shared media repository. handleIntent
 * loads the media, the existing doodles and any saved sticker layouts. When the player reports
 * onPrepared, the sticker layer is set up, and 300 ms later the timeline listeners are attached.
 * The cover-frame callback then sets the duration and rebuilds saved stickers. Sticker i in the
 * sticker view's list is paired with rect i on the timeline, so adds, deletes and restores have to
 * keep both lists in step. Saving renders each sticker alone to an image file, registers it as a
 * picture doodle covering its rect's interval, stores the layout in shared preferences under the
 * project id, and finishes.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.media.util.DeviceInfo;

import butterknife.BindView;
import butterknife.OnClick;

import app.event.bus.BusEvent;
import app.core.common.event.StickerSelectEvent;
import app.event.bus.Subscribe;

import com.prisario.mediasdk.common.utils.BitmapUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.DrawableStickerItemInfo;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.fragment.AddStickerFragment;
import com.prisario.videoeditor.fragment.HistoryStickerFragment;
import com.prisario.videoeditor.fragment.MyStickerDialogFragment;
import com.app.library.DimenUtil;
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

public class EditStickerActivity extends BaseActivity implements MediaPreviewView.MediaPreviewCallback2, View.OnClickListener {

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.mPreview)
    MyPlayPreviewView mPreview;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.sticker_time_line)
    AppCompatImageView mStickerTimeLine;
    @BindView(R.id.sticker_media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.preview_play)
    AppCompatImageView ivPreviewPlay;
    @BindView(R.id.ll_preview)
    LinearLayout mLlPreview;
    @BindView(R.id.sticker_view)
    StickerView mStickerview;
    @BindView(R.id.add_btn)
    AppCompatImageView mAddBtn;
    @BindView(R.id.rl_preview)
    RelativeLayout mRlPreview;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    /**
     * Working copy of the clips, handed to the preview player together with the non-picture
     * doodles and the audio list.
     */
    private List<MediaItem> mediaItems;
    /**
     * The repository's picture doodles; saveStickers removes them from the repository and rebuilds
     * them from the current stickers.
     */
    private List<DoodleItem> pictureDoodles;
    /**
     * Character and type doodles, passed to the player so they still render while stickers are
     * being edited.
     */
    private List<DoodleItem> doodleItems = new ArrayList<>();
    /**
     * Cleared when the repository already holds picture doodles; only then are saved sticker
     * layouts read back from preferences.
     */
    private boolean isNewProject = true;
    private Project project;
    /**
     * Set after a sticker is deleted so that the next refreshStickerVisibility treats the last
     * sticker as the current one.
     */
    private boolean pendingRefresh;
    /**
     * True while the timeline is scrolled onto a sticker rect; onPaused uses it to bring back the
     * time-edit button.
     */
    private boolean timeLineVisible;
    /**
     * Rect index that the time dialog reads and updates; -1 when the timeline is not on any rect.
     */
    private int selectedStickerIndex = -1;
    /**
     * Decides whether back and the save menu item go through saving or simply return RESULT_OK.
     */
    private boolean hasUnsavedChanges = false;
    /**
     * Millisecond values parsed from the time dialog by checkTimeInput and applied to the selected
     * rect when OK is pressed.
     */
    private long startTime, endTime;
    /**
     * Makes onPrepared set up the sticker layer only once, even if the player reports ready more
     * than once.
     */
    private boolean stickerViewReady = false;
    private Handler uiHandler = new Handler();
    /**
     * Layout records (drawable id, angle, scale, offsets, centre, times, path) persisted per
     * project and replayed on the next visit.
     */
    private List<DrawableStickerItemInfo> drawableStickerItemInfos;
    private MediaConfig mediaConfig;

    /**
     * Popup for typing a sticker's start and end; its content view is inflated once and then
     * reused.
     */
    private CustomPopupWindow timeDialog;
    private View timeDialogView;
    /**
     * The top row of fields holds the start time as minutes, seconds and fraction.
     */
    private EditText minEdit;
    private EditText secEdit;
    private EditText msEdit;
    /**
     * The bottom row of fields holds the end time in the same three parts.
     */
    private EditText bottomMinEdit;
    private EditText bottomSecEdit;
    private EditText bottomMsEdit;


    private AppCompatImageView startImageView, endImageView;
    /**
     * Video duration captured in initPreviewListeners; checkTimeInput rejects any end time beyond
     * it.
     */
    private long totalTime;

    /**
     * Time that the time dialog's start and end shortcut buttons copy into a field; onPaused also
     * sets it from the player.
     */
    private long pausePosition;
    /**
     * Recently picked sticker drawable ids, most recent first, shared by all projects.
     */
    private List<Integer> recentStickerIds;
    private AddStickerFragment addStickerFragment;
    private HistoryStickerFragment historyStickerFragment;

    private MyStickerDialogFragment myStickerDialogFragment;

    /**
     * Centre of the most recently added sticker, also stored per project; stored offsets are
     * measured from this point.
     */
    private static float baseX, baseY;
    /**
     * Height left under the toolbar and the video box, given to the sticker picker dialog.
     */
    private int previewHeight;
    /**
     * Snapshot of the sticker view's list, refreshed after each add or restore; index i matches
     * timeline rect i.
     */
    private List<Sticker> stickers;
    private List<AudioMediaItem> audioItems;


    /**
     * baseX is the centre recorded when a sticker was last added, so the result is how far this
     * sticker sits from that spot; e.g. a centre x of 420 against a base of 360 gives 60.
     */
    private float caculateTranslateX(DrawableSticker drawableSticker) {
        PointF pointF = mStickerview.getStickerCenter(drawableSticker);

        LogUtils.debug("caculateTranslateX", "caculateTranslateX==" + pointF.x + ", base X==" + baseX);
        return pointF.x - baseX;
    }

    /**
     * Same as the X version but on the vertical axis, measured from baseY.
     */
    private float caculateTranslateY(DrawableSticker drawableSticker) {
        PointF pointF = mStickerview.getStickerCenter(drawableSticker);
        LogUtils.debug("caculateTranslateX", "caculateTranslateX==" + pointF.y);
        return pointF.y - baseY;
    }

    /**
     * Formats the time with "mm:ss.S", splits it at the colon into minutes and the rest, then
     * splits the rest at the dot (escaped, since split takes a regex); e.g. text "01:15.3" fills
     * the end-time fields with "01", "15" and "3".
     */
    private void showBottomTime(long pausePosition2) {
        String totalTime = TimeUtils.formatTime(pausePosition2, "mm:ss.S");
        String[] split = StringUtil.split(totalTime, ":");
        if (split != null) {
            bottomMinEdit.setText(split[0]);
            String[] split1 = StringUtil.split(split[1], "\\.");
            if (split1 != null) {
                bottomSecEdit.setText(split1[0]);
                bottomMsEdit.setText(split1[1]);
            }
        }
    }

    /**
     * Called each time the dialog is shown because the view is reused: it re-binds the six fields
     * and three buttons and refills them from the rect at selectedStickerIndex.
     */
    private void initTimeDialogViews(View view) {


        minEdit = view.findViewById(R.id.min_edit);
        secEdit = view.findViewById(R.id.sec_edit);
        msEdit = view.findViewById(R.id.edit_ms);

        bottomMinEdit = view.findViewById(R.id.bottom_min_edit);
        bottomSecEdit = view.findViewById(R.id.bottom_sec_edit);
        bottomMsEdit = view.findViewById(R.id.bottom_edit_ms);

        RelativeLayout rl_ok = view.findViewById(R.id.rl_ok);
        // These two buttons, and rl_ok, send their clicks to this activity's onClick, which tells
        // them apart by view id.
        startImageView = view.findViewById(R.id.start_image_to_pasue_time);
        endImageView = view.findViewById(R.id.end_image_to_pasue_time);

        //可设置起始和结束时间
        rl_ok.setOnClickListener(this);
        startImageView.setOnClickListener(this);
        endImageView.setOnClickListener(this);

        // showStartTime shows a negative start as zero; the end is shown unchanged.
        showStartTime(mPreview.getRectStartTime(selectedStickerIndex));
        showBottomTime(mPreview.getRectEndTime(selectedStickerIndex));
    }

    /**
     * Page 0 is the history page and receives the recent id list. Pages 1 to 3 each read a string
     * array of mipmap resource names and resolve every name to a drawable id with getIdentifier.
     * Any other position keeps the empty array, so that page receives an empty list.
     */
    private void loadStickerPage(Fragment fragment, int pos) {
        if (pos == 0) {
            historyStickerFragment = (HistoryStickerFragment) fragment;
            historyStickerFragment.setStickerIds(recentStickerIds);
        } else  {
            String[] stickerName = new String[0];
            List<Integer> stickerId = new ArrayList<>();
            addStickerFragment = (AddStickerFragment) fragment;
            switch (pos) {
                case 1:
                    stickerName = getResources().getStringArray(R.array.sticker_1);
                    break;
                case 2:
                    stickerName = getResources().getStringArray(R.array.sticker_2);
                    break;
                case 3:
                    stickerName = getResources().getStringArray(R.array.sticker_3);
                    break;
            }
            if (stickerName != null) {
                for (int i = 0; i < stickerName.length; i++) {
                    int Id = getResources().getIdentifier(stickerName[i], "mipmap", getPackageName());
                    stickerId.add(Id);
                }
                addStickerFragment.setStickerIds(stickerId);
            }
        }
    }

    /**
     * Builds one persisted layout record from a sticker's current state and its rect times.
     * saveStickers clears the list first and calls this in sticker order, so record i describes
     * sticker i.
     */
    private void addDrawableStickerItem(DrawableSticker drawableSticker, long startTime, long endTime, String path) {
        DrawableStickerItemInfo drawableStickerItemInfo = new DrawableStickerItemInfo(startTime, endTime);
        drawableStickerItemInfo.setPath(path);
        drawableStickerItemInfo.setDrawableId(drawableSticker.getDrawableId());
        drawableStickerItemInfo.setDegree(drawableSticker.getCurrentAngle());
        drawableStickerItemInfo.setScale(drawableSticker.getCurrentScale());
        // Offsets are taken against the base point as it stands at save time, together with the
        // absolute centre.
        drawableStickerItemInfo.setTranslateX(caculateTranslateX(drawableSticker));
        drawableStickerItemInfo.setTranslateY(caculateTranslateY(drawableSticker));
        drawableStickerItemInfo.setCenterX(mStickerview.getStickerCenter(drawableSticker).x);
        drawableStickerItemInfo.setCenterY(mStickerview.getStickerCenter(drawableSticker).y);

        drawableStickerItemInfos.add(drawableStickerItemInfo);

        LogUtils.debug("drawableStickerItemInfo--addDrawableStickerItem", "startTime ==" + startTime + ", endTime==" + endTime + ", Matrix==" + drawableSticker.getMatrix().toString()
                + ", mDrawableStickerItemInfos==" + drawableStickerItemInfos.toString());

    }

    /**
     * Runs when a sticker is deleted: it drops the timeline rect at that sticker's index so the
     * remaining rects stay paired with the remaining stickers, and it flags the change.
     */
    private void onStickerFocused(Sticker drawableSticker) {
        hasUnsavedChanges = true;
        pendingRefresh = true;
        mPreview.removeRect(stickers.indexOf(drawableSticker));
        if (pictureDoodles != null) {
            if (pictureDoodles.isEmpty()) {

            }
        }

    }


    /**
     * Rebuilds stickers from saved records. Records that start at or after the video's end are
     * skipped, creating neither sticker nor rect, so pairing by index holds. Records that run past
     * the end have their end time cut to the duration; this changes the record itself. Each
     * sticker starts hidden until refreshStickerVisibility shows it for its time range.
     */
    private void restoreDrawableStickers(List<DrawableStickerItemInfo> drawableStickerItems) {
        for (DrawableStickerItemInfo drawableStickerItemInfo : drawableStickerItems) {

            long startTime = drawableStickerItemInfo.getStartTime();
            long endTime = drawableStickerItemInfo.getEndTime();

            if (startTime >= mediaPreviewView.getTotalTime()) {
                continue;
            }

            //防止时间超出时间范围
            if (startTime < mediaPreviewView.getTotalTime() && endTime > mediaPreviewView.getTotalTime()) {
                drawableStickerItemInfo.setEndTime(mediaPreviewView.getTotalTime());

            }

            float scale = drawableStickerItemInfo.getScale();
            float degree = drawableStickerItemInfo.getDegree();
            float translateX = drawableStickerItemInfo.getTranslateX();
            float translateY = drawableStickerItemInfo.getTranslateY();
            drawableStickerItemInfo.getPath();

            int drawableId = drawableStickerItemInfo.getDrawableId();

            // The sticker is rebuilt from the drawable id alone; the record's stored path plays no
            // part here.
            DrawableSticker drawableSticker = new DrawableSticker(getResources().getDrawable(drawableId), true);
            drawableSticker.setDrawableId(drawableId);

            drawableSticker.setHide(true);
            mStickerview.addSticker(drawableSticker);
            // The stored translate offset is applied first, then scale and rotation.
            mStickerview.translateSticker(drawableSticker, translateX, translateY);
            // The factor is the saved absolute scale divided by the new sticker's current scale,
            // so the result lands on the saved value; e.g. saved 1.5 with a current 0.5 scales by
            // 3.
            mStickerview.scaleSticker(drawableSticker, scale / drawableSticker.getCurrentScale(), scale / drawableSticker.getCurrentScale());
            mStickerview.rotateSticker(drawableSticker, degree);
            // A negative stored start is clamped to 0 for the rect.
            mPreview.addRectRange(drawableStickerItemInfo.getStartTime() < 0 ? 0 : drawableStickerItemInfo.getStartTime(), drawableStickerItemInfo.getEndTime());

            LogUtils.debug("drawableStickerItemInfo-setDatas", "drawableSticker.angel=" + drawableSticker.getMatrix().toString() + ", scale==" + scale + ", degree==" + degree
                    + ", transx=" + translateX + ", transy==" + translateY + ", startTime=" + drawableStickerItemInfo.getStartTime() + ", endtime--" + drawableStickerItemInfo.getEndTime() + ", currentScale===" + drawableSticker.getCurrentScale());
        }
        // Re-read after every record has been added so the index pairing with the new rects is
        // current.
        stickers = mStickerview.getStickers();
    }


    /**
     * Reads both rows of fields into startTime and endTime and decides whether they are usable. An
     * end past the video duration is always rejected. With the start flag, the only other check is
     * that the end text differs from pausePosition formatted the same way, since pausePosition is
     * about to become the start; the end flag mirrors this for the start text. Otherwise the start
     * must be strictly earlier than the end, e.g. 00:05.0 to 00:03.0 fails because 5000 >= 3000.
     * Each accepted path marks the edit as unsaved.
     */
    private boolean checkTimeInput(boolean isStartToPuseTime, boolean isEndToPausetime) {

        StringBuilder endTimeStrBuilder = new StringBuilder();
        String startTimeStr = minEdit.getText().toString() + ":" + secEdit.getText().toString() + "."
                + msEdit.getText().toString();

        String endTimeStr = endTimeStrBuilder.append(bottomMinEdit.getText().toString()).append(":")
                .append(bottomSecEdit.getText().toString()).append(".").append(bottomMsEdit.getText().toString()).toString();

        // Subtracting the parse of zero removes whatever base the parser adds to a time of day,
        // leaving a plain duration in milliseconds.
        startTime = TimeUtils.parseTime(startTimeStr, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        endTime = TimeUtils.parseTime(endTimeStr, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");

        if (endTime > totalTime) {
            ToastUtil.showToast(this, getResources().getString(R.string.time_out_of_bound_end));
            return false;
        }

        // The checks below compare formatted text, not numbers, and they run on the field contents
        // before the shortcut value is written in.
        if (isStartToPuseTime) {
            if (TextUtils.equals(endTimeStr, TimeUtils.formatTime(pausePosition, "mm:ss.S"))) {
                ToastUtil.showToast(this, getResources().getString(R.string.start_same_as_end));
                return false;
            }
            hasUnsavedChanges = true;
            return true;
        }

        if (isEndToPausetime) {
            if (TextUtils.equals(startTimeStr, TimeUtils.formatTime(pausePosition, "mm:ss.S"))) {
                ToastUtil.showToast(this, getResources().getString(R.string.start_same_as_end));
                return false;
            }

            hasUnsavedChanges = true;
            return true;
        }

        if (startTime >= endTime) {
            ToastUtil.showToast(this, getResources().getString(R.string.start_more_than_end));
            return false;
        }

        hasUnsavedChanges = true;
        return true;
    }

    /**
     * Same split as showBottomTime but for the top row; a negative time is shown as zero.
     */
    private void showStartTime(long startTime) {
        if (startTime < 0) {
            startTime = 0;
        }
        String totalTime = TimeUtils.formatTime(startTime, "mm:ss.S");
        String[] split = StringUtil.split(totalTime, ":");
        if (split != null) {
            minEdit.setText(split[0]);
            String[] split1 = StringUtil.split(split[1], "\\.");
            if (split1 != null) {
                secEdit.setText(split1[0]);
                msEdit.setText(split1[1]);
            }
        }
    }


    /**
     * Builds a sticker from the picked drawable, inserts it into the sticker view, re-reads the
     * list, and adds a timeline rect for it.
     */
    private void addStickerDrawable(int stickerId) {
        DrawableSticker drawableSticker = new DrawableSticker(getResources().getDrawable(stickerId), true);
        drawableSticker.setDrawableId(stickerId);
        mStickerview.addStickerAt(drawableSticker, 1);
        stickers = mStickerview.getStickers(); //获取所有sticker

        // The new sticker's centre becomes the project's base point, both in preferences and in
        // the static fields, so offsets saved later are measured against the latest added sticker.
        PointF pointF = mStickerview.getStickerCenter(drawableSticker);
        SharedPreferencesUtil.putFloat("base_x" + project.getProjectId(), pointF.x);
        SharedPreferencesUtil.putFloat("base_y" + project.getProjectId(), pointF.y);
        baseX = SharedPreferencesUtil.getFloat("base_x" + project.getProjectId(), 0);
        baseY = SharedPreferencesUtil.getFloat("base_y" + project.getProjectId(), 0);

        LogUtils.debug("addTextSticker", "pointF.x==" + pointF.x);

        mPreview.addRectAt(2000L);
        hasUnsavedChanges = true;
    }

    /**
     * 初始化Sticker View并设置基本属性
     */
    private void initStickerView() {
        // Delete and zoom handles share a 15 radius; the delete handle's event leads to
        // onStickerDeleted below.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_ctl_delete), 0);
        deleteIcon.setRadius(15);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.vector_control), 3);
        zoomIcon.setRadius(15);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        mStickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon));
        mStickerview.setBackgroundColor(Color.TRANSPARENT);
        mStickerview.setLocked(false);
        mStickerview.setConstrained(false);
        // Moves and scales only mark the edit as unsaved. A click on a visible sticker selects its
        // rect and pauses playback. A delete removes the matching rect through onStickerFocused.
        mStickerview.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {
                hasUnsavedChanges = true;
            }

            @Override
            public void onStickerScaled(@NonNull Sticker sticker) {

                hasUnsavedChanges = true;
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // Stickers hidden for being outside the current time range cannot be selected.
                if (sticker.getHide()) {
                    return;
                }
                // The sticker's position in the snapshot list is its rect's index on the timeline.
                int recPosition = stickers.indexOf(sticker);
                mPreview.setCurrentRect(recPosition, true);
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                onStickerFocused(sticker);
            }
        });

        mStickerview.setUsePadding(true);
    }

    /**
     * Wires the timeline to the player. Sticker restoring waits for the cover-frame callback,
     * because its skip-and-clamp rules need the duration that is set just before it.
     */
    private void initPreviewListeners() {

        mediaPreviewView.getCoverFrameAndDuration(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int second, Bitmap bitmap) {
                LogUtils.debug("getCoverFrameAndDuration", "second==" + second);
                mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                // Thumbnails are scaled with a 200 argument before they are added to the timeline.
                mPreview.addBitmaps(BitmapUtils.scaleBitmap(bitmap, 200), second);
                restoreDrawableStickers(drawableStickerItemInfos);
            }
        });

        mediaPreviewView.getFrameBitmaps(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int second, Bitmap bitmap) {

                // Frame bitmaps are applied to the timeline on the UI thread through
                // runOnUiThread.
                EditStickerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPreview.setBitmap(second, bitmap);
                        mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                        LogUtils.debug("second", "second==" + second);
                    }
                });
            }
        });

        // Handle drags and rect moves only mark the edit as unsaved. Scrubbing seeks the player
        // while the finger moves and settles with releaseSeekTo on release.
        mPreview.setOnSeekToProgressListener(new MyPlayPreviewView.OnSeekToProgressListener() {
            @Override
            public void onRightHandleChanged(int currentRecPostion, long seekToValue) {
                hasUnsavedChanges = true;
            }

            @Override
            public void onRectMoved(int currentRect, long startTime, long endTime) {
                hasUnsavedChanges = true;
            }

            @Override
            public void onSeeking(long seekToValue) {
                // The player takes an int position, so the long is narrowed; millisecond times up
                // to about 24 days fit.
                mediaPreviewView.seekTo((int) seekToValue);

            }

            @Override
            public void onSeekFinished(long fingerReleasePorcess) {
                mediaPreviewView.releaseSeekTo((int) fingerReleasePorcess);
            }

            @Override
            public void onPreviewTouched() {
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                // Touching the timeline pauses playback and brings back the sticker borders and
                // the play icon.
                mStickerview.setDrawBorder(true);
            }

        });

        // Runs whenever the timeline scroll lands on or off a rect. It first updates which
        // stickers are visible, then shows the time-edit button only when on a rect and not
        // playing; in every other case the button is hidden.
        mPreview.setScrollToRecListener(new MyPlayPreviewView.ScrollToRecListener() {
            @Override
            public void onScrollToRect(boolean isToRec, int recPosition) {
                refreshStickerVisibility();
                timeLineVisible = isToRec;
                if (isToRec) {
                    selectedStickerIndex = recPosition;
                    if (!mediaPreviewView.isPlaying()) {
                        mStickerTimeLine.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    selectedStickerIndex = -1;
                }
                mStickerTimeLine.setVisibility(View.INVISIBLE);
            }
        });

        mPreview.setAddRecInfoListener(new MyPlayPreviewView.AddRecInfoListener() {
            @Override
            public void onAddRect(int rect, long startTime, long endTime) {
            }
        });

        // Captured here, after the delayed setup, and used later as the end-time bound in
        // checkTimeInput.
        totalTime = mediaPreviewView.getTotalTime();
        mediaPreviewView.initPlayer();

        // Starts editing at the position carried in the caller's MediaConfig, and moves the
        // timeline to match.
        mediaPreviewView.seekTo(mediaConfig.getCurrentDuration());
        mPreview.updateProgress(mediaConfig.getCurrentDuration());

    }


    /**
     * The list is stored under a key that includes the project id, so each project keeps its own
     * sticker layouts.
     */
    private void saveDoodleStickers() {

        SharedPreferencesUtil.saveList("save_local_drawable_doodle" + project.getProjectId(), drawableStickerItemInfos);
    }

    /**
     * Shows the start/end editor for the selected rect. The inflated view is kept and reused, and
     * the time-line button stays unclickable until the popup is dismissed, so it cannot be opened
     * twice.
     */
    private void showTimeDialog() {
        if (timeDialogView == null) {
            timeDialogView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }
        initTimeDialogViews(timeDialogView);
        CustomPopupWindow.PopupBuilder popupBuilder = new CustomPopupWindow.PopupBuilder(this);
        popupBuilder.setContentView(timeDialogView);
        // -1 and -2 are the layout constants for match-parent width and wrap-content height.
        popupBuilder.setSize(-1, -2);
        popupBuilder.setFlag(MediaCodecHelper.getFlag());
        popupBuilder.setBackgroundAlpha(0.5f);
        popupBuilder.setAnimationStyle(R.style.my_popwindow);
        popupBuilder.setGravity(Gravity.CENTER_VERTICAL);
        popupBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mStickerTimeLine.setClickable(true);
            }
        });
        timeDialog = popupBuilder.build();
        // Anchored at the bottom of the content area and shifted up by the status bar height.
        timeDialog.showAtLocation(mRlContent, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
        mStickerTimeLine.setClickable(false);
    }


    /**
     * Replaces the repository's picture doodles and the saved layouts with the current stickers.
     * For each index it hides every other sticker, renders the view at the output size into a new
     * file, and registers that file as a picture doodle for the rect's interval in milliseconds.
     * It then persists the layouts and finishes with RESULT_CANCELED, while discarding or leaving
     * with no changes returns RESULT_OK.
     */
    private void saveStickers() {
        drawableStickerItemInfos.clear();
        MediaDataRepository.getInstance().getDoodleList().removeAll(pictureDoodles);
        pictureDoodles.clear();
        for (int i = 0; i < stickers.size(); i++) {
            String path = PathConfig.getStickerFilePath(project.getProjectId());
            File file = FileUtils.createFile(path);
            // Rendering with only sticker i visible makes each file hold a single sticker; the
            // last sticker is left as the only visible one, which does not matter because the
            // activity finishes.
            hideAllStickersExcept(i);
            mStickerview.saveStickerToFile(file, DeviceInfo.outputWidth, DeviceInfo.outputHeight);

            //创建水印的StickerDoodle
            DoodleItem doodleItem = new DoodleItem(WaterMarkType.PICTURE);
            doodleItem.setPath(file.getAbsolutePath());
            // Rect times are narrowed to int for the duration interval.
            doodleItem.setDurationInterval(new DurationInterval((int) mPreview.getRectStartTime(i), (int) mPreview.getRectEndTime(i)));
            MediaDataRepository.getInstance().addDoodleItem(doodleItem);

            DrawableSticker drawableSticker = (DrawableSticker) stickers.get(i);
            addDrawableStickerItem(drawableSticker, mPreview.getRectStartTime(i), mPreview.getRectEndTime(i), path);
        }

        saveDoodleStickers();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * The timeline reports, by index, which stickers fall inside the current time and which do
     * not. Listed stickers are unhidden and listed-out ones hidden; the current rect's sticker
     * also becomes the sticker view's current sticker when it is among the shown ones. E.g. show
     * [0, 2] with current 2 makes sticker 2 current and unhides 0 and 2.
     */
    private void refreshStickerVisibility() {
        //Sticker下标从零开始
        List<Integer> showInteger = mPreview.getShowInteger();
        List<Integer> hideInteger = mPreview.getHideInteger();
        int currentRecPostion = mPreview.getCurrentRectPosition();

        // After a delete, the last sticker is treated as current, and the flag is cleared so this
        // happens only once.
        if (pendingRefresh) {
            currentRecPostion = stickers.size() - 1;
            pendingRefresh = false;
        }

        if (!showInteger.isEmpty()) {
            for (int i = 0; i < stickers.size(); i++) {
                if (showInteger.contains(i)) {
                    if (showInteger.contains(currentRecPostion)) {
                        mStickerview.setCurrentSticker(stickers.get(currentRecPostion));
                    }
                    stickers.get(i).setHide(false);
                    mStickerview.refresh();
                }
            }
        }

        if (!hideInteger.isEmpty()) {
            for (int k = 0; k < stickers.size(); k++) {
                if (hideInteger.contains(k)) {
                    stickers.get(k).setHide(true);
                    mStickerview.refresh();
                }
            }
        }
    }

    /**
     * A new picker dialog is made on every open, sized to previewHeight. Its pages are filled by
     * loadStickerPage, and a pick comes back as a StickerSelectEvent that dismisses this dialog.
     */
    private void showStickerDialog() {
        myStickerDialogFragment = new MyStickerDialogFragment();
        myStickerDialogFragment.setHeight(previewHeight);
        myStickerDialogFragment.show(getSupportFragmentManager(), "sticker");
        myStickerDialogFragment.setPageSelectListener(new MyStickerDialogFragment.StickerPageListener() {
            @Override
            public void onPageSelected(Fragment fragment, int pos) {
                loadStickerPage(fragment, pos);
            }
        });
    }

    /**
     * Asks whether to keep the edits when leaving with changes: save runs saveStickers, while
     * discard finishes with RESULT_OK and leaves the repository as it was.
     */
    private void showSaveDraftDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView okTextView, cancelTextView;
        okTextView = dialogView.findViewById(R.id.ok);
        cancelTextView = dialogView.findViewById(R.id.cancel);
        ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.subActivity_dialog_message);
        okTextView.setText(R.string.save);
        cancelTextView.setText(R.string.discard);

        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveStickers();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_sticker_layout;
    }

    /**
     * Loads the editing state from the repository before any view work. It must run before
     * initData and the player callbacks, which use project, mediaConfig and the sticker lists.
     */
    @Override
    protected void handleIntent(Intent intent) {
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy();
        pictureDoodles = MediaDataRepository.getInstance().getDoodlePicture();
        doodleItems.addAll(MediaDataRepository.getInstance().getDoodleCharacter());
        doodleItems.addAll(MediaDataRepository.getInstance().getDoodleTypeList());
        audioItems = MediaDataRepository.getInstance().getAudioList();
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
        }


        // Picture doodles are not given to the player; the sticker layer rebuilds them from the
        // saved layout list instead.
        mediaPreviewView.setData(mediaItems, doodleItems, false, mediaConfig, true);
        mediaPreviewView.setMultiAudio(audioItems);
        if (!pictureDoodles.isEmpty()) {
            isNewProject = false;
        }
        project = MediaDataRepository.getInstance().getCurrentProject();

        // Saved layouts are read only when picture doodles already exist; otherwise editing starts
        // from an empty list.
        drawableStickerItemInfos = !isNewProject ? SharedPreferencesUtil.getList("save_local_drawable_doodle" + project.getProjectId(), DrawableStickerItemInfo.class) :
                new ArrayList<DrawableStickerItemInfo>();
        baseX = SharedPreferencesUtil.getFloat("base_x" + project.getProjectId(), 0);
        baseY = SharedPreferencesUtil.getFloat("base_y" + project.getProjectId(), 0);
        // The recent list uses one key for all projects; a missing list becomes an empty one.
        recentStickerIds = SharedPreferencesUtil.getList("local_sticker_id_save", Integer.class);
        if (recentStickerIds == null) {
            recentStickerIds = new ArrayList<>();
        }

    }

    /**
     * Registers for bus events so sticker picks reach setAddStickerEvent; a failure to register is
     * swallowed. The video box is made square at 70% of the screen width on tablets and 90%
     * elsewhere, e.g. 972 by 972 on a 1080-wide phone.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.add_sticker), R.drawable.vector_close);
        try {
            BusEvent.getInstance().register(this);
        } catch (Exception e) {
        }
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (DeviceUtils.isTablet(this)) {
            mRlVideo.getLayoutParams().width = (int) (screenWidth * 0.7);
            mRlVideo.getLayoutParams().height = (int) (screenWidth * 0.7);
        } else {
            mRlVideo.getLayoutParams().width = (int) (screenWidth * 0.9);
            mRlVideo.getLayoutParams().height = (int) (screenWidth * 0.9);
        }

        // Whatever height is left goes to the sticker dialog; e.g. 2340 minus a 168 toolbar, the
        // 972 box and 105 dp (315 px at 3x) gives 885.
        previewHeight = screenHeight - mCustomToolbarLayout.getToolbar().getLayoutParams().height
                - mRlVideo.getLayoutParams().height - DimenUtil.dpToPx(this, 105);

        ivPreviewPlay.setVisibility(View.VISIBLE);
        mediaPreviewView.setMediaPreviewCallback(this);
    }

    @Override
    public void start() {

    }

    /**
     * On the first prepared callback, sizes the sticker layer to the video view size, sets it up,
     * and attaches the timeline listeners 300 ms later on the UI thread.
     */
    @Override
    public void onPrepared() {
        if (stickerViewReady) {
            return;
        }
        EditStickerActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stickerViewReady = true;
                mStickerview.getLayoutParams().width = DeviceInfo.viewWidth;
                mStickerview.getLayoutParams().height = DeviceInfo.viewHeight;
                initStickerView();
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPreviewListeners();
                    }
                }, 300);
            }
        });
    }

    /**
     * The timeline follows the player only while it is playing.
     */
    @Override
    public void onProgress(final int currentPosition) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mediaPreviewView.isPlaying()) {
                    mPreview.updateProgress((currentPosition));
                }

            }
        });
    }

    /**
     * Remembers where playback stopped, and shows the time-edit button again if the timeline is on
     * a rect.
     */
    @Override
    public void onPaused() {
        pausePosition = mediaPreviewView.getCurPosition();
        if (timeLineVisible) {
            mStickerTimeLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * At the end of playback, the timeline returns to zero, the play icon is shown, and the player
     * seeks back to the start.
     */
    @Override
    public void onFinish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ivPreviewPlay.setVisibility(View.VISIBLE);
                mPreview.updateProgress(0);
            }
        });
        mediaPreviewView.seekTo(0);
    }

    /**
     * Handles both the views bound here and the time dialog's OK and shortcut buttons, which
     * initTimeDialogViews registers with this listener.
     */
    @Override
    @OnClick({R.id.add_btn, R.id.sticker_media_preview, R.id.preview_play, R.id.sticker_time_line})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.preview_play:
                mediaPreviewView.togglePlay();
                if (mediaPreviewView.isPlaying()) {
                    ivPreviewPlay.setVisibility(View.INVISIBLE);
                    // Sticker borders are hidden during playback and shown again on pause.
                    mStickerview.setDrawBorder(false);
                } else {
                    mStickerview.setDrawBorder(true);

                }
                break;
            case R.id.add_btn:
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                mStickerview.setDrawBorder(true);
                showStickerDialog();
                break;

            case R.id.sticker_time_line:
                showTimeDialog();
                break;

            case R.id.sticker_media_preview:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mStickerview.setDrawBorder(true);
                    ivPreviewPlay.setVisibility(View.VISIBLE);
                }
                break;


            case R.id.rl_ok:
                if (checkTimeInput(false, false)) {
                    timeDialog.dismiss();
                    // Only input that passes the checks is written to the selected rect; after a
                    // rejection the dialog stays open.
                    mPreview.updateRect(selectedStickerIndex, startTime, endTime);
                }

                break;

            case R.id.start_image_to_pasue_time:
                // The timeline's getStarTime value becomes the candidate start; it is written into
                // the start fields only if it differs from the current end text.
                pausePosition = mPreview.getStarTime();
                if (checkTimeInput(true, false)) {
                    showStartTime(pausePosition);
                }
                break;

            case R.id.end_image_to_pasue_time:
                // The same value becomes the candidate end, written into the bottom fields only if
                // it differs from the current start text.
                pausePosition = mPreview.getStarTime();
                if (checkTimeInput(false, true)) {
                    showBottomTime(pausePosition);
                }
                break;

        }
    }


    /**
     * The argument is a list index, not a drawable id: only the sticker at that index stays
     * visible.
     */
    public void hideAllStickersExcept(int stickerId) {
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (i == stickerId) {
                sticker.setHide(false);
            } else {
                sticker.setHide(true);
            }
        }
    }

    /**
     * With unsaved edits, leaving goes through the save-or-discard dialog; otherwise it returns
     * RESULT_OK straight away.
     */
    @Override
    public void onBackPressed() {
        if (hasUnsavedChanges) {
            showSaveDraftDialog();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Drops the bus subscription and releases the player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusEvent.getInstance().unregister(this);
        mediaPreviewView.release();
    }

    /**
     * With edits, the save item runs saveStickers and then falls through to super. Without edits,
     * it finishes with RESULT_OK and returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.agree_save) {
            if (hasUnsavedChanges) {
                saveStickers();
            } else {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Playback stops when the activity leaves the foreground, and the play icon is restored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            ivPreviewPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds the picked sticker, moves its id to the front of the recent list, persists that list,
     * and closes the picker; e.g. picking 3 from [7, 3, 9] gives [3, 7, 9].
     */
    @Subscribe
    public void setAddStickerEvent(StickerSelectEvent setAddStickerEvent) {
        int drawableId = setAddStickerEvent.getStickerId();
        addStickerDrawable(drawableId);
        if (recentStickerIds.contains(drawableId)) {
            // The cast to Integer selects remove(Object), so the id itself is removed rather than
            // the element at that position.
            recentStickerIds.remove((Integer) drawableId);
        }
        recentStickerIds.add(0, drawableId);
        SharedPreferencesUtil.saveList("local_sticker_id_save", recentStickerIds);

        myStickerDialogFragment.dismiss();
    }
}
