/*
 * Holds the metadata of one media item and lets it cross Android component boundaries as a
 * Parcelable. A Parcel is turned back into an instance through CREATOR and the protected
 * constructor, which read fields in exactly the order writeToParcel writes them. Identity rests on
 * equals: it prefers the id and falls back to the data path when either id is zero. hasUpdate
 * compares two records of the same item, and copy yields a separate instance carrying all twelve
 * fields.
 */
package com.prisario.videoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageEntity implements Parcelable {
    private int bucketId;
    private String bucketName;
    private String data;
    private long dateTaken;
    private long duration;
    private int height;
    private long id;
    private long lastModify;
    private int mediaType;
    private int orientation;
    private long size;
    private int width;

    public ImageEntity() {
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the requested length.
     */
    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel source) {
            return new ImageEntity(source);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };


    /**
     * Must read fields in the same order and with the same types as writeToParcel writes them,
     * because a mismatch shifts every later field, so any new field needs a matching position in
     * both methods.
     */
    protected ImageEntity(Parcel in) {
        this.id = in.readLong();
        this.data = in.readString();
        this.size = in.readLong();
        this.dateTaken = in.readLong();
        this.lastModify = in.readLong();
        this.mediaType = in.readInt();
        this.bucketId = in.readInt();
        this.bucketName = in.readString();
        this.orientation = in.readInt();
        this.width = in.readInt();
        this.height = in.readInt();
        this.duration = in.readLong();
    }

    public int getBucketId() {
        return this.bucketId;
    }

    public String getBucketName() {
        return this.bucketName;
    }

    public String getData() {
        return this.data;
    }

    public long getDateTaken() {
        return this.dateTaken;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getHeight() {
        return this.height;
    }

    public long getId() {
        return this.id;
    }

    public long getLastModify() {
        return this.lastModify;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public long getSize() {
        return this.size;
    }

    public int getWidth() {
        return this.width;
    }

    public void setBucketId(int bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDateTaken(long dateTaken) {
        this.dateTaken = dateTaken;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLastModify(long lastModify) {
        this.lastModify = lastModify;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * True only when mediaType is exactly 1; any other value, including the default 0 of a new
     * instance, counts as not an image.
     */
    public boolean isImage() {
        return this.mediaType == 1;
    }

    /**
     * Equality matches either by id or by exact data path, and such matches can link any two
     * entities, so the hash is a constant to stay consistent with equals.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ImageEntity.class != o.getClass()) {
            return false;
        }
        ImageEntity entity = (ImageEntity) o;
        // An id of 0 on either side, as in a fresh instance, is treated as unknown, so the
        // comparison falls back to the data path: id 0 with data "/a.mp4" equals id 7 with data
        // "/a.mp4", and two null paths are equal.
        if (this.id == 0 || entity.id == 0) {
            if (this.data != null) {
                return this.data.equals(entity.data);
            }
            return entity.data == null;
        } else if (this.id == entity.id) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports true when other has a newer lastModify or a different duration; other must not be
     * null. Example: lastModify 100 against 200 is true, while 200 against 200 with durations 3000
     * and 3000 is false. A newer lastModify on this side alone does not count.
     */
    public boolean hasUpdate(ImageEntity other) {
        if (getLastModify() < other.getLastModify()) {
            return true;
        }
        return getDuration() != other.getDuration();
    }

    /**
     * Builds a new instance field by field through the setters; the two strings are shared, which
     * is harmless since strings are immutable, and the result equals the source.
     */
    public ImageEntity copy() {
        ImageEntity entity = new ImageEntity();
        entity.setId(getId());
        entity.setData(getData());
        entity.setSize(getSize());
        entity.setDateTaken(getDateTaken());
        entity.setLastModify(getLastModify());
        entity.setMediaType(getMediaType());
        entity.setBucketId(getBucketId());
        entity.setBucketName(getBucketName());
        entity.setOrientation(getOrientation());
        entity.setWidth(getWidth());
        entity.setHeight(getHeight());
        entity.setDuration(getDuration());
        return entity;
    }

    /**
     * Zero because the parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.data);
        dest.writeLong(this.size);
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.lastModify);
        dest.writeInt(this.mediaType);
        dest.writeInt(this.bucketId);
        dest.writeString(this.bucketName);
        dest.writeInt(this.orientation);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.duration);
    }
}
