package com.dortefen.wmda.data;

/**
 * Building blocks shared by the WMDA records.
 */
public final class BaseProto {

    private BaseProto() {
    }

    /**
     * One key/value pair; both default to "".
     */
    public static final class Attribute {
        /**
         * These defaults mean an unset field is written as "" instead of being left out.
         */
        public String key = "";
        public String value = "";
    }
}
