/*
 * Resets the saved filter parameters by writing an empty string under "guide_params".
 */
package com.dortefen.ercar.utils

object FilterUtils {

    /**
     * 清空SP中的数据
     */
    fun clearFilterParams() {
        SPUtils.putString("guide_params", "")
    }
}
