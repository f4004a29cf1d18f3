/*
 * Describes how a data type maps to a table: its name, column values, and the where clause
 * selecting its row.
 */
package com.app.library;

import android.content.ContentValues;

public interface TableMapper<T> {
    String getTableName();

    void fillValues(ContentValues values, T data);

    String getWhereClause(T data);

    String[] getWhereArgs(T data);
}
