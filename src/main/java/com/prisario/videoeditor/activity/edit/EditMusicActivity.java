/*
 * Lets the user pick a music track from recent, online or library pages and trim it. The range is
 * set with a two-thumb seek bar, one-second step buttons or typed times, and the trimmed clip is
 * sent back to the calling screen. Picked tracks arrive as MusicSelectEvent objects through
 * the event bus and replace the AudioPlayer. That player field is the shared state that the range
 * bar, labels, step buttons and time popup all read and write. Range edits flow into the player,
 * and the player reports back through its listener to refresh the labels. On confirm the track is
 * checked, stored in a recent list and cut by a command from VideoEditManager run through
 * MediaCodecManager, and a CutMusicItem is returned in the result intent.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import lib.base.core.event.CopyrightEvent;
import app.event.RemoveOriginMusicEvent;
import event.bus.core.model.MusicSelectEvent;
import app.event.MusicSelectedEvent;
import app.event.bus.BusEvent;
import lib.base.core.manager.MusicSortManager;
import app.event.bus.Subscribe;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.MediaFileUtils;
import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.mediasdk.common.utils.TimeUtils;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager;
import com.prisario.mediasdk.module.mediacodec.BackroundTask;
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType;
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager;
import com.prisario.videoeditor.adapter.MusicPagerAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.entity.CutMusicItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MusicSortType;
import com.prisario.videoeditor.fragment.LibraryMusicFragment;
import com.prisario.videoeditor.fragment.OnlineMusicFragment;
import com.prisario.videoeditor.fragment.RecentMusicFragment;
import app.media.player.AudioPlayer;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StringUtil;
import com.prisario.videoeditor.utils.WindowUtil;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.FileUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.view.DoubleSlideSeekBar;
import com.prisario.videoeditor.view.CustomPopupWindow;
import com.app.library.ToastUtils;
import com.prisario.videoeditor.utils.KeyboardVisibilityHelper;
import com.prisario.videoeditor.utils.LogUtils;
import com.app.library.Logger;
import com.media.moviestudio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces itself, so one instance handles clicks, search text, player
 * callbacks and focus changes of the six time fields.
 */
public class EditMusicActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AudioPlayer.PlayerListener, View.OnFocusChangeListener {
    private Toolbar toolbar;
    /**
     * Read from the open_key extra, defaulting to 0; when it is 1, resetSelection leaves the
     * screen empty instead of preloading theme or project audio.
     */
    private int openKey;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView searchButton;
    private TextView titleText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView selectTimeText;
    private TextView playCurrentText;
    private TextView durationText;
    private ImageView playButton;
    private DoubleSlideSeekBar rangeSeekBar;
    private AudioPlayer player;
    private LinearLayout chooseLayout;
    private AppCompatImageView deleteButton;
    private LinearLayout contentLayout;
    private ViewPager musicViewPager;
    private MusicPagerAdapter pagerAdapter;
    private RecentMusicFragment recentFragment;
    private LibraryMusicFragment libraryFragment;
    /**
     * The track that confirm will cut; null when nothing is picked or when only theme audio is
     * shown, in which case confirm just finishes.
     */
    private MediaEntity selectedEntity;
    /**
     * Audio list returned by MediaDataRepository; the delete button removes its first element,
     * which is the one resetSelection shows.
     */
    private List<AudioMediaItem> audioList;
    private AudioMediaItem themeAudio;
    private OnlineMusicFragment onlineFragment;
    /**
     * Whether playback should resume when a range-bar drag ends; set by the play button and set
     * true when a new track is picked.
     */
    private boolean isPlaying;
    /**
     * Inflated on first use and reused by every later showing of the time popup.
     */
    View cutTimeView;
    private EditText startMinEdit;
    private EditText startSecEdit;
    private EditText startMsEdit;
    private EditText endMinEdit;
    private EditText endSecEdit;
    private EditText endMsEdit;
    AppCompatImageView endPauseImage;
    AppCompatImageView startPauseImage;
    /**
     * Millisecond offsets parsed by isValidTimeRange from the popup fields; the OK button applies
     * them to the player.
     */
    private long startMillis;
    private long endMillis;
    private CustomPopupWindow cutPopup;
    /**
     * Library sort order and direction, loaded from the music_sort and music_re_sort preferences
     * and saved again by the menu handler.
     */
    private MusicSortType sortType;
    private boolean reverseSort;

