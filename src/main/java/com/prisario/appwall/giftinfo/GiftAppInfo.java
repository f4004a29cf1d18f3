/*
 * Holds text about one app (title, details and language) plus a package name and a unique key.
 * findByPackageName is a linear search that attaches this info to gifts, and equality depends only
 * on the unique key.
 */
package com.prisario.appwall.giftinfo;

import com.app.library.ValueUtils;

import java.util.List;

public class GiftAppInfo {
    private String packageName;
    private String title;
    private String uniqueKey;
    private String details;
    private String language;

    /**
     * Matches the package name. Returns the first hit, or null when there is no match or the
     * inputs are null or empty.
     */
    public static GiftAppInfo findByPackageName(List<GiftAppInfo> giftAppInfos, String packageName) {
        if (null == packageName || null == giftAppInfos || giftAppInfos.isEmpty()) {
            return null;
        }
        GiftAppInfo result = null;
        // The search stops at the first match, so when package names repeat, later entries are
        // never returned.
        for (GiftAppInfo appInfo : giftAppInfos) {
            if (packageName.equals(appInfo.getPackageName())) {
                result = appInfo;
                break;
            }
        }
        return result;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact classes are compared, so an instance of a subclass never equals a plain
        // GiftAppInfo.
        if (o == null || GiftAppInfo.class != o.getClass()) {
            return false;
        }
        GiftAppInfo that = (GiftAppInfo) o;
        // Only uniqueKey decides equality, compared with ValueUtils.isEqual. Two infos with
        // different packages or titles but the same key count as equal.
        return ValueUtils.isEqual(uniqueKey, that.uniqueKey);
    }

}
