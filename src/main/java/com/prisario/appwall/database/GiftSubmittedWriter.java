/*
 * Maps a gift to a single-column update of the "gift" table, storing its submitted flag as 1 or 0
 * in the submitted column of the row whose package equals the gift's package name.
 */
package com.prisario.appwall.database;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.app.library.TableMapper;

public class GiftSubmittedWriter implements TableMapper<GiftEntity> {

    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void fillValues(ContentValues values, GiftEntity gift) {
        values.put("submitted", gift.isSubmitted() ? 1 : 0);
    }

    @Override
    public String[] getWhereArgs(GiftEntity gift) {
        return new String[]{gift.getPackageName()};
    }

    @Override
    public String getWhereClause(GiftEntity gift) {
        return "package = ?";
    }
}
