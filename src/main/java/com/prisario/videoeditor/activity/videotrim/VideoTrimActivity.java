/*
 * Builds the clip-picking screen. A VideoFragment in the upper container lists media, and a
 * sliding bottom panel holds the chosen clips in a drag-sortable RecyclerView. Clips arrive
 * through a MediaLocateEvent or a camera capture and fly to the clip counter along a curved path.
 * After that they are added both to the adapter and, on a background pool, to the shared
 * MediaDataRepository. A MediaSelectEvent opens a full-size image or video preview, and any tap,
 * back press or video end closes it. The Next button waits for pending repository work, then
 * copies the adapter's ordered items into the repository before opening VideoTrimDetailsActivity.
 */
package com.prisario.videoeditor.activity.videotrim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.event.bus.Subscribe;
import app.anim.bezier.BezierEvaluator;
import app.event.bus.BusEvent;
import app.media.core.event.MediaLocateEvent;
import app.media.core.event.MediaSelectEvent;
import app.media.util.DeviceInfo;
import app.media.util.ExecutorHelper;
import app.media.util.ThreadPoolManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.fragment.VideoFragment;
import com.prisario.videoeditor.utils.CameraPermission;
import com.prisario.videoeditor.utils.DialogStyleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.MediaInfoUtils;
import app.media.util.PathConfig;
import com.app.library.ScreenUtils;
import com.prisario.videoeditor.utils.SlidingUpPannelTools;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.ImageView.FlyImageView;
import com.prisario.videoeditor.view.SmoothScrollLayoutManager;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;
import com.lb.library.dialog.SimpleDialog;
import com.lb.library.permission.SettingsDialog;
import com.media.moviestudio.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoTrimActivity extends BaseActivity implements SlidingUpPanelLayout.PanelSlideListener {
    private VideoFragment videoFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager fragmentManager;
    private BottomContentRecyclerAdapter adapter;
    private FlyImageView flyImageView;
    /**
     * Count shown in mTextNum. It goes up when each fly-in's pulse animation starts and down on
     * every delete, so it follows the adapter only once queued animations have finished.
     */
    private int clipCount = 0;
    /**
     * Clips accepted for a fly-in whose adapter add has not yet run.
     */
    private int pendingClipCount = 0;
    private AnimatorSet animatorSet;
    /**
     * Single item passed in under the "fromMurge" extra. When present, it seeds the clip list with
     * one entry at startup.
     */
    private MediaItem mergeItem;
    private Vibrator vibrator;
    private MenuItem cameraMenuItem;
    /**
     * Uri handed to the camera app as EXTRA_OUTPUT. It is cleared again once the media scan of the
     * capture completes.
     */
    private Uri captureUri;
    /**
     * File the camera is told to write into. It is kept so the media scanner can scan the same
     * path after the capture result returns.
     */
    private File captureFile;
    /**
     * Starts as an empty item rather than null, so reads of previewItem.type never hit null before
     * the first MediaSelectEvent arrives.
     */
    private MediaItem previewItem = new MediaItem();

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.button_next)
    RelativeLayout mButtonNext;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.add_clip_tip)
    TextView mAddClipTip;
    @BindView(R.id.drag_tip)
    TextView mDragTip;
    @BindView(R.id.rl_tips)
    RelativeLayout mRlTips;
    @BindView(R.id.rl_container)
    LinearLayout mRlContainer;
    @BindView(R.id.text_num)
    TextView mTextNum;
    @BindView(R.id.slideuppannel)
    SlidingUpPanelLayout mSlideuppannel;
    @BindView(R.id.image_direct)
    AppCompatImageView mImageDirect;
    @BindView(R.id.drag_view)
    LinearLayout mDragView;
    @BindView(R.id.rl_preview_video)
    RelativeLayout mRlPreviewVideo;
    @BindView(R.id.content_title)
    LinearLayout mContentTitle;
    @BindView(R.id.rl_detalis)
    RelativeLayout mRlDetalis;
    @BindView(R.id.preview_img)
    ImageView mPreviewImg;
    @BindView(R.id.preview_video)
    VideoView mPreviewVideo;
    /**
     * True while an image or video preview covers the panel. onTouchEvent and onBackPressed check
     * it to decide whether a touch or back press closes the preview or acts normally.
     */
    private boolean previewShowing;
    /**
     * Held as a field so the scan callbacks can call scanFile on it and onDestroy can disconnect
     * it.
     */
    private MediaScannerConnection mediaScanner;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_trim_layout;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The intent may be null, and then mergeItem stays null. initBottomList reads mergeItem,
        // so the list is only seeded if this has already run.
        if (intent != null) {
            mergeItem = (MediaItem) intent.getSerializableExtra("fromMurge");

        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.video_trim), R.drawable.vector_back);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Next stays disabled until the clip list holds at least one item. It is enabled in the
        // fly-in end step or by the merge seed.
        mButtonNext.setEnabled(false);
        // Any failure during registration is swallowed, in which case the two @Subscribe methods
        // below never receive events.
        try {
            BusEvent.getInstance().register(this);

        } catch (Exception e) {
        }
        mSlideuppannel.addPanelSlideListener(this);
        mSlideuppannel.setCoveredFadeColor(Color.TRANSPARENT);
        // The user cannot drag the panel by hand. It moves only through the arrow button
        // (image_direct) and the setPanelState calls in this class.
        mSlideuppannel.setTouchEnabled(false);
        SlidingUpPannelTools.setShadowDrawable(mSlideuppannel, (Drawable) null);
        // The fragment is added before the bottom list is built. Both only read views bound by
        // this point.
        initFragment();
        initBottomList();
    }

    @Subscribe
    public void addClipAndLocate(MediaLocateEvent event) {
        if (event != null) {
            final MediaItem mediaItem = event.getMediaItem();
            int[] location = event.getLocation();
            if (mediaItem != null && location != null) {
                animateClipToTimeline(mediaItem, location);
            }

        }
    }

    private void animateClipToTimeline(final MediaItem mediaItem, int[] location) {
        // Limits are checked against the adapter size plus clips still flying in. On a device whose
        // getMemoryClass() is below 128, a list of 31 or more is refused. Otherwise a list of 59
        // or more is refused, so at most 59 clips are accepted one at a time.
        final int size = adapter.getItems().size() + pendingClipCount;
        if (DeviceInfo.getMemoryClass() < 128 && size > 30) {
            ToastUtil.showToast(VideoTrimActivity.this, getString(R.string.not_add_more_video));
            return;
        }
        if (size >= 59) {
            ToastUtil.showToast(VideoTrimActivity.this, getResources().getString(R.string.not_add_more_video));
            return;
        }
        pendingClipCount++;
        int[] target = new int[2];
        int[] next = new int[2];
        // Both views are measured in window coordinates. Subtracting the container's origin turns
        // every point into the container's own coordinate space, where the fly view is placed.
        mRlContainer.getLocationInWindow(target);
        mTextNum.getLocationInWindow(next);
        // A fresh 60x60 px view is created for each fly-in and added to mRlContainer. The end
        // listener removes it again by reading it back from the animator's target.
        flyImageView = new FlyImageView(this);
        flyImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams flyParams = new RelativeLayout.LayoutParams(60, 60);
        flyImageView.setLayoutParams(flyParams);
        // For example, with a tap at window (500, 900) and a container at (0, 200), the fly view
        // starts at local (500, 700).
        flyImageView.setX(location[0] - target[0]);
        flyImageView.setY(location[1] - target[1]);
        RequestBuilder<Drawable> videoRequest = Glide.with(this).load(mediaItem.path);
        videoRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        videoRequest.override(80, 80);
        videoRequest.into(flyImageView);
        mRlContainer.addView(flyImageView);
        PointF target1 = new PointF();
        PointF next1 = new PointF();
        PointF control = new PointF();
        target1.x = location[0] - target[0];
        target1.y = location[1] - target[1];
        next1.x = next[0] - target[0];
        next1.y = next[1] - target[1];
        // 计算中间控制点的坐标
        control.x = next1.x;
        control.y = target1.y;
        // ObjectAnimator drives the property named "mPointF" by reflection, so FlyImageView must
        // expose a matching PointF setter. The BezierEvaluator turns the fraction into points
        // between target1 and next1, bent by the control point, over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(flyImageView, "mPointF",
                new BezierEvaluator(control),
                target1, next1);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the fly view lands it is removed. The clip counter then pulses from scale 1
                // to 2 and back on both axes over 200 ms.
                View view = (View) ((ObjectAnimator) animation).getTarget();
                mRlContainer.removeView(view);
                final ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(mTextNum, "scaleX", 1f, 2f, 1f);
                final ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(mTextNum, "scaleY", 1f, 2f, 1f);
                animatorSet = new AnimatorSet();
                animatorSet.setDuration(200);
                animatorSet.setInterpolator(new DecelerateInterpolator());
                animatorSet.play(scaleAnimatorY).with(scaleAnimatorX);
                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The counter text changes as the pulse starts, so it already shows the
                        // new number while it grows.
                        clipCount++;
                        updateClipCount(clipCount);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Posting to mRecycler runs the list update after the current frame. The
                        // item appears in the adapter only after both animations have finished,
                        // about 700 ms after the event.
                        mRecycler.post(new Runnable() {
                            @Override
                            public void run() {

                                pendingClipCount--;
                                adapter.addItem(mediaItem);
                                adapter.notifyDataSetChanged();
                                mDragTip.setVisibility(View.VISIBLE);
                                mRecycler.smoothScrollToPosition(adapter.getItemCount() - 1);
                                mRlTips.setVisibility(View.INVISIBLE);
                                mRecycler.setVisibility(View.VISIBLE);
                                // After a successful add the list is non-empty, so this check
                                // always enables Next here.
                                if (adapter.getItems().size() > 0) {
                                    mButtonNext.setEnabled(true);
                                }


                            }
                        });


                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
        // The repository copy is added at once on the shared pool, ahead of the adapter's delayed
        // add. The Next button later waits for this pool before reading the data.
        ThreadPoolManager.getPool().execute(new Runnable() {
            @Override
            public void run() {
                MediaDataRepository.getInstance().addMediaItem(mediaItem, false, true);
            }
        });


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP closes a showing preview. Image previews (type 1) and video previews
        // (type 2) hide their own views, collapse the panel and unfreeze the fragment list; other
        // types only clear the flag.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtils.debug("asihald", "asjidald");
            if (previewShowing) {
                previewShowing = false;
                if (previewItem.type == 1) {
                    mSlideuppannel.setOverlayed(false);
                    mPreviewImg.setVisibility(View.GONE);
                    mRlDetalis.setVisibility(View.GONE);
                    mDragView.setVisibility(View.VISIBLE);
                    SlidingUpPannelTools.setPanelState(mSlideuppannel, SlidingUpPanelLayout.PanelState.COLLAPSED);
                    LogUtils.debug("state", "state----" + mSlideuppannel.getPanelState());
                    notifyFragment(false);

                } else if (previewItem.type == 2) {
                    // The video branch hides both the wrapper and the VideoView but does not stop
                    // playback itself.
                    mSlideuppannel.setOverlayed(false);
                    mRlPreviewVideo.setVisibility(View.GONE);
                    mPreviewVideo.setVisibility(View.GONE);
                    mRlDetalis.setVisibility(View.GONE);
                    mDragView.setVisibility(View.VISIBLE);
                    SlidingUpPannelTools.setPanelState(mSlideuppannel, SlidingUpPanelLayout.PanelState.COLLAPSED);
                    notifyFragment(false);
                }
            }
        }
        // The event is always passed on, whether or not it closed a preview.
        return super.onTouchEvent(event);
    }

    private void notifyFragment(boolean value) {
        // Freezing only reaches the fragment when it reports itself visible to the user. Otherwise
        // the call is skipped and its list state is left as it was.
        if (videoFragment != null && videoFragment.getUserVisibleHint()) {
            videoFragment.setRecyclerFrozen(value);
        }
    }

    private void handleMediaItem(MediaItem item) {

    }


    private void setTipsHeight(int height) {
        // Replaces mRlTips's layout params with a new RelativeLayout set of full width and the
        // given height. Any rules or margins from the layout file are dropped each time.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        mRlTips.setLayoutParams(params);
    }

    /**
     * Writes both the field and the counter text. Callers pass the already changed value, e.g.
     * clipCount-- then updateClipCount(clipCount).
     */
    private synchronized void updateClipCount(int clipCount) {
        this.clipCount = clipCount;
        mTextNum.setText(clipCount + "");

    }


    private void initBottomList() {
        // The layout manager is set before the adapter, which is attached at the end of this
        // method.
        SmoothScrollLayoutManager linearLayoutManager = new SmoothScrollLayoutManager(VideoTrimActivity.this, 4);
        mRecycler.setLayoutManager(linearLayoutManager);
        final ItemDragHelperCallback callback = new ItemDragHelperCallback(new ItemDragHelperCallback.DragFilter() {
            @Override
            public boolean canDrag(int adapterPosition) {
                // Rejects only negative positions, so a holder whose position is no longer known
                // (RecyclerView.NO_POSITION, -1) cannot start a drag.
                return adapterPosition >= 0;
            }
        });
        callback.setLongPressDragEnabled(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRecycler);
        ArrayList<MediaItem> items = new ArrayList<>();
        adapter = new BottomContentRecyclerAdapter(VideoTrimActivity.this, items);
        // The list always starts empty, so this branch always runs. It shows the add-clip tip in
        // place of the list and the drag hint.
        if (adapter.getItems().size() == 0) {
            mRlTips.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.INVISIBLE);
            mDragTip.setVisibility(View.INVISIBLE);

        }
        adapter.setOnItemActionListener(new BottomContentRecyclerAdapter.OnItemActionListener() {
            @Override
            public void onDragStarted() {
                // Gives 100 ms of vibration as feedback when a long-press drag begins.
                vibrator.vibrate(100);

            }

            @Override
            public void onItemDeleted(View view, int position) {
                List<com.prisario.mediasdk.module.entity.MediaItem> mediaItems = MediaDataRepository.getInstance().getDataOperate();
                // A delete is refused when the repository list is missing or shorter than the
                // position. For example, a clip still being added on the pool cannot yet be
                // deleted.
                if (mediaItems == null || position >= mediaItems.size()) {
                    ToastUtil.showToast(VideoTrimActivity.this, getResources().getString(R.string.delete_media_tip));
                    return;
                }
                // Adapter and repository are trimmed at the same index, which keeps the two lists
                // aligned position for position.
                adapter.removeItemWithAnimation(view, position);
                MediaDataRepository.getInstance().remove(position);
                if (adapter.getItems().size() == 0) {
                    mRlTips.setVisibility(View.VISIBLE);
                    mRecycler.setVisibility(View.INVISIBLE);
                    mDragTip.setVisibility(View.INVISIBLE);
                    // With the last clip gone, the tip area fills the panel when it is expanded,
                    // or is 120 dp tall when it is collapsed. Other panel states leave the height
                    // unchanged.
                    if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                        setTipsHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    } else if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                        int height = (int) getResources().getDimension(R.dimen.dp_120);
                        setTipsHeight(height);
                    }
                }
                // The count drops by one on every successful delete, matching the single item just
                // removed.
                clipCount--;
                updateClipCount(clipCount);
                if (adapter.getItems().isEmpty()) {
                    mButtonNext.setEnabled(false);
                }

            }
        });
        // Seeding with the merge item sets the count to 1, enables Next and shows the list in
        // place of the tip.
        if (mergeItem != null) {
            ArrayList<MediaItem> mergeItems = new ArrayList<>();
            mergeItems.add(mergeItem);
            adapter.replaceItems(mergeItems);
            updateClipCount(mergeItems.size());
            mButtonNext.setEnabled(true);
            mRlTips.setVisibility(View.INVISIBLE);
            mRecycler.setVisibility(View.VISIBLE);
            // Unlike the fly-in path, this repository add runs on the UI thread.
            MediaDataRepository.getInstance().addMediaItem(mergeItem, false, true);

        }
        // The adapter is attached only after the listener and any seed item are in place.
        mRecycler.setAdapter(adapter);

    }

    /**
     * Adds a new VideoFragment into rl_container and commits. The container is also the coordinate
     * origin used by the fly-in animation.
     */
    private void initFragment() {
        videoFragment = new VideoFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.rl_container, videoFragment);
        fragmentTransaction.commit();
    }

    @OnClick({R.id.button_next, R.id.image_direct})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_next:
                // The work runs off the UI thread because awaitTermination blocks for up to 60 of
                // the pool's time units.
                showLoadingOnUiThread("loading...");
                ExecutorHelper.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Shutting down the shared pool and then waiting lets every queued
                        // repository add finish. reset is called only when the wait succeeds, and
                        // the detail screen opens either way.
                        ThreadPoolManager.getPool().shutdown();
                        if (ThreadPoolManager.getPool().awaitTermination(60L)) {
                            ThreadPoolManager.getPool().reset();
                            hideLoading();
                        }
                        hideLoading();
                        // The adapter's order, including any drag reordering, replaces the
                        // repository data seen by VideoTrimDetailsActivity.
                        MediaDataRepository.getInstance().setData(adapter.getItems());
                        Intent intent = new Intent(VideoTrimActivity.this, VideoTrimDetailsActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.image_direct:
                SlidingUpPanelLayout.PanelState panelState;
                // The arrow toggles only between EXPANDED and COLLAPSED. If the panel is dragging,
                // anchored or in any other state, the tap is ignored.
                if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;
                } else if (mSlideuppannel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    panelState = SlidingUpPanelLayout.PanelState.EXPANDED;
                } else {
                    return;
                }
                mSlideuppannel.setPanelState(panelState);
                break;
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.select_clip_menu, menu);
        cameraMenuItem = menu.findItem(R.id.select_clip_menu_camera);
        // The camera entry is hidden as soon as the menu is built, so select_clip_menu_video is
        // the item handled in onOptionsItemSelected.
        cameraMenuItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void ensureMediaData() {
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 matches startActivityForResult in openCamera. Cancelled captures are
        // ignored.
        if (requestCode == 3) {
            Log.d("TAKE_VIDEO", "vido");
            if (resultCode == RESULT_OK) {
                // The capture is scanned into the media store first, so the resulting content Uri
                // can be read by MediaInfoUtils. The scan starts only after connect succeeds and
                // onMediaScannerConnected fires.
                if (mediaScanner != null) {
                    mediaScanner.disconnect();
                }
                mediaScanner = new MediaScannerConnection(getApplicationContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
                    @Override
                    public void onMediaScannerConnected() {
                        if (captureFile != null) {
                            mediaScanner.scanFile(captureFile.getAbsolutePath(), null);
                        }
                    }

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("TAKE_VIDEO", "vido===" + uri.toString());
                        // A null item skips the fly-in but still clears captureUri.
                        final MediaItem mediaItem = MediaInfoUtils.getVideoItem(VideoTrimActivity.this, uri);
                        if (mediaItem != null) {
                            Log.d("TAKE_VIDEO", "vido===" + uri.toString() + ", info====" + mediaItem.toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int[] location = new int[2];
                                    // A captured clip has no tapped source, so it flies in from
                                    // the screen centre. On a 1080x1920 screen that is (540, 960).
                                    location[0] = ScreenUtils.getScreenWidth(VideoTrimActivity.this) / 2;
                                    location[1] = ScreenUtils.getScreenHeight(VideoTrimActivity.this) / 2;
                                    animateClipToTimeline(mediaItem, location);
                                }
                            });
                        }
                        captureUri = null;

                    }
                });
                mediaScanner.connect();
            }
        } else if (requestCode == 42) {
            // Request code 42 returns a document-tree Uri picked by the user.
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                DocumentFile.fromTreeUri(this, uri);
                // Taking the persistable read and write grant keeps access to the chosen tree
                // after the app restarts.
                getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.select_clip_menu_video:
                // openCamera runs here only when the permission call returns true. Otherwise it is
                // reached through onRequestPermissionsResult.
                if (CameraPermission.requestCameraPermission(VideoTrimActivity.this)) {
                    openCamera();
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The capture folder is created on demand, and the return value of mkdirs is not checked.
        File captureDir = new File(PathConfig.CAMERA_VIDEO_DIR);
        if (!captureDir.exists()) {
            captureDir.mkdirs();
        }
        captureFile = new File(captureDir, PathConfig.createVideoFileName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", captureFile);
        } else {
            captureUri = Uri.fromFile(captureFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // The result comes back to onActivityResult with request code 3.
        startActivityForResult(intent, 3);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // A back press during a preview only closes it. It collapses the panel, restores the
        // drag view, hides the image and video views and unfreezes the fragment list.
        if (previewShowing) {
            previewShowing = false;
            mSlideuppannel.setOverlayed(false);
            mPreviewImg.setVisibility(View.GONE);
            mRlPreviewVideo.setVisibility(View.GONE);
            mPreviewVideo.setVisibility(View.GONE);
            notifyFragment(false);
            mRlDetalis.setVisibility(View.GONE);
            mDragView.setVisibility(View.VISIBLE);
            SlidingUpPannelTools.setPanelState(mSlideuppannel, SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else {
            super.onBackPressed();
            // Leaving the screen also calls the repository's onDestory, after the activity's own
            // back handling.
            MediaDataRepository.getInstance().onDestory();
        }

    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        Log.d("state", "previousState=" + previousState.toString() + ", newState=" + newState.toString());
        int height = 0;
        // The down arrow is the default icon. The branches below switch it to up when the panel
        // leaves EXPANDED or settles in COLLAPSED.
        mImageDirect.setImageResource(R.drawable.vector_down);
        // When leaving EXPANDED, the tip area shrinks to 120 dp. When leaving COLLAPSED, the tip
        // area and the list both grow to fill the panel.
        if (previousState == SlidingUpPanelLayout.PanelState.EXPANDED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            mImageDirect.setImageResource(R.drawable.vector_up);
            height = (int) getResources().getDimension(R.dimen.dp_120);
            setTipsHeight(height);

        } else if (previousState == SlidingUpPanelLayout.PanelState.COLLAPSED && newState == SlidingUpPanelLayout.PanelState.DRAGGING) {
            mImageDirect.setImageResource(R.drawable.vector_down);
            setTipsHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRecycler.setLayoutParams(params);

        }
        // The drag hint shows whenever the panel settles with at least one clip. In COLLAPSED the
        // list is also limited to 160 dp.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            if (adapter.getItems().isEmpty()) {
                mDragTip.setVisibility(View.INVISIBLE);
            } else {
                mDragTip.setVisibility(View.VISIBLE);
            }
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            mImageDirect.setImageResource(R.drawable.vector_up);
            if (adapter.getItems().isEmpty()) {
                mDragTip.setVisibility(View.INVISIBLE);
            } else {
                height = (int) getResources().getDimension(R.dimen.dp_160);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                mRecycler.setLayoutParams(params);
                mDragTip.setVisibility(View.VISIBLE);
            }
        } else if (newState == SlidingUpPanelLayout.PanelState.ANCHORED) {
            // The anchored state is never kept and is always turned straight into COLLAPSED.
            mSlideuppannel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 2 is handled, and only the first grant result is checked. An empty
        // result array is ignored.
        if (2 == requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog asks for the camera permission again in the app's settings page, opened with
        // request code 3000, not 2.
        SimpleDialog.SimpleDialogParams params = DialogStyleUtil.applyDialogStyle(this);
        params.message = getString(R.string.camera_permission_ask_again);
        SettingsDialog.Builder builder = new SettingsDialog.Builder(this);
        builder.setDialogStyle(params);
        builder.setRequestCode(3000);
        builder.build().show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.debug("asdsas", "asda");
        // Unregistering stops event delivery to this finished activity. Disconnecting releases the
        // scanner if a capture was made.
        BusEvent.getInstance().unregister(this);
        if (mediaScanner != null) {
            mediaScanner.disconnect();
        }
    }

    @Subscribe
    public void setPreviewImg(MediaSelectEvent event) {
        // Event handler for a clip tapped for preview. It marks the preview as showing, swaps the
        // drag view for the details view and freezes the fragment list.
        previewItem = event.getMediaItem();
        previewShowing = true;
        mDragView.setVisibility(View.GONE);
        mRlDetalis.setVisibility(View.VISIBLE);
        notifyFragment(true);
        handleMediaItem(previewItem);
        // Type 1 is shown as an image. Every other type is played as video from its path.
        if (previewItem.type == 1) {
            mPreviewImg.setVisibility(View.VISIBLE);
            mSlideuppannel.setOverlayed(true);

            RequestBuilder<Drawable> imgRequest = Glide.with(this).load(previewItem.path);
            imgRequest.centerCrop();
            imgRequest.into(mPreviewImg);

        } else {
            mSlideuppannel.setOverlayed(true);
            mRlPreviewVideo.setVisibility(View.VISIBLE);
            mPreviewVideo.setVisibility(View.VISIBLE);
            // The item path is parsed straight as a Uri for the VideoView.
            Uri videoUri = Uri.parse(previewItem.path);
            mPreviewVideo.setVideoURI(videoUri);
            // When playback ends on its own, the preview closes the same way a tap would.
            mPreviewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mSlideuppannel.setOverlayed(false);
                    mRlPreviewVideo.setVisibility(View.GONE);
                    mDragView.setVisibility(View.VISIBLE);
                    mRlDetalis.setVisibility(View.GONE);
                    SlidingUpPannelTools.setPanelState(mSlideuppannel, SlidingUpPanelLayout.PanelState.COLLAPSED);
                    notifyFragment(false);
                    previewShowing = false;
                }
            });


            // Playback starts at once, before the URI has finished preparing.
            mPreviewVideo.start();

        }


        // Both listeners are set on every preview and consume any touch. The first touch on an
        // open preview closes it and unfreezes the fragment list.
        mPreviewImg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSlideuppannel.setOverlayed(false);
                mPreviewImg.setVisibility(View.GONE);
                mRlDetalis.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                SlidingUpPannelTools.setPanelState(mSlideuppannel, SlidingUpPanelLayout.PanelState.COLLAPSED);
                LogUtils.debug("state", "state----" + mSlideuppannel.getPanelState());
                notifyFragment(false);
                previewShowing = false;
                return true;
            }
        });
        mRlPreviewVideo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSlideuppannel.setOverlayed(false);
                mRlPreviewVideo.setVisibility(View.GONE);
                mPreviewVideo.setVisibility(View.GONE);
                mRlDetalis.setVisibility(View.GONE);
                mDragView.setVisibility(View.VISIBLE);
                SlidingUpPannelTools.setPanelState(mSlideuppannel, SlidingUpPanelLayout.PanelState.COLLAPSED);
                notifyFragment(false);
                previewShowing = false;
                return true;
            }
        });


    }
}
