/*
 * Wires the generated user-info DAO into a greenDAO session. The constructor copies that DAO's
 * config from the master's map and gives the copy an identity scope of the requested type. It then
 * builds the DAO on that copy and registers it under UserInfoModel, so the session's generic
 * entity methods reach it.
 */
package com.melsanex.worthwatch.models.greendao.gen;

import com.melsanex.worthwatch.models.bean.UserInfoModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userInfoModelDaoConfig;
    private final UserInfoModelDao userInfoModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so the identity scope set next belongs to this session and not to the shared
        // config in the map.
        userInfoModelDaoConfig = daoConfigMap.get(UserInfoModelDao.class).clone();
        userInfoModelDaoConfig.initIdentityScope(type);
        userInfoModelDao = new UserInfoModelDao(userInfoModelDaoConfig, this);
        registerDao(UserInfoModel.class, userInfoModelDao);
    }

    public UserInfoModelDao getUserInfoModelDao() {
        return userInfoModelDao;
    }
}
