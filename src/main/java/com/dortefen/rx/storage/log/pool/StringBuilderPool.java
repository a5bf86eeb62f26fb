package com.dortefen.rx.storage.log.pool;

/**
 * Reusable StringBuilders for the log trees; a borrowed builder is always empty.
 */
public class StringBuilderPool extends ObjectPool<StringBuilder> {

    @Override
    public StringBuilder borrow() {
        StringBuilder sb = super.borrow();
        // Clearing on borrow means callers need not empty a builder before returning it.
        sb.setLength(0);
        return sb;
    }

    @Override
    public StringBuilder expensiveCreate() {
        return new StringBuilder();
    }
}
