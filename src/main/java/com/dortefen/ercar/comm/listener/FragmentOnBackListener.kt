/*
 * Lets a fragment be asked to handle the hardware back key, answering with a Boolean.
 */
package com.dortefen.ercar.comm.listener

/**
 * 监听fragment物理返回键
 */
interface FragmentOnBackListener {
    fun onBackPressed(): Boolean
}
