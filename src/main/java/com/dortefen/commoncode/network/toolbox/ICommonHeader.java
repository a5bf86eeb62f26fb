package com.dortefen.commoncode.network.toolbox;

import java.util.Map;

/**
 * Supplies the headers every request carries, possibly depending on its URL.
 */
public interface ICommonHeader {
    /**
     * Called with the full URL, so the headers can differ per host or path.
     */
    Map<String, String> get(String absoluteUrl);
}
