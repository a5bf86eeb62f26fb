package com.dortefen.ercar.model

/**
 * The user agreement and privacy policy pages and their version (/getAgreementUrl).
 */
class AgreementBean {
    var respCode: Int = 0
    var respData: RespDataBean? = null

    class RespDataBean {
        var version: String? = null
        /**
         * protocolurl is the user agreement's page, and policyurl is the privacy policy's.
         */
        var protocolurl: String? = null
        var policyurl: String? = null
    }
}
