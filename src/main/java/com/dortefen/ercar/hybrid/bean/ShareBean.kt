/*
 * Holds the title, content, image URL and target URL for sharing.
 */
package com.dortefen.ercar.hybrid.bean

data class ShareBean(
        val title: String,
        val content: String,
        val img_url: String,
        val url: String
)
