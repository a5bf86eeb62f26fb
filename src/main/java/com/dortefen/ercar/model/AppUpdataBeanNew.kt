package com.dortefen.ercar.model

/**
 * The latest version (/version): updateType 0 offers the update, any other value forces it.
 */
class AppUpdataBeanNew {
    var respData: RespDataBean? = null

    class RespDataBean {
        var versionCode: String = ""
        /**
         * Only 0 leaves the update optional; every other value, unknown ones included, forces it.
         */
        var updateType: Int = 0
        var description: String? = null
        var url: String = ""
        var isDBUpdate: String? = null
    }
}
