/*
 * Shows the result of an export and lets the user play or share the output. handleIntent reads the
 * intent extras and picks one of three modes: split (two output files shown in two rows), cut (one
 * file), or merge (one file, whose duration is filled in after a media scan). The field murgePath
 * holds the file that the share grid, the play buttons and shareMore act on, and in split mode the
 * click handlers reassign it to the left or right file. initData builds the share grid,
 * onBackPressed and the home buttons decide where navigation goes, and onDestroy disconnects the
 * scanner and may clear the shared media repository.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.AdHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.prisario.videoeditor.adapter.ShareAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.EditItem;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.utils.TimeUtils;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.FileSizeUtils;
import com.prisario.videoeditor.utils.FileUtils;
import com.prisario.videoeditor.utils.MediaInfoUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.MediaShareUtils;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.media.moviestudio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExportSuccessActivity extends BaseActivity {

    /**
     * Views bound by ButterKnife from the layout; the "two" views form the second row, which is
     * used only in split mode.
     */
    @BindView(R.id.save_trim)
    AppCompatImageView mSaveTrim;
    @BindView(R.id.video_play)
    AppCompatImageView mVideoPlay;
    @BindView(R.id.go_home)
    RelativeLayout mGoHome;
    @BindView(R.id.go_home_two)
    RelativeLayout mGoHomeTwo;
    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.rl_share_icon)
    RelativeLayout mRlShareIcon;
    @BindView(R.id.murge_video_preview)
    ImageView mMurgeVideoPreview;
    @BindView(R.id.rl_video)
    RelativeLayout mRlVideo;
    @BindView(R.id.share_text)
    TextView mShareText;
    @BindView(R.id.share_recycler)
    RecyclerView mShareRecycler;
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;
    @BindView(R.id.trim_btn)
    RelativeLayout mTrimBtn;
    @BindView(R.id.rl_one)
    RelativeLayout mRlOne;
    @BindView(R.id.ll_btn)
    LinearLayout mLlBtn;
    @BindView(R.id.video_size)
    TextView mVideoSize;
    @BindView(R.id.video_path)
    TextView mVideoPath;
    @BindView(R.id.rl_video_info)
    RelativeLayout mRlVideoInfo;
    @BindView(R.id.rl_share_control)
    RelativeLayout mRlShareControl;
    @BindView(R.id.trim_btn_two)
    RelativeLayout mTrimBtnTwo;
    @BindView(R.id.save_home)
    AppCompatImageView mSaveHome;
    @BindView(R.id.save_home_two)
    AppCompatImageView mSaveHomeTwo;
    @BindView(R.id.save_trim_two)
    AppCompatImageView mSaveTrimTwo;
    @BindView(R.id.trimOrEdit_two)
    TextView mTrimOrEditTwo;
    @BindView(R.id.video_two_play)
    AppCompatImageView mVideoTwoPlay;
    @BindView(R.id.rl_two_video)
    RelativeLayout mRlTwoVideo;
    @BindView(R.id.ll_btn_two)
    LinearLayout mLlBtnTwo;
    @BindView(R.id.rl_two)
    RelativeLayout mRlTwo;
    @BindView(R.id.trimOrEdit)
    TextView mTrimOrEdit;
    @BindView(R.id.video_two_path)
    TextView mVideoTwoPath;
    @BindView(R.id.video_two_size)
    TextView mVideoTwoSize;
    @BindView(R.id.rl_video_two_info)
    RelativeLayout mRlVideoTwoInfo;
    @BindView(R.id.murge_two_video_preview)
    ImageView mMurgeTwoVideoPreview;

    private ShareAdapter shareAdapter;
    /**
     * Filled by loadShareItems; the same list instance is handed to the adapter, so the adapter
     * sees its entries.
     */
    private List<EditItem> shareItems = new ArrayList<>();
    /**
     * The path that sharing and playback act on; it stays null if the intent lacks the expected
     * extra, and the null guards in openVideo and the share click then turn those actions into
     * no-ops.
     */
    private String murgePath;
    private boolean isCut;
    private boolean isSplit;
    private String leftSplitPath;
    private String rightSplitPath;
    /**
     * Set only by the go_home path, so that onDestroy also clears the repository data.
     */
    private boolean clearDataOnDestroy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_success_activity;
    }

    /**
     * Does nothing on this screen.
     */
    @Override
    protected void ensureMediaData() {

    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            isCut = intent.getBooleanExtra("is_cut", false);
            isSplit = intent.getBooleanExtra("is_splite", false);
            // Split mode shows the second row, hides the share control area, and uses split labels
            // and icons on both rows.
            if (isSplit) {
                mRlTwo.setVisibility(View.VISIBLE);
                mRlShareControl.setVisibility(View.GONE);
                mTrimOrEdit.setText(getResources().getString(R.string.share_split));
                mTrimOrEditTwo.setText(getResources().getString(R.string.share_split));
                mSaveTrim.setImageDrawable(getResources().getDrawable(R.drawable.vector_share_trim));
                mSaveTrimTwo.setImageDrawable(getResources().getDrawable(R.drawable.vector_share_trim));

                leftSplitPath = intent.getStringExtra("splite_left_path");
                rightSplitPath = intent.getStringExtra("splite_right_path");
                mRlVideoTwoInfo.setVisibility(View.VISIBLE);

                // The output directory is listed once, and both loops below match item paths
                // exactly against the extras. A path that is absent from the listing leaves that
                // row's size, path text and thumbnail unset.
                List<MediaItem> mediaItems3 = FileUtils.listMediaItems(PathConfig.outputDir);

                for (MediaItem mediaItem : mediaItems3) {
                    if (mediaItem == null)
                        continue;
                    if (mediaItem.path.equals(leftSplitPath)) {
                        LogUtils.log("duration-", "duration==" + mediaItem.duration);
                        // The text is the duration formatted as "mm:ss.S" followed by the file
                        // size in parentheses.
                        mVideoSize.setText(TimeUtils.formatTime(mediaItem.duration, "mm:ss.S") + "(" + FileSizeUtils.getFileSize(leftSplitPath) + ")");
                        mVideoPath.setText(leftSplitPath);

                        // Glide decodes a frame of the local video and scales it to 200x200 for
                        // the thumbnail.
                        RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(leftSplitPath);
                        request.override(200, 200);
                        request.into(mMurgeVideoPreview);
                        break;
                    }
                }

                // A separate pass for the right file, so each path is matched independently of the
                // other.
                for (MediaItem mediaItem : mediaItems3) {
                    if (mediaItem == null)
                        continue;
                    if (mediaItem.path.equals(rightSplitPath)) {
                        LogUtils.log("duration-", "duration==" + mediaItem.duration);
                        mVideoTwoSize.setText(TimeUtils.formatTime(mediaItem.duration, "mm:ss.S") + "(" + FileSizeUtils.getFileSize(rightSplitPath) + ")");
                        mVideoTwoPath.setText(rightSplitPath);

                        RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(rightSplitPath);
                        request.override(200, 200);
                        request.into(mMurgeTwoVideoPreview);
                        break;
                    }
                }
                // The left file is the default target, so the share grid shares the left file
                // until a click reassigns murgePath.
                murgePath = leftSplitPath;
            } else {
                if (isCut) {
                    mRlTwo.setVisibility(View.GONE);

                    mSaveTrim.setImageDrawable(getResources().getDrawable(R.drawable.vector_play_trim));
                    // Unlike split mode, the path text and thumbnail below are set even when the
                    // listing has no matching item; only the size text depends on a match.
                    murgePath = intent.getStringExtra("cut_path");
                    List<MediaItem> mediaItems3 = FileUtils.listMediaItems(PathConfig.outputDir);

                    LogUtils.log("akljda", "mediaitems==" + mediaItems3.toString() + ", murgePath==" + murgePath);

                    for (MediaItem mediaItem : mediaItems3) {
                        if (mediaItem == null)
                            continue;
                        if (mediaItem.path.equals(murgePath)) {
                            LogUtils.log("duration-", "duration==" + mediaItem.duration);
                            mVideoSize.setText(TimeUtils.formatTime(mediaItem.duration, "mm:ss.S") + "(" + FileSizeUtils.getFileSize(murgePath) + ")");
                            break;
                        }
                    }
                    mVideoPath.setText(murgePath);

                    RequestBuilder<Drawable> request = Glide.with(getApplicationContext()).load(murgePath);
                    request.override(200, 200);
                    request.into(mMurgeVideoPreview);

                } else {
                    murgePath = intent.getStringExtra("murge_path");

                    mSaveTrim.setImageDrawable(getResources().getDrawable(R.drawable.vector_play_trim));
                    // Without a merge path the method returns here, leaving the second row and
                    // share control at their layout defaults.
                    if (murgePath == null)
                        return;

                    mRlTwo.setVisibility(View.GONE);
                    mRlShareControl.setVisibility(View.VISIBLE);

                    // Scan the exported file, then read its duration from the media store
                    scannerConnection = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                            try {
                                scannerConnection.scanFile(murgePath, "video/*");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            LogUtils.log("onScanCompleted", "path==" + path + ", uri==" + uri);
                            MediaItem mediaItem = MediaInfoUtils.getVideoItem(getApplicationContext(), uri);
                            if (mediaItem != null) {
                                // A media store duration of 0 falls back to reading
                                // METADATA_KEY_DURATION (milliseconds as a string) from the file
                                // itself; if parsing fails, the duration stays 0.
                                if (mediaItem.duration == 0) {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        retriever.setDataSource(mediaItem.path);
                                        mediaItem.duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                        LogUtils.log("onScanCompleted", "mediaitem==" + mediaItem.toString());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            // The retriever is released in finally, so native
                                            // resources are freed even when setDataSource or
                                            // parsing throws.
                                            retriever.release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                ExportSuccessActivity.this.mediaItem = mediaItem;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoSize.setText(TimeUtils.formatTime(mediaItem.duration, "mm:ss.S") + "(" + FileSizeUtils.getFileSize(murgePath) + ")");
                                    }
                                });
                            }
                        }
                    });
                    // connect() returns before the scan finishes, so the path and thumbnail are
                    // shown at once and the size text appears only later, from onScanCompleted.
                    scannerConnection.connect();
                    mVideoPath.setText(murgePath);

                    RequestBuilder<Drawable> request = Glide.with(this).load(murgePath);
                    request.override(200, 200);
                    request.into(mMurgeVideoPreview);
                }
            }
        }
    }

    private MediaItem mediaItem;
    /**
     * Kept so that onDestroy can disconnect it; it stays null in split and cut modes.
     */
    MediaScannerConnection scannerConnection = null;

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.success), R.drawable.vector_back);

        loadShareItems();
        initShareList();
    }

    private void initShareList() {
        // Four columns: grid positions 0–3 fill the first row and 4–7 the second.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mShareRecycler.setLayoutManager(gridLayoutManager);

        shareAdapter = new ShareAdapter(this, shareItems);
        mShareRecycler.setAdapter(shareAdapter);

        shareAdapter.setOnShareClickListener(new ShareAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(int position) {
                // Guards against a missing path, for example when handleIntent returned early.
                if (murgePath == null)
                    return;
                shareToApp(position, murgePath);
            }
        });
    }

    /**
     * Positions 0–6 go to one fixed package each. For example, position 3 shares the file straight
     * to the package that getSharePackage(3) returns, while position 7 or any higher position
     * opens the general chooser instead.
     */
    private void shareToApp(int position, String murgePath) {
        if (position < 7) {
            MediaShareUtils.shareToPackage(this, "video/*", getSharePackage(position), murgePath);
        } else {
            shareMore();
        }
    }

    /**
     * Maps a grid position to a hard-coded package name; any position outside 0–6 yields an empty
     * string, which shareToApp never passes on because it sends those positions to shareMore.
     */
    private String getSharePackage(int position) {
        String packageName = "";
        switch (position) {
            case 0:
                packageName = "com.google.android.youtube";
                break;
            case 1:
                packageName = "com.whatsapp";
                break;
            case 2:
                packageName = "com.facebook.katana";
                break;
            case 3:
                packageName = "com.twitter.android";
                break;
            case 4:
                packageName = "com.instagram.android";
                break;
            case 5:
                packageName = "com.facebook.orca";
                break;
            case 6:
                packageName = "com.google.android.gm";
                break;
        }
        return packageName;
    }

    private void loadShareItems() {
        // The names and icon arrays are paired by index, so the icon array must be at least as
        // long as the names array.
        String[] shareNames = getResources().getStringArray(R.array.share_name);
        String[] shareImages = getResources().getStringArray(R.array.share_icon);
        for (int i = 0; i < shareNames.length; i++) {
            // Turns an icon name into a mipmap resource ID; getIdentifier returns 0 when no such
            // resource exists.
            int resId = getResources().getIdentifier(shareImages[i], "mipmap", getPackageName());
            shareItems.add(new EditItem(shareNames[i], resId));
        }
    }

    @OnClick({R.id.go_home, R.id.video_play, R.id.trim_btn, R.id.trim_btn_two, R.id.go_home_two, R.id.video_two_play, R.id.murge_video_preview, R.id.murge_two_video_preview})
    public void onClick(View v) {
        // The preview images and the play icons share one case, so tapping either does the same
        // thing.
        switch (v.getId()) {
            case R.id.go_home:
                // The repository is cleared and navigation happens only when the ad helper runs
                // this callback. clearDataOnDestroy makes onDestroy clear the repository data as
                // well.
                AdHelper.showFeaturesAd(ExportSuccessActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        clearDataOnDestroy = true;
                        MediaDataRepository.getInstance().onDestory();
                        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity below this one
                        // and finishes everything above it, instead of stacking a new copy.
                        startActivity(new Intent(ExportSuccessActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));//返回首页
                        finish();
                    }
                });
                break;
            // Unlike go_home, this navigates at once, with no ad and without setting
            // clearDataOnDestroy.
            case R.id.go_home_two:
                Intent intent = new Intent(this, MainActivity.class);//返回首页
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                MediaDataRepository.getInstance().onDestory();
                finish();
                break;
            case R.id.murge_video_preview:
            case R.id.video_play:
                // In split mode the first row always switches back to the left file, because a
                // second-row click may have moved murgePath to the right file.
                if (isSplit)
                    murgePath = leftSplitPath;
                openVideo(murgePath);
                break;
            case R.id.murge_two_video_preview:
            case R.id.video_two_play:
                // The second row always targets the right file, and it stays the target for later
                // grid shares.
                murgePath = rightSplitPath;
                openVideo(murgePath);
                break;
            case R.id.trim_btn:
                // In split mode this button shares the left file; in the other modes it plays
                // murgePath.
                if (isSplit) {
                    murgePath = leftSplitPath;
                    shareMore();
                } else {
                    openVideo(murgePath);
                }
                break;
            case R.id.trim_btn_two:
                // In split mode the second row's button reuses shareMore and sets the path to
                // the right file.
                murgePath = rightSplitPath;
                shareMore();
                break;
        }
    }

    private void openVideo(String murgePath) {
        if (murgePath == null) {
            return;
        }
        File file = new File(murgePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiving player can read the content URI only with this grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * Sends murgePath through ACTION_SEND inside a chooser, using the same URI scheme as
     * openVideo.
     */
    private void shareMore() {
        LogUtils.log("shareMore", "murgePath===" + murgePath);
        File file = new File(murgePath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.share));
        intent.putExtra(Intent.EXTRA_TITLE, this.getResources().getString(R.string.share));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser title is read back from the EXTRA_TITLE extra set just above.
        this.startActivity(Intent.createChooser(intent, intent.getStringExtra(Intent.EXTRA_TITLE)));
    }

    @Override
    public void onBackPressed() {
        // Only merge mode opens DraftAndWorkActivity, with CLEAR_TOP, before finishing; cut and
        // split return to the previous screen.
        if (!isCut && !isSplit) {
            Intent intent = new Intent(this, DraftAndWorkActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the go_home path sets this flag, so leaving by back or go_home_two keeps the
        // repository data.
        if (clearDataOnDestroy) {
            MediaDataRepository.getInstance().clearData();
        }

        // Disconnecting releases the binding to the scanner service, which exists only when merge
        // mode created it.
        if (scannerConnection != null)
            scannerConnection.disconnect();
    }
}
