/*
 * Gives every screen a shared startup sequence. onCreate inflates the subclass layout, sets the
 * status bar, checks that the shared media repository still holds data, binds views, and then
 * passes the launch intent and the saved state to the subclass hooks, in that order. The layout,
 * bind, intent and data steps run again when the configuration reports a locale that differs from
 * the stored language. One lazily created loading dialog is shared by the show and hide helpers
 * and is dismissed in onDestroy. Each activity registers with the application's activity list on
 * create and unregisters on destroy, and permission results are forwarded to EasyPermissions.
 */
package com.prisario.videoeditor.base;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.event.bus.BusEvent;

import butterknife.ButterKnife;

import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.app.library.StatusBarUtil;
import com.prisario.videoeditor.utils.LocaleUtil;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.ToastUtil;
import com.prisario.videoeditor.view.LoadingDialog;
import com.lb.library.permission.EasyPermissions;
import com.media.moviestudio.R;

import java.util.List;
import java.util.Locale;

public abstract class BaseActivity
        extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks {

    static {
        // This runs in a static block, so it takes effect when the class loads, before any
        // subclass inflates a layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Public so callers can pass it to permission checks; this class never requests it itself.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public void openActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    /**
     * Created on the first show call and reused afterwards, so it is null until then.
     */
    public LoadingDialog progressDialog;

    /**
     * Calling finish() after startActivity removes this screen from the back stack, so Back from
     * the new screen skips it.
     */
    protected void startActivityAndFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * Called last in onCreate with the saved state, and again with null after a language rebuild,
     * so implementations must accept a null bundle.
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * Inflated in onCreate and again when the language changes.
     */
    protected abstract int getLayoutId();

    /**
     * Receives getIntent() after views are bound and before initData, both on create and on a
     * language rebuild. Screens that read no extras leave it empty.
     */
    protected void handleIntent(Intent intent) {
    }

    /**
     * A subclass returns true to be registered on the event bus from onCreate to onDestroy.
     */
    protected boolean useEventBus() {
        return false;
    }

    public void initStatusBar() {
        StatusBarUtil.setStatusBarTransparent(this, false);
    }

    public void showLoading(String msg) {
        // A finishing or destroyed activity has no usable window for a dialog, so nothing is
        // shown; isDestroyed exists only from API 17, hence the version guard.
        if (this.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog was ever created.
     */
    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void hideSoftInput(View view) {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps a keyboard visible if the user forced it open.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showLoadingOnUiThread(final String msg) {
        if (this.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }

        // On the main thread the dialog updates immediately; from a worker thread the update is
        // posted to the UI thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Unlike showLoading, this also replaces a dialog that reports itself invalid, so an
            // unusable dialog is never shown again.
            if (progressDialog == null || progressDialog.isInvalid()) {
                progressDialog = new LoadingDialog(this);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        } else {
            // The field is read when the Runnable runs, not when it is posted, so the dialog shown
            // is whichever one is current at that moment.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null || progressDialog.isInvalid()) {
                        progressDialog = new LoadingDialog(BaseActivity.this);
                    }
                    progressDialog.setMessage(msg);
                    progressDialog.show();
                }
            });
        }
    }

    /**
     * Empty by default; subclasses override these to react to results that EasyPermissions
     * delivers through onRequestPermissionsResult.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.info("test", "base-onConfigurationChanged...");
        super.onConfigurationChanged(newConfig);
        //语言发生改变...
        Locale locale = LocaleUtil.getLocaleByKey(SharedPreferencesUtil.getString("language", "language_en"));
        if (!newConfig.locale.equals(locale)) {
            // Stores the new system locale as the app language and rebuilds the views. This
            // callback arrives only when the activity is kept rather than recreated, so without
            // the rebuild the old strings would stay. The rebuild skips the status bar setup and
            // the media check.
            LocaleUtil.toggleLanguage(this, LocaleUtil.getLanguageKey(newConfig.locale));
            setContentView(getLayoutId());
            ButterKnife.bind(this);
            handleIntent(getIntent());
            initData(null);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initStatusBar();
        // If the repository is empty this calls finish(), but onCreate still runs the bind and the
        // subclass hooks, so initData must tolerate empty data.
        ensureMediaData();
        ButterKnife.bind(this);
        handleIntent(getIntent());
        initData(savedInstanceState);
        if (useEventBus()) {
            BusEvent.getInstance().register(this);
        }

        // Pairs with removeActivity in onDestroy so that exitApp can reach every live screen.
        MyApplication instance = ((MyApplication) getApplication());
        instance.addActivity(this);

        LogUtils.info("BaseActivity", "oncreate...");
    }

    protected void ensureMediaData() {
        if (MediaDataRepository.getInstance().getDataOperate().isEmpty()) {
            ToastUtil.showToast(this, this.getString(R.string.data_invalid));
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing MainActivity and closes the
            // screens above it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that may still be showing, so it does not outlive the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        MyApplication instance = ((MyApplication) getApplication());
        instance.removeActivity(this);
        if (useEventBus()) {
            BusEvent.getInstance().unregister(this);
        }
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions uses this forwarded result to call this activity's onPermissionsGranted
        // or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.info("test", "onResume...");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
