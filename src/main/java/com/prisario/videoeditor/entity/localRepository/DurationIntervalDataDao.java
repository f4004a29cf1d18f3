/*
 * Maps DurationIntervalData, a start and end pair owned by another entity, to a four-column table
 * whose text key is the owner's id. The clip, doodle and audio item entities each call load with
 * their own id. This DAO therefore serves three kinds of owner from one key space, and their ids
 * must be unique across all of them. It keeps no session of its own, since its entities resolve no
 * relations.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DURATION_INTERVAL_DATA", keyed by parentId: the MEDIA_ID of a clip, the DOODLE_ID of
 * a doodle or the ITEM_ID of an audio item, so each owner has at most one interval.
 */
public class DurationIntervalDataDao extends AbstractDao<DurationIntervalData, String> {

    public static final String TABLENAME = "DURATION_INTERVAL_DATA";

    public static class Properties {
        public final static Property ProjectId = new Property(0, String.class, "projectId", false, "PROJECT_ID");
        /**
         * The key is the second column, so readKey and key lookups use offset plus 1.
         */
        public final static Property ParentId = new Property(1, String.class, "parentId", true, "PARENT_ID");
        public final static Property StartDuration = new Property(2, int.class, "startDuration", false, "START_DURATION");
        public final static Property EndDuration = new Property(3, int.class, "endDuration", false, "END_DURATION");
    }

    public DurationIntervalDataDao(DaoConfig config) {
        super(config);
    }

    public DurationIntervalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only one row per owner is allowed. A second plain insert with the same PARENT_ID is
        // refused by the primary key, so saving a new trim for clip "m1" has to update or replace
        // its existing row.
        db.execSQL("CREATE TABLE " + constraint + "\"DURATION_INTERVAL_DATA\" (" +
                "\"PROJECT_ID\" TEXT," + // 0: projectId
                "\"PARENT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: parentId
                "\"START_DURATION\" INTEGER NOT NULL ," + // 2: startDuration
                "\"END_DURATION\" INTEGER NOT NULL );"); // 3: endDuration
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DURATION_INTERVAL_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DurationIntervalData entity) {
        // Clearing first keeps a null projectId from carrying over the value bound for the
        // previous entity on this reused statement.
        stmt.clearBindings();
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            // A null parentId leaves slot 2 unbound, and the NOT NULL key refuses the row, so the
            // owner's id must be copied in before saving.
            stmt.bindString(2, parentId);
        }
        stmt.bindLong(3, entity.getStartDuration());
        // Stored as given. For example, an interval from 1000 to 5000 binds 1000 to slot 3 and
        // 5000 to slot 4, and readEntity reads them back with getInt at offsets 2 and 3.
        stmt.bindLong(4, entity.getEndDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DurationIntervalData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }

    @Override
    public DurationIntervalData readEntity(Cursor cursor, int offset) {
        return new DurationIntervalData(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentId
                cursor.getInt(offset + 2), // startDuration
                cursor.getInt(offset + 3) // endDuration
        );
    }

    @Override
    public void readEntity(Cursor cursor, DurationIntervalData entity, int offset) {
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartDuration(cursor.getInt(offset + 2));
        entity.setEndDuration(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(DurationIntervalData entity, long rowId) {
        // Returns the owner id already in the entity; SQLite's own row id plays no part as the
        // key.
        return entity.getParentId();
    }

    @Override
    public String getKey(DurationIntervalData entity) {
        // Returns null both for a null entity and for one whose parentId is unset.
        return entity != null ? entity.getParentId() : null;
    }

    @Override
    public boolean hasKey(DurationIntervalData entity) {
        return entity.getParentId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
