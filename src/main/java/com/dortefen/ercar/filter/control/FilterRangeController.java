/*
 * Lets the user type a lowest and highest price. On confirm it sends a "select" action carrying
 * the button position, a range text and an empty parameter map. The back button hides the keyboard
 * and sends "back", and onDestory hides the keyboard as well.
 */
package com.dortefen.ercar.filter.control;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dortefen.ercar.R;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.control.base.SubViewController;
import com.dortefen.ercar.filter.control.base.ViewController;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;

public class FilterRangeController extends SubViewController implements View.OnClickListener {

    private static final String TAG = "FilterRangeController";

    private CarFilterBean.ResultBean.FilterInfoBean.ListBean mFilterBean;
    private Context mContext;
    private EditText mPreEditText;
    private EditText mNextEditText;

    /**
     * Fetched in the constructor and used only to hide the soft keyboard on back and on destroy.
     */
    InputMethodManager mInputMethodManager;
    /**
     * Button position given at construction, echoed back unchanged as FILTER_BTN_POS.
     */
    private int onClickBtnPos;

    public FilterRangeController(Context context, ViewController viewController, CarFilterBean.ResultBean.FilterInfoBean.ListBean filterItemBean, int position) {
        super(viewController);
        mContext = context;
        mFilterBean = filterItemBean;
        mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        onClickBtnPos = position;
    }

    @Override
    public void navigate(String destination, Bundle params) {
        if ("select".equals(destination)) {
            getOnControllerActionListener().onControllerAction(destination, params);
        }
    }

    @Override
    public boolean onBack() {
        return getOnControllerActionListener().onControllerAction("back", null);
    }

    @Override
    public View onCreateView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.tradeline_filter_range_listview, null);

        // The range layout gets this listener, but onClick has no case for its id, so taps there
        // end in the switch with no action.
        view.findViewById(R.id.wb_sift_range_layout).setOnClickListener(this);

        Button leftBtn = (Button) view.findViewById(R.id.title_left_txt_btn);
        leftBtn.setOnClickListener(this);
        leftBtn.setVisibility(View.VISIBLE);

        Button rightBtn = (Button) view.findViewById(R.id.title_right_btn);
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);

        leftBtn.setText(R.string.wb_sift_btn_text_back);

        mPreEditText = (EditText) view.findViewById(R.id.sift_pre_edittext);
        mNextEditText = (EditText) view.findViewById(R.id.sift_next_edittext);

        return view;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.title_right_btn:
                String strMinValue = mPreEditText.getText().toString().trim();
                String strMaxValue = mNextEditText.getText().toString().trim();

                // Both fields must be non-empty after trimming; otherwise a toast asks for input
                // and nothing is sent.
                if (!TextUtils.isEmpty(strMinValue) && !TextUtils.isEmpty(strMaxValue)) {
                    long longMinValue = Long.valueOf(strMinValue);
                    long longMaxValue = Long.valueOf(strMaxValue);

                    // Equal values pass; a max below the min shows a toast and keeps the screen
                    // open, for example min 10 and max 5.
                    if (longMaxValue < longMinValue) {
                        Toast.makeText(mContext, "  价格需要从低到高填写呦~", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Converting back from long drops leading zeros, for example "05" becomes "5".
                    String minValue = String.valueOf(longMinValue);
                    String maxValue = String.valueOf(longMaxValue);

                    Bundle bundle = new Bundle();

                    String contextClassName = mContext.getClass().getName();

                    if (contextClassName.equals("com.dortefen.activity.searcher.SearchResultsActivity")) {

                    } else if (contextClassName.equals("com.dortefen.activity.searcher.SubCateResultActivity")) {

                    }

                    // The parameter map is left empty, so only the text and the position describe
                    // the range.
                    bundle.putSerializable("FILTER_SELECT_PARMS", new HashMap<String, String>());

                    bundle.putInt("FILTER_BTN_POS", onClickBtnPos);
                    // For example, min 5 and max 10 give "5万元_10万元".
                    bundle.putString("FILTER_SELECT_TEXT", minValue + "万元" + "_" + maxValue + "万元");
                    navigate("select", bundle);
                } else {
                    Toast.makeText(mContext, "您还没有输入任何条件", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.title_left_txt_btn:
                // The keyboard is hidden before leaving so it does not stay open after this view
                // closes.
                mInputMethodManager.hideSoftInputFromWindow(mPreEditText.getWindowToken(), 0);
                onBack();
                break;
        }
    }

    @Override
    public void onDestory() {
        // The null check covers a destroy before onCreateView, when mPreEditText has not been
        // found yet.
        if (mInputMethodManager != null && mPreEditText != null) {
            mInputMethodManager.hideSoftInputFromWindow(mPreEditText.getWindowToken(), 0);
        }
        super.onDestory();
    }
}
