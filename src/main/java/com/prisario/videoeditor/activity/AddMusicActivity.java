/*
 * Lists music in three tabbed pages and waits on the event bus for a MusicSelectedEvent. On that
 * event it builds an AudioPlayer for the track and opens a bottom popup where a MusicControlView
 * sets a start/end range, which is copied into the player. A second popup takes the range as typed
 * minutes, seconds and fraction fields, checks it with checkTimeRange, then applies it to both the
 * control and the player. The add button records the track in a history list, checks the file,
 * cuts it with ffmpeg through FfmpegTaskManager2 and returns the cut file's path, name and
 * duration in the result intent.
 */
package com.prisario.videoeditor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.event.bus.BusEvent;
import app.event.MusicSelectedEvent;
import app.event.RemoveOriginMusicEvent;
import app.media.player.AudioPlayer;
import app.event.bus.Subscribe;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.common.utils.MediaUtils;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;
import com.prisario.mediasdk.module.mediacodec.FfmpegTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskManager2;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.fragment.HistoryMusicFragment;
import com.prisario.videoeditor.fragment.OnlineMusicFragment;
import com.prisario.videoeditor.fragment.SelectMusicFragment;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.IndicatorLineUtil;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StringUtil;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.seekbar.MusicControlView;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the player's progress listener and as the click and focus listener for every view in the
 * cut-time popup, so the onClick and onFocusChange switches below must cover those view ids.
 */
