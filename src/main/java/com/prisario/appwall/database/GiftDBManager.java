/*
 * Stores gifts and their per-language strings in the app-wall SQLite database through one
 * process-wide instance. Every method acquires the DatabaseProxy, does its work and releases it in
 * finally. Exceptions are logged and swallowed, so callers get an empty or partial list or an
 * unchanged table rather than an error. Gift rows are keyed by package name, and saves and flag
 * updates run an update first, inserting only when no row matched. Reads rebuild GiftEntity
 * objects, add device state such as install and cache status, and attach strings for the current
 * language.
 */
package com.prisario.appwall.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.giftinfo.GiftAppInfo;
import com.prisario.appwall.util.AppStoreOpener;
import com.prisario.appwall.util.GiftInstallChecker;
import com.app.library.ActivityTracker;
import com.app.library.CollectionUtil;
import com.app.library.IOUtil;
import com.app.library.FileUtil;
import com.app.library.Logger;
import com.app.library.TableMapper;
import com.lb.library.database.DatabaseProxy;

import java.util.ArrayList;
import java.util.List;

public class GiftDBManager {

    private static final String TAG = "GiftDBManager";
    private static volatile GiftDBManager instance;
    /**
     * Opened through GiftDBOpenHelper with the application context; each acquire is paired with a
     * release in a finally block.
     */
    private DatabaseProxy dbHelper;

    private GiftDBManager() {
        dbHelper = new DatabaseProxy(new GiftDBOpenHelper(ActivityTracker.getInstance().getApplication()));
    }

    /**
     * Columns are looked up by name, so the column order of select * does not matter. type is read
     * only when the column exists, since getColumnIndex returns -1 otherwise.
     */
    private GiftEntity readGift(Cursor cursor) {
        GiftEntity gift = new GiftEntity();
        gift.setIndex(cursor.getInt(cursor.getColumnIndex("_index")));
        gift.setPackageName(cursor.getString(cursor.getColumnIndex("package")));
        gift.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        gift.setDetails(cursor.getString(cursor.getColumnIndex("details")));
        gift.setIconUrl(cursor.getString(cursor.getColumnIndex("icon")));
        gift.setPosterUrl(cursor.getString(cursor.getColumnIndex("poster")));
        gift.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        gift.setVersion(cursor.getString(cursor.getColumnIndex("version")));
        gift.setClicked(cursor.getInt(cursor.getColumnIndex("clicked")) != 0);
        gift.setSubmitted(cursor.getInt(cursor.getColumnIndex("submitted")) != 0);
        gift.setRateCount(cursor.getInt(cursor.getColumnIndex("r_count")));
        gift.setDisplayCount(cursor.getInt(cursor.getColumnIndex("d_count")));
        gift.setListCount(cursor.getInt(cursor.getColumnIndex("l_count")));
        int index = cursor.getColumnIndex("type");
        if (index != -1) {
            gift.setType(cursor.getString(index));
        }
        return gift;
    }

