/*
 * Shows the privacy-policy screen through PrivacyPolicyActivity and passes its params to it
 * through TempStore rather than the intent. When the "force_english" preference is set, it
 * switches the default locale and resource configuration to English before the superclass's
 * onCreate runs. Create, resume, destroy and configuration-change events are also forwarded to
 * ActivityLifecycleHelper.
 */
package com.prisario.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;

import lib.core.lifecycle.ActivityLifecycleHelper;

import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.privacy.PrivacyPolicyParams;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.app.library.TempStore;

import java.util.Locale;

public class PrivacyActivity extends PrivacyPolicyActivity {
    public static void launch(Context context, PrivacyPolicyParams privacyPolicyParams) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        // The params are handed over through a shared holder instead of the intent extras
        TempStore.put("PrivacyPolicyParams", privacyPolicyParams);
        context.startActivity(intent);
    }

    private void applyForcedEnglish() {
        // An unset preference reads as false, so the locale is left alone.
        if (SharedPreferencesUtil.getBoolean("force_english", false)) {
            // This compares references, so a Locale equal to English but not the same instance
            // still triggers the update.
            if (Locale.getDefault() != Locale.ENGLISH) {
                Locale.setDefault(new Locale("en"));
                Configuration config = getResources().getConfiguration();
                config.locale = Locale.ENGLISH;
                getResources().updateConfiguration(config, null);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ActivityLifecycleHelper.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityLifecycleHelper.onCreate(this, savedInstanceState);
        // This runs before super.onCreate so the superclass starts with English resources.
        applyForcedEnglish();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityLifecycleHelper.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ActivityLifecycleHelper.onResume(this);
        super.onResume();
    }
}
