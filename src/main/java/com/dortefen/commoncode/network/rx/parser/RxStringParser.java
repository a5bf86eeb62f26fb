package com.dortefen.commoncode.network.rx.parser;

/**
 * The default parser: the response body as text, in the charset of its Content-Type (UTF-8 when none).
 */
public class RxStringParser extends RxJsonStringParser<String> {

    /**
     * The text is already decoded, so it is the result as is.
     */
    @Override
    public String parse(String data) {
        return data;
    }
}
