/*
 * Creates the SQLite schema for the games gift list: one "gift" table keyed by a unique, non-null
 * package name. It holds display fields, click and submit flags, three counters, and version and
 * type text. onUpgrade is empty, so raising DATABASE_VERSION on its own leaves existing tables
 * unchanged.
 */
package com.prisario.appwall.game;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GiftDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "appwallgame.db";
    private static final int DATABASE_VERSION = 1;

    public GiftDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    private void createTable(SQLiteDatabase db) {
        // The UNIQUE package column is what GiftDbManager.saveGifts matches on when it tries an
        // update before falling back to an insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "_index INTEGER DEFAULT 0," +
                "package TEXT UNIQUE NOT NULL, " +
                "title TEXT, " +
                "details TEXT, " +
                "icon TEXT, " +
                "url TEXT, " +
                "poster TEXT, " +
                "clicked INTEGER DEFAULT 0, " +
                "submitted INTEGER DEFAULT 0, " +
                "r_count INTEGER DEFAULT 0, " +
                "d_count INTEGER DEFAULT 0, " +
                "l_count INTEGER DEFAULT 0, " +
                "version text, type text )");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
