/*
 * A Gson-backed IParser, provided as the single enum constant GSON. The Gson and JsonParser
 * instances are created lazily on first use and then shared by all calls. objToMap serializes an
 * object to JSON and then flattens its top-level fields through toMap.
 */
package com.dortefen.android.datamanagerlibrary.net.utils

import android.text.TextUtils

import com.google.gson.Gson
import com.google.gson.JsonParser

import java.lang.reflect.Type

/**
 *  解析器的真正实现类
 */

  enum class ParserImpl : IParser {
    GSON {
        val gson by lazy {
            Gson()
        }

        val gsonParser by lazy {
            JsonParser()
        }


        // The input must be a JSON object, or asJsonObject throws; for example,
        // {"a":1,"b":{"c":2},"d":null} gives a="1" and b="{\"c\":2}".
        override fun toMap(str: String): HashMap<String, String> {

            // Each value is kept as a string: primitives by their text, nested values as JSON text;
            // null values are left out, so reading them still gives null.
            val map = HashMap<String, String>()
            gsonParser.parse(str).asJsonObject.entrySet().forEach { (key, value) ->
                if (!value.isJsonNull) map[key] = if (value.isJsonPrimitive) value.asString else value.toString()
            }
            return map
        }

        override fun <T> objToMap(obj: T): HashMap<String, String> {
            // Fields that Gson leaves out when serializing, such as nulls under the default
            // settings, are absent from the resulting map.
            return  toMap(toStr(obj))
        }

        override fun <T> toModel(
            json: String,
            type: Type
        ): T {
            return gson.fromJson(json, type)
        }

        override fun <T> toModel(str: String, clazz: Class<T>): T {
            return gson.fromJson(str, clazz)
        }

        override fun <T> toArray(json: String, clazz: Class<T>): List<T> {

            val arrays = ArrayList<T>()
            // An empty string gives an empty list, while any other text must be a JSON array.
            if (TextUtils.isEmpty(json)) {
                return arrays
            }
            // Decoding each element with the concrete class avoids the need for a Type describing
            // List<T>.
            gsonParser.parse(json).asJsonArray.mapTo(arrays) {
                gson.fromJson(it, clazz)
            }
            return arrays
        }

        /**
         * 将其他对象转为json字符串
         * @param obj  需要被转的对象
         */
        override fun <T> toStr(obj: T): String {
            return gson.toJson(obj)
        }
    }
}
