/*
 * Carries one gift between the parser, the database, the lists and other screens. The parser fills
 * the list fields, load sets the install and cache flags, and setAppInfo attaches the localized
 * strings that getTitle and getDetails prefer. As a Parcelable it carries only the list fields,
 * the clicked and installed flags and the rate count. The count, submitted and cache fields and
 * the localized strings object stay behind.
 */
package com.prisario.appwall;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.library.ValueUtils;
import com.prisario.appwall.giftinfo.GiftAppInfo;

/**
 * One promoted app of the app wall, as stored in the gift table: its list position, store url,
 * images, click and count columns, plus the install and image-cache state found on load. Title and
 * details come from the gift's strings in the current language when there are any.
 */
public class GiftEntity implements Parcelable {
    /**
     * Position among the gifts kept after the style filter, counted from 0 in list order.
     */
    private int index;
    private String packageName;
    private String title;
    private String details;
    private String iconUrl;
    private String posterUrl;
    private String url;
    /**
     * The gift list version this gift was parsed with.
     */
    private String version;
    /**
     * 2 marks a promoted gift and any value up to 1 a featured one; a type that is not a number is
     * stored as 0.
     */
    private int type;
    private boolean clicked;
    /**
     * Not parcelled, so it reads false on a copy made from a parcel.
     */
    private boolean submitted;
    private boolean installed;
    private int rateCount;
    private int displayCount;
    private int listCount;
    /**
     * Neither cache flag is parcelled; a copy made from a parcel reports no local images.
     */
    private boolean iconCached;
    private boolean posterCached;
    /**
     * When set, its non-null title and details override the stored ones.
     */
    private GiftAppInfo appInfo;

    public GiftEntity() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or every later value
     * shifts.
     */
    protected GiftEntity(Parcel in) {
        index = in.readInt();
        packageName = in.readString();
        title = in.readString();
        details = in.readString();
        iconUrl = in.readString();
        posterUrl = in.readString();
        url = in.readString();
        version = in.readString();
        type = in.readInt();
        clicked = in.readInt() != 0;
        installed = in.readInt() != 0;
        rateCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(packageName);
        // Written through the getters, so the copy read back holds the localized text as its own
        // title and details, with no strings object.
        dest.writeString(getTitle());
        dest.writeString(getDetails());
        dest.writeString(iconUrl);
        dest.writeString(posterUrl);
        dest.writeString(url);
        dest.writeString(version);
        dest.writeInt(type);
        dest.writeInt(clicked ? 1 : 0);
        dest.writeInt(installed ? 1 : 0);
        dest.writeInt(rateCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GiftEntity> CREATOR = new Creator<GiftEntity>() {
        @Override
        public GiftEntity createFromParcel(Parcel in) {
            return new GiftEntity(in);
        }

        @Override
        public GiftEntity[] newArray(int size) {
            return new GiftEntity[size];
        }
    };

    /**
     * Types 0 to 2 are the wall's own gifts; a featured (0, 1) or promoted (2) gift is offered
     * only while it is not installed.
     */
    public boolean isFeatured() {
        // For example, type 1 not installed gives true and the same gift installed gives false;
        // type 3 is neither featured nor promoted.
        return !installed && type <= 1;
    }

    public boolean isPromoted() {
        return !installed && type == 2;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTitle() {
        // Each field falls back on its own, so a strings entry with only a title still shows the
        // stored details.
        return appInfo != null && appInfo.getTitle() != null ? appInfo.getTitle() : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return appInfo != null && appInfo.getDetails() != null ? appInfo.getDetails() : details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getType() {
        return type;
    }

    /**
     * Takes the list's string form; the parser's default type is "0".
     */
    public void setType(String type) {
        this.type = ValueUtils.parseIntWithDefault(type, 0);
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isSubmitted() {
        return submitted;
    }

    public void setSubmitted(boolean submitted) {
        this.submitted = submitted;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int getRateCount() {
        return rateCount;
    }

    public void setRateCount(int rateCount) {
        this.rateCount = rateCount;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }

    /**
     * Reports the icon cache flag set on load.
     */
    public boolean hasLocalIcon() {
        return iconCached;
    }

    public void setIconCached(boolean iconCached) {
        this.iconCached = iconCached;
    }

    public boolean hasLocalPoster() {
        return posterCached;
    }

    public void setPosterCached(boolean posterCached) {
        this.posterCached = posterCached;
    }

    public void setAppInfo(GiftAppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
