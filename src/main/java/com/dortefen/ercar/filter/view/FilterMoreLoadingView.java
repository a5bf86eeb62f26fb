/*
 * Provides a container that switches between a loading indicator and an error panel, both inflated
 * from one layout. Each constructor runs initUI, which inflates the layout into this view and
 * caches the children that the status methods toggle. statusToLoading and statusToError show the
 * container with one of the two children. statusToNormal hides the container and both children.
 */
package com.dortefen.ercar.filter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class FilterMoreLoadingView extends FrameLayout {

    private NativeLoadingLayout mLoadingView;
    private View mErrorView;
    private TextView mErrorBtn;
    private TextView mErrorTv;

    public FilterMoreLoadingView(Context context) {
        super(context);
        initUI(context);
    }

    public FilterMoreLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public FilterMoreLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Relabels and rewires the error panel's button; it can be called at any time after
     * construction, since initUI has already cached the button.
     */
    public void setErrorListener(String errorBtnTxt, OnClickListener onClickListener) {
        mErrorBtn.setText(errorBtnTxt);
        mErrorBtn.setOnClickListener(onClickListener);
    }

    private void initUI(Context context){

        // With this view as root and attached, inflate returns this view itself, so the click
        // listener below covers the whole container; making it clickable also stops touches from
        // reaching views beneath it.
        View loadingView =  LayoutInflater.from(context).inflate(R.layout.car_filter_more_loading_layout,this);
        mLoadingView = (NativeLoadingLayout) loadingView.findViewById(R.id.loading_layout);
        mErrorView = loadingView.findViewById(R.id.error_layout);
        mErrorBtn = (TextView) loadingView.findViewById(R.id.error_btn);
        mErrorTv = (TextView) loadingView.findViewById(R.id.error_text);
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
            }
        });
    }

    public void statusToLoading(){
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mErrorView.setVisibility(GONE);
    }

    public void statusToNormal(){
        setVisibility(GONE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
    }

    public void statusToError(String msg){
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        mErrorTv.setText(msg);
    }

}
