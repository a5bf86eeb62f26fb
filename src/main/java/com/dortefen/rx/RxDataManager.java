/*
 * Acts as the process-wide entry point for the data layer. It prepares key-value storage, builds
 * shared-preference and file cache engines, and holds the network, content-resolver and SQLite
 * engines plus one event bus. Each engine is injected once through a prepare method and must be
 * set before its getter is used.
 */
package com.dortefen.rx;

import android.content.Context;

import com.dortefen.commoncode.network.rx.engine.RxHttpEngine;
import com.dortefen.rx.bus.RxBus;
import com.dortefen.rx.database.contentresolver.DefaultRxContentResolver;
import com.dortefen.rx.database.sqlite.DefaultRxSQLite;
import com.dortefen.rx.storage.KvCache;
import com.dortefen.rx.storage.log.SLogger;
import com.dortefen.rx.storage.log.tree.KvTree;
import com.dortefen.rx.storage.module.file.StorageFileConfig;
import com.dortefen.rx.storage.module.file.StorageFilePersistent;
import com.dortefen.rx.storage.module.sp.SPName;
import com.dortefen.rx.storage.module.sp.SPPersistent;
import com.dortefen.rx.storage.module.sp.SPRequestConfig;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;

public class RxDataManager {

    private static Context mContext = null;

    /**
     * Each hook starts empty and is filled at most once by compareAndSet, so concurrent prepare
     * calls cannot overwrite an engine that is already set.
     */
    private final AtomicReference<RxHttpEngine> mHttpEngineHook = new AtomicReference<>();
    private final AtomicReference<DefaultRxContentResolver> mRxContentResolverHook = new AtomicReference<>();
    private final AtomicReference<DefaultRxSQLite> mRxSQLiteHook = new AtomicReference<>();
    /**
     * Created together with the instance, so every getBus caller shares the same bus.
     */
    private final RxBus<Object> mBus = RxBus.createSimple();

    /**
     * Runs only once, when Holder is initialized, so the KvTree logger is planted a single time.
     */
    private RxDataManager() {
        SLogger.plant(new KvTree());
    }

    public static RxDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Keeps the application context rather than the given one, then hands the caller the Boolean
     * observable from KvCache.init.
     */
    public Observable<Boolean> prepareStorageInMainProcess(Context context) {
        mContext = context.getApplicationContext();
        return KvCache.init(context);
    }

    /**
     * Stores the context exactly as passed and only registers it with KvCache, without the init
     * observable that the main-process path returns.
     */
    public void prepareStorageInSubProcess(Context context) {
        mContext = context;
        KvCache.registContext(context);
    }


    //------------------ Storage ------------------

    public KvCache.KvCacheEngine createSPPersistent(SPRequestConfig config) {
        return KvCache.prepareEngine(SPPersistent.load(config));
    }

    /**
     * Uses a default SPRequestConfig. The SPName and String overloads differ only in setting a
     * predefined name or a custom name before loading.
     */
    public KvCache.KvCacheEngine createSPPersistent() {
        return KvCache.prepareEngine(SPPersistent.load(new SPRequestConfig()));
    }

    public KvCache.KvCacheEngine createSPPersistent(SPName spName) {
        SPRequestConfig config = new SPRequestConfig().setName(spName);
        return KvCache.prepareEngine(SPPersistent.load(config));
    }

    public KvCache.KvCacheEngine createSPPersistent(String name) {
        SPRequestConfig config = new SPRequestConfig().setCustomName(name);
        return KvCache.prepareEngine(SPPersistent.load(config));
    }

    public KvCache.KvCacheEngine createFilePersistent(StorageFileConfig config) {
        return KvCache.prepareEngine(new StorageFilePersistent(config));
    }

    public KvCache.KvCacheEngine createFilePersistent() {
        return KvCache.prepareEngine(new StorageFilePersistent(new StorageFileConfig()));
    }


    //------------------ NET ------------------

    public static RxDataManager prepareNet(RxHttpEngine engine) {
        // A second call throws IllegalStateException even with the same engine. Passing null while
        // the hook is empty succeeds but leaves it empty, so a later call can still set it.
        if (!Holder.INSTANCE.mHttpEngineHook.compareAndSet(null, engine)) {
            throw new IllegalStateException("RxHttpEngine has set.");
        }
        return Holder.INSTANCE;
    }

    /**
     * The same set-once rule applies to the content resolver and, in prepareSQLite, to the SQLite
     * engine.
     */
    public static RxDataManager prepareContentProvider(DefaultRxContentResolver engine) {
        if (!Holder.INSTANCE.mRxContentResolverHook.compareAndSet(null, engine)) {
            throw new IllegalStateException("RxContentResolver has set.");
        }
        return Holder.INSTANCE;
    }

    public static RxDataManager prepareSQLite(DefaultRxSQLite engine) {
        if (!Holder.INSTANCE.mRxSQLiteHook.compareAndSet(null, engine)) {
            throw new IllegalStateException("RxSQLite has set.");
        }
        return Holder.INSTANCE;
    }

    /**
     * Fails fast with a RuntimeException until prepareNet has stored an engine. Nothing here
     * clears a hook, so the second read returns the value that was checked.
     */
    public static RxHttpEngine getHttpEngine() {
        if (Holder.INSTANCE.mHttpEngineHook.get() == null) {
            throw new RuntimeException("RxHttpEngine must be init before use.");
        }
        return Holder.INSTANCE.mHttpEngineHook.get();
    }

    public static DefaultRxContentResolver getRxContentResolver() {
        if (Holder.INSTANCE.mRxContentResolverHook.get() == null) {
            throw new RuntimeException("RxContentResolver must be init before use.");
        }
        return Holder.INSTANCE.mRxContentResolverHook.get();
    }

    public static DefaultRxSQLite getRxSQLite() {
        if (Holder.INSTANCE.mRxSQLiteHook.get() == null) {
            throw new RuntimeException("RxSQLite must be init before use.");
        }
        return Holder.INSTANCE.mRxSQLiteHook.get();
    }


    //------------------ BUS ------------------

    public static RxBus<Object> getBus() {
        return Holder.INSTANCE.mBus;
    }

    /**
     * The holder idiom defers creating the instance until first access. JVM class initialization
     * makes that creation happen only once, even across threads.
     */
    private static final class Holder {
        private static final RxDataManager INSTANCE = new RxDataManager();
    }
}
