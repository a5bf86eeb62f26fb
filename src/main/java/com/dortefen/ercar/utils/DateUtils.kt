/*
 * Date helpers based on the device clock and default time zone: a same-day check, a check of the
 * stored city cancel time that builds on it, and a timestamp for local midnight today.
 */
package com.dortefen.ercar.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

object DateUtils {

    /**
     * 传入的时间是否是今天
     */
    fun isToday(inputJudgeDate: Date): Boolean {
        var flag = false
        //获取当前系统时间
        val longDate = System.currentTimeMillis()
        val d = Date(longDate)
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val s = sdf.format(d)
        var begin: Date? = null
        var end: Date? = null
        // The first 10 characters of the formatted current time are the yyyy-MM-dd part, so begin
        // and end cover today's local date.
        val today = s.substring(0, 10)
        val beginning = "$today 00:00:00"
        val ending = "$today 23:59:59"
        try {
            begin = sdf.parse(beginning)
            end = sdf.parse(ending)

        } catch (e: ParseException) {
        } finally {
            // Both comparisons are strict, so a date exactly at 00:00:00 or 23:59:59 is not
            // counted as today.
            if (inputJudgeDate.after(begin) && inputJudgeDate.before(end)) {
                flag = true
            }
            return flag
        }

    }

    /**
     * 记录的城市取消时间是否在今天
     */
    fun isOverToday(): Boolean {
        var flag = false
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // If no cancel time is stored under "city_cancel_time", the result is false.
        if (SPUtils.getString("city_cancel_time").isNotEmpty()) {
            val cancel = sdf.parse(SPUtils.getString("city_cancel_time"))
            flag = isToday(cancel)
        }
        return flag
    }

    /***
     *考虑时区的影响 获取当天0点的时间戳
     */
    fun getZeroTimeStamp(): Long {
        val tStamp = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()
        // rawOffset shifts epoch time to local standard time, ignoring daylight saving. The
        // remainder modulo 86,400,000 ms is the time since local midnight. Example: with an 8 h
        // offset and a local time of 05:00, the remainder is 5 h, so the result is the current
        // time minus 5 h.
        val zero = tStamp - (tStamp + timeZone.rawOffset) % (60 * 60 * 24 * 1000)
        return zero
    }

}
