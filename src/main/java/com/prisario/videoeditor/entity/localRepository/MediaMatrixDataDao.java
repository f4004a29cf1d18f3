/*
 * Maps MediaMatrixData objects to rows of the MEDIA_MATRIX_DATA table for greenDAO, keyed by the
 * text column PARENTID. The Properties ordinals, the column order in createTable, the statement
 * bind positions and the cursor offsets all follow one order: parentid, projectId, angle, scale,
 * offsetX, offsetY. That shared order lets the base DAO write rows with bindValues and rebuild
 * objects with readEntity. Adding or moving a column means changing all four places together.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class MediaMatrixDataDao extends AbstractDao<MediaMatrixData, String> {

    public static final String TABLENAME = "MEDIA_MATRIX_DATA";

    /**
     * Properties of entity MediaMatrixData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag mark this as the primary-key property; each ordinal is the
         * column's position in the table and in a cursor read from offset 0.
         */
        public final static Property Parentid = new Property(0, String.class, "parentid", true, "PARENTID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Angle = new Property(2, int.class, "angle", false, "ANGLE");
        public final static Property Scale = new Property(3, float.class, "scale", false, "SCALE");
        public final static Property OffsetX = new Property(4, int.class, "offsetX", false, "OFFSET_X");
        public final static Property OffsetY = new Property(5, int.class, "offsetY", false, "OFFSET_Y");
    }


    public MediaMatrixDataDao(DaoConfig config) {
        super(config);
    }

    public MediaMatrixDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_MATRIX_DATA\" (" +
                "\"PARENTID\" TEXT PRIMARY KEY NOT NULL ," + // 0: parentid
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"ANGLE\" INTEGER NOT NULL ," + // 2: angle
                "\"SCALE\" REAL NOT NULL ," + // 3: scale
                "\"OFFSET_X\" INTEGER NOT NULL ," + // 4: offsetX
                "\"OFFSET_Y\" INTEGER NOT NULL );"); // 5: offsetY
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_MATRIX_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaMatrixData entity) {
        // Statements can be reused between rows, and the two string columns are bound only when
        // non-null; clearing first leaves an unbound slot as NULL rather than the previous
        // entity's value.
        stmt.clearBindings();

        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(1, parentid);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        // SQLite bind positions are 1-based, so each Property ordinal is bound at ordinal plus
        // one: angle (ordinal 2) at 3, scale (ordinal 3) at 4 as a double.
        stmt.bindLong(3, entity.getAngle());
        stmt.bindDouble(4, entity.getScale());
        stmt.bindLong(5, entity.getOffsetX());
        stmt.bindLong(6, entity.getOffsetY());
    }

    /**
     * Same binding as the SQLiteStatement overload, through greenDAO's Database wrapper; both must
     * change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaMatrixData entity) {
        stmt.clearBindings();

        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(1, parentid);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        stmt.bindLong(3, entity.getAngle());
        stmt.bindDouble(4, entity.getScale());
        stmt.bindLong(5, entity.getOffsetX());
        stmt.bindLong(6, entity.getOffsetY());
    }

    @Override
    public String getKey(MediaMatrixData entity) {
        if (entity != null) {
            return entity.getParentid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaMatrixData entity) {
        return entity.getParentid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO run update calls on this entity.
        return true;
    }

    @Override
    public MediaMatrixData readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's six columns start; it is 0 for a plain
        // query and larger when they follow other columns. Only the two text columns check isNull,
        // because the numeric ones are declared NOT NULL.
        MediaMatrixData entity = new MediaMatrixData(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // parentid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
                cursor.getInt(offset + 2), // angle
                cursor.getFloat(offset + 3), // scale
                cursor.getInt(offset + 4), // offsetX
                cursor.getInt(offset + 5) // offsetY
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaMatrixData entity, int offset) {
        entity.setParentid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAngle(cursor.getInt(offset + 2));
        entity.setScale(cursor.getFloat(offset + 3));
        entity.setOffsetX(cursor.getInt(offset + 4));
        entity.setOffsetY(cursor.getInt(offset + 5));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MediaMatrixData entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowId from the insert is not used.
        return entity.getParentid();
    }

}
