/*
 * Holds tags, content as string-to-string maps, and more and less text labels.
 */
package com.dortefen.ercar.model

data class CarDetailDesInfoBean(
    val tags: ArrayList<CarDetailDescTagBean>,
    val new_content: ArrayList<HashMap<String, String>>,
    val more_text: String,
    val less_text: String
)
