/*
 * A request type whose parse step hands the response text to the parser given at construction and
 * casts the parser's output to T. The shorter constructor fixes the method to GET.
 */
package com.dortefen.commoncode.network.toolbox;

import com.dortefen.commoncode.network.Listener;

import java.util.Map;

/**
 * A canned request whose response text is turned into the result by an {@link IAbsJsonParser}.
 */
public class JsonRequest<T> extends BaseRequset<T> {

    protected IAbsJsonParser mParser;

    public JsonRequest(int method, String url, Map<String, String> params, IAbsJsonParser parser, Listener<T> listener) {
        super(method, url, params, listener);
        this.mParser = parser;
    }

    public JsonRequest(String url, Map<String, String> params, IAbsJsonParser parser, Listener<T> listener) {
        this(Method.GET, url, params, parser, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected T parse(String response) throws Exception {
        // Without a parser the parse result is null rather than an exception.
        if (mParser == null) {
            return null;
        }
        // mParser is a raw type, so parse returns Object here; the cast to T is unchecked, which
        // moves any type mismatch to the code that later uses the value as T.
        return (T) mParser.parse(response);
    }
}
