/*
 * Maps StickerGalleryData rows to the STICKER_GALLERY_DATA table through greenDAO's AbstractDao.
 * createTable and dropTable build the schema SQL. bindValues writes an entity's four fields into
 * statement parameters 1 to 4, and readEntity reads them back from cursor columns offset to
 * offset+3. The Properties ordinals, the column order in CREATE TABLE and both binding orders must
 * therefore stay aligned. The entity has no primary key: the key type is Void, and every key
 * method returns null or false.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class StickerGalleryDataDao extends AbstractDao<StickerGalleryData, Void> {

    public static final String TABLENAME = "STICKER_GALLERY_DATA";

    /**
     * Properties of entity StickerGalleryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor column index relative to the offset given to readEntity, and
         * each column name must match the CREATE TABLE text below.
         */
        public final static Property Path = new Property(0, String.class, "path", false, "PATH");
        public final static Property IsGif = new Property(1, Boolean.TYPE, "isGif", false, "IS_GIF");
        public final static Property ResourceId = new Property(2, Integer.TYPE, "resourceId", false, "RESOURCE_ID");
        public final static Property IsGallery = new Property(3, Boolean.TYPE, "isGallery", false, "IS_GALLERY");
    }

    public StickerGalleryDataDao(DaoConfig config) {
        super(config);
    }

    public StickerGalleryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the prefix makes the statement do nothing if the table already
        // exists, instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only PATH may hold NULL. The three other fields are stored as INTEGER NOT NULL, with the
        // booleans written as 0 or 1.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_GALLERY_DATA\" (" + //
                "\"PATH\" TEXT," + // 0: path
                "\"IS_GIF\" INTEGER NOT NULL ," + // 1: isGif
                "\"RESOURCE_ID\" INTEGER NOT NULL ," + // 2: resourceId
                "\"IS_GALLERY\" INTEGER NOT NULL );"); // 3: isGallery
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_GALLERY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerGalleryData entity) {
        // Statements are reused and a null path is not bound below, so clearing first is what
        // leaves parameter 1 as NULL instead of the previous entity's path.
        stmt.clearBindings();

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(2, entity.getIsGif() ? 1L : 0L);
        stmt.bindLong(3, entity.getResourceId());
        stmt.bindLong(4, entity.getIsGallery() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerGalleryData entity) {
        // Same parameter order as the SQLiteStatement overload above; the two overloads must
        // change together.
        stmt.clearBindings();

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        stmt.bindLong(2, entity.getIsGif() ? 1L : 0L);
        stmt.bindLong(3, entity.getResourceId());
        stmt.bindLong(4, entity.getIsGallery() ? 1L : 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is nothing to read.
        return null;
    }

    @Override
    public StickerGalleryData readEntity(Cursor cursor, int offset) {
        // A NULL PATH column gives a null path rather than an empty string, and any nonzero short
        // in a flag column reads as true.
        StickerGalleryData entity = new StickerGalleryData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
                cursor.getShort(offset + 1) != 0, // isGif
                cursor.getInt(offset + 2), // resourceId
                cursor.getShort(offset + 3) != 0 // isGallery
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StickerGalleryData entity, int offset) {
        // Fills an existing instance in place, using the same column mapping as the
        // constructor-based overload.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsGif(cursor.getShort(offset + 1) != 0);
        entity.setResourceId(cursor.getInt(offset + 2));
        entity.setIsGallery(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Void updateKeyAfterInsert(StickerGalleryData entity, long rowId) {
        // There is no key property to receive the new row id, so it is dropped.
        return null;
    }

    @Override
    public Void getKey(StickerGalleryData entity) {
        return null;
    }

    @Override
    public boolean hasKey(StickerGalleryData entity) {
        // Every entity is reported as having no key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
