/*
 * Pairs a non-null legaoKey with a url; implementing Serializable allows instances to be
 * serialized.
 */
package com.dortefen.ercar.model

import java.io.Serializable

data class LeGaoBean(val legaoKey: String, val url: String) : Serializable
