/*
 * Runs a screen that lays several music clips over a video preview as rectangles on a timeline,
 * each with its own start, end and music-versus-video volume split. handleIntent loads the video,
 * the project's live audio list and an entry copy of it, and reconciles that list with a clip list
 * cached in SharedPreferences per project. initPreviewListeners runs 300 ms after initData and
 * wires the player and timeline callbacks. To add a clip, the add button opens AddMusicActivity,
 * onActivityResult starts playback with a new empty rectangle, and the clip is kept when the user
 * confirms or playback ends. After each confirm or edit, the rectangle times are copied by index
 * into cutMusicItems, converted with audioExchange and pushed into the player.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import app.media.player.AudioPlayer;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.BitmapUtils;
import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.activity.AddMusicActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StringUtil;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EditMultiMusicActivity extends BaseActivity implements MediaPreviewView.MediaPreviewCallback, View.OnClickListener {
    @BindView(R.id.root)
    RelativeLayout mRoot;

    @BindView(R.id.ll_preview)
    LinearLayout mLlPreview;
    @BindView(R.id.mPreview)
    MyPlayPreviewView mPreview;

    @BindView(R.id.multimusic_media_preview)
    MediaPreviewView mediaPreviewView;

    @BindView(R.id.preview_play)
    AppCompatImageView mPreviewPlay;

    @BindView(R.id.time_line_music)
    AppCompatImageView mTimeLineMusic;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;

    @BindView(R.id.add_btn)
    AppCompatImageView mAddBtn;
    @BindView(R.id.ll_audio_control)
    LinearLayout mLlAudioControl;

    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;

    @BindView(R.id.rl_preview)
    RelativeLayout mRlPreview;

    @BindView(R.id.audio_seekbar)
    MyAudioSeekBar audioSeekbar;
    @BindView(R.id.tv_video_progress)
    TextView tvVideoProress;
    @BindView(R.id.tv_music_progress)
    TextView tvMusicProress;

    @BindView(R.id.iv_video_audio)
    AppCompatImageView ivVideoAudio;
    @BindView(R.id.iv_music_audio)
    AppCompatImageView ivMusicAudio;
    @BindView(R.id.tv_video_audio)
    TextView tvVideoAudio;
    @BindView(R.id.tv_music_audio)
    TextView tvMusicAudio;

    /**
     * Assigned only in onCreateOptionsMenu. Hidden while a clip is being added and shown again
     * when adding ends; the handlers that touch it expect the menu to exist already.
     */
    private MenuItem saveMenuItem;
    private MediaConfig mediaConfig;
    private List<MediaItem> mediaItems;

    /* mode */
    private int mode = 0;
    /**
     * setMode switches on the literals 0, 1 and 2, so these three values must stay equal to those
     * cases: DEFAULT shows the add icon, ADD the confirm icon and EDIT the delete icon.
     */
    private int MODE_DEFAULT = 0;
    private int MODE_ADD = 1;
    private int MODE_EDIT = 2;

    /**
     * The project's audio list from the repository. It is replaced by each audioExchange result
     * and is what the player is given. tempAudioMediaItems is the copy taken on entry and is put
     * back into the repository whenever the user leaves without saving.
     */
    private List<AudioMediaItem> audioMediaItems;
    private List<AudioMediaItem> tempAudioMediaItems;
    /**
     * Clip records persisted per project. Entry i is expected to match timeline rectangle i and
     * audioMediaItems entry i, because intervals are copied and clips are deleted by a shared
     * index.
     */
    private ArrayList<CutMusicItem> cutMusicItems;
    /**
     * False only when both the cached clip list and the audio list are non-empty after
     * reconciliation in handleIntent.
     */
    private boolean noAudio = true;
    /**
     * Set once the rectangles have been drawn from audioMediaItems by the cover frame callback.
     */
    private boolean intervalsShown = false;

    /**
     * Index of the rectangle last reported by onScrollToRect. Used by the volume slider, the time
     * popup and the overlap check.
     */
    private int selectedIndex;
    private Project project;
    /**
     * Set by any change to an interval, the volume split, the original sound or the clip list. It
     * decides whether back asks to save and whether the toolbar save writes anything.
     */
    private boolean modified = false;

    /**
     * Video length, read at the end of initPreviewListeners. It stays 0 until that delayed call
     * runs, and validateTimeRange rejects any end past it.
     */
    private long totalDuration;

    /* 时间调整 */
    private View timeEditView;
    /**
     * Rebuilt on every showTimeEditPopup call, while the view inside it is inflated only once.
     */
    private CustomPopupWindow timeEditPopup;
    private EditText minEdit;
    private EditText secEdit;
    private EditText msEdit;

    private EditText bottomMinEdit;
    private EditText bottomSecEdit;
    private EditText bottomMsEdit;

    private AppCompatImageView startImage;
    private AppCompatImageView endImage;

    /**
     * The last start and end parsed from the popup fields. Both checkTimeOverlap and
     * validateTimeRange write them, and the rl_ok handler passes them to updateRect.
     */
    private long cutStart;
    private long cutEnd;
    /**
     * Set once progress reaches the total time, so the next press of play seeks back to 0 first.
     */
    private boolean reachedEnd;

    /**
     * True from choosing a new clip until the user confirms, the add-finish listener fires, or
     * playback ends. While true, seeking drives audioPlayer and taps on the preview leave the play
     * button hidden.
     */
    boolean addingMusic = false;

    /**
     * Preview position recorded when the add button is pressed. onSeeking subtracts it so the new
     * clip plays from its own beginning at that point.
     */
    private int lastPreviewPosition;
    /**
     * Current original-sound-removed state, loaded from the per-project flag and changed by
     * AddMusicActivity results. originMusicRemoved keeps the value from entry so discarding can
     * write it back.
     */
    private boolean hasRemoveOriginMusic;
    private AudioPlayer audioPlayer;
    private boolean originMusicRemoved;

    /**
     * Timeline position captured by either pause-time image. The end image also stores its
     * position here, not only the start image.
     */
    private long savedStartTime;

    /**
     * Splits the formatted end time into the three bottom fields. For example "01:23.5" splits on
     * ':' into "01" and "23.5", and the second part splits on an escaped dot, passed as a regex,
     * into "23" and "5". If either split returns null, the fields keep their old text.
     */
    private void showEndTime(long endTime) {
        String formatStr = TimeUtils.formatTime(endTime, "mm:ss.S");

        String[] split = StringUtil.split(formatStr, ":");
        if (split != null) {
            bottomMinEdit.setText(split[0]);
            String[] s = StringUtil.split(split[1], "\\.");
            if (s != null) {
                bottomSecEdit.setText(s[0]);
                bottomMsEdit.setText(s[1]);
            }
        }

    }

    private void bindTimeEditViews(View view) {

        /* POP编辑时间 */
        minEdit = view.findViewById(R.id.min_edit);
        secEdit = view.findViewById(R.id.sec_edit);
        msEdit = view.findViewById(R.id.edit_ms);

        /* 底部编辑时间 */
        bottomMinEdit = view.findViewById(R.id.bottom_min_edit);
        bottomSecEdit = view.findViewById(R.id.bottom_sec_edit);
        bottomMsEdit = view.findViewById(R.id.bottom_edit_ms);

        RelativeLayout rlOk = view.findViewById(R.id.rl_ok);
        startImage = view.findViewById(R.id.start_image_to_pasue_time);
        endImage = view.findViewById(R.id.end_image_to_pasue_time);

        rlOk.setOnClickListener(EditMultiMusicActivity.this);
        startImage.setOnClickListener(EditMultiMusicActivity.this);
        endImage.setOnClickListener(EditMultiMusicActivity.this);

        showStartTime(mPreview.getRectStartTime(selectedIndex));
        showEndTime(mPreview.getRectEndTime(selectedIndex));
    }

    /**
     * Releases any earlier player first so that only one player is live. The playable range covers
     * the whole clip, from 0 to its duration cast to int.
     */
    private void loadAudioPlayer(CutMusicItem cutMusicItem) {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = new AudioPlayer(cutMusicItem.getPath());
        audioPlayer.setMinPosition(0);
        audioPlayer.setMaxPosition((int) cutMusicItem.getDuration());
    }


    /**
     * Uses the same per-project key that handleIntent reads, so a saved list comes back the next
     * time this project is edited.
     */
    private void saveCutMusicList(ArrayList<CutMusicItem> list) {
        SharedPreferencesUtil.setDataList("save_local_multi_music" + project.getProjectId(), list);
    }


    /**
     * Draws a rectangle for each audio item that starts inside the video, and trims the stored end
     * of any item that runs past it. With a total of 10000, an item at 8000–15000 gets end 10000
     * and a rectangle at 8000–10000, while an item starting at 12000 is skipped and draws no
     * rectangle.
     */
    private void updatePreviewIntervals(List<AudioMediaItem> items) {
        for (AudioMediaItem item : items) {
            long startDuration = item.getDurationInterval().getStartDuration();
            long endDuration = item.getDurationInterval().getEndDuration();
            /* 开始时长大于或等于视频总时长时跳过 , 结束时长超出时截断到视频总时长 */
            if (startDuration >= mediaPreviewView.getTotalTime()) {
                continue;
            }
            if (startDuration < mediaPreviewView.getTotalTime() && endDuration > mediaPreviewView.getTotalTime()) {
                item.getDurationInterval().setEndDuration(mediaPreviewView.getTotalTime());
            }
            // A negative start is drawn from 0. The item's stored start is left unchanged.
            mPreview.addMusicRect(Long.valueOf(item.getDurationInterval().getStartDuration() >= 0 ? item.getDurationInterval().getStartDuration() : 0),
                    item.getDurationInterval().getEndDuration());
        }
    }

    /**
     * Reads both popup time fields into cutStart and cutEnd and checks them, toasting the reason
     * on rejection. An end past totalDuration always fails. From the start image, the end text
     * must differ from savedStartTime; from the end image, the start text must differ. With
     * neither flag, start must be strictly before end, so "00:05.0" to "00:03.0" shows
     * start_more_than_end. Every accepted path sets modified.
     */
    private boolean validateTimeRange(boolean isFromStartBar, boolean isFromEndBar) {

        StringBuilder startSb = new StringBuilder();
        startSb.append(minEdit.getText().toString())
                .append(":").append(secEdit.getText().toString())
                .append(".").append(
                msEdit.getText().toString());
        StringBuilder endSb = new StringBuilder();
        endSb.append(bottomMinEdit.getText().toString())
                .append(":")
                .append(bottomSecEdit.getText().toString())
                .append(".")
                .append(bottomMsEdit.getText().toString());
        // Subtracting the parse of "00:00.0" leaves only the offset from zero, whatever base time
        // parseTime counts from.
        cutStart = TimeUtils.parseTime(startSb.toString(), "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        cutEnd = TimeUtils.parseTime(endSb.toString(), "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");

        if (cutEnd <= totalDuration) {
            if (isFromStartBar) {
                // From the start image, the new start has not been written to the fields yet, so
                // this compares the end field with the captured position.
                if (TextUtils.equals(endSb.toString(), TimeUtils.formatTime(savedStartTime, "mm:ss.S"))) {
                    ToastUtil.showToast(this, getResources().getString(R.string.start_same_as_end));
                    return false;
                }
            } else {
                // Neither flag set: the plain popup confirm, the only path that checks start
                // against end.
                if (!isFromEndBar) {
                    if (!isFromStartBar) {
                        if (!isFromEndBar) {
                            if (cutStart < cutEnd) {
                                modified = true;
                                return true;
                            }
                            ToastUtil.showToast(this, getResources().getString(R.string.start_more_than_end));
                            return false;
                        }
                    }
                    return false;
                }
                // From the end image, this compares the start field with the captured position
                // that is about to become the end.
                if (TextUtils.equals(startSb.toString(), TimeUtils.formatTime(savedStartTime, "mm:ss.S"))) {
                    ToastUtil.showToast(this, getResources().getString(R.string.start_same_as_end));
                    return false;
                }
            }
            modified = true;
            return true;
        }
        ToastUtil.showToast(this, getResources().getString(R.string.time_out_of_bound_end));
        return false;

    }

    /**
     * Same split as showEndTime, but a negative start is shown as 0.
     */
    private void showStartTime(long startTime) {

        String formatStr = TimeUtils.formatTime(startTime >= 0 ? startTime : 0, "mm:ss.S");
        String[] split = StringUtil.split(formatStr, ":");
        if (split != null) {
            minEdit.setText(split[0]);
            String[] s = StringUtil.split(split[1], "\\.");
            if (s != null) {
                secEdit.setText(s[0]);
                msEdit.setText(s[1]);
            }
        }

    }

    /**
     * The slider holds the video share, which is 100 minus the clip's music volume. A clip at 70
     * sets the slider to 30, shows "30%" video and "70%" music, and sends 30/70 to the player.
     */
    private void showItemVolume(CutMusicItem cutMusicItem) {
        LogUtils.info("EditMultiMusicActivity", cutMusicItem.toString());
        mLlAudioControl.setVisibility(View.VISIBLE);
        audioSeekbar.setProgress(100 - cutMusicItem.getVolume());
        tvVideoProress.setText(100 - cutMusicItem.getVolume() + "%");
        tvMusicProress.setText(cutMusicItem.getVolume() + "%");
        mediaPreviewView.setVolumes(100 - cutMusicItem.getVolume(), cutMusicItem.getVolume());
    }

    /**
     * Turns a slider position into the selected clip's music volume by inverting it. Slider 30
     * gives music 70, stored as int 70 on the cut item and 0.7f on the audio item, and the player
     * gets 30/70. With no clips it returns before touching labels or the player.
     */
    private void applyVolume(int progress) {
        progress = 100 - progress;
        LogUtils.info("EditMultiMusicActivity", "progress:" + progress);
        if (EmptyUtils.isEmpty(cutMusicItems)) {
            return;
        }
        // selectedIndex is -1 outside every rect and may point past either list after deletions,
        // so the volume is only stored when both lists hold that index; the labels and player
        // update regardless.
        if (selectedIndex >= 0 && selectedIndex < audioMediaItems.size() && selectedIndex < cutMusicItems.size()) {
            cutMusicItems.get(selectedIndex).setVolume(progress);
            audioMediaItems.get(selectedIndex).setVolume((float) progress / 100f);
        }
        tvVideoProress.setText(100 - progress + "%");
        tvMusicProress.setText(progress + "%");
        mediaPreviewView.setVolumes(100 - progress, progress);
        // A video share of exactly 0 counts as removing the original sound and is written to the
        // per-project flag; any other share clears the flag.
        if (100 - progress == 0) {
            ToastUtil.showToast(this, getResources().getString(R.string.audio_muted));
            SharedPreferencesUtil.setBoolean("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), true);

        } else {
            SharedPreferencesUtil.setBoolean("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false);
        }
    }


    /**
     * Records the mode and changes only the add button icon; the other state for each mode is set
     * by the callers.
     */
    private void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                mAddBtn.setImageResource(R.drawable.vector_add_button);
                break;
            case 1:
                mAddBtn.setImageResource(R.drawable.vector_add_confirm);
                break;
            case 2:
                mAddBtn.setImageResource(R.drawable.vector_add_music_delete);
                break;
        }
    }

    /**
     * Checks that the times typed in the popup don't cross the neighbouring clips. With neighbours
     * at 0–5000 and 9000–12000, a start of 4000 fails on the previous end and an end of 9500 fails
     * on the next start. Only the two neighbours of selectedIndex are checked, and the clips and
     * rectangles are sorted in place before they are looked up.
     */
    private boolean checkTimeOverlap() {
        CutMusicItem selectedItem = selectedIndex >= 0 && selectedIndex < cutMusicItems.size() ? cutMusicItems.get(selectedIndex) : null;
        mPreview.sortRectByLeftX();
        Collections.sort(cutMusicItems, new Comparator<CutMusicItem>() {
            @Override
            public int compare(CutMusicItem o1, CutMusicItem o2) {
                return Integer.compare(o1.getDurationInterval().getStartDuration(), o2.getDurationInterval().getStartDuration());
            }
        });
        if (selectedItem != null) {
            selectedIndex = cutMusicItems.indexOf(selectedItem);
        }

        StringBuilder startSb = new StringBuilder();
        startSb.append(minEdit.getText().toString())
                .append(":").append(secEdit.getText().toString())
                .append(".").append(
                msEdit.getText().toString());
        StringBuilder endSb = new StringBuilder();
        endSb.append(bottomMinEdit.getText().toString())
                .append(":")
                .append(bottomSecEdit.getText().toString())
                .append(".")
                .append(bottomMsEdit.getText().toString());
        cutStart = TimeUtils.parseTime(startSb.toString(), "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        cutEnd = TimeUtils.parseTime(endSb.toString(), "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");

        // An end equal to the previous clip's end or a start equal to the next clip's start is
        // allowed, because the checks are strict.
        if (selectedIndex > 0 && cutStart < cutMusicItems.get(selectedIndex - 1).getDurationInterval().getEndDuration()) {
            ToastUtil.showToast(this, getResources().getString(R.string.time_out_of_bound_start));
            return false;
        } else if (selectedIndex < cutMusicItems.size() - 1 && cutEnd > cutMusicItems.get(selectedIndex + 1).getDurationInterval().getStartDuration()) {
            ToastUtil.showToast(this, getResources().getString(R.string.time_out_of_bound_end));
            return false;
        }
        return true;
    }

    /**
     * Wires the player and timeline callbacks, then starts the player at the position passed in
     * MediaConfig. initData posts this 300 ms later, so none of these listeners exist, and
     * totalDuration stays 0, before then.
     */
    private void initPreviewListeners() {
        mediaPreviewView.setMediaPreviewCallback(this);
        // Each captured cover frame sets the timeline length and a thumbnail scaled with 200; the
        // first one also draws the rectangles built from audioMediaItems.
        mediaPreviewView.setCoverFrameCallback(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(final int second, final Bitmap bitmap) {

                LogUtils.debug("getCoverFrameAndDuration", "second==" + second);
                mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                mPreview.addBitmaps(BitmapUtils.scaleBitmap(bitmap, 200), second);
                if (!intervalsShown) {
                    intervalsShown = true;
                    updatePreviewIntervals(audioMediaItems);
                }
            }
        });
        mediaPreviewView.setFrameCaptureCallback(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(final int position, final Bitmap bitmap) {

                // Frames may be delivered off the main thread, so the timeline update is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mPreview.setBitmap(position, bitmap);
                        mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                        if (!noAudio) {
                            int totalSecond = mediaPreviewView.getTotalTime() / 1000;
                        }
                    }
                });
            }


        });

        // Timeline gestures write straight into audioMediaItems by rectangle index and pause
        // playback. cutMusicItems is only updated later, when the rectangles are copied back.
        mPreview.setOnSeekToProgressListener(new MyPlayPreviewView.OnSeekToProgressListener() {
            @Override
            public void onRightHandleChanged(int position, long rightProgress) {


                // The index is checked against audioMediaItems, because a rectangle being added
                // has no audio item yet. Progress is cast to int for DurationInterval.
                if (position < audioMediaItems.size()) {
                    modified = true;
                    audioMediaItems.get(position).getDurationInterval().setEndDuration((int) rightProgress);
                }
                LogUtils.info("test", "onRightProgress(int position long rightProgress)" + position + "," + rightProgress);
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRectMoved(int position, long leftProgrss, long rightProgress) {


                if (position < audioMediaItems.size()) {
                    modified = true;
                    audioMediaItems.get(position).getDurationInterval().setStartDuration((int) leftProgrss);
                    audioMediaItems.get(position).getDurationInterval().setEndDuration((int) rightProgress);
                }
                LogUtils.debug("123", "mAudioMediaItems==" + audioMediaItems.toString() + ", mTempMediaItems==" + tempAudioMediaItems.toString());
                LogUtils.info("test", "onLeftProgress(int position, long leftProgrss, long rightProgress)" + position + "," + leftProgrss + "," + rightProgress);
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSeekFinished(long progress) {
                LogUtils.info("test", "onStopTrackingTouch(progress)" + progress);
                // seekFrame runs only on release; during the drag onSeeking uses seekTo.
                mediaPreviewView.seekFrame((int) progress);
                if (addingMusic) {
                    mediaPreviewView.resume();
                }
            }

            @Override
            public void onPreviewTouched() {

                // addingMusic is read before pausing. In add mode the play button stays hidden so
                // playback can be resumed by the seek-finished path.
                boolean isAddMusic = addingMusic;
                mediaPreviewView.pause();
                if (isAddMusic) {
                    return;
                }
                mPreviewPlay.setVisibility(View.VISIBLE);

            }

            @Override
            public void onSeeking(long progress) {

                // Seeks only while paused, so a playing preview isn't pulled back by the
                // timeline's own progress updates.
                if (!mediaPreviewView.isPlaying()) {
                    mediaPreviewView.seekTo((int) progress);
                }
                LogUtils.info("test", "onSeekProgress(progress)" + progress + ", isAddMusic==" + addingMusic);
                // Plays the new clip from the distance moved since the add started: with
                // lastPreviewPosition 4000 and progress 6500, the clip plays from 2500.
                if (addingMusic && audioPlayer != null) {
                    audioPlayer.playFrom((int) (progress - lastPreviewPosition));
                }
            }
        });

        // Tracks which rectangle is under the playhead. Inside one, the screen enters edit mode
        // and shows that clip's volume; outside, it leaves edit mode but stays in add mode.
        mPreview.setScrollToRecListener(new MyPlayPreviewView.ScrollToRecListener() {
            @Override
            public void onScrollToRect(boolean isInRec, int position) {
                LogUtils.debug("", "onScrollToRec--isInRect==" + isInRec + ", position=" + position);
                /* 记录一下当前选中的节点 */

                selectedIndex = position;

                if (isInRec) {
                    setMode(MODE_EDIT);
                    if (position < cutMusicItems.size()) {
                        CutMusicItem cutMusicItem = cutMusicItems.get(position);
                        showItemVolume(cutMusicItem);
                    }

                    // The time-edit button is offered only while the preview is paused.
                    if (mediaPreviewView.isPlaying()) {
                        mTimeLineMusic.setVisibility(View.INVISIBLE);
                    } else {
                        mTimeLineMusic.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLlAudioControl.setVisibility(View.INVISIBLE);
                    mTimeLineMusic.setVisibility(View.INVISIBLE);
                    if (mode == MODE_EDIT) {
                        setMode(MODE_DEFAULT);
                    }
                }
            }
        });

        // Ends the add pass started in onActivityResult. On a finished add, it rebuilds every
        // clip's interval from the rectangles and hands the converted list to the player.
        mPreview.setOnAddMusicFinishListener(new MyPlayPreviewView.OnAddMusicFinishListener() {

            @Override
            public void onFinish(boolean addFinished) {
                mediaPreviewView.pause();
                if (audioPlayer != null) {
                    audioPlayer.release();
                }

                // Rectangles are sorted before the index loop, so rectangle i is read in start
                // order.
                mPreview.sortRectByLeftX();
                if (addFinished) {
                    mPreviewPlay.setVisibility(View.VISIBLE);
                    saveMenuItem.setVisible(true);
                    addingMusic = false;
                    // Copies rectangle i's times into clip i. The same loop appears in the
                    // add-confirm, rl_ok and onFinish paths and relies on both lists sharing an
                    // order.
                    for (int i = 0; i < cutMusicItems.size(); i++) {
                        LogUtils.debug("clidk", "size===" + cutMusicItems.size() + ", hasRemoveOriginMusic===" + hasRemoveOriginMusic);
                        CutMusicItem cutMusicItem = cutMusicItems.get(i);
                        DurationInterval item = new DurationInterval();
                        item.setStartDuration((int) mPreview.getRectStartTime(i));
                        item.setEndDuration((int) mPreview.getRectEndTime(i));
                        // setVolume rewrites the same value; setVolumeTemp stores the current
                        // volume as the value restoreVolumes will bring back.
                        cutMusicItem.setVolume(cutMusicItem.getVolume());
                        cutMusicItem.setVolumeTemp(cutMusicItem.getVolume());
                        cutMusicItem.setDurationInterval(item);
                    }
                    audioMediaItems = MediaDataRepository.getInstance().audioExchange(cutMusicItems);
                    mediaPreviewView.updateAudio(audioMediaItems);
                }
            }
        });

        // The player must be initialised before the seek. The timeline is moved to the same
        // MediaConfig position so the two start in step.
        mediaPreviewView.initPlayer();
        mediaPreviewView.seekTo(mediaConfig.getCurrentDuration());
        mPreview.updateProgress(mediaConfig.getCurrentDuration());
        totalDuration = mediaPreviewView.getTotalTime();
    }

    /**
     * Opens the time editor for the selected clip, centred vertically with half dimming, and
     * anchors it at the bottom of the root lifted by the status bar height.
     */
    private void showTimeEditPopup() {
        // The content view is inflated once and reused; bindTimeEditViews refreshes its fields on
        // every show.
        if (timeEditView == null) {
            timeEditView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }
        bindTimeEditViews(timeEditView);

        CustomPopupWindow.PopupBuilder customPop = new CustomPopupWindow.PopupBuilder(this);

        customPop.setContentView(timeEditView);
        customPop.setSize(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        customPop.setBackground(MediaCodecHelper.getPopupBackground());
        customPop.setDimAmount(0.5f);

        customPop.setAnimationStyle(R.style.my_popwindow);
        customPop.setGravity(Gravity.CENTER_VERTICAL);
        customPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        timeEditPopup = customPop.build();
        timeEditPopup.showAtLocation(mRoot, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * Undoes muteVolumes by copying each clip's saved volume back.
     */
    private void restoreVolumes() {
        for (CutMusicItem cutMusicItem : cutMusicItems) {
            cutMusicItem.setVolume(cutMusicItem.getVolumeTemp());
        }
    }

    /**
     * Used when the original sound is removed: saves each clip's volume into volumeTemp, then
     * gives the music the full 100, which leaves the video 0 under the complementary split.
     */
    private void muteVolumes() {
        for (CutMusicItem cutMusicItem : cutMusicItems) {
            cutMusicItem.setVolumeTemp(cutMusicItem.getVolume());
            cutMusicItem.setVolume(100);
        }
    }

    /**
     * Clears audioMediaItems and sorts both the rectangles and the clips by start before
     * persisting, so the next load reads clips in timeline order. The sorted list is returned
     * under "cut_music_path" with result code 0, the same value as RESULT_CANCELED.
     */
    private void saveAndExit() {
        audioMediaItems.clear();
        for (int i = 0; i < cutMusicItems.size(); i++) {
            DurationInterval interval = new DurationInterval();
            interval.setStartDuration((int) mPreview.getRectStartTime(i));
            interval.setEndDuration((int) mPreview.getRectEndTime(i));
            cutMusicItems.get(i).setDurationInterval(interval);
        }
        /* 在保存时对添加音乐框进行排序 */
        mPreview.sortRectByLeftX();

        Collections.sort(cutMusicItems, new Comparator<CutMusicItem>() {
            @Override
            public int compare(CutMusicItem o1, CutMusicItem o2) {
                return Integer.compare(o1.getDurationInterval().getStartDuration(), o2.getDurationInterval().getStartDuration());
            }
        });
        saveCutMusicList(cutMusicItems);
        LogUtils.debug("onOptionsItemSelected", "items==" + cutMusicItems.toString());

        Intent intent = new Intent();
        intent.putExtra("cut_music_path", cutMusicItems);
        setResult(RESULT_CANCELED, intent);

        finish();
    }

    /**
     * Asks whether to keep the changes when back is pressed with modified set.
     */
    private void showSaveDraftDialog() {
        // 创建构造器
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView okView = dialogView.findViewById(R.id.ok);
        TextView cancelView = dialogView.findViewById(R.id.cancel);
        TextView messageView = dialogView.findViewById(R.id.message);
        messageView.setText(R.string.subActivity_dialog_message);
        okView.setText(R.string.save);
        cancelView.setText(R.string.discard);
        // 设置参数
        builder.setView(dialogView);
        // 创建对话框
        final AlertDialog dialog = builder.create();
        // 按钮事件
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Saving is refused while a clip is still being added; the dialog is dismissed and
                // the screen stays open.
                if (mode == MODE_ADD) {
                    ToastUtil.showToast(getApplicationContext(), "请先结束添加音乐片段");
                    return;
                }
                saveAndExit();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Discard puts the entry copy of the audio list back and rewrites the
                // original-sound flag from entry, undoing both the slider writes and the
                // AddMusicActivity results, then finishes with -1, the value of RESULT_OK.
                MediaDataRepository.getInstance().setMultiAudio(tempAudioMediaItems);
                SharedPreferencesUtil.setBoolean("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), originMusicRemoved);
                setResult(RESULT_OK);
                finish();
            }
        });
        // The window is made not focusable before show and cleared only after applyWindowCompat
        // has run on the decor view; this order keeps the window not focusable until the compat
        // call is done.
        WindowUtil.setNotFocusable(dialog);

        dialog.show();

        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);
    }

    /**
     * The player reports progress here, possibly off the main thread, so all work is posted to the
     * UI thread.
     */
    @Override
    public void onProgressChanged(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reaching the total time only raises the flag; the restart itself happens in the
                // preview_play branch.
                if (progress >= mediaPreviewView.getTotalTime()) {
                    reachedEnd = true;
                }
                // The timeline follows progress only while playing, so a paused user scroll isn't
                // overwritten.
                if (mediaPreviewView.isPlaying()) {
                    mPreview.updateProgress(progress);
                }
            }
        });
    }

    @Override
    public void onPreviewStart() {

    }

    /**
     * Loads the preview media, the live audio list and its entry copy, then rebuilds cutMusicItems
     * from the per-project cache so it matches the audio list.
     */
    @Override
    protected void handleIntent(Intent intent) {
        // The video items are taken as the repository's operate copy and passed to setupPreview
        // along with the doodles and the MediaConfig from the intent.
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy();
        if (intent != null) {
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
        }
        mediaPreviewView.setupPreview(mediaItems, MediaDataRepository.getInstance().getAllDoodle(), false, mediaConfig, true);

        audioMediaItems = MediaDataRepository.getInstance().getAudioList();
        // Kept for discard paths in onBackPressed and the dialog, which hand it back to the
        // repository.
        tempAudioMediaItems = MediaDataRepository.getInstance().getAudioListCopy();
        mediaPreviewView.setMultiAudio(audioMediaItems);

        project = MediaDataRepository.getInstance().getCurrentProject();
        // Cached clips saved by saveCutMusicList for this project id.
        cutMusicItems = SharedPreferencesUtil.getDataList("save_local_multi_music" + project.getProjectId(), CutMusicItem.class);

        /* 如果本地缓存的剪切集合和传入的集合大小不一致 , 以传入的集合为准 , 只保留与之匹配的剪切项*/
        if (audioMediaItems.size() != cutMusicItems.size()) {
            if (audioMediaItems.size() == 0) {
                cutMusicItems.clear();
            } else {

                // Keeps only cached clips whose path and start match some audio item. Cached A@0,
                // B@5000, C@9000 against audio A@0, C@9000 leaves A@0 and C@9000.
                ArrayList<CutMusicItem> validCutMusicItems = new ArrayList<>();
                for (CutMusicItem cutMusicItem : cutMusicItems) {
                    for (AudioMediaItem audioMediaItem : audioMediaItems) {
                        if (cutMusicItem.getPath().equals(audioMediaItem.getPath()) &&
                                cutMusicItem.getDurationInterval().getStartDuration() ==
                                        audioMediaItem.getDurationInterval().getStartDuration()) {
                            validCutMusicItems.add(cutMusicItem);
                            break;
                        }
                    }
                }
                cutMusicItems.clear();
                cutMusicItems = validCutMusicItems;

            }
        }
        /* 两个集合都不为空时才算有音频 */
        if (!cutMusicItems.isEmpty() && !audioMediaItems.isEmpty()) {
            // Both lists hold clips, so the timeline has something to edit; otherwise noAudio
            // stays true.
            noAudio = false;
        } else {
            noAudio = true;
        }
        // Both values start from the per-project flag; only hasRemoveOriginMusic changes
        // afterwards.
        hasRemoveOriginMusic = SharedPreferencesUtil.getBoolean2("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false);
        originMusicRemoved = hasRemoveOriginMusic;

        if (!noAudio) {
            LogUtils.debug("EditMultiMusicActivity", "mAudioMediaItems==" + audioMediaItems.toString());
            LogUtils.debug("equal-test", "mAudioMediaItems==" + (audioMediaItems.get(0).getDurationInterval() == tempAudioMediaItems.get(0).getDurationInterval()));
        } else {
            // With no cached clips but existing audio, one clip is built from each audio item, in
            // the same order.
            if (cutMusicItems.isEmpty() && !audioMediaItems.isEmpty()) {
                for (AudioMediaItem audioMediaItem : audioMediaItems) {
                    CutMusicItem cutMusicItem = new CutMusicItem();
                    cutMusicItem.setPath(audioMediaItem.getPath());
                    cutMusicItem.setTitle(audioMediaItem.getTitle());
                    cutMusicItem.setDuration(audioMediaItem.getDuration());
                    cutMusicItem.setDurationInterval(audioMediaItem.getDurationInterval());
                    // The audio item's volume runs 0 to 1 and the clip's runs 0 to 100, so 0.5f
                    // becomes 50. volumeTemp is set to 50 whatever the volume is.
                    int volume = (int) (audioMediaItem.getVolume() * 100);
                    cutMusicItem.setVolume(volume);
                    cutMusicItem.setVolumeTemp(50);
                    cutMusicItems.add(cutMusicItem);
                }
            }
        }

    }

    /**
     * Sets up the toolbar, a square video box, and the volume slider, then posts
     * initPreviewListeners 300 ms later.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.multi_music), R.drawable.vector_close);

        int screenWidth = ScreenUtils.getScreenWidth(this);
        ScreenUtils.getScreenHeight(this);
        if (DeviceUtils.isTablet(this)) {
            // The box takes 70% of the screen width on tablets and 90% otherwise; a 1080 px phone
            // gets 972, and the next line copies it to the height for a 972×972 square.
            mRlVideo.getLayoutParams().width = ((int) ((double) screenWidth * 0.7));
        } else {
            mRlVideo.getLayoutParams().width = ((int) ((double) screenWidth * 0.9));  // 屏幕的0.9
        }
        mRlVideo.getLayoutParams().height = mRlVideo.getLayoutParams().width;  // 宽 ， 高正方形
        mPreviewPlay.setVisibility(View.VISIBLE);

        // While the slider is touched, the percentage labels replace the icons. Every move goes
        // through applyVolume, which also updates the player and the original-sound flag.
        audioSeekbar.setOnProgressListener(new MyAudioSeekBar.ProgressListener() {
            @Override
            public void onTouchStart() {
                ivVideoAudio.setVisibility(View.GONE);
                ivMusicAudio.setVisibility(View.GONE);
                tvVideoAudio.setVisibility(View.VISIBLE);
                tvMusicAudio.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchEnd(long progress) {
                ivVideoAudio.setVisibility(View.VISIBLE);
                ivMusicAudio.setVisibility(View.VISIBLE);
                tvVideoAudio.setVisibility(View.GONE);
                tvMusicAudio.setVisibility(View.GONE);
            }

            @Override
            public void onProgressMove(long progress) {
                applyVolume((int) progress);
            }
        });

        // Tied to the main looper through the default Handler constructor, so the listeners are
        // set up on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPreviewListeners();
            }
        }, 300);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multi_music_layout;
    }

    @Override
    public void start() {
    }

    /**
     * Handles results from AddMusicActivity (request 1, code 0). The extra remove_origin_music is
     * 0 to remove the original sound, 1 to restore it, or -1 when absent, and only the absent case
     * adds a new clip.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_CANCELED && data != null) {
            int remove_origin_music = data.getIntExtra("remove_origin_music", -1);
            // Removing the original sound moves the slider to 0, saves and maxes every clip's
            // music volume, and through applyVolume(0) sets the selected clip to 100 and the video
            // to 0.
            if (remove_origin_music == 0) {
                modified = true;
                ToastUtil.showToast(this, getString(R.string.origin_voice_close));

                if (mode == MODE_EDIT) {
                    mLlAudioControl.setVisibility(View.VISIBLE);
                }
                hasRemoveOriginMusic = true;
                audioSeekbar.setProgress(0);
                muteVolumes();
                SharedPreferencesUtil.setBoolean("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), true);
                applyVolume(0);
                return;
            } else if (remove_origin_music == 1) {
                // Restoring puts each clip's saved volume back and clears the flag; the slider
                // position is left unchanged.
                modified = true;
                ToastUtil.showToast(this, getString(R.string.recover_voice_close));
                hasRemoveOriginMusic = false;

                restoreVolumes();
                SharedPreferencesUtil.setBoolean("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false);
                if (cutMusicItems == null || cutMusicItems.isEmpty()) {
                    applyVolume(100);
                }

                return;
            }
            // A new clip starts at 100 when the original sound is removed and at 50 otherwise,
            // splitting evenly with the video. It has no interval until a confirm path copies one
            // from its rectangle.
            String path = data.getStringExtra("cut_music_path");
            setMode(MODE_ADD);
            modified = true;
            CutMusicItem cutMusicItem = new CutMusicItem();
            int volume = hasRemoveOriginMusic ? 100 : 50;
            cutMusicItem.setVolume(volume);
            cutMusicItem.setVolumeTemp(volume);
            SharedPreferencesUtil.setBoolean("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), hasRemoveOriginMusic);
            cutMusicItem.setTitle(data.getStringExtra("cut_music_name"));
            cutMusicItem.setDuration(data.getLongExtra("cut_music_duration", 0));
            cutMusicItem.setPath(path);
            cutMusicItems.add(cutMusicItem);
            /* 固定在预览的位置--音乐素材 */
            mPreview.addEmptyRect();

            // The preview resumes from its current position and the empty rectangle is tied to it;
            // the new clip plays through audioPlayer, not the preview.
            LogUtils.debug("curMeidaPosition", "curMeidaPosition===" + mediaPreviewView.getCurPosition());
            mediaPreviewView.resume();

            mPreviewPlay.setVisibility(View.INVISIBLE);
            // Mode ADD, addingMusic and the hidden save item together block saving until the add
            // ends.
            loadAudioPlayer(cutMusicItem);
            addingMusic = true;
            saveMenuItem.setVisible(false);
        }
    }

    /**
     * Without changes, the entry copy is still put back into the repository before leaving, so
     * timeline drags that didn't set modified don't persist.
     */
    @Override
    public void onBackPressed() {
        if (modified) {
            /* 保存或丢弃 */
            showSaveDraftDialog();
        } else {
            MediaDataRepository.getInstance().setMultiAudio(tempAudioMediaItems);
            super.onBackPressed();
        }
    }

    /**
     * Also receives rl_ok and the two pause-time images from the popup, which bindTimeEditViews
     * registers.
     */
    @OnClick({R.id.add_btn,
            R.id.preview_play,
            R.id.multimusic_media_preview,
            R.id.time_line_music})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the video pauses it, except while a clip is being added.
            case R.id.multimusic_media_preview:
                if (mode == MODE_ADD) {
                    break;
                }
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mPreviewPlay.setVisibility(View.VISIBLE);
                }
                break;
            // One button with three roles, chosen by mode: open the music picker, confirm the clip
            // being added, or delete the selected clip.
            case R.id.add_btn:
                if (mode != MODE_ADD) {
                    if (mediaPreviewView.isPlaying()) {
                        mediaPreviewView.pause();
                        mPreviewPlay.setVisibility(View.VISIBLE);
                    }
                }

                // Stored for every press; onSeeking measures the new clip's offset from it.
                lastPreviewPosition = mediaPreviewView.getCurPosition();

                if (mode == MODE_DEFAULT) {
                    // No clip can be added when the timeline position already equals the video
                    // length.
                    if (mPreview.getStarTime() == mediaPreviewView.getTotalTime()) {
                        ToastUtil.showToast(this, getResources().getString(R.string.preview_last_one_second_tip));
                        return;
                    }

                    Intent intent = new Intent(EditMultiMusicActivity.this, AddMusicActivity.class);
                    // The current original-sound state is passed to the picker under the
                    // per-project key.
                    if (hasRemoveOriginMusic) {
                        intent.putExtra("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), true);
                    } else {
                        intent.putExtra("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false);
                    }
                    startActivityForResult(intent, 1);

                    return;
                } else if (mode == MODE_ADD) {
                    // Confirming pauses the clip preview and switches to edit mode, then copies
                    // every rectangle's times into the clips. The break path below converts them
                    // and pushes them to the player.
                    modified = true;
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    setMode(MODE_EDIT);
                    // Called with false on the timeline, as in onFinish, when the add ends.
                    mPreview.setFinish(false);
                    saveMenuItem.setVisible(true);
                    mPreviewPlay.setVisibility(View.VISIBLE);
                    addingMusic = false;
                    for (int i = 0; i < cutMusicItems.size(); i++) {
                        LogUtils.debug("clidk", "size===" + cutMusicItems.size() + ", hasRemoveOriginMusic===" + hasRemoveOriginMusic);
                        CutMusicItem cutMusicItem = cutMusicItems.get(i);
                        DurationInterval item = new DurationInterval();
                        item.setStartDuration((int) mPreview.getRectStartTime(i));
                        item.setEndDuration((int) mPreview.getRectEndTime(i));
                        cutMusicItem.setVolume(cutMusicItem.getVolume());
                        cutMusicItem.setVolumeTemp(cutMusicItem.getVolume());
                        cutMusicItem.setDurationInterval(item);
                    }
                } else if (mode == MODE_EDIT) {
                    // The same rectangle index removes entries from both lists, relying on them
                    // staying in step; the rectangle itself is removed even when the lists are
                    // empty.
                    if (cutMusicItems != null && !cutMusicItems.isEmpty()) {
                        int index = mPreview.getCurrentRectPosition();
                        // index is an int, so this removes by position, not by object.
                        audioMediaItems.remove(index);
                        mediaPreviewView.updateAudio(audioMediaItems);
                        cutMusicItems.remove(index);
                        LogUtils.debug("deleti_mAudioMediaItems", "mAudioMediaItems===" + audioMediaItems.size() + ", mCutMusicItems===" + cutMusicItems.size());
                    }
                    mPreview.removeRect(mPreview.getCurrentRectPosition());
                    setMode(MODE_DEFAULT);
                    modified = true;
                    return;
                }

                // Reached only from add-mode confirm, because the default and edit branches
                // return: converts the clips into audio items and hands them to the player paused.
                audioMediaItems = MediaDataRepository.getInstance().audioExchange(cutMusicItems);
                mediaPreviewView.updateAudio(audioMediaItems);
                mediaPreviewView.pause();
                break;
            case R.id.time_line_music:
                showTimeEditPopup();
                break;
            // The overlap check runs first and can return early. After the range check, the
            // rectangles are copied into the clips and pushed to the player even when the range
            // was rejected and the popup left open.
            case R.id.rl_ok:
                if (!checkTimeOverlap()) return;
                if (validateTimeRange(false, false)) {
                    timeEditPopup.dismiss();
                    mPreview.updateRect(selectedIndex, cutStart, cutEnd);
                }
                for (int i = 0; i < cutMusicItems.size(); i++) {
                    LogUtils.debug("clidk", "size===" + cutMusicItems.size() + ", hasRemoveOriginMusic===" + hasRemoveOriginMusic);
                    CutMusicItem cutMusicItem = cutMusicItems.get(i);
                    DurationInterval item = new DurationInterval();
                    item.setStartDuration((int) mPreview.getRectStartTime(i));
                    item.setEndDuration((int) mPreview.getRectEndTime(i));
                    cutMusicItem.setVolume(cutMusicItem.getVolume());
                    cutMusicItem.setVolumeTemp(cutMusicItem.getVolume());
                    cutMusicItem.setDurationInterval(item);
                }
                audioMediaItems = MediaDataRepository.getInstance().audioExchange(cutMusicItems);
                mediaPreviewView.updateAudio(audioMediaItems);
                mediaPreviewView.pause();
                break;
            // After a play-through, playback restarts at 0. In add mode the clip player is toggled
            // along with the video.
            case R.id.preview_play:

                if (reachedEnd) {
                    mediaPreviewView.seekTo(0);
                    reachedEnd = false;
                }
                if (addingMusic) {
                    audioPlayer.togglePlayback();
                }
                mediaPreviewView.play();
                // The button is hidden only if play actually started.
                if (mediaPreviewView.isPlaying()) {
                    mPreviewPlay.setVisibility(View.INVISIBLE);
                }
                break;
            // Takes the current timeline position as the start, and writes it to the fields only
            // if it passes validation.
            case R.id.start_image_to_pasue_time:
                /* 把当前预览位置设为开始时间 */
                savedStartTime = mPreview.getStarTime();
                // validateTimeRange parses the fields before the new start is shown, so its bounds
                // check uses the previous field values.
                if (validateTimeRange(true, false)) {
                    showStartTime(savedStartTime);
                }
                break;

            // Same as the start image, but the captured position is validated as the end and
            // written to the bottom fields.
            case R.id.end_image_to_pasue_time:
                /* 把当前预览位置设为结束时间 */
                savedStartTime = mPreview.getStarTime();
                if (validateTimeRange(false, true)) {
                    showEndTime(savedStartTime);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Inflates the shared save menu and keeps its save item so the add flow can hide and show it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        saveMenuItem = menu.findItem(R.id.agree_save);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the clip player, if one was ever created, and the preview player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        mediaPreviewView.release();
    }

    /**
     * Called when the preview reaches its end. A running add ends the same way as the add-confirm
     * button, except that the player is given the list through setMultiAudio; without an add, the
     * preview and timeline rewind to 0.
     */
    @Override
    public void onFinish() {

        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              mPreview.setFinish(false);
                              // 如果正在添加音乐 , 结束添加 , 恢复编辑模式
                              if (addingMusic) {
                                  // The clip player stops with the video so the music doesn't keep
                                  // playing after the add ends.
                                  if (audioPlayer != null) {
                                      audioPlayer.pause();
                                  }
                                  setMode(MODE_EDIT);
                                  saveMenuItem.setVisible(true);

                                  for (int i = 0; i < cutMusicItems.size(); i++) {
                                      LogUtils.debug("clidk", "size===" + cutMusicItems.size());
                                      CutMusicItem cutMusicItem = cutMusicItems.get(i);
                                      DurationInterval item = new DurationInterval();
                                      item.setStartDuration((int) mPreview.getRectStartTime(i));
                                      item.setEndDuration((int) mPreview.getRectEndTime(i));
                                      cutMusicItem.setVolume(cutMusicItem.getVolume());
                                      cutMusicItem.setVolumeTemp(cutMusicItem.getVolume());
                                      cutMusicItem.setDurationInterval(item);
                                  }
                                  audioMediaItems = MediaDataRepository.getInstance().audioExchange(cutMusicItems);
                                  mediaPreviewView.setMultiAudio(audioMediaItems);
                                  mediaPreviewView.pause();
                                  modified = true;
                              } else {
                                  // Rewinds both the preview and the timeline to 0.
                                  mediaPreviewView.seekTo(0);
                                  mPreview.updateProgress(0);
                              }
                              mPreviewPlay.setVisibility(View.VISIBLE);
                              addingMusic = false;


                          }
                      }

        );
    }

    /**
     * Toolbar save: refused while adding; without changes it returns RESULT_OK and finishes
     * without persisting; otherwise it saves the sorted clip list and returns it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.agree_save) {
            if (mode == MODE_ADD) {
                ToastUtil.showToast(this, getResources().getString(R.string.add_music_complete_first_tip));
                return false;
            }
            // Nothing changed, so the cached list and result extras are left untouched.
            if (!modified) {
                setResult(RESULT_OK);
                finish();
                return false;
            }
            saveAndExit();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pausing the preview on pause keeps it from playing in the background and shows the play
     * button again on return.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            mPreviewPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only pauses the clip player here; it is released in onDestroy or when an add finishes.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

}
