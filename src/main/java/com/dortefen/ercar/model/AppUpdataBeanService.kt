package com.dortefen.ercar.model

/**
 * The update notice of /updateversion: text, whether it may be closed, and the package URL.
 */
class AppUpdataBeanService {
    var respData: RespDataBean? = null

    class RespDataBean {
        var description: String? = null
        /**
         * True unless the answer says otherwise, so the notice can be closed by default.
         */
        var isClose: Boolean = true
        var apk: String = ""
    }
}
