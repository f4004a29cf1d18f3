/*
 * Creates and upgrades the appwall.db schema at version 3. The gift table holds one row per unique
 * package with its counters and flags, and gift_strings holds titles and details per language. A
 * fresh install gets both tables in their current form from onCreate, while older databases are
 * brought forward step by step in onUpgrade.
 */
package com.prisario.appwall.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.library.Logger;

public class GiftDBOpenHelper extends SQLiteOpenHelper {

    public GiftDBOpenHelper(Context context) {
        super(context, "appwall.db", null, 3);
    }

    private void createStringsTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS gift_strings (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",package TEXT NOT NULL" +                      //包名
                ", language TEXT NOT NULL" +                   // 语言
                ", title TEXT" +                                //主题/标题
                ", details TEXT )");//描述/细节
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The type column is already included here, so a database created at this version needs
        // none of the onUpgrade steps.
        db.execSQL("CREATE TABLE IF NOT EXISTS gift (_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ",_index INTEGER DEFAULT 0" +                   //序号
                ",package TEXT UNIQUE NOT NULL" +               //包名
                ", title TEXT" +                                //主题/标题
                ", details TEXT" +                              //描述/细节
                ", icon TEXT" +                                 //图标
                ", url TEXT" +
                ", poster TEXT" +                               //海报图
                ", clicked INTEGER DEFAULT 0" +                 //点击状态
                ", submitted INTEGER DEFAULT 0" +               //提交状态
                ", r_count INTEGER DEFAULT 0" +                 //请求数
                ", d_count INTEGER DEFAULT 0" +                 //下载次数
                ", l_count INTEGER DEFAULT 0" +                 //列表加载次数
                ", version text" +                 //版本标签
                ", type text" +                 //类型
                " )");
        createStringsTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 lacked the type column. A failing ALTER, for instance when the column is
        // already there, is logged and the upgrade goes on.
        if (oldVersion < 2) {
            try {
                db.execSQL("ALTER TABLE gift ADD type text");
            } catch (SQLException e) {
                Logger.logError("GiftDBOpenHelper", e);
            }
        }
        // Databases older than version 3 get the strings table, and IF NOT EXISTS makes a repeat
        // of this step harmless.
        if (oldVersion < 3) {
            createStringsTable(db);
        }
    }

}
