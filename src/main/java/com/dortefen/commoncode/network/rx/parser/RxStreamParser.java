package com.dortefen.commoncode.network.rx.parser;

/**
 * Base of the parsers that read the body stream themselves (such as a download to a file) instead of as text.
 */
public abstract class RxStreamParser<T> implements RxParser<T> {
}
