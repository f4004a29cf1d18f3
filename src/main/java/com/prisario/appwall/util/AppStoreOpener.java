package com.prisario.appwall.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.media.util.ServerUrl;
import com.app.library.ActivityTracker;
import com.app.library.IOUtil;
import com.app.library.Logger;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.giftinfo.GiftVersion;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * The app wall's helpers around the network, files and the store: fetches its server files, keeps
 * each image under a name made from its url, and opens a gift's store page.
 */
public class AppStoreOpener {
    public static boolean debug = Logger.debug;

    /**
     * Opens a store or web url; a bare package name opens its Play Store page. False when no app
     * can open it.
     */
    public static boolean open(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (!url.contains(":")) {
            url = "https://play.google.com/store/apps/details?id=" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logError("AppStoreOpener", e);
            return false;
        }
    }

    public static void openStorePage(Context context, String url) {
        open(context, url);
    }

    /**
     * The body of a GET request, or null when it fails.
     */
    public static String readUrl(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerUrl.map(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return IOUtil.readStream(connection.getInputStream(), "UTF-8");
        } catch (Exception e) {
            Logger.logError("AppStoreOpener", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static GiftVersion readVersion(String url) {
        String content = readUrl(url);
        return content == null ? null : GiftListParser.parseVersion(content);
    }

    /**
     * The config in the given asset properties file, or defaultConfig when there is none.
     */
    public static AppWallConfig loadConfig(Context context, String assetName, AppWallConfig defaultConfig) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            Properties properties = new Properties();
            properties.load(in);
            return new AppWallConfig(properties);
        } catch (Exception e) {
            return defaultConfig;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Where the image of a url is kept, in the app's cache.
     */
    public static String getImagePath(String url) {
        File dir = new File(ActivityTracker.getInstance().getApplication().getCacheDir(), "appwall");
        return new File(dir, Integer.toHexString(String.valueOf(url).hashCode())).getAbsolutePath();
    }

    /**
     * The gift count shows the gifts not yet clicked or installed.
     */
    public static boolean isCounted(GiftEntity gift) {
        return !gift.isClicked() && !gift.isInstalled();
    }

    public static boolean shouldShowBadge(GiftEntity gift) {
        return !gift.isClicked();
    }
}
