package vn.elneFen.dao;

import java.util.List;

import vn.elneFen.MyApplication;
import vn.elneFen.dao.gen.KeyDao;
import vn.elneFen.model.Key;
import vn.elneFen.sp.MyPreference;

/**
 * Queries on the local key table through MyApplication.keyDao. A row belongs to the account whose
 * lock-cloud access token it holds; the signed-in account is the one whose token MyPreference
 * holds.
 */
public class DbService {

    private static String accessToken() {
        return MyPreference.getStr(MyApplication.getInstance(), MyPreference.ACCESS_TOKEN);
    }

    /**
     * The signed-in account's key for the lock with this MAC, or null. When the account has two
     * rows for the MAC (a lock added again gets a new lockId), the newest row is returned.
     */
    public static Key getKeyByAccessTokenAndLockmac(String lockMac) {
        return MyApplication.keyDao.queryBuilder()
                .where(KeyDao.Properties.AccessToken.eq(accessToken()), KeyDao.Properties.LockMac.eq(lockMac))
                .orderDesc(KeyDao.Properties.Id)
                .limit(1)
                .unique();
    }

    /**
     * The signed-in account's keys.
     */
    public static List<Key> getLocks() {
        return MyApplication.keyDao.queryBuilder()
                .where(KeyDao.Properties.AccessToken.eq(accessToken()))
                .list();
    }

    /**
     * Replaces the row with the key's lockId and accessToken (the caller sets the owner's token),
     * or inserts a new row.
     */
    public static void saveKey(Key key) {
        Key old = MyApplication.keyDao.queryBuilder()
                .where(KeyDao.Properties.LockId.eq(key.getLockId()), KeyDao.Properties.AccessToken.eq(key.getAccessToken()))
                .limit(1)
                .unique();
        key.setId(old != null ? old.getId() : null);
        MyApplication.keyDao.insertOrReplace(key);
    }

    /**
     * Writes the key's fields to its row (the key must come from the db, i.e. have an id).
     */
    public static void updateKey(Key key) {
        MyApplication.keyDao.update(key);
    }

    public static void deleteKey(Key key) {
        MyApplication.keyDao.delete(key);
    }

    public static void deleteAllKey() {
        MyApplication.keyDao.deleteAll();
    }
}
