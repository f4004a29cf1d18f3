/*
 * Serializable album entry for one media bucket, holding its name, path, item count, item list,
 * date keys, items grouped by key and a cached thumbnail. Equality and hashing depend on bucketId
 * alone.
 */
package com.prisario.videoeditor.entity;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 媒体文件夹实体类
 *
 */
public class MediaSet implements Serializable {

	public int bucketId;
	public String name;
	/**
	 * Starts at 1, not 0, for a newly built set.
	 */
	public int count = 1;
	public String path;
	private ArrayList<MediaItem> mMediaItems;
	public ArrayList<String> childDates;
	public HashMap<String, ArrayList<MediaItem>> mSpliteList;

	/**
	 * Transient, so it is null after deserialization. The garbage collector may also clear the
	 * referent, so readers must handle both cases.
	 */
	public transient SoftReference<Drawable> mThumbCache;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (MediaSet.class != obj.getClass()) {
			return false;
		}
		MediaSet other = (MediaSet) obj;
		if (this.bucketId != other.bucketId) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// bucketId is the hash code itself, in line with equals comparing nothing else.
		return bucketId;
	}

	public ArrayList<MediaItem> getMediaItems() {
		return mMediaItems;
	}

	public void setMediaItems(ArrayList<MediaItem> mediaItems) {
		this.mMediaItems = mediaItems;
	}

	@Override
	public String toString() {
		return "MediaSet{" +
				"bucketId=" + bucketId +
				", name='" + name + '\'' +
				", count=" + count +
				", path='" + path + '\'' +
				", mMediaItems=" + mMediaItems +
				", childDates=" + childDates +
				", mSpliteList=" + mSpliteList +
				", mThumbCache=" + mThumbCache +
				'}';
	}
}
