/*
 * Drives a loading overlay found under R.id.loading_view through four states: hidden (normal), a
 * spinning loading panel, an error panel with image, message and retry button, and success (hidden
 * again). Both constructor families look up the overlay and hand it to initUI, which loads the
 * resource strings, finds the child views, attaches the retry listener and hides the overlay.
 * Every statuesTo* method compares mStatus first and does nothing if already in the target state,
 * so a second error message while already in error is ignored. All error paths end in
 * setStatusErrorView, which maps a message to an image and a standard text.
 */
package com.dortefen.ercar.filter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.utils.BaseUINetUtils;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Request loading
 */
public class RequestLoadingWeb extends IRequestLoading {

	// 正常状态
	public static final int STATUS_NORMAL = 0;
	// 数据加载中
	public static final int STATUS_IN_LOADING = 1;
	// 出错
	public static final int STATUS_ERROR = 2;
	// 加载成功
	public static final int STATUS_SUCCESS = 3;

	/**
	 * Filled once in initUI from resources; setStatusErrorView matches incoming messages against
	 * these texts by equality (or containment for the location text), so callers must pass these
	 * exact strings to get the matching image.
	 */
	private String REQUESTLOADING_LOADING;
	private String REQUESTLOADING_FAIL;
	private String REQUESTLOADING_RETRY;
	private String REQUESTLOADING_SUCCESS;
	private String REQUESTLOADING_CONTINUE;
	private String REQUESTLOADING_NOCONNECTED;
	private String REQUESTLOADING_NODATA;
	private String REQUESTLOADING_SERVERFAIL;
	private String REQUESTLOADING_DELETED;
	private String REQUESTLOADING_LOCATION_ERROR;
	private String REQUESTLOADING_NET_ERROR;
	private String REQUESTLOADING_NEW_SERVERFAIL;
	private String REQUESTLOADING_NEW_NODATA;
	private String REQUESTLOADING_NEW_LOCATION_ERROR;

	/**
	 * Starts at NORMAL, matching the overlay that initUI hides; setStatus can change it without
	 * touching any view.
	 */
	private int mStatus = STATUS_NORMAL;
	View mLoadingView;
	// 正在加载
	NativeLoadingLayout mRequestInLoadingView;
	// 出错
	View mRequestError;
	
	TextView mRequestLoadingErrorText;

	private TextView mRequestLoadingRetryText;

	private ImageView mRequestErrorImage;
	private Button mRequestLoadingButton;

	/**
	 * 加载成功
	 */
	ImageView mSuccessFailImage;
	Button mAgain;
	Button mCancel;

	private Context mContext;

	private String mTag;
	
	View mLoadingRelativeLayout;
	
	@Override
	public String getTag() {
		return mTag;
	}

	@Override
	public void setTag(String mTag) {
		this.mTag = mTag;
	}

	public RequestLoadingWeb(Window window) {
		this(window, null);
	}

	public RequestLoadingWeb(Window window, View.OnClickListener againListener) {
		this(window, againListener, null);
	}

	public RequestLoadingWeb(Window window, View.OnClickListener againListener,
			View.OnClickListener success) {
		// findViewById on a Window only finds views once content has been set, so this constructor
		// must run after the layout is in place; initUI dereferences the result without a null
		// check.
		mLoadingView = window.findViewById(R.id.loading_view);
		initUI(window.getContext(), mLoadingView, againListener, success);
	}

	public RequestLoadingWeb(View rootView) {
		this(rootView, null);
	}

	public RequestLoadingWeb(View rootView, View.OnClickListener againListener) {
		this(rootView, againListener, null);
	}

