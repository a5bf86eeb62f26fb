/*
 * Process-wide singleton that records the main process id in a file-backed key-value store and
 * caches SPRequest instances by key. start stores the calling process's pid under a fixed key
 * asynchronously. askForMainProcessId returns the cached id or starts an asynchronous lookup, so
 * its first call can return -1 while a later call sees the stored value. The request cache is
 * static and shared by every caller in the process.
 */
package com.dortefen.rx.storage.module.sp;

import android.text.TextUtils;

import com.dortefen.rx.storage.KvCache;
import com.dortefen.rx.storage.module.file.StorageFileConfig;
import com.dortefen.rx.storage.module.file.StorageFilePersistent;
import com.dortefen.rx.utils.RxWubaSubsriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SPRequestManager {
    private static final String MAIN_PROCESS = "MainProcess";

    private int mMainProcessId = -1;
    private StorageFilePersistent mStorageFilePersistent;
    /**
     * ConcurrentHashMap allows getRequest and catchRequest from several threads without locking;
     * it rejects null keys and values, which catchRequest filters out.
     */
    private static Map<String, SPRequest> mRequests = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private static SPRequestManager INSTANCE = new SPRequestManager();
    }

    public static SPRequestManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private SPRequestManager() {

    }

    public Observable<Boolean> start() {
        mStorageFilePersistent = createMainProcessStorageFilePersistent();
        mMainProcessId = android.os.Process.myPid();
        // The pid write is scheduled on the io scheduler, and its result is delivered on the
        // Android main thread.
        Observable<Boolean> observable = KvCache.prepareEngine(mStorageFilePersistent)
                .putIntAsync(MAIN_PROCESS, mMainProcessId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public int askForMainProcessId() {
        if (mMainProcessId == -1) {
            if (mStorageFilePersistent == null) {
                mStorageFilePersistent = createMainProcessStorageFilePersistent();
            }

            // The lookup runs on the io scheduler, so onNext sets mMainProcessId only after this
            // method has already returned -1.
            Observable<Integer> observable = KvCache.prepareEngine(mStorageFilePersistent)
                    .getIntAsync(MAIN_PROCESS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            observable.subscribe(new RxWubaSubsriber<Integer>() {
                @Override
                public void onNext(Integer integer) {
                    mMainProcessId = integer;
                }
            });
        }

        return mMainProcessId;
    }

    public SPRequest getRequest(String key) {
        if (TextUtils.isEmpty(key))
            return null;

        return mRequests.get(key);
    }

    /**
     * An empty key or a null request is ignored; an existing entry for the same key is replaced.
     */
    public void catchRequest(String key, SPRequest request) {
        if (TextUtils.isEmpty(key) || request == null) {
            return;
        }

        mRequests.put(key, request);
    }

    private StorageFilePersistent createMainProcessStorageFilePersistent() {
        // The file store for the main process id is built with the largest possible fresh and
        // expire times.
        return new StorageFilePersistent(new StorageFileConfig()
                .setFreshTime(Long.MAX_VALUE)
                .setExpireTime(Long.MAX_VALUE));
    }
}
