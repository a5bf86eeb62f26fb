package car.wuba.saas.db.greendao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

// Hand-written in the shape greenDAO's generator gives it: one DaoConfig, DAO and registerDao per entity (none yet).
/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // daoConfigMap stays unused until entities exist; each DAO would take its own config from
        // it.
        super(db);
    }

    /**
     * There is nothing to clear while no DAO is registered.
     */
    public void clear() {
    }

}
