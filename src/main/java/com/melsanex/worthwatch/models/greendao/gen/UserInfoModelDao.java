/*
 * Maps UserInfoModel objects to and from rows of the USER_INFO_MODEL SQLite table for greenDAO's
 * AbstractDao, keyed by the String userId. createTable and dropTable manage the schema, the
 * bindValues pair writes an entity's five fields into a statement, and readEntity and readKey
 * rebuild values from a cursor. One column order is shared by the Properties ordinals, the CREATE
 * TABLE text, the 1-based bind indices and the cursor offsets, so a column change must be made in
 * all four.
 */
package com.melsanex.worthwatch.models.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melsanex.worthwatch.models.bean.UserInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table USER_INFO_MODEL.
 */
public class UserInfoModelDao extends AbstractDao<UserInfoModel, String> {

    public static final String TABLENAME = "USER_INFO_MODEL";

    /**
     * Properties of entity UserInfoModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets used in readEntity; the true flag marks USER_ID
         * as the primary key, matching its TEXT PRIMARY KEY column.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "USER_ID");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property PassWord = new Property(2, String.class, "passWord", false, "PASS_WORD");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property RequestTime = new Property(4, long.class, "requestTime", false, "REQUEST_TIME");
    }


    public UserInfoModelDao(DaoConfig config) {
        super(config);
    }

    public UserInfoModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "USER_INFO_MODEL",
        // so it does nothing on an existing table; with false SQLite reports an error if the table
        // already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO_MODEL\" (" +
                "\"USER_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: userId
                "\"USERNAME\" TEXT," + // 1: username
                "\"PASS_WORD\" TEXT," + // 2: passWord
                "\"NAME\" TEXT," + // 3: name
                "\"REQUEST_TIME\" INTEGER NOT NULL );"); // 4: requestTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // dropTable(db, false) produces DROP TABLE "USER_INFO_MODEL", which SQLite rejects when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoModel entity) {
        // Clearing first means a null string field below stays unbound and is written as SQL NULL
        // rather than keeping an earlier value on the statement.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            // Bind indices are one above the Property ordinal: userId, ordinal 0, goes to index 1.
            stmt.bindString(1, userId);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(3, passWord);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        // A primitive long is always bound, so the NOT NULL REQUEST_TIME column is satisfied even
        // for an unset value of 0.
        stmt.bindLong(5, entity.getRequestTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoModel entity) {
        // Same bindings through greenDAO's Database abstraction; both overloads must stay
        // identical.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(3, passWord);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getRequestTime());
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfoModel entity, long rowId) {
        // The key is the caller-supplied userId, so the SQLite rowId is ignored.
        return entity.getUserId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(UserInfoModel entity) {
        if (entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UserInfoModel entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getUserId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public UserInfoModel readEntity(Cursor cursor, int offset) {
        // offset is USER_ID's position in the row, so with offset 3 USER_ID is read from column 3
        // and REQUEST_TIME from column 7; NULL text columns become null fields.
        UserInfoModel entity = new UserInfoModel(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // passWord
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.getLong(offset + 4) // requestTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfoModel entity, int offset) {
        // Overwrites every field of an existing instance using the same column order as the
        // constructor path.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassWord(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRequestTime(cursor.getLong(offset + 4));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}
