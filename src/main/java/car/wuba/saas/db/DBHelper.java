/*
 * Wraps one greenDAO AbstractDao behind the DBHelperInterface contract, keyed by Long. The Dao
 * comes from the constructor argument or, for a subclass, from the DaoManager session looked up by
 * the subclass's first type argument. Every operation first asks checkDao whether a Dao is held
 * and throws NullPointerException if not, then forwards to the matching Dao call. The array and
 * List overloads use the Dao's InTx variants, so a batch runs as one transaction.
 */
package car.wuba.saas.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.ParameterizedType;
import java.util.List;

/**
 * 数据层操作公共基类
 */

public class DBHelper<T, H extends AbstractDao> implements DBHelperInterface<T, Long> {

    // 持有的Dao类操作
    private H mDao;

    /**
     * 通过继承方式使用，Dao由泛型参数从会话中获取
     */
    public DBHelper() {
        // Only works when a subclass fixes the type arguments, e.g. class UserHelper extends
        // DBHelper<User, UserDao>: the generic superclass is then DBHelper<User, UserDao> and
        // index 0 yields User, the entity class the session uses to find its Dao. A direct new
        // DBHelper<>() has Object as its superclass, which is not a ParameterizedType, so the cast
        // throws ClassCastException.
        Class type = (Class) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
        // DaoManager.init must already have run, otherwise getSession throws NullPointerException
        // here.
        this.mDao = (H) DaoManager.getInstance().getSession().getDao(type);
    }

    /**
     * 主动传入Dao层，增删改查
     *
     * @param Dao
     */
    public DBHelper(H Dao) {
        // A null argument is accepted here, and every later operation then throws
        // NullPointerException from the checkDao guard.
        this.mDao = Dao;
    }

    @Override
    public void save(T entity) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.insert(entity);
    }

    @Override
    public void save(T... entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.insertInTx(entities);
    }

    @Override
    public void save(List<T> entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.insertInTx(entities);
    }

    @Override
    public void saveOrUpdate(T entity) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        // insertOrReplace overwrites an existing row with the same primary key instead of failing
        // on the duplicate.
        mDao.insertOrReplace(entity);
    }

    @Override
    public void saveOrUpdate(T... entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.insertOrReplaceInTx(entities);
    }

    @Override
    public void saveOrUpdate(List<T> entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.insertOrReplaceInTx(entities);
    }

    @Override
    public void delete(T entity) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.delete(entity);
    }

    @Override
    public void delete(T... entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.deleteInTx(entities);
    }

    @Override
    public void delete(List<T> entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.deleteInTx(entities);
    }

    @Override
    public void deleteByKey(Long key) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.deleteByKey(key);
    }

    @Override
    public void deleteAll() {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.deleteAll();
    }

    @Override
    public void update(T entity) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.update(entity);
    }

    @Override
    public void update(T... entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.updateInTx(entities);
    }

    @Override
    public void update(List<T> entities) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        mDao.updateInTx(entities);
    }

    @Override
    public <T> T query(Long key) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        // The method declares its own T, so the loaded entity is cast unchecked to whatever type
        // the caller's assignment expects.
        return (T) mDao.load(key);
    }

    @Override
    public <T> List<T> queryList(String where, String... params) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        // where is handed to queryRaw as raw SQL clause text, and params are bound as its
        // selection arguments.
        return mDao.queryRaw(where, params);
    }

    @Override
    public <T> List<T> queryAll() {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        return mDao.loadAll();
    }

    @Override
    public QueryBuilder queryBuilder() {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        return mDao.queryBuilder();
    }

    @Override
    public long count() {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        return mDao.count();
    }

    @Override
    public long count(String where, String... params) {
        if (checkDao())
            throw new NullPointerException("Don't found Dao");
        // Counts by loading every matching entity and taking the list size, e.g. a clause matching
        // 3 rows returns 3. All those rows are read into memory rather than the database returning
        // only a number.
        return queryList(where, params).size();
    }

    public H getDao() {
        return mDao;
    }

    private boolean checkDao() {
        // True means no Dao is held, and every caller treats true as the error case.
        return mDao == null;
    }
}
