/*
 * Mixed helpers for language switching, free-space checks, tap throttling and an installed-package
 * test. Languages are stored under the "language" preference as one of three keys that map to
 * locales; switchLanguage applies a key by building a configuration context on API 24 and later,
 * or by updating the existing resources before that, and saves the key. isFastClick and
 * isFastClickSlow share one last-tap timestamp, so a call to either moves the reference point for
 * both. applyLanguage works apart from the keys, choosing between English and the system locale.
 */
package com.prisario.videoeditor.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.prisario.mediasdk.common.utils.EmptyUtils;

import java.util.Locale;

public class LocaleUtil {
  /**
   * Window in milliseconds for isFastClick; secondIntervalMs is the shorter window for
   * isFastClickSlow.
   */
  private static int firstIntervalMs = 1000;
  private static int secondIntervalMs = 500;
  /**
   * Shared by both click checks; it starts at 0, so the first check returns false.
   */
  private static long lastClickTime;

  public static long getStorageSpaceAfterReserve() {
    // Measures the external storage root.
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize = statFs.getBlockSize();
    long blocks = statFs.getAvailableBlocks();
    // Subtracts a 50 MiB reserve (52,428,800 bytes), so the result is negative when less is free:
    // 10,000 blocks of 4,096 bytes is 40,960,000 bytes, giving -11,468,800.
    return blocks * blockSize - 1024 * 1024 * 50;
  }

  public static String getLanguageKey(Locale locale) {
    // Needs an exact match: only zh_CN and zh_TW map to Chinese keys; a bare zh or any other
    // locale gives "language_en".
    return Locale.SIMPLIFIED_CHINESE.equals(locale)
        ? "language_zh"
        : (Locale.TRADITIONAL_CHINESE.equals(locale) ? "language_zh_rhk" : "language_en");
  }

  public static Locale getLocaleByKey(String key) {
    // Empty or null keys give null; any unknown key falls into the same branch as "language_en"
    // and gives Locale.UK.
    if (EmptyUtils.isEmpty(key)) {
      return null;
    } else {
      switch (key) {
        case "language_en":
        default:
          return Locale.UK;
        case "language_zh":
          return Locale.SIMPLIFIED_CHINESE;
        case "language_zh_rhk":
          return Locale.TRADITIONAL_CHINESE;
      }
    }
  }

  /**
   * Only called from switchLanguage below API 24, so there the else branch runs; an unknown key
   * keeps the current default locale.
   */
  private static void applyLocale(Context context, String key) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    Locale locale;
    // A null key throws NullPointerException when switched on.
    switch (key) {
      case "language_en":
        locale = Locale.ENGLISH;
        break;
      case "language_zh":
        locale = Locale.SIMPLIFIED_CHINESE;
        break;
      case "language_zh_rhk":
        locale = Locale.TRADITIONAL_CHINESE;
        break;
      default:
        locale = Locale.getDefault();
        break;
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      configuration.setLocale(locale);
    } else {
      configuration.locale = locale;
      // updateConfiguration changes the given resources in place, so the passed context shows the
      // new locale without being replaced.
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
  }

  public static long getStorageSpaceAfterSmallReserve() {
    StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
    long blockSize = statFs.getBlockSize();
    long blocks = statFs.getAvailableBlocks();
    return blocks * blockSize - 1024 * 1024 * 10;
  }

  /**
   * Resources read through the returned context use the chosen locale, so callers must use the
   * result; an unknown key keeps the default locale.
   */
  @TargetApi(24)
  private static Context createLocaleContext(Context context, String key) {
    Resources resources = context.getResources();
    Configuration configuration = resources.getConfiguration();
    Locale locale;
    switch (key) {
      case "language_en":
        locale = Locale.ENGLISH;
        break;
      case "language_zh":
        locale = Locale.SIMPLIFIED_CHINESE;
        break;
      case "language_zh_rhk":
        locale = Locale.TRADITIONAL_CHINESE;
        break;
      default:
        locale = Locale.getDefault();
        break;
    }

    configuration.setLocale(locale);
    return context.createConfigurationContext(configuration);
  }

  public static boolean isFastClick() {

    boolean flag = false;
    long lastClick = System.currentTimeMillis();
    // Inclusive: taps exactly 1,000 ms apart still count as fast.
    if ((lastClick - lastClickTime) <= firstIntervalMs) {
      flag = true;
    }
    // Updated even for a fast tap, so taps every 900 ms keep returning true.
    lastClickTime = lastClick;
    return flag;
  }

  public static boolean isPackageInstalled(Context context, String packageName) {
    try {
      // The flag also finds packages removed with their data kept; a package not found lands in
      // the catch as false.
      context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static Context switchLanguage(Context context, String language) {
    String key = language;
    // On API 24 and later a new context is returned; before that the original resources are
    // changed and the same context is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      context = createLocaleContext(context, key);
    } else {
      applyLocale(context, key);
    }
    // Saved on both paths.
    SharedPreferencesUtil.setString("language", key);
    return context;
  }

  public static boolean isFastClickSlow() {
    long lastClick = System.currentTimeMillis();
    boolean flag = false;
    // Same check with a 500 ms window on the shared timestamp: a tap 700 ms after the previous
    // check is fast for isFastClick but not here.
    if (lastClick - lastClickTime <= secondIntervalMs) {
      flag = true;
    }
    lastClickTime = lastClick;
    return flag;
  }

  public static boolean toggleLanguage(Context context, String newLanguage) {
    String oldLanguage =
        SharedPreferencesUtil.getString("language", "language_en");

    // newLanguage must be non-null; matching the stored key returns false without changes.
    if (newLanguage.equals(oldLanguage)) {
      return false;
    }

    // Flips the stored key: anything other than "language_en" becomes "language_en", and
    // "language_en" becomes "language_zh".
    if (oldLanguage == null || TextUtils.isEmpty(oldLanguage) || !oldLanguage.equals("language_en")) {
      SharedPreferencesUtil.setString("language", "language_en");
    } else {
      SharedPreferencesUtil.setString("language", "language_zh");
    }

    // Reads the key back so switchLanguage receives what was just stored.
    switchLanguage(context, SharedPreferencesUtil.getString("language", "language_en"));
    return true;
  }

  /**
   * Shows the activity in English while "force_english" is set, else in the system language,
   * and rebuilds it when that changes the language it shows.
   */
  public static void applyLanguage(Activity activity) {
    Locale locale = SharedPreferencesUtil.getBoolean("force_english", false)
        ? Locale.ENGLISH
        : Resources.getSystem().getConfiguration().locale;
    Resources resources = activity.getResources();
    Configuration configuration = resources.getConfiguration();
    // Acts only when the configuration's locale differs from the wanted one; when they match the
    // call does nothing.
    if (!locale.equals(configuration.locale)) {
      // Also sets the process default locale, which applyLocale and createLocaleContext fall back
      // on for unknown keys.
      Locale.setDefault(locale);
      configuration.setLocale(locale);
      resources.updateConfiguration(configuration, resources.getDisplayMetrics());
      activity.recreate();
    }
  }
}
