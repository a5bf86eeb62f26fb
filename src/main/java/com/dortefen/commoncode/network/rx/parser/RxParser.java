package com.dortefen.commoncode.network.rx.parser;

import com.dortefen.commoncode.network.rx.RxRequest;
import com.dortefen.commoncode.network.rx.RxResponse;

/**
 * Reads the response body and sets response.result.
 */
public interface RxParser<T> {
    /**
     * Reads response.in, which a parser may wrap, and stores what it made in response.result.
     */
    void parse(RxRequest<T> request, RxResponse<T> response) throws Throwable;
}
