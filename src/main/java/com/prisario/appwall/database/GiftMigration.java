/*
 * Moves the app wall data that an older build kept in the "music_preference" store into the gift
 * database and a new preference store. migrate first reads the legacy settings. migrateGiftList
 * then parses the stored gift JSON, merges the per-package counters and the click and update
 * lists, and saves the result through GiftDBManager. clearLegacyPreferences then deletes the old
 * keys, and the settings are written to AppWallPrefsHelper's preferences. This order matters,
 * because both earlier steps read keys that the cleanup deletes. Any Exception or Error is
 * swallowed, and its stack trace is printed only when Logger.debug is set.
 */
package com.prisario.appwall.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallSetting;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.data.loader.AppWallPrefsHelper;
import com.prisario.appwall.util.GiftListParser;
import com.app.library.CollectionUtil;
import com.app.library.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 处理从老版本AppWall的数据迁移到新版
 *
 */
@SuppressLint("ApplySharedPref")
public class GiftMigration {

    /**
     * 从老版本迁移数据，如果已经迁移过不再执行迁移操作
     */
    public static void migrate(Context context, AppWallConfig appWallConfig) {
        // A null context or a finished migration ends the call before anything is read or written.
        if (context == null || !AppWallPrefsHelper.needMigration()) {// 已经迁移过，不需要再处理
            return;
        }
        try {
            SharedPreferences musicPreference = context.getSharedPreferences("music_preference", Context.MODE_PRIVATE);
            // 基于判断基本的Gift数据是否存在，不存在就不需要再迁移了
            String backupData = musicPreference.getString("preference_appwall_data", null);
            // When there is no stored gift JSON, nothing is written, not even the migration flag,
            // so the same check runs again on later calls.
            if (null != backupData) {
                AppWallSetting appWallSettings = new AppWallSetting();
                final String version = musicPreference.getString("preference_gift_version", "");
                // Missing interval keys fall back to the defaults of a fresh AppWallSetting, so
                // the new store always receives an interval value.
                long interval = musicPreference.getLong("preference_update_interval", appWallSettings.getUpdateInterval());
                long subInterval = musicPreference.getLong("preference_update_subinterval", appWallSettings.getUpdateSubInterval());
                String lastUrl = musicPreference.getString("preference_last_succeed_url", null);
                long lastTime = musicPreference.getLong("preference_last_appwall_update", 0);

                // 1.将Gift数据迁移到新的数据库表
                migrateGiftList(appWallConfig, musicPreference, backupData, version);

                // 2.清除在 music_preference 中相关Key/Value
                clearLegacyPreferences(musicPreference);

                // 3.写入新的Preference,变更版本号等
                SharedPreferences newPreference = AppWallPrefsHelper.getPreferences();
                // commit() writes synchronously on the calling thread, and the ApplySharedPref
                // lint warning is suppressed on the class for this. The "migration" flag is set
                // false in the same write as the carried-over values.
                newPreference.edit().putLong("interval", interval).putLong("subInterval", subInterval)
                        .putString("lastUrl", lastUrl).putLong("lastTime", lastTime).putString("version", version)
                        .putBoolean("migration", false).commit();
            }

        } catch (Exception e) {
            if (Logger.debug)
                e.printStackTrace();
        } catch (Error e) {
            // Error is caught as well as Exception, so an Error raised during migration also ends
            // here without propagating.
            if (Logger.debug)
                e.printStackTrace();
        }
    }

