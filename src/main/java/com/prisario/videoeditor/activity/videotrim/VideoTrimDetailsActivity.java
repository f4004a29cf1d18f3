/*
 * Runs a three-tab editing screen over the clips held in MediaDataRepository: tab 0 keeps a chosen
 * range, tab 1 removes a chosen range, and tab 2 splits the timeline into two files. A
 * MediaPreviewView plays the clips, and its progress callbacks go by tabIndex to the matching
 * fragment, which also supplies the range boundaries that the activity reads back. Export checks
 * storage and minimum lengths, shows a full-screen progress popup, then calls cutVideoRange,
 * cutMultiVideoByDelete or splitVideo. These build FFmpeg commands for a single clip, or drive a
 * MediaClipper over several clips, and report through a SingleCmdListener. On success the listener
 * opens ExportSuccessActivity with the output paths; the popup's back arrow and the back key offer
 * to cancel, which sets exportCancelled and cancels the current clipper.
 */
package com.prisario.videoeditor.activity.videotrim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.event.bus.BusEvent;
import media.editor.core.event.CutRangeEvent;
import media.editor.core.event.TrimEndEvent;

import app.event.bus.Subscribe;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.DurationUtils;
import com.prisario.mediasdk.module.entity.ClipSegment;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.ffmpeg.SingleCmdListener;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;
import com.prisario.mediasdk.module.mediacodec.FfmpegTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskManager;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;
import com.prisario.mediasdk.module.mediacodec.MediaClipper;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.mediasdk.module.playControl.FrameCaptureCallback;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.activity.ExportSuccessActivity;
import com.prisario.videoeditor.adapter.VideoTrimViewPagerAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsCutFragment;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsSpliteFragment;
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.wave.DynamicWave;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoTrimDetailsActivity extends BaseActivity implements MediaPreviewView.MediaPreviewCallback {

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.custom_view_pager)
    CustomViewPager mCustomViewPager;
    /**
     * Play button overlay, shown whenever playback is paused by any path in this class and hidden
     * while the preview plays.
     */
    @BindView(R.id.iv_play)
    AppCompatImageView mIvPlay;
    @BindView(R.id.mediaPreview)
    MediaPreviewView mMediaPreviewView;
    @BindView(R.id.rl_container)
    LinearLayout mRlContainer;
    @BindView(R.id.rl_exprot)
    Button mRlExprot;
    /**
     * Preview container, sized to a square in initData; tapping it pauses playback.
     */
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    /**
     * The three tab fragments, created in initData; tab positions 0, 1 and 2 map to trimFragment,
     * cutFragment and splitFragment in that order, matching their order in fragments and titles.
     */
    private VideoTrimDetailsTrimFragment trimFragment;
    private VideoTrimDetailsCutFragment cutFragment;
    private VideoTrimDetailsSpliteFragment splitFragment;
    /**
     * Selected tab, set only in onTabSelected; it chooses the export path in startExport, the
     * progress handling in onPlayProgress and the seek target in onFinish.
     */
    private int tabIndex = 0;
    /**
     * While true, onPlayProgress drops every report. It is set on each tab selection and cleared
     * only when the play button is pressed, so a tab switch mutes progress handling until the user
     * plays again.
     */
    private boolean tabSwitching = false;
    /**
     * Set from CutRangeEvent; while either flag is true, the jump over the removed range in
     * onPlayProgress is off. Pressing play clears both, and cutFromStart also rewinds to 0 first.
     */
    private boolean cutFromStart, cutToEnd;
    /**
     * Set from TrimEndEvent; the next play press seeks to the trim start before toggling, then
     * clears it.
     */
    private boolean trimSeekPending;
    /**
     * Output paths of a split export. startExport fills them from PathConfig, and splitVideo may
     * replace them with converted paths or, for a split near a clip edge, with the source path;
     * the success listener reads them afterwards.
     */
    String splitLeftPath;
    String splitRightPath;
    MediaScannerConnection mediaScannerConnection;
    /**
     * Destination of trim and cut exports, reset from PathConfig.getCutPath on each export. The
     * cut methods may replace it with a converted path or the source path, and the success
     * listeners pass on whatever it holds when they run.
     */
    String cutOutputPath;
    private ImageView imageOneLeft;
    private ImageView imageOneRight;
    private ImageView imageTwoLeft;
    private ImageView imageTwoRight;
    private ImageView imageThreeCenter;
    private TextView progressText;
    private DynamicWave waveView;
    /**
     * True once cut-tab playback has jumped over the removed range. It stops a second jump and
     * makes late positions inside that range display as the range end. Reset on tab change and at
     * playback end, set from CutRangeEvent, and set when the jump happens.
     */
    private boolean skipToNext = false;
    /**
     * Copies of the fragment boundaries, refreshed on every progress report of their own tab.
     */
    private long minTrimRange, maxTrimRange;
    private long leftCutMaxRange, rightCutMinRange;
    private long splitMinRange;
    /**
     * Screen centre in pixels, x then y, filled in initWaveViews and used as the base of the
     * horizontal flight distance.
     */
    int[] screenCenter = new int[2];
    private VideoTrimViewPagerAdapter pagerAdapter;
    /**
     * MediaClipper of the running multi-clip export. splitVideo replaces it between its two
     * passes, so a cancel from the stop dialog reaches the pass that is running.
     */
    private MediaClipper clipper;
    private CustomPopupWindow popupWindow;
    /**
     * Cleared when the progress popup opens and set when the user confirms stopping; the success
     * callbacks check it so a cancelled export does not open the success screen.
     */
    private boolean exportCancelled;
    private FragmentManager fragmentManager;
    /**
     * The clips being edited, loaded in handleIntent; every export method reads durations and
     * paths from it in timeline order, so it must be set before any export.
     */
    List<MediaItem> mediaItems;
    List<Fragment> fragments;

    /**
     * Binds the popup's wave, percentage text and five images, then starts their looping flights:
     * the two "one" images at once, the "two" images after 1000 and the centre image after 2000.
     * It has to run before any progress callback, since those write to waveView and progressText.
     */
    private void initWaveViews(View view) {
        waveView = (DynamicWave) view.findViewById(R.id.wave_view);
        progressText = (TextView) view.findViewById(R.id.txt_progress);
        imageOneLeft = (ImageView) view.findViewById(R.id.img_one_left);
        imageOneRight = (ImageView) view.findViewById(R.id.img_one_right);
        imageTwoLeft = (ImageView) view.findViewById(R.id.img_two_left);
        imageTwoRight = (ImageView) view.findViewById(R.id.img_two_right);
        imageThreeCenter = (ImageView) view.findViewById(R.id.img_three_center);

        // Half the screen size in pixels; for a 1080 by 2340 screen this stores 540 and 1170.
        screenCenter[0] = ScreenUtils.getScreenWidth(this) / 2;
        screenCenter[1] = ScreenUtils.getScreenHeight(this) / 2;
        // Left and right images move as mirror images: the left one shifts right by centre x minus
        // 78dp and the right one shifts left by the same amount. With centre x 540 and 78dp
        // converting to 234 px, they move +306 and −306 px while both fall by 172dp.
        animateImageView(imageOneLeft, screenCenter[0] - DimenUtil.dpToPx(this, 78), DimenUtil.dpToPx(this, 172), 0);
        animateImageView(imageOneRight, -screenCenter[0] + DimenUtil.dpToPx(this, 78), DimenUtil.dpToPx(this, 172), 0);
        animateImageView(imageTwoLeft, screenCenter[0] - DimenUtil.dpToPx(this, 94), DimenUtil.dpToPx(this, 223), 1000);
        animateImageView(imageTwoRight, -screenCenter[0] + DimenUtil.dpToPx(this, 94), DimenUtil.dpToPx(this, 223), 1000);
        // The centre image falls straight down by 274dp with no horizontal shift.
        animateImageView(imageThreeCenter, 0, DimenUtil.dpToPx(this, 274), 2000);
    }

    /**
     * Each set restarts itself from onAnimationEnd with the same delay, so the flying images loop
     * while the popup shows. The alpha animator is built but never added to the set.
     */
    private void animateImageView(View view, int xValue, int yValue, long delay) {
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, xValue);
        translationX.setDuration(800);
        translationX.setInterpolator(new LinearInterpolator());

        // The vertical move accelerates while the horizontal one is linear, so over the shared 800
        // duration each image follows a path that curves more steeply downward.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, yValue);
        translationY.setDuration(800);
        translationY.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 0.98f);
        alpha.setDuration(800);
        alpha.setInterpolator(new LinearInterpolator());

        // Fades in to 0.98 and back to 0 within the same 800, so each flight ends invisible before
        // the loop restarts it from translation 0.
        ObjectAnimator alphaMax = ObjectAnimator.ofFloat(view, "alpha", 0, 0.98f, 0f);
        alphaMax.setDuration(800);
        alphaMax.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        // All three animators start together as one set, and the start delay applies to the whole
        // set.
        set.play(translationX).with(translationY).with(alphaMax);
        set.setStartDelay(delay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ends the loop once the image is no longer attached, for example after the popup
                // is dismissed; otherwise the set would keep restarting on a detached view.
                if (!view.isAttachedToWindow()) {
                    return;
                }
                // The delay is set again so every repeat waits as long as the first run, which
                // keeps the three groups staggered.
                set.setStartDelay(delay);
                set.start();
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });

        set.start();
    }

    /**
     * Sends each captured frame to all three fragments with the full range from 0 to the preview's
     * total time, so every tab's strip receives the same frames whichever tab is visible.
     */
    private void updateFragmentsPreview(Bitmap frame) {
        long totalTime = mMediaPreviewView.getTotalTime();
        LogUtils.debug("updateData", "updateData--as-das]dsa[p==" + totalTime);

        trimFragment.addBitmap(frame, 0, totalTime);
        cutFragment.addBitmap(frame, 0, totalTime);
        splitFragment.addBitmap(frame, 0, totalTime);

    }

    /**
     * Only the fragment of the selected tab is told the play state; any other tabIndex value does
     * nothing.
     */
    private void setCurrentFragmentPlaying(boolean isPlaying) {
        switch (tabIndex) {
            case 0:
                trimFragment.setPlaying(isPlaying);
                break;
            case 1:
                cutFragment.setPlaying(isPlaying);
                break;
            case 2:
                splitFragment.setPlaying(isPlaying);
                break;
        }
    }

    /**
     * Registers this activity for play progress and end callbacks, and forwards captured frames to
     * the fragments on the UI thread, where null frames are dropped.
     */
    private void initPreviewCallback() {
        mMediaPreviewView.setMediaPreviewCallback(this);
        mMediaPreviewView.setFrameCaptureCallback(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int count, Bitmap frame) {
                VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (frame != null) {
                            updateFragmentsPreview(frame);
                        }
                    }
                });
            }
        });
    }

    private void startExport() {
        if (LocaleUtil.isFastClick()) {
            return;
        }
        // Sums the clip sizes as the expected output size. Every element must be a VideoMediaItem,
        // or the cast in the loop throws ClassCastException. A single size of 0 resets the sum to
        // 0 and stops the loop, so sizes 5000000 and 0 give 0 and switch to the duration estimate.
        long totalRatio = 0;
        for (VideoMediaItem mediaItem : (List<VideoMediaItem>) (List) mediaItems) {
            totalRatio += mediaItem.getSize();
            if (mediaItem.getSize() == 0) {
                totalRatio = 0;
                break;
            }
        }
        long availableSize = LocaleUtil.getStorageSpaceAfterReserve();
        // without known file sizes, estimate the output size from the total duration
        long length = totalRatio == 0 ?
                (new BigDecimal(3000000).multiply(new BigDecimal(mMediaPreviewView.getTotalTime()))
                        .divide(new BigDecimal(8000))).longValue()
                : totalRatio;

        // The estimate is 375 per unit of total time, because 3000000 divided by 8000 is exactly
        // 375, so the BigDecimal divide never needs rounding; a total of 60000 gives 22500000.
        // When the needed size exceeds the space left after the reserve, a dialog is shown and no
        // export starts.
        if (length > availableSize) {
            AlertDialog alertDialog = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert).create();
            alertDialog.setMessage(VideoTrimDetailsActivity.this.getString(R.string.memory_no_enough));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            alertDialog.show();
            return;
        }
        // Playback is paused and the play button shown before any encoding starts, so the preview
        // state matches.
        mMediaPreviewView.pause();
        mIvPlay.setVisibility(View.VISIBLE);
        // A fresh output path for trim and cut exports; a split uses its own two paths instead.
        cutOutputPath = PathConfig.getCutPath();
        switch (tabIndex) {

            case 0:
                // Trim keeps only the span between the two handles, which must be at least 2000
                // long; 3000 to 4500 is rejected with a toast and no popup. The longs are narrowed
                // to int for cutVideoRange.
                long minRange = trimFragment.getMinRange();
                long maxRange = trimFragment.getMaxRange();
                long trimDuration = maxRange - minRange;
                if (trimDuration < 2000) {
                    ToastUtil.showToast(VideoTrimDetailsActivity.this, getString(R.string.cut_video_min_time));
                    return;
                }
                // The popup opens only after validation passes and before the work starts, since
                // showExportProgress resets exportCancelled and binds the views that progress
                // updates write to.
                showExportProgress();

                LogUtils.debug("cutMultiVideo", "start===" + minRange + ", end===" + maxRange);
                // start and end are positions on the combined timeline of all clips; cutVideoRange
                // maps them onto individual clips.
                cutVideoRange(cutOutputPath, (int) minRange, (int) maxRange, new SingleCmdListener() {
                    @Override
                    public void next() {
                    }

                    @Override
                    public void onInnerFinish() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Progress goes to the popup views on the UI thread, and only while a
                        // popup exists.
                        if (popupWindow != null) {
                            VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waveView.setProgress(progress);
                                    progressText.setText(progress + "%");
                                }
                            });
                        }
                    }

                    // For this listener the success handling is in onStop. It returns early if the
                    // user cancelled; otherwise it clears the temp directory, scans the output,
                    // dismisses the popup and opens ExportSuccessActivity with the cut path and
                    // is_cut true.
                    @Override
                    public void onStop(int code) {
                        super.onStop(code);
                        if (exportCancelled) return;
                        FileUtils.deleteFile(PathConfig.getTempDir());
                        PathConfig.getTempDir();
                        FileUtils.scanFile(getApplicationContext(), cutOutputPath);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        });
                        Intent intent = new Intent(VideoTrimDetailsActivity.this, ExportSuccessActivity.class);
                        intent.putExtra("cut_path", cutOutputPath);
                        intent.putExtra("is_cut", true);
                        intent.putExtra("is_splite", false);
                        startActivity(intent);
                    }

                    @Override
                    public void error(String error) {
                        // An error from any stage appears as a toast with the raw message, such as
                        // fail or merge failed, and the popup is dismissed; no success screen
                        // follows.
                        VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(VideoTrimDetailsActivity.this, error);
                                popupWindow.dismiss();
                            }
                        });

                    }
                });
                break;
            case 1:
                // Cut removes the span between the handles, so the remainder is the part before
                // minRange plus the part after maxRange. With a total of 10000, handles at 3000
                // and 9000 leave 3000 + 1000 = 4000 and pass; handles at 500 and 9000 leave 1500
                // and are rejected.
                if ((cutFragment.getMinRange() + mMediaPreviewView.getTotalTime() - cutFragment.getMaxRange()) < 2000) {
                    ToastUtil.showToast(VideoTrimDetailsActivity.this, getString(R.string.cut_video_min_time));
                    return;
                }
                showExportProgress();
                // Unlike the trim listener, the cut and split listeners do their success work in
                // next(), after the same exportCancelled check.
                cutMultiVideoByDelete(cutOutputPath, (int) cutFragment.getMinRange(), (int) cutFragment.getMaxRange(), new SingleCmdListener() {
                    @Override
                    public void next() {
                        if (exportCancelled) return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        });

                        FileUtils.deleteFile(PathConfig.getTempDir());
                        PathConfig.getTempDir();
                        FileUtils.scanFile(getApplicationContext(), cutOutputPath);
                        Intent intent = new Intent(VideoTrimDetailsActivity.this, ExportSuccessActivity.class);
                        intent.putExtra("cut_path", cutOutputPath);
                        intent.putExtra("is_cut", true);
                        intent.putExtra("is_splite", false);
                        startActivity(intent);
                    }

                    @Override
                    public void onInnerFinish() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        if (popupWindow != null) {
                            Log.i("test", "progress:" + progress);
                            VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waveView.setProgress(progress);
                                    progressText.setText(progress + "%");
                                }
                            });
                        }
                    }

                    @Override
                    public void error(String error) {
                        VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(VideoTrimDetailsActivity.this, error);
                                popupWindow.dismiss();
                            }
                        });
                    }
                });
                break;
            case 2:
                // Both halves must reach 2000: with a total of 10000, a split at 1500 or 8500 is
                // rejected and a split at 5000 passes.
                if (splitFragment.getMinRange() < 2000 || mMediaPreviewView.getTotalTime() - splitFragment.getMinRange() < 2000) {
                    ToastUtil.showToast(VideoTrimDetailsActivity.this, getString(R.string.cut_video_min_time));
                    return;
                }
                showExportProgress();
                // Fresh paths for both halves; splitVideo may overwrite these fields before the
                // success listener reads them.
                splitLeftPath = PathConfig.getSplitLeftPath();
                splitRightPath = PathConfig.getSplitRightPath();
                splitVideo(splitLeftPath, splitRightPath, (int) splitFragment.getMinRange(), new SingleCmdListener() {
                    @Override
                    public void next() {
                        if (exportCancelled) return;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                            }
                        });

                        FileUtils.deleteFile(PathConfig.getTempDir());
                        PathConfig.getTempDir();
                        // Both halves are scanned and passed to the success screen with is_splite
                        // true.
                        FileUtils.scanFile(getApplicationContext(), splitLeftPath);
                        FileUtils.scanFile(getApplicationContext(), splitRightPath);
                        Intent intent = new Intent(VideoTrimDetailsActivity.this, ExportSuccessActivity.class);
                        intent.putExtra("splite_left_path", splitLeftPath);
                        intent.putExtra("splite_right_path", splitRightPath);
                        intent.putExtra("is_splite", true);
                        intent.putExtra("is_cut", false);
                        startActivity(intent);
                    }

                    @Override
                    public void onInnerFinish() {
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.i("test", "progerss:" + progress);
                        if (popupWindow != null) {
                            VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressText.setText(progress + "%");
                                    waveView.setProgress(progress);
                                }
                            });

                        }
                    }

                    @Override
                    public void error(String error) {
                        VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showToast(VideoTrimDetailsActivity.this, error);
                                popupWindow.dismiss();
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Asks whether to stop the running export. Confirming dismisses the dialog and the progress
     * popup, cancels the current clipper if one exists, sets exportCancelled and resets the
     * preview ratio to 1:1; declining only closes the dialog, and the export continues.
     */
    private void showExportStopDialog() {
        View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView saveTv = (TextView) dialogView.findViewById(R.id.ok);
        TextView notSaveTv = (TextView) dialogView.findViewById(R.id.cancel);
        TextView tv = (TextView) dialogView.findViewById(R.id.message);
        tv.setText(this.getResources().getString(R.string.export_stop));
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();
        // exportCancelled is what stops every success callback, including those of single-clip
        // exports that run through FfmpegTaskManager rather than a clipper.
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                popupWindow.dismiss();
                if (clipper != null) {
                    clipper.cancel();
                }
                exportCancelled = true;
                mMediaPreviewView.setRatio(RatioType._1_1);
            }
        });

        notSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog window is made non-focusable before show and focusable again after
        // hideSystemUi runs on its decor view, so the system bars are hidden before the dialog
        // takes focus.
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        View decorView = dialog.getWindow().getDecorView();
        WindowUtil.hideSystemUi(decorView);
        WindowUtil.clearNotFocusable(dialog);
    }

    /**
     * Builds and shows the full-screen export popup. exportCancelled is reset here, so each export
     * starts uncancelled and must call this before its work reports progress.
     */
    private void showExportProgress() {
        View view = getLayoutInflater().inflate(R.layout.murge_video_aimation_layout, null);
        initWaveViews(view);
        exportCancelled = false;
        AppCompatImageView back = (AppCompatImageView) view.findViewById(R.id.murge_back);
        // The popup's back arrow does not stop the export by itself; it opens the stop
        // confirmation.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExportStopDialog();
            }
        });


        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
        builder.setView(view);
        builder.enableBackgroundDark(MediaCodecHelper.isSupported());
        builder.setBgAlpha(0.5f);
        // A size of -1 by -1 is match-parent in both directions. The popup is neither focusable
        // nor outside-touchable, and the back key is handled in onBackPressed, which checks
        // whether the popup is showing.
        builder.setFocusable(false);
        builder.setSize(-1, -1);
        builder.setAnimationStyle(R.style.my_popwindow);
        builder.setOutsideTouchable(false);
        popupWindow = builder.build();
        // Anchored at the bottom of mRlContainer and offset by the negative navigation bar height.
        popupWindow.showAtLocation(mRlContainer, Gravity.BOTTOM, 0, -ScreenUtils.getNavigationBarHeight(this));
    }

    /**
     * Bus handler that stores the cut fragment's flags. onPlayProgress and the play button read
     * them later, so an event changes behaviour only from the next progress report or tap.
     */
    @Subscribe
    public void CutEvent(CutRangeEvent event) {
        skipToNext = event.isSkipToNext();
        cutFromStart = event.isCutFromStart();
        cutToEnd = event.isCutToEnd();
    }

    /**
     * Bus handler that records whether the trim start should be sought on the next play press.
     */
    @Subscribe
    public void TrimEvent(TrimEndEvent event) {
        trimSeekPending = event.isSeekPending();
    }

    /**
     * Handles each preview position on the UI thread according to the selected tab; nothing
     * happens while tabSwitching is true.
     */
    @Override
    public void onPlayProgress(int i) {
        if (tabSwitching) return;
        VideoTrimDetailsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (tabIndex) {

                    case 0:
                        minTrimRange = trimFragment.getMinRange();
                        maxTrimRange = trimFragment.getMaxRange();
                        LogUtils.debug("progress", "minTrimRange==" + minTrimRange + ", maxTrimRange=" + maxTrimRange
                                + "position===" + i);
                        // A max of 0 means the trim range is not set yet, and positions before the
                        // range start are ignored without moving the fragment's indicator.
                        if (maxTrimRange == 0) return;
                        if (i < minTrimRange) return;
                        // Once playback passes the end of the range it pauses and rewinds to the
                        // range start, so the trim preview does not play past its end. The
                        // fragment still receives the position that overshot.
                        if (i > maxTrimRange) {
                            mMediaPreviewView.pause();
                            mMediaPreviewView.seekTo((int) minTrimRange);
                            mIvPlay.setVisibility(View.VISIBLE);
                        }

                        trimFragment.setProgress(i);
                        break;
                    case 1:
                        leftCutMaxRange = cutFragment.getMinRange();
                        rightCutMinRange = cutFragment.getMaxRange();
                        LogUtils.debug("progress", "leftCutMaxRange===" + leftCutMaxRange + ", rightCutMinRange==" + rightCutMinRange
                                + ", position==" + i + ", isSkipToNext==" + skipToNext);
                        // The jump over the removed range runs only when the cut neither begins at
                        // the start nor reaches the end.
                        if (!cutFromStart && !cutToEnd) {
                            // After a jump, reports still lying before the range end, from before
                            // the seek took effect, are shown as the range end; with a range of
                            // 3000 to 6000, a late 3100 displays as 6000.
                            if (skipToNext && i < rightCutMinRange) {
                                cutFragment.setProgress((int) rightCutMinRange);
                                return;
                            }

                            // Entering the removed range for the first time seeks to its end and
                            // keeps playing, and skipToNext stops this from repeating; with a
                            // range of 3000 to 6000, a position of 3050 jumps to 6000.
                            if (i >= leftCutMaxRange && i < rightCutMinRange && !skipToNext) {
                                skipToNext = true;
                                mMediaPreviewView.seekTo((int) rightCutMinRange);
                                mMediaPreviewView.play();
                            }
                        }
                        cutFragment.setProgress(i);
                        break;
                    case 2:
                        LogUtils.debug("split-progress", "progress===" + i + ", splitMinRange==" + splitMinRange);
                        // The split tab only refreshes the cached split point and moves the
                        // fragment's indicator; it never seeks.
                        splitMinRange = splitFragment.getMinRange();
                        splitFragment.setProgress(i);
                        break;
                }

            }
        });
    }

    /**
     * The intent is ignored: the clips come from MediaDataRepository and go to the preview with a
     * black background.
     */
    @Override
    protected void handleIntent(Intent intent) {
        mediaItems = MediaDataRepository.getInstance().getDataOperate();
        MediaConfig.Builder configBuilder = new MediaConfig.Builder();
        configBuilder.setBackgroundColor("#FF000000");
        mMediaPreviewView.setData(mediaItems, null, false, configBuilder.build(), true);
    }

    /**
     * Wires the screen: bus registration, three fragments sharing the preview, a non-swipeable
     * pager tied to the tab bar, preview sizing, preview callbacks, the tab listener, and
     * registration with FfmpegTaskManager, which onDestroy undoes.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarTitleRes(VideoTrimDetailsActivity.this, R.string.title_video_trim);
        try {
            // Any exception from bus registration is swallowed; if registration fails, CutEvent
            // and TrimEvent never run.
            BusEvent.getInstance().register(this);
        } catch (Exception e) {
        }
        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();
        trimFragment = new VideoTrimDetailsTrimFragment();
        cutFragment = new VideoTrimDetailsCutFragment();
        splitFragment = new VideoTrimDetailsSpliteFragment();
        trimFragment.setActivityAndPreview(this, mMediaPreviewView);
        cutFragment.setActivityAndPreview(this, mMediaPreviewView);
        splitFragment.setActivityAndPreview(this, mMediaPreviewView);
        // List order defines tab positions 0, 1 and 2, and must match the titles array and every
        // tabIndex switch.
        fragments.add(trimFragment);
        fragments.add(cutFragment);
        fragments.add(splitFragment);
        String[] titles = {getResources().getString(R.string.trim_center), getResources().getString(R.string.cut),
                getResources().getString(R.string.splite)};
        pagerAdapter = new VideoTrimViewPagerAdapter(fragmentManager, fragments, titles);
        mCustomViewPager.setAdapter(pagerAdapter);
        // Swipe paging is off, so pages change only through the tab bar, which fires
        // onTabSelected.
        mCustomViewPager.setEnableScroll(false);
        mTablayout.setupWithViewPager(mCustomViewPager);

        // The preview area is a square using width for both sides: 70% of screen width, truncated
        // to int, on tablets and the full width on phones.
        if (DeviceUtils.isTablet(VideoTrimDetailsActivity.this)) {
            mRlVideo.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(this) * 0.7);
            mRlVideo.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this) * 0.7);
        } else {
            mRlVideo.getLayoutParams().width = ScreenUtils.getScreenWidth(this);
            mRlVideo.getLayoutParams().height = ScreenUtils.getScreenWidth(this);
        }
        initPreviewCallback();

        // Each switch pauses playback, clears skipToNext and sets tabSwitching, so progress
        // reports are ignored until the next play press. The trim and cut tabs rewind to 0, and
        // the split tab seeks to the middle, for example 5000 for a total of 10000.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabSwitching = true;
                skipToNext = false;
                if (tab.getPosition() == 0) {
                    tabIndex = 0;
                    mMediaPreviewView.pause();
                    mMediaPreviewView.seekTo(0);
                } else if (tab.getPosition() == 1) {
                    tabIndex = 1;
                    mMediaPreviewView.pause();
                    mMediaPreviewView.seekTo(0);
                } else if (tab.getPosition() == 2) {
                    tabIndex = 2;
                    mMediaPreviewView.pause();
                    mMediaPreviewView.seekTo(mMediaPreviewView.getTotalTime() / 2);
                } else {
                    // An unknown position leaves tabIndex and the play button as they were.
                    return;
                }
                mIvPlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        FfmpegTaskManager.getInstance().register(this);
    }

    /**
     * Splits the whole timeline at splitTime into mergeName, the left part, and murgeName, the
     * right part. A single clip goes through one FFmpeg command list. Several clips run a first
     * MediaClipper pass, which also makes the temp cuts of the clip that holds the split, and then
     * a second pass that merges the right side.
     */
    public void splitVideo(String mergeName, String murgeName, int splitTime, SingleCmdListener cmdListener) {
        // totalTime is the sum of all clip durations; it goes to executeAll with the commands and
        // sets the progress shares of the two clipper passes.
        long totalTime = 0;
        for (int i = 0; i < mediaItems.size(); i++) {
            totalTime += mediaItems.get(i).getDuration();
        }
        if (mediaItems.size() == 1) {
            // A split within 100 of either end of a single clip makes no files: both outputs point
            // at the source, and success is reported at once.
            if (splitTime < 100 || mediaItems.get(0).getDuration() - splitTime < 100) {
                splitLeftPath = mediaItems.get(0).getPath();
                splitRightPath = mediaItems.get(0).getPath();
                if (cmdListener != null) {
                    cmdListener.onNext();
                    cmdListener.onStop(0);
                }
            } else {
                // For non-.mp4 sources the output paths are passed through PathConfig.convertPath.
                // For .mp4 sources, splitLeftPath and splitRightPath keep the values assigned
                // before this call.
                if (!mediaItems.get(0).getPath().endsWith(".mp4")) {
                    splitLeftPath = PathConfig.convertPath(mediaItems.get(0).getPath(), mergeName);
                    splitRightPath = PathConfig.convertPath(mediaItems.get(0).getPath(), murgeName);
                }
                int scaleWidth = 0;
                if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(0).getWidth(), mediaItems.get(0).getHeight())) {
                    // When isValidSize rejects the dimensions, the width rounded up to an even
                    // number is passed as the scaleWidth argument, for example 721 becomes 722 and
                    // 720 stays 720. Otherwise 0 is passed.
                    scaleWidth = mediaItems.get(0).getWidth() % 2 == 0 ? mediaItems.get(0).getWidth() : mediaItems.get(0).getWidth() + 1;
                }
                // The command list from VideoEditManager.splitVideo runs through executeAll;
                // completion reports onNext then onStop(0), and any error is reported with the
                // text error.
                FfmpegTaskManager.getInstance().executeAll(VideoEditManager.splitVideo(mediaItems.get(0).getPath(),
                        splitLeftPath, splitRightPath, splitTime, (int) totalTime, scaleWidth), (int) totalTime,
                        new FfmpegTaskManager.TaskListener() {
                            @Override
                            public void onError() {
                                cmdListener.error("error");
                            }

                            @Override
                            public void onProgress(int i) {
                                cmdListener.onProgress(i);
                            }

                            @Override
                            public void onComplete() {
                                cmdListener.onNext();
                                cmdListener.onStop(0);
                            }
                        });

            }
        } else {
            // Finds the clip that holds splitTime, the first whose running end strictly passes it.
            // With durations 3000, 4000 and 5000 and splitTime 5000, the running ends are 3000
            // then 7000, so splitIndex is 1 and offsetTime is 5000 − 3000 = 2000. A splitTime of
            // exactly 3000 gives clip 1 at offset 0.
            int splitIndex = 0;
            int index = 0;
            int offsetTime = 0;
            for (int i = 0; i < mediaItems.size(); i++) {
                index += mediaItems.get(i).getDuration();
                if (index > splitTime) {
                    splitIndex = i;
                    int index2 = index - (int) mediaItems.get(splitIndex).getDuration();
                    offsetTime = splitTime - index2;
                    break;
                }
            }
            LogUtils.info("TrimDetailsActivity", "splitIndex:" + splitIndex + ",offsetTime" + offsetTime);
            List<String[]> cmd = new ArrayList<>();
            List<String> leftPaths = new ArrayList<>();
            List<ClipSegment> mFpsList = new ArrayList<>();
            Map<String, Integer> map = new HashMap<>();
            List<Integer> leftIndexes = new ArrayList<>();
            List<String> rightPaths = new ArrayList<>();
            List<Integer> rightIndexes = new ArrayList<>();
            List<MediaItem> leftItems = new ArrayList<>();
            List<MediaItem> rightItems = new ArrayList<>();
            // Clips before splitIndex go left and clips after it go right; the split clip is
            // placed whole or cut in two.
            for (int i = 0; i < mediaItems.size(); i++) {
                if (i < splitIndex) {
                    leftPaths.add(mediaItems.get(i).getPath());
                    map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                    leftIndexes.add(i);
                    leftItems.add(mediaItems.get(i));
                } else if (i == splitIndex) {
                    // A split within 500 of the clip's start puts the whole clip on the right, and
                    // one within 500 of its end puts it whole on the left, so no tiny pieces are
                    // cut.
                    if (offsetTime < 500) {
                        rightPaths.add(mediaItems.get(i).getPath());
                        map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                        rightIndexes.add(i);
                        rightItems.add(mediaItems.get(i));
                    } else {
                        if (mediaItems.get(i).getDuration() - offsetTime < 500) {
                            leftPaths.add(mediaItems.get(i).getPath());
                            map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                            leftIndexes.add(i);
                            leftItems.add(mediaItems.get(i));
                        } else {
                            // Otherwise the clip is cut into two temp files named by its index,
                            // and both commands go into cmd for the first clipper pass. A clone
                            // with the temp path and the piece's duration stands in for the clip
                            // on each side; with duration 4000 and offset 2000, both pieces last
                            // 2000.
                            String leftPath = PathConfig.getTempDir() + i + "_left.mp4";
                            if (!mediaItems.get(i).getPath().endsWith(".mp4")) {
                                leftPath = PathConfig.convertPath(mediaItems.get(i).getPath(), leftPath);
                            }
                            leftPaths.add(leftPath);
                            leftIndexes.add(i);
                            int scaleWidth = 0;
                            if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(i).getWidth(), mediaItems.get(i).getHeight())) {
                                scaleWidth = mediaItems.get(i).getWidth() % 2 == 0 ? mediaItems.get(i).getWidth() : mediaItems.get(i).getWidth() + 1;
                            }
                            String[] cmd_1 = VideoEditManager.cutVideoToCopy(mediaItems.get(i).getPath(), leftPath,
                                    DurationUtils.formatTime(offsetTime), offsetTime,
                                    null, false, scaleWidth);
                            cmd.add(cmd_1);
                            mFpsList.add(new ClipSegment(offsetTime));
                            map.put(leftPath, offsetTime);
                            // The entry in mediaItems is not edited; path and duration are set on
                            // the object returned by clone().
                            MediaItem mediaItem = (MediaItem) mediaItems.get(i).clone();
                            mediaItem.setPath(leftPath);
                            mediaItem.setDuration(offsetTime);
                            leftItems.add(mediaItem);
                            String rightPath = PathConfig.getTempDir() + i + "_right.mp4";
                            if (!mediaItems.get(i).getPath().endsWith(".mp4")) {
                                rightPath = PathConfig.convertPath(mediaItems.get(i).getPath(), rightPath);
                            }
                            rightPaths.add(rightPath);
                            rightIndexes.add(i);
                            int scaleWidth2 = 0;
                            if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(i).getWidth(), mediaItems.get(i).getHeight())) {
                                scaleWidth2 = mediaItems.get(i).getWidth() % 2 == 0 ? mediaItems.get(i).getWidth() : mediaItems.get(i).getWidth() + 1;
                            }
                            String[] cmd2_1 = VideoEditManager.cutVideoFrom(mediaItems.get(i).getPath(), rightPath, DurationUtils.formatTime(
                                    offsetTime),
                                    (int) (mediaItems.get(i).getDuration() - offsetTime),
                                    null, false, scaleWidth2);
                            cmd.add(cmd2_1);
                            mFpsList.add(new ClipSegment((int) (mediaItems.get(i).getDuration() - offsetTime)));
                            map.put(rightPath, (int) (mediaItems.get(i).getDuration() - offsetTime));
                            MediaItem mediaItem2 = (MediaItem) mediaItems.get(i).clone();
                            mediaItem2.setPath(rightPath);
                            mediaItem2.setDuration(mediaItems.get(i).getDuration() - offsetTime);
                            rightItems.add(mediaItem2);

                        }
                    }
                } else if (i > splitIndex) {
                    rightPaths.add(mediaItems.get(i).getPath());
                    map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                    rightIndexes.add(i);
                    rightItems.add(mediaItems.get(i));
                }
            }
            if (leftIndexes.size() > 1) {
                int firstWidth = mediaItems.get(leftIndexes.get(0)).getWidth();
                int firstHeight = mediaItems.get(leftIndexes.get(0)).getHeight();
                if (mediaItems.get(leftIndexes.get(0)).getRotation() == 90
                        || mediaItems.get(leftIndexes.get(0)).getRotation() == 270) {
                    firstWidth = mediaItems.get(leftIndexes.get(0)).getHeight();
                    firstHeight = mediaItems.get(leftIndexes.get(0)).getWidth();
                }
                BigDecimal firstWidthDec = BigDecimal.valueOf(firstWidth);
                BigDecimal firstHeightDec = new BigDecimal(firstHeight);
                float firstRatio = firstWidthDec.divide(firstHeightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
                boolean ratioDiffers = false;
                for (int i = 1; i < leftIndexes.size(); i++) {
                    int width = mediaItems.get(leftIndexes.get(i)).getWidth();
                    int height = mediaItems.get(leftIndexes.get(i)).getHeight();
                    if (mediaItems.get(leftIndexes.get(i)).getRotation() == 90
                            || mediaItems.get(leftIndexes.get(i)).getRotation() == 270) {
                        width = mediaItems.get(leftIndexes.get(i)).getHeight();
                        height = mediaItems.get(leftIndexes.get(i)).getWidth();
                    }
                    BigDecimal widthDec = BigDecimal.valueOf(width);
                    BigDecimal heightDec = new BigDecimal(height);
                    float ratio = widthDec.divide(heightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
                    if (ratio != firstRatio) {
                        ratioDiffers = true;
                    }
                }
                if (!ratioDiffers) {
                    String suffix = mediaItems.get(leftIndexes.get(0)).getPath().substring(mediaItems.get(leftIndexes.get(0)).getPath().lastIndexOf("."));
                    for (int i = 1; i < leftIndexes.size(); i++) {
                        String suffix1 = mediaItems.get(leftIndexes.get(i)).getPath().substring(
                                mediaItems.get(leftIndexes.get(i)).getPath().lastIndexOf("."));
                        if (!suffix1.equals(suffix)) {
                        }
                    }
                }
            }
            if (rightIndexes.size() > 1) {
                int firstWidth = mediaItems.get(rightIndexes.get(0)).getWidth();
                int firstHeight = mediaItems.get(rightIndexes.get(0)).getHeight();
                if (mediaItems.get(rightIndexes.get(0)).getRotation() == 90
                        || mediaItems.get(rightIndexes.get(0)).getRotation() == 270) {
                    firstWidth = mediaItems.get(rightIndexes.get(0)).getHeight();
                    firstHeight = mediaItems.get(rightIndexes.get(0)).getWidth();
                }
                BigDecimal firstWidthDec = BigDecimal.valueOf(firstWidth);
                BigDecimal firstHeightDec = new BigDecimal(firstHeight);
                float firstRatio = firstWidthDec.divide(firstHeightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
                boolean ratioDiffers = false;
                for (int i = 1; i < rightIndexes.size(); i++) {
                    int width = mediaItems.get(rightIndexes.get(i)).getWidth();
                    int height = mediaItems.get(rightIndexes.get(i)).getHeight();
                    if (mediaItems.get(rightIndexes.get(i)).getRotation() == 90
                            || mediaItems.get(rightIndexes.get(i)).getRotation() == 270) {
                        width = mediaItems.get(rightIndexes.get(i)).getHeight();
                        height = mediaItems.get(rightIndexes.get(i)).getWidth();
                    }
                    BigDecimal widthDec = BigDecimal.valueOf(width);
                    BigDecimal heightDec = new BigDecimal(height);
                    float ratio = widthDec.divide(heightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
                    if (ratio != firstRatio) {
                        ratioDiffers = true;
                    }
                }
                if (!ratioDiffers) {
                    String suffix = mediaItems.get(rightIndexes.get(0)).getPath().substring(mediaItems.get(rightIndexes.get(0)).getPath().lastIndexOf("."));
                    for (int i = 1; i < rightIndexes.size(); i++) {
                        String suffix1 = mediaItems.get(rightIndexes.get(i)).getPath().substring(mediaItems.get(rightIndexes.get(i)).getPath().lastIndexOf("."));
                        if (!suffix1.equals(suffix)) {
                        }
                    }
                }
            }
            // Spaces are stripped from the path strings in these lists only; files on disk keep
            // their names. These lists are not passed to the clipper below.
            for (int i = 0; i < leftPaths.size(); i++) {
                if (leftPaths.get(i).contains(" ")) {
                    String newName = leftPaths.get(i).replace(" ", "");
                    leftPaths.set(i, newName);
                }
            }

            for (int i = 0; i < rightPaths.size(); i++) {
                if (rightPaths.get(i).contains(" ")) {
                    String newName = rightPaths.get(i).replace(" ", "");
                    rightPaths.set(i, newName);
                }
            }
            // The first pass covers only the left part, so its configured duration is splitTime
            // and its ratio comes from the first left item. leftItems must be non-empty, or
            // get(0) throws.
            MediaConfig.Builder configBuilder = new MediaConfig.Builder();
            // Each clipper config uses a black background, as the preview does in handleIntent.
            configBuilder.setBackgroundColor("#FF000000");
            configBuilder.setDuration(splitTime);
            configBuilder.setRatioType(MediaDataRepository.getInstance().calcRatioType(leftItems.get(0)));
            MediaConfig config = configBuilder.build();
            clipper = new MediaClipper(config);
            // Progress is shared by time. With totalTime 10000 and splitTime 4000, the first pass
            // maps 0..100 onto 0..40, and the second adds 0.6 times its own progress to 40, ending
            // at 100.
            float leftShare = (float) (splitTime) / (float) totalTime;
            int startProgress = (int) (leftShare * 100);
            float rightShare = (float) (totalTime - splitTime) / (float) totalTime;
            // second pass: merges the right part after the left part is done
            MediaClipper.ClipListener secondListener = new MediaClipper.ClipListener() {
                @Override
                public void onError() {
                    cmdListener.error("merge failed");
                }

                @Override
                public void onProgress(int progress) {
                    if (cmdListener != null) {
                        cmdListener.onProgress((int) (startProgress + rightShare * progress));
                    }
                }

                @Override
                public void onStart() {
                }

                // Success of a multi-clip split is reported only when this second pass finishes.
                @Override
                public void onFinish() {
                    if (cmdListener != null) {
                        cmdListener.onNext();
                        cmdListener.onStop(0);
                    }
                }
            };
            // First pass: runs every queued cut, including the right-hand temp piece, then merges
            // leftItems into mergeName.
            clipper.setListener(new MediaClipper.ClipListener() {
                @Override
                public void onError() {
                    cmdListener.error("merge failed");
                }

                @Override
                public void onProgress(int progress) {
                    if (cmdListener != null) {
                        cmdListener.onProgress((int) (leftShare * progress));
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // The second pass's duration is summed from rightItems; a 2000 temp piece plus
                    // a 5000 clip gives 7000.
                    int rightDuration = 0;
                    for (MediaItem mediaItem : rightItems) {
                        rightDuration += mediaItem.getDuration();
                    }
                    MediaConfig.Builder configBuilder = new MediaConfig.Builder();
                    configBuilder.setBackgroundColor("#FF000000");
                    configBuilder.setDuration(rightDuration);
                    // The right part's duration is the sum of rightItems durations, and its ratio
                    // comes from the first right item. An empty right part would make get(0)
                    // throw.
                    configBuilder.setRatioType(MediaDataRepository.getInstance().calcRatioType(rightItems.get(0)));
                    MediaConfig config = configBuilder.build();
                    // The field is replaced so a cancel from the stop dialog reaches this pass.
                    clipper = new MediaClipper(config);
                    clipper.setListener(secondListener);
                    // No commands are passed, since the right-hand temp piece was cut during the
                    // first pass; only the merge of rightItems into murgeName remains.
                    clipper.start(new ArrayList<>(), rightItems, murgeName);
                }
            });
            // Starts the first pass; all further work happens in the listeners above.
            clipper.start(cmd, leftItems, mergeName);
        }
    }

    /* The call chain includes a MediaClipper */
    public void cutMultiVideoByDelete(String mergeName, int start, int end, SingleCmdListener cmdListener) {
        // Reversed handles are reported as an error with the start_more_than_end text, and nothing
        // runs.
        if (end < start) {
            cmdListener.error(MyApplication.getInstance().getString(R.string.start_more_than_end));
            return;
        }
        // Total duration of all clips as an int; the single-clip commands use it to derive the
        // kept length.
        int totalTime = 0;
        for (int i = 0; i < mediaItems.size(); i++) {
            totalTime += mediaItems.get(i).getDuration();
        }
        if (mediaItems.size() == 1) {
            // Removing a span that ends within 100 of the start leaves the clip unchanged: the
            // source path becomes the output, and success is reported by calling next() directly.
            if (end <= 100) {
                try {
                    cutOutputPath = mediaItems.get(0).getPath();
                    cmdListener.next();
                    cmdListener.onStop(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // When the span starts within 100 of the beginning, only the part after end is kept:
            // one cut from end with length totalTime − end, for example 10000 − 4000 = 6000. The
            // output stays at the path the caller set.
            if (start < 100) {
                int scaleWidth = 0;
                if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(0).getWidth(), mediaItems.get(0).getHeight())) {
                    scaleWidth = mediaItems.get(0).getWidth() % 2 == 0 ? mediaItems.get(0).getWidth() : mediaItems.get(0).getWidth() + 1;
                }
                String[] cmd = VideoEditManager.cutVideo(mediaItems.get(0).getPath(), cutOutputPath,
                        DurationUtils.formatTime(end), cmdListener, totalTime - end, scaleWidth, false);
                // The task manager receives this activity as context before the single task runs.
                FfmpegTaskManager.getInstance().setContext(this);
                FfmpegTask ffmpegTask = new FfmpegTask(cmd, FfmpegTaskType.COMMON_TASK);
                // The length given with the task is the kept length, totalTime − end.
                FfmpegTaskManager.getInstance().execute(ffmpegTask, totalTime - end,
                        new FfmpegTaskManager.TaskListener() {
                            @Override
                            public void onError() {
                                cmdListener.error("fail");
                            }

                            @Override
                            public void onProgress(int i) {
                                cmdListener.onProgress(i);
                            }

                            @Override
                            public void onComplete() {
                                cmdListener.onNext();
                                cmdListener.onStop(0);
                            }
                        });
                return;
            }
            // Otherwise the middle is removed by the command list from cutVideoDeleteMiddle,
            // written to a converted form of mergeName.
            cutOutputPath = PathConfig.convertPath(mediaItems.get(0).getPath(), mergeName);
            int scaleWidth = 0;
            if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(0).getWidth(), mediaItems.get(0).getHeight())) {
                scaleWidth = mediaItems.get(0).getWidth() % 2 == 0 ? mediaItems.get(0).getWidth() : mediaItems.get(0).getWidth() + 1;
            }
            List<String[]> cmd = VideoEditManager.cutVideoDeleteMiddle(mediaItems.get(0).getPath(), cutOutputPath,
                    start, end, totalTime, scaleWidth);
            FfmpegTaskManager.getInstance().executeAll(cmd, totalTime, new FfmpegTaskManager.TaskListener() {
                @Override
                public void onError() {
                    cmdListener.error("fail");
                }

                @Override
                public void onProgress(int i) {
                    cmdListener.onProgress(i);
                }

                @Override
                public void onComplete() {
                    cmdListener.onNext();
                    cmdListener.onStop(0);
                }
            });

        } else {
            // Locates start in the first clip whose running end is strictly greater; with
            // durations 3000, 4000 and 5000 and start 2000, startIndex is 0 and startOffsetTime is
            // 2000.
            int startIndex = 0, startOffsetTime = 0, startNum = 0;
            for (int i = 0; i < mediaItems.size(); i++) {
                startNum += mediaItems.get(i).getDuration();
                if (startNum > start) {
                    startIndex = i;
                    int startFullTime = startNum - (int) mediaItems.get(startIndex).getDuration();
                    startOffsetTime = start - startFullTime;
                    break;
                }
            }

            // Locates end with >=, so an end exactly on a clip boundary stays in the earlier clip:
            // end 3000 gives index 0 with offset 3000, and end 5000 gives index 1 with offset
            // 2000.
            int index = 0, num = 0, endOffsetTime = 0;
            for (int i = 0; i < mediaItems.size(); i++) {
                num += mediaItems.get(i).getDuration();
                if (num >= end) {
                    index = i;
                    int fullTime = num - (int) mediaItems.get(index).getDuration();
                    endOffsetTime = end - fullTime;
                    break;
                }
            }

            // This is the total duration minus the removed span. With durations 3000, 4000 and
            // 5000, start 2000 and end 5000, the value is 12000 − 5000 + 2000 = 9000. It becomes
            // the clipper's duration.
            int deleteNum = totalTime - end + start;
            int endIndex = index;
            LogUtils.info("TrimDetailsActivity", "startIndex:" + startIndex + ",startOffset" + startOffsetTime + "," +
                    "endIndex:" + endIndex + "," +
                    "endOffset:" + endOffsetTime);
            List<String[]> cmd = new ArrayList<>();
            List<String> keptPaths = new ArrayList<>();
            List<Integer> indexList = new ArrayList<>();
            List<ClipSegment> mFpsList = new ArrayList<>();
            List<MediaItem> keptItems = new ArrayList<>();
            // Builds the kept timeline in order: whole clips before startIndex, the head of the
            // start clip, the tail of the end clip, then whole clips after endIndex. Clips from
            // startIndex to endIndex are never kept whole.
            for (int i = 0; i < mediaItems.size(); i++) {
                if (i < startIndex || i > endIndex) {
                    keptPaths.add(mediaItems.get(i).getPath());
                    indexList.add(i);
                    keptItems.add(mediaItems.get(i));
                }
                // The head of the start clip is kept only if it lasts at least 500; a shorter head
                // is dropped along with the removed span.
                if (i == startIndex && startOffsetTime >= 500) {
                    // Temp names end in to.mp4 and from.mp4, so when start and end fall in the
                    // same clip, its head and tail still get separate files.
                    String headPath = PathConfig.getTempDir() + i + "to.mp4";
                    if (!mediaItems.get(i).getPath().endsWith(".mp4")) {
                        headPath = PathConfig.convertPath(mediaItems.get(i).getPath(), headPath);
                    }
                    keptPaths.add(headPath);
                    indexList.add(i);
                    int scaleWidth = 0;
                    if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(i).getWidth(), mediaItems.get(i).getHeight())) {
                        scaleWidth = mediaItems.get(i).getWidth() % 2 == 0 ? mediaItems.get(i).getWidth() : mediaItems.get(i).getWidth() + 1;
                    }
                    String[] cmd_1 = VideoEditManager.cutVideoTo(mediaItems.get(i).getPath(), headPath, DurationUtils.formatTime(
                            startOffsetTime),
                            (int) (mediaItems.get(i).getDuration()),
                            null, false, scaleWidth);
                    cmd.add(cmd_1);
                    mFpsList.add(new ClipSegment(startOffsetTime));
                    MediaItem mediaItem = (MediaItem) mediaItems.get(i).clone();
                    mediaItem.setPath(headPath);
                    // The head clone lasts startOffsetTime, for example 2000 for a start of 2000
                    // in the first clip.
                    mediaItem.setDuration(startOffsetTime);
                    keptItems.add(mediaItem);
                }
                if (i == endIndex) {
                    // A tail shorter than 500 is dropped; continue only skips the rest of this
                    // iteration.
                    if (mediaItems.get(i).getDuration() - endOffsetTime < 500) {
                        continue;
                    }
                    String tailPath = PathConfig.getTempDir() + i + "from.mp4";
                    if (!mediaItems.get(i).getPath().endsWith(".mp4")) {
                        tailPath = PathConfig.convertPath(mediaItems.get(i).getPath(), tailPath);
                    }
                    keptPaths.add(tailPath);
                    indexList.add(i);
                    int scaleWidth2 = 0;
                    if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(i).getWidth(), mediaItems.get(i).getHeight())) {
                        scaleWidth2 = mediaItems.get(i).getWidth() % 2 == 0 ? mediaItems.get(i).getWidth() : mediaItems.get(i).getWidth() + 1;
                    }
                    String[] cmd2_1 = VideoEditManager.cutVideoFrom(mediaItems.get(i).getPath(), tailPath,
                            DurationUtils.formatTime(
                                    endOffsetTime),
                            (int) (mediaItems.get(i).getDuration()),
                            null, false, scaleWidth2);
                    cmd.add(cmd2_1);
                    mFpsList.add(new ClipSegment((int) (mediaItems.get(i).getDuration() - endOffsetTime)));
                    MediaItem mediaItem2 = (MediaItem) mediaItems.get(i).clone();
                    mediaItem2.setPath(tailPath);
                    // The tail lasts the clip length minus endOffsetTime, for example 4000 − 2000
                    // = 2000.
                    mediaItem2.setDuration(mediaItems.get(i).getDuration() - endOffsetTime);
                    keptItems.add(mediaItem2);
                }
            }

            // indexList.get(0) throws when nothing was kept. This runs before the keptItems
            // emptiness check below.
            int firstWidth = mediaItems.get(indexList.get(0)).getWidth();
            int firstHeight = mediaItems.get(indexList.get(0)).getHeight();
            if (mediaItems.get(indexList.get(0)).getRotation() == 90
                    || mediaItems.get(indexList.get(0)).getRotation() == 270) {
                firstWidth = mediaItems.get(indexList.get(0)).getHeight();
                firstHeight = mediaItems.get(indexList.get(0)).getWidth();
            }
            BigDecimal firstWidthDec = BigDecimal.valueOf(firstWidth);
            BigDecimal firstHeightDec = new BigDecimal(firstHeight);
            float firstRatio = firstWidthDec.divide(firstHeightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
            boolean ratioDiffers = false;
            for (int i = 1; i < indexList.size(); i++) {
                int width = mediaItems.get(indexList.get(i)).getWidth();
                int height = mediaItems.get(indexList.get(i)).getHeight();
                if (mediaItems.get(indexList.get(i)).getRotation() == 90
                        || mediaItems.get(indexList.get(i)).getRotation() == 270) {
                    width = mediaItems.get(indexList.get(i)).getHeight();
                    height = mediaItems.get(indexList.get(i)).getWidth();
                }
                BigDecimal widthDec = BigDecimal.valueOf(width);
                BigDecimal heightDec = new BigDecimal(height);
                float ratio = widthDec.divide(heightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
                if (ratio != firstRatio) {
                    ratioDiffers = true;
                }
            }
            if (!ratioDiffers) {
                String suffix = mediaItems.get(0).getPath().substring(mediaItems.get(0).getPath().lastIndexOf("."));
                for (int i = 1; i < mediaItems.size(); i++) {
                    String suffix1 = mediaItems.get(i).getPath().substring(mediaItems.get(i).getPath().lastIndexOf("."));
                    if (!suffix1.equals(suffix)) {
                    }
                }
            }
            if (keptItems.size() == 0) {
                ToastUtils.showText(VideoTrimDetailsActivity.this, getString(R.string.cut_video_min_time));
                return;
            }
            MediaConfig.Builder configBuilder = new MediaConfig.Builder();
            configBuilder.setBackgroundColor("#FF000000");
            // The clipper is given the length left after removal, from deleteNum, not the sum of
            // keptItems, which is smaller when a short head or tail was dropped.
            configBuilder.setDuration(deleteNum);
            // The output ratio follows the first kept item.
            configBuilder.setRatioType(MediaDataRepository.getInstance().calcRatioType(keptItems.get(0)));
            MediaConfig config = configBuilder.build();
            clipper = new MediaClipper(config);
            clipper.setListener(new MediaClipper.ClipListener() {
                @Override
                public void onError() {
                    cmdListener.error("merge failed");
                }

                @Override
                public void onProgress(int progress) {
                    if (cmdListener != null) {
                        cmdListener.onProgress(progress);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    Log.i("TrimDetailsActivity", "cutMultiVideoByDeleteByMediaClipper.....");
                    if (cmdListener != null) {
                        cmdListener.onNext();
                        cmdListener.onStop(0);
                    }
                }
            });

            // Runs the temp cuts, then merges keptItems into mergeName; success arrives through
            // onFinish as onNext then onStop(0).
            clipper.start(cmd, keptItems, mergeName);
        }
    }


    /**
     * Keeps only start..end of the combined timeline in mergeName. Reversed input reports an
     * error, while a range shorter than 1000 returns without calling the listener.
     */
    public void cutVideoRange(final String mergeName, int start, int end, SingleCmdListener cmdListener) {
        if (end < start || end - start < 1000) {
            if (end < start) {
                cmdListener.error(MyApplication.getInstance().getString(R.string.start_more_than_end));
            }
            return;
        }
        // Single clip: one cut from start with length end − start, so 2000 to 7000 gives a 5000
        // cut. A non-mp4 source gets a converted output path first.
        if (mediaItems.size() == 1) {
            LogUtils.info("TrimDetailsActivity", "startTime:" + start + ",endTime:" + end);
            if (end <= 0) {
                try {
                    cutOutputPath = mediaItems.get(0).getPath();
                    cmdListener.next();
                    cmdListener.onStop(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (!mediaItems.get(0).getPath().endsWith(".mp4")) {
                cutOutputPath = PathConfig.convertPath(mediaItems.get(0).getPath(), mergeName);
            }
            int scaleWidth = 0;
            if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(0).getWidth(), mediaItems.get(0).getHeight())) {
                scaleWidth = mediaItems.get(0).getWidth() % 2 == 0 ? mediaItems.get(0).getWidth() : mediaItems.get(0).getWidth() + 1;
            }
            // DurationUtils.formatTime(start) gives the seek position, and the same listener is
            // also passed into cutVideo.
            String[] cmd = VideoEditManager.cutVideo(mediaItems.get(0).getPath(), cutOutputPath,
                    DurationUtils.formatTime(start), cmdListener, (end - start), scaleWidth, false);
            FfmpegTaskManager.getInstance().setContext(this);
            FfmpegTask ffmpegTask = new FfmpegTask(cmd, FfmpegTaskType.COMMON_TASK);
            FfmpegTaskManager.getInstance().execute(ffmpegTask, (end - start),
                    new FfmpegTaskManager.TaskListener() {
                        @Override
                        public void onError() {
                            cmdListener.error("fail");
                        }

                        @Override
                        public void onProgress(int i) {
                            cmdListener.onProgress(i);
                        }

                        @Override
                        public void onComplete() {
                            cmdListener.onNext();
                            cmdListener.onStop(0);
                        }
                    });
            return;

        }
        // Locates the start clip with a strict comparison and the end clip with >=, as in
        // cutMultiVideoByDelete. For durations 3000, 4000 and 5000 and a range of 2000 to 10000,
        // this gives clip 0 at offset 2000 and clip 2 at offset 3000.
        int startIndex = 0, startOffsetTime = 0, startNum = 0;;
        for (int i = 0; i < mediaItems.size(); i++) {
            startNum += mediaItems.get(i).getDuration();
            if (startNum > start) {
                startIndex = i;
                int startFullTime = startNum - (int) mediaItems.get(startIndex).getDuration();
                startOffsetTime = start - startFullTime;
                break;
            }
        }

        int index = 0, num = 0, endOffsetTime = 0;
        for (int i = 0; i < mediaItems.size(); i++) {
            num += mediaItems.get(i).getDuration();
            if (num >= end) {
                index = i;
                int fullTime = num - (int) mediaItems.get(index).getDuration();
                endOffsetTime = end - fullTime;
                break;
            }
        }
        int endIndex = index;
        List<String[]> cmd = new ArrayList<>();
        List<String> keptPaths = new ArrayList<>();
        List<ClipSegment> mFpsList = new ArrayList<>();
        Map<String, Integer> map = new HashMap<>();
        LogUtils.info("TrimDetailsActivity", "startIndex:" + startIndex + ",startOffset" + startOffsetTime + ","
                + "endIndex:" + endIndex + "," +
                "endOffset:" + endOffsetTime);
        // When both ends fall in one clip, only that clip is cut, from startOffsetTime for
        // endOffsetTime − startOffsetTime. Range 4000 to 6000 in the clips above cuts clip 1 from
        // 1000 for 2000.
        if (startIndex == endIndex) {
            // The output path is converted from the first clip's path, whichever clip is being
            // cut.
            cutOutputPath = PathConfig.convertPath(mediaItems.get(0).getPath(), mergeName);

            int scaleWidth = 0;
            if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(startIndex).getWidth(), mediaItems.get(startIndex).getHeight())) {
                scaleWidth = mediaItems.get(startIndex).getWidth() % 2 == 0 ? mediaItems.get(startIndex).getWidth() : mediaItems.get(startIndex).getWidth() + 1;
            }
            String[] cmd3 = VideoEditManager.cutVideo(mediaItems.get(startIndex).getPath(), cutOutputPath,
                    DurationUtils.formatTime(startOffsetTime), cmdListener, endOffsetTime -
                            startOffsetTime, scaleWidth, false);
            FfmpegTaskManager.getInstance().setContext(this);
            FfmpegTask ffmpegTask = new FfmpegTask(cmd3, FfmpegTaskType.COMMON_TASK);
            FfmpegTaskManager.getInstance().execute(ffmpegTask, (end - start),
                    new FfmpegTaskManager.TaskListener() {
                        @Override
                        public void onError() {
                            cmdListener.error("fail");
                        }

                        @Override
                        public void onProgress(int i) {
                            cmdListener.onProgress(i);
                        }

                        @Override
                        public void onComplete() {
                            cmdListener.onNext();
                            cmdListener.onStop(0);
                        }
                    });
            LogUtils.info("TrimDetailsActivity", "just one");

            return;
        }
        // Builds the kept timeline from startIndex to endIndex: the tail of the start clip, whole
        // middle clips, then the head of the end clip. For the range 2000 to 10000 above that is
        // 1000 from clip 0, 4000 from clip 1 and 3000 from clip 2, a total of 8000 = end − start.
        List<MediaItem> keptItems = new ArrayList<>();
        for (int i = startIndex; i < endIndex + 1; i++) {
            String output = PathConfig.getTempDir() + i + ".mp4";
            // Selects only clips strictly between the two ends, which are kept whole.
            if (i != startIndex && i > startIndex && i < endIndex) {
                keptPaths.add(mediaItems.get(i).getPath());
                map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                keptItems.add(mediaItems.get(i));
            }
            if (i == startIndex) {
                // An offset of 100 or less keeps the whole start clip rather than cutting off a
                // sliver; above that, the part from the offset onward goes to a temp file named by
                // index.
                if (startOffsetTime > 100) {
                    String tailPath = output;
                    if (!mediaItems.get(i).getPath().endsWith(".mp4")) {
                        tailPath = PathConfig.convertPath(mediaItems.get(i).getPath(), tailPath);
                    }
                    keptPaths.add(tailPath);
                    int scaleWidth = 0;
                    if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(i).getWidth(), mediaItems.get(i).getHeight())) {
                        scaleWidth = mediaItems.get(i).getWidth() % 2 == 0 ? mediaItems.get(i).getWidth() : mediaItems.get(i).getWidth() + 1;
                    }
                    String[] cmd_1 = VideoEditManager.cutVideoFrom(mediaItems.get(i).getPath(), tailPath, DurationUtils.formatTime(
                            startOffsetTime), (int) mediaItems.get(i).getDuration(), null,
                            false, scaleWidth);
                    cmd.add(cmd_1);
                    mFpsList.add(new ClipSegment(tailPath, (int) (mediaItems.get(i).getDuration() - startOffsetTime)));
                    map.put(tailPath, (int) (mediaItems.get(i).getDuration() - startOffsetTime));
                    MediaItem mediaItem = (MediaItem) mediaItems.get(i).clone();
                    mediaItem.setPath(tailPath);
                    mediaItem.setDuration(mediaItems.get(i).getDuration() - startOffsetTime);
                    keptItems.add(mediaItem);
                } else {
                    keptPaths.add(mediaItems.get(i).getPath());
                    map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                    keptItems.add(mediaItems.get(i));

                }
            }
            if (i == endIndex) {
                // Likewise, when 100 or less remains after endOffsetTime, the whole end clip is
                // kept; otherwise its first endOffsetTime is cut to a temp file. The start and end
                // clips have different indexes here, so their temp names differ.
                if (mediaItems.get(endIndex).getDuration() - endOffsetTime > 100) {
                    String headPath = output;
                    if (!mediaItems.get(i).getPath().endsWith(".mp4")) {
                        headPath = PathConfig.convertPath(mediaItems.get(i).getPath(), headPath);
                    }
                    keptPaths.add(headPath);
                    int scaleWidth = 0;
                    if (!com.prisario.mediasdk.common.utils.FileUtils.isValidSize(mediaItems.get(i).getWidth(), mediaItems.get(i).getHeight())) {
                        scaleWidth = mediaItems.get(i).getWidth() % 2 == 0 ? mediaItems.get(i).getWidth() : mediaItems.get(i).getWidth() + 1;
                    }
                    String[] cmd_1 = VideoEditManager.cutVideoTo(mediaItems.get(i).getPath(), headPath, DurationUtils.formatTime(
                            endOffsetTime),
                            (int) mediaItems.get(endIndex).getDuration(), null, false, scaleWidth);
                    cmd.add(cmd_1);
                    mFpsList.add(new ClipSegment(headPath, endOffsetTime));
                    map.put(headPath, endOffsetTime);
                    MediaItem mediaItem = (MediaItem) mediaItems.get(i).clone();
                    mediaItem.setPath(headPath);
                    mediaItem.setDuration(endOffsetTime);
                    keptItems.add(mediaItem);
                } else {
                    keptPaths.add(mediaItems.get(i).getPath());
                    map.put(mediaItems.get(i).getPath(), (int) mediaItems.get(i).getDuration());
                    keptItems.add(mediaItems.get(i));
                }
            }
        }
        int firstWidth = mediaItems.get(0).getWidth();
        int firstHeight = mediaItems.get(0).getHeight();
        if (mediaItems.get(0).getRotation() == 90
                || mediaItems.get(0).getRotation() == 270) {
            firstWidth = mediaItems.get(0).getHeight();
            firstHeight = mediaItems.get(0).getWidth();
        }
        BigDecimal firstWidthDec = BigDecimal.valueOf(firstWidth);
        BigDecimal firstHeightDec = new BigDecimal(firstHeight);
        float firstRatio = firstWidthDec.divide(firstHeightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
        boolean ratioDiffers = false;
        for (int i = 1; i < mediaItems.size(); i++) {
            int width = mediaItems.get(i).getWidth();
            int height = mediaItems.get(i).getHeight();
            if (mediaItems.get(i).getRotation() == 90
                    || mediaItems.get(i).getRotation() == 270) {
                width = mediaItems.get(i).getHeight();
                height = mediaItems.get(i).getWidth();
            }
            BigDecimal widthDec = BigDecimal.valueOf(width);
            BigDecimal heightDec = new BigDecimal(height);
            float ratio = widthDec.divide(heightDec, 2, BigDecimal.ROUND_DOWN).floatValue();
            if (ratio != firstRatio) {
                ratioDiffers = true;
            }
        }
        if (!ratioDiffers) {
            String suffix = mediaItems.get(0).getPath().substring(mediaItems.get(0).getPath().lastIndexOf("."));
            for (int i = 1; i < mediaItems.size(); i++) {
                String suffix1 = mediaItems.get(i).getPath().substring(mediaItems.get(i).getPath().lastIndexOf("."));
                if (!suffix1.equals(suffix)) {
                }
            }
        }
        if (keptItems.size() == 0) {
            ToastUtils.showText(VideoTrimDetailsActivity.this, getString(R.string.cut_video_min_time));
            return;
        }
        MediaConfig.Builder configBuilder = new MediaConfig.Builder();
        configBuilder.setBackgroundColor("#FF000000");
        // The configured length is end − start, the requested range, even when near-edge clips
        // were kept whole and the kept items add up to more.
        configBuilder.setDuration((end - start));
        configBuilder.setRatioType(MediaDataRepository.getInstance().calcRatioType(keptItems.get(0)));
        MediaConfig config = configBuilder.build();
        clipper = new MediaClipper(config);

        clipper.setListener(new MediaClipper.ClipListener() {
            @Override
            public void onError() {
                cmdListener.error("merge failed");
            }

            @Override
            public void onProgress(int progress) {
                if (cmdListener != null) {
                    cmdListener.onProgress(progress);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                Log.i("TrimDetailsActivity", "cutMultiVideoByMediaClipper.....");
                if (cmdListener != null) {
                    cmdListener.onNext();
                    cmdListener.onStop(0);
                }
            }
        });

        // Order matters: the temp cuts in cmd must finish before the clipper merges keptItems,
        // which refers to those temp paths.
        clipper.start(cmd, keptItems, mergeName);

    }


    /**
     * Hiding uses INVISIBLE rather than GONE, so the button keeps its layout space.
     */
    public void setPlayButtonVisible(boolean isShow) {
        if (isShow) {
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_trim_details_layout;
    }

    @OnClick({R.id.iv_play, R.id.rl_exprot,R.id.rl_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // Pressing play ends the tab-switch mute, so progress reports are handled again.
                tabSwitching = false;
                // Pending flags from the fragments take effect before toggling: a cut from the
                // start rewinds to 0, and a pending trim seek jumps to the trim start, so playback
                // resumes from there. Each flag is cleared after one use.
                if (cutFromStart) {
                    cutFromStart = false;
                    mMediaPreviewView.seekTo(0);
                    setCurrentFragmentPlaying(false);
                }
                if (cutToEnd) {
                    cutToEnd = false;
                }
                if (trimSeekPending && trimFragment != null) {
                    trimSeekPending = false;
                    mMediaPreviewView.seekTo((int) trimFragment.getMinRange());
                }
                mMediaPreviewView.togglePlay();
                // The state is read after togglePlay, so the icon and the fragment follow the new
                // play state.
                if (mMediaPreviewView.isPlaying()) {
                    mIvPlay.setVisibility(View.INVISIBLE);
                    setCurrentFragmentPlaying(true);
                } else {
                    mIvPlay.setVisibility(View.VISIBLE);
                    setCurrentFragmentPlaying(false);
                }
                break;
            case R.id.rl_exprot:
                startExport();
                break;
           // Tapping the video only pauses; it never starts playback.
           case R.id.rl_video:
               if (mMediaPreviewView.isPlaying()) {
                   mMediaPreviewView.pause();
                   mIvPlay.setVisibility(View.VISIBLE);
               }
               break;

        }
    }


    /**
     * While the export popup is showing, back asks to stop the export instead of leaving the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (popupWindow != null && popupWindow.getPopupWindow().isShowing()) {
            showExportStopDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Undoes the registrations from initData and releases the preview; the scanner connection is
     * disconnected only if one was set.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusEvent.getInstance().unregister(this);
        if (mMediaPreviewView != null) {
            mMediaPreviewView.release();
        }
        if (mediaScannerConnection != null) {
            mediaScannerConnection.disconnect();
        }
        FfmpegTaskManager.getInstance().unregister(this);
    }

    @Override
    public void onPrepared() {

    }

    /**
     * Runs when playback reaches the end: the split tab returns to the split point and the other
     * tabs to 0, then playback pauses, the cut jump is reset, the play button shows and the
     * fragment is told it stopped.
     */
    @Override
    public void onFinish() {

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tabIndex == 2) {
                    mMediaPreviewView.seekTo((int) splitFragment.getMinRange());
                } else {
                    mMediaPreviewView.seekTo(0);
                }
                mMediaPreviewView.pause();
                skipToNext = false;
                mIvPlay.setVisibility(View.VISIBLE);
                setCurrentFragmentPlaying(false);
            }
        });
    }

    /**
     * Playback pauses whenever the screen stops, and the play button shows so the user resumes by
     * hand.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mMediaPreviewView != null) {
            mMediaPreviewView.pause();
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same handling as onStop, for when the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPreviewView != null) {
            mMediaPreviewView.pause();
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void start() {
    }

}
