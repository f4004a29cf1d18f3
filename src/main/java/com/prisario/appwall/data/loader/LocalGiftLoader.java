/*
 * Reads from GiftDBManager the gift list for the version last stored in preferences, and returns
 * null when no version is stored. In the code here that version is written by NetGiftLoader only
 * after it saves a fetched list.
 */
package com.prisario.appwall.data.loader;

import android.content.Context;
import android.text.TextUtils;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.database.GiftDBManager;

import java.util.List;

public class LocalGiftLoader implements GiftSource {

	public List<GiftEntity> load(Context context, AppWallConfig config, boolean showProgress) {
		String version = AppWallPrefsHelper.getVersion();
		if (!TextUtils.isEmpty(version)) {
			return GiftDBManager.getInstance().loadGiftsByVersion(context, version);
		} else {
			return null;
		}
	}

}
