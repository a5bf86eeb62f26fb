/*
 * Runs requests on a pool of four daemon threads and posts each outcome to the main thread. add
 * registers a request in mCurrentRequests, calls its listener's onPreRequest on the caller's
 * thread and hands dispatch to the pool. dispatch asks RxRequestDispather for a cached or network
 * result and posts the delivery through mDelivery. cancelAll walks the same set, and finish
 * removes a request from it.
 */
package com.dortefen.commoncode.network;

import android.os.Handler;
import android.os.Looper;

import com.dortefen.commoncode.network.rx.engine.volley.RxRequestDispather;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs added requests on worker threads (cache first when the request allows it, then the network) and delivers
 * results and errors to their listeners on the main thread.
 */
public class RequestQueue {

    private static final int THREAD_POOL_SIZE = 4;

    /**
     * Holds requests that have been added and not yet removed by finish. add, cancelAll and finish
     * all synchronize on the set.
     */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final RxRequestDispather mDispatcher;
    private final ExecutorService mExecutor;
    private final Handler mDelivery = new Handler(Looper.getMainLooper());

    public RequestQueue(final Cache cache, Network network) {
        mDispatcher = new RxRequestDispather(cache, network);
        mExecutor = Executors.newFixedThreadPool(THREAD_POOL_SIZE, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "RequestQueue");
                t.setDaemon(true);
                return t;
            }
        });
        // Cache initialisation is the first task queued on the pool.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                cache.initialize();
            }
        });
    }

    /**
     * The request is linked to this queue and tracked before its task is queued, so cancelAll can
     * reach it at once. onPreRequest runs synchronously on the caller's thread.
     */
    public <T> Request<T> add(final Request<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        request.addMarker("add-to-queue");
        if (request.getListener() != null) {
            request.getListener().onPreRequest();
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                dispatch(request);
            }
        });
        return request;
    }

    private <T> void dispatch(final Request<T> request) {
        try {
            // shouldCache selects the dispatcher's cache path; otherwise only the network is used.
            // A VolleyError from either path goes to the catch below.
            final T result = request.shouldCache() ? mDispatcher.getByCache(request) : mDispatcher.getByNet(request);
            // A request cancelled during the fetch gets no delivery, and the finally block still
            // finishes it.
            if (request.isCanceled()) {
                return;
            }
            // only a network response is marked delivered by the dispatcher: otherwise it came from the cache
            final boolean fromCache = !request.hasHadResponseDelivered();
            request.markDelivered();
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, because cancel may be called after the
                    // post and before this runs.
                    if (request.isCanceled()) {
                        return;
                    }
                    // onUsedCache comes before deliverResponse, so the listener knows where the
                    // result came from when it arrives.
                    if (fromCache && request.getListener() != null) {
                        request.getListener().onUsedCache();
                    }
                    request.deliverResponse(result);
                }
            });
        } catch (final VolleyError error) {
            mDelivery.post(new Runnable() {
                @Override
                public void run() {
                    if (request.isCanceled()) {
                        return;
                    }
                    request.deliverError(error);
                }
            });
        } finally {
            // Runs on the worker thread whether the request was delivered, cancelled or failed,
            // and it may run before the posted delivery does.
            if (!request.isFinished()) {
                request.finish("queue-done");
            }
        }
    }

    /** Cancels every request in the queue whose tag equals the given one. */
    public void cancelAll(Object tag) {
        // A null tag cancels nothing. Matching uses equals, so distinct but equal tags match as
        // well.
        if (tag == null) {
            return;
        }
        synchronized (mCurrentRequests) {
            for (Request<?> request : mCurrentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
