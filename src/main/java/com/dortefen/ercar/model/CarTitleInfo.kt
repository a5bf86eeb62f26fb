/*
 * Holds a title and a nullable ArrayList of Tag values for it.
 */
package com.dortefen.ercar.model

import com.dortefen.ercar.filter.bean.Tag
import java.util.ArrayList

data class CarTitleInfo(
        val title: String,
        val title_tags: ArrayList<Tag>?
)
