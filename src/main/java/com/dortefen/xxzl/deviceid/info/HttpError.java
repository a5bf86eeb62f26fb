package com.dortefen.xxzl.deviceid.info;

/**
 * Holds an error code and description; by default the code is 0 and the description empty.
 */
public class HttpError {

	public int code = 0;
	public String description = "";
	
	public static HttpError create(int code, String description) {
		HttpError error = new HttpError();
		error.code = code;
		
		// A null description keeps the empty default, so errors built through create never have a
		// null description.
		if(null != description)
			error.description = description;
		
		return error;
	}
	
	@Override
	public String toString() {
		return "HttpError:<code:" + code + ", description " + description + ">";
	}
}
