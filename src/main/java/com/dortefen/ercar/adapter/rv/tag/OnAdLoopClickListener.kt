/*
 * Callback for an ad click that carries the target URL and the item position.
 */
package com.dortefen.ercar.adapter.rv.tag

interface OnAdLoopClickListener {

    fun onTAdClick(targetUrl: String, position: Int)

}
