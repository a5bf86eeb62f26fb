package com.dortefen.ercar.comm.dianping

/**
 * The reply of the call feedback request (IDianPingProtocol); only its code is carried.
 */
class DianpingBean(val respCode: String? = null)