public class AddMusicActivity extends BaseActivity implements AudioPlayer.PlayerListener, View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.add_music_tab)
    TabLayout mAddMusicTab;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.add_music_pager)
    ViewPager mAddMusicPager;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    /**
     * Rebuilt on each opening of the cut-time popup; the ok branch of onClick dismisses it.
     */
    private CustomPopupWindow cutTimePopup;
    View cutTimeView;
    private EditText minEdit;
    private EditText secEdit;
    private EditText msEdit;
    private EditText bottomMinEdit;
    private EditText bottomSecEdit;
    private EditText bottomMsEdit;
    AppCompatImageView playButton;
    private AudioPlayer audioPlayer;
    private RelativeLayout startLine;
    AppCompatImageView startImage;
    AppCompatImageView endImage;
    /**
     * Inflated on first use and kept, so later selections reuse the same views and only rebind
     * listeners and text.
     */
    View musicPopView;
    private CustomPopupWindow musicPopup;
    private MusicControlView musicControl;
    /**
     * Upper bound for the typed end time in checkTimeRange, set from the selected item's duration.
     */
    private long musicDuration;
    int cutCount;
    /**
     * Written by checkTimeRange from the typed fields and read by the ok branch of onClick, so
     * they are only valid right after a successful check.
     */
    private long startTime;
    private long endTime;
    /**
     * True when the user paused playback with the play button; a finished seek resumes playback
     * only while this is false.
     */
    private boolean playPaused;
    /**
     * Playback position captured when the time line is tapped; the start and end buttons copy it
     * into the typed fields.
     */
    long currentTime;
    /**
     * Read per project in handleIntent and passed to the local music fragment in initData.
     */
    private boolean removeOriginSound;

    /**
     * Formats the value, splits it at the colon and then at the dot, and fills the lower row; a
     * formatted value such as 01:05.3 gives 01, 05 and 3. A null split result leaves the fields
     * unchanged.
     */
    private void fillEndTime(long millis) {
        String str = TimeUtils.formatTime(millis, "mm:ss.S");
        String[] s = StringUtil.split(str, ":");
        if (s != null) {
            bottomMinEdit.setText(s[0]);
            String[] s1 = StringUtil.split(s[1], "\\.");
            if (s1 != null) {
                bottomSecEdit.setText(s1[0]);
                bottomMsEdit.setText(s1[1]);
            }
        }
    }

    /**
     * Requires musicControl, so it can only run after showMusicControl. Runs on every opening of
     * the cut-time popup, which refreshes both rows from the control's current start and end.
     */
    private void bindCutTimeViews(View contentView) {
        minEdit = contentView.findViewById(R.id.min_edit);
        secEdit = contentView.findViewById(R.id.sec_edit);
        msEdit =  contentView.findViewById(R.id.edit_ms);
        bottomMinEdit = contentView.findViewById(R.id.bottom_min_edit);
        bottomSecEdit = contentView.findViewById(R.id.bottom_sec_edit);
        bottomMsEdit =  contentView.findViewById(R.id.bottom_edit_ms);
        startLine = contentView.findViewById(R.id.start_bottm_line);
        RelativeLayout endLine =  contentView.findViewById(R.id.end_bottm_line);
        startLine.setSelected(true);
        RelativeLayout ok =  contentView.findViewById(R.id.rl_ok);
        startImage =  contentView.findViewById(R.id.start_image_to_pasue_time);
        endImage =  contentView.findViewById(R.id.end_image_to_pasue_time);
        ok.setOnClickListener(this);
        startImage.setOnClickListener(this);
        endImage.setOnClickListener(this);
        minEdit.setOnClickListener(this);
        secEdit.setOnClickListener(this);
        msEdit.setOnClickListener(this);
        bottomMinEdit.setOnClickListener(this);
        bottomSecEdit.setOnClickListener(this);
        bottomMsEdit.setOnClickListener(this);
        minEdit.setOnFocusChangeListener(this);
        secEdit.setOnFocusChangeListener(this);
        msEdit.setOnFocusChangeListener(this);
        bottomMinEdit.setOnFocusChangeListener(this);
        bottomSecEdit.setOnFocusChangeListener(this);
        bottomMsEdit.setOnFocusChangeListener(this);
        fillStartTime(musicControl.getStartTime());
        fillEndTime(musicControl.getEndTime());
        minEdit.requestFocus(msEdit.getText().length());
    }

    /**
     * The play window starts as the whole track, from 0 to the item's duration in milliseconds.
     */
    private void initAudioPlayer(MediaItem mediaItem) {
        audioPlayer = new AudioPlayer(mediaItem.path);
        audioPlayer.setPlayerListener(this);
        audioPlayer.setStartPosition(0);
        audioPlayer.setEndPosition((int) mediaItem.duration);
    }

    /**
     * Parses both typed rows and stores the results in startTime and endTime, showing a toast and
     * returning false on the first failed rule. The end must not pass musicDuration. With isStart,
     * the end text must differ from currentTime, because the start is about to take that value.
     * With isEnd, the start text must differ from currentTime. With neither flag, start must be
     * below end. The start/end order is checked only in the last case.
     */
    private boolean checkTimeRange(boolean isStart, boolean isEnd) {
        StringBuilder sb = new StringBuilder();
        String startTimeStr = minEdit.getText().toString() + ":" + secEdit.getText().toString() + "." + msEdit.getText().toString();
        String endTimeStr = sb.append(bottomMinEdit.getText().toString()).append(":").append(bottomSecEdit.getText().toString()).append(".").append(bottomMsEdit.getText().toString()).toString();
        // Subtracting the parse of 00:00.0 cancels any fixed base the parser adds, leaving
        // milliseconds counted from zero.
        startTime = TimeUtils.parseTime(startTimeStr, "mm:ss.S");
        startTime -= TimeUtils.parseTime("00:00.0", "mm:ss.S");
        endTime = TimeUtils.parseTime(endTimeStr, "mm:ss.S");
        endTime -= TimeUtils.parseTime("00:00.0", "mm:ss.S");
        if (endTime > musicDuration) {
            ToastUtil.showToast(this, getResources().getString(R.string.time_out_of_bound_end));
            return false;
        }
        if (isStart) {
            if (TextUtils.equals(endTimeStr, TimeUtils.formatTime(currentTime, "mm:ss.S"))) {
                ToastUtil.showToast(this, getResources().getString(R.string.start_same_as_end));
                return false;
            }
        } else if (isEnd) {
            if (TextUtils.equals(startTimeStr, TimeUtils.formatTime(currentTime, "mm:ss.S"))) {
                ToastUtil.showToast(this, getResources().getString(R.string.start_same_as_end));
                return false;
            }
        } else if (startTime >= endTime) {
            ToastUtil.showToast(this, getResources().getString(R.string.start_more_than_end));
            return false;
        }
        return true;
    }

    /**
     * Same split as fillEndTime, but fills the upper (start) row.
     */
    private void fillStartTime(long millis) {
        String str = TimeUtils.formatTime(millis, "mm:ss.S");
        String[] s = StringUtil.split(str, ":");
        if (s != null) {
            minEdit.setText(s[0]);
            String[] s1 = StringUtil.split(s[1], "\\.");
            if (s1 != null) {
                secEdit.setText(s1[0]);
                msEdit.setText(s1[1]);
            }
        }
    }

    /**
     * Needs audioPlayer to exist already, because every listener set here calls it.
     */
    private void showMusicControl(final MediaItem mediaItem) {
        musicDuration = mediaItem.duration;
        if (musicPopView == null) {
            musicPopView = getLayoutInflater().inflate(R.layout.music_control_pop_layout, null);
        }
        TextView name = musicPopView.findViewById(R.id.txt_music_name);
        name.setText(mediaItem.title);
        RelativeLayout addMusic = musicPopView.findViewById(R.id.rl_add_music);
        ImageView timeLine = musicPopView.findViewById(R.id.time_line_img);
        playButton = musicPopView.findViewById(R.id.music_play);
        playButton.setImageResource(R.drawable.vector_pause);
        musicControl = musicPopView.findViewById(R.id.music_contrl);
        musicControl.setTotalTime(mediaItem.duration);
        // A drag pauses the player, start and end changes are copied into the player's play
        // window, and the end of a drag resumes playback unless the user had paused.
        musicControl.setSeekListener(new MusicControlView.SeekListener() {

            @Override
            public void onSeekStart() {
                audioPlayer.pause();
            }

            @Override
            public void onStartChanged(int start) {
                audioPlayer.setStartPosition(start);
            }

            @Override
            public void onSeekFinish() {
                if (!playPaused) {
                    // playOrPause toggles, so this resumes only because onSeekStart paused the
                    // player first.
                    audioPlayer.playOrPause();
                }
            }

            @Override
            public void onEndChanged(int end) {
                audioPlayer.setEndPosition(end);
            }
        });
        addMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history list may not exist yet, so an empty one is used.
                ArrayList<MediaItem> mediaItems = SharedPreferencesUtil.getList("HistoryMediaItems");
                if (mediaItems == null) {
                    mediaItems = new ArrayList<>();
                }
                // keep at most 20 history entries without duplicates
                if (mediaItems.contains(mediaItem)) {
                    // An item already in the list is moved to the front instead of added again.
                    mediaItems.remove(mediaItem);
                } else if (mediaItems.size() == 20) {
                    // A full list drops its last (oldest) entry, so adding a new item keeps the
                    // size at 20.
                    mediaItems.remove(mediaItems.size() - 1);
                }
                // The newest entry always goes to index 0. History is saved before the checks
                // below, so a selection that is later rejected still appears in it.
                mediaItems.add(0, mediaItem);
                SharedPreferencesUtil.putList("HistoryMediaItems", mediaItems);
                // The range must be longer than 2000 ms. For example, start 1000 and end 3000 give
                // exactly 2000, which is rejected with the minimum-time toast.
                if (musicControl.getEndTime() - musicControl.getStartTime() > 2 * 1000 && musicControl.getEndTime() >= 0) {
                    // The cut file goes under the current project's id.
                    final String path = PathConfig.getCutMusicPath(MediaDataRepository.getInstance().getProjectID());
                    cutCount++;
                    final long duration = musicControl.getEndTime() - musicControl.getStartTime();
                    LogUtils.d("AddMusicActivity", "path===" + path + ", startTime===" + TimeUtils.formatTime(musicControl.getStartTime(), "mm:ss") + ", endTime==" + TimeUtils.formatTime(musicControl.getEndTime(), "mm:ss"));
                    if (!MediaUtils.hasAudioTrack(mediaItem.path)){
                        ToastUtil.showToast(AddMusicActivity.this, getString(R.string.no_audio));
                        return;
                    }
                    // Rejects files whose size per minute of audio is under 100. The denominator
                    // is duration in ms times 1024 / 60 / 1000; for 60000 ms it is 1024, so a
                    // 1048576-byte file scores 1024 and passes. The size is a float, so this is
                    // float division.
                    if (Float.valueOf(mediaItem.size) / (mediaItem.duration * 1024 / 60 / 1000) < 100) {
                        LogUtils.e("test", "" + Float.valueOf(mediaItem.size) / (mediaItem.duration * 1024 / 60 / 1000));
                        ToastUtil.showToast(AddMusicActivity.this, getString(R.string.audio_error));
                        return;
                    }
                    // When the file is larger than the storage left after the reserve, only the
                    // dialog is shown and no cut starts.
                    if (Long.valueOf(mediaItem.size) > LocaleUtil.getStorageSpaceAfterSmallReserve()) {
                        AlertDialog alertDialog = new AlertDialog.Builder(AddMusicActivity.this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert).create();
                        alertDialog.setMessage(getString(R.string.memory_no_enough));
                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    } else {
                        showLoadingOnUiThread(getResources().getString(R.string.cutting_tip));
                        String[] cmd;
                        // FileUtils decides whether the lossless builder can be used; only that
                        // builder also takes the duration.
                        if (FileUtils.canCutLossless(mediaItem.path)) {
                            cmd = VideoEditManager.cutAudioLossle(mediaItem.path, path, DurationUtils.formatDuration((float) musicControl.getStartTime()), DurationUtils.formatDuration((float) musicControl.getEndTime()), (int) duration, null, false);
                        } else {
                            cmd = VideoEditManager.cutAudio(mediaItem.path, path, DurationUtils.formatDuration((float) musicControl.getStartTime()), DurationUtils.formatDuration((float) musicControl.getEndTime()), null, false);
                        }
                        // The activity is bound to the manager before the task is queued.
                        FfmpegTaskManager2.getInstance().bindActivity(AddMusicActivity.this);
                        FfmpegTask task = new FfmpegTask(cmd, FfmpegTaskType.COMMON_TASK);
                        FfmpegTaskManager2.getInstance().execute(task, (int) duration, new FfmpegTaskManager2.TaskListener() {

                            @Override
                            public void onFail() {
                                hideLoading();
                                // The toast is posted with runOnUiThread rather than shown
                                // directly from the callback.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtil.showToast(AddMusicActivity.this, getString(R.string.trim_fail));
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Progress is dropped once the activity is destroyed.
                                if (!isDestroyed()) {
                                    showLoadingOnUiThread(getResources().getString(R.string.cutting_tip) + progress + " %");
                                }
                            }

                            @Override
                            public void onSuccess() {
                                hideLoading();
                                // Dismissing runs the popup's dismiss listener, which releases the
                                // player and resets the control.
                                musicPopup.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("cut_music_path", FileUtils.getFilePath(path));
                                intent.putExtra("cut_music_name", mediaItem.title);
                                LogUtils.d("AddMusicActivity", "duration:" + duration);
                                intent.putExtra("cut_music_duration", duration);
                                // The extras are sent with RESULT_CANCELED, so the caller has to
                                // read them under that code. The duration is in milliseconds.
                                setResult(RESULT_CANCELED, intent);
                                AddMusicActivity.this.finish();
                            }
                        });
                    }
                } else {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.cut_video_min_time));
                }
            }
        });
        timeLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps the current play position so the start and end buttons in the cut-time
                // popup can copy it.
                currentTime = musicControl.getCurrentTime();
                showCutTimePopup();
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and playPaused follow the state before the toggle: a playing track gets
                // the play icon and is marked paused.
                if (audioPlayer.isPlaying()) {
                    playButton.setImageResource(R.drawable.vector_preview_play);
                    playPaused = true;
                } else {
                    playButton.setImageResource(R.drawable.vector_pause);
                    playPaused = false;
                }
                audioPlayer.playOrPause();
            }
        });
        CustomPopupWindow.PopupBuilder popupBuilder = new CustomPopupWindow.PopupBuilder(this);
        popupBuilder.setContentView(musicPopView);
        popupBuilder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupBuilder.enableBackgroundDim(true);
        popupBuilder.setBackgroundAlpha(0.5f);
        popupBuilder.setAnimationStyle(R.style.my_popwindow);
        // Outside touches do not close this popup, so it closes only through dismiss calls.
        popupBuilder.setOutsideTouchable(false);
        popupBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Releasing here frees the player whenever this popup closes.
                if (audioPlayer != null) {
                    audioPlayer.release();
                }
                if (musicControl != null) {
                    musicControl.reset();
                }
            }
        });
        musicPopup = popupBuilder.build();
        musicPopup.showAtLocation(mRlContent, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * Returns early while finishing. Otherwise rebinds the fields from musicControl and builds a
     * new popup each time.
     */
    private void showCutTimePopup() {
        if (isFinishing()) {
            return;
        }
        if (cutTimeView == null) {
            cutTimeView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }
        bindCutTimeViews(cutTimeView);
        CustomPopupWindow.PopupBuilder popupBuilder = new CustomPopupWindow.PopupBuilder(this);
        popupBuilder.setContentView(cutTimeView);
        popupBuilder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupBuilder.enableBackgroundDim(false);
        popupBuilder.setBackgroundAlpha(0.5f);
        popupBuilder.setAnimationStyle(R.style.my_popwindow);
        popupBuilder.setGravity(Gravity.CENTER_VERTICAL);
        popupBuilder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cutTimePopup.setBackgroundDim(false);
            }
        });
        cutTimePopup = popupBuilder.build();
        cutTimePopup.showAtLocation(mRlContent, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
    }

    @Override
    protected void handleIntent(Intent intent) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.music), R.drawable.vector_close);
        // The extra key ends with the project id, so the flag is per project; it defaults to
        // false.
        removeOriginSound = intent.getBooleanExtra("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false);
        LogUtils.d("AddMusicActivity", "hasMoveOriginMusic===" + removeOriginSound);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        try {
            // Registration errors are swallowed so the pager setup below still runs.
            BusEvent.getInstance().register(this);
        } catch (Exception e) {
        }
        List<Fragment> fragments = new ArrayList<>();
        SelectMusicFragment selectMusicFragment = new SelectMusicFragment();
        fragments.add(selectMusicFragment);
        fragments.add(new OnlineMusicFragment());
        fragments.add(new HistoryMusicFragment());
        // The titles array must follow the fragment order: local, online, history.
        TitlePagerViewAdapter adapter = new TitlePagerViewAdapter(getSupportFragmentManager(), fragments,
                new String[]{getResources().getString(R.string.my_music), getResources().getString(R.string.online), getResources().getString(R.string.music_history)});
        // A limit of 2 keeps all three pages alive while switching tabs.
        mAddMusicPager.setOffscreenPageLimit(2);
        mAddMusicPager.setAdapter(adapter);
        mAddMusicTab.setupWithViewPager(mAddMusicPager);
        IndicatorLineUtil.setIndicator(mAddMusicTab, 26, 26, 14);
        selectMusicFragment.setOriginalAudioClosed(removeOriginSound);
        // Paired with unregister in onDestroy.
        FfmpegTaskManager2.getInstance().register(this);
    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
    }

    @Override
    public void onProgressChanged(int progress) {
        // Copies the player's position onto the control's cursor once both exist.
        if (musicControl != null && audioPlayer != null) {
            Log.i("AddMusicActivity", "PlayerProgress:" + progress);
            musicControl.setCurrentTime(progress);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_music_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_ok:
                // On a valid range, closes the popup, applies the range to the control and the
                // player, and seeks to the start. The icon then shows the player's actual state.
                // The int casts assume ranges below the int limit in milliseconds.
                if (checkTimeRange(false, false)) {
                    hideSoftInput(minEdit);
                    cutTimePopup.dismiss();
                    musicControl.setStarTime(startTime);
                    musicControl.setEndTime(endTime);
                    audioPlayer.setStartPosition((int) startTime);
                    audioPlayer.setEndPosition((int) endTime);
                    musicControl.setCurrentTime(startTime);
                    audioPlayer.seekTo((int) startTime);
                    if (audioPlayer.isPlaying()) {
                        playButton.setImageResource(R.drawable.vector_pause);
                        playPaused = false;
                    } else {
                        playButton.setImageResource(R.drawable.vector_preview_play);
                        playPaused = true;
                    }
                }
                break;
            case R.id.start_image_to_pasue_time:
                // Rejected when the end already equals the captured position, since start and end
                // would then match.
                if (checkTimeRange(true, false)) {
                    fillStartTime(currentTime);
                }
                break;
            case R.id.end_image_to_pasue_time:
                // Rejected when the start already equals the captured position.
                if (checkTimeRange(false, true)) {
                    fillEndTime(currentTime);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bus registration from initData, then stops and frees the player.
        BusEvent.getInstance().unregister(this);
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
        }
        FfmpegTaskManager2.getInstance().unregister(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.min_edit:
            case R.id.sec_edit:
            case R.id.edit_ms:
            case R.id.bottom_min_edit:
            case R.id.bottom_sec_edit:
            case R.id.bottom_edit_ms:
                if (hasFocus) {
                    EditText editText = (EditText) v;

                    // Moves the cursor to the end of the text whenever one of the six fields gains
                    // focus.
                    editText.setSelection(editText.getText().toString().length());
                }
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // audioPlayer is created just before showMusicControl sets playButton, so playButton is
        // set whenever this branch runs.
        if (audioPlayer != null) {
            audioPlayer.pause();
            playButton.setImageResource(R.drawable.vector_preview_play);
        }
    }

    /**
     * A checked event sends flag 0 and an unchecked one sends 1. The flag goes in the result under
     * RESULT_CANCELED, and the activity closes.
     */
    @Subscribe
    public void removeOriginMusic(RemoveOriginMusicEvent event) {
        Intent intent = new Intent();
        // 0 removes the original sound and 1 restores it.
        int flag = !event.isChecked() ? 1 : 0;
        LogUtils.d("removeOriginMusic", "flag=" + flag);
        intent.putExtra("remove_origin_music", flag);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Subscribe
    public void selectMusicEvent(MusicSelectedEvent musicSelectedEvent) {
        if (isFinishing()) {
            return;
        }
        // Only one track is handled at a time; selections are ignored while the control popup is
        // showing.
        if (musicPopup != null && musicPopup.getPopupWindow().isShowing()) {
            return;
        }
        MediaItem mediaItem = musicSelectedEvent.getMediaItem();
        // Rejects items whose size is the string 0 or whose duration formats as 00:00.
        if (mediaItem.size.equals("0") || TimeUtils.formatTime(mediaItem.duration, "mm:ss").equals("00:00")) {
            ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.music_incorret));
            return;
        }
        // The player must exist before the popup, whose listeners call it.
        initAudioPlayer(mediaItem);
        showMusicControl(mediaItem);
    }
}
