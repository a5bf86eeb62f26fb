/*
 * Keeps recently viewed car entries in SPUtils as JSON strings, using two layouts. saveLook,
 * getRecord and getLook store a ListDataBean wrapper. saveItemLook and getItemLook store a bare
 * array that can be read page by page. Both save paths put the newest entry first, drop any older
 * entry with the same infoID, and keep at most ITEM_MUMS (50) entries. save and load write and
 * read the private file "itemData".
 */
package com.dortefen.ercar.utils

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.dortefen.android.datamanagerlibrary.net.utils.ParserProxy
import com.dortefen.ercar.SHCarApplication
import com.dortefen.ercar.filter.bean.ListDataBean
import com.dortefen.ercar.model.CarListBean
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object RecordCacheUtils {

    const val LOOK_RECORD = "look_record"

    const val CALL_RECORD = "call_record"

    const val BROWSING_HISTORY_ITEM_DATA = "browsing_history_item_data"

    const val MAX_NUMS = 100

    /**
     * This is the cap on entries for both saved layouts.
     */
    const val ITEM_MUMS = 50

    /**
     * This is the number of entries per page in getItemLook.
     */
    const val PAGE_SIZE = 20

    fun saveLook(key: String, carListBean: CarListBean) {
        var record = getRecord(key)?:null
        if (record == null) {
            record = ListDataBean()
            record.dataList = ArrayList()
        }
        // Every earlier entry with the same infoID is removed, so the car appears only once after
        // the insert below.
        val iterator = record.dataList.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Stored entries are assumed to be non-null.
            if (next!!.infoID == carListBean.infoID) {
                iterator.remove()
            }
        }
        record.dataList.add(0, carListBean)

        // Example: with 51 entries after the insert, only indices 0 to 49 are kept, which drops
        // the oldest.
        if (record.dataList.size > ITEM_MUMS) {
            record.dataList = record.dataList.subList(0, ITEM_MUMS)

        }
        SPUtils.putString(key, ParserProxy.convertToStr(record))

    }

    /**
     * 获取看了车记录，传入的是key值，由上游确定
     */
    fun getRecord(key: String): ListDataBean? {
        // Returns null when nothing is cached under the key. Otherwise it returns a fresh parse of
        // the cached JSON into ListDataBean.
        val jsonObject = SPUtils.getStringCache(key)
        val parseObject = JSON.parseObject(jsonObject, ListDataBean::class.java)
        if (jsonObject != null) {
            Log.d("RecordCacheUtils", "getRecord:  jsonObject -- >  " + JSON.parseObject(jsonObject, ListDataBean::class.java))
            Log.d("RecordCacheUtils", "getRecord:  jsonObject -- >  " + JSON.toJSONString(jsonObject))
            return JSON.parseObject(jsonObject, ListDataBean::class.java)
        }
        return null
    }

    fun getLook(key: String, page: Int = -1): List<CarListBean> {
        val record = getRecord(key)
        if (record != null) {
            // Returns the whole stored list, or a new empty list if nothing is stored.
            return record.dataList
        } else  {
            return ArrayList()
        }
    }

    /**
     * 清空缓存的数据
     */
    fun clearRecord() {
        // Only the LOOK_RECORD and CALL_RECORD keys are blanked.
        SPUtils.putString(LOOK_RECORD, "")
        SPUtils.putString(CALL_RECORD, "")
    }




    /**
     * 保存浏览的车源列表
     */
    fun saveItemLook(key: String, carListBean: CarListBean) {
        var list = getItemLook(key)
        if (list.isNotEmpty()) {
            val sizeList = mutableListOf<String>()
            // Each element of sizeList is the infoID of the stored entry at the same index.
            list.forEach {
                sizeList.add(it?.infoID ?: "")
            }

            // Below 50 entries, only a duplicate is removed. At 50 or more, either the duplicate
            // or the last (oldest) entry is removed. Example: with 50 stored and a new infoID,
            // index 49 is dropped, the new car goes in at 0, and the count stays at 50.
            if (sizeList.size < ITEM_MUMS) {
                if (sizeList.contains(carListBean.infoID)) {
                    list.removeAt(sizeList.indexOf(carListBean.infoID))
                }
            } else {
                if (sizeList.contains(carListBean.infoID)) {
                    list.removeAt(sizeList.indexOf(carListBean.infoID))
                } else {
                    list.removeAt(list.size - 1)

                }
            }
        }

        list.add(0, carListBean)
        Log.d("RecordCacheUtils", "saveItemLook: data --> ${JSON.toJSONString(list)}")

        SPUtils.putString(key, ParserProxy.convertToStr(list))

    }

    /**
     * page counts from 1. The default of -1 returns the whole list.
     */
    fun getItemLook(key: String, page: Int = -1): MutableList<CarListBean?> {
        val jsonArray = SPUtils.getString(key)
        var list = mutableListOf<CarListBean?>()
        if (jsonArray.isNotEmpty()) {
            ParserProxy.parserToArray(jsonArray, CarListBean::class.java).forEach {
                list.add(it)
            }
        }
        if (list.size == 0) {
            return list
        }
        if (page >= 0) {
            list = when {
                // Example: with 45 entries, page 3 gives indices 40 to 44 (45 < 60), and page 2
                // gives indices 20 to 39.
                list.size < page * PAGE_SIZE -> list.subList((page - 1) * PAGE_SIZE, list.size)
                else -> list.subList((page - 1) * PAGE_SIZE, page * PAGE_SIZE)
            }
        }

        return list
    }


    /**
     * MODE_PRIVATE replaces any earlier content of "itemData". Write errors are only printed.
     */
    private fun save(inputText: String) {
        var out: FileOutputStream? = null
        var writer: BufferedWriter? = null
        try {
            out = SHCarApplication.getContext().openFileOutput("itemData", Context.MODE_PRIVATE)
            writer = BufferedWriter(OutputStreamWriter(out))
            writer!!.write(inputText)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (writer != null) {
                    writer!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Lines are joined with no separators. If the file is missing or cannot be read, the error is
     * printed and whatever was read so far is returned, possibly an empty string.
     */
    private fun load(): String {
        var `in`: FileInputStream? = null
        var reader: BufferedReader? = null
        val content = StringBuilder()

        try {
            `in` = SHCarApplication.getContext().openFileInput("itemData")
            reader = BufferedReader(InputStreamReader(`in`))
            var line: String?
            while (((reader.readLine().also { line = it }) != null)) {
                content.append(line)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader!!.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return content.toString()
    }

}