    /**
     * Launches this screen for a result; openKey travels in the open_key extra that
     * handleIntent reads back.
     */
    public static void startCutMusic(BaseActivity activity, int openKey, int requestCode) {
        Intent intent = new Intent(activity, EditMusicActivity.class);
        intent.putExtra("open_key", openKey);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Parses the six popup fields into startMillis and endMillis and checks them, showing a toast
     * for the first rule that fails. An end past the track length or an end equal to the start
     * always fails. The start-before-end rule applies only when both flags are false, which is how
     * the OK button calls it.
     */
    private boolean isValidTimeRange(boolean changedStart, boolean changedEnd) {
        StringBuilder sb = new StringBuilder();
        // Joins the fields as mm:ss.S text, for example minutes 01 and seconds 30 become 01:30
        // followed by the fraction field.
        String startTime = startMinEdit.getText().toString() + ":" + startSecEdit.getText().toString() + "." + startMsEdit.getText().toString();
        String endTime = sb.append(endMinEdit.getText().toString()).append(":").append(endSecEdit.getText().toString()).append(".").append(endMsEdit.getText().toString()).toString();
        // Subtracting the parse of 00:00.0 removes whatever base the parser adds, so 01:30 with a
        // zero fraction becomes 90,000 ms.
        startMillis = com.prisario.videoeditor.utils.TimeUtils.parseTime(startTime, "mm:ss.S") - com.prisario.videoeditor.utils.TimeUtils.parseTime("00:00.0", "mm:ss.S");
        endMillis = com.prisario.videoeditor.utils.TimeUtils.parseTime(endTime, "mm:ss.S") - com.prisario.videoeditor.utils.TimeUtils.parseTime("00:00.0", "mm:ss.S");
        if (endMillis > player.getDuration()) {
            ToastUtils.showText(this, getResources().getString(R.string.time_out_of_bound_end));
            return false;
        }
        // Compares the joined texts, not the parsed numbers.
        if (TextUtils.equals(endTime, startTime)) {
            ToastUtils.showText(this, getResources().getString(R.string.start_same_as_end));
            return false;
        }
        if (changedStart || changedEnd || startMillis < endMillis) {
            return true;
        }
        ToastUtils.showText(this, getResources().getString(R.string.start_more_than_end));
        return false;
    }

    /**
     * Wires the six time fields and the two current-position buttons to this activity and fills
     * the fields from the player's range. The player must therefore be non-null; showCutPopup is
     * reached only after that check.
     */
    private void bindTimeViews(View timeView) {
        startMinEdit = timeView.findViewById(R.id.min_edit);
        startSecEdit = timeView.findViewById(R.id.sec_edit);
        startMsEdit = timeView.findViewById(R.id.edit_ms);
        endMinEdit = timeView.findViewById(R.id.bottom_min_edit);
        endSecEdit = timeView.findViewById(R.id.bottom_sec_edit);
        endMsEdit = timeView.findViewById(R.id.bottom_edit_ms);
        // The OK area triggers the rl_ok branch in onClick.
        RelativeLayout okLayout = (RelativeLayout) timeView.findViewById(R.id.rl_ok);
        startPauseImage = (AppCompatImageView) timeView.findViewById(R.id.start_image_to_pasue_time);
        endPauseImage = (AppCompatImageView) timeView.findViewById(R.id.end_image_to_pasue_time);
        okLayout.setOnClickListener(this);
        startPauseImage.setOnClickListener(this);
        endPauseImage.setOnClickListener(this);
        startMinEdit.setOnClickListener(this);
        startSecEdit.setOnClickListener(this);
        startMsEdit.setOnClickListener(this);
        endMinEdit.setOnClickListener(this);
        endSecEdit.setOnClickListener(this);
        endMsEdit.setOnClickListener(this);
        startMinEdit.setOnFocusChangeListener(this);
        startSecEdit.setOnFocusChangeListener(this);
        startMsEdit.setOnFocusChangeListener(this);
        endMinEdit.setOnFocusChangeListener(this);
        endSecEdit.setOnFocusChangeListener(this);
        endMsEdit.setOnFocusChangeListener(this);
        // Refills the fields on every showing, replacing text left from the previous popup, since
        // the view is reused.
        showStartTime(player.getStartTime());
        showEndTime(player.getEndTime());
        startMinEdit.requestFocus(startMsEdit.getText().length());
    }

    /**
     * Loads the project's music from MediaDataRepository. It must run after initViews because it
     * touches deleteButton and, through resetSelection, the labels and seek bar.
     */
    private void loadMusicData() {
        audioList = MediaDataRepository.getInstance().getAudioList();
        themeAudio = MediaDataRepository.getInstance().getThemeAudio();
        // In theme mode the delete button shows a reset icon, because delete then reloads the
        // theme audio.
        if (MediaDataRepository.getInstance().checkIsTheme()) {
            deleteButton.setImageResource(R.drawable.vector_choose_music_reset);
        }
        if (!CollectionUtils.isEmpty(audioList)) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        resetSelection();
        MediaCodecManager.getInstance().init(getApplication());
        // Restores the saved sort choice; 0 and false are the defaults when nothing is stored.
        sortType = MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0));
        reverseSort = SharedPreferencesUtil.getBoolean("music_re_sort", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_music;
    }

