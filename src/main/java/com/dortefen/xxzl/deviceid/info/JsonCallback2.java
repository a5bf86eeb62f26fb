/*
 * An HTTP callback adapter that casts the response data to JSONObject and passes it, with the
 * error, to the subclass's onParsed. Data of any other type is logged and delivered as null JSON.
 */
package com.dortefen.xxzl.deviceid.info;

import com.dortefen.xxzl.deviceid.http.HttpCallback;
import com.dortefen.xxzl.deviceid.http.HttpConnection;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import org.json.JSONObject;

public abstract class JsonCallback2 implements HttpCallback {


	public abstract void onParsed(HttpConnection conn, HttpError error, JSONObject json);
	
	@Override
	public void onComplete(HttpConnection conn, HttpError error, Object data) {

		// error is dereferenced before anything else, so callers must pass a non-null error. Code
		// 2 runs DeviceInfoCollector.init before the result is delivered.
		if (error.code == 2) {
			DeviceInfoCollector.init();
		}
		JSONObject json = null;
		if (null != data) {
			try {
				// A non-JSONObject value fails this cast; the catch logs it and json stays null.
				json = (JSONObject)data;
				LogUtil.d("ProtocolJsonCallback", "connection callback: error = " + error.toString());
			} catch (Exception e) {
				LogUtil.e(e);
			}
		} else {
			LogUtil.d("ProtocolJsonCallback", "ADHttpConnection callback: error = " + error.toString());
		}

		onParsed(conn, error, json);
	}
}
