/*
 * Pairs an infoId with a millisecond timeline and is Serializable.
 */
package com.dortefen.ercar.model

import java.io.Serializable

/**
 * The timeline default is read from the clock each time a RecordBean is constructed without one.
 */
data class RecordBean(
    val infoId: String,
    val timeline: Long = System.currentTimeMillis()
):Serializable
