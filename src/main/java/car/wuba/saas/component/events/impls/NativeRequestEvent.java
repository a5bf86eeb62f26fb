/*
 * Performs an HTTP call described by JSON on behalf of the hybrid side. doEvent parses a
 * HybridNativeRequestBean and picks GET or POST by its method, and RxHttpClient runs the request.
 * Results come back on the main thread through a fresh NativeRequestSubscriber, which forwards
 * them to the listener field.
 */
package car.wuba.saas.component.events.impls;

import android.content.Context;
import android.text.TextUtils;

import car.wuba.saas.component.events.BasicEvent;
import car.wuba.saas.component.events.model.HybridNativeRequestBean;
import car.wuba.saas.http.RxHttpClient;
import car.wuba.saas.http.subscribe.RxHttpSubscribe;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class NativeRequestEvent extends BasicEvent {

    private static final String METHOD_GET = "GET";
    private static final String METHOD_POST = "POST";

    private OnRequestListener listener;

    @Override
    public void doEvent(Context context, String jsonStr) {

        HybridNativeRequestBean bean = JSON.parseObject(jsonStr, HybridNativeRequestBean.class);
        // A null parse result or an empty method ends the event with no request and no listener
        // call.
        if (bean == null) {
            return;
        }

        String method = bean.getMethod();

        if (TextUtils.isEmpty(method)) {
            return;
        }

        // The method must be exactly "GET" or "POST", e.g. "get" or "PUT" is ignored silently.
        if (METHOD_GET.equals(method)) {
            doGetRequest(bean.getUrl(), bean.getParams());
        } else if (METHOD_POST.equals(method)) {
            doPostRequest(bean.getUrl(), bean.getParams());
        }

    }

    private void doPostRequest(String url, Map<String, String> params) {


        // observeOn moves the success and failure callbacks to the main thread, so the listener
        // can touch views.
        RxHttpClient.getInstance()
                .rxPost(url,params,String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NativeRequestSubscriber());
    }

    private void doGetRequest(String url, Map<String, String> params) {

        RxHttpClient.getInstance()
                .rxGet(url, params, String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NativeRequestSubscriber());
    }


    public void setOnRequestListener(OnRequestListener listener) {
        this.listener = listener;
    }

    private class NativeRequestSubscriber extends RxHttpSubscribe<String> {

        public NativeRequestSubscriber() {
        }

        @Override
        protected void onSuccess(String s) {

            // The listener field is read when the response arrives, not when the request starts,
            // so a listener set or replaced in the meantime gets the result.
            if (listener != null) {
                listener.onSuccess(s);
            }

        }

        @Override
        protected void onFail(int error, String msg) {

            if (listener != null) {
                listener.onFail(error, msg);
            }
        }

    }

    public interface OnRequestListener {

        void onSuccess(String message);

        void onFail(int error, String msg);
    }


}
