/*
 * Maps Project objects to rows of the PROJECT table for greenDAO, whose base AbstractDao calls
 * these hooks when it inserts, updates or loads. Properties, createTable, bindValues and both
 * readEntity methods share one column order, so they must change together. The key is the entity's
 * own projectId text, not a SQLite row id, so it has to be set before insert. Dates travel as
 * epoch milliseconds in INTEGER columns, and attached entities are handed the DaoSession kept from
 * construction.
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
 * DAO for table "PROJECT", keyed by the text projectId.
 */
public class ProjectDao extends AbstractDao<Project, String> {

    public static final String TABLENAME = "PROJECT";

    public static class Properties {
        /**
         * Ordinals are the 0-based column positions used for cursor reads; the true flag marks the
         * primary key.
         */
        public final static Property ProjectId = new Property(0, String.class, "projectId", true, "PROJECT_ID");
        public final static Property CreateTime = new Property(1, Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(2, Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property CoverPath = new Property(4, String.class, "coverPath", false, "COVER_PATH");
        public final static Property ProjectName = new Property(5, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property PathName = new Property(6, String.class, "pathName", false, "PATH_NAME");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public ProjectDao(DaoConfig config) {
        super(config);
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS "PROJECT" (...), so
        // running it on an existing database does nothing instead of failing.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" +
                "\"PROJECT_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: projectId
                "\"CREATE_TIME\" INTEGER," + // 1: createTime
                "\"UPDATE_TIME\" INTEGER," + // 2: updateTime
                "\"DURATION\" INTEGER NOT NULL ," + // 3: duration
                "\"COVER_PATH\" TEXT," + // 4: coverPath
                "\"PROJECT_NAME\" TEXT," + // 5: projectName
                "\"PATH_NAME\" TEXT);"); // 6: pathName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // The statement is reused and null fields are skipped rather than bound, so without this
        // clear a null field would keep the previous entity's value.
        stmt.clearBindings();
        String projectId = entity.getProjectId();
        if (projectId != null) {
            // Parameter indexes are 1-based, one more than the column ordinal. A null projectId
            // leaves parameter 1 NULL, which the NOT NULL primary key rejects on insert.
            stmt.bindString(1, projectId);
        }
        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Milliseconds since the epoch; readEntity rebuilds the Date from the same number.
            stmt.bindLong(2, createTime.getTime());
        }
        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(3, updateTime.getTime());
        }
        // Bound with no null check because duration is a primitive long and its column is NOT
        // NULL.
        stmt.bindLong(4, entity.getDuration());
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(5, coverPath);
        }
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(6, projectName);
        }
        String pathName = entity.getPathName();
        if (pathName != null) {
            stmt.bindString(7, pathName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Project entity) {
        super.attachEntity(entity);
        // Runs after the base class has done its own attaching, then passes the kept session to
        // the entity.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, 0 for a plain query; the key
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Reads in Properties order; with offset 0 the project name comes from cursor column 5. A
        // NULL column becomes null, except duration, which is read directly.
        return new Project(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // createTime
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // updateTime
                cursor.getLong(offset + 3), // duration
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverPath
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectName
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pathName
        );
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Refills an object the caller already holds, in the same column order as the constructor
        // form above.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // setCreateTime also sets updateTime, so the stored update time is read after it.
        entity.setCreateTime(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setUpdateTime(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCoverPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPathName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(Project entity, long rowId) {
        // The text key already lives in the entity, so the SQLite row id is ignored.
        return entity.getProjectId();
    }

    @Override
    public String getKey(Project entity) {
        return entity != null ? entity.getProjectId() : null;
    }

    @Override
    public boolean hasKey(Project entity) {
        // A Project whose projectId is null counts as having no key.
        return entity.getProjectId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
