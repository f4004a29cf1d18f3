/*
 * Maps doodle overlay rows between the DOODLE_ITEM_DATA table and DoodleItemData objects, keyed by
 * the text column DOODLE_ID. Writes bind each field by column position, storing the water mark
 * type as an integer through WaterMarkTypeConverter, and reads fill fields from a cursor at the
 * same positions. Per-project lists go through a lazily built, cached query. The deep loaders LEFT
 * JOIN the duration-interval table on DOODLE_ID = PARENT_ID, so each doodle comes back with its
 * interval attached. Column order in Properties, createTable, bindValues and readEntity must stay
 * in step.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisario.mediasdk.module.entity.WaterMarkType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "DOODLE_ITEM_DATA".
*/
public class DoodleItemDataDao extends AbstractDao<DoodleItemData, String> {

    public static final String TABLENAME = "DOODLE_ITEM_DATA";

    /**
     * Properties of entity DoodleItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column position. Cursors read a column at offset
         * plus that number, and statements bind it at that number plus one, since SQLite
         * parameters start at 1. The true on DoodleId marks the primary key.
         */
        public final static Property ProjectId = new Property(0, String.class, "projectId", false, "PROJECT_ID");
        public final static Property DoodleId = new Property(1, String.class, "doodleId", true, "DOODLE_ID");
        public final static Property WaterMarkType = new Property(2, Integer.class, "waterMarkType", false, "WATER_MARK_TYPE");
        public final static Property Priority = new Property(3, int.class, "priority", false, "PRIORITY");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property DoodleSrcPath = new Property(5, String.class, "doodleSrcPath", false, "DOODLE_SRC_PATH");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property X = new Property(8, int.class, "x", false, "X");
        public final static Property Y = new Property(9, int.class, "y", false, "Y");
        public final static Property Angle = new Property(10, int.class, "angle", false, "ANGLE");
    }

    /**
     * Kept so that attachEntity and the deep loaders can reach the session and its other DAOs. It
     * stays null with the one-argument constructor, so deep loading needs a DAO created by
     * DaoSession.
     */
    private DaoSession daoSession;

    /**
     * Converts WaterMarkType to and from the integer stored in WATER_MARK_TYPE; only non-null
     * values are passed to it.
     */
    private final WaterMarkTypeConverter waterMarkTypeConverter = new WaterMarkTypeConverter();

    public DoodleItemDataDao(DaoConfig config) {
        super(config);
    }
    
    public DoodleItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes the statement do nothing when the table exists, even if that table
        // has an older column layout.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DOODLE_ID is a TEXT primary key rather than an integer row id, so a row keeps whatever
        // key the caller set. The int fields map to NOT NULL columns, while the String and
        // WaterMarkType fields may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOODLE_ITEM_DATA\" (" + //
                "\"PROJECT_ID\" TEXT," + // 0: projectId
                "\"DOODLE_ID\" TEXT PRIMARY KEY NOT NULL ," + // 1: doodleId
                "\"WATER_MARK_TYPE\" INTEGER," + // 2: waterMarkType
                "\"PRIORITY\" INTEGER NOT NULL ," + // 3: priority
                "\"PATH\" TEXT," + // 4: path
                "\"DOODLE_SRC_PATH\" TEXT," + // 5: doodleSrcPath
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"X\" INTEGER NOT NULL ," + // 8: x
                "\"Y\" INTEGER NOT NULL ," + // 9: y
                "\"ANGLE\" INTEGER NOT NULL );"); // 10: angle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOODLE_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoodleItemData entity) {
        // Clearing first matters when the statement is reused. A null field is skipped below, and
        // without the clear it would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }
 
        // A null doodleId leaves parameter 2 unbound, so an insert meets the NOT NULL constraint
        // on the key column.
        String doodleId = entity.getDoodleId();
        if (doodleId != null) {
            stmt.bindString(2, doodleId);
        }
 
        WaterMarkType waterMarkType = entity.getWaterMarkType();
        if (waterMarkType != null) {
            stmt.bindLong(3, waterMarkTypeConverter.convertToDatabaseValue(waterMarkType));
        }
        // Primitive fields are always bound, matching their NOT NULL columns, so an unset int is
        // stored as 0.
        stmt.bindLong(4, entity.getPriority());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String doodleSrcPath = entity.getDoodleSrcPath();
        if (doodleSrcPath != null) {
            stmt.bindString(6, doodleSrcPath);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getX());
        stmt.bindLong(10, entity.getY());
        stmt.bindLong(11, entity.getAngle());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DoodleItemData entity) {
        // Same binding as the DatabaseStatement overload, done on Android's own statement type;
        // both overloads must stay identical.
        stmt.clearBindings();
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }
 
        String doodleId = entity.getDoodleId();
        if (doodleId != null) {
            stmt.bindString(2, doodleId);
        }
 
        WaterMarkType waterMarkType = entity.getWaterMarkType();
        if (waterMarkType != null) {
            stmt.bindLong(3, waterMarkTypeConverter.convertToDatabaseValue(waterMarkType));
        }
        stmt.bindLong(4, entity.getPriority());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        String doodleSrcPath = entity.getDoodleSrcPath();
        if (doodleSrcPath != null) {
            stmt.bindString(6, doodleSrcPath);
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getX());
        stmt.bindLong(10, entity.getY());
        stmt.bindLong(11, entity.getAngle());
    }

    @Override
    protected final void attachEntity(DoodleItemData entity) {
        super.attachEntity(entity);
        // Hands each entity this DAO attaches the session it belongs to.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read from column 1 (DOODLE_ID), not column 0, because PROJECT_ID comes first
        // in the table.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public DoodleItemData readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row, which is 0 for a plain
        // select. NULL in a nullable column becomes null, and each int column is read with getInt.
        DoodleItemData entity = new DoodleItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // doodleId
            cursor.isNull(offset + 2) ? null : waterMarkTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // waterMarkType
            cursor.getInt(offset + 3), // priority
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // doodleSrcPath
            cursor.getInt(offset + 6), // width
            cursor.getInt(offset + 7), // height
            cursor.getInt(offset + 8), // x
            cursor.getInt(offset + 9), // y
            cursor.getInt(offset + 10) // angle
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoodleItemData entity, int offset) {
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDoodleId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Uses the same per-column rules as the constructor form, but fills an existing object in
        // place rather than creating one.
        entity.setWaterMarkType(cursor.isNull(offset + 2) ? null : waterMarkTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setPriority(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoodleSrcPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setX(cursor.getInt(offset + 8));
        entity.setY(cursor.getInt(offset + 9));
        entity.setAngle(cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(DoodleItemData entity, long rowId) {
        // The SQLite rowid is ignored because the key is the caller-set DOODLE_ID, so the entity's
        // own id is returned.
        return entity.getDoodleId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DoodleItemData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getDoodleId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DoodleItemData entity) {
        // An entity whose DOODLE_ID is null counts as having no key.
        return entity.getDoodleId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update and refresh run on rows of this table.
        return true;
    }
    
    /** Query for to-many relation from Project. */
    public List<DoodleItemData> _queryProject_DoodleList(String projectId) {
        // The shared query is built once, under the DAO's lock. eq(null) only reserves parameter
        // 0, which setParameter fills with projectId below.
        synchronized (this) {
            if (project_DoodleListQuery == null) {
                QueryBuilder<DoodleItemData> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_DoodleListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy of the query, so setting the parameter does
        // not race with other threads using the shared query.
        Query<DoodleItemData> query = project_DoodleListQuery.forCurrentThread();
        query.setParameter(0, projectId);
        return query.list();
    }

    /**
     * Caches the SQL prefix for deep queries, built on first use and then reused. It ends with a
     * space, so a WHERE clause can follow directly.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // This table's columns come first under alias T, then the interval table's columns
            // under T0, which is the layout loadCurrentDeep expects.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getDurationIntervalDataDao().getAllColumns());
            builder.append(" FROM DOODLE_ITEM_DATA T");

            // A LEFT JOIN keeps doodles that have no interval row, giving NULL in every T0 column.
            // Several interval rows with the same PARENT_ID would return the doodle once per row.
            builder.append(" LEFT JOIN DURATION_INTERVAL_DATA T0 ON T.\"DOODLE_ID\"=T0.\"PARENT_ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected DoodleItemData loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads this table's columns at offset 0, then the interval at the offset just past them;
        // with 11 doodle columns, the interval starts at column 11. lock tells loadCurrent whether
        // to lock the identity scope itself.
        DoodleItemData entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // The interval is read through its own DAO, so that DAO's column mapping and identity
        // scope apply.
        DurationIntervalData durationInterval = loadCurrentOther(daoSession.getDurationIntervalDataDao(), cursor, offset);
        entity.setDurationInterval(durationInterval);

        return entity;    
    }

    public DoodleItemData loadDeep(Long key) {
        // Throws unless the table has exactly one primary-key column, and a null key returns null
        // without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Appends a comparison of alias T's key column with a ? placeholder to the cached prefix.
        // The key is passed as a string bind argument.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null. More than one row, as when the join matches several intervals,
            // throws rather than picking one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor both on return and when the exception is
            // thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new DoodleItemData objects. */
    public List<DoodleItemData> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count up front, and an empty cursor skips the loop and
        // returns an empty list. This method leaves the cursor open; loadDeepAllAndCloseCursor
        // closes it.
        int count = cursor.getCount();
        List<DoodleItemData> list = new ArrayList<DoodleItemData>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for the whole loop, instead of once per row, and
            // reserves room for count entries. Each row is therefore loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally frees the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<DoodleItemData> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closing in finally releases the cursor whether or not loading throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<DoodleItemData> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the select prefix, so it must begin with WHERE or
        // another clause and name columns through the aliases T and T0. selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Built lazily by _queryProject_DoodleList, and shared across threads through
     * forCurrentThread.
     */
    private Query<DoodleItemData> project_DoodleListQuery;

}
