/*
 * Groups a PriceAction with content and logEvent strings; all three are non-null.
 */
package com.dortefen.ercar.model

data class Price(val action: PriceAction,
                 val content: String,
                 val logEvent: String)
