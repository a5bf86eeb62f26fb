package com.dortefen.ercar.model

/**
 * The tiles of the "my" tab (/serve/servequery): picture, title and the page each opens.
 */
data class ServiceBean(val respData: List<RespDataBean> = ArrayList()) {
    data class RespDataBean(val pic: String? = null, val title: String? = null, val action: ServiceAction = ServiceAction())
    data class ServiceAction(val params: ServiceParams = ServiceParams())
    /**
     * url is the page a tile opens, found under action.params.
     */
    data class ServiceParams(val url: String? = null)
}
