/*
 * Hosts the works and drafts tabs and exports a project to a video file. An export starts from a
 * ProjectOpenEvent on the event bus, or from an "export" intent extra. exportVideo checks free
 * storage and that each video source exists, builds a MediaConfig from per-project preferences,
 * shows a full-screen progress popup and starts a MediaClipper. The clipper reports back through
 * an ExportProgressListener, whose UI-thread tasks update progressText and waveView or close the
 * popup. A ProjectPlayEvent instead opens a finished video in an external viewer, and while the
 * popup shows, back asks whether to stop the export.
 */
package com.prisario.videoeditor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.event.bus.BusEvent;
import app.event.bus.Subscribe;
import app.media.core.event.ProjectPlayEvent;
import app.media.core.event.ProjectOpenEvent;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.EmptyUtils;
import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.Logger;
import com.prisario.mediasdk.module.entity.AudioDuration;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.VideoMediaItem;
import com.prisario.mediasdk.module.mediacodec.MediaClipper;
import com.prisario.mediasdk.module.mediacodec.MediaCodecHelper;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.fragment.DraftFragment;
import com.prisario.videoeditor.fragment.WorkFragment;
import com.app.library.DimenUtil;
import com.prisario.videoeditor.utils.IndicatorLineUtil;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.wave.DynamicWave;
import com.media.moviestudio.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿界面
 */

