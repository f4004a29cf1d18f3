/*
 * Settings screen offering rate, share, privacy policy, cache clearing and a forced-English
 * switch. Clicks on the bound views all reach onclick, which dispatches by view id. Cache clearing
 * runs on a worker thread behind a loading dialog and reports back on the UI thread. The English
 * switch is stored in preferences under "force_english", and the icon's selected state mirrors
 * that value.
 */
package com.prisario.videoeditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import com.prisario.videoeditor.utils.LocaleUtil;
import app.media.util.ExecutorHelper;
import com.prisario.appwall.util.AppStoreOpener;

import butterknife.BindView;
import butterknife.OnClick;

import com.prisario.mediasdk.common.utils.CollectionUtils;
import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.BitmapStickerItemInfo;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.localRepository.SqliteDataFetchHelper;
import com.prisario.videoeditor.utils.FileUtils;
import app.media.util.PathConfig;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.app.library.ToastUtils;
import com.media.moviestudio.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_rate)
    LinearLayout llRate;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_privacy)
    LinearLayout llPrivacy;
    @BindView(R.id.ll_clear)
    LinearLayout llClear;
    @BindView(R.id.ll_english)
    LinearLayout llEnglish;
    @BindView(R.id.iv_english)
    AppCompatImageView ivEnglish;

    @Override
    protected int getLayoutId() {
        return R.layout.settings_activity;
    }

    @Override
    protected void ensureMediaData() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(v -> onBackPressed());
        // The icon's selected state is the on-screen copy of the preference; onclick flips it and
        // writes it back.
        ivEnglish.setSelected(SharedPreferencesUtil.getBoolean("force_english", false ));
    }

    @OnClick({R.id.ll_rate, R.id.ll_share, R.id.ll_privacy, R.id.ll_clear, R.id.ll_english, R.id.iv_english})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                this.shareApp();
                return;
            case R.id.ll_rate:
                AppStoreOpener.openStorePage(getApplicationContext(), "https://play.google.com/store/apps/details?id=" + getPackageName());
                return;
            case R.id.ll_clear:
                clearCache();
                return;
            case R.id.ll_privacy:
                this.openPrivacyPolicy();
                return;
            case R.id.ll_english:
            case R.id.iv_english: {
                // The new value is the inverse of the icon's current state. It is saved and the
                // icon updated before the language is applied, so preference and icon agree after
                // each tap.
                boolean forceEnglish = !ivEnglish.isSelected();
                SharedPreferencesUtil.putBoolean("force_english", forceEnglish);
                ivEnglish.setSelected(forceEnglish);
                LocaleUtil.applyLanguage(this);
            }
            default:
        }
    }

    private void clearCache() {
        // Only the UI-thread runnable posted at the end of the worker task dismisses this dialog.
        showLoading("");
        // File deletion and database reads run off the main thread on the shared executor.
        ExecutorHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MediaDataRepository.getInstance().clearHistoryCrashData();
                FileUtils.deleteFile(PathConfig.getTempDir());
                // Doodle files in the doodle folder that no saved project refers to are deleted
                File[] listFiles = new File(PathConfig.doodleDir).listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File file) {
                        // A candidate is a plain file whose name starts with "doodle" and whose
                        // absolute path contains no dot anywhere. For example, .../doodle/doodle12
                        // qualifies while .../doodle/doodle12.png does not. listFiles returns null
                        // when the folder cannot be listed, which the null check below handles.
                        if (!file.getName().startsWith("doodle") || !file.isFile()) {
                            return false;
                        }
                        String path = file.getAbsolutePath();
                        return !path.contains(".");
                    }
                });
                // Each saved project's doodle list is read from preferences under
                // "save_local_bitmap_doodle" plus its project id, giving the paths still in use.
                // With no projects the list stays empty, so every candidate is deleted.
                List<Project> projects = SqliteDataFetchHelper.getProjects();
                List<BitmapStickerItemInfo> saves = new ArrayList<>();
                if (!CollectionUtils.isEmpty(projects)) {
                    for (Project project : projects) {
                        saves.addAll(SharedPreferencesUtil.getList("save_local_bitmap_doodle" + project.getProjectId(), BitmapStickerItemInfo.class));
                    }
                }
                if (listFiles != null) {
                    for (File file : listFiles) {
                        boolean have = false;
                        // Paths match only as exact absolute-path strings, found by a linear scan
                        // for each file.
                        for (BitmapStickerItemInfo bitmapStickerItemInfo : saves) {
                            if (bitmapStickerItemInfo.getPath().equals(file.getAbsolutePath())) {
                                have = true;
                                break;
                            }
                        }
                        if (!have) {
                            FileUtils.deleteFile(file);
                        }
                    }
                }
                // The toast and the dialog dismissal must run on the UI thread, so they are posted
                // back once the work is done.
                SettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showText(SettingsActivity.this, SettingsActivity.this.getString(R.string.clean_success));
                        SettingsActivity.this.hideLoading();
                    }
                });
            }
        });

    }


    private void shareApp() {
        // Shares the store listing as plain text through the system chooser.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "share");

        intent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=media.moviestudio.video.maker");
        startActivity(Intent.createChooser(intent, "Share URL"));
    }

    private void openPrivacyPolicy() {
        // The policy screen receives a file name, a title and an address to load the text from.
        PrivacyPolicyParams params = new PrivacyPolicyParams();
        params.setFileName("AppPrivacy.txt");
        params.setTitle(getString(R.string.privacy_policy_title));
        params.setUrl("https://docs.example/AppPrivacy.txt");
        PrivacyPolicyActivity.start(this, params);
    }

}
