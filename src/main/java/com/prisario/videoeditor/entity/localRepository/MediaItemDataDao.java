/*
 * Maps MediaItemData entities to the MEDIA_ITEM_DATA SQLite table through greenDAO's AbstractDao,
 * keyed by the text MEDIA_ID column. Writes go through bindValues, which fills 27 statement slots
 * in column order. Reads go through readEntity, which pulls the same 27 columns back from a cursor
 * starting at a given offset. Three converter fields turn the media type, transition type and
 * filter type into stored values and back. The "deep" methods join the media matrix and duration
 * interval tables in one query and split each wide row back into three objects by column offsets,
 * using the DaoSession from the two-argument constructor to reach the other DAOs.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.prisario.mediasdk.module.entity.MediaType;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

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
 * <p/>
 * DAO for table {@link MediaItemData}.
*/
public class MediaItemDataDao extends AbstractDao<MediaItemData, String> {

    /**
     * Table name; createTable, dropTable and getSelectDeep spell the same name out as literals
     * rather than using this constant, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "MEDIA_ITEM_DATA";
    /**
     * Lazily built query shared by all callers; _queryProject_DataSource creates it once under the
     * DAO's monitor and then works on a per-thread copy.
     */
    private Query<MediaItemData> project_DataSourceQuery;
    /**
     * Cached SELECT prefix for the deep queries, null until getSelectDeep first builds it.
     */
    private String selectDeep;

    /**
     * Builds the joined SELECT once and reuses it on later calls. The column order fixes the
     * offsets that loadCurrentDeep reads at: this table's 27 columns come first, then the matrix
     * DAO's columns, then the interval DAO's columns. It needs daoSession, so it only works on a
     * DAO built with a DaoSession.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getMediaMatrixDataDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDurationIntervalDataDao().getAllColumns());
            builder.append(" FROM MEDIA_ITEM_DATA T");
            // LEFT JOIN keeps media rows that have no matrix or interval row; the joined columns
            // for those rows come back as NULL. The media row's MEDIA_ID is matched against
            // PARENTID in one table and PARENT_ID in the other.
            builder.append(" LEFT JOIN MEDIA_MATRIX_DATA T0 ON T.\"MEDIA_ID\"=T0.\"PARENTID\"");
            builder.append(" LEFT JOIN DURATION_INTERVAL_DATA T1 ON T.\"MEDIA_ID\"=T1.\"PARENT_ID\"");
            // The trailing space lets callers append "WHERE ..." or any raw clause directly after
            // the last join.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Splits one joined row into three objects by walking the cursor columns in the same order
     * getSelectDeep wrote them. lock is passed through to loadCurrent for the identity scope.
     */
    protected MediaItemData loadCurrentDeep(Cursor cursor, boolean lock) {
        MediaItemData entity = loadCurrent(cursor, 0, lock);
        // Offset worked example: this table has 27 columns (Properties ordinals 0 to 26), so the
        // matrix columns start at cursor index 27. The interval columns start at 27 plus the
        // matrix DAO's column count.
        int offset = getAllColumns().length;

        MediaMatrixData mediaMatrix = loadCurrentOther(daoSession.getMediaMatrixDataDao(), cursor, offset);
        entity.setMediaMatrix(mediaMatrix);
        // The offset must advance by exactly the matrix column count, or the interval object would
        // be read from the wrong columns.
        offset += daoSession.getMediaMatrixDataDao().getAllColumns().length;

        DurationIntervalData videoCutInterval = loadCurrentOther(daoSession.getDurationIntervalDataDao(), cursor, offset);
        entity.setVideoCutInterval(videoCutInterval);

        return entity;    
    }