	/**
	 * @param rootView 包含loading_view的根视图
	 */
    public RequestLoadingWeb(View rootView, View.OnClickListener againListener, View.OnClickListener success) {
        // 获取LoadingLayout页
        mLoadingView = rootView.findViewById(R.id.loading_view);
        // The root view must contain R.id.loading_view and its children, otherwise initUI fails on
        // the first child lookup.
        initUI(rootView.getContext(), mLoadingView, againListener, success);
    }

	
	/**
	 * mContext is assigned first because statuesToError and setStatusErrorView later need it for
	 * resources and the network check.
	 */
	@SuppressLint("WrongConstant")
	private void initUI(Context context, View loadingView,
			View.OnClickListener againListener, View.OnClickListener success) {
		mContext = context;
		REQUESTLOADING_LOADING = context.getResources().getString(
				R.string.request_loading_info_new);
		REQUESTLOADING_FAIL = context.getResources().getString(
				R.string.request_loading_fail);
		REQUESTLOADING_RETRY = context.getResources().getString(
				R.string.requestloading_retry);
		REQUESTLOADING_SUCCESS = context.getResources().getString(
				R.string.requestloading_success);
		REQUESTLOADING_CONTINUE = context.getResources().getString(
				R.string.requestloading_continue);
		REQUESTLOADING_NOCONNECTED = context.getResources().getString(
				R.string.request_loading_noconnected);
		REQUESTLOADING_NODATA = context.getResources().getString(
				R.string.request_loading_nodata);
		REQUESTLOADING_SERVERFAIL = context.getResources().getString(
				R.string.request_loading_serverfail);
		REQUESTLOADING_DELETED = context.getResources().getString(
				R.string.request_loading_deleted);
		REQUESTLOADING_LOCATION_ERROR = context.getResources().getString(
				R.string.requestloading_location_error);
		REQUESTLOADING_NET_ERROR = context.getResources().getString(
				R.string.request_loading_net_error);
		REQUESTLOADING_NEW_SERVERFAIL = context
				.getResources()
				.getString(R.string.request_loading_new_serverfail);
		REQUESTLOADING_NEW_NODATA = context
				.getResources()
				.getString(R.string.request_loading_new_nodata);

		mRequestInLoadingView = (NativeLoadingLayout) loadingView
				.findViewById(R.id.RequestLoadingLayout);
		REQUESTLOADING_NEW_LOCATION_ERROR = context
				.getResources()
				.getString(R.string.requestloading_new_location_error);

		mRequestError = loadingView.findViewById(R.id.RequestError);
		mRequestLoadingErrorText = (TextView) loadingView
				.findViewById(R.id.RequestLoadingErrorText);
		mRequestLoadingRetryText = (TextView) loadingView
				.findViewById(R.id.RequestLoadingRetryText);
		mRequestErrorImage = (ImageView) loadingView
				.findViewById(R.id.loadingError_image);
		mRequestLoadingButton = (Button) loadingView.findViewById(R.id.RequestLoadingButton);
		mLoadingRelativeLayout = loadingView.findViewById(R.id.public_request_loading_view);
		
        // The listener goes on both the whole loading layout and the button, so a tap anywhere on
        // the panel triggers a retry.
        if (againListener != null) {
        	Log.d("58", "---initUI againListener set-----");
        	mLoadingRelativeLayout.setOnClickListener(againListener);
        	mRequestLoadingButton.setOnClickListener(againListener);
        }
		// This uses the field rather than the loadingView parameter; both point to the same view
		// because every constructor passes the field.
		mLoadingView.setVisibility(View.GONE);
	}

	@Override
	@SuppressLint("WrongConstant")
	public void setAgainListener(View.OnClickListener againListener) {
		// With null the panel stops reacting to taps and the button is hidden; a non-null listener
		// does not make the button visible again.
		if (null != againListener) {
        	Log.d("58", "---initUI againListener set-----");
        	mLoadingRelativeLayout.setOnClickListener(againListener);
        	mRequestLoadingButton.setOnClickListener(againListener);
        } else {
        	mLoadingRelativeLayout.setClickable(false);
        	mRequestLoadingButton.setVisibility(View.GONE);
        }
	}

	
	/**
	 * Colors the inner layout; the outer mLoadingView background is repainted separately on each
	 * entry into loading or success.
	 */
	public void setLoadBg(int color) {
		mLoadingRelativeLayout.setBackgroundColor(color);
	}
	
	@Override
	public int getStatus() {
		return mStatus;
	}

	/**
	 * Changes only the guard value, so setting STATUS_ERROR here makes the next statuesToError
	 * call do nothing.
	 */
	public void setStatus(int status) {
		mStatus = status;
	}

	@Override
	@SuppressLint("WrongConstant")
	public void statuesToNormal() {
		if (mStatus != STATUS_NORMAL) {
			mLoadingView.setVisibility(View.GONE);
			mRequestInLoadingView.stopAnimation();
			mStatus = STATUS_NORMAL;
		}
	}

	@Override
	public void statuesToInLoading() {
		statuesToInLoading(REQUESTLOADING_LOADING);
	}

