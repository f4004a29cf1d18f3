/*
 * Entry screen that blocks media loading until storage permission is granted and, when the helper
 * requires it, the privacy policy is agreed to. It then preloads the device's media and moves on
 * to MainActivity. Request code 2000 links the permission callbacks, the settings dialog shown on
 * denial, and the return from that dialog in onActivityResult. Every successful path ends in
 * loadData, whose MediaLoader reports back through onLoadFinished. That callback copies the
 * results into MediaDataManager and, after the main interstitial, starts MainActivity and finishes
 * this screen.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.media.AdHelper;
import app.media.MediaDataManager;
import app.media.MediaLoader;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.privacy.PrivacyPolicyHelper;
import com.prisario.videoeditor.privacy.PrivacyPolicyListener;
import com.prisario.videoeditor.utils.DialogStyleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.lb.library.permission.EasyPermissions;
import com.lb.library.permission.PermissionRequest;
import com.lb.library.permission.SettingsDialog;
import com.media.moviestudio.R;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements MediaLoader.LoadListener{

	/**
	 * Kept so that onLoadFinished can read the results of the same loader that loadData started.
	 */
	private MediaLoader loadTask;

	private void loadData(){
		loadTask = new MediaLoader(this);
		loadTask.setLoadListener(this);
		loadTask.execute();
		// 清除历史崩溃信息
		MediaDataRepository.getInstance().clearHistoryCrashData();
	}


	@Override
	public void onPermissionsDenied( int requestCode, @NonNull List<String> perms) {
		LogUtils.debug("asda","adada--onPermissionsDenied=="+requestCode);
		// For the storage request, a settings dialog is shown with the same code 2000, so the
		// user's return is handled in onActivityResult below. Other codes go to the base class.
		if (requestCode == 2000){
			SettingsDialog.Builder builder = new SettingsDialog.Builder(this);
			builder.setDialogStyle(DialogStyleUtil.applyDialogStyle(this));
			builder.setRequestCode(2000);
			builder.build().show();
		}else{
			super.onPermissionsDenied(requestCode, perms);
		}
	}

	@Override
	protected void handleIntent(Intent intent) {

	}


	@Override
	protected void initData(Bundle savedInstanceState) {
		// An instance that is not the task root but was opened as the launcher's MAIN entry joins
		// a task that is already running, so it closes instead of starting the flow again.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				finish();
				return ;
			}
		}
		// Without storage access nothing loads yet. Loading resumes from onPermissionsGranted or
		// onActivityResult.
		if (!EasyPermissions.hasPermissions(this, storagePermissions)){
			PermissionRequest.Builder builder = new PermissionRequest.Builder(this,2000,storagePermissions);
			builder.setDialogStyle(DialogStyleUtil.applyDialogStyle(this));
			EasyPermissions.requestPermissions(builder.build());
		} else {
			// 已通过授权
			if (!PrivacyPolicyHelper.isAgreed(this.getApplicationContext())&&PrivacyPolicyHelper.shouldShowPolicy(this)){
				// The policy is shown only when it has not been agreed to and the helper says it
				// should be shown. Refusing closes the screen; agreeing starts loading.
				PrivacyPolicyHelper.showPolicy(this, new PrivacyPolicyListener() {
					@Override
					public void onRefuse() {
						finish();
					}

					@Override
					public void onAgree() {
						loadData();
					}
				});
			}else {
				loadData();
			}
		}
	}

	@Override
	protected void ensureMediaData() {
	}

	@Override
	public void onPermissionsGranted( int requestCode, @NonNull List<String> perms) {
		if (requestCode == 2000){
			// The full storage set is checked again here; if any permission is still missing, the
			// denial path runs with the same code.
			if (EasyPermissions.hasPermissions(this,storagePermissions)){
				// Unlike initData, this path consults only shouldShowPolicy and not isAgreed.
				if(PrivacyPolicyHelper.shouldShowPolicy(this)){
					PrivacyPolicyHelper.showPolicy(this, new PrivacyPolicyListener() {
						@Override
						public void onRefuse() {
							finish();
						}

						@Override
						public void onAgree() {
							loadData();
						}
					});
				}else{
					loadData();
				}
			}else{
				onPermissionsDenied(requestCode, perms);
			}
		}else{
			super.onPermissionsGranted(requestCode, perms);
		}
	}

	@Override
	public void onLoadStarted() {
	}

	@Override
	public void onLoadFinished() {
		LogUtils.debug("onFinishLoad", "onFinishLoad");
		// Every loader result is handed to the MediaDataManager singleton before this screen
		// leaves, so the data is in place by the time MainActivity starts.
		MediaDataManager.getInstance().setMediaSets(loadTask.getAlbums());
		MediaDataManager.getInstance().checkMediaItems(loadTask.getImageItems());
		MediaDataManager.getInstance().validateMediaItems(loadTask.getVideoItems());
		MediaDataManager.getInstance().setFolderPaths(loadTask.getImageDates());
		MediaDataManager.getInstance().setFilePaths(loadTask.getVideoDates());
		MediaDataManager.getInstance().setItemsByPath(loadTask.getImageDateMap());
		MediaDataManager.getInstance().setItemsByName(loadTask.getVideoDateMap());
		MediaDataManager.getInstance().setMusicItems(loadTask.getAudioItems());
		// MainActivity is started only from this callback, after the interstitial step completes.
		AdHelper.showMainInterstitial(this, new Runnable() {
			@Override
			public void run() {
				startActivityAndFinish(MainActivity.class);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_welcome_layout;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Return from the settings dialog: if storage access is now granted, loading starts;
		// otherwise the screen closes.
		if (requestCode == 2000){
			if (EasyPermissions.hasPermissions(this,storagePermissions)){
				loadData();
				LogUtils.info("test","loadData..6.");
			}else {
				finish();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Getting the analytics instance here initialises it when the app starts.
		FirebaseAnalytics.getInstance(this);
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
}
