/*
 * Sends analytics events through MobclickAgent, each with a map of the given attribute values that
 * are not null or empty. The application context that init stores lives in the companion, so it is
 * shared by every instance and stands in when a caller passes no context.
 */
package com.dortefen.ercar.utils

import android.content.Context
import com.dortefen.ercar.model.ParamsDataBean
import com.umeng.analytics.MobclickAgent

/**
 * Event points of the app's pages, sent to the analytics SDK; init keeps the application context for the events
 * that are sent without one.
 */
class PointUtils {

    companion object {
        private var appContext: Context? = null
    }

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun eventPonint(eventId: String) {
        // Does nothing before init has run.
        appContext?.let { MobclickAgent.onEvent(it, eventId) }
    }

    fun eventHome(context: Context?, eventId: String?, city: String?, price: String?, brand: String?) {
        send(context, eventId, "city" to city, "price" to price, "brand" to brand)
    }

    fun eventCity(context: Context?, eventId: String?, city: String?) {
        send(context, eventId, "city" to city)
    }

    fun eventSearch(context: Context?, eventId: String?, keyword: String?, hotWord: String?) {
        send(context, eventId, "keyword" to keyword, "hotWord" to hotWord)
    }

    fun eventCarListAndDetail(context: Context?, eventId: String?, infoId: String?, title: String?, price: String?, data: ParamsDataBean?) {
        send(context, eventId, "infoId" to infoId, "title" to title, "price" to price, "source" to data?.source)
    }

    fun eventSell(context: Context?, eventId: String?) {
        send(context, eventId)
    }

    /** Sends the event with the values that are not empty. */
    private fun send(context: Context?, eventId: String?, vararg values: Pair<String, String?>) {
        val ctx = context ?: appContext
        // Nothing is sent without any context or without an event id.
        if (ctx == null || eventId.isNullOrEmpty()) return
        val map = HashMap<String, String>()
        for ((key, value) in values) {
            // Example: eventCity with city "" sends the event with an empty map, as eventSell
            // always does.
            if (!value.isNullOrEmpty()) map[key] = value
        }
        MobclickAgent.onEvent(ctx, eventId, map)
    }
}
