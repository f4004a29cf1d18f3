/*
 * Maps a gift to an update of its clicked flag. The boolean is stored as 1 or 0 in the gift row
 * whose package column equals the gift's package name, and the mapper is meant for
 * GiftDBManager.updateGift or updateGifts.
 */
package com.prisario.appwall.database;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.app.library.TableMapper;

public class GiftClickedUpdater implements TableMapper<GiftEntity> {

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void fillValues(ContentValues values, GiftEntity object) {
        values.put("clicked", object.isClicked() ? 1 : 0);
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