	@Override
	public void statuesToInLoading(String message) {
		statuesToInLoading(message, true);
	}
	
	@SuppressLint("WrongConstant")
	public void statuesToInLoading(String message, boolean isNormalLoadBg) {
		// The background color is chosen by isNormalLoadBg and applied on each entry into loading,
		// before the overlay becomes visible.
		if (mStatus != STATUS_IN_LOADING) {
			if(isNormalLoadBg) {
			    mLoadingView.setBackgroundColor(mContext.getResources().getColor(R.color.reflection_default_to));
			} else {
			    mLoadingView.setBackgroundColor(mContext.getResources().getColor(R.color.request_loading));
			}
			mLoadingView.setVisibility(View.VISIBLE);
			mRequestInLoadingView.setVisibility(View.VISIBLE);
			mRequestInLoadingView.startAnimation();
			mRequestError.setVisibility(View.GONE);
			mRequestInLoadingView.setText(message);
			mStatus = STATUS_IN_LOADING;
		}

	}

	@Override
	public void statuesToError() {
		// Chooses between the no-connection text and the server-failure text; setStatusErrorView
		// then turns the no-connection text into the network-error text.
		if (!BaseUINetUtils.isNetworkAvailable(mContext)) {
			statuesToError(REQUESTLOADING_NOCONNECTED);
		} else {
			statuesToError(REQUESTLOADING_NEW_SERVERFAIL);
		}
	}

	@SuppressLint("WrongConstant")
	public void setRetryText(String retryText) {
		// The text is stored but hidden; setRetryTextVisibility must be called to show it, and
		// statuesToError(String) later overwrites it.
		mRequestLoadingRetryText.setText(retryText);
		mRequestLoadingRetryText.setVisibility(View.GONE);
	}

	
	/**
	 * 设置重试文字是否显示
	 * @param visible 可见性
	 */
	public void setRetryTextVisibility(int visible){
		mRequestLoadingRetryText.setVisibility(visible);
	}
	
	public void setErrorText(String errorText) {
		mRequestLoadingErrorText.setText(errorText);
	}

	/**
	 * Updates only the image and text; visibility and mStatus stay unchanged, so the overlay must
	 * already be in the error state to be seen.
	 */
	public void setDeletedErrorText() {
		setStatusErrorView(REQUESTLOADING_DELETED);
	}

	/**
	 * Branch order matters: the network case is checked last, so a no-data message while offline
	 * still shows the no-data image. Example: passing REQUESTLOADING_NOCONNECTED gives the
	 * network-error text, the server-error image and a visible retry button. An unknown message
	 * with the network up keeps its own text and gets the server-error image. Only the network
	 * branch touches the button, so its visibility carries over from earlier calls.
	 */
	@SuppressLint("WrongConstant")
	private void setStatusErrorView(String message) {

		if (message.equals(REQUESTLOADING_SERVERFAIL)
				|| message.equals(REQUESTLOADING_NEW_SERVERFAIL)) {
			message = REQUESTLOADING_NEW_SERVERFAIL;
			mRequestErrorImage
					.setImageResource(R.drawable.loadingweb_servererror);
		} else if (message.equals(REQUESTLOADING_DELETED)) {
			mRequestErrorImage.setImageResource(R.drawable.loadingweb_filedelete);
		} else if (message.equals(REQUESTLOADING_NODATA)
				|| message.equals(REQUESTLOADING_NEW_NODATA)) {
			message = REQUESTLOADING_NEW_NODATA;
			mRequestErrorImage.setImageResource(R.drawable.loadingweb_nodata);
		} else if (message.contains(REQUESTLOADING_LOCATION_ERROR)
				|| message.equals(REQUESTLOADING_NEW_LOCATION_ERROR)) {
			message = REQUESTLOADING_NEW_LOCATION_ERROR;
			mRequestErrorImage
					.setImageResource(R.drawable.loadingweb_location_error);
		} else if ((message.equals(REQUESTLOADING_NOCONNECTED) || message
				.equals(REQUESTLOADING_NET_ERROR))
				|| !BaseUINetUtils.isNetworkAvailable(mContext)) {
			message = REQUESTLOADING_NET_ERROR;
			mRequestErrorImage.setImageResource(R.drawable.loadingweb_servererror);
			mRequestLoadingButton.setVisibility(View.VISIBLE);
		} else {
			mRequestErrorImage.setImageResource(R.drawable.loadingweb_servererror);
		}
		// message may have been replaced above by its standard form.
		mRequestLoadingErrorText.setText(message);
	}