    /**
     * Lazy double-checked creation; the field is volatile.
     */
    public static GiftDBManager getInstance() {
        if (instance == null) {
            synchronized (GiftDBManager.class) {
                if (instance == null) {
                    instance = new GiftDBManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the strings stored for the device language only. With no language the list is empty,
     * and on a query error it holds only the rows read so far.
     */
    public List<GiftAppInfo> loadStrings(Context context) {
        List<GiftAppInfo> appInfoList = new ArrayList<GiftAppInfo>();
        String language = AppStoreOpener.getLanguage(context);
        if (language == null)
            return appInfoList;
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.acquire();
            cursor = sqLiteDatabase.query("gift_strings", new String[]{"package", "title", "details"}, "language = ?", new String[]{language}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    GiftAppInfo appInfo = new GiftAppInfo();
                    appInfo.setLanguage(language);
                    appInfo.setPackageName(cursor.getString(0));
                    appInfo.setTitle(cursor.getString(1));
                    appInfo.setDetails(cursor.getString(2));
                    appInfoList.add(appInfo);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            IOUtil.closeQuietly(cursor);
            dbHelper.release();
        }
        return appInfoList;
    }

    public List<GiftEntity> loadGiftsByVersion(Context context, String version) {
        List<GiftEntity> gifts = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.acquire();
            cursor = sqLiteDatabase.rawQuery("select * from gift where version = ? order by _index asc", new String[]{version});
            if (cursor != null) {
                int index = 0;
                while (cursor.moveToNext()) {
                    GiftEntity gift = readGift(cursor);
                    // The stored _index is replaced by the position in this result, so rows stored
                    // as 2, 5 and 9 come back as 0, 1 and 2.
                    gift.setIndex(index);
                    gift.setInstalled(GiftInstallChecker.isInstalled(context, gift.getPackageName()));
                    gift.setIconCached(FileUtil.exists(AppStoreOpener.getImagePath(gift.getIconUrl())));
                    // A gift without a poster URL is never marked as cached.
                    gift.setPosterCached(gift.getPosterUrl() == null ? false : FileUtil.exists(AppStoreOpener.getImagePath(gift.getPosterUrl())));
                    index++;
                    gifts.add(gift);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            IOUtil.closeQuietly(cursor);
            dbHelper.release();
        }
        // Strings are fetched after the proxy has been released, because loadStrings acquires it
        // on its own. Gifts keep no app info when the language has no strings.
        if (!gifts.isEmpty()) {
            List<GiftAppInfo> appInfoList = loadStrings(context);
            if (!appInfoList.isEmpty()) {
                for (GiftEntity gift : gifts) {
                    gift.setAppInfo(GiftAppInfo.findByPackageName(appInfoList, gift.getPackageName()));
                }
            }
        }
        return gifts;
    }

    /**
     * Updates one gift with the columns and row filter that the mapper supplies, outside any
     * transaction, so a mapper like GiftClickedUpdater changes only its own column.
     */
    public void updateGift(GiftEntity gift, TableMapper<GiftEntity> tableMapper) {
        try {
            SQLiteDatabase sqLiteDatabase = dbHelper.acquire();
            ContentValues values = new ContentValues();
            tableMapper.fillValues(values, gift);
            sqLiteDatabase.update(tableMapper.getTableName(), values, tableMapper.getWhereClause(gift), tableMapper.getWhereArgs(gift));
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * Replaces the whole gift_strings table, all languages, with the given list inside one
     * transaction. An empty list returns early and leaves the old strings in place.
     */
    public void saveStrings(List<GiftAppInfo> appInfoList) {
        if (CollectionUtil.size(appInfoList) <= 0)
            return;

        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.acquire();
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.delete("gift_strings", null, null);
            ContentValues values = new ContentValues();
            for (GiftAppInfo appInfo : appInfoList) {
                // One ContentValues is reused, so clear() keeps one row's values out of the next.
                values.clear();
                values.put("package", appInfo.getPackageName());
                values.put("title", appInfo.getTitle());
                values.put("details", appInfo.getDetails());
                values.put("language", appInfo.getLanguage());
                sqLiteDatabase.insert("gift_strings", null, values);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            IOUtil.endTransaction(sqLiteDatabase);
            dbHelper.release();
        }
    }

    /**
     * Applies the mapper to each gift in one transaction; setTransactionSuccessful is reached only
     * if no update threw.
     */
    public void updateGifts(List<GiftEntity> gifts, TableMapper<GiftEntity> tableMapper) {
        if (CollectionUtil.size(gifts) == 0)
            return;

        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.acquire();
            sqLiteDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            for (GiftEntity gift : gifts) {
                values.clear();
                tableMapper.fillValues(values, gift);
                sqLiteDatabase.update(tableMapper.getTableName(), values, tableMapper.getWhereClause(gift), tableMapper.getWhereArgs(gift));
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            IOUtil.endTransaction(sqLiteDatabase);
            dbHelper.release();
        }
    }

    /**
     * Sets clicked for each package in the first list and submitted for each in the second, so a
     * package in both lists ends with both flags set.
     */
    public void markClickedAndSubmitted(List<String> click_packages, List<String> submit_packages) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.acquire();
            sqLiteDatabase.beginTransaction();

            ContentValues values = new ContentValues();
            for (String pkg : click_packages) {
                values.clear();
                values.put("clicked", 1);
                // When no row has the package, a row is inserted with just the package and the
                // flag, and the other columns take their schema defaults, such as 0 counts.
                if (sqLiteDatabase.update("gift", values, "package=?", new String[]{pkg}) <= 0) {
                    values.put("package", pkg);
                    sqLiteDatabase.insert("gift", null, values);
                }
            }

            for (String pkg : submit_packages) {
                values.clear();
                values.put("submitted", 1);
                if (sqLiteDatabase.update("gift", values, "package=?", new String[]{pkg}) <= 0) {
                    values.put("package", pkg);
                    sqLiteDatabase.insert("gift", null, values);
                }
            }

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            IOUtil.endTransaction(sqLiteDatabase);
            dbHelper.release();
        }
    }

    /**
     * Upserts each gift by package name in one transaction.
     */
    public void saveGifts(List<GiftEntity> gifts, boolean saveTime) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.acquire();
            sqLiteDatabase.beginTransaction();
            ContentValues values = new ContentValues();
            for (GiftEntity gift : gifts) {
                values.clear();
                values.put("_index", gift.getIndex());
                values.put("title", gift.getTitle());
                values.put("details", gift.getDetails());
                values.put("icon", gift.getIconUrl());
                values.put("poster", gift.getPosterUrl());
                values.put("url", gift.getUrl());
                values.put("version", gift.getVersion());
                values.put("type", gift.getType());
                // Without saveTime the flags and counters are left out, so an existing row keeps
                // its stored values and a new row gets the column default of 0.
                if (saveTime) {
                    values.put("clicked", gift.isClicked() ? 1 : 0);
                    values.put("submitted", gift.isSubmitted() ? 1 : 0);
                    values.put("r_count", gift.getRateCount());
                    values.put("d_count", gift.getDisplayCount());
                    values.put("l_count", gift.getListCount());
                }
                if (sqLiteDatabase.update("gift", values, "package=?", new String[]{gift.getPackageName()}) <= 0) {
                    // package is added only for the insert, because the update finds the row by it
                    // instead.
                    values.put("package", gift.getPackageName());
                    sqLiteDatabase.insert("gift", null, values);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logError(TAG, e);
        } finally {
            IOUtil.endTransaction(sqLiteDatabase);
            dbHelper.release();
        }
    }

}
