/*
 * Maps a gift to a single-column update of the "gift" table. fillValues puts the gift's rate count
 * into r_count, and the where clause and its argument select the row whose package column equals
 * the gift's package name.
 */
package com.prisario.appwall.database;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.app.library.TableMapper;

public class GiftRateCountWriter implements TableMapper<GiftEntity> {
    @Override
    public String getTableName() {
        return "gift";
    }

    @Override
    public void fillValues(ContentValues values, GiftEntity gift) {
        values.put("r_count", gift.getRateCount());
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
