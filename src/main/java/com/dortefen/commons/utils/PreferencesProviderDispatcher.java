package com.dortefen.commons.utils;

import android.database.Cursor;

/**
 * Takes over PublicPreferencesProvider's query, update and delete for the selection it is
 * registered under (see PublicPreferencesProvider.registerProviderDispatcher).
 */
public interface PreferencesProviderDispatcher {

    /**
     * Answers the provider's query for the registered selection, given the caller's selection
     * arguments.
     */
    Cursor doOnPreferencesQuery(String[] selectionArgs);

    void doOnPreferencesUpdate(String[] selectionArgs);
}
