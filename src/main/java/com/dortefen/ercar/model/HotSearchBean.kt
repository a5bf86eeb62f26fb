package com.dortefen.ercar.model

/**
 * The hot search words.
 */
data class HotSearchBean(val hotwords: List<HotwordsBean> = ArrayList()) {
    /**
     * Each word's text is in title, and it is empty by default.
     */
    data class HotwordsBean(val title: String = "")
}
