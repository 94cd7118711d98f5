/*
 * Maps the Key entity to the SQLite table "KEY" for greenDAO. Each Properties entry pairs a
 * 0-based ordinal with a field and a column name. The same ordinal is the column's position in
 * createTable, its cursor offset in both readEntity methods, and, plus one, its statement
 * parameter index in both bindValues methods. Adding, removing or reordering a field therefore
 * means changing all six places together, plus the Key constructor argument order. Query code such
 * as DbService builds its where-clauses from these Property constants.
 */
package vn.elneFen.dao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import vn.elneFen.model.Key;

/**
 * DAO for table "KEY", written by hand in the form greenDAO's generator gives (no generator runs
 * in this build).
 */
public class KeyDao extends AbstractDao<Key, Long> {

    /**
     * Quoted wherever it is used in SQL, because KEY is an SQLite keyword.
     */
    public static final String TABLENAME = "KEY";

    /**
     * Properties of entity Key.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property. Its type is Long, so null means the entity has not been
         * inserted yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Stored as NOT NULL INTEGER because the field is a primitive int; String-typed fields get
         * nullable TEXT columns instead.
         */
        public final static Property LockId = new Property(1, int.class, "lockId", false, "LOCK_ID");
        public final static Property KeyId = new Property(2, int.class, "keyId", false, "KEY_ID");
        public final static Property LockMac = new Property(3, String.class, "lockMac", false, "LOCK_MAC");
        public final static Property LockName = new Property(4, String.class, "lockName", false, "LOCK_NAME");
        public final static Property LockAlias = new Property(5, String.class, "lockAlias", false, "LOCK_ALIAS");
        public final static Property LockKey = new Property(6, String.class, "lockKey", false, "LOCK_KEY");
        public final static Property LockFlagPos = new Property(7, int.class, "lockFlagPos", false, "LOCK_FLAG_POS");
        public final static Property AesKeyStr = new Property(8, String.class, "aesKeyStr", false, "AES_KEY_STR");
        public final static Property LockVersion = new Property(9, String.class, "lockVersion", false, "LOCK_VERSION");
        public final static Property AdminPwd = new Property(10, String.class, "adminPwd", false, "ADMIN_PWD");
        public final static Property NoKeyPwd = new Property(11, String.class, "noKeyPwd", false, "NO_KEY_PWD");
        public final static Property DeletePwd = new Property(12, String.class, "deletePwd", false, "DELETE_PWD");
        public final static Property PwdInfo = new Property(13, String.class, "pwdInfo", false, "PWD_INFO");
        /**
         * timestamp, startDate, endDate and timezoneRawOffset are Java longs, so they are read
         * back with getLong and no int truncation happens.
         */
        public final static Property Timestamp = new Property(14, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property StartDate = new Property(15, long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(16, long.class, "endDate", false, "END_DATE");
        public final static Property SpecialValue = new Property(17, int.class, "specialValue", false, "SPECIAL_VALUE");
        public final static Property TimezoneRawOffset = new Property(18, long.class, "timezoneRawOffset", false, "TIMEZONE_RAW_OFFSET");
        public final static Property ElectricQuantity = new Property(19, int.class, "electricQuantity", false, "ELECTRIC_QUANTITY");
        public final static Property KeyStatus = new Property(20, String.class, "keyStatus", false, "KEY_STATUS");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Admin = new Property(21, boolean.class, "admin", false, "ADMIN");
        /**
         * The owning account's token. DbService filters every per-account query on this column.
         */
        public final static Property AccessToken = new Property(22, String.class, "accessToken", false, "ACCESS_TOKEN");
    }


    public KeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id INTEGER PRIMARY KEY" makes the column an alias of SQLite's rowid. That is why
        // updateKeyAfterInsert can use the returned rowId as the entity id.
        db.execSQL("CREATE TABLE " + constraint + "\"KEY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCK_ID\" INTEGER NOT NULL ," + // 1: lockId
                "\"KEY_ID\" INTEGER NOT NULL ," + // 2: keyId
                "\"LOCK_MAC\" TEXT ," + // 3: lockMac
                "\"LOCK_NAME\" TEXT ," + // 4: lockName
                "\"LOCK_ALIAS\" TEXT ," + // 5: lockAlias
                "\"LOCK_KEY\" TEXT ," + // 6: lockKey
                "\"LOCK_FLAG_POS\" INTEGER NOT NULL ," + // 7: lockFlagPos
                "\"AES_KEY_STR\" TEXT ," + // 8: aesKeyStr
                "\"LOCK_VERSION\" TEXT ," + // 9: lockVersion
                "\"ADMIN_PWD\" TEXT ," + // 10: adminPwd
                "\"NO_KEY_PWD\" TEXT ," + // 11: noKeyPwd
                "\"DELETE_PWD\" TEXT ," + // 12: deletePwd
                "\"PWD_INFO\" TEXT ," + // 13: pwdInfo
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 14: timestamp
                "\"START_DATE\" INTEGER NOT NULL ," + // 15: startDate
                "\"END_DATE\" INTEGER NOT NULL ," + // 16: endDate
                "\"SPECIAL_VALUE\" INTEGER NOT NULL ," + // 17: specialValue
                "\"TIMEZONE_RAW_OFFSET\" INTEGER NOT NULL ," + // 18: timezoneRawOffset
                "\"ELECTRIC_QUANTITY\" INTEGER NOT NULL ," + // 19: electricQuantity
                "\"KEY_STATUS\" TEXT ," + // 20: keyStatus
                "\"ADMIN\" INTEGER NOT NULL ," + // 21: admin
                "\"ACCESS_TOKEN\" TEXT);"); // 22: accessToken
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KEY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Key entity) {
        // The statement can be reused across entities. Clearing first resets every parameter to
        // NULL, so a null field below stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so on insert SQLite assigns the next rowid.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal plus one: lockId has ordinal 1, so it binds at 2. int fields
        // widen to long here.
        stmt.bindLong(2, entity.getLockId());
        stmt.bindLong(3, entity.getKeyId());

        // Each nullable String is bound only when non-null; otherwise the NULL left by
        // clearBindings is written.
        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(4, lockMac);
        }

