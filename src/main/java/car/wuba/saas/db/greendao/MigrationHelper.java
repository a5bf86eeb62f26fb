/*
 * Migrates greenDAO tables to the schema of the current Dao classes while keeping the data in the
 * columns that both schemas share. migrate first renames each listed table to NAME_TEMP and
 * creates the new table, all in one transaction. restoreData then copies the shared columns back
 * and drops each temp table. generateTempTables and recreateTable form a second
 * copy-then-drop-and-create path that migrate does not call. Table and column names come from a
 * DaoConfig built for each Dao class, and Dao constructors and table methods are reached by
 * reflection.
 */
package car.wuba.saas.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * DB 自动更表工具类
 */
public final class MigrationHelper {

    /**
     * Prefix of the message thrown by getTypeByClass, which appends the offending class.
     */
    private static final String CONVERSION_CLASS_NOT_FOUND_EXCEPTION = "MIGRATION HELPER - CLASS DOESN'T MATCH WITH THE CURRENT PARAMETERS";

    private MigrationHelper() {
    }

    private static class SingleTon {
        private static MigrationHelper INSTANCE = new MigrationHelper();
    }

    /**
     * 获取当前实例
     * @return MigrationHelper实例
     */
    public static MigrationHelper newInstance() {
        // Always returns the same shared instance; the class has no instance fields, so sharing it
        // carries no state between calls.
        return SingleTon.INSTANCE; // 单例模式
    }

