/*
 * Pairs a hybrid page URL with a Class value. It is Serializable, so
 * ActionLisenterCenter.ActionReceiver can read it back from an Intent extra.
 */
package com.dortefen.ercar.model;

import java.io.Serializable;

public class HybridActionBean implements Serializable {
	public Class<?> receiveTypeKey;//需要接受的类

	public Class<?> getReceiveTypeKey() {
		return receiveTypeKey;
	}

	public void setReceiveTypeKey(Class<?> receiveTypeKey) {
		this.receiveTypeKey = receiveTypeKey;
	}

	public String url;//Hybrid的url
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
