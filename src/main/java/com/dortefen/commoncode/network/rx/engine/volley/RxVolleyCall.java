/*
 * Runs one RxRequest on the Volley-style engine by wrapping it in an RxVolleyRequest and passing
 * that to RxVolleyNetworkApi.request. The wrapper is kept between exec calls and built again only
 * when it is missing, canceled or finished.
 */
package com.dortefen.commoncode.network.rx.engine.volley;

import com.dortefen.commoncode.network.rx.RxCall;
import com.dortefen.commoncode.network.rx.RxRequest;

public class RxVolleyCall<T> implements RxCall<T> {

    private RxVolleyNetworkApi mRxNetworkApi;
    private RxVolleyRequest<T> mRawRequest;
    private RxRequest<T> mRxRequest;

    public RxVolleyCall(RxVolleyNetworkApi networkApi, RxRequest<T> rxRequest) {
        mRxNetworkApi = networkApi;
        mRxRequest = rxRequest;
    }

    @Override
    public T exec() throws Throwable {
        createRawRequestIfNeed();
        if (mRawRequest != null) {
            // A reused wrapper refreshes its Range header from the current file size before each
            // run.
            mRawRequest.updateRangeHeaderIfNeed();
            return mRxNetworkApi.request(mRawRequest);
        } else {
            return null;
        }
    }


    @Override
    public void cancel() {
        if (mRawRequest != null) {
            mRawRequest.cancel();
            mRawRequest = null;
        }
    }

    private void createRawRequestIfNeed() {
        if (mRawRequest == null || mRawRequest.isCanceled() || mRawRequest.isFinished()) {//已取消或已结束的请求不再复用,重新创建
            mRawRequest = new RxVolleyRequest<>(mRxRequest);
        }
    }
}
