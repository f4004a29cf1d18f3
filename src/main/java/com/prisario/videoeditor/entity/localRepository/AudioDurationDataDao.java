/*
 * Maps AudioDurationData objects to and from the six columns of AUDIO_DURATION_DATA. bindValues
 * copies an entity into a prepared statement, and the two readEntity methods build or refill an
 * entity from a cursor. updateKeyAfterInsert copies SQLite's new row id back into the entity. All
 * of these rely on one column order: cursor positions 0 to 5 from a given offset, and statement
 * slots 1 to 6. The key is the auto-incremented "_id" column, so an entity with a null id is
 * inserted as a new row, and one with an id can then be updated or deleted by it.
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
 * DAO for table "AUDIO_DURATION_DATA"; rows are found by PARENT_ID, in insertion order.
 */
public class AudioDurationDataDao extends AbstractDao<AudioDurationData, Long> {

    public static final String TABLENAME = "AUDIO_DURATION_DATA";

    public static class Properties {
        /**
         * The index of each Property is the column's position. readEntity adds it to the cursor
         * offset, and bindValues binds at that index plus one. Reordering a column means changing
         * all three places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property Start = new Property(3, int.class, "start", false, "START");
        public final static Property End = new Property(4, int.class, "end", false, "END");
        public final static Property Volume = new Property(5, float.class, "volume", false, "VOLUME");
    }


    public AudioDurationDataDao(DaoConfig config) {
        super(config);
    }

    public AudioDurationDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table is already there, so it
        // can run on every open. With false, a second call fails in SQLite.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_DURATION_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"START\" INTEGER NOT NULL," + // 3: start
                "\"END\" INTEGER NOT NULL," + // 4: end
                "\"VOLUME\" REAL NOT NULL);"); // 5: volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_DURATION_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioDurationData entity) {
        // The same statement is reused for one entity after another. Clearing it first keeps a
        // null field of this entity from carrying the value bound for the previous one; a slot
        // left unbound is written as NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When id is null, slot 1 stays unbound and the AUTOINCREMENT key chooses the id. For
            // example, after ids 1 and 2 have been used, the next insert gets 3.
            stmt.bindLong(1, id);
        }
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
        stmt.bindLong(4, entity.getStart());
        stmt.bindLong(5, entity.getEnd());
        // The float volume widens to double for the REAL column, and readEntity narrows it back
        // with getFloat, so a value such as 0.5f comes back as 0.5f.
        stmt.bindDouble(6, entity.getVolume());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioDurationData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the same code read these columns when they sit after other columns in a
        // wider cursor; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioDurationData readEntity(Cursor cursor, int offset) {
        return new AudioDurationData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
                cursor.getInt(offset + 3), // start
                cursor.getInt(offset + 4), // end
                cursor.getFloat(offset + 5) // volume
        );
    }

    /**
     * Refills an object that is already loaded, as in a refresh. It must set every field the
     * constructor sets, so that none keeps a stale value.
     */
    @Override
    public void readEntity(Cursor cursor, AudioDurationData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStart(cursor.getInt(offset + 3));
        entity.setEnd(cursor.getInt(offset + 4));
        entity.setVolume(cursor.getFloat(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioDurationData entity, long rowId) {
        // Stores the row id SQLite returned in the entity itself, so the same object can then be
        // passed to update or delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioDurationData entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AudioDurationData entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
