/*
 * Callback pair: getResult gets the raw response body, while getResultFail only signals failure.
 */
package com.dortefen.ercar.filter.http.filternet.api

interface IHttpLiistener {
    fun getResult(string: String)

    fun getResultFail()
}