    private static void clearLegacyPreferences(SharedPreferences legacyPreferences) {
        // getAll returns every key in the legacy store, including ones unrelated to the app wall,
        // and an empty store means there is nothing to remove.
        Map allKeysValues = legacyPreferences.getAll();
        if (null == allKeysValues || allKeysValues.isEmpty()) {
            return;
        }
        List<String> removedKeys = new ArrayList<>();
        Set allKeys = allKeysValues.keySet();
        // 只需要移除 "AppWall"前缀相关的Key/Value
        collectKeysWithPrefix(removedKeys, allKeys, "preference_gift_version");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_update_interval");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_update_subinterval");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_appwall_data");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_last_appwall_update");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_clicked_packagenames");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_update_packagenames");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_image_base_url");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_last_succeed_url");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_rate_show_");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_display_count_");
        collectKeysWithPrefix(removedKeys, allKeys, "preference_list_show_");
        // All removals go through one editor and one commit, which is skipped when no key matched.
        if (!removedKeys.isEmpty()) {
            SharedPreferences.Editor editor = legacyPreferences.edit();
            for (String key : removedKeys) {
                editor.remove(key);
            }
            editor.commit();
        }
    }

    private static void migrateGiftList(AppWallConfig wallConfig, SharedPreferences musicPreference,
            String backupDataJSON, String version) {
        try {
            // The image base URL falls back to the config's picture root when the legacy store has
            // none. A null result from the parser skips the whole gift step but still reaches the
            // debug log.
            List<GiftEntity> giftEntities = GiftListParser.parseGifts(backupDataJSON,
                    musicPreference.getString("preference_image_base_url", wallConfig.getPicRoot()),
                    wallConfig.getStyles(), version);
            if (null != giftEntities) {
                // 读取点击和升级的包名
                List<String> clickedPackages = readClickedPackages(musicPreference);
                List<String> updatePackages = readUpdatePackages(musicPreference);

                // 逐个Gift读取评分展示次数/展示次数/列表展示次数
                for (GiftEntity giftEntity : giftEntities) {
                    // Each counter is read with its key prefix plus the package name, and defaults
                    // to 0 when the key is absent.
                    giftEntity.setRateCount(musicPreference.getInt("preference_rate_show_" + giftEntity.getPackageName(), 0));

                    giftEntity.setDisplayCount(musicPreference.getInt("preference_display_count_" + giftEntity.getPackageName(), 0));
                    giftEntity.setListCount(musicPreference.getInt("preference_list_show_" + giftEntity.getPackageName(), 0));

                    // 状态变更的Gift将从列表中移除,便于后面统一更新
                    int index = clickedPackages.indexOf(giftEntity.getPackageName());
                    if (index >= 0) {
                        giftEntity.setClicked(true);
                        clickedPackages.remove(index);
                    }

                    index = updatePackages.indexOf(giftEntity.getPackageName());
                    if (index >= 0) {
                        giftEntity.setSubmitted(true);
                        updatePackages.remove(index);
                    }
                }
                // 将Gift数据插入数据库
                GiftDBManager.getInstance().saveGifts(giftEntities, true);
                // 更新已点击和已提交的Gift状态
                GiftDBManager.getInstance().markClickedAndSubmitted(clickedPackages, updatePackages);
            }
            if (Logger.debug) {
                Log.e("GiftMigration", "migrateGiftList giftEntities:" + CollectionUtil.size(giftEntities));
            }
        } catch (Exception e) {
            if (Logger.debug)
                e.printStackTrace();
        }
    }

    /**
     * Keys are collected rather than removed here, so the set from getAll is not changed while it
     * is being iterated. Null keys are skipped.
     */
    private static void collectKeysWithPrefix(List<String> removedKeys, Set<String> allKeys, String startWith) {
        for (String key : allKeys) {
            if (null != key && key.startsWith(startWith)) {
                removedKeys.add(key);
            }
        }
    }

    /**
     * Splits the stored string on "&" and drops empty pieces, so "a&&b&" gives [a, b] and an empty
     * string gives an empty list. A missing key also gives an empty list; the list is mutable
     * because migrateGiftList removes from it.
     */
    private static List<String> readClickedPackages(SharedPreferences musicPreference) {
        List<String> clickedPackages = new ArrayList<String>();
        // 点击列表
        String clickString = musicPreference.getString("preference_clicked_packagenames", null);
        if (clickString != null) {
            String[] values = clickString.split("&");
            for (String v : values) {
                if (!TextUtils.isEmpty(v)) {
                    clickedPackages.add(v);
                }
            }
        }
        return clickedPackages;
    }

    /**
     * Uses the same parsing as readClickedPackages, applied to the update-list key.
     */
    private static List<String> readUpdatePackages(SharedPreferences musicPreference) {
        List<String> updatePackages = new ArrayList<String>();
        // 升级列表
        String updateString = musicPreference.getString("preference_update_packagenames", null);
        if (updateString != null) {
            String[] values = updateString.split("&");
            for (String v : values) {
                if (!TextUtils.isEmpty(v))
                    updatePackages.add(v);
            }
        }
        return updatePackages;
    }
}