public class DraftAndWorkActivity extends BaseActivity {
    /**
     * The four bound views are filled by DraftAndWorkActivity_ViewBinding, which throws if any id
     * is missing from the layout.
     */
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.work_draft_tab)
    TabLayout mWorkDraftTab;
    @BindView(R.id.custom_view_pager)
    CustomViewPager mCustomViewPager;
    @BindView(R.id.rl_container)
    RelativeLayout mRlContainer;
    /**
     * A value of -1 means the intent lacked the extra, and back then returns to MainActivity. 9
     * selects the works tab and 10 the drafts tab.
     */
    private int targetTab;
    private WorkFragment workFragment;
    private DraftFragment draftFragment;
    /**
     * Replaced by each export. showStopExportDialog cancels whichever clipper was started last.
     */
    private MediaClipper mediaClipper;

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // If the intent is null, targetTab keeps its field default 0, not -1, so back finishes
            // instead of going to MainActivity.
            targetTab = intent.getIntExtra("to_draft_and_work", -1);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft_and_work_layout;
    }

    @Override
    protected void ensureMediaData() {

    }

    @Override
    public void onBackPressed() {
        // time is only used to log the elapsed milliseconds at each exit.
        long time = System.currentTimeMillis();
        // While an export popup is showing, back does not leave the screen. It asks whether to
        // stop the export.
        if (progressPopup != null && progressPopup.getPopupWindow().isShowing()) {
            showStopExportDialog();
            return;
        }
        Logger.print("test", System.currentTimeMillis() - time + "");
        // For -1, an existing MainActivity is brought forward: CLEAR_TOP removes the activities
        // above it, and SINGLE_TOP reuses that instance. Any other value simply finishes this
        // activity.
        switch (targetTab) {
            case -1:
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                Logger.print("test", System.currentTimeMillis() - time + "");
                break;
            default:
                finish();
                Logger.print("test", System.currentTimeMillis() - time + "");
                break;
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A failed registration is swallowed, so the screen still opens but receives no bus
        // events.
        try {
            BusEvent.getInstance().register(this);
        } catch (Exception e) {
        }
        mCustomToolbarLayout.initToolbar(this, getResources().getString(R.string.work_and_draft_title));
        initViewPager();
        // EditorActivity's export: the project it has just saved is exported as a draft's share is.
        if (getIntent().getBooleanExtra("export", false)) {
            // Removing the extra means a later read of this intent finds false, so the same export
            // is not started twice.
            getIntent().removeExtra("export");
            final MediaDataRepository repo = MediaDataRepository.getInstance();
            // Posting to mRlContainer defers the export until the current setup has run, because
            // the progress popup is anchored to that container. The event is assembled from the
            // repository's current operations, doodles, audio list and project duration.
            mRlContainer.post(() -> shareEvent(new ProjectOpenEvent(repo.getDataOperate(), repo.getAllDoodle(), repo.getAudioList(), repo.getCurrentProject().getDuration())));
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared repository is also cleared by ExportFinishTask after a successful export.
        BusEvent.getInstance().unregister(this);
        MediaDataRepository.getInstance().onDestory();
    }

    /**
     * Bus subscriber: opens the finished video of the selected work.
     */
    @Subscribe
    public void sendPlayEvent(ProjectPlayEvent event) {
        ProjectVideo video = event.getProjectVideo();
        openVideo(video);
    }

    /**
     * Bus subscriber for share requests. initData also calls it directly for an export requested
     * by the intent.
     */
    @Subscribe
    public void shareEvent(ProjectOpenEvent event) {
        exportVideo(event.getMediaItems(), event.getDoodleItems(), event.getAudioItems(), event.getDuration());
    }

    /**
     * The FileProvider authority "<package>.fileProvider" must match a provider declared for this
     * package, or getUriForFile throws.
     */
    private void openVideo(ProjectVideo projectVideo) {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_VIEW);
        //7.0以后需要fileProvider
        File file = new File(projectVideo.getPath());
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.
                    getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        share_intent.setDataAndType(fileUri, "video/*");
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without this read grant, the receiving viewer could not open the content URI.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(share_intent);
    }

    /**
     * Every early return happens before the popup is shown or the share counter is incremented, so
     * a rejected export leaves no state behind.
     */
    private void exportVideo(List<MediaItem> mediaItems, List<DoodleItem> doodleItems, List<AudioMediaItem> audioItems, long duration) {
        // When LocaleUtil reports a fast click, the whole export is skipped without any message.
        if (!LocaleUtil.isFastClick()) {

            /**
             * 检测储存空间是否充足
             */
            long blankSize = LocaleUtil.getStorageSpaceAfterReserve();
            // memoryNeed = 3,000,000 × duration ÷ 8000 = 375 × duration. For example, a duration
            // of 60,000 gives 22,500,000, which is compared with the free space left after the
            // reserve. Because 3,000,000 ÷ 8000 is exactly 375, the unrounded BigDecimal divide
            // always terminates.
            BigDecimal memoryNeed = new BigDecimal(3000000).multiply(new BigDecimal(duration)).divide(new BigDecimal(8000));
            // Too little space shows an alert with a single dismiss button and aborts before
            // anything is created.
            if (memoryNeed.longValue() > blankSize) {
                AlertDialog alertDialog = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert).create();
                alertDialog.setMessage(getString(R.string.memory_no_enough));
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                return;
            }
            // Each video source must still exist on disk, and one missing file aborts the export.
            // Non-video items are not checked here.
            for (MediaItem mediaItem : mediaItems) {
                if (mediaItem instanceof VideoMediaItem) {
                    if (!FileUtils.isFileExists(mediaItem.getPath())) {
                        /**
                         * 合并失败取消操作
                         */
                        ToastUtil.showToast(this, getString(R.string.draft_murge_faile));
                        return;
                    }
                }
            }
            // The output directory is created before any output path inside it is chosen.
            FileUtils.createDirectory(PathConfig.outputDir);
            MediaConfig.Builder builder = new MediaConfig.Builder();

            // Each per-project setting is read with the project id appended to its key, so every
            // project keeps its own ratio, background, mute and fade choices. A stored ratio that
            // maps to RatioType.NONE falls back to the preview ratio computed by the repository.
            int displayRatioNo = SharedPreferencesUtil.getInt2("edit_ratio_select" + MediaDataRepository.getInstance().getProjectID(), 0);
            RatioType ratioType = RatioType.getRatioType(displayRatioNo);
            builder.setRatioType(ratioType == RatioType.NONE ? MediaDataRepository.getInstance().calcPreviewRatio() : ratioType);

            int bgColor = SharedPreferencesUtil.getInt2("edit_background_color_value" + MediaDataRepository.getInstance().getProjectID(), 0);
            LogUtils.print("exString", "color===" + Integer.toHexString(bgColor) + ",  id===" + MediaDataRepository.getInstance().getProjectID() + ", operateDatas==" + mediaItems.toString() + ", audioMediaItems==" + audioItems.toString());

            // With remove-sound on, each video item's volume list is replaced by a single
            // AudioDuration from 0 to the item's temp duration with 0f. These items are changed in
            // place, so the caller's lists keep the change.
            boolean removeSound = SharedPreferencesUtil.getBoolean2("remove_video_sound" + MediaDataRepository.getInstance().getProjectID(), false);
            if (removeSound) {
                for (MediaItem mediaItem : mediaItems) {
                    if (mediaItem instanceof VideoMediaItem) {
                        ((VideoMediaItem) mediaItem).getVolumeList().clear();
                        ((VideoMediaItem) mediaItem).getVolumeList().add(new AudioDuration(0, (int) mediaItem.getTempDuration(), 0f));
                    }
                }
            }
            // The per-project share count is stored and sent as an analytics event before the
            // clipper starts. It therefore also counts exports that later fail or are cancelled.
            int time = SharedPreferencesUtil.getInt2("share_times" + MediaDataRepository.getInstance().getProjectID(), 0);
            SharedPreferencesUtil.setInt("share_times" + MediaDataRepository.getInstance().getProjectID(), ++time);
            MobclickAgent.onEvent(this, "share_times", time + "");

            // A stored color of 0 means no background is set. toHexString gives the digits without
            // padding, for example 0xFF112233 becomes "#ff112233".
            if (bgColor != 0) {
                builder.setBackgroundColor("#" + Integer.toHexString(bgColor));
            }
            builder.setMusicFade(SharedPreferencesUtil.getBoolean2("tag_music_fade" + MediaDataRepository.getInstance().getProjectID(), false));
            builder.setProjectId(MediaDataRepository.getInstance().getProjectID());
            builder.setDuration((int) duration);
            // The clipper is built from the finished config. Its sources, output path and listener
            // are attached before start.
            mediaClipper = new MediaClipper(builder.build());

            mediaClipper.setSources(mediaItems, doodleItems, audioItems);
            /**
             * 显示合并动画布局
             */
            showMergeAnimation();
            String projectName = MediaDataRepository.getInstance().getCurrentProject().getProjectName();
            final String outputPath;
            final String outputName;
            // A real project name (not empty, not the default name, and not an auto draft) names
            // the output file. Otherwise a generated path is used, and the name stored with the
            // video is empty.
            if (!EmptyUtils.isEmpty(projectName) && !PathConfig.DEFAULT_PROJECT_NAME.equals(projectName) && !projectName.contains("AutoDraft_")) {
                outputPath = PathConfig.getFilePath(projectName);
                // Name is the path with the directory prefix and extension removed; this assumes
                // the path starts with outputDir and contains a dot.
                outputName = outputPath.substring(PathConfig.outputDir.length(), outputPath.lastIndexOf("."));
            } else {
                outputPath = PathConfig.generateOutputPath();
                outputName = "";
            }
            // The same path goes to the clipper, to the listener (used for the media scan and the
            // database row) and to start.
            mediaClipper.setOutputPath(outputPath);
            mediaClipper.setProgressListener(new ExportProgressListener(DraftAndWorkActivity.this, outputPath, outputName));
            mediaClipper.start(new ArrayList<>(), mediaItems, outputPath);
        }
    }


    /**
     * Works is page 0 and drafts page 1, matching the order of the title array. The tab is
     * selected after setupWithViewPager because that call rebuilds the tabs from the adapter.
     * Values other than 9 or 10 leave the pager on its default page.
     */
    private void initViewPager() {
        workFragment = new WorkFragment();
        draftFragment = new DraftFragment();

        List<Fragment> list = new ArrayList<>();
        list.add(workFragment);
        list.add(draftFragment);
        TitlePagerViewAdapter adapter = new TitlePagerViewAdapter(getSupportFragmentManager(), list, new String[]{getResources().getString(R.string.my_work), getResources().getString(R.string.my_drafts)});
        mCustomViewPager.setEnableScroll(true);
        mCustomViewPager.setAdapter(adapter);
        mWorkDraftTab.setupWithViewPager(mCustomViewPager);
        IndicatorLineUtil.setIndicator(mWorkDraftTab, 26,26,0);
        switch (targetTab){
            case 9:
                mWorkDraftTab.getTabAt(0).select();
                break;
            case 10:
                mWorkDraftTab.getTabAt(1).select();
                break;
        }
    }


    /**
     * Null until the first export shows it. The task classes read it on the UI thread, and its
     * showing state decides what back does.
     */
    CustomPopupWindow progressPopup;
    /**
     * Reuses the save-draft layout with the stop-export message. OK closes both the dialog and the
     * popup and cancels the clipper; cancel only closes the dialog, so the export keeps running.
     */
    private void showStopExportDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView ok = view.findViewById(R.id.ok);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView message = view.findViewById(R.id.message);
        message.setText(getResources().getString(R.string.export_stop));
        builder.setView(view);
        AlertDialog dialog = builder.create();
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                progressPopup.dismiss() ;
                mediaClipper.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // applyWindowCompat runs between setting and clearing the not-focusable flag, and after
        // show(), when the dialog's decor view exists. Keep these three calls in this order around
        // show().
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);
    }
    /**
     * waveView and progressText are filled by bindAnimViews for each new popup, and
     * ProgressUpdateTask writes to them.
     */
    DynamicWave waveView;
    TextView progressText;
    private ImageView leftImageOne;
    private ImageView rightImageOne;
    private ImageView leftImageTwo;
    private ImageView rightImageTwo;
    private ImageView centerImage;
    /**
     * Holds half the screen width and half the height in pixels. The horizontal fly offsets are
     * measured from it.
     */
    int[] screenCenter = new int[2];

    /**
     * 显示导出进度
     */
    private void showMergeAnimation() {
        View view = getLayoutInflater().inflate(R.layout.murge_video_aimation_layout, null);
        bindAnimViews(view);
        final AppCompatImageView backImage;
        backImage = view.findViewById(R.id.murge_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopExportDialog();
            }
        });
        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
        builder.setContentView(view);
        builder.setBackground(MediaCodecHelper.getBackground());
        builder.setOutsideTouchable(false);
        builder.setDimAmount(0.5f);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setAnimationStyle(R.style.my_popwindow);
        builder.setFocusable(false);
        progressPopup = builder.build();
        progressPopup.show(mRlContainer, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
    }
    private void bindAnimViews(View view) {
        waveView = view.findViewById(R.id.wave_view);
        progressText = view.findViewById(R.id.txt_progress);

        leftImageOne = view.findViewById(R.id.img_one_left);
        rightImageOne = view.findViewById(R.id.img_one_right);
        leftImageTwo = view.findViewById(R.id.img_two_left);
        rightImageTwo = view.findViewById(R.id.img_two_right);
        centerImage = view.findViewById(R.id.img_three_center);
        screenCenter[0] = ScreenUtils.getScreenWidth(this) / 2;
        screenCenter[1] = ScreenUtils.getScreenHeight(this) / 2;

        // Each pair moves in mirrored directions, ±(center − 78dp) horizontally and 172dp down,
        // starting at the same time. The second pair starts at 1000 ms, and the center image drops
        // 274dp at 2000 ms. For example, at 1080 px width and 3× density, center is 540, 78dp is
        // 234 px, and the offset is ±306 px.
        playFlyAnimation(leftImageOne, screenCenter[0] - DimenUtil.dpToPx(this, 78), DimenUtil.dpToPx(this, 172), 0);
        playFlyAnimation(rightImageOne, -screenCenter[0] + DimenUtil.dpToPx(this, 78), DimenUtil.dpToPx(this, 172), 0);

        playFlyAnimation(leftImageTwo, screenCenter[0] - DimenUtil.dpToPx(this, 94), DimenUtil.dpToPx(this, 223), 1000);
        playFlyAnimation(rightImageTwo, -screenCenter[0] + DimenUtil.dpToPx(this, 94), DimenUtil.dpToPx(this, 223), 1000);

        playFlyAnimation(centerImage, 0, DimenUtil.dpToPx(this, 274), 2000);

    }
    /**
     * 播放飞翔动画
     */
    private void playFlyAnimation(View target, int offsetX, int offsety, long delayTime) {
        long duration = 800;
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(target, "translationX",0,offsetX);
        translationXAnim.setDuration(duration);
        translationXAnim.setInterpolator(new LinearInterpolator());

        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(target, "translationY",0,offsety);
        translationYAnim.setDuration(duration);
        translationYAnim.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(target, "alpha", 0, 0.98f);
        alphaAnimIn.setDuration(duration);
        alphaAnimIn.setInterpolator(new LinearInterpolator());

        ObjectAnimator alphaAnimOut = ObjectAnimator.ofFloat(target, "alpha", 0, 0.98f,0f);
        alphaAnimOut.setDuration(duration);
        alphaAnimOut.setInterpolator(new LinearInterpolator());

        AnimatorSet set = new AnimatorSet();
        // All three animators run together once delayTime has passed.
        set.play(translationXAnim).with(translationYAnim).with(alphaAnimOut);
        set.setStartDelay(delayTime);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Each run restarts itself after the same delay while its view is on screen, so the
            // animation loops until the progress popup is dismissed or its window is gone.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (target.isAttachedToWindow()) {
                    set.setStartDelay(delayTime);
                    set.start();
                }
            }
        });
        set.start();
    }

}