        String lockName = entity.getLockName();
        if (lockName != null) {
            stmt.bindString(5, lockName);
        }

        String lockAlias = entity.getLockAlias();
        if (lockAlias != null) {
            stmt.bindString(6, lockAlias);
        }

        String lockKey = entity.getLockKey();
        if (lockKey != null) {
            stmt.bindString(7, lockKey);
        }
        stmt.bindLong(8, entity.getLockFlagPos());

        String aesKeyStr = entity.getAesKeyStr();
        if (aesKeyStr != null) {
            stmt.bindString(9, aesKeyStr);
        }

        String lockVersion = entity.getLockVersion();
        if (lockVersion != null) {
            stmt.bindString(10, lockVersion);
        }

        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(11, adminPwd);
        }

        String noKeyPwd = entity.getNoKeyPwd();
        if (noKeyPwd != null) {
            stmt.bindString(12, noKeyPwd);
        }

        String deletePwd = entity.getDeletePwd();
        if (deletePwd != null) {
            stmt.bindString(13, deletePwd);
        }

        String pwdInfo = entity.getPwdInfo();
        if (pwdInfo != null) {
            stmt.bindString(14, pwdInfo);
        }
        // Primitive fields are always bound; a default 0 is stored as 0, never as NULL.
        stmt.bindLong(15, entity.getTimestamp());
        stmt.bindLong(16, entity.getStartDate());
        stmt.bindLong(17, entity.getEndDate());
        stmt.bindLong(18, entity.getSpecialValue());
        stmt.bindLong(19, entity.getTimezoneRawOffset());
        stmt.bindLong(20, entity.getElectricQuantity());

        String keyStatus = entity.getKeyStatus();
        if (keyStatus != null) {
            stmt.bindString(21, keyStatus);
        }
        // Written as 1 or 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(22, entity.isAdmin() ? 1L : 0L);

        // The token binds at parameter 23, the last one, matching the 23 properties with ordinals
        // 0 to 22.
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(23, accessToken);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for a plain SQLiteStatement. The two must
     * stay identical, or rows written through different paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Key entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLockId());
        stmt.bindLong(3, entity.getKeyId());

        String lockMac = entity.getLockMac();
        if (lockMac != null) {
            stmt.bindString(4, lockMac);
        }

        String lockName = entity.getLockName();
        if (lockName != null) {
            stmt.bindString(5, lockName);
        }

        String lockAlias = entity.getLockAlias();
        if (lockAlias != null) {
            stmt.bindString(6, lockAlias);
        }

        String lockKey = entity.getLockKey();
        if (lockKey != null) {
            stmt.bindString(7, lockKey);
        }
        stmt.bindLong(8, entity.getLockFlagPos());

        String aesKeyStr = entity.getAesKeyStr();
        if (aesKeyStr != null) {
            stmt.bindString(9, aesKeyStr);
        }

        String lockVersion = entity.getLockVersion();
        if (lockVersion != null) {
            stmt.bindString(10, lockVersion);
        }

        String adminPwd = entity.getAdminPwd();
        if (adminPwd != null) {
            stmt.bindString(11, adminPwd);
        }

        String noKeyPwd = entity.getNoKeyPwd();
        if (noKeyPwd != null) {
            stmt.bindString(12, noKeyPwd);
        }

        String deletePwd = entity.getDeletePwd();
        if (deletePwd != null) {
            stmt.bindString(13, deletePwd);
        }

        String pwdInfo = entity.getPwdInfo();
        if (pwdInfo != null) {
            stmt.bindString(14, pwdInfo);
        }
        stmt.bindLong(15, entity.getTimestamp());
        stmt.bindLong(16, entity.getStartDate());
        stmt.bindLong(17, entity.getEndDate());
        stmt.bindLong(18, entity.getSpecialValue());
        stmt.bindLong(19, entity.getTimezoneRawOffset());
        stmt.bindLong(20, entity.getElectricQuantity());

        String keyStatus = entity.getKeyStatus();
        if (keyStatus != null) {
            stmt.bindString(21, keyStatus);
        }
        stmt.bindLong(22, entity.isAdmin() ? 1L : 0L);

        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(23, accessToken);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column, at offset plus ordinal 0; a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Key readEntity(Cursor cursor, int offset) {
        // Arguments follow the Key constructor's parameter order, which here equals the column
        // order. Each nullable TEXT column is checked with isNull first, so SQL NULL becomes Java
        // null.
        Key entity = new Key( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // lockId
            cursor.getInt(offset + 2), // keyId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lockMac
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // lockName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lockAlias
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lockKey
            cursor.getInt(offset + 7), // lockFlagPos
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // aesKeyStr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lockVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // adminPwd
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // noKeyPwd
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // deletePwd
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // pwdInfo
            cursor.getLong(offset + 14), // timestamp
            cursor.getLong(offset + 15), // startDate
            cursor.getLong(offset + 16), // endDate
            cursor.getInt(offset + 17), // specialValue
            cursor.getLong(offset + 18), // timezoneRawOffset
            cursor.getInt(offset + 19), // electricQuantity
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // keyStatus
            cursor.getShort(offset + 21) != 0, // admin
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // accessToken
        );
        // The entity is new, not the one held in any identity scope; greenDAO decides which to
        // keep.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Key entity, int offset) {
        // Refills an existing Key in place with the same offsets as the constructor form, so
        // fields it does not set keep their old values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLockId(cursor.getInt(offset + 1));
        entity.setKeyId(cursor.getInt(offset + 2));
        entity.setLockMac(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLockName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLockAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLockKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLockFlagPos(cursor.getInt(offset + 7));
        entity.setAesKeyStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLockVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAdminPwd(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNoKeyPwd(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDeletePwd(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setPwdInfo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTimestamp(cursor.getLong(offset + 14));
        entity.setStartDate(cursor.getLong(offset + 15));
        entity.setEndDate(cursor.getLong(offset + 16));
        entity.setSpecialValue(cursor.getInt(offset + 17));
        entity.setTimezoneRawOffset(cursor.getLong(offset + 18));
        entity.setElectricQuantity(cursor.getInt(offset + 19));
        entity.setKeyStatus(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // getShort suffices for the 0/1 column, and any non-zero value counts as true.
        entity.setAdmin(cursor.getShort(offset + 21) != 0);
        entity.setAccessToken(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
    }

    @Override
    protected final Long updateKeyAfterInsert(Key entity, long rowId) {
        // Copies the new rowid into the entity. A later update or delete on the same object then
        // finds its row, and hasKey returns true.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Key entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Key entity) {
        // True only after an insert or a read from the db set the id; a fresh Key built from JSON
        // returns false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on Key entities; updates match rows by the _id column.
        return true;
    }

}
