/*
 * Holds the HTTP base URL as a compile-time constant, inlined wherever it is used.
 */
package com.dortefen.android.datamanagerlibrary.net

object WBHttpConfig {
    const val BASE_URL = "https://api.example"
}