    /**
     * Loads one media item together with its matrix and interval. Returns null for a null key or
     * when no row matches. Throws IllegalStateException when more than one row comes back, which
     * happens when the LEFT JOINs find several child rows for the same MEDIA_ID.
     */
    public MediaItemData loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder on T's key column; that single placeholder
        // is filled from keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key goes in as its toString text because rawQuery only takes String arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst returning false means the result is empty.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock=true because this single load is not inside the locked batch loop of
            // loadAllDeepFromCursor.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every exit path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new MediaItemData objects. */
    public List<MediaItemData> loadAllDeepFromCursor(Cursor cursor) {
        // The row count presizes the list and reserves room in the identity scope before any row
        // is read.
        int count = cursor.getCount();
        List<MediaItemData> list = new ArrayList<MediaItemData>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope lock is held across the whole loop, so each row is loaded with
            // lock=false; finally releases it even if a row fails to load. This method leaves the
            // cursor open, so the caller still owns it.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but also closes the cursor whether reading succeeds or
     * throws.
     */
    protected List<MediaItemData> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MediaItemData> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joins, so it should begin with a clause keyword
        // such as WHERE. Columns must be named with the aliases T, T0 and T1, and selectionArg
        // values fill the ? marks in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }


    /** Internal query to resolve the "dataSource" to-many relationship of Project. */
    public List<MediaItemData> _queryProject_DataSource(String projectId) {
        // Synchronizing on the DAO keeps two threads from each building and storing their own
        // query.
        synchronized (this) {
            if (project_DataSourceQuery == null) {
                QueryBuilder<MediaItemData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; each call fills in the real value with
                // setParameter. For example, _queryProject_DataSource("p1") lists the rows whose
                // PROJECT_ID is "p1".
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_DataSourceQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back this thread's own copy, so setting the parameter here does
        // not touch a query running on another thread.
        Query<MediaItemData> query = project_DataSourceQuery.forCurrentThread();
        query.setParameter(0, projectId);
        // Plain list load, not the deep join, so the matrix and interval fields are not filled by
        // this call.
        return query.list();
    }

    /**
     * Properties of entity MediaItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal (0 to 26) is the position readEntity reads at (offset + ordinal) and is one
         * less than the slot bindValues binds. For example, MediaId has ordinal 2, is read at
         * offset + 2 and is bound at slot 3. The true flag on MediaId marks it as the primary key.
         */
        public final static Property Seq = new Property(0, int.class, "seq", false, "SEQ");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property MediaId = new Property(2, String.class, "mediaId", true, "MEDIA_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        /**
         * Declared Integer because mediaTypeConverter stores the enum as an INTEGER column;
         * TransitionType and FilterType are stored as TEXT through their converters.
         */
        public final static Property MediaType = new Property(5, Integer.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(7, int.class, "height", false, "HEIGHT");
        public final static Property Rotation = new Property(8, int.class, "rotation", false, "ROTATION");
        public final static Property PreRotation = new Property(9, int.class, "preRotation", false, "PRE_ROTATION");
        public final static Property Duration = new Property(10, long.class, "duration", false, "DURATION");
        public final static Property TempDuration = new Property(11, long.class, "tempDuration", false, "TEMP_DURATION");
        public final static Property VideoOriginDuration = new Property(12, long.class, "videoOriginDuration", false, "VIDEO_ORIGIN_DURATION");
        public final static Property FirstFrame = new Property(13, String.class, "firstFrame", false, "FIRST_FRAME");
        public final static Property VideolastFrame = new Property(14, String.class, "videolastFrame", false, "VIDEOLAST_FRAME");
        public final static Property FirstFramePath = new Property(15, String.class, "firstFramePath", false, "FIRST_FRAME_PATH");
        public final static Property PrepareFramePath = new Property(16, String.class, "prepareFramePath", false, "PREPARE_FRAME_PATH");
        public final static Property VideolastFramePath = new Property(17, String.class, "videolastFramePath", false, "VIDEOLAST_FRAME_PATH");
        public final static Property ExtracAudioPath = new Property(18, String.class, "extracAudioPath", false, "EXTRAC_AUDIO_PATH");
        public final static Property VolumePath = new Property(19, String.class, "volumePath", false, "VOLUME_PATH");
        public final static Property Title = new Property(20, String.class, "title", false, "TITLE");
        public final static Property TransitionType = new Property(21, String.class, "transitionType", false, "TRANSITION_TYPE");
        public final static Property FilterType = new Property(22, String.class, "filterType", false, "FILTER_TYPE");
        public final static Property CurrentSeek = new Property(23, int.class, "currentSeek", false, "CURRENT_SEEK");
        public final static Property TrimPath = new Property(24, String.class, "trimPath", false, "TRIM_PATH");
        public final static Property Size = new Property(25, long.class, "size", false, "SIZE");
        public final static Property BitRate = new Property(26, int.class, "bitRate", false, "BIT_RATE");
    }

    /**
     * Set only by the two-argument constructor; getSelectDeep, loadCurrentDeep and attachEntity
     * all read it.
     */
    private DaoSession daoSession;

    /**
     * Each DAO instance has its own converters; bindValues and both readEntity methods use them in
     * pairs, so stored values round-trip through the same converter.
     */
    private final MediaTypeConverter mediaTypeConverter = new MediaTypeConverter();
    private final TransitionTypeConverter transitionTypeConverter = new TransitionTypeConverter();
    private final FilterTypeConverter filterTypeConverter = new FilterTypeConverter();

    /**
     * Leaves daoSession unset, so the deep queries and attachEntity have no session to use.
     */
    public MediaItemDataDao(DaoConfig config) {
        super(config);
    }
    
    public MediaItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix is reused for the index, so rerunning with
        // ifNotExists=true skips both the table and the index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL because bindValues always binds them.
        // The other columns accept NULL, which is what they hold when bindValues leaves their slot
        // unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_ITEM_DATA\" (" +
                "\"SEQ\" INTEGER NOT NULL ," + // 0: seq
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"MEDIA_ID\" TEXT PRIMARY KEY NOT NULL ," + // 2: mediaId
                "\"NAME\" TEXT," + // 3: name
                "\"PATH\" TEXT," + // 4: path
                "\"MEDIA_TYPE\" INTEGER," + // 5: mediaType
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"HEIGHT\" INTEGER NOT NULL ," + // 7: height
                "\"ROTATION\" INTEGER NOT NULL ," + // 8: rotation
                "\"PRE_ROTATION\" INTEGER NOT NULL ," + // 9: preRotation
                "\"DURATION\" INTEGER NOT NULL ," + // 10: duration
                "\"TEMP_DURATION\" INTEGER NOT NULL ," + // 11: tempDuration
                "\"VIDEO_ORIGIN_DURATION\" INTEGER NOT NULL ," + // 12: videoOriginDuration
                "\"FIRST_FRAME\" TEXT," + // 13: firstFrame
                "\"VIDEOLAST_FRAME\" TEXT," + // 14: videolastFrame
                "\"FIRST_FRAME_PATH\" TEXT," + // 15: firstFramePath
                "\"PREPARE_FRAME_PATH\" TEXT," + // 16: prepareFramePath
                "\"VIDEOLAST_FRAME_PATH\" TEXT," + // 17: videolastFramePath
                "\"EXTRAC_AUDIO_PATH\" TEXT," + // 18: extracAudioPath
                "\"VOLUME_PATH\" TEXT," + // 19: volumePath
                "\"TITLE\" TEXT," + // 20: title
                "\"TRANSITION_TYPE\" TEXT," + // 21: transitionType
                "\"FILTER_TYPE\" TEXT," + // 22: filterType
                "\"CURRENT_SEEK\" INTEGER NOT NULL ," + // 23: currentSeek
                "\"TRIM_PATH\" TEXT," + // 24: trimPath
                "\"SIZE\" INTEGER NOT NULL ," + // 25: size
                "\"BIT_RATE\" INTEGER NOT NULL );"); // 26: bitRate
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEDIA_ITEM_DATA_SEQ_DESC ON \"MEDIA_ITEM_DATA\"" +
                " (\"SEQ\" DESC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists=true, a missing table is not an error; SQLite drops the table's index
        // along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaItemData entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        // Slots are 1-based: slot n holds the column with Properties ordinal n - 1.
        stmt.bindLong(1, entity.getSeq());
 
        String projectId = entity.getProjectId();
        // When the value is null the slot is left unbound, so after clearBindings it is written as
        // NULL.
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(3, mediaId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        MediaType mediaType = entity.getMediaType();
        if (mediaType != null) {
            // The enum is stored as the long that mediaTypeConverter produces; readEntity turns it
            // back with convertToEntityProperty.
            stmt.bindLong(6, mediaTypeConverter.convertToDatabaseValue(mediaType));
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getRotation());
        stmt.bindLong(10, entity.getPreRotation());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getTempDuration());
        stmt.bindLong(13, entity.getVideoOriginDuration());
 
        String firstFrame = entity.getFirstFrame();
        if (firstFrame != null) {
            stmt.bindString(14, firstFrame);
        }
 
        String videolastFrame = entity.getVideolastFrame();
        if (videolastFrame != null) {
            stmt.bindString(15, videolastFrame);
        }
 
        String firstFramePath = entity.getFirstFramePath();
        if (firstFramePath != null) {
            stmt.bindString(16, firstFramePath);
        }
 
        String prepareFramePath = entity.getPrepareFramePath();
        if (prepareFramePath != null) {
            stmt.bindString(17, prepareFramePath);
        }
 
        String videolastFramePath = entity.getVideolastFramePath();
        if (videolastFramePath != null) {
            stmt.bindString(18, videolastFramePath);
        }
 
        String extracAudioPath = entity.getExtracAudioPath();
        if (extracAudioPath != null) {
            stmt.bindString(19, extracAudioPath);
        }
 
        String volumePath = entity.getVolumePath();
        if (volumePath != null) {
            stmt.bindString(20, volumePath);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(21, title);
        }
 
        TransitionType transitionType = entity.getTransitionType();
        if (transitionType != null) {
            // Transition and filter types are stored as the converters' strings and read back from
            // TEXT columns 21 and 22.
            stmt.bindString(22, transitionTypeConverter.convertToDatabaseValue(transitionType));
        }
 
        MagicFilterType filterType = entity.getFilterType();
        if (filterType != null) {
            stmt.bindString(23, filterTypeConverter.convertToDatabaseValue(filterType));
        }
        // Primitive fields from here on are bound unconditionally, matching their NOT NULL
        // columns.
        stmt.bindLong(24, entity.getCurrentSeek());
 
        String trimPath = entity.getTrimPath();
        if (trimPath != null) {
            stmt.bindString(25, trimPath);
        }
        stmt.bindLong(26, entity.getSize());
        stmt.bindLong(27, entity.getBitRate());
    }

    /**
     * Mirrors the DatabaseStatement overload slot for slot; a column change has to be made in both
     * overloads, in createTable and in both readEntity methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaItemData entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getSeq());
 
        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
 
        String mediaId = entity.getMediaId();
        if (mediaId != null) {
            stmt.bindString(3, mediaId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }
 
        MediaType mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(6, mediaTypeConverter.convertToDatabaseValue(mediaType));
        }
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getHeight());
        stmt.bindLong(9, entity.getRotation());
        stmt.bindLong(10, entity.getPreRotation());
        stmt.bindLong(11, entity.getDuration());
        stmt.bindLong(12, entity.getTempDuration());
        stmt.bindLong(13, entity.getVideoOriginDuration());
 
        String firstFrame = entity.getFirstFrame();
        if (firstFrame != null) {
            stmt.bindString(14, firstFrame);
        }
 
        String videolastFrame = entity.getVideolastFrame();
        if (videolastFrame != null) {
            stmt.bindString(15, videolastFrame);
        }
 
        String firstFramePath = entity.getFirstFramePath();
        if (firstFramePath != null) {
            stmt.bindString(16, firstFramePath);
        }
 
        String prepareFramePath = entity.getPrepareFramePath();
        if (prepareFramePath != null) {
            stmt.bindString(17, prepareFramePath);
        }
 
        String videolastFramePath = entity.getVideolastFramePath();
        if (videolastFramePath != null) {
            stmt.bindString(18, videolastFramePath);
        }
 
        String extracAudioPath = entity.getExtracAudioPath();
        if (extracAudioPath != null) {
            stmt.bindString(19, extracAudioPath);
        }
 
        String volumePath = entity.getVolumePath();
        if (volumePath != null) {
            stmt.bindString(20, volumePath);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(21, title);
        }
 
        TransitionType transitionType = entity.getTransitionType();
        if (transitionType != null) {
            stmt.bindString(22, transitionTypeConverter.convertToDatabaseValue(transitionType));
        }
 
        MagicFilterType filterType = entity.getFilterType();
        if (filterType != null) {
            stmt.bindString(23, filterTypeConverter.convertToDatabaseValue(filterType));
        }
        stmt.bindLong(24, entity.getCurrentSeek());
 
        String trimPath = entity.getTrimPath();
        if (trimPath != null) {
            stmt.bindString(25, trimPath);
        }
        stmt.bindLong(26, entity.getSize());
        stmt.bindLong(27, entity.getBitRate());
    }

    /**
     * The key is the entity's own mediaId; rowId is ignored because the primary key is the text
     * MEDIA_ID, not SQLite's row id.
     */
    @Override
    protected final String updateKeyAfterInsert(MediaItemData entity, long rowId) {
        return entity.getMediaId();
    }
    
    @Override
    public String getKey(MediaItemData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getMediaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaItemData entity) {
        // An entity counts as keyed as soon as its mediaId is non-null.
        return entity.getMediaId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(MediaItemData entity) {
        // Runs after greenDAO's own attach step so the entity also gets the session it needs to
        // reach related DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public MediaItemData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from 27 consecutive columns starting at offset. The offset is 0 for
        // a plain query and non-zero when this table's columns sit inside a wider joined row.
        // Nullable columns are checked with isNull first, while primitive-backed columns are read
        // directly.
        MediaItemData entity = new MediaItemData( //
            cursor.getInt(offset + 0), // seq
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mediaId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : mediaTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // mediaType
            cursor.getInt(offset + 6), // width
            cursor.getInt(offset + 7), // height
            cursor.getInt(offset + 8), // rotation
            cursor.getInt(offset + 9), // preRotation
            cursor.getLong(offset + 10), // duration
            cursor.getLong(offset + 11), // tempDuration
            cursor.getLong(offset + 12), // videoOriginDuration
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // firstFrame
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // videolastFrame
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // firstFramePath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // prepareFramePath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // videolastFramePath
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // extracAudioPath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // volumePath
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // title
            cursor.isNull(offset + 21) ? null : transitionTypeConverter.convertToEntityProperty(cursor.getString(offset + 21)), // transitionType
            cursor.isNull(offset + 22) ? null : filterTypeConverter.convertToEntityProperty(cursor.getString(offset + 22)), // filterType
            cursor.getInt(offset + 23), // currentSeek
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // trimPath
            cursor.getLong(offset + 25), // size
            cursor.getInt(offset + 26) // bitRate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MediaItemData entity, int offset) {
        // Refills an existing entity from the same column positions and with the same converters
        // as the constructor-based readEntity.
        entity.setSeq(cursor.getInt(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMediaId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMediaType(cursor.isNull(offset + 5) ? null : mediaTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setHeight(cursor.getInt(offset + 7));
        entity.setRotation(cursor.getInt(offset + 8));
        entity.setPreRotation(cursor.getInt(offset + 9));
        entity.setDuration(cursor.getLong(offset + 10));
        entity.setTempDuration(cursor.getLong(offset + 11));
        entity.setVideoOriginDuration(cursor.getLong(offset + 12));
        entity.setFirstFrame(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVideolastFrame(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setFirstFramePath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPrepareFramePath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVideolastFramePath(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtracAudioPath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVolumePath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTransitionType(cursor.isNull(offset + 21) ? null : transitionTypeConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setFilterType(cursor.isNull(offset + 22) ? null : filterTypeConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setCurrentSeek(cursor.getInt(offset + 23));
        entity.setTrimPath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSize(cursor.getLong(offset + 25));
        entity.setBitRate(cursor.getInt(offset + 26));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the MediaId column (ordinal 2) so the key can be checked without building the
        // whole entity.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    
}
