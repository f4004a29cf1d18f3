/*
 * Lets the user pick one photo from the gallery grid, a folder inside it, or a new camera shot,
 * and returns its path as the activity result. A SelectMediaFragment is added at start. Bus events
 * from the fragments open a folder view, show or close a full-screen preview, and forward media
 * changes, while a local broadcast delivers the chosen item. A picked non-GIF image or a camera
 * shot goes to CropActivity first, and the cropped path is returned under "sticker_photo_path".
 * Bus and receiver registration follow onResume and onPause, so events arrive only while the
 * activity is in the foreground.
 */
package com.prisario.videoeditor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.event.bus.Subscribe;
import common.core.app.event.MediaNotifyEvent;
import app.core.common.event.MediaSetSelectEvent;
import app.media.core.event.MediaRefreshEvent;
import app.media.core.event.MediaSelectEvent;
import app.event.bus.BusEvent;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.MediaItem;
import com.prisario.videoeditor.entity.MediaSet;
import com.prisario.videoeditor.fragment.PhotoFragment;
import com.prisario.videoeditor.fragment.SelectMediaFragment;
import com.prisario.videoeditor.fragment.SelectMediaFromDirFragment;
import com.prisario.videoeditor.fragment.VideoFragment;
import com.prisario.videoeditor.utils.CameraPermission;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.DialogStyleUtil;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.app.library.ToastUtils;
import com.lb.library.dialog.SimpleDialog;
import com.lb.library.permission.SettingsDialog;
import com.media.moviestudio.R;

import java.io.File;

public class SelectPhotoActivity extends BaseActivity {


    /**
     * The root media grid. It is kept because folder views hide it, and because preview and
     * media-change handling reach its photo and video child fragments.
     */
    private SelectMediaFragment selectMediaFragment;

    @BindView(R.id.custom_toolbar_layout)
    CustomToolbarLayout mCustomToolbarLayout;
    @BindView(R.id.preview_img)
    ImageView mPreviewImg;
    @BindView(R.id.rl_container)
    LinearLayout mRlContainer;
    @BindView(R.id.rl_detalis)
    RelativeLayout mRlDetalis;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private SelectMediaFromDirFragment selectMediaFromDirFragment;
    /**
     * True while the preview overlay (mPreviewImg inside mRlDetalis) is visible. Back presses,
     * outside touches and the touch-end MediaRefreshEvent all check it, so an open overlay is
     * closed before anything else happens.
     */
    private boolean isshow = false;

