/*
 * Presents the user-agreement and privacy-policy consent dialog. Its links open the agreement
 * pages in WebViewActivity, and its agree and decline buttons are reported to an
 * OnButtonClickListener. init chooses between two setups by the "service_show" flag in SPUtils.
 * When the flag is set, the links read URLs cached under "key_service_policy" and
 * "key_service_privacy". Otherwise getData fetches the URLs, keeps them in fields and writes them
 * under those same keys. Declining closes this dialog and opens SecondServiceDialog, whose answers
 * are passed on to the same listener.
 */
package com.dortefen.ercar.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dortefen.android.datamanagerlibrary.net.client.WBHttpProxy;
import com.dortefen.ercar.R;
import com.dortefen.ercar.act.WebViewActivity;
import com.dortefen.ercar.model.AgreementBean;
import com.dortefen.ercar.protocol.IGetAboutProtocol;
import com.dortefen.ercar.utils.NetUtils;
import com.dortefen.ercar.utils.SPUtils;
import com.dortefen.wmda.autobury.WmdaAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户协议和隐私政策对话框
 */
public class ServiceDialog {
    private Activity mAct;
    private View mView;
    private TextView tv_ok;
    private TextView tvCancel;
    private TextView serviceAgreement;
    private TextView privacy;
    private TextView policy;
    private Dialog secondDialog;
    private View secondView;
    private OnButtonClickListener onButtonClickListener;
    /**
     * These URLs are filled only by getData's response and stay null until it arrives, so link
     * taps in the uncached setup do nothing before then.
     */
    private String userServiceAgreement;//服务协议url
    private String userProvacyPolicy;//隐私政策url
    /**
     * Set from the response's version field and written to the log.
     */
    private String userVersion;//版本号
    /**
     * Created in both branches of init, so show and dismiss can rely on it once the constructor
     * returns.
     */
    private Dialog mDialog;

    /**
     * 获取dialogActivity
     */
    public Activity getActivity() {
        return this.mAct;
    }



    public ServiceDialog(Activity act, OnButtonClickListener listener) {
        mAct = act;
        onButtonClickListener = listener;
        init();
    }

