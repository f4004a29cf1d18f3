/*
 * compatibleUpdate walks the DAO classes in the order given. For each one, DaoConfig reads the
 * table name and current column list from the class, getColumns asks SQLite which columns the
 * stored table has, and the copy uses the names found in both. The optional callback hears about
 * the first failure, or about success once every class has passed.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Upgrades the given tables while keeping their rows: each old table is renamed, the table of the
 * current schema is created by its DAO, the columns both have are copied over and the old table is
 * dropped. A table that did not exist is just created.
 */
public class GreenDaoCompatibleUpdateHelper {

    public interface GreenDaoCompatibleUpdateCallBack {
        void onFinalSuccess();

        void onFailedLog(String message);
    }

    private GreenDaoCompatibleUpdateCallBack callBack;

    public GreenDaoCompatibleUpdateHelper setCallBack(GreenDaoCompatibleUpdateCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @SafeVarargs
    public final void compatibleUpdate(SQLiteDatabase sqLiteDatabase, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            try {
                DaoConfig config = new DaoConfig(db, daoClass);
                String table = "\"" + config.tablename + "\"";
                String temp = "\"" + config.tablename + "_TEMP\"";
                List<String> oldColumns = getColumns(db, config.tablename);
                if (!oldColumns.isEmpty()) {
                    // A temp table left behind by an earlier interrupted run would make the rename
                    // fail, so it is dropped first.
                    db.execSQL("DROP TABLE IF EXISTS " + temp);
                    db.execSQL("ALTER TABLE " + table + " RENAME TO " + temp);
                }
                // createTable is static and is reached by reflection, so each class passed in must
                // declare a public static createTable(Database, boolean), or this line throws.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
                if (!oldColumns.isEmpty()) {
                    StringBuilder columns = new StringBuilder();
                    // Only columns present in both schemas are listed. For example, old columns A
                    // and B with new columns A and C give INSERT INTO "T" ("A") SELECT "A" FROM
                    // "T_TEMP": B's values are lost, and C gets its default or NULL. A new NOT
                    // NULL column without a default makes the insert fail.
                    for (String column : config.allColumns) {
                        if (oldColumns.contains(column)) {
                            columns.append(columns.length() == 0 ? "" : ",").append('"').append(column).append('"');
                        }
                    }
                    if (columns.length() > 0) {
                        db.execSQL("INSERT INTO " + table + " (" + columns + ") SELECT " + columns + " FROM " + temp);
                    }
                    // Runs even when no column was shared, in which case the old rows are gone.
                    db.execSQL("DROP TABLE " + temp);
                }
            } catch (Exception e) {
                if (callBack != null) {
                    callBack.onFailedLog(daoClass.getSimpleName() + ": " + e);
                }
                // Processing stops at the first failing class, and onFinalSuccess is not called.
                // Tables handled before the failure keep their new form, since nothing here wraps
                // the loop in a transaction.
                throw new RuntimeException(e);
            }
        }
        if (callBack != null) {
            callBack.onFinalSuccess();
        }
    }

    /** Column names of the table, empty when it does not exist. */
    private static List<String> getColumns(Database db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + tableName + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
