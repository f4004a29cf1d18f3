/*
 * Reads and writes the games gift table through one lazily created instance that wraps
 * GiftDbHelper in a DatabaseProxy. The three data methods acquire the database and release it in a
 * finally block. They log failures rather than throw them, so callers get an empty or partial
 * result. loadGifts turns the rows of one version into entities, adding install state, cache state
 * and app info from GiftDBManager. saveGifts upserts entities by package, and updateGift writes
 * whatever columns a TableMapper chooses.
 */
package com.prisario.appwall.game;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.app.library.ActivityTracker;
import com.app.library.FileUtil;
import com.app.library.IOUtil;
import com.app.library.Logger;
import com.app.library.TableMapper;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.database.GiftDBManager;
import com.prisario.appwall.giftinfo.GiftAppInfo;
import com.prisario.appwall.util.AppStoreOpener;
import com.prisario.appwall.util.GiftInstallChecker;
import com.lb.library.database.DatabaseProxy;

import java.util.ArrayList;
import java.util.List;

public class GiftDbManager {
    private static volatile GiftDbManager instance;
    private DatabaseProxy dbHelper;

    private GiftDbManager() {
        // Builds the helper from the application that ActivityTracker returns, so no activity
        // context is held.
        dbHelper = new DatabaseProxy(new GiftDbHelper(ActivityTracker.getInstance().getApplication()));
    }

    public static GiftDbManager getInstance() {
        if (instance == null) {
            // The lock is on GiftDBManager.class, a different class, and instance is volatile.
            synchronized (GiftDBManager.class) {
                if (instance == null) {
                    instance = new GiftDbManager();
                }
            }
        }
        return instance;
    }

    public List<GiftEntity> loadGifts(Context context, String version) {
        List<GiftEntity> gifts = new ArrayList<GiftEntity>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.acquire();
            // Returns only rows whose version equals the given value, in ascending _index order.
            cursor = db.rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null) {
                int pos = 0;
                while (cursor.moveToNext()) {
                    GiftEntity entity = readGiftFromCursor(cursor);
                    // The stored _index is overwritten with the row's position, so ranks run
                    // contiguously from 0: stored values 3, 7 and 10 become 0, 1 and 2.
                    // GameListActivity splits its grids on these ranks.
                    entity.setIndex(pos++);
                    entity.setInstalled(GiftInstallChecker.isInstalled(context, entity.getPackageName()));
                    entity.setIconCached(FileUtil.exists(AppStoreOpener.getImagePath(entity.getIconUrl())));
                    // A null poster URL marks the poster as not cached, without any file check.
                    entity.setPosterCached(entity.getPosterUrl() != null && FileUtil.exists(AppStoreOpener.getImagePath(entity.getPosterUrl())));
                    gifts.add(entity);
                }
            }
        } catch (Exception e) {
            // A failure partway through keeps the entities read so far, and the finally block
            // still closes the cursor and releases the database.
            Logger.logError("GiftDBManager", e);
        } finally {
            IOUtil.closeQuietly(cursor);
            dbHelper.release();
        }
        // App info is looked up only when gifts were read. Each gift gets the first info with its
        // package name, or null when none matches.
        if (!gifts.isEmpty()) {
            List<GiftAppInfo> giftAppInfos = GiftDBManager.getInstance().loadStrings(context);
            if (!giftAppInfos.isEmpty()) {
                for (GiftEntity giftEntity : gifts) {
                    GiftAppInfo appInfo = GiftAppInfo.findByPackageName(giftAppInfos, giftEntity.getPackageName());
                    giftEntity.setAppInfo(appInfo);
                }
            }
        }
        return gifts;
    }


    /**
     * getColumnIndex gives -1 for a missing column. Only type is checked for this, so the other
     * columns must exist in every row.
     */
    private GiftEntity readGiftFromCursor(Cursor cursor) {
        GiftEntity entity = new GiftEntity();
        entity.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        entity.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        entity.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        entity.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        entity.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
        entity.setPosterUrl(cursor.getString(cursor.getColumnIndex("poster")));
        entity.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        entity.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        entity.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")) != 0);
        entity.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        entity.setRateCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        entity.setDisplayCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        entity.setListCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        int typeIndex = cursor.getColumnIndex("type");
        if (typeIndex != -1) {
            entity.setType(cursor.getString(typeIndex));
        }
        return entity;
    }

    /**
     * The mapper decides the table, values and row. With GiftRateCountWriter, only r_count of the
     * gift's package row changes. A missing row is not inserted, because the update simply affects
     * zero rows.
     */
    public void updateGift(GiftEntity gift, TableMapper<GiftEntity> mapper) {
        try {
            SQLiteDatabase db = dbHelper.acquire();
            ContentValues values = new ContentValues();
            mapper.fillValues(values, gift);
            db.update(mapper.getTableName(), values, mapper.getWhereClause(gift), mapper.getWhereArgs(gift));
        } catch (Exception e) {
            Logger.logError("GiftDBManager", e);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * @param entities GiftEntity列表
     * @param remote   为true时同时写入点击、提交状态及各项计数
     */
    public void saveGifts(List<GiftEntity> entities, boolean remote) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.acquire();
            db.beginTransaction();
            // One ContentValues object is reused, so it is cleared for each entity to keep the
            // previous gift's fields, including package, from carrying over.
            ContentValues values = new ContentValues();
            for (GiftEntity entity : entities) {
                values.clear();
                // 列表中为Gift的index，此值用以指定展示的先后顺序
                values.put("_index", entity.getIndex());
                values.put("title", entity.getTitle());
                values.put("details", entity.getDetails());
                values.put("icon", entity.getIconUrl());
                values.put("poster", entity.getPosterUrl());
                values.put("url", entity.getUrl());
                values.put("version", entity.getVersion());
                values.put("type", entity.getType());
                // When remote is false, the flags and counters are left out, so an update keeps
                // the stored values and an insert gets the column defaults of 0.
                if (remote) {
                    values.put("clicked", entity.isClicked() ? 1 : 0);
                    values.put("submitted", entity.isSubmitted() ? 1 : 0);
                    values.put("r_count", entity.getRateCount());
                    values.put("d_count", entity.getDisplayCount());
                    values.put("l_count", entity.getListCount());
                }
                int updatedRows = db.update("gift", values, "package=?",
                        new String[]{entity.getPackageName()});
                // Inserts a row, with package added to the values, only when the update matched no
                // row.
                if (updatedRows <= 0) {
                    values.put("package", entity.getPackageName());
                    db.insert("gift", null, values);
                }
            }
            // Reached only when every entity has been written. An exception skips it, so the
            // transaction is not marked successful.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError("GiftDBManager", e);
        } finally {
            IOUtil.endTransaction(db);
            dbHelper.release();
        }
    }

}
