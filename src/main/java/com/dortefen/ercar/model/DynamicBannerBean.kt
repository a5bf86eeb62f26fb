package com.dortefen.ercar.model

/**
 * One picture of the home page's rotating ads and the page it opens.
 */
data class DynamicBannerBean(val pic: String? = null, val targetUrl: String? = null)
