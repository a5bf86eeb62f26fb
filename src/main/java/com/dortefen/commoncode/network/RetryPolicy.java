package com.dortefen.commoncode.network;

/**
 * Decides the timeout of each attempt and whether a failed attempt is tried again.
 */
public interface RetryPolicy {

    /**
     * In ms; retry may change it, so it is read for each attempt.
     */
    int getCurrentTimeout();

    int getCurrentRetryCount();

    /** Prepares the next attempt, or throws the error when no attempt is left. */
    void retry(VolleyError error) throws VolleyError;
}
