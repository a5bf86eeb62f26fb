/*
 * Collects the HTTP engine settings through chained setters. build fills in defaults, wires
 * process-wide singletons and then creates an RxHttpEngineImpl from this builder, which reads the
 * settings back through the getters. build sets the client on OkHttpHandler, registers the
 * reporter with OOMReporter and initializes NetworkHook. A second build would therefore replace
 * the shared client but keep the first registered reporter.
 */
package com.dortefen.commoncode.network.rx;

import android.content.Context;

import com.dortefen.commoncode.network.NetworkHook;
import com.dortefen.commoncode.network.monitor.OOMReporter;
import com.dortefen.commoncode.network.rx.engine.RxHttpEngine;
import com.dortefen.commoncode.network.rx.engine.impl.RxHttpEngineImpl;
import com.dortefen.commoncode.network.rx.engine.okhttp.LogInterceptor;
import com.dortefen.commoncode.network.rx.engine.okhttp.OkHttpHandler;
import com.dortefen.commoncode.network.rx.engine.okhttp.RxOkhttpRequestObservableFactory;
import com.dortefen.commoncode.network.toolbox.ICommonHeader;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxHttpEngineBuilder {
    /**
     * Used when setRxRequestObservableFactory was never called; it builds an
     * RxOkhttpRequestObservableFactory from this builder.
     */
    private static final RxRequestObservableFactoryCreator DEFAULT_REQUEST_FACTORY_CREATOR = new
            RxRequestObservableFactoryCreator() {
                @Override
                public RxRequestObservableFactory create(RxHttpEngineBuilder builder) {
                    return new RxOkhttpRequestObservableFactory(builder);
                }
            };
    public static final long DEFAULT_TIMEOUT = 30 * 1000;
    /**
     * 网络请求引擎类型
     */
    public static class Type{
        // 0:Volley  1:Okhttp
        public static final int TYPE_VOLLEY = 0;
        public static final int TYPE_OKHTTP = 1;
    }
    private int httpEngineType = Type.TYPE_VOLLEY;

    private Context context;
    private String defaultCacheDir;
    private ICommonHeader commonHeader;
    private long defaultTimeout = DEFAULT_TIMEOUT;

    /**
     * 默认队列
     */
    private Scheduler networkScheduler;
    private RxRequestObservableFactory requestObservableFactory;
    private RxRequestObservableFactoryCreator rxRequestObservableFactoryCreator;

    private OkHttpClient mOkHttpClient;
    private OOMReporter.IReport mReporter;


    public RxHttpEngineBuilder(Context context) {
        // Only the application context is kept, so context must be non-null and the builder does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public String getCacheDir() {
        return defaultCacheDir;
    }

    public RxHttpEngineBuilder setCacheDir(String defaultCacheDir) {
        this.defaultCacheDir = defaultCacheDir;
        return this;
    }

    public ICommonHeader getCommonHeader() {
        // Lazily fills in a provider that returns an empty map, so this getter never returns null,
        // even after setCommonHeader(null).
        if (commonHeader == null) {
            // 设置默认header
            commonHeader = RxHttpDefaultCreator.creatDefaultCommonHeader();
        }
        return commonHeader;
    }

    public RxHttpEngineBuilder setCommonHeader(ICommonHeader commonHeader) {
        this.commonHeader = commonHeader;
        return this;
    }

    public long getTimeout() {
        return defaultTimeout;
    }

    public RxHttpEngineBuilder setTimeout(long defaultTimeout) {
        this.defaultTimeout = defaultTimeout;
        return this;
    }


    public RxHttpEngineBuilder setNetworkScheduler(Executor executor) {
        // Wraps the executor as an Rx scheduler. Nothing in this builder sets a default, so
        // getNetworkScheduler returns null unless one of these setters ran.
        this.networkScheduler = Schedulers.from(executor);
        return this;
    }

    public RxHttpEngineBuilder setNetworkScheduler(Scheduler scheduler) {
        this.networkScheduler = scheduler;
        return this;
    }

    public Scheduler getNetworkScheduler() {
        return this.networkScheduler;
    }

    public RxHttpEngineBuilder setRxRequestObservableFactory(RxRequestObservableFactoryCreator creator) {
        this.rxRequestObservableFactoryCreator = creator;
        return this;
    }

    /**
     * Null until build has run, because the factory is only created there.
     */
    public RxRequestObservableFactory getRequestObservableFactory() {
        return requestObservableFactory;
    }

    public RxHttpEngineBuilder setHttpEngine(int httpEngineType) {
        return this;
    }

    public interface RxRequestObservableFactoryCreator {
        RxRequestObservableFactory create(RxHttpEngineBuilder builder);
    }

    public RxHttpEngineBuilder setOkHttpClient(OkHttpClient okHttpClient) {
        this.mOkHttpClient = okHttpClient;
        return this;
    }

    public OkHttpClient getOkHttpClient() {
        return this.mOkHttpClient;
    }

    public RxHttpEngineBuilder setOOMReporter(OOMReporter.IReport reporter) {
        this.mReporter = reporter;
        return this;
    }

    public OOMReporter.IReport getOOMReporter() {
        return this.mReporter;
    }

    public RxHttpEngine build() {
        // check param;
        if (defaultTimeout <= 0) {
            defaultTimeout = DEFAULT_TIMEOUT;
        }
        if (rxRequestObservableFactoryCreator == null) {
            rxRequestObservableFactoryCreator = DEFAULT_REQUEST_FACTORY_CREATOR;
        }
        // gen factory;
        requestObservableFactory = rxRequestObservableFactoryCreator.create(this);
        // create default okhttp client
        if (null == mOkHttpClient) {
            mOkHttpClient = RxHttpDefaultCreator.creatDefaultOkHttpClient();
        }
        // Adds LogInterceptor as a network interceptor on a copy of the client and stores the
        // copy. The caller's own client object is left unchanged.
        mOkHttpClient = mOkHttpClient.newBuilder().addNetworkInterceptor(new LogInterceptor()).build();
        OkHttpHandler.getInstance().setOkHttpClient(mOkHttpClient);

        if (null == mReporter) {
            mReporter = RxHttpDefaultCreator.creatDefaultOOMReporter();
        }
        // Must run before any ResponseSizeChecker is created, because its constructor reads the
        // limit from OOMReporter.singleton().
        OOMReporter.with(mReporter);

        // init hook
        NetworkHook.init(getContext());

        // create httpEngine
        return new RxHttpEngineImpl(this);
    }

}