    /**
     * 执行更表操作，参数从数据库进入服务前调用处传入
     * @param db 数据库实例
     * @param daoClasses DAO文件类
     */
    public void migrate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        //旧表改名为临时表并重建新表
        alertTableAndRecreate(db, daoClasses);
        //将临时表数据写回新表
        restoreData(db, daoClasses);
    }
    
    /**
     * 先生成临时表，写入之前数据库（一般为上个版本的）中的数据
     * @param db 数据库实例
     * @param daoClasses DAO文件类
     */
    public void generateTempTables(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        
        //传入的参数为null时，直接退出方法
        if (daoClasses == null) {
            return;
        }
        
        //遍历传入的类
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);

            String tableName = daoConfig.tablename; // tableName是表的真实名字，如PEOPLE
            String tempTableName = daoConfig.tablename.concat("_TEMP"); // tempTableName是临时表的名字，在表名后加上TEMP，格式为PEOPLE_TEMP
            ArrayList<String> properties = new ArrayList<>(); // properties数组保存表中列名称

            //获取当前类中每个字段的名称及其类型
            StringBuilder insertTableStringBuilder = new StringBuilder();

            // Worked case: the entity has ID (Long, key), NAME (String) and AGE (Integer), but the
            // old PEOPLE table only has ID and NAME. The loop then builds CREATE TABLE PEOPLE_TEMP
            // (ID INTEGER PRIMARY KEY,NAME TEXT); and the copy becomes INSERT INTO PEOPLE_TEMP
            // (ID,NAME) SELECT ID,NAME FROM PEOPLE;.
            insertTableStringBuilder.append("CREATE TABLE ").append(tempTableName).append(" (");
            String concat = ""; //作为insertTableStringBuilder的连接符，避免第一位产生逗号
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                //只保留旧表中存在的列
                if (getColumns(db, tableName).contains(columnName)) {
                    // This line runs only for columns the old table already has, so a column that
                    // is new in the entity is left out of both the temp table and the copy.
                    properties.add(columnName);

                    String type = null;
                    try {
                        // For any type other than String, Long, Integer, long or Boolean,
                        // getTypeByClass throws. The exception is only printed, and type stays
                        // null for this column.
                        type = getTypeByClass(daoConfig.properties[j].type);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    insertTableStringBuilder.append(concat).append(columnName).append(" ").append(type);

                    if (daoConfig.properties[j].primaryKey) {
                        insertTableStringBuilder.append(" PRIMARY KEY");
                    }
                    concat = ",";
                }
            }
            insertTableStringBuilder.append(");");

            //生成临时表
            db.execSQL(insertTableStringBuilder.toString());
            //拷贝数据
            db.execSQL("INSERT INTO " + tempTableName + " (" + TextUtils.join(",", properties) + ") SELECT "
                    + TextUtils.join(",", properties) + " FROM " + tableName + ";");
        }
        
    }
    
    /**
     * 根据现在的表结构删除旧表
     * 调用Dao下父类的表函数，先删除表，再新建表
     * 通过Java反射实现
     * @param db 数据库实例
     * @param daoClasses DAO文件类
     */
    public void recreateTable(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        //传入的参数为null时，直接退出方法
        if (daoClasses == null) {
            return;
        }

        // 删除旧表，新建表
        Method dropTableMethod = null, createTableMethod = null;
        
        // For each class, dropTable(db, false) and then createTable(db, true) are called on an
        // instance built through the Dao's DaoConfig constructor. Any exception thrown inside
        // those calls arrives wrapped in InvocationTargetException. Like a failed lookup, it is
        // only printed, and the loop goes on with the next class.
        for (int i = 0; i < daoClasses.length; i++) {
            Class<? extends AbstractDao<?, ?>> daoClass = daoClasses[i];
            try {
                dropTableMethod = daoClass.getMethod("dropTable", SQLiteDatabase.class, boolean.class);
                createTableMethod = daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class);
                Constructor<?> constructor = daoClass.getConstructor(new Class[]{DaoConfig.class});
                Object daoObject = constructor.newInstance(new DaoConfig(db, daoClasses[i]));
                dropTableMethod.invoke(daoObject, db, false);
                createTableMethod.invoke(daoObject, db, true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 将临时表中的数据写入到新表
     * @param db 数据库实例
     * @param daoClasses DAO文件类
     */
    public void restoreData(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {

        //传入的参数为null时，直接退出方法
        if (daoClasses == null) {
            return;
        }

        //遍历传入的类
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
            
            String tableName = daoConfig.tablename; // tableName是表的真实名字，如PEOPLE
            String tempTableName = daoConfig.tablename.concat("_TEMP"); // tempTableName是临时表的名字，在表名后加上TEMP，格式为PEOPLE_TEMP
            ArrayList<String> properties = new ArrayList<>(); // properties数组保存表中列名称

            // 只保留临时表中存在的列
            for (int j = 0; j < daoConfig.properties.length; j++) {
                String columnName = daoConfig.properties[j].columnName;
                // After alertTableAndRecreate, the new table holds every current property, so this
                // filter keeps exactly the columns both schemas share. Example: PEOPLE_TEMP has
                // ID, NAME, OLD and the entity has ID, NAME, AGE, which gives INSERT INTO PEOPLE
                // (ID,NAME) SELECT ID,NAME FROM PEOPLE_TEMP. OLD is discarded and AGE gets its
                // column default.
                if (getColumns(db, tempTableName).contains(columnName)) {
                    properties.add(columnName);
                }
            }

            String tableToInsert = TextUtils.join(",", properties);
            String tableToSelect = TextUtils.join(",", properties);

            //数据导入
            db.execSQL("INSERT INTO " + tableName + " (" + tableToInsert + ") SELECT " + tableToSelect
                    + " FROM " + tempTableName + ";");

            //删除临时表
            StringBuilder dropTableStringBuilder = new StringBuilder();
            dropTableStringBuilder.append("DROP TABLE ").append(tempTableName);
            // Each class is handled outside any transaction, so if a later class fails, earlier
            // tables stay restored and their temp tables stay dropped.
            db.execSQL(dropTableStringBuilder.toString());
        }
    
    }


    /**
     * 将旧表改名为临时表，再按当前结构重建新表
     * @param db 数据库实例
     * @param daoClasses DAO文件类
     */
    private void alertTableAndRecreate(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        if (daoClasses == null) {
            return;
        }
        // All renames and creates commit together. If an execSQL throws, endTransaction runs
        // without setTransactionSuccessful and rolls every rename back; a rename fails, for
        // example, when NAME_TEMP already exists.
        db.beginTransaction();
        try {
            for (int i = 0; i < daoClasses.length; i++) {
                DaoConfig daoConfig = new DaoConfig(db, daoClasses[i]);
                //生成临时表
                db.execSQL("ALTER TABLE " + daoConfig.tablename + " RENAME TO " + daoConfig.tablename.concat("_TEMP") + ";");
                //每个类重建表
                recreateTableOne(db, daoClasses[i]);
            }

            // Reflection failures inside recreateTableOne are only printed, so they do not stop
            // this commit.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 调用对应Dao类下的建表方法
     * @param db
     * @param daoClass
     */
    private void recreateTableOne(SQLiteDatabase db, Class<? extends AbstractDao<?, ?>> daoClass) {
        if (daoClass == null) {
            return;
        }
        Method createTableMethod = null;
        try {
            // No drop is needed here, because the old table has already been renamed away;
            // createTable is called with true.
            createTableMethod = daoClass.getMethod("createTable", SQLiteDatabase.class, boolean.class);
            Constructor<?> constructor = daoClass.getConstructor(new Class[]{DaoConfig.class});
            Object daoObject = constructor.newInstance(new DaoConfig(db, daoClass));
            createTableMethod.invoke(daoObject, db, true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回字段类型，但只能支持部分常用的
     * @param daoClass 字段的Java类型
     */
    private String getTypeByClass(Class<?> daoClass) throws Exception {
        if (daoClass.equals(String.class)) {
            return "TEXT";
        }
        // Only boxed Integer, boxed Long and primitive long map to INTEGER. Primitive int,
        // primitive boolean and every other class fall through to the exception.
        if (daoClass.equals(Long.class) || daoClass.equals(Integer.class) || daoClass.equals(long.class)) {
            return "INTEGER";
        }
        if (daoClass.equals(Boolean.class)) {
            return "BOOLEAN";
        }

        Exception exception = new Exception(CONVERSION_CLASS_NOT_FOUND_EXCEPTION.concat(" - Class: ").concat(daoClass.toString()));
        exception.printStackTrace();
        throw exception;
    }

    /**
     * 获取DB指定表名的字段属性
     * @param db 数据库实例
     * @param tableName 表名
     */
    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 1 keeps the query cheap, and the column names come from the cursor even when
            // the table is empty.
            cursor = db.rawQuery("SELECT * FROM " + tableName + " limit 1", null);
            if (cursor != null) {
                columns = new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            // A failing query, such as one on a missing table, is logged with the table name as
            // its tag, and the method returns an empty list.
            Log.v(tableName, e.getMessage(), e);
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return columns;
    }
    
}