    private void init() {

        //读取sp
        boolean isExist = SPUtils.INSTANCE.getBoolean("service_show");
        Log.d("ServiceDialog", "init: isExist --> " + isExist);
        if (isExist && !TextUtils.isEmpty("service_show")) {
            Log.d("ServiceDialog", "init: isExist else  --> " + isExist);
            // Cached setup: the dialog settings, layout and buttons match the uncached branch
            // below, and only the link handlers differ.
            mDialog = new Dialog(mAct, R.style.mask_dialog);
            mDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不会消失
            mDialog.setCancelable(false); // 设置点击屏幕和按返回键都不可取消
            mView = View.inflate(mAct, R.layout.service_dialog, null);
            tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
            tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
            serviceAgreement = (TextView) mView.findViewById(R.id.serviceAgreement);
            privacy = (TextView) mView.findViewById(R.id.privacy);
            policy = (TextView) mView.findViewById(R.id.policy);
            serviceAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Reads the agreement URL that getData saved under "key_service_policy"; a
                    // null result shows a toast instead of opening a page.
                    String spPolicy = SPUtils.INSTANCE.getString("key_service_policy");
                    if(spPolicy!=null){
                        Log.d("ServiceDialog", "onClick:  spPolicy -- > "+spPolicy);
                        WebViewActivity.Companion.startActivity(getActivity(),"",spPolicy);
                    }else{
                        Toast.makeText(mAct,"spPolicy为空",Toast.LENGTH_SHORT).show();
                    }


                }
            });

            // privacy and policy both open the URL stored under "key_service_privacy", so two
            // views in the layout lead to the same page.
            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    String spPricy = SPUtils.INSTANCE.getString("key_service_privacy");//读取sp缓存数据
                    if(spPricy!=null){
                        Log.d("ServiceDialog", "onClick:  spPricy -- > "+spPricy);
                        WebViewActivity.Companion.startActivity(getActivity(),"",spPricy);
                    }else{
                        Toast.makeText(mAct,"spPricy为空",Toast.LENGTH_SHORT).show();
                    }


                }
            });

            policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    String spPricy = SPUtils.INSTANCE.getString("key_service_privacy");//读取sp缓存数据
                    if(spPricy!=null){
                        Log.d("ServiceDialog", "onClick:  spPricy -- > "+spPricy);
                        WebViewActivity.Companion.startActivity(getActivity(),"",spPricy);
                    }else{
                        Toast.makeText(mAct,"spPricy为空",Toast.LENGTH_SHORT).show();
                    }

                }
            });

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (onButtonClickListener != null) {
                        // The consent dialog is closed before the listener hears the confirmation.
                        dismiss();
                        onButtonClickListener.onConfirmClick();
                    }

                }
            });

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Declining does not end the flow here: this dialog closes and
                    // SecondServiceDialog asks again. Its confirm and cancel are relayed to this
                    // dialog's listener, so the caller gets one final answer.
                    dismiss();
                    Log.d("ServiceDialog", "onClick: tvCancel.setOnClickListener");
                    SecondServiceDialog secondServiceDialog = new SecondServiceDialog(mAct, new SecondServiceDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            // This dismiss targets the ServiceDialog, which the decline press
                            // already closed, so the isShowing guard makes it do nothing;
                            // SecondServiceDialog closes itself before calling back.
                            dismiss();
                            onButtonClickListener.onConfirmClick();
                        }

                        @Override
                        public void onCancelClick() {
                            onButtonClickListener.onCancelClick();
                        }
                    });
                    secondServiceDialog.show();
                }
            });

            // MATCH_PARENT content lets the mask_dialog style fill the whole dialog window.
            mDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setFeatureDrawableAlpha(0, 0);//边框透明
            mDialog.getWindow().setGravity(Gravity.CENTER);

        } else {
            Log.d("ServiceDialog", "init: !isExist --> " + isExist);

            //进来之后先获取一下数据
            getData();
            mDialog = new Dialog(mAct, R.style.mask_dialog);
            mDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不会消失
            mDialog.setCancelable(false); // 设置点击屏幕和按返回键都不可取消
            mView = View.inflate(mAct, R.layout.service_dialog, null);
            tv_ok = (TextView) mView.findViewById(R.id.tv_ok);
            tvCancel = (TextView) mView.findViewById(R.id.tv_cancel);
            serviceAgreement = (TextView) mView.findViewById(R.id.serviceAgreement);
            privacy = (TextView) mView.findViewById(R.id.privacy);
            policy = (TextView) mView.findViewById(R.id.policy);
            serviceAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    // Unlike the cached setup, a null URL is ignored here with no toast.
                    if(userServiceAgreement!=null){
                        Log.d("ServiceDialog", "onClick:  userServiewAgreement -- > "+userServiceAgreement);
                        WebViewActivity.Companion.startActivity(getActivity(),"",userServiceAgreement);
                    }

                }
            });

            privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if(userProvacyPolicy!=null){
                        Log.d("ServiceDialog", "onClick:  userProvacyPolicy -- > "+userProvacyPolicy);
                        WebViewActivity.Companion.startActivity(getActivity(),"",userProvacyPolicy);
                    }

                }
            });

            // Same target as privacy: both views open userProvacyPolicy.
            policy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);

                    if(userProvacyPolicy!=null){
                        Log.d("ServiceDialog", "onClick:  userProvacyPolicy -- > "+userProvacyPolicy);
                        WebViewActivity.Companion.startActivity(getActivity(),"",userProvacyPolicy);
                    }

                }
            });

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    if (onButtonClickListener != null) {
                        dismiss();
                        onButtonClickListener.onConfirmClick();
                    }

                }
            });

            // Same decline flow as the cached setup: close, then ask again through
            // SecondServiceDialog.
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    dismiss();
                    Log.d("ServiceDialog", "onClick: tvCancel.setOnClickListener");

                    SecondServiceDialog secondServiceDialog = new SecondServiceDialog(mAct, new SecondServiceDialog.OnButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            dismiss();
                            onButtonClickListener.onConfirmClick();
                        }

                        @Override
                        public void onCancelClick() {
                            onButtonClickListener.onCancelClick();
                        }
                    });
                    secondServiceDialog.show();
                }
            });

            mDialog.setContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mDialog.setFeatureDrawableAlpha(0, 0);//边框透明
            mDialog.getWindow().setGravity(Gravity.CENTER);

        }

    }

    public void show() {
        mDialog.show();
    }

    /**
     * 获取用户协议信息
     */
    private void getData() {
        // The request is subscribed on the io scheduler and observed on the Android main thread,
        // so onNext can write fields and SPUtils and onError can show toasts.
        WBHttpProxy.getProtocol(IGetAboutProtocol.class).getAgreementData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgreementBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AgreementBean agreementBean) {
                        // Only a response code of 0 with non-null data updates the URLs; any other
                        // response leaves the fields and the cached values unchanged.
                        if(agreementBean.getRespCode()==0){
                            if(agreementBean.getRespData()!=null){
                                userServiceAgreement = agreementBean.getRespData().getProtocolurl();
                                userProvacyPolicy = agreementBean.getRespData().getPolicyurl();
                                userVersion = agreementBean.getRespData().getVersion();
                                Log.d("ServiceDialog", "onNext: userVersion --> "+agreementBean.getRespData().getVersion());

                                //保存到sp中
                                SPUtils.INSTANCE.putString("key_service_policy",userServiceAgreement);
                                SPUtils.INSTANCE.putString("key_service_privacy",userProvacyPolicy);

                                Log.d("TAG", "onNext: userVersion  -- >"+userVersion);

                                // The stored values are read back only for the log line below.
                                boolean spisShow = SPUtils.INSTANCE.getBoolean("service_show");
                                String policy = SPUtils.INSTANCE.getString("key_service_policy");
                                String policy1 = SPUtils.INSTANCE.getString("key_service_privacy");
                                String spVersion = SPUtils.INSTANCE.getString("key_service_version");

                                Log.d("ServiceDialog", "onNext:\n userServiceAgreement --> "+policy+"\n userProvacyPolicy --> "+policy1+"\n userVersion --> "+spVersion+"\n service_show --> "+spisShow);

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A non-empty exception message is shown as is. Otherwise a network hint
                        // is shown when NetUtils.getNetWorkStart returns 1, followed by a generic
                        // failure toast.
                        String msg = e.getMessage();
                        if (msg != null && !msg.isEmpty()) {
                            Toast.makeText(mAct, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            if (NetUtils.getNetWorkStart(mAct) == 1) {
                                Toast.makeText(mAct, "网络貌似不给力~\n请检查您的网络设置", Toast.LENGTH_SHORT).show();
                            }
                            Toast.makeText(mAct, "数据请求失败，请稍后再试。", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void dismiss() {

        // The same isShowing guard as the other dialogs, so repeated dismiss calls from the click
        // handlers do no harm.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * onConfirmClick fires after agreement in either this dialog or the follow-up one.
     * onCancelClick fires only when the follow-up SecondServiceDialog is declined as well.
     */
    public interface OnButtonClickListener {
        void onConfirmClick();
        void onCancelClick();
    }
}
