/*
 * Keeps each CacheResource as a Gson JSON string in one private SharedPreferences file named by
 * cacheDir, so entries survive restarts. Every write, remove and clear uses commit, which writes
 * synchronously on the calling thread and reports the result. put passes that result back to its
 * caller.
 */
package car.wuba.saas.cache.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import car.wuba.saas.cache.bean.CacheResource;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

/**
 * describe :SharedPreferences缓存,文件名为cacheDir,每条缓存以JSON字符串存放
 */
public class ShareCacheWrapper implements CacheWrapper {

    private static final String TAG = "ShareCacheWrapper";

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public ShareCacheWrapper(Context context, String cacheDir) {
        preferences = context.getSharedPreferences(cacheDir, Context.MODE_PRIVATE);
    }

    @Override
    public <T> CacheResource<T> get(String key, Class<T> clazz) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // The parameterized type lets Gson rebuild data as clazz. JSON that cannot be parsed
            // as that type is logged and read as a miss.
            return gson.fromJson(json, TypeToken.getParameterized(CacheResource.class, clazz).getType());
        } catch (JsonParseException e) {
            Log.e(TAG, "unreadable entry " + key, e);
            return null;
        }
    }

    @Override
    public <T> boolean put(String key, CacheResource<T> resource) {
        return preferences.edit().putString(key, gson.toJson(resource)).commit();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    @Override
    public void clear() {
        // Empties only this preferences file and leaves other caches untouched.
        preferences.edit().clear().commit();
    }
}
