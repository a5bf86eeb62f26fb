package com.dortefen.ercar.model

/**
 * The steps of buying a car shown on the detail page: picture, title and text of each.
 */
data class CarpurchaseProcessArea(val items: List<Step>? = null) {
    /**
     * Every field is nullable, so a step with no picture, title or text is still valid.
     */
    data class Step(val pic: String? = null, val title: String? = null, val desText: String? = null)
}
