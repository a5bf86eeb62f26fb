package com.dortefen.android.datamanagerlibrary.net.utils

import java.lang.reflect.Type

/**
 * Conversion contract; ParserImpl.GSON is the only implementation shown.
 */
interface IParser {
    /**
     * 将一个类型转为一个Map<String,String>
     * @param str  数据源
     * @return  返回Map<String,String> 结构
     */
    fun toMap(str: String): HashMap<String, String>

    /**
     * 将一个对象转化为一个map<String,String>
     * @param obj 数据源
     * return map<String,String>
     */
    fun <T> objToMap(obj: T): HashMap<String,String>
    /**
     * 将json字符串指向Bean类型的对象
     * @param str json格式的字符串
     * @param clazz 对象的字节码
     */
    fun <T> toModel(str: String, clazz: Class<T>): T


    /**
     * Use this overload for generic targets such as List<Foo>, where a Class cannot carry the type
     * argument.
     */
    fun <T> toModel(json: String, type: Type): T

    /**
     * 将字符串转换为对象列表
     * @param json 需要转换的json字符串
     * @param clazz 列表元素的字节码
     */
    fun <T> toArray(json: String, clazz: Class<T>): List<T>


    /**
     * 将obj类型转为Json字符串
     * obj : 实体类的对象
     */
    fun <T> toStr(obj: T): String

}
