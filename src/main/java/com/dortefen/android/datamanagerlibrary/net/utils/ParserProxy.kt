/*
 * A static facade that forwards every parse and serialize call to the single IParser held in
 * mParser. create() must run before any other call; otherwise the lateinit field throws
 * UninitializedPropertyAccessException.
 */
package com.dortefen.android.datamanagerlibrary.net.utils

import java.lang.reflect.Type

/**
 *  代理解析器
 */
object ParserProxy {
    private lateinit var mParser: IParser

    /**
     * The default choice is the Gson implementation.
     */
    fun create() {
        this.create(ParserImpl.GSON)
    }

    fun create(mParser: ParserImpl) {
        // Calling create again replaces the parser used by all later calls.
        this.mParser = mParser
    }

    /**
     * 将字符串转换为对应的对象
     * str : Json形式的字符串
     */
    fun <T> parserToModel(str: String, clazz: Class<T>): T {
        return mParser.toModel(str, clazz)
    }

    fun <T> parserToModel(str: String, type: Type): T {
        return mParser.toModel(str, type)
    }

    fun parserToMap(str: String): HashMap<String, String> {

        return mParser.toMap(str)
    }

    fun <T> parserToArray(json: String, clazz: Class<T>): List<T> {
        return mParser.toArray(json, clazz)
    }

    fun convertToStr(obj: Any): String {
        return mParser.toStr(obj)
    }

    fun <T> objToMap(obj: T):HashMap<String, String>{
        return mParser.objToMap(obj)
    }
}
