/*
 * Mutable, serializable record for one media file, with public fields for display text, path,
 * size, dates, dimensions, duration and a kind code. Equality and hashing use title and path only,
 * so items from separate queries match when both agree. clone gives a field-by-field copy.
 */
package com.prisario.videoeditor.entity;

import java.io.Serializable;

public class MediaItem implements Serializable, Cloneable {

	public int id;
	// 显示字符串
	public String title;
	public String subscribeText;
	public String path;
	public int textType;
	/**
	 * Start as empty strings, not null, so they can be concatenated or measured before being set.
	 */
	public String mainText = "";
	public String extraText = "";
	public int width;
	public int height;
	public int order;
	public long duration;
	public String size;
	public String mimeType;
	public int bucket_id;
	// 1-图片 2-视频 3-音频
	public int type;
	public int isMusic;
	public long dateTaken;
	public long date_add;
	public long date_modify;
	public int rotation;
	public boolean isSelected = false;
	public boolean isEdit = false;
	public long tempDuration;
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_MUSIC = 3;

	/**
	 * Equality uses only title and path, with two nulls counted as equal; id, type and the other
	 * fields are ignored. hashCode uses the same two fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match, so a subclass instance is never equal to a MediaItem.
		if (MediaItem.class != obj.getClass()) {
			return false;
		}
		MediaItem other = (MediaItem) obj;
		if (this.title == null) {
			if (other.title != null) {
				return false;
			}
		} else if (!this.title.equals(other.title)) {
			return false;
		}
		if (this.path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!this.path.equals(other.path)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// With title and path both null the result is 0; with only a title, it is title.hashCode()
		// * 31.
		int result = this.title == null ? 0 : this.title.hashCode();
		return 31 * result + (this.path == null ? 0 : this.path.hashCode());
	}

	@Override
	public String toString() {
		return "MediaItem{" +
				"id=" + id +
				", title='" + title + '\'' +
				", subscribeText='" + subscribeText + '\'' +
				", path='" + path + '\'' +
				", textType=" + textType +
				", mainText='" + mainText + '\'' +
				", extraText='" + extraText + '\'' +
				", width=" + width +
				", height=" + height +
				", order=" + order +
				", duration=" + duration +
				", size='" + size + '\'' +
				", mimeType='" + mimeType + '\'' +
				", bucket_id=" + bucket_id +
				", type=" + type +
				", isMusic=" + isMusic +
				", dateTaken=" + dateTaken +
				", date_add=" + date_add +
				", date_modify=" + date_modify +
				", rotation=" + rotation +
				", isSelected=" + isSelected +
				", tempDuration=" + tempDuration +
				'}';
	}

	public Object clone(){
		MediaItem mediaItem = null;
		try {
			// Object.clone copies each field as it is, so the copy and the original share the same
			// String objects.
			mediaItem = (MediaItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return mediaItem;
	}
}
