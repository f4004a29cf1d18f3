/*
 * Builds and versions the local SQLite schema for nine entity tables, and hands out DaoSession
 * objects bound to one database. createAllTables and dropAllTables call each table DAO's static
 * DDL method. The constructor registers the same DAO classes so the base class fills daoConfigMap,
 * which every newSession call passes on. OpenHelper creates the tables when the database file is
 * first made. DevOpenHelper answers a version change by dropping and recreating everything, so
 * stored rows are lost on upgrade. A new table must be added to all three lists and to DaoSession,
 * or DaoSession's lookup of its configuration returns null.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisario.videoeditor.entity.ProjectDao;
import com.prisario.videoeditor.entity.ProjectVideoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /** Unmodified schema version number when this library was generated. */
    public static final int SCHEMA_VERSION = 10014;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement adds IF NOT EXISTS, so the call can be repeated on
        // a database that already holds some of the tables.
        AudioDurationDataDao.createTable(db, ifNotExists);
        AudioMediaItemDataDao.createTable(db, ifNotExists);
        DoodleItemDataDao.createTable(db, ifNotExists);
        DurationIntervalDataDao.createTable(db, ifNotExists);
        MediaItemDataDao.createTable(db, ifNotExists);
        MediaMatrixDataDao.createTable(db, ifNotExists);
        ProjectDao.createTable(db, ifNotExists);
        ProjectVideoDao.createTable(db, ifNotExists);
        StickerGalleryDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there throws, and the tables listed
        // after it are left in place.
        AudioDurationDataDao.dropTable(db, ifExists);
        AudioMediaItemDataDao.dropTable(db, ifExists);
        DoodleItemDataDao.dropTable(db, ifExists);
        DurationIntervalDataDao.dropTable(db, ifExists);
        MediaItemDataDao.dropTable(db, ifExists);
        MediaMatrixDataDao.dropTable(db, ifExists);
        ProjectDao.dropTable(db, ifExists);
        ProjectVideoDao.dropTable(db, ifExists);
        StickerGalleryDataDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade before the session is built, so the session
        // sees tables laid out for SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a plain Android SQLiteDatabase in the library's Database interface, so both
        // constructors share one registration path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // registerDaoClass builds each DAO's DaoConfig and stores it in daoConfigMap keyed by DAO
        // class; DaoSession later copies these entries.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AudioDurationDataDao.class);
        registerDaoClass(AudioMediaItemDataDao.class);
        registerDaoClass(DoodleItemDataDao.class);
        registerDaoClass(DurationIntervalDataDao.class);
        registerDaoClass(MediaItemDataDao.class);
        registerDaoClass(MediaMatrixDataDao.class);
        registerDaoClass(ProjectDao.class);
        registerDaoClass(ProjectVideoDao.class);
        registerDaoClass(StickerGalleryDataDao.class);
    }

    public DaoSession newSession() {
        // The Session identity scope caches loaded entities by key, so loading the same key twice
        // through one session returns the same object until clear() is called.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Passing IdentityScopeType.None turns that caching off, so each load builds a fresh
        // object.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate only runs for a new, empty database, so the tables are created without IF
            // NOT EXISTS.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so a table missing from the old schema does not abort the
            // upgrade, then onCreate rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
