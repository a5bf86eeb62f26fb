package com.dortefen.commoncode.network;

/**
 * Error when no connection could be made, or the network is down.
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {

    /**
     * A NetworkError, so code catching NetworkError also sees this.
     */
    public NoConnectionError() {
    }

    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
