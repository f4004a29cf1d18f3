/*
 * Maps a gift to an update of the d_count column of the gift row with the same package name,
 * writing the entity's display count. It plugs into GiftDBManager.updateGift or updateGifts like
 * the other mappers.
 */
package com.prisario.appwall.database;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.app.library.TableMapper;

public class GiftDownloadCountUpdater implements TableMapper<GiftEntity> {

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void fillValues(ContentValues values, GiftEntity object) {
        values.put("d_count", object.getDisplayCount());
    }

    @Override
    public String[] getWhereArgs(GiftEntity object) {
        return new String[]{object.getPackageName()};
    }

    @Override
    public String getWhereClause(GiftEntity object) {
        return "package = ?";
    }

}
