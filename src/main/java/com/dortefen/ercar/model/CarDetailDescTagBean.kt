/*
 * Exposes a tag's title and colors through AdapterTagModel, so any code written against that
 * interface can read this tag's text and colors.
 */
package com.dortefen.ercar.model

class CarDetailDescTagBean(val title: String,
                           val bg_color: String,
                           val border_color: String,
                           val text_color: String
):AdapterTagModel {

    /**
     * The interface's tag color is taken from text_color, not from bg_color.
     */
    override fun getTagColor(): String {
        return text_color
    }

    override fun getTagText(): String {
        return title

    }

    override fun getTagBgColor(): String {
        return bg_color
    }

    /**
     * This tag type has no image, so it returns an empty string.
     */
    override fun getImgUrl(): String {
        return ""
    }

}
