/*
 * Serializes a string map as a JSON object and returns its bytes.
 */
package com.dortefen.xxzl.deviceid.info;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBody2 {

	private HashMap<String, String> params;
	
	public RequestBody2(HashMap<String, String> params) {
		this.params = params;
	}

	public byte[] toBytes() {

		StringBuilder builder = new StringBuilder();
		try {
        	JSONObject jsonObject = new JSONObject();
			
			// A null map throws NullPointerException here, which the JSONException catch does not
			// handle.
			for(Map.Entry<String, String> param : params.entrySet()) {

                jsonObject.put(param.getKey(),param.getValue());
			}
			
			builder.append(jsonObject.toString());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Android's default charset is UTF-8. If a JSONException is caught, the builder is still
		// empty and an empty array is returned.
		return builder.toString().getBytes();
	}
}
