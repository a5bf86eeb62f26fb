/*
 * Process-wide singleton that owns the greenDAO open helper, the DaoMaster over its writable
 * database, and one DaoSession. init must run before any other use, once from the Application;
 * until then getSession, getMaster and getDao throw NullPointerException. closeDB releases the
 * helper and the session.
 */
package car.wuba.saas.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import car.wuba.saas.db.greendao.DaoMaster;
import car.wuba.saas.db.greendao.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * 数据库管理类，初始化加载
 */

public class DaoManager {

    private DaoMaster.DevOpenHelper helper;
    private DaoMaster master;
    private DaoSession session;

    private DaoManager() {
    }

    private static class SingleTon {
        /**
         * The holder class delays creating the instance until the first getInstance call, and
         * class initialisation makes that creation happen once, even across threads.
         */
        private static DaoManager INSTANCE = new DaoManager();
    }

    public static DaoManager getInstance() {
        return SingleTon.INSTANCE;
    }

    /**
     * 初始化数据库,在Application初始化一次
     *
     * @param context
     * @param dbName
     */
    public synchronized void init(Context context, String dbName) {
        helper = new DaoMaster.DevOpenHelper(context, dbName, null);
        // Opening the writable database here runs the helper's create or upgrade callbacks during
        // init rather than on the first query.
        SQLiteDatabase database = helper.getWritableDatabase();
        master = new DaoMaster(database);
        session = master.newSession();
    }

    public DaoSession getSession() {
        if (session == null)
            throw new NullPointerException("Don't call DaoManager's method(init) in application");
        return session;
    }

    public DaoMaster getMaster() {
        if (master == null)
            throw new NullPointerException("Don't call DaoManager's method(init) in application");
        return master;
    }

    /**
     * 设置是否开启运行时Dao层日志
     *
     * @param isDebug
     */
    public void setDebug(boolean isDebug) {
        //当debug模式是打印sql语句
        QueryBuilder.LOG_SQL = isDebug;
        // Both flags are static on QueryBuilder, so this switches SQL and bound-value logging for
        // every query builder in the process.
        QueryBuilder.LOG_VALUES = isDebug;
    }


    /**
     * 关闭数据库
     */
    public void closeDB() {
        // After this, getSession and getDao throw until init runs again.
        closeHelper();
        closeSession();
    }

    /**
     * 关闭session
     */
    public void closeSession() {
        if (session != null) {
            session.clear();
            session = null;
        }
    }

    /**
     * 关闭helper
     */
    public void closeHelper() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    public AbstractDao getDao(Class<? extends Object> className){
        if (session == null)
            throw new NullPointerException("Don't call DaoManager's method(init) in application");
         return session.getDao(className);
    }

}
