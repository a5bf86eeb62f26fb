/*
 * Turns a JSON array string into a ListDataBean holding one CarListBean per array element, in
 * array order.
 */
package com.dortefen.ercar.filter.http

import com.dortefen.ercar.filter.bean.ListDataBean
import com.dortefen.ercar.model.CarListBean
import org.json.JSONArray
import org.json.JSONException

object FilterListParser {
    @Throws(JSONException::class)
    fun parse(json: String): ListDataBean {
        val result = ListDataBean()
        var list: MutableList<CarListBean> = ArrayList()
        // The parsed array; a body that is not a JSON array throws JSONException to the caller, as
        // does any element that is not an object.
        val length = JSONArray(json)
        for (i in 0 until length.length()) {
            var item = length.getJSONObject(i)
            var carListBean = CarListBean()
            item.has("action")
            // Each key is copied only when present, so absent keys leave the bean's default
            // values; present values are read as strings.
            if (item.has("carInfor")) {
                carListBean.carInfor = item.getString("carInfor")
            }
            if (item.has("infoID")) {
                carListBean.infoID = item.getString("infoID")
            }
            if (item.has("jiage")) {
                carListBean.jiage = item.getString("jiage")
            }
            if (item.has("pic")) {
                carListBean.pic = item.getString("pic")
            }
            // The JSON key source is stored in the bean's otherCity field.
            if (item.has("source")) {
                carListBean.otherCity = item.getString("source")
            }
            if (item.has("title")) {
                carListBean.title = item.getString("title")
            }
            list.add(carListBean)
        }
        result.setDataList(list)
        return result
    }
}
