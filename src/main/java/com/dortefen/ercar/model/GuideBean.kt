/*
 * Wraps one nullable guideData value, so callers must handle null before reading it.
 */
package com.dortefen.ercar.model

data class GuideBean(
    val guideData: GuideContentBean?
)