	@SuppressLint("WrongConstant")
	@Override
	public void statuesToError(String message) {
		if (mStatus != STATUS_ERROR) {
			mLoadingView.setVisibility(View.VISIBLE);
			mRequestInLoadingView.setVisibility(View.GONE);
			mRequestError.setVisibility(View.VISIBLE);
			mRequestInLoadingView.stopAnimation();
			setStatusErrorView(message);
			// The retry text is reset to the server retry resource on each entry into error, but
			// its visibility is left as it was.
			message = mContext.getResources().getString(
					R.string.requestloading_server_retrytext);
			mRequestLoadingRetryText.setText(message);
			mStatus = STATUS_ERROR;
		}
	}

	/**
	 * statuesToError
	 * 根据Exception判断显示的错误页面
	 */
	@SuppressLint("WrongConstant")
	public void statuesToError(Exception e) {
		
		if (mStatus != STATUS_ERROR) {
			mLoadingView.setVisibility(View.VISIBLE);
			mRequestInLoadingView.setVisibility(View.GONE);
			mRequestError.setVisibility(View.VISIBLE);
			mRequestInLoadingView.stopAnimation();
			String message = REQUESTLOADING_NEW_SERVERFAIL;
			// Timeouts count as no connection, and an unavailable network wins over the exception
			// type, so a LoadingNoDataError raised offline shows the network error. Unlike the
			// String version, this path leaves the retry text unchanged.
			if ((e instanceof LoadingNoConnectionError)
					|| (e instanceof SocketTimeoutException)
					|| (e instanceof ConnectTimeoutException)	|| !BaseUINetUtils.isNetworkAvailable(mContext)) {
				mStatus = STATUS_ERROR;
				setStatusErrorView(REQUESTLOADING_NOCONNECTED);
			} else if (e instanceof LoadingNoDataError) {
				mStatus = STATUS_ERROR;
				setStatusErrorView(REQUESTLOADING_NODATA);
			} else {
				mStatus = STATUS_ERROR;
				setStatusErrorView(message);
			}
		}
	}

	/**
	 * 和statuesToError(String message)流程一致，并去掉错误文字上的图标
	 */
	public void statuesToErrorGoneErrorView(String message){
		statuesToError(message);
		// The drawables are cleared even when statuesToError did nothing because the state was
		// already error.
		mRequestLoadingErrorText.setCompoundDrawables(null, null, null, null);
	}
	
	public void statuesToSuccess() {
		statuesToSuccess(REQUESTLOADING_SUCCESS);
	}
	
	public void statuesToSuccess(String message) {
		statuesToSuccess(message, REQUESTLOADING_CONTINUE);
	}

	public void statuesToSuccess(String message, String continueText) {
		// The default cancel text is a hard-coded literal, not a resource string.
		statuesToSuccess(message, continueText, "取　消");
	}
	
	@SuppressLint("WrongConstant")
	public void statuesToSuccess(String message, String continueText,
			String cancelText) {
		// Success hides the whole overlay and resets its background to the default color; the
		// message goes into the hidden error text view.
		if (mStatus != STATUS_SUCCESS) {
			mLoadingView.setBackgroundColor(mContext.getResources().getColor(R.color.reflection_default_to));
			mLoadingView.setVisibility(View.GONE);
			mRequestInLoadingView.setVisibility(View.GONE);
			mRequestInLoadingView.stopAnimation();
			mRequestError.setVisibility(View.GONE);
			mRequestLoadingErrorText.setText(message);
			mStatus = STATUS_SUCCESS;
		}

	}

	/**
	 * 请求数据页面是否展示状态
	 */
	public boolean isLoadingShow() {
		// isShown is true only when the overlay and all its ancestors are visible and attached,
		// not just when its own visibility is VISIBLE.
		return mLoadingView.isShown();
	}

	/**
	 * Marker exception for statuesToError(Exception), mapped to the no-data view unless the
	 * network is down.
	 */
	public static class LoadingNoDataError extends Exception {

	}

	/**
	 * Marker exception for statuesToError(Exception), mapped to the network-error view.
	 */
	public static class LoadingNoConnectionError extends Exception {

	}

}
