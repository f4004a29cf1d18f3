package com.prisario.appwall;

import java.util.Properties;

/**
 * Where a gift list comes from, read from an asset properties file: the list url and its image
 * root, a mirror of both, the gift types kept (styles, comma separated, empty keeps all) and
 * whether the rate dialog may show a gift.
 */
public class AppWallConfig {
    private String url;
    private String backupUrl;
    private String picRoot;
    private String backupPicRoot;
    private final String styles;
    private final boolean rateGiftEnabled;

    public AppWallConfig(Properties properties) {
        url = properties.getProperty("url", "https://cdn.example/appwall/gifts.json");
        backupUrl = properties.getProperty("backupUrl", "https://mirror.example/appwall/gifts.json");
        picRoot = properties.getProperty("picRoot", "https://cdn.example/appwall/");
        backupPicRoot = properties.getProperty("backupPicRoot", "https://mirror.example/appwall/");
        styles = properties.getProperty("styles", "");
        rateGiftEnabled = Boolean.parseBoolean(properties.getProperty("rateGift", "false"));
    }

    public static AppWallConfig createDefault() {
        return new AppWallConfig(new Properties());
    }

    /**
     * Makes the mirror the first choice, with its image root.
     */
    public void swapUrls() {
        String temp = url;
        url = backupUrl;
        backupUrl = temp;
        temp = picRoot;
        picRoot = backupPicRoot;
        backupPicRoot = temp;
    }

    public String getUrl() {
        return url;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getPicRoot() {
        return picRoot;
    }

    public String getBackupPicRoot() {
        return backupPicRoot;
    }

    public String getStyles() {
        return styles;
    }

    public boolean isRateGiftEnabled() {
        return rateGiftEnabled;
    }
}
