/*
 * Holds a non-null list of ItemBase entries and an optional CarInfoJump.
 */
package com.dortefen.ercar.model

import java.util.ArrayList

data class CarDetailNewCarArea(

        val items_base: ArrayList<ItemBase>,
        val carinfo_jump: CarInfoJump?
)
