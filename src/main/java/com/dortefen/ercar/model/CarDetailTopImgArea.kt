/*
 * Groups a nullable picture list, a CarTopPicDesc and source text; Serializable, like the
 * CarTopPicDesc it holds.
 */
package com.dortefen.ercar.model

import java.io.Serializable

data class CarDetailTopImgArea(
        val pic :List<String>?,
        val pic_desc : CarTopPicDesc,
        val sourceText : String
):Serializable
