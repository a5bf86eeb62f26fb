/*
 * Shares one private SharedPreferences file across an app's processes through a ContentProvider.
 * The provider side maps four URI path segments to boolean, int, long and string, and answers
 * query, update and delete against that file, unless the selection names a registered dispatcher,
 * which then takes the call. The nested proxy is the client side. In a process where the
 * provider's onCreate has run, it reads and writes the file directly; elsewhere it packs the key
 * and value into URIs, ContentValues or selection arguments and goes through the ContentResolver.
 * Proxy calls always pass a null selection, so they reach the preference file and not a
 * dispatcher, and failures on that path become the caller's default or are dropped.
 */
package com.dortefen.commons.utils;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dortefen.commons.WubaSettingCommon;

import java.util.HashMap;

public class PublicPreferencesProvider extends ContentProvider {

    /**
     * Name of the preference file that both the provider and the proxy open in private mode; every
     * read and write in this file targets it.
     */
    public static final String PRE_NAME = "wuba_shareParams";
    /**
     * The four typed paths are registered under this authority, and BASE_URI and getBaseUri build
     * content URIs from it, so it must match the provider's declared authority for cross-process
     * calls to resolve.
     */
    public static final String AUTHORITY = WubaSettingCommon.PACKAGE_NAME + ".android.provider.sharedparams";

    /**
     * Maps the last path segment to a type code: boolean 1, int 2, long 3, string 4. query and
     * update switch on these codes, and any other path yields NO_MATCH (-1).
     */
    private static UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Only onCreate sets this, and onCreate runs in the process hosting the provider. In processes
     * where it never runs the flag stays false, which is what steers the proxy to the
     * ContentResolver instead of direct file access.
     */
    private static boolean sInSameProcess = false;

    static {
        sURIMatcher.addURI(AUTHORITY, "boolean", 1);
        sURIMatcher.addURI(AUTHORITY, "int", 2);
        sURIMatcher.addURI(AUTHORITY, "long", 3);
        sURIMatcher.addURI(AUTHORITY, "string", 4);
    }

    /**
     * Selection strings mapped to handlers that take over query, update and delete when the
     * caller's selection equals a registered key.
     */
    private static HashMap<String, PreferencesProviderDispatcher> sProviderDispatcher = new HashMap<>();

