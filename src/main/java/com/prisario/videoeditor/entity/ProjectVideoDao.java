/*
 * Maps ProjectVideo objects to the PROJECT_VIDEO table for greenDAO's AbstractDao, which calls
 * these hooks on insert, update and load. Unlike the project table, the key is SQLite's own _id
 * row id: a new video goes in with a null id, the database picks the number and
 * updateKeyAfterInsert copies it back into the entity. Properties, createTable, bindValues and
 * readEntity share one column order, and dates are kept as epoch milliseconds.
 */
package com.prisario.videoeditor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisario.videoeditor.entity.localRepository.DaoSession;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT_VIDEO"; the id is the SQLite row id, set on insert.
 */
public class ProjectVideoDao extends AbstractDao<ProjectVideo, Long> {

    public static final String TABLENAME = "PROJECT_VIDEO";

    public static class Properties {
        /**
         * Ordinal 0, so the key is read at cursor offset + 0 and bound as parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property CreateTime = new Property(4, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public ProjectVideoDao(DaoConfig config) {
        super(config);
    }

    public ProjectVideoDao(DaoConfig config, DaoSession daoSession) {
        // The session goes to the base class only; this DAO keeps no session field and does not
        // override attachEntity, so entities are not given one.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PATH\" TEXT," + // 2: path
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_VIDEO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectVideo entity) {
        // Needed because the statement is reused and null fields are skipped, not bound.
        stmt.clearBindings();
        Long id = entity.getId();
        // Binding nothing for a null id leaves parameter 1 NULL, and SQLite then assigns the next
        // row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
        // Bound every time: duration is a primitive and its column is NOT NULL.
        stmt.bindLong(4, entity.getDuration());
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Milliseconds since the epoch, turned back into a Date by readEntity.
            stmt.bindLong(5, createTime.getTime());
        }
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectVideo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id column comes first among this table's columns, which start at offset in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProjectVideo readEntity(Cursor cursor, int offset) {
        // Follows Properties order; with offset 0, path is cursor column 2 and createTime column
        // 4.
        return new ProjectVideo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // path
                cursor.getLong(offset + 3), // duration
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // createTime
                cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // updateTime
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProjectVideo entity, int offset) {
        // Same order as above, but writes into an object the caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProjectVideo entity, long rowId) {
        // Example: a video inserted with a null id gets row id 7 from SQLite; this sets its id to
        // 7 and returns 7 as the key, so later updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProjectVideo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ProjectVideo entity) {
        // A null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
