/*
 * Callback that reports a share outcome as one of three TYPE codes.
 */
package com.dortefen.ercar.hybrid

interface ShareCallBack {
    fun shareResult(type: Int)
    object TYPE {
        const val SUCCESS = 0
        const val FAIL = 1
        const val CANCEL = 2
    }

}
