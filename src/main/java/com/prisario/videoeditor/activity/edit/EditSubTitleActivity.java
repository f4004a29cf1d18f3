/*
 * Runs an editing screen where the user types text subtitles, places them over a video preview and
 * gives each one a time range on a thumbnail timeline. handleIntent loads media, overlays, audio
 * and the playback config, and loads any saved subtitle records for the project. Once the preview
 * first lays out, the sticker view is sized to it, and 300 ms later the timeline is wired up and
 * saved subtitles are rebuilt. Sticker i in the sticker view and rectangle i on the timeline
 * always describe the same subtitle, so every add, remove and lookup goes by that shared index.
 * Saving draws each sticker alone to an image file, registers it as a timed overlay in the
 * repository, and stores the editable records under a per-project preferences key.
 */
package com.prisario.videoeditor.activity.edit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.event.bus.BusEvent;
import app.event.bus.Subscribe;
import app.core.common.event.ColorChangeEvent;
import app.editor.common.event.TextScaleEvent;
import app.media.util.DeviceInfo;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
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
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.TextStickerItemInfo;
import com.prisario.videoeditor.fragment.ColorFragment;
import com.prisario.videoeditor.fragment.FontSizeFragment;
import com.prisario.videoeditor.utils.IndicatorLineUtil;
import com.prisario.videoeditor.utils.StringUtil;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.utils.LogUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.DeviceUtils;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.CustomViewPager;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.DeleteIconEvent;
import com.prisario.videoeditor.view.sticker.Sticker;
import com.prisario.videoeditor.view.sticker.StickerIcon;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;
import com.prisario.videoeditor.view.sticker.ZoomIconEvent;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class EditSubTitleActivity extends BaseActivity implements MediaPreviewView.MediaPreviewCallback2,View.OnClickListener{
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.subtitle_media_preview)
    MediaPreviewView mediaPreviewView;
    @BindView(R.id.preview_play)
    AppCompatImageView ivPreviewPlay;
    @BindView(R.id.sticker_view)
    StickerView mStickerview;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.rl_fontSetting)
    RelativeLayout mRlFontSetting;
    @BindView(R.id.rl_subtitle_style)
    RelativeLayout mRlSubtitleStyle;
    @BindView(R.id.style_tab)
    TabLayout mStyleTab;
    @BindView(R.id.style_view_pager)
    CustomViewPager mStyleViewPager;
    @BindView(R.id.mPreview)
    MyPlayPreviewView mPreview;
    @BindView(R.id.rl_preview)
    RelativeLayout mRlPreview;
    @BindView(R.id.time_line_subtitle)
    AppCompatImageView mTimeLineSubtitle;
    @BindView(R.id.rl_ok_btn)
    RelativeLayout mRlOk;
    @BindView(R.id.root)
    LinearLayout mRoot;
    @BindView(R.id.add_btn)
    ImageView mAddBtn;
    /**
     * Set once inside the UI-thread runnable of onPreviewLayout, so the sticker setup and the
     * delayed listener wiring happen only once.
     */
    private boolean previewReady = false;
    /**
     * Colour and picker position given to each newly added sticker. pickColorEvent updates them
     * with the last real colour chosen, so the next subtitle starts in that colour.
     */
    private int textColor = Color.WHITE;
    private int curX;
    /**
     * Taken from the sticker view's current sticker each time a colour or scale event arrives.
     */
    private TextSticker currentTextSticker;
    /**
     * Base centre for saved offsets. addSubtitle sets it to the centre of the newly added sticker,
     * and restoreSubtitles reads it from preferences. Being static, it is shared by every instance
     * of this activity.
     */
    private static float baseTranslateX;
    private static float baseTranslateY;
    private ColorFragment colorFragment;
    private FontSizeFragment fontSizeFragment;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Character overlays already in the repository. If any exist, saved subtitle records are
     * loaded. On save they are removed from the repository and replaced.
     */
    private List<DoodleItem> doodleCharacters;
    /**
     * Same list the sticker view returns. It is reassigned only after addSubtitle or
     * restoreSubtitles, and its index order must match the timeline rectangles.
     */
    private List<Sticker> stickers;
    private Project project;
    private MediaConfig mediaConfig;
    private List<MediaItem> mediaItems;
    private List<AudioMediaItem> audioList;
    /**
     * Time fields and pause icons inside the time-edit popup. They are looked up again every time
     * the popup opens.
     */
    private EditText startMinEdit, startSecEdit, startMsEdit;
    private EditText endMinEdit, endSecEdit, endMsEdit;
    private AppCompatImageView startPauseImage, endPauseImage;
    /**
     * Latest answer from the timeline on whether the playhead lies inside a rectangle. onPaused
     * reads it to decide whether to show the time-edit icon.
     */
    private boolean inRect;
    /**
     * curPosition is a playhead time, taken on pause or from a pause-icon click. startTime and
     * endTime are set by checkTimeRange and pushed to the timeline when the popup is confirmed.
     */
    private long curPosition, startTime, endTime;
    /**
     * Decides whether subtitleInfos is read from preferences and whether restoreSubtitles runs
     * after the cover frame arrives.
     */
    private boolean noSavedSubtitles = true;//true表示没有保存字幕
    /**
     * Overlays handed to the preview. Character overlays are left out here because subtitles
     * appear as editable stickers instead.
     */
    private List<DoodleItem> doodleList = new ArrayList<>();
    private CustomPopupWindow popupWindow;
    private View popupView;
    /**
     * Index of the rectangle under the playhead, or -1 when the playhead is outside every
     * rectangle. The font-setting and time-edit actions read it.
     */
    private int curRectIndex = -1;
    /**
     * Captured once the preview is wired. checkTimeRange uses it as the upper bound for an end
     * time.
     */
    private long totalTime;
    /**
     * Set by any edit to text, colour, scale, position or time. When true, back and save go
     * through applySubtitles or the save dialog; otherwise the screen finishes with RESULT_OK and
     * writes nothing.
     */
    private boolean subtitleChanged = false;
    /**
     * Created on the UI thread, so posted runnables run there too.
     */
    private Handler handler = new Handler();
    /**
     * Editable records for the project, stored under "save_local_text_doodle" plus the project id.
     * applySubtitles clears and rebuilds it from the current stickers.
     */
    private List<TextStickerItemInfo> subtitleInfos;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_subtitle_layout;
    }

    /**
     * Reads copies of the media, overlays and audio from the shared repository and the MediaConfig
     * from the intent, then hands them to the preview view. The preview therefore gets its data
     * before initData and before any layout callback.
     */
    @Override
    protected void handleIntent(Intent intent) {
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy();
        doodleCharacters = MediaDataRepository.getInstance().getDoodleCharacter();
        LogUtils.log("subtitle", "doodleList======" + doodleCharacters.toString());

        // Other overlay kinds are combined into one list, so they keep showing in the preview
        // under the subtitle stickers.
        doodleList.addAll(MediaDataRepository.getInstance().getDoodleTypeList());//定格画面
        doodleList.addAll(MediaDataRepository.getInstance().getDoodlePicture());
        audioList = MediaDataRepository.getInstance().getAudioList();
        if (intent != null) {
            // Read as a Serializable extra; it stays null when no intent is given.
            mediaConfig = (MediaConfig) intent.getSerializableExtra("mediaConfig");
        }
        mediaPreviewView.setDataSource(mediaItems, doodleList, false, mediaConfig, true);
        mediaPreviewView.setMultiAudio(audioList);
        if (!doodleCharacters.isEmpty()) {
            noSavedSubtitles = false;
        }
        project = MediaDataRepository.getInstance().getCurrentProject();
        // Records are read only when character overlays exist. Otherwise editing starts from an
        // empty list under the same key.
        subtitleInfos = noSavedSubtitles ? new ArrayList<>()
                :SharedPreferencesUtil.getDataList("save_local_text_doodle" + project.getProjectId(), TextStickerItemInfo.class);

    }

    /**
     * Sets up the toolbar, the event-bus registration, the two style tabs and the size of the
     * video area. The sticker view itself waits for the preview layout callback.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this,getResources().getString(R.string.substile),R.drawable.vector_close);
        try {
            // Registration lets pickColorEvent and scaleTextEvent receive events from the style
            // fragments. Any exception thrown here is ignored.
            BusEvent.getInstance().register(this);
        } catch (Exception e) {
        }
        // The order of fragments in the list must match the order of the title array passed to the
        // adapter: colour first, font size second.
        colorFragment = new ColorFragment();
        fragments.add(colorFragment);
        fontSizeFragment = new FontSizeFragment();
        fragments.add(fontSizeFragment);
        TitlePagerViewAdapter titlePagerViewAdapter = new TitlePagerViewAdapter(getSupportFragmentManager(),
                fragments, new String[]{getResources().getString(R.string.color), getResources().getString(R.string.fontsize)});
        // Paging by swipe is turned off, so pages change only through the tabs.
        mStyleViewPager.setEnableScroll(false);
        mStyleViewPager.setAdapter(titlePagerViewAdapter);
        mStyleTab.setupWithViewPager(mStyleViewPager);
        IndicatorLineUtil.setIndicator(mStyleTab,30,30,0);

        //手机分辨率
        int widthScreen = ScreenUtils.getScreenWidth(this);
        // The video area is a square: 70% of screen width on tablets and 90% on phones. For
        // example, a 1080 px wide phone gives 972 by 972.
        float ratio = DeviceUtils.isTablet(this) ? 0.7f : 0.9f;
        mRlVideo.getLayoutParams().width = (int) (widthScreen * ratio);
        mRlVideo.getLayoutParams().height = mRlVideo.getLayoutParams().width;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlSubtitleStyle.getLayoutParams();
        // Keeps the style panel laid out below the preview block.
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_preview);
        // Stays hidden until onScrollToRect reports the playhead inside a rectangle.
        mRlFontSetting.setVisibility(View.INVISIBLE);
        ivPreviewPlay.setVisibility(View.VISIBLE);
        mediaPreviewView.setMediaPreviewCallback(this);
    }


    /**
     * May be called more than once. After the guard has run, later calls return at once.
     */
    @Override
    public void onPreviewLayout() {
        LogUtils.log("title-mediaPreviewLayout","mediaPreviewLayout");
        if(previewReady)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewReady = true;
                // The sticker view is sized to the preview so sticker coordinates match the
                // preview frame that saveStickerToFile later renders.
                mStickerview.getLayoutParams().width = DeviceInfo.viewWidth;
                mStickerview.getLayoutParams().height = DeviceInfo.viewHeight;
                initStickerView();
                // Timeline listeners and frame capture start 300 ms after the sticker view is
                // configured, on the UI thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initPreviewListeners();
                    }
                },300);
            }
        });
    }

    /**
     * Gives each sticker delete and zoom icons and keeps them hidden. It leaves the view unlocked
     * so stickers can be dragged, and maps sticker events to timeline and style-panel actions.
     */
    private void initStickerView() {
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_ctl_delete),
                0);
        deleteIcon.setRadius(15f);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this,
                R.drawable.vector_control), 3);
        zoomIcon.setRadius(15f);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        mStickerview.setIcons(Arrays.asList(deleteIcon, zoomIcon));
        mStickerview.setBackgroundColor(Color.TRANSPARENT);
        mStickerview.setIconsVisible(false);
        mStickerview.setLocked(false);
        mStickerview.setStickerViewListener(new StickerView.StickerViewListener() {
            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerScaled(@NonNull Sticker sticker) {
                // Keeps the font-size slider in step with pinch-scaling done directly on the
                // sticker.
                subtitleChanged = true;
                fontSizeFragment.updateScale(sticker.getCurrentScale());
            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {
                subtitleChanged = true;
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);

                }
                // The sticker's index in stickers is also its rectangle index, so clicking a
                // sticker highlights its time range.
                int indexRec = stickers.indexOf(sticker);
                mPreview.setCurrentRect(indexRec, true);
                // A first tap during playback only pauses. Only a tap while paused opens the text
                // dialog for that sticker.
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    ivPreviewPlay.setVisibility(View.VISIBLE);
                } else
                    showSubtitleDialog((TextSticker) sticker, ((TextSticker) sticker).getText(), false);

            }

            @Override
            public void onStickerTouched(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) { //删除贴图之后需要删除time。set 删除
                LogUtils.log("onStickerDeleted", "onStickerDeleted");
                // Removes the timeline rectangle with the same index, so the two lists stay
                // aligned.
                onStickerRemoved(sticker);
                if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                }
                mAddBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Feeds thumbnails to the timeline and registers its seek, range and rectangle callbacks. It
     * then prepares the preview at the start position from MediaConfig.
     */
    private void initPreviewListeners() {
        mediaPreviewView.getCoverFrameAndDuration(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int second, Bitmap bitmap) {
                LogUtils.log("getCoverFrameAndDuration", "second==" + second);

                // The total time is set before restoreSubtitles runs, so restored rectangles are
                // added to a timeline that knows the duration.
                mPreview.setTotalTime(mediaPreviewView.getTotalTime());//设置总时间
                mPreview.addBitmaps(BitmapUtils.scaleBitmap(bitmap, 200), second);
                // Restoring happens from inside the cover-frame callback, after the first
                // thumbnail is added.
                if (!noSavedSubtitles)
                    restoreSubtitles(subtitleInfos);
            }
        });
        mediaPreviewView.getMediaDataPerSecondFrame(new FrameCaptureCallback() {
            @Override
            public void onFrameCaptured(int second, Bitmap bitmap) {
                // The frame callback is moved onto the UI thread before it touches the timeline
                // view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.log("getMediaDataPerSecondFrame", "second===" + second);
                        mPreview.setBitmap(second, bitmap);
                        mPreview.setTotalTime(mediaPreviewView.getTotalTime());
                    }
                });
            }
        });
        mPreview.setOnSeekToProgressListener(new MyPlayPreviewView.OnSeekToProgressListener() {
            @Override
            public void onPreviewTouched() {
                // Touching the timeline stops playback and brings back sticker borders and the
                // play button, so stickers can be edited at the new position.
                mediaPreviewView.pause();
                mStickerview.setDrawBorder(true);

                ivPreviewPlay.setVisibility(View.VISIBLE);
                if(mRlSubtitleStyle.getVisibility() == View.VISIBLE)
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRightHandleChanged(int index, long endTime) {
                // Handle drags and rectangle moves only mark the edit as dirty. The times
                // themselves are read from the timeline when saving.
                subtitleChanged = true;
            }

            @Override
            public void onRectMoved(int index, long startTime, long endTime) {
                subtitleChanged = true;
            }

            @Override
            public void onSeekFinished(long currentProgress) {
                // While dragging, seekTo keeps moving the preview frame. The final position is
                // committed through finishSeek.
                mediaPreviewView.finishSeek((int) currentProgress);
            }

            @Override
            public void onSeeking(long currentProgress) {
                LogUtils.log("EditSubTitleActivity", "onSeekProgress===" + currentProgress);
                mediaPreviewView.seekTo((int) currentProgress);
            }
        });
        mPreview.setScrollToRecListener(new MyPlayPreviewView.ScrollToRecListener() {
            @Override
            public void onScrollToRect(boolean scrollToRec, int positionOfRec) {
                LogUtils.log("onAddRec", "isInRect:"+scrollToRec+",onScrollToRec----position=" + positionOfRec);
                inRect = scrollToRec;

                if (scrollToRec) {
                    curRectIndex = positionOfRec;
                    if (mediaPreviewView.isPlaying()) {
                        mTimeLineSubtitle.setVisibility(View.INVISIBLE);
                    } else {
                        mTimeLineSubtitle.setVisibility(View.VISIBLE);
                    }
                    mRlFontSetting.setVisibility(View.VISIBLE);
                } else {
                    curRectIndex = -1;
                    mTimeLineSubtitle.setVisibility(View.INVISIBLE);
                    mRlFontSetting.setVisibility(View.INVISIBLE);
                }
                // The timeline reports which rectangle indexes cover the playhead (show) and which
                // do not (hide). Stickers with the same indexes are shown or hidden to match.
                List<Integer> showInteger = mPreview.getShowInteger();
                List<Integer> hideInteger = mPreview.getHideInteger();
                int currentRecPositon = mPreview.getCurrentRectPosition();//高亮

                if (!showInteger.isEmpty()) {
                    for (int i = 0; i < stickers.size(); i++) {
                        if (showInteger.contains(i)) {
                            // If the highlighted rectangle is among the visible ones, its sticker
                            // becomes current, so colour and scale events go to it.
                            if (showInteger.contains(currentRecPositon)) {
                                mStickerview.setCurrentSticker(stickers.get(currentRecPositon));
                            }
                            stickers.get(i).setHide(false);
                            mStickerview.refresh();
                        }
                    }
                }
                if (!hideInteger.isEmpty()) {
                    for (int i = 0; i < stickers.size(); i++) {
                        if (hideInteger.contains(i)) {
                            stickers.get(i).setHide(true);
                            mStickerview.refresh();
                        }
                    }
                }
            }
        });
        mPreview.setAddRecInfoListener(new MyPlayPreviewView.AddRecInfoListener() {
            @Override
            public void onAddRect(int value, long startTime, long endTime) {
            }
        });
        // totalTime is captured here for checkTimeRange. The preview then starts at the
        // MediaConfig position, and the timeline cursor is moved to match.
        totalTime = mediaPreviewView.getTotalTime();
        mediaPreviewView.prepare();
        mediaPreviewView.seekTo(mediaConfig.getCurrentDuration());
        mPreview.updateProgress(mediaConfig.getCurrentDuration());

    }

    /**
     * Hides every sticker except the one at position. With three stickers and position 1, stickers
     * 0 and 2 are hidden and 1 is shown.
     */
    public void showOnlyStickerAt(int position) {
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sb = stickers.get(i);
            if (i == position) {
                sb.setHide(false);
            } else {
                sb.setHide(true);
            }
        }
    }

    /**
     * Writes under the same key that handleIntent reads, so the next visit can rebuild editable
     * stickers.
     */
    private void saveLocalSubtitles() {
        SharedPreferencesUtil.setDataList("save_local_text_doodle" + project.getProjectId(), subtitleInfos);
    }

    /**
     * Formats the time as "mm:ss.S", splits on ":" and then on a regex-escaped dot. A string such
     * as "01:23.4" fills the three end fields with "01", "23" and "4".
     */
    private void showEndTime(long currentPosition) {
        String[] startTimeFormat = StringUtil.split(TimeUtils.formatTime(currentPosition, "mm:ss.S"), ":");
        if (startTimeFormat != null) {
            endMinEdit.setText(startTimeFormat[0]);
            String[] secondms = StringUtil.split(startTimeFormat[1], "\\.");
            if (secondms != null) {
                endSecEdit.setText(secondms[0]);
                endMsEdit.setText(secondms[1]);
            }
        }
    }

    /**
     * popupView is reused, so fields and listeners are looked up again each time it opens. The
     * fields start with the times of the rectangle at curRectIndex.
     */
    private void initTimeEditViews(View contentView) {
        startMinEdit = contentView.findViewById(R.id.min_edit);
        startSecEdit = contentView.findViewById(R.id.sec_edit);
        startMsEdit = contentView.findViewById(R.id.edit_ms);

        endMinEdit = contentView.findViewById(R.id.bottom_min_edit);
        endSecEdit = contentView.findViewById(R.id.bottom_sec_edit);
        endMsEdit = contentView.findViewById(R.id.bottom_edit_ms);

        RelativeLayout okLayout = contentView.findViewById(R.id.rl_ok);

        startPauseImage = contentView.findViewById(R.id.start_image_to_pasue_time);
        endPauseImage = contentView.findViewById(R.id.end_image_to_pasue_time);

        // All three views share this activity's onClick, where their ids are handled with the
        // toolbar and panel ids.
        okLayout.setOnClickListener(this);
        startPauseImage.setOnClickListener(this);
        endPauseImage.setOnClickListener(this);
        //默认显示点击前的时间时间间隔
        showStartTime(mPreview.getRectStartTime(curRectIndex));
        showEndTime(mPreview.getRectEndTime(curRectIndex));
    }

    /**
     * Uses the sticker's index to remove the matching rectangle. The time-edit icon is hidden when
     * no saved character overlays are listed.
     */
    private void onStickerRemoved(Sticker sticker) {
        subtitleChanged = true;
        int index = stickers.indexOf(sticker);
        mPreview.removeRect(index);
        if (doodleCharacters == null || doodleCharacters.isEmpty()) {
            mTimeLineSubtitle.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one record from the sticker's text, colour, picker position, angle and scale. It
     * stores both the centre's offset from the base point and the absolute centre, then appends it
     * to subtitleInfos.
     */
    private void saveSubtitleInfo(TextSticker textSticker, long startTime, long endTime) {
        String text = textSticker.getText();
        int textColor = textSticker.getTextColor();
        TextStickerItemInfo sticker = new TextStickerItemInfo(text, textColor, startTime, endTime);
        sticker.setColorCurX(textSticker.getCurX());
        sticker.setDegree(textSticker.getCurrentAngle());//字幕旋转度
        sticker.setScale(textSticker.getCurrentScale());//字幕缩放
        //新增要保留的数据
        sticker.setTranslateX(calcTranslateX(textSticker));
        sticker.setTranslateY(calcTranslateY(textSticker));
        sticker.setCenterX(mStickerview.getStickerCenter(textSticker).x);
        sticker.setCenterY(mStickerview.getStickerCenter(textSticker).y);
        subtitleInfos.add(sticker);
        LogUtils.log("textSticker??", "startTime ==" + startTime + ", endTime==" + endTime + ", textStickerItem==" + sticker.toString());

    }

    /**
     * Resizes after the text changes so the sticker bounds fit the new text, then redraws it.
     */
    private void updateSubtitleText(TextSticker textSticker, String content) {
        subtitleChanged = true;
        textSticker.setText(content);
        textSticker.resizeText();
        mStickerview.refreshSticker(textSticker, true);
    }

    /**
     * A null textSticker means a new subtitle is created on OK; otherwise the given sticker's text
     * is replaced. newSticker decides whether the style panel opens afterwards.
     */
    private void showSubtitleDialog(TextSticker textSticker, String contentText, boolean newSticker) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this,androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        View view1 = getLayoutInflater().inflate(R.layout.dialog_add_subtitle, null);
        TextView cancel = view1.findViewById(R.id.txt_cancel);
        TextView ok = view1.findViewById(R.id.txt_ok);
        final EditText editText = view1.findViewById(R.id.edit_subtitle);
        editText.setText(contentText);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested 500 ms later from a Timer thread, and the timer cancels itself
        // after its one run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
                timer.cancel();
            }
        }, 500);
        builder.setView(view1);
        final AlertDialog dialog = builder.create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // The dialog is shown between setNotFocusable and clearNotFocusable, with
        // applyWindowCompat applied to its decor view after showing.
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);

        //EditText的监听
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty text shows a toast and leaves the dialog open.
                if (editText.getText().toString().equals("")) {
                    ToastUtil.showToast(getApplicationContext(), EditSubTitleActivity.this.
                            getResources().getString(R.string.text_not_empty));
                    return;
                }
                mRlPreview.setVisibility(View.VISIBLE);
                if (textSticker == null) {
                    // The sticker and its timeline rectangle are added one after the other, so the
                    // new sticker's index equals the new rectangle's index.
                    addSubtitle(editText.getText().toString());
                    mPreview.addRectAt(2000L);
                } else {
                    updateSubtitleText(textSticker, editText.getText().toString());
                }
                if (newSticker)mRlSubtitleStyle.setVisibility(View.VISIBLE);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 应用字幕
     */
    private void applySubtitles() {
        // Clears records and existing character overlays first, so a save replaces earlier
        // subtitles rather than adding copies.
        subtitleInfos.clear();
        MediaDataRepository.getInstance().getAllDoodle().removeAll(doodleCharacters);
        doodleCharacters.clear();
        for (int i = 0; i < stickers.size(); i++) {
            // Each sticker gets its own new file in the project directory.
            File targetFile = FileUtils.newFileIn(PathConfig.getProjectDir(project.getProjectId()));
            //保证是一张图贴到每个字幕视频  所以要先显示一个字幕 其余隐藏。
            showOnlyStickerAt(i);
            // Drawn at the output resolution from DeviceInfo, while the sticker view was sized to
            // the preview resolution.
            mStickerview.saveStickerToFile(targetFile, DeviceInfo.outputWidth, DeviceInfo.outputHeight);
            DoodleItem doodleItem = new DoodleItem(WaterMarkType.CHARACTER);
            doodleItem.setPath(targetFile.getAbsolutePath());
            LogUtils.log("save-test", "end===" + mPreview.getRectEndTime(i));
            // The rectangle's start and end times are narrowed from long to int for
            // DurationInterval.
            doodleItem.setDurationInterval(new DurationInterval((int) mPreview.getRectStartTime(i), (int) mPreview.getRectEndTime(i)));
            MediaDataRepository.getInstance().addDoodleItem(doodleItem);
            saveSubtitleInfo((TextSticker) stickers.get(i), mPreview.getRectStartTime(i), mPreview.getRectEndTime(i)); //保存数据
        }
        // Records are saved after the loop, so they hold exactly one entry per sticker rendered.
        saveLocalSubtitles();//保存 存放TextStickerItemInfo,方便下次编辑
        setResult(RESULT_CANCELED);
        finish();
    }


    /**
     * Back first closes the style panel. Unsaved edits then open the save-or-discard dialog;
     * otherwise it finishes with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        if (mRlSubtitleStyle.getVisibility() == View.VISIBLE)
            mRlSubtitleStyle.setVisibility(View.INVISIBLE);
        if (subtitleChanged) {
            showSaveDraftDialog();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Save runs applySubtitles, which writes the repository and preferences and finishes. Discard
     * finishes with RESULT_OK and writes nothing.
     */
    private void showSaveDraftDialog() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout,null);
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this,androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        TextView agreeBtn = dialogLayout.findViewById(R.id.ok);
        TextView disAgreeBtn = dialogLayout.findViewById(R.id.cancel);
        TextView messageView = dialogLayout.findViewById(R.id.message);
        agreeBtn.setText(R.string.save);
        disAgreeBtn.setText(R.string.discard);
        messageView.setText(R.string.subActivity_dialog_message);

        builder.setView(dialogLayout);
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                applySubtitles();
            }
        });
        disAgreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                EditSubTitleActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
        WindowUtil.setNotFocusable(alertDialog);
        alertDialog.show();
        WindowUtil.applyWindowCompat(alertDialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(alertDialog);
    }

    /**
     * No action is needed when playback starts.
     */
    @Override
    public void start() {

    }

    /**
     * Negative times are shown as 0 before being split into the start fields, the same way
     * showEndTime splits them.
     */
    private void showStartTime(long time) {
        String timeStr = TimeUtils.formatTime(time < 0 ? 0 : time, "mm:ss.S");
        String[] startTimeFormat = StringUtil.split(timeStr, ":");
        if (startTimeFormat != null) {
            startMinEdit.setText(startTimeFormat[0]);
            String[] mss = StringUtil.split(startTimeFormat[1], "\\.");
            if (mss != null) {
                startSecEdit.setText(mss[0]);
                startMsEdit.setText(mss[1]);
            }
        }
    }

    /**
     * A new sticker takes the last chosen colour and picker position. stickers is refreshed from
     * the view so the new index matches the rectangle added next by the dialog.
     */
    private void addSubtitle(String contentText) {
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(contentText);
        textSticker.setTextColor(textColor);
        textSticker.setCurX(curX);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.resizeText();
        textSticker.toString();
        mStickerview.addSticker(textSticker);
        stickers = mStickerview.getStickers();
        PointF center = mStickerview.getStickerCenter(textSticker);
        // The new sticker's centre is stored per project and read back into the static base. Later
        // saved offsets are measured from this point.
        SharedPreferencesUtil.setFloat("base_x" + project.getProjectId(), center.x);
        SharedPreferencesUtil.setFloat("base_y" + project.getProjectId(), center.y);
        baseTranslateX = SharedPreferencesUtil.getFloat2("base_x" + project.getProjectId(), 0.0f);
        baseTranslateY = SharedPreferencesUtil.getFloat2("base_y" + project.getProjectId(), 0.0f);
        mTimeLineSubtitle.setVisibility(View.VISIBLE);
        subtitleChanged = true;
        // After 200 ms, the colour tab is set to this sticker's colour and picker position.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                colorFragment.updateColor(textSticker.getTextColor(), textSticker.getCurX());
            }
        }, 200);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Rebuilds one hidden sticker and one rectangle per saved record. Rectangles that would go
     * past the video are clamped or skipped. Visibility is then left to onScrollToRect.
     */
    private void restoreSubtitles(List<TextStickerItemInfo> subtitleInfos) {
        baseTranslateX = SharedPreferencesUtil.getFloat2("base_x" + project.getProjectId(), 0.0f);
        baseTranslateY = SharedPreferencesUtil.getFloat2("base_y" + project.getProjectId(), 0.0f);
        //  初始化 TextSticker
        for (TextStickerItemInfo sticker : subtitleInfos) {
            long rec1 = sticker.getStartTime();
            long rec2 = sticker.getEndTime();
            // With a 10,000 total, a record starting at 12,000 is skipped, and one spanning 8,000
            // to 15,000 is cut to end at 10,000.
            if (rec1 >= mediaPreviewView.getTotalTime()) {
                continue;
            }
            if (rec1 < mediaPreviewView.getTotalTime() && rec2 > mediaPreviewView.getTotalTime()) {//无论有多少片段  最后一段被截取之后，保证结束时间永远不越界
                sticker.setEndTime(mediaPreviewView.getTotalTime());
            }
            float scale = sticker.getScale();
            float degree = sticker.getDegree();
            float transX = sticker.getTranslateX(); //每一个字幕自己是从最开始的地方移动相对位置，而不是像图片那样绝对移动。所以只要初始化baseX就可以了
            float transY = sticker.getTranslateY();
            TextSticker textSticker = new TextSticker(this);
            textSticker.setCurX(sticker.getColorCurX());
            textSticker.setText(sticker.getText());
            textSticker.setTextColor(sticker.getTextColor());
            textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // Restored stickers start hidden; onScrollToRect shows the ones whose rectangles cover
            // the playhead.
            textSticker.setHide(true);
            textSticker.resizeText();
            mStickerview.addSticker(textSticker);

            mStickerview.translateSticker(textSticker, transX, transY);
            // The factor is the target scale divided by the current one. A saved 1.5 on a sticker
            // at 1.0 scales by 1.5.
            mStickerview.scaleSticker(textSticker, scale / textSticker.getCurrentScale(), scale / textSticker.getCurrentScale());
            mStickerview.rotateSticker(textSticker, degree);

            // A negative saved start is clamped to 0 before the rectangle is added.
            mPreview.addRectRange(sticker.getStartTime() >= 0 ? sticker.getStartTime() : 0, sticker.getEndTime());
            LogUtils.log("textSticker??", "textSticker.angel=" + textSticker.getMatrix().toString() + ", scale==" + scale + ", degree==" + degree + ", transx=" + transX + ", transy==" + transY
                    + ", startTime=" + sticker.getStartTime() + ", endtime--" + sticker.getEndTime());
        }
        // Refreshed after the loop so sticker indexes match the rectangles just added.
        stickers = mStickerview.getStickers();
    }

    @Override
    @OnClick({R.id.time_line_subtitle, R.id.preview_play, R.id.rl_fontSetting, R.id.rl_ok_btn
            , R.id.root, R.id.subtitle_media_preview, R.id.add_btn})
    public void onClick(View view) {
        // While the style panel is open, any click other than the confirm arrow only closes the
        // panel.
        if(view.getId()!=R.id.rl_ok_btn){
            if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                return;
            }
        }

        switch (view.getId()) {
            // Borders are drawn only while paused, so stickers look as they will in the output
            // during playback.
            case R.id.preview_play:
                mediaPreviewView.togglePlay();
                if (mediaPreviewView.isPlaying()) {
                    ivPreviewPlay.setVisibility(View.INVISIBLE);
                    mStickerview.setDrawBorder(false);

                } else {
                    mStickerview.setDrawBorder(true);
                }
                break;
            case R.id.start_image_to_pasue_time:
                // Takes the timeline playhead as the new start. checkTimeRange rejects it if it
                // formats the same as the current end field.
                curPosition = mPreview.getStarTime();
                if (checkTimeRange(true, false))
                    showStartTime(curPosition);
                break;
            case R.id.end_image_to_pasue_time:
                // Same as the start icon, but the playhead becomes the end and is checked against
                // the start field.
                curPosition = mPreview.getStarTime();
                if (checkTimeRange(false, true))
                    showEndTime(curPosition);
                break;
            case R.id.rl_ok:
                // Confirms only when start is before end and end is within totalTime. The parsed
                // times are then written to the rectangle at curRectIndex.
                if (checkTimeRange(false, false)) {
                    popupWindow.dismiss();
                    mPreview.updateRect(curRectIndex, startTime, endTime);//更新live_video
                }
                break;
            case R.id.time_line_subtitle:
                if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                    return;
                }
                showTimeEditPopup();
                break;
            case R.id.add_btn://并不是编辑那个字幕，只是增加了一个
                // Adding is refused when the playhead sits at the total time.
                if (mPreview.getStarTime() == mediaPreviewView.getTotalTime()) {
                    ToastUtil.showToast(this, getResources().getString(R.string.preview_last_one_second_tip));
                    return;
                }
                mediaPreviewView.pause();
                ivPreviewPlay.setVisibility(View.VISIBLE);
                showSubtitleDialog(null, "", true);
                colorFragment.resetColor();
                fontSizeFragment.updateScale(1.0f);
                mStickerview.setDrawBorder(true);
                break;
            case R.id.rl_fontSetting:
                mRlPreview.setVisibility(View.VISIBLE);
                mRlSubtitleStyle.setVisibility(View.VISIBLE);
                LogUtils.log("curRectIndex==", "curRectIndex==" + curRectIndex);
                // The panel opens even with no selected rectangle. Only when the index is valid
                // are the colour and size tabs filled from that sticker.
                if (curRectIndex == -1) return;
                TextSticker textSticker = (TextSticker) stickers.get(curRectIndex);
                LogUtils.log("textSticker----color", "color===" + textSticker.getTextColor() + ", mRlSubtitleStyle===" + mRlSubtitleStyle.getVisibility());
                colorFragment.updateColor(textSticker.getTextColor(), textSticker.getCurX());
                fontSizeFragment.updateScale(textSticker.getCurrentScale());
                break;
            case R.id.rl_ok_btn: // 点击箭头会弹回
                mRlPreview.setVisibility(View.VISIBLE);
                mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                mAddBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.root:
                if (mRlSubtitleStyle.getVisibility() == View.VISIBLE) {
                    mRlSubtitleStyle.setVisibility(View.INVISIBLE);
                    mAddBtn.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.subtitle_media_preview:
                if (mediaPreviewView.isPlaying()) {
                    mediaPreviewView.pause();
                    mStickerview.setDrawBorder(true);
                    ivPreviewPlay.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }


    /**
     * A new popup window is built on each open around the reused content view. It is shown at the
     * bottom, offset by the status bar height.
     */
    private void showTimeEditPopup() {
        if (popupView == null)
            popupView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        initTimeEditViews(popupView);
        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
        builder.setContentView(popupView);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setBackground(MediaCodecHelper.getBackground());
        builder.setBackgroundAlpha(0.5f);
        builder.setAnimationStyle(R.style.my_popwindow);
        builder.setGravity(Gravity.CENTER_VERTICAL);
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow = builder.build();
        popupWindow.showAtLocation(mRoot, Gravity.BOTTOM, 0, -ScreenUtils.getStatusBarHeight(this));
    }

    /**
     * @param startAble 点击了开始时间
     * @param endAble   点击了结束时间
     */
    private boolean checkTimeRange(boolean startAble, boolean endAble) {
        StringBuilder builder = new StringBuilder();
        String left = startMinEdit.getText().toString() + ":" + startSecEdit.getText().toString() + "." + startMsEdit.getText().toString();
        String right = builder.append(endMinEdit.getText().toString()).append(":").append(endSecEdit.getText().toString()).append(".").append(endMsEdit.getText().toString()).toString();
        startTime = TimeUtils.parseTime(left, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        endTime = TimeUtils.parseTime(right, "mm:ss.S") - TimeUtils.parseTime("00:00.0", "mm:ss.S");
        //判断长度有没有 超出  总时长
        if (endTime <= totalTime) {
            String str;
            if (startAble) {//起始时间 游标处 不能等于结束时间。
                if (!TextUtils.equals(right, TimeUtils.formatTime(curPosition, "mm:ss.S"))) {
                    subtitleChanged = true;
                    return true;
                } else
                    str = getResources().getString(R.string.start_same_as_end);
            } else if (endAble) {//结束时间 游标处 不能等于 起始时间，
                if (!TextUtils.equals(left, TimeUtils.formatTime(curPosition, "mm:ss.S"))) {
                    subtitleChanged = true;
                    return true;
                } else
                    str = getResources().getString(R.string.start_same_as_end);
            } else if (!startAble && !endAble) {
                if (startTime < endTime){
                    subtitleChanged = true;
                    return true;}
                else
                    str = getResources().getString(R.string.start_more_than_end);
            } else
                return false;
            ToastUtil.showToast(this, str);
            return false;
        }
        ToastUtil.showToast(this, getResources().getString(R.string.time_out_of_bound_end));
        return false;
    }

    /**
     * @param textSticker 求每个字幕中心点的相对距离
     * @return 绝对位移减去基准点的绝对位移   = 相对位移
     */
    private float calcTranslateX(TextSticker textSticker) {
        PointF centerPoint = mStickerview.getStickerCenter(textSticker);
        LogUtils.log("caculateTranslateX", "caculateTranslateX==" + centerPoint.x + ", base X==" + baseTranslateX);
        return centerPoint.x - baseTranslateX;
    }

    private float calcTranslateY(TextSticker textSticker) {
        PointF centerPoint = mStickerview.getStickerCenter(textSticker);
        LogUtils.log("caculateTranslateX", "caculateTranslateX==" + centerPoint.y);
        return centerPoint.y - baseTranslateY;
    }

    @Subscribe
    public void pickColorEvent(ColorChangeEvent colorEvent) {
        subtitleChanged = true;
        int color = colorEvent.getColor();
        LogUtils.log("pickColorEvent", "pickColorEvent==" + colorEvent.getColor() + ", x===" + colorEvent.getX());
        int curX = colorEvent.getX();

        currentTextSticker = (TextSticker) mStickerview.getCurrentSticker();
        if (currentTextSticker != null) {
            if (curX != -1) {
                currentTextSticker.setCurX(curX);
            }
            if (color != 0) {
                if (color != -1) {
                    this.textColor = color;
                    this.curX = curX;
                }
                currentTextSticker.setTextColor(color);
                if (color != -1)
                    currentTextSticker.setTextColor(textColor);
                mStickerview.refreshSticker(currentTextSticker, true);
            }
        }
    }

    @Subscribe
    public void scaleTextEvent(TextScaleEvent scaleEvent) {
        subtitleChanged = true;
        float scale = scaleEvent.getScale();
        currentTextSticker = (TextSticker) mStickerview.getCurrentSticker();
        if (currentTextSticker != null) {
            mStickerview.scaleSticker(currentTextSticker, scale / currentTextSticker.getCurrentScale(),
                    scale / currentTextSticker.getCurrentScale());
            mStickerview.refreshSticker(currentTextSticker, true);
        }
    }

    @Override
    public void onPaused() {
        //设置游标重新偏移
        curPosition = mediaPreviewView.getCurPosition();
        if (inRect) {
            mTimeLineSubtitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(int second) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The timeline follows progress only while playing, so reports that come in after
                // a pause or seek do not move it.
                if (mediaPreviewView.isPlaying()) {
                    mPreview.updateProgress(second);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // With changes, applySubtitles saves and finishes. Without changes, it finishes at once
        // with RESULT_OK.
        if (id == R.id.agree_save) {
            if (subtitleChanged) {
                applySubtitles();
            } else {
                setResult(RESULT_OK);
                finish();
                return false;
            }
        }
        return super.onOptionsItemSelected(item);
    }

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

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus and releases the preview's playback resources.
        super.onDestroy();
        BusEvent.getInstance().unregister(this);
        mediaPreviewView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPreviewView.isPlaying()) {
            mediaPreviewView.pause();
            ivPreviewPlay.setVisibility(View.VISIBLE);
        }
    }
}
