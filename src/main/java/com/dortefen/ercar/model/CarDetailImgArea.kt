/*
 * Serializable image-area model; pic_list is nullable, so callers must null-check it before
 * reading.
 */
package com.dortefen.ercar.model

import java.io.Serializable
import java.util.ArrayList

data class CarDetailImgArea(val mid_text: String,
                            val pic_list: ArrayList<String>?): Serializable
