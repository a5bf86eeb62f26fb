package com.dortefen.commoncode.network;

/**
 * Error when the connection or the socket timed out.
 */
@SuppressWarnings("serial")
public class TimeoutError extends VolleyError {
}
