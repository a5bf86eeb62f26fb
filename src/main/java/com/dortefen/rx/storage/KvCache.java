/*
 * Provides a typed key-value store on top of a pluggable IPersistent backend in which every value
 * is kept as a string. Callers first run init or registContext to record the application context,
 * then call prepareEngine with a backend to get a KvCacheEngine bound to it. The engine writes
 * booleans and numbers with String.valueOf and reads them back with the wrapper valueOf parsers.
 * Objects are stored as JSON through JsonHelper under their class's simple name. Each operation
 * comes in a blocking Sync form and a lazy Async form that wraps the same backend call in an
 * RxJava Observable.
 */
package com.dortefen.rx.storage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dortefen.rx.storage.module.file.StorageFilePersistent;
import com.dortefen.rx.storage.module.sp.SPRequestManager;
import com.dortefen.rx.storage.util.JsonHelper;

import rx.Observable;
import rx.Subscriber;

@SuppressWarnings({"unused", "unchecked"})
public class KvCache {

    // Enclosing instance needed only so prepareEngine can construct the non-static inner
    // KvCacheEngine.
    private static final KvCache KVCACHE = new KvCache();
    // Process-wide context checked by prepareEngine. Both setters store getApplicationContext()
    // rather than the passed context, so no Activity is retained here.
    public static Context mApplicationCtx = null;

    private KvCache() {}

    // Records the context before starting SPRequestManager and hands back that manager's start
    // Observable. What it emits is decided by the manager.
    public static Observable<Boolean> init(@NonNull final Context context) {
        mApplicationCtx = context.getApplicationContext();
        return SPRequestManager.getInstance().start();
    }

    // Records the context without starting SPRequestManager. That is still enough to pass the
    // check in prepareEngine.
    public static void registContext(@NonNull final Context context) {
        mApplicationCtx = context.getApplicationContext();
    }

    // Throws unless init or registContext ran first. Each call builds a new engine whose only
    // state is the given backend, so two engines on the same backend see the same data.
    public static KvCacheEngine prepareEngine(@NonNull IPersistent persistenter) {
        if (mApplicationCtx == null) {
            throw new RuntimeException("Must invoke #init in main process first.");
        }
        KvCacheEngine engine = KVCACHE.new KvCacheEngine();
        engine.setPersistent(persistenter);
        return engine;
    }

    // Typed facade over one IPersistent. Reads pass a string default to get and parse the result,
    // writes stringify and call put, and deletes return the backend's boolean unchanged.
    public class KvCacheEngine {

        /**
         * Set by prepareEngine straight after construction. Every method dereferences it without a
         * null check.
         */
        private IPersistent mPersistent;

        private void setPersistent(IPersistent persistenters) {
            mPersistent = persistenters;
        }

        /**
         * Fails unless the engine was prepared with a StorageFilePersistent. Each call returns a
         * new StorageApi bound to that backend.
         */
        public StorageFilePersistent.StorageApi asFilePersistent() {
            if (!(mPersistent instanceof StorageFilePersistent)) {
                throw new RuntimeException("KvCache not init by file storage.");
            }
            return ((StorageFilePersistent) mPersistent).new StorageApi();
        }

        /**
         * Runs the backend lookup on the calling thread.
         */
        public boolean containSync(@NonNull final String key) {
            return mPersistent.contain(key);
        }

        /**
         * Lazy: the backend is not touched until someone subscribes, and each new subscription
         * repeats the lookup. Without subscribeOn the work runs on the subscribing thread. Every
         * Async method below follows this same pattern.
         */
        public Observable<Boolean> containAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    subscriber.onNext(mPersistent.contain(key));
                    // onNext is always sent, but onCompleted only if the subscriber has not
                    // unsubscribed in the meantime, for example from inside onNext.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Reads with the sentinel "$default" as the default and maps that sentinel to an empty
         * string. For example, a result of "$default" returns "", while "abc" returns "abc".
         */
        public String getStringSync(@NonNull final String key) {
            String ret = getStringSync(key, "$default");
            return "$default".equals(ret) ? "" : ret;
        }

        public String getStringSync(@NonNull final String key, final String def) {
            return mPersistent.get(key, def);
        }

        public Observable<String> getStringAsync(@NonNull final String key) {
            return getStringAsync(key, "$default");
        }