    private SelectActionReceiver actionReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_photo;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mCustomToolbarLayout.initToolbarWithIcon(this, getResources().getString(R.string.select_clip),
                R.drawable.vector_back);
        showSelectMediaFragment();
    }

    /**
     * The first transaction is pushed with back-stack name "0", so the stack count is 1 while only
     * the grid shows. onBackPressed uses that count to finish instead of popping to an empty
     * container.
     */
    private void showSelectMediaFragment() {
        selectMediaFragment = SelectMediaFragment.newInstance(true, true);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.rl_container, selectMediaFragment);
        fragmentTransaction.addToBackStack("0");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.select_clip_menu, menu);
        // The shared menu also has a video item, hidden here because only photos are picked.
        menu.findItem(R.id.select_clip_menu_video).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The camera opens only when the camera item is tapped and permission is already held.
        // When the check returns false, the tap does nothing here.
        boolean isCameraItem = item.getItemId() == R.id.select_clip_menu_camera;
        if (isCameraItem && CameraPermission.requestCameraPermission(this)) {
            openCamera();
        }
        return super.onOptionsItemSelected(item);
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo directory is created on demand so the capture target can be written there.
        final File miscPath = new File(PathConfig.PHOTO_DIR);
        if (!miscPath.exists())
            miscPath.mkdirs();
        cameraFile = new File(miscPath, PathConfig.createPhotoName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(this,
                    getPackageName() + ".fileProvider", cameraFile);

        } else {
            outputUri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // Request code 100 is matched in onActivityResult, which clears the camera-opened flag set
        // just below and sends cameraFile to cropping.
        startActivityForResult(intent, 100);
        MyApplication.getInstance().setCameraOpened(true);
    }

    @Subscribe
    public void selectMediaSetEvent(MediaSetSelectEvent setEvent) {
        MediaSet mediaSet = setEvent.getMediaSet();
        // The folder fragment is added on top and the grid hidden rather than replaced, so popping
        // entry "1" shows the grid again with its state. The toolbar title becomes the folder
        // name, and onBackPressed resets it.
        selectMediaFromDirFragment = SelectMediaFromDirFragment.newInstance(mediaSet.bucketId, true);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.rl_container, selectMediaFromDirFragment);
        fragmentTransaction.hide(selectMediaFragment);
        fragmentTransaction.addToBackStack("1");
        fragmentTransaction.commit();
        mCustomToolbarLayout.setTitle(mediaSet.name);
    }

    @Subscribe
    public void setPreviewImg(MediaSelectEvent imageEvent) {
        // The entity is kept in previewMedia. The overlay is made visible and the visible list
        // fragments are flagged before Glide loads the path into mPreviewImg.
        previewMedia = imageEvent.getMediaItem();
        isshow = true;
        mRlDetalis.setVisibility(View.VISIBLE);
        updatePreviewFragments(true);
        mPreviewImg.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(previewMedia.path)
                .into(mPreviewImg);
    }

    @Subscribe
    public void closePreviewImg(MediaRefreshEvent event) {
        // Guarded by isshow so a close event with no preview open touches neither views nor
        // fragments.
        if (isshow) {
            isshow = false;
            mPreviewImg.setVisibility(View.GONE);
            mRlDetalis.setVisibility(View.GONE);
            updatePreviewFragments(false);
        }
    }

    @Subscribe
    public void mediaNotify(MediaNotifyEvent mediaNotifyEvent) {
        // Media changes go only to the root grid, not to an open folder fragment.
        selectMediaFragment.onMediaNotify(mediaNotifyEvent.getData());
    }

    /**
     * Only fragments whose user-visible hint is set receive the flag, which is true when a preview
     * opens and false when it closes. The null checks cover child fragments not yet created and
     * the folder fragment before any folder was opened.
     */
    private void updatePreviewFragments(boolean hiddenPreview) {
        PhotoFragment photoFragment = selectMediaFragment.getPhotoFragment();
        VideoFragment videoFragment = selectMediaFragment.getVideoFragment();

        if (photoFragment != null) {
            if (photoFragment.getUserVisibleHint()) {
                photoFragment.setFrozen(hiddenPreview);
            }
        }

        if (videoFragment != null) {
            if (videoFragment.getUserVisibleHint()) {
                videoFragment.setRecyclerFrozen(hiddenPreview);
            }
        }

        if (selectMediaFromDirFragment != null) {
            if (selectMediaFromDirFragment.getUserVisibleHint()) {
                selectMediaFromDirFragment.setRecyclerFrozen(hiddenPreview);
            }
        }
    }


    @Override
    public void onBackPressed() {
        // While a preview is open, a back press only closes it and leaves fragments and title
        // alone.
        if (isshow) {
            mPreviewImg.setVisibility(View.GONE);
            mRlDetalis.setVisibility(View.GONE);
            updatePreviewFragments(false);
            isshow = false;
            return;
        }
        mCustomToolbarLayout.setTitle(getResources().getString(R.string.select_clip));
        // A count of 1 means only the grid entry "0" is left, so the activity finishes. With a
        // folder open (count 2), super pops entry "1" and the grid reappears.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            BusEvent.getInstance().register(this);
            // The receiver is created once and reused. It is registered on every resume and
            // unregistered in onPause, keeping the two calls paired. RECEIVER_NOT_EXPORTED keeps
            // out broadcasts from other apps; below API 33 the app's signature permission does.
            if (this.actionReceiver == null) {
                this.actionReceiver = new SelectActionReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SELECT_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(this.actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(this.actionReceiver, intentFilter,
                        getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume registrations. The receiver object itself is kept for the next
        // resume.
        BusEvent.getInstance().unregister(this);
        if (this.actionReceiver != null) {
            unregisterReceiver(this.actionReceiver);
        }

    }

    private MediaItem previewMedia = new MediaItem();
    private File cameraFile;
    private Uri outputUri;

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Code 14 is the crop result from startCrop. The activity finishes whatever the result, so
        // cancelling the crop closes the picker without setting a path.
        if(requestCode==14){
            if(resultCode ==RESULT_OK){
                String createdPath = data.getStringExtra("CROP_PATH");
                setResultPath(createdPath);
            }
            finish();
        }else if(requestCode==100){
            MyApplication.getInstance().setCameraOpened(false);
            if(resultCode ==RESULT_OK){
                if(cameraFile!=null){
                    startCrop(cameraFile.getAbsolutePath());
                }
            }
        }
    }
    /**
     * Both the camera and gallery paths end here. The crop result comes back as request code 14,
     * with the new path under "CROP_PATH".
     */
    private void startCrop(String path){
        Intent cropIntent = new Intent(this, CropActivity.class);
        cropIntent.putExtra("CROP_PATH", path);
        cropIntent.putExtra("stickegallery",true);
        startActivityForResult(cropIntent, 14);
    }
    /**
     * Only sets the result; callers decide when to finish.
     */
    private void setResultPath(String path){
        Intent intent =new Intent();
        intent.putExtra("sticker_photo_path",path);
        setResult(RESULT_OK,intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (2 == requestCode) {
            // Granted means a non-empty result whose first entry is 0
            // (PackageManager.PERMISSION_GRANTED). Only the first permission is checked.
            boolean permissionsGranted = !CollectionUtils.isEmpty(grantResults) && grantResults[0] == 0;
            if (permissionsGranted) {
                openCamera();
            } else {
                showPermissionRationale();
            }
        }
    }
    /**
     * Shown after a denial. It asks again through the settings dialog, using its own request
     * code 3000.
     */
    private void showPermissionRationale() {
        SimpleDialog.SimpleDialogParams params = DialogStyleUtil.applyDialogStyle(this);
        params.message = getString(R.string.camera_permission_ask_again);
        SettingsDialog.Builder builder = new SettingsDialog.Builder(this);
        builder.setDialogStyle(params);
        builder.setRequestCode(3000);
        builder.build().show();
    }
    class SelectActionReceiver extends BroadcastReceiver {
        public SelectActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Expects the gallery MediaItem the media fragments put under "mediaitem". The file is
            // checked on disk first, and a missing file only shows a toast and keeps the picker
            // open.
            if (intent.getAction().equals("SELECT_ACTION")) {
                MediaItem item = (MediaItem) intent.getSerializableExtra("mediaitem");
                String str = item.path;
                File file = new File(str);
                if (file.exists()) {
                    // GIFs are returned as they are, other images go through cropping first
                    if ((item.path.toLowerCase().endsWith(".gif"))) {
                        setResultPath(item.path);
                        finish();
                    } else {
                        startCrop(item.path);
                    }
                    return;
                }
                ToastUtils.showText(getApplicationContext(), getResources().getString(R.string.file_not_exist));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A tap that no child view consumed closes the preview, so touching outside it dismisses
        // it.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (isshow) {
                isshow = false;
                mPreviewImg.setVisibility(View.GONE);
                mRlDetalis.setVisibility(View.GONE);
                updatePreviewFragments(false);
            }

        }
        return super.onTouchEvent(event);
    }
}
