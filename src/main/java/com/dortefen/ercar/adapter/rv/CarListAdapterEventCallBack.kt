/*
 * Lets the list's owner receive a tapped car item and handle navigation itself.
 */
package com.dortefen.ercar.adapter.rv

import com.dortefen.ercar.model.CarListBean

/**
 *
 * Brief:回调返回数据，自己处理跳转业务
 */

interface CarListAdapterEventCallBack {
    fun handleJumpDetail(carListBean: CarListBean)
}
