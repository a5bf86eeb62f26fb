/*
 * Holds a title and desc; Serializable so that CarDetailTopImgArea, which holds it, can be
 * serialized.
 */
package com.dortefen.ercar.model

import java.io.Serializable

data class CarTopPicDesc(
        val title: String,
        val desc: String
):Serializable