    /**
     * Order matters: bus registration, then views, then data, because loadMusicData writes into
     * the views.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        BusEvent.getInstance().register(this);
        initViews();
        loadMusicData();
    }

    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        // The toolbar's back arrow goes through onBackPressed so the keyboard is hidden first.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditMusicActivity.this.onBackPressed();
            }
        });
        // Menu clicks are routed to onOptionsItemSelected, which handles the library sort items.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return EditMusicActivity.this.onOptionsItemSelected(item);
            }
        });
        searchLayout = findViewById(R.id.layout_search);
        searchEdit = findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(this);
        searchButton = findViewById(R.id.btn_music_search);
        searchButton.setOnClickListener(this);
        findViewById(R.id.btn_music_search_close).setOnClickListener(this);
        chooseLayout = findViewById(R.id.ll_choose_music);
        playCurrentText = findViewById(R.id.tv_play_current);
        durationText = findViewById(R.id.tv_play_duration);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        musicViewPager = findViewById(R.id.music_viewpager);
        // With three pages, a limit of 2 keeps every page's fragment alive from any position.
        musicViewPager.setOffscreenPageLimit(2);
        musicViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages closes search and clears its text, and only the library page
                // keeps a toolbar menu.
                hideSearchBar();
                updateToolbarMenu(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page order is recent, online, library; updateToolbarMenu relies on the library being
        // index 2.
        List<BaseFragment> fragmentList = new ArrayList<>();
        recentFragment = new RecentMusicFragment();
        onlineFragment = new OnlineMusicFragment();
        libraryFragment = LibraryMusicFragment.newInstance();
        fragmentList.add(recentFragment);
        fragmentList.add(onlineFragment);
        fragmentList.add(libraryFragment);
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.recent));
        titleList.add(getString(R.string.online));
        titleList.add(getString(R.string.library));
        pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);
        musicViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(musicViewPager);
        // Opens on the online page.
        tabLayout.getTabAt(1).select();

        rangeSeekBar = findViewById(R.id.doubleSeekBar);
        rangeSeekBar.setOnDoubleSlideSeekBarChangeListener(new DoubleSlideSeekBar.OnDoubleSlideSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(DoubleSlideSeekBar seekBar) {
                if (player != null) {
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(DoubleSlideSeekBar seekBar) {
                if (isPlaying && player != null) {
                    player.play();
                }
            }

            @Override
            public void onRangeChanged(DoubleSlideSeekBar seekBar, float minValuePercent, float maxValuePercent, boolean fromUser) {
                // Percent values map onto the full duration: with 200,000 ms, 25 and 75 give
                // 50,000 to 150,000 ms. A max of 0 is skipped, leaving the player's range
                // unchanged.
                if (fromUser && player != null && maxValuePercent > 0) {
                    int minValue = (int) (player.getDuration() * minValuePercent / 100);
                    int maxValue = (int) (player.getDuration() * maxValuePercent / 100);
                    player.setStartTime(minValue);
                    player.setEndTime(maxValue);
                }
            }
        });
        titleText = findViewById(R.id.tv_music_name);
        startTimeText = findViewById(R.id.tv_start_time);
        endTimeText = findViewById(R.id.tv_end_time);
        selectTimeText = findViewById(R.id.tv_select_time);
        deleteButton = findViewById(R.id.btn_music_delete);
        deleteButton.setOnClickListener(this);
        contentLayout = findViewById(R.id.ll_content);
        playButton = findViewById(R.id.btn_music_play);
        playButton.setOnClickListener(this);
        // These four step buttons move a range end by one second; the onClick branches show which
        // direction each one moves.
        findViewById(R.id.btn_start_time_reduce).setOnClickListener(this);
        findViewById(R.id.btn_start_time_add).setOnClickListener(this);
        findViewById(R.id.btn_end_time_add).setOnClickListener(this);
        findViewById(R.id.btn_end_time_reduce).setOnClickListener(this);
        findViewById(R.id.btn_music_confirm).setOnClickListener(this);
        // Tapping either time label opens the typed-time popup.
        findViewById(R.id.rl_start_time).setOnClickListener(this);
        findViewById(R.id.rl_end_time).setOnClickListener(this);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to 0 when the extra is absent.
        openKey = intent.getIntExtra("open_key", 0);
    }

    /**
     * Builds and shows the typed-time popup at the bottom of the screen, unless the activity is
     * finishing.
     */
    private void showCutPopup() {
        if (isFinishing()) {
            return;
        }
        if (cutTimeView == null) {
            cutTimeView = getLayoutInflater().inflate(R.layout.music_cut_time_simple_layout, null);
        }
        // Playback is paused before bindTimeViews copies the player's range into the fields.
        if (player != null)
            player.pause();
        bindTimeViews(cutTimeView);

        CustomPopupWindow.PopupBuilder builder = new CustomPopupWindow.PopupBuilder(this);
        builder.setContentView(cutTimeView);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setFocusable(false);
        builder.setBackgroundAlpha(0.5f);
        builder.setAnimationStyle(R.style.my_popwindow);
        builder.setGravity(Gravity.CENTER_VERTICAL);
        builder.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                cutPopup.setBackgroundDim(false);
            }
        });
        cutPopup = builder.build();
        // Anchored to contentLayout with bottom gravity and a y offset of minus the navigation bar
        // height.
        cutPopup.showAtLocation(contentLayout, Gravity.BOTTOM, 0, -ScreenUtils.getNavigationBarHeight(this));
    }

    /**
     * Shows a stored audio item: creates a new player on its original file, restores the saved cut
     * range and fills the labels. Only non-theme audio becomes selectedEntity, so confirming with
     * the theme track alone closes the screen without setting a result.
     */
    private void loadAudio(AudioMediaItem audio, boolean theme) {
        titleText.setText(audio.getTitle());
        // An origin duration of 0 means none was stored, so the item's current duration is shown
        // instead.
        long originDuration = audio.getOriginDuration() == 0 ? audio.getDuration() : audio.getOriginDuration();
        // Any earlier player must already be released; resetSelection does that before calling
        // here.
        player = new AudioPlayer(audio.getOriginPath(), false);
        player.setPlayerListener(this);
        player.setStartTime((int) audio.getCutStart());
        player.setEndTime((int) audio.getCutEnd());
        // Seek bar positions are percentages: a cut start of 30,000 ms in a 120,000 ms track puts
        // the left thumb at 25.
        rangeSeekBar.setMinValue(player.getStartTime() * 100.0f / player.getDuration());
        rangeSeekBar.setMaxValue(player.getEndTime() * 100.0f / player.getDuration());
        startTimeText.setText(TimeUtils.formatTime(audio.getCutStart()));
        endTimeText.setText(TimeUtils.formatTime(audio.getCutEnd()));
        selectTimeText.setText(TimeUtils.formatTime(audio.getCut()));
        durationText.setText(TimeUtils.formatTime(originDuration));
        playCurrentText.setText(TimeUtils.formatTime(audio.getCutStart()));
        chooseLayout.setVisibility(View.VISIBLE);
        if (!theme) {
            selectedEntity = new MediaEntity();
            selectedEntity.path = audio.getOriginPath();
            selectedEntity.duration = audio.getDuration();
            selectedEntity.size = audio.getSize() + "";
            selectedEntity.title = audio.getTitle();
            selectedEntity.originDuration = audio.getOriginDuration();
            selectedEntity.originPath = audio.getOriginPath();
        }
    }

    /**
     * Formats the millis as mm:ss.S and splits it on ':' and then '.', writing minutes, seconds
     * and fraction into the end fields. A null split result leaves the fields as they were.
     */
    private void showEndTime(long endMillis) {
        String originEndTime = com.prisario.videoeditor.utils.TimeUtils.formatTime(endMillis, "mm:ss.S");
        String[] hms = StringUtil.split(originEndTime, "\\:");
        if (hms != null) {
            endMinEdit.setText(hms[0]);
            String[] sms = StringUtil.split(hms[1], "\\.");
            if (sms != null) {
                endSecEdit.setText(sms[0]);
                endMsEdit.setText(sms[1]);
            }
        }
    }

    /**
     * Same as showEndTime, but for the three start fields.
     */
    private void showStartTime(long startMillis) {
        String startTime = com.prisario.videoeditor.utils.TimeUtils.formatTime(startMillis, "mm:ss.S");
        String[] hms = StringUtil.split(startTime, "\\:");
        if (hms != null) {
            startMinEdit.setText(hms[0]);
            String[] sms = StringUtil.split(hms[1], "\\.");
            if (sms != null) {
                startSecEdit.setText(sms[0]);
                startMsEdit.setText(sms[1]);
            }
        }
    }

    /**
     * Shows a track's credit text in a dialog with copy and cancel buttons.
     */
    private void showCopyrightDialog(String title, final String content) {
        View view = getLayoutInflater().inflate(R.layout.dialog_copyright_info_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        builder.setView(view);
        ((TextView) view.findViewById(R.id.tv_copyright_content)).setText(content.replace("\\n", "\n"));
        ((TextView) view.findViewById(R.id.tv_copyritht_title)).setText(title);
        final AlertDialog dialog = builder.create();
        // Copies the content as received, without the line-break replacement made for display
        // above.
        view.findViewById(R.id.copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Label", content));
                ToastUtils.showResource(EditMusicActivity.this, R.string.music_copyright_had_copy);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The WindowUtil calls bracket show() in this fixed order.
        WindowUtil.setNotFocusable(dialog);
        dialog.show();
        WindowUtil.applyWindowCompat(dialog.getWindow().getDecorView());
        WindowUtil.clearNotFocusable(dialog);
    }

    /**
     * Only page 2, the library, gets the sort menu; every other page clears the menu.
     */
    private void updateToolbarMenu(int position) {
        if (position != 2) {
            toolbar.getMenu().clear();
            return;
        }
        Toolbar toolbar2 = this.toolbar;
        if (toolbar2 != null) {
            toolbar2.getMenu().clear();
            this.toolbar.inflateMenu(R.menu.menu_addmusic);
        }
    }

    /**
     * Finds the visible page's fragment by the tag the adapter builds from the pager id and index.
     * Any failure is logged and returns null, which the callers' instanceof checks treat as no
     * fragment.
     */
    public BaseFragment getCurrentFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            return (BaseFragment) fm.findFragmentByTag(pagerAdapter.getFragmentTag(musicViewPager.getId(), musicViewPager.getCurrentItem()));
        } catch (Exception e) {
            Logger.logError("EditMusicActivity", e);
            return null;
        }
    }

    /**
     * Closes search. Setting empty text fires onTextChanged, which sends an empty query to the
     * current fragment.
     */
    public void hideSearchBar() {
        searchEdit.setText("");
        searchButton.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.GONE);
        if (KeyboardVisibilityHelper.isKeyboardShowing(searchEdit, this))
            KeyboardVisibilityHelper.hideKeyboard(searchEdit, this);
    }

    /**
     * Releases the player, blanks the labels and the bar, then preloads audio. It loads nothing
     * when openKey is 1; otherwise it loads the theme audio if present, else the first project
     * audio item.
     */
    public void resetSelection() {
        if (player != null) {
            player.release();
            player = null;
        }
        titleText.setText(getString(R.string.please_select_music));
        startTimeText.setText(TimeUtils.formatTime(0.0f));
        endTimeText.setText(TimeUtils.formatTime(0.0f));
        selectTimeText.setText(TimeUtils.formatTime(0.0f));
        durationText.setText(TimeUtils.formatTime(0.0f));
        playCurrentText.setText(TimeUtils.formatTime(0.0f));
        rangeSeekBar.reset();
        if (openKey == 1) {
            return;
        }
        if (themeAudio != null) {
            loadAudio(themeAudio, true);
            // In theme mode the delete button is hidden while theme audio is shown.
            if (MediaDataRepository.getInstance().checkIsTheme()) {
                deleteButton.setVisibility(View.GONE);
            }
        } else if (audioList.size() > 0) {
            loadAudio(audioList.get(0), false);
        }
    }

    /**
     * Player range callback. Negative values are skipped, and the labels read the range from the
     * player; a range of 30,000 to 90,000 shows 60,000 ms as selected.
     */
    @Override
    public void onPlayerRangeChanged(int start, int end) {
        LogUtil.error("test", "onPlayerRangeChanged" + start + "," + end);
        if (start < 0 || end < 0) return;
        startTimeText.setText(TimeUtils.formatTime(player.getStartTime()));
        endTimeText.setText(TimeUtils.formatTime(player.getEndTime()));
        selectTimeText.setText(TimeUtils.formatTime(player.getEndTime() - player.getStartTime()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Routes the query to whichever page is visible: the recent page filters, the online page
     * searches and the library page stores it as a keyword.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null) {
            s = "";
        }
        BaseFragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof RecentMusicFragment)
            ((RecentMusicFragment) currentFragment).filterMusic(s.toString());
        if (currentFragment instanceof OnlineMusicFragment) {
            ((OnlineMusicFragment) currentFragment).searchMusic(s.toString());
        }
        if (currentFragment instanceof LibraryMusicFragment) {
            ((LibraryMusicFragment) currentFragment).setSearchKeyword(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void hideSoftInput(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Mirrors the player's state in the play button's selected flag.
     */
    @Override
    public void onPlayingStateChanged(boolean playing) {
        playButton.setSelected(playing);
    }

    /**
     * Converts the position in ms to a bar percentage: 30,000 of 120,000 gives 25.
     */
    @Override
    public void onPlayerProgressChanged(int progress) {
        if (rangeSeekBar != null && player != null) {
            float position = progress;
            rangeSeekBar.setIndicatorPosition(100.0f * position / player.getDuration());
            playCurrentText.setText(TimeUtils.formatTime(position));
        }
    }

    @Subscribe
    public void musicCopyrightEvent(CopyrightEvent copyrightEven) {
        showCopyrightDialog(copyrightEven.getTitle(), copyrightEven.getContent());
    }

    /**
     * Hides the search keyboard before the normal back handling.
     */
    @Override
    public void onBackPressed() {
        KeyboardVisibilityHelper.hideKeyboard(searchEdit, this);
        super.onBackPressed();
    }

    /**
     * Handles every click the activity listens to. Each branch returns, except that the two time
     * labels share the popup branch.
     */
    @Override
    public void onClick(View view) {
        MediaEntity mediaEntity;
        switch (view.getId()) {
            case R.id.btn_music_delete:
                // With project audio present, the shown item is the list's first element. Removing
                // it and calling resetSelection shows the next item or the theme audio.
                if (audioList.size() > 0) {
                    selectedEntity = null;
                    audioList.remove(0);
                    resetSelection();
                } else {
                    // In theme mode, delete acts as a reset and reloads the theme audio.
                    if (themeAudio != null && MediaDataRepository.getInstance().checkIsTheme()) {
                        resetSelection();
                        return;
                    }
                    // Otherwise the picked track and its player are dropped, and the labels are
                    // cleared without preloading anything.
                    if (selectedEntity != null || player != null) {
                        selectedEntity = null;
                        if (player != null) {
                            player.release();
                            player = null;
                        }
                    }
                    titleText.setText(getString(R.string.please_select_music));
                    startTimeText.setText(TimeUtils.formatTime(0.0f));
                    endTimeText.setText(TimeUtils.formatTime(0.0f));
                    selectTimeText.setText(TimeUtils.formatTime(0.0f));
                    durationText.setText(TimeUtils.formatTime(0.0f));
                    playCurrentText.setText(TimeUtils.formatTime(0.0f));
                    rangeSeekBar.reset();
                }
                return;
            case R.id.btn_music_play:
                // isPlaying ends up false when there is no player; otherwise it holds the player's
                // state after the toggle.
                isPlaying = false;
                if (player == null) {
                    ToastUtils.showResource(this, R.string.please_select_music);
                } else {
                    player.togglePlay();
                    isPlaying = player.isPlaying();
                }
                return;
            case R.id.btn_music_search:
                searchButton.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
                KeyboardVisibilityHelper.showKeyboard(searchEdit, this);
                return;
            case R.id.btn_music_search_close:
                if (TextUtils.isEmpty(searchEdit.getText())) {
                    searchButton.setVisibility(View.VISIBLE);
                    searchLayout.setVisibility(View.GONE);
                    KeyboardVisibilityHelper.hideKeyboard(searchEdit, this);
                    return;
                }
                searchEdit.setText("");
                return;
            case R.id.btn_start_time_reduce:
                if (player != null) {
                    // Moves the start one second earlier, not below 0; a start of 500 becomes 0.
                    player.setStartTime(Math.max(player.getStartTime() - 1000, 0));
                    rangeSeekBar.setMinValue(player.getStartTime() * 100.0f / player.getDuration());
                    return;
                }
                ToastUtils.showResource(this, R.string.please_select_music);
                return;
            case R.id.btn_start_time_add:
                if (player != null) {
                    // Moves the start one second later, not past the end; with an end of 10,000, a
                    // start of 9,500 becomes 10,000.
                    player.setStartTime(Math.min(player.getStartTime() + 1000, player.getEndTime()));
                    rangeSeekBar.setMinValue(player.getStartTime() * 100.0f / player.getDuration());
                    return;
                }
                ToastUtils.showResource(this, R.string.please_select_music);
                return;
            case R.id.btn_end_time_reduce:
                if (player != null) {
                    // Moves the end one second later, capped at the duration, so this branch
                    // lengthens the range.
                    player.setEndTime(Math.min(player.getEndTime() + 1000, player.getDuration()));
                    rangeSeekBar.setMaxValue(player.getEndTime() * 100.0f / player.getDuration());
                    return;
                }
                ToastUtils.showResource(this, R.string.please_select_music);
                return;
            case R.id.btn_end_time_add:
                if (player != null) {
                    // Moves the end one second earlier, not before the start, so this branch
                    // shortens the range.
                    player.setEndTime(Math.max(player.getEndTime() - 1000, player.getStartTime()));
                    rangeSeekBar.setMaxValue(player.getEndTime() * 100.0f / player.getDuration());
                } else {
                    ToastUtils.showResource(this, R.string.please_select_music);
                }
                return;
            case R.id.start_image_to_pasue_time:
                // Checks the typed fields, then writes the current playback position into the
                // start fields, replacing what was typed there.
                if (isValidTimeRange(true, false)) {
                    showStartTime(player.getCurrentPosition());
                }
                return;
            case R.id.end_image_to_pasue_time:
                if (isValidTimeRange(false, true)) {
                    showEndTime(player.getCurrentPosition());
                }
                return;
            case R.id.rl_start_time:
            // Both labels open the same popup, which edits start and end together.
            case R.id.rl_end_time:
                if (player == null) {
                    ToastUtils.showResource(this, R.string.please_select_music);
                    return;
                }
                showCutPopup();
                return;
            case R.id.rl_ok:
                // Runs the full check, including start before end, before applying the typed
                // range, updating both thumbs and playing from the new start.
                if (isValidTimeRange(false, false)) {
                    hideSoftInput(startMinEdit);
                    cutPopup.dismiss();
                    player.setStartTime((int) this.startMillis);
                    player.setEndTime((int) this.endMillis);
                    rangeSeekBar.setMinValue(startMillis * 100.0f / player.getDuration());
                    rangeSeekBar.setMaxValue(endMillis * 100.0f / player.getDuration());
                    player.play();
                    return;
                }
                return;
            case R.id.btn_music_confirm:
                // Fills originPath from path, and originDuration from duration when it was never
                // set.
                if (selectedEntity != null) {
                    selectedEntity.originPath = selectedEntity.path;
                    if (selectedEntity.originDuration == 0) {
                        selectedEntity.originDuration = selectedEntity.duration;
                    }
                    mediaEntity = selectedEntity;
                } else {
                    mediaEntity = null;
                }
                // With nothing selected or no player, the screen closes without setting a result.
                if (mediaEntity == null || player == null) {
                    finish();
                    return;
                } else if (!MediaFileUtils.exists(mediaEntity.path)) {
                    ToastUtils.showText(this, getString(R.string.no_audio));
                    return;
                } else {
                    // The kept range must exceed 2 s: 10,000 to 12,000 ms is exactly 2,000 and is
                    // refused.
                    long duration = player.getEndTime() - player.getStartTime();
                    if (duration <= 2000 || player.getStartTime() < 0) {
                        ToastUtils.showText(getApplicationContext(), getResources().getString(R.string.cut_video_min_time));
                        return;
                    }
                    // Recent music list keeps at most 20 entries, newest first
                    List list = SharedPreferencesUtil.getList("save_local_recent_music", MediaEntity.class);
                    if (list == null) {
                        list = new ArrayList();
                    }
                    // contains and remove find entries through MediaEntity.equals.
                    if (list.contains(mediaEntity)) {
                        list.remove(mediaEntity);
                    } else if (list.size() == 20) {
                        list.remove(list.size() - 1);
                    }
                    list.add(0, mediaEntity);
                    SharedPreferencesUtil.putList("save_local_recent_music", list);
                    final String outPutPath = PathConfig.getCutMusicPath(MediaDataRepository.getInstance().getProjectID());
                    // File size relative to duration; too small means the audio data is likely broken
                    float ratio = Float.valueOf(mediaEntity.size).floatValue() / ((mediaEntity.duration * 1024) / 60000);
                    // Worked example: a 3,000,000-byte file lasting 180,000 ms gives a divisor of
                    // 180,000 × 1024 / 60,000 = 3,072 and a ratio near 977, which passes the
                    // threshold of 100.
                    if (ratio < 100) {
                        LogUtils.debug("test", ratio + "");
                        // For the default audio path the screen simply closes instead of showing
                        // the error.
                        if (PathConfig.DEFAULT_AUDIO_PATH.equals(mediaEntity.getPath())) {
                            finish();
                        } else {
                            ToastUtils.showText(this, getString(R.string.audio_error));
                        }
                        return;
                    } else if (Long.valueOf(mediaEntity.size).longValue() > LocaleUtil.getStorageSpaceAfterSmallReserve()) {
                        AlertDialog createDialog = new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert).create();
                        createDialog.setMessage(getString(R.string.memory_no_enough));
                        // -2 is the value of DialogInterface.BUTTON_NEGATIVE.
                        createDialog.setButton(-2, "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        createDialog.show();
                        return;
                    } else {
                        showLoadingOnUiThread(getResources().getString(R.string.cutting_tip));
                        // Uses the lossless command when FileUtils allows it for this file, else
                        // VideoEditManager.cutAudio. Both take start and end formatted by
                        // TimeUtils.formatCommandTime.
                        String[] commands = FileUtils.canCutLossless(mediaEntity.path) ? VideoEditManager.cutAudioLossle(mediaEntity.path, outPutPath, TimeUtils.formatCommandTime(player.getStartTime()), TimeUtils.formatCommandTime(player.getEndTime()), (int) duration, null, false) : VideoEditManager.cutAudio(mediaEntity.path, outPutPath, TimeUtils.formatCommandTime(player.getStartTime()), TimeUtils.formatCommandTime(player.getEndTime()), null, false);
                        MediaCodecManager.getInstance().prepare(getApplication());
                        BackroundTask task = new BackroundTask(commands, FfmpegTaskType.COMMON_TASK);
                        // Records the range and metadata now, while the player still holds them;
                        // the output path is set only on success.
                        final CutMusicItem audioItem = new CutMusicItem();
                        audioItem.setOriginPath(mediaEntity.originPath);
                        audioItem.setTitle(mediaEntity.title);
                        audioItem.setDuration(duration);
                        audioItem.setOriginDuration(mediaEntity.originDuration);
                        audioItem.setSize(Long.valueOf(mediaEntity.size));
                        audioItem.setCutStart(player.getStartTime());
                        audioItem.setCutEnd(player.getEndTime());
                        audioItem.setVolume(100.0f);
                        // The range length is passed with the task. On success the result intent
                        // carries the item and the screen closes; on failure a toast is shown and
                        // the screen stays open.
                        MediaCodecManager.getInstance().execute(task, (int) duration, new MediaCodecManager.TaskCallback() {
                            @Override
                            public void onSuccess() {
                                // Releasing and clearing the player here leaves nothing for
                                // onDestroy to release.
                                if (player != null) {
                                    player.release();
                                    player = null;
                                }
                                hideLoading();
                                Intent intent = new Intent();
                                audioItem.setPath(MediaFileUtils.getValidPath(outPutPath));
                                intent.putExtra("cut_music", audioItem);
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }

                            @Override
                            public void onProgress(int progress) {
                                // Progress updates are skipped once the activity is destroyed.
                                if (!isDestroyed()) {
                                    showLoadingOnUiThread(getResources().getString(R.string.cutting_tip) + progress + " %");
                                }
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                                // Posting through runOnUiThread shows the toast on the main
                                // thread, whatever thread calls onFailure.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showText(EditMusicActivity.this, getString(R.string.trim_fail));
                                    }
                                });
                            }
                        });
                        return;
                    }
                }
            default:
                return;
        }
    }

    /**
     * Unregisters from the bus and releases any remaining player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusEvent.getInstance().unregister(this);
        if (player != null) {
            player.release();
        }
    }

    /**
     * Moves the cursor to the end of a time field whenever its focus changes, so typing appends to
     * the current digits.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.bottom_min_edit:
            case R.id.bottom_sec_edit:
            case R.id.bottom_edit_ms:
            case R.id.min_edit:
            case R.id.sec_edit:
            case R.id.edit_ms:
                EditText editText = (EditText) v;
                editText.setSelection(editText.getText().toString().length());
                return;
            default:
                return;
        }
    }

    /**
     * Receives a newly picked track and releases the old player. If the size is not "0" and the
     * duration does not format as 00:00, it shows the track with labels from 0 to its full length
     * and creates a new player. Otherwise it shows a toast and blanks the labels.
     */
    @Subscribe
    public void selectMusicEvent(MusicSelectEvent selectedEvent) {
        if (isFinishing()) return;
        if (player != null) {
            player.release();
            player = null;
        }
        // Set before validation, so the next drag end resumes playback on the new player.
        isPlaying = true;
        selectedEntity = selectedEvent.getMediaEntity();
        // A freshly picked track is uncut, so its origin duration equals its duration.
        selectedEntity.originDuration = selectedEntity.duration;
        if (!selectedEntity.size.equals("0") && !com.prisario.videoeditor.utils.TimeUtils.formatTime(selectedEntity.duration, "mm:ss").equals("00:00")) {
            titleText.setText(selectedEntity.title);
            startTimeText.setText(TimeUtils.formatTime(0.0f));
            endTimeText.setText(TimeUtils.formatTime(selectedEntity.duration));
            selectTimeText.setText(TimeUtils.formatTime(selectedEntity.duration));
            durationText.setText(TimeUtils.formatTime(selectedEntity.duration));
            rangeSeekBar.reset();
            player = new AudioPlayer(selectedEntity.path, true);
            player.setPlayerListener(this);
            chooseLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            return;
        }
        // A rejected track stays in selectedEntity while player stays null, so confirm then just
        // closes the screen.
        ToastUtils.showText(getApplicationContext(), getResources().getString(R.string.music_incorret));
        titleText.setText(getString(R.string.please_select_music));
        startTimeText.setText(TimeUtils.formatTime(0.0f));
        endTimeText.setText(TimeUtils.formatTime(0.0f));
        selectTimeText.setText(TimeUtils.formatTime(0.0f));
        rangeSeekBar.reset();
    }

    /**
     * The online page's type lists post the downloaded track as a MediaItem; it is picked like the
     * other pages' MediaEntity.
     */
    @Subscribe
    public void onlineMusicEvent(MusicSelectedEvent event) {
        MediaItem item = event.getMediaItem();
        MediaEntity entity = new MediaEntity();
        entity.path = item.path;
        entity.title = item.title;
        entity.size = item.size;
        entity.duration = item.duration;
        selectMusicEvent(new MusicSelectEvent(entity));
    }

    /**
     * Pauses playback whenever the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Handles the library sort menu. Date, duration and name set the type, while reverse toggles
     * the direction and saves it at once.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_date:
                sortType = MusicSortType.SORT_DATE;
                break;
            case R.id.menu_reverse:
                reverseSort = !reverseSort;
                SharedPreferencesUtil.putBoolean("music_re_sort", reverseSort);
                break;
            case R.id.menu_duration:
                sortType = MusicSortType.SORT_DURATION;
                break;
            case R.id.menu_name:
                sortType = MusicSortType.SORT_NAME;
                break;
        }
        // The type is saved on every call, including unmatched ids, and then applied to
        // MusicSortManager and the library fragment.
        SharedPreferencesUtil.putInt("music_sort", sortType.getType());
        MusicSortManager.getInstance().setSortType(sortType, reverseSort);
        libraryFragment.onSortChanged(sortType, reverseSort);
        return true;
    }

    /**
     * Receives the origin-music choice, returns it under remove_origin_music and closes the
     * screen.
     */
    @Subscribe
    public void removeOriginMusic(RemoveOriginMusicEvent event) {
        Intent intent = new Intent();
        // 0 removes the original sound, 1 restores it.
        int flag = event.isChecked() ? 0 : 1;
        LogUtils.info("removeOriginMusic", "flag=" + flag);
        intent.putExtra("remove_origin_music", flag);
        setResult(RESULT_CANCELED, intent);
        finish();
    }
}
