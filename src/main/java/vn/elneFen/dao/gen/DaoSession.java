/*
 * Holds the single KeyDao for one database session. The constructor copies the master's config for
 * Key, gives that copy an identity scope of the requested type, then builds and registers the DAO.
 */
package vn.elneFen.dao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import vn.elneFen.model.Key;

/**
 * Session of DAOs (only KeyDao). Written by hand in the form greenDAO's generator gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig keyDaoConfig;

    private final KeyDao keyDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The copy gives this session its own identity scope. Without it, sessions made from the
        // same DaoMaster would share one entity cache.
        keyDaoConfig = daoConfigMap.get(KeyDao.class).clone();
        keyDaoConfig.initIdentityScope(type);

        keyDao = new KeyDao(keyDaoConfig, this);

        // Registering the Key class lets the session's generic entity methods pass Key objects to
        // keyDao.
        registerDao(Key.class, keyDao);
    }

    public KeyDao getKeyDao() {
        return keyDao;
    }

}
