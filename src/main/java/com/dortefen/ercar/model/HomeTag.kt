/*
 * Pairs a type string with a mutable ArrayList of Tag that may be null, so readers must null-check
 * it.
 */
package com.dortefen.ercar.model

import java.util.ArrayList

data class HomeTag(val type: String,val list: ArrayList<Tag>?)