        /**
         * Unlike the two-argument getStringSync, this maps "$default" to an empty string even when
         * a custom def is given, so the Observable never emits the sentinel.
         */
        public Observable<String> getStringAsync(@NonNull final String key, final String def) {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    String sp = mPersistent.get(key, def);
                    sp = "$default".equals(sp) ? "" : sp;
                    subscriber.onNext(sp);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Stores the text as given. The returned flag is whatever the backend's put reports.
         */
        public boolean putStringSync(@NonNull final String key, final String value) {
            return mPersistent.put(key, value);
        }

        public Observable<Boolean> putStringAsync(@NonNull final String key, final String value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.put(key, value);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * All typed delete methods, including deleteSync(String), call the same backend delete by
         * key, because every type shares one string keyspace.
         */
        public boolean deleteStringSync(@NonNull final String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteStringAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(key);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Reads as false when the backend falls back to the default.
         */
        public boolean getBooleanSync(@NonNull final String key) {
            return getBooleanSync(key, false);
        }

        /**
         * The default reaches the backend as the text "true" or "false". Boolean.valueOf yields
         * true only for "true", ignoring case, so stored text such as "1" or "yes" reads as false.
         */
        public boolean getBooleanSync(@NonNull final String key, final boolean def) {
            try {
                return Boolean.valueOf(mPersistent.get(key, String.valueOf(def)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public Observable<Boolean> getBooleanAsync(@NonNull final String key) {
            return getBooleanAsync(key, false);
        }

        public Observable<Boolean> getBooleanAsync(@NonNull final String key, final boolean def) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    // The backend read sits outside the try, so only the parse and the onNext call
                    // are covered by the catch.
                    String value = mPersistent.get(key, String.valueOf(def));
                    try {
                        subscriber.onNext(Boolean.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }

        /**
         * Stored as "true" or "false", which is the form getBooleanSync parses back.
         */
        public boolean putBooleanSync(@NonNull final String key, @NonNull final boolean value) {
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putBooleanAsync(@NonNull final String key, @NonNull final boolean value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.put(key, String.valueOf(value));
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean deleteBooleanSync(@NonNull final String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteBooleanAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(key);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Reads as -1 when the backend falls back to the default.
         */
        public int getIntSync(@NonNull final String key) {
            return getIntSync(key, -1);
        }

        public int getIntSync(@NonNull final String key, final int def) {
            try {
                // Example: stored "42" returns 42. Stored "4.2", "abc" or an out-of-range
                // "3000000000" makes Integer.valueOf throw NumberFormatException, which is caught
                // and printed, and the method returns -1.
                return Integer.valueOf(mPersistent.get(key, String.valueOf(def)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        public Observable<Integer> getIntAsync(@NonNull final String key) {
            return getIntAsync(key, -1);
        }

        /**
         * Same parse as getIntSync, but a failed parse reaches the subscriber through onError
         * instead of being printed.
         */
        public Observable<Integer> getIntAsync(@NonNull final String key, final int def) {
            return Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(def));
                    try {
                        subscriber.onNext(Integer.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }

        /**
         * Written as decimal text, so 42 becomes "42", which getIntSync, getLongSync and
         * getDoubleSync can all read back.
         */
        public boolean putIntSync(@NonNull final String key, @NonNull final int value) {
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putIntAsync(@NonNull final String key, @NonNull final int value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.put(key, String.valueOf(value));
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Deletes any key whatever type is stored under it. The overload deleteSync(Class) deletes
         * by class simple name instead.
         */
        public boolean deleteSync(@NonNull final String key) {
            return mPersistent.delete(key);
        }

        /**
         * Performs the same backend delete as deleteSync(String), deferred until subscription.
         */
        public Observable<Boolean> deleteIntAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(key);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * The int literal -1 widens to -1L.
         */
        public long getLongSync(@NonNull final String key) {
            return getLongSync(key, -1);
        }

        /**
         * Text written by putDoubleSync such as "5.0" does not parse as a long, so it reads as -1.
         * Text beyond the long range fails the same way.
         */
        public long getLongSync(@NonNull final String key, final long def) {
            try {
                return Long.valueOf(mPersistent.get(key, String.valueOf(def)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        public Observable<Long> getLongAsync(@NonNull final String key) {
            return getLongAsync(key, -1);
        }

        /**
         * A failed parse is delivered through onError, as in getIntAsync.
         */
        public Observable<Long> getLongAsync(@NonNull final String key, final long def) {
            return Observable.create(new Observable.OnSubscribe<Long>() {
                @Override
                public void call(Subscriber<? super Long> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(def));
                    try {
                        subscriber.onNext(Long.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }

        /**
         * For example, 10000000000L becomes "10000000000": getLongSync reads it back, but
         * getIntSync cannot.
         */
        public boolean putLongSync(@NonNull final String key, @NonNull final long value) {
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putLongAsync(@NonNull final String key, @NonNull final long value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.put(key, String.valueOf(value));
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean deleteLongSync(@NonNull final String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteLongAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(key);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * The int literal -1 widens to -1.0.
         */
        public double getDoubleSync(@NonNull final String key) {
            return getDoubleSync(key, -1);
        }

        /**
         * The default reaches the backend as text such as "-1.0". Double.valueOf also accepts
         * integer text, so "42" written by putIntSync reads back as 42.0.
         */
        public double getDoubleSync(@NonNull final String key, final @NonNull double def) {
            try {
                return Double.valueOf(mPersistent.get(key, String.valueOf(def)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        public Observable<Double> getDoubleAsync(@NonNull final String key) {
            return getDoubleAsync(key, -1D);
        }

        /**
         * A failed parse reaches the subscriber through onError rather than falling back to -1.
         */
        public Observable<Double> getDoubleAsync(@NonNull final String key, final @NonNull double def) {
            return Observable.create(new Observable.OnSubscribe<Double>() {
                @Override
                public void call(Subscriber<? super Double> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(def));
                    try {
                        subscriber.onNext(Double.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }

        /**
         * String.valueOf(double) can produce forms such as "1.0E10", "NaN" or "Infinity", and
         * Double.valueOf parses all of them back.
         */
        public boolean putDoubleSync(@NonNull final String key, @NonNull final double value) {
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putDoubleAsync(@NonNull final String key, @NonNull final double value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.put(key, String.valueOf(value));
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean deleteDoubleSync(@NonNull final String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteDoubleAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(key);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Reads as -1.0F when the backend falls back to the default.
         */
        public float getFloatSync(@NonNull final String key) {
            return getFloatSync(key, -1.0F);
        }

        /**
         * Float.valueOf accepts the same text forms as Double. Text written by putDoubleSync such
         * as "0.1" reads back as the nearest float, not the exact double.
         */
        public float getFloatSync(@NonNull final String key, final float def) {
            try {
                return Float.valueOf(mPersistent.get(key, String.valueOf(def)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1.0F;
        }

        public Observable<Float> getFloatAsync(@NonNull final String key) {
            return getFloatAsync(key, -1.0F);
        }

        /**
         * A failed parse is reported through onError.
         */
        public Observable<Float> getFloatAsync(@NonNull final String key, final float def) {
            return Observable.create(new Observable.OnSubscribe<Float>() {
                @Override
                public void call(Subscriber<? super Float> subscriber) {
                    String value = mPersistent.get(key, String.valueOf(def));
                    try {
                        subscriber.onNext(Float.valueOf(value));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    } finally {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                }
            });
        }

        /**
         * Written with String.valueOf(float), so 1.5F becomes "1.5".
         */
        public boolean putFloatSync(@NonNull final String key, @NonNull final float value) {
            return mPersistent.put(key, String.valueOf(value));
        }

        public Observable<Boolean> putFloatAsync(@NonNull final String key, @NonNull final float value) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.put(key, String.valueOf(value));
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        public boolean deleteFloatSync(@NonNull final String key) {
            return mPersistent.delete(key);
        }

        public Observable<Boolean> deleteFloatAsync(@NonNull final String key) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(key);
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Reads the JSON stored under the class's simple name and converts it with JsonHelper.
         * Returns null both when the entry is empty and when conversion yields null, so the caller
         * cannot tell the two apart.
         */
        public <T> T getSync(@NonNull final Class<T> classzz) {
            // The key is only the simple name, so two classes named User in different packages
            // share a single entry.
            String string = mPersistent.get(classzz.getSimpleName(), "");
            if (!TextUtils.isEmpty(string)) {
                T ret = JsonHelper.convertStringToBean(string, classzz);
                if (ret == null) {
                    return null;
                }
                return ret;
            }
            return null;
        }

        /**
         * Unlike getSync, an empty entry emits null and then completes, while a null conversion
         * result is reported through onError.
         */
        public <T> Observable<T> getAsync(@NonNull final Class<T> classzz) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    String string = mPersistent.get(classzz.getSimpleName(), "");
                    if (!TextUtils.isEmpty(string)) {
                        T ret = JsonHelper.convertStringToBean(string, classzz);
                        if (ret == null) {
                            subscriber.onError(new RuntimeException("Format " + string + "to " + classzz.getSimpleName() + " failed."));
                        } else {
                            subscriber.onNext(ret);
                        }
                    } else {
                        // RxJava 1 allows null items, so subscribers must handle a null emission
                        // here.
                        subscriber.onNext(null);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * The key is the runtime class's simple name, so a subclass instance is stored under the
         * subclass's name and must be read back with that class. Throws when JsonHelper returns
         * null or empty text.
         */
        public boolean putSync(@NonNull Object object) {
            String string = JsonHelper.convertBeanToString(object);
            if (TextUtils.isEmpty(string)) {
                throw new RuntimeException("Format json failed.");
            }
            return mPersistent.put(object.getClass().getSimpleName(), string);
        }

        /**
         * Uses the same serialization and key as putSync, but a failed conversion goes to onError
         * instead of being thrown. Because conversion runs at subscription time, the object's
         * state at that moment is what gets stored.
         */
        public Observable<Boolean> putAsync(@NonNull final Object object) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    String string = JsonHelper.convertBeanToString(object);
                    if (TextUtils.isEmpty(string)) {
                        subscriber.onError(new RuntimeException("Format json failed."));
                    } else {
                        boolean ret = mPersistent.put(object.getClass().getSimpleName(), string);
                        subscriber.onNext(ret);
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Removes the entry that putSync or putAsync wrote for objects of this class, keyed by
         * simple name.
         */
        public <T> Observable<Boolean> deleteAsync(@NonNull final Class<T> classzz) {
            return Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    boolean ret = mPersistent.delete(classzz.getSimpleName());
                    subscriber.onNext(ret);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }

        /**
         * Blocking counterpart of deleteAsync, using the same simple-name key.
         */
        public <T> boolean deleteSync(@NonNull final Class<T> classzz) {
            return mPersistent.delete(classzz.getSimpleName());
        }
    }
}
