/*
 * Maps AudioMediaItemData to the twelve-column AUDIO_MEDIA_ITEM_DATA table, keyed by the text
 * ITEM_ID that the caller supplies rather than by a number SQLite assigns. attachEntity gives each
 * loaded or inserted entity this DAO's DaoSession, which is what lets that entity's
 * getDurationInterval read the database. _queryProject_AudioList lists one project's tracks in SEQ
 * order. It builds its query once, then reuses it with a fresh parameter on each call.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "AUDIO_MEDIA_ITEM_DATA".
 */
public class AudioMediaItemDataDao extends AbstractDao<AudioMediaItemData, String> {

    public static final String TABLENAME = "AUDIO_MEDIA_ITEM_DATA";

    public static class Properties {
        public final static Property Seq = new Property(0, int.class, "seq", false, "SEQ");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        /**
         * The key is the third column, so readKey reads offset plus 2 rather than the first
         * column.
         */
        public final static Property ItemId = new Property(2, String.class, "itemId", true, "ITEM_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property OriginPath = new Property(5, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property OriginDuration = new Property(8, long.class, "originDuration", false, "ORIGIN_DURATION");
        public final static Property CutStart = new Property(9, long.class, "cutStart", false, "CUT_START");
        public final static Property CutEnd = new Property(10, long.class, "cutEnd", false, "CUT_END");
        public final static Property Volume = new Property(11, float.class, "volume", false, "VOLUME");
    }

    /**
     * Null when the one-argument constructor is used. Attached entities then get a null session,
     * and their interval getter returns only what was set on them.
     */
    private DaoSession daoSession;
    /**
     * Built on the first call to _queryProject_AudioList and kept for the life of this DAO.
     */
    private Query<AudioMediaItemData> project_AudioListQuery;

    public AudioMediaItemDataDao(DaoConfig config) {
        super(config);
    }

    public AudioMediaItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SEQ is NOT NULL but not unique, so two tracks may hold the same position. ITEM_ID is a
        // text primary key, so SQLite's own row id is kept apart from it.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_MEDIA_ITEM_DATA\" (" +
                "\"SEQ\" INTEGER NOT NULL," + // 0: seq
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"ITEM_ID\" TEXT PRIMARY KEY NOT NULL," + // 2: itemId
                "\"TITLE\" TEXT," + // 3: title
                "\"PATH\" TEXT," + // 4: path
                "\"ORIGIN_PATH\" TEXT," + // 5: originPath
                "\"SIZE\" INTEGER NOT NULL," + // 6: size
                "\"DURATION\" INTEGER NOT NULL," + // 7: duration
                "\"ORIGIN_DURATION\" INTEGER NOT NULL," + // 8: originDuration
                "\"CUT_START\" INTEGER NOT NULL," + // 9: cutStart
                "\"CUT_END\" INTEGER NOT NULL," + // 10: cutEnd
                "\"VOLUME\" REAL NOT NULL);"); // 11: volume
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_MEDIA_ITEM_DATA\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioMediaItemData entity) {
        // Clearing first keeps a null title or path from inheriting the value bound for the
        // previous entity on this reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSeq());
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        String itemId = entity.getItemId();
        // A null itemId leaves slot 3 unbound, and the NOT NULL primary key refuses the row, so
        // itemId must be set before insert.
        if (itemId != null) {
            stmt.bindString(3, itemId);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(6, originPath);
        }
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getOriginDuration());
        stmt.bindLong(10, entity.getCutStart());
        stmt.bindLong(11, entity.getCutEnd());
        // The float volume widens to double for the REAL column; readEntity narrows it back with
        // getFloat.
        stmt.bindDouble(12, entity.getVolume());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioMediaItemData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(AudioMediaItemData entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, this hands it the session, so relation
        // getters on loaded and inserted objects can query the database.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public AudioMediaItemData readEntity(Cursor cursor, int offset) {
        return new AudioMediaItemData(
                cursor.getInt(offset + 0), // seq
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // originPath
                cursor.getLong(offset + 6), // size
                cursor.getLong(offset + 7), // duration
                cursor.getLong(offset + 8), // originDuration
                cursor.getLong(offset + 9), // cutStart
                cursor.getLong(offset + 10), // cutEnd
                cursor.getFloat(offset + 11) // volume
        );
    }

    @Override
    public void readEntity(Cursor cursor, AudioMediaItemData entity, int offset) {
        entity.setSeq(cursor.getInt(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOriginPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setOriginDuration(cursor.getLong(offset + 8));
        entity.setCutStart(cursor.getLong(offset + 9));
        entity.setCutEnd(cursor.getLong(offset + 10));
        entity.setVolume(cursor.getFloat(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(AudioMediaItemData entity, long rowId) {
        // The row id from SQLite is ignored, because the key is the itemId already in the entity,
        // which is left unchanged.
        return entity.getItemId();
    }

    @Override
    public String getKey(AudioMediaItemData entity) {
        return entity != null ? entity.getItemId() : null;
    }

    @Override
    public boolean hasKey(AudioMediaItemData entity) {
        return entity.getItemId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "audioList" to-many relationship of Project. */
    public List<AudioMediaItemData> _queryProject_AudioList(String projectId) {
        // Synchronizing on the DAO keeps two threads from both building the shared query on first
        // use.
        synchronized (this) {
            if (project_AudioListQuery == null) {
                QueryBuilder<AudioMediaItemData> queryBuilder = queryBuilder();
                // The null is only a placeholder. The condition becomes PROJECT_ID = ?, and the
                // real project id is bound on each call below.
                queryBuilder.where(Properties.ProjectId.eq(null));
                queryBuilder.orderAsc(Properties.Seq);
                project_AudioListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the built query, so the parameter set
        // here does not change the value another thread is using.
        Query<AudioMediaItemData> query = project_AudioListQuery.forCurrentThread();
        // Parameter 0 is the single placeholder from the where clause. For example, project "p1"
        // with tracks at SEQ 2, 0 and 1 comes back in the order 0, 1, 2.
        query.setParameter(0, projectId);
        return query.list();
    }
}
