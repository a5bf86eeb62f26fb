/*
 * Holds a store's name, address and coordinates as strings. Only the icon may be null.
 */
package com.dortefen.ercar.model

import java.io.Serializable

data class CarDetailMapArea(

        val icon: String?,
        val name: String,
        val adress: String,
        val latitude: String,
        val longitude: String
) : Serializable
