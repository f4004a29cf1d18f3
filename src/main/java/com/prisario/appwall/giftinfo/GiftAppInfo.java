package com.prisario.appwall.giftinfo;

import com.app.library.ValueUtils;

import java.util.List;

public class GiftAppInfo {
    private String packageName;
    private String name;
    private String uniqueKey;
    private String description;

    /**
     * Matches the package name against uniqueKey, not packageName. Returns the first hit, or null
     * when there is no match or the inputs are null or empty.
     */
    public static GiftAppInfo findByPackageName(List<GiftAppInfo> giftAppInfos, String packageName) {
        if (null == packageName || null == giftAppInfos || giftAppInfos.isEmpty()) {
            return null;
        }
        GiftAppInfo result = null;
        for (GiftAppInfo appInfo : giftAppInfos) {
            if (packageName.equals(appInfo.getUniqueKey())) {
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public void setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || GiftAppInfo.class != o.getClass()) {
            return false;
        }
        GiftAppInfo that = (GiftAppInfo) o;
        // Equality uses uniqueKey alone; hashCode is not overridden, so instances don't behave
        // consistently as keys in hash-based collections.
        return ValueUtils.isEqual(uniqueKey, that.uniqueKey);
    }

}