    public PublicPreferencesProvider() {
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Marking the process as the provider's host lets proxy calls made here skip the resolver
     * round trip; returning true reports a successful start.
     */
    @Override
    public boolean onCreate() {
        sInSameProcess = true;
        return true;
    }

    /**
     * Returns a one-column cursor named "value" with a single row, or null for an unmatched path
     * or any failure. selectionArgs[0] is the key and selectionArgs[1] the default as text, and a
     * key missing from the file yields that default.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        PreferencesProviderDispatcher dispatcher = getDispatcher(selection);
        if (dispatcher != null) {
            return dispatcher.doOnPreferencesQuery(selectionArgs);
        }

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        Object[] objects = new Object[1];
        try {
            switch (sURIMatcher.match(uri)) {
                // A default that is null, absent or not a number, e.g. "abc", leaves 0. A failure
                // while reading the key itself, such as a ClassCastException when the key holds
                // another type, reaches the outer catch, and the whole query returns null.
                case 2:
                    int iDefValue = 0;
                    try {
                        iDefValue = Integer.parseInt(selectionArgs[1]);
                    } catch (Exception e) {
                    }

                    objects[0] = sharedPreferences.getInt(selectionArgs[0], iDefValue);
                    break;
                case 3:
                    long lDefValue = 0;
                    try {
                        lDefValue = Long.parseLong(selectionArgs[1]);
                    } catch (Exception e) {

                    }
                    objects[0] = sharedPreferences.getLong(selectionArgs[0], lDefValue);
                    break;
                case 1:
                    // Boolean.parseBoolean gives true only for "true" in any letter case, so a
                    // null or other default becomes false. The result is stored as 1 or 0, which
                    // the proxy reads with getInt; e.g. default "true" on a missing key gives 1,
                    // and the proxy returns true.
                    boolean blnDefValue = Boolean.parseBoolean(selectionArgs[1]);
                    objects[0] = sharedPreferences.getBoolean(selectionArgs[0], blnDefValue) ? 1 : 0;
                    break;
                case 4:
                    // The default arrives as text. The proxy sends a null default as null, so a
                    // missing key yields null across processes.
                    objects[0] = sharedPreferences.getString(selectionArgs[0], selectionArgs[1]);
                    break;
                default:
                    // The proxy treats a null cursor as a miss and returns its own default.
                    return null;
            }
            cursor.addRow(objects);
        } catch (Exception e) {
            return null;
        }
        return cursor;
    }

    /**
     * Writes one entry from values: "key" names it and "value" holds it, converted by
     * ContentValues to the type the path selects. It reports 1 even for an unmatched path, where
     * the empty edit is still applied.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        PreferencesProviderDispatcher dispatcher = getDispatcher(selection);
        if (dispatcher != null) {
            dispatcher.doOnPreferencesUpdate(selectionArgs);
            return 1;
        }

        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String key = values.getAsString("key");
        switch (sURIMatcher.match(uri)) {
            case 1:
                // getAsBoolean, getAsInteger and getAsLong return boxed values, so a missing or
                // unconvertible "value" throws NullPointerException on unboxing before anything is
                // written.
                editor.putBoolean(key, values.getAsBoolean("value"));
                break;
            case 2:
                editor.putInt(key, values.getAsInteger("value"));
                break;
            case 3:
                editor.putLong(key, values.getAsLong("value"));
                break;
            case 4:
                // A null string removes the key, because SharedPreferences.Editor treats putString
                // with null as a removal.
                editor.putString(key, values.getAsString("value"));
                break;
        }
        // apply updates the in-memory copy at once and writes the file asynchronously, so a
        // following read in the same process already sees the change.
        editor.apply();
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        PreferencesProviderDispatcher dispatcher = getDispatcher(selection);
        if (dispatcher != null) {
            dispatcher.doOnPreferencesUpdate(selectionArgs);
            return 1;
        }

        getContext().getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE)
                .edit()
                .remove(selectionArgs[0])
                .apply();
        return 1;
    }

    /**
     * Null, empty and unregistered selections all give null, which sends the caller on to the
     * preference-file path.
     */
    private static PreferencesProviderDispatcher getDispatcher(String selection) {
        PreferencesProviderDispatcher dispatcher;
        if (!TextUtils.isEmpty(selection)) {
            dispatcher = sProviderDispatcher.get(selection);
            if (dispatcher != null) {
                return dispatcher;
            }
        }
        return null;
    }

    /**
     * Registering the same selection again replaces the earlier handler. Only calls whose
     * selection equals this text reach the handler, and the proxy never sets a selection.
     */
    public static void registerProviderDispatcher(String selection, PreferencesProviderDispatcher dispatcher) {
        if (sProviderDispatcher != null) {
            sProviderDispatcher.put(selection, dispatcher);
        }
    }

    public static Uri getBaseUri() {
        if (AUTHORITY != null) {
            return Uri.parse("content://" + AUTHORITY + "/");
        }
        throw new RuntimeException("Don't have init PublicPreferencesProvider in Application");
    }

    /**
     * Client-side helpers with the provider's typed API. Each method ignores a null or empty key
     * (setters return, getters give the default), then uses SharedPreferences directly when
     * sInSameProcess is set, or the ContentResolver otherwise, catching resolver failures so a
     * cross-process error becomes a no-op or the default.
     */
    static class PublicPreferencesProviderProxy {
        private static final String TAG = "PublicPreferencesProviderProxy";
        /**
         * Appending "boolean", "int", "long" or "string" reaches the matching type code; e.g.
         * appending "int" gives the path the matcher maps to 2.
         */
        private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY + "/");

        /**
         * 存储字符串
         */
        static void saveString(Context context, String key, String value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                sharedPreferences.edit().putString(key, value).apply();
                return;
            }

            // Cross-process path: the key and value travel in ContentValues to the provider's
            // update, which stores them under the string type; any exception from the call is
            // discarded.
            Uri uri = Uri.withAppendedPath(BASE_URI, "string");
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            try {
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }
        }

        static void saveInt(Context context, String key, int value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                sharedPreferences.edit().putInt(key, value).apply();
                return;
            }

