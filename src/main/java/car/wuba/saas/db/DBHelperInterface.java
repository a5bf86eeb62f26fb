/*
 * Each write exists in single, varargs and List forms; reads go by key, by a where clause with ?
 * bindings, or through a raw greenDAO QueryBuilder.
 */
package car.wuba.saas.db;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * 数据层增删改查接口,T为实体,K为主键
 */
public interface DBHelperInterface<T, K> {

    void save(T entity);

    void save(T... entities);

    void save(List<T> entities);

    void saveOrUpdate(T entity);

    void saveOrUpdate(T... entities);

    void saveOrUpdate(List<T> entities);

    void delete(T entity);

    void delete(T... entities);

    void delete(List<T> entities);

    void deleteByKey(K key);

    void deleteAll();

    void update(T entity);

    void update(T... entities);

    void update(List<T> entities);

    <T> T query(K key);

    /**
     * @param where  SQL条件(接在SELECT ... FROM 表名之后),值用?占位
     * @param params 按顺序绑定到?的值
     */
    <T> List<T> queryList(String where, String... params);

    <T> List<T> queryAll();

    /**
     * Untyped builder for queries that the where-string methods cannot express.
     */
    QueryBuilder queryBuilder();

    long count();

    /**
     * where and params follow the same rules as queryList.
     */
    long count(String where, String... params);
}
