/*
 * Bottom-anchored, screen-wide dialog in which a VIN is typed through a custom PublishVINKeyboard
 * into the EditText row inside ll_et_input_group. initViews wires the views and builds the
 * keyboard, registering this dialog as its SureEnableListener; the keyboard then calls
 * onSureEnable, which decides whether the confirm button is enabled and what hint tv_desc shows.
 * Pressing confirm logs an analytics event, dismisses the dialog and hands the keyboard's VIN to
 * the VinSureClick listener. setVinStr, setClearTextColor and setDescTextColor dereference views
 * or the keyboard created in initViews, so they must run after it, whereas setDesc can run earlier
 * because it stores the text and checks tv_desc for null.
 */
package car.wuba.saas.publish.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import car.wuba.com.analytics.analytics.agent.AnalyticsAgent;
import car.wuba.com.analytics.analytics.model.AnalyticEvent;
import car.wuba.saas.publish.R;
import car.wuba.saas.tools.StringUtils;
import car.wuba.saas.ui.dialogs.AlertBaseDialog;
import car.wuba.saas.ui.keyboard.BaseKeyboardView;

import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class PublishVINCodeDialog extends AlertBaseDialog  implements SureEnableListener{
    private String vinStr;
    private BaseKeyboardView keyboard_view;

    public PublishVINCodeDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.publish_vin_verify_dialog, null);
        return contentView;
    }

    private PublishVINKeyboard keyboard;
    private TextView tv_clear;
    private View vinSureBtn;

    /**
     * Enables confirm only for exactly 17 characters; a null or empty string leaves the button
     * state as it was, and the string is then pushed into the keyboard.
     */
    public void setVinStr(String vinStr) {
        this.vinStr = vinStr;
        if (!StringUtils.isEmpty(vinStr)){
            vinSureBtn.setEnabled(this.vinStr.length() == 17);
        }
        keyboard.setContent(vinStr);
    }

    private TextView tv_desc;

    @Override
    protected void initViews(final View view) {
        keyboard_view = (BaseKeyboardView) view.findViewById(R.id.keyboard_view);
        tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        tv_clear = (TextView) view.findViewById(R.id.tv_vin_clear_all);
        vinSureBtn = view.findViewById(R.id.tv_vin_sure);
        // Confirm starts disabled until the keyboard or setVinStr reports a usable code.
        vinSureBtn.setEnabled(false);
        vinSureBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Every tap on confirm sends one FaBu analytics event, even when no listener is
                // set to receive the VIN.
                AnalyticEvent analyticEvent = new AnalyticEvent();
                analyticEvent.setEventId("FaBu");
                HashMap<String, String> attrs = new HashMap<>();
                attrs.put("fabu_detail_esc", "VIN码确认按钮");
                analyticEvent.setProperties(attrs);
                ArrayList<AnalyticEvent> events = new ArrayList<>();
                events.add(analyticEvent);
                AnalyticsAgent.getInstance().onEvent(view.getContext(), events);
                // Without a VinSureClick listener the tap only logs the event and the dialog stays
                // open; with one, the dialog is dismissed before the listener gets the code.
                if (mVinClickListener != null && keyboard_view != null) {
                    PublishVINCodeDialog.this.dimiss();
                    mVinClickListener.onSureClick(keyboard.getVinCode());
                }
            }
        });
        final LinearLayout ll_et_input_group = (LinearLayout) view.findViewById(R.id.ll_et_input_group);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                WmdaAgent.onViewClick(view);
                // Clears every EditText child of the input row; focus returns only to child 0 and
                // only when it is an EditText, so typing restarts at the first box.
                for (int i = 0; i < ll_et_input_group.getChildCount(); i++) {
                    View childAt = ll_et_input_group.getChildAt(i);
                    if (childAt instanceof EditText) {
                        EditText et = (EditText) childAt;
                        et.getText().clear();
                        if (i == 0) {  //让第一个获取焦点
                            et.requestFocus();
                        }
                    }
                }
            }
        });
        // Must run after keyboard_view is found above, since initNumberKeyboard hands the keyboard
        // to it.
        initNumberKeyboard(view.getContext(), ll_et_input_group);
    }

    private void initNumberKeyboard(Context mContext, LinearLayout ll_et_input_group) {
        // The keyboard writes into the EditTexts of ll_et_input_group and reports back through
        // onSureEnable; key previews are off and the same object serves as both the keyboard
        // layout and its action listener.
        keyboard = new PublishVINKeyboard(mContext);
        keyboard.setViewGroup(ll_et_input_group);
        keyboard.setSureEnableListener(this);
        keyboard_view.setKeyboard(keyboard);
        keyboard_view.setEnabled(true);
        keyboard_view.setPreviewEnabled(false);
        keyboard_view.setOnKeyboardActionListener(keyboard);
    }

    @Override
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams mLayoutParams) {
        // Spans the full screen width at its content's height, pinned to the bottom edge.
        mLayoutParams.width = screenWidth;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.gravity = Gravity.BOTTOM;
        return mLayoutParams;
    }


    /**
     * Package-visible; set through setOnSureClick and read only when confirm is pressed.
     */
    VinSureClick mVinClickListener;

    public void setOnSureClick(VinSureClick l) {
        mVinClickListener = l;
    }


    public interface VinSureClick {
        void onSureClick(String vinCode);
    }


    /**
     * isEnable comes from the keyboard; even when it is true, a code that StringUtils.isLetter or
     * isNumber flags gets a warning in tv_desc and the button state is not changed here, and only
     * a code passing both checks restores the desc hint and enables confirm.
     */
    @Override
    public void onSureEnable(boolean isEnable) {
        if (isEnable){
            String vinCode = keyboard.getVinCode();
            if (StringUtils.isLetter(vinCode)){
                if (tv_desc!=null){
                    tv_desc.setText("VIN码不能全为纯字母");
                }
            }else if (StringUtils.isNumber(vinCode)){
                if (tv_desc!=null){
                    tv_desc.setText("VIN码不能全为纯数字");
                }
            }else {
                if (tv_desc!=null){
                    tv_desc.setText(desc);
                }
                vinSureBtn.setEnabled(true);
            }
        }else {
            // When disabled, the hint reverts to the text stored by setDesc.
            if (tv_desc!=null){
                tv_desc.setText(desc);
            }
            vinSureBtn.setEnabled(false);
        }

    }


    private String desc;

    /**
     * An empty desc is still stored, so onSureEnable writes it later, but it does not overwrite
     * what tv_desc shows now.
     */
    public void setDesc(String desc) {
        this.desc = desc;
        if (StringUtils.isEmpty(desc)) {
            return;
        }
        if (tv_desc!=null){
            tv_desc.setText(desc);
        }
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
     * IllegalArgumentException otherwise; tv_clear exists only after initViews.
     */
    public void setClearTextColor(String color) {
        tv_clear.setTextColor(Color.parseColor(color));

    }

    public void setDescTextColor(String color) {
        tv_desc.setTextColor(Color.parseColor(color));

    }


}