            Uri uri = Uri.withAppendedPath(BASE_URI, "int");
            ContentValues values = new ContentValues();
            values.put("key", key);
            // ContentValues keeps the int as an Integer, which the provider reads back with
            // getAsInteger.
            values.put("value", value);
            try {
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }

        }

        static void saveLong(Context context, String key, long value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                sharedPreferences.edit().putLong(key, value).apply();
                return;
            }

            Uri uri = Uri.withAppendedPath(BASE_URI, "long");
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            try {
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }
        }

        static void saveBoolean(Context context, String key, boolean value) {
            if (TextUtils.isEmpty(key)) {
                return;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(key, value).apply();
                return;
            }

            Uri uri = Uri.withAppendedPath(BASE_URI, "boolean");
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            try {
                context.getContentResolver().update(uri, values, null, null);
            } catch (Exception e) {

            }
        }

        static String getString(Context context, String key, String defValue) {
            if (TextUtils.isEmpty(key)) {
                return defValue;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                return sharedPreferences.getString(key, defValue);
            }

            Cursor cursor = null;
            try {
                Uri uri = Uri.withAppendedPath(BASE_URI, "string");
                String[] selectionArgs = new String[]{key, defValue};
                cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Column 0 holds the value; a null cursor, an empty cursor or any exception
                    // falls through to returning defValue.
                    return cursor.getString(cursor.getColumnIndex("value"));
                }
            } catch (Throwable tr) {

            } finally {
                closeQuietly(cursor);
            }
            return defValue;
        }

        static int getInt(Context context, String key, int defValue) {
            if (TextUtils.isEmpty(key)) {
                return defValue;
            }
            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                return sharedPreferences.getInt(key, defValue);
            }

            Cursor cursor = null;
            try {
                Uri uri = Uri.withAppendedPath(BASE_URI, "int");
                // The default is sent as decimal text, e.g. 5 becomes "5", and parsed back by the
                // provider, so a miss on the provider side still returns the caller's default.
                String[] selectionArgs = new String[]{key, String.valueOf(defValue)};
                cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("value"));
                }
            } catch (Throwable tr) {

            } finally {
                closeQuietly(cursor);
            }
            return defValue;
        }

        static long getLong(Context context, String key, long defValue) {
            if (TextUtils.isEmpty(key)) {
                return defValue;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                return sharedPreferences.getLong(key, defValue);
            }

            Cursor cursor = null;
            try {
                Uri uri = Uri.withAppendedPath(BASE_URI, "long");
                String[] selectionArgs = new String[]{key, String.valueOf(defValue)};
                cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getLong(cursor.getColumnIndex("value"));
                }
            } catch (Throwable tr) {

            } finally {
                closeQuietly(cursor);
            }
            return defValue;
        }

        static boolean getBoolean(Context context, String key, boolean defValue) {
            if (TextUtils.isEmpty(key)) {
                return defValue;
            }

            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                // getBoolean throws ClassCastException when the key holds another type, and the
                // catch below repairs the entry instead of failing.
                try {
                    return sharedPreferences.getBoolean(key, defValue);
                } catch (Throwable tr) {
                    String strValue = null;
                    try {
                        // A value stored as a string, e.g. "TRUE", is reinterpreted with
                        // parseBoolean and becomes the new default. Any other stored type makes
                        // getString throw too, leaving strValue null and defValue unchanged.
                        strValue = sharedPreferences.getString(key, null);
                    } catch (Throwable ignored) {
                    }
                    if (strValue != null) {
                        defValue = Boolean.parseBoolean(strValue);
                    }

                    // Removing and then saving rewrites the key as a boolean, so the next read
                    // succeeds directly. Both calls take the same-process branch and are applied
                    // in order; e.g. a stored "true" string is replaced by boolean true, and true
                    // is returned.
                    remove(context, key);
                    saveBoolean(context, key, defValue);
                    return defValue;
                }
            }

            // Reads from other processes have no repair step: a type mismatch makes the provider
            // return null, and this method returns defValue.
            Cursor cursor = null;
            try {
                Uri uri = Uri.withAppendedPath(BASE_URI, "boolean");
                String[] selectionArgs = new String[]{key, String.valueOf(defValue)};
                cursor = context.getContentResolver().query(uri, null, null, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The provider encodes booleans as 1 or 0, so any non-zero value means true.
                    return cursor.getInt(cursor.getColumnIndex("value")) != 0;
                }
            } catch (Throwable tr) {

            } finally {
                closeQuietly(cursor);
            }
            return defValue;
        }

        static void remove(Context context, String key) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            if (sInSameProcess) {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PRE_NAME, Context.MODE_PRIVATE);
                sharedPreferences.edit().remove(key).apply();
                return;
            }

            try {
                // Only the key is sent, because the provider's delete reads selectionArgs[0] and
                // ignores the path.
                context.getContentResolver().delete(BASE_URI, null, new String[]{key});
            } catch (Throwable tr) {

            }
        }

        /**
         * Cursor close errors are discarded so the getters' finally blocks cannot throw.
         */
        private static void closeQuietly(Cursor cursor) {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable ignored) {

                }
            }
        }
    }
}
