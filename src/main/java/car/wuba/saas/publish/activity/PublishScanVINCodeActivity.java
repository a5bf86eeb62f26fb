/*
 * Lets a caller get a VIN typed by the user. goScanActivity starts the screen for a result and
 * passes any earlier VIN as the "vin" extra. init wires the back view and the manual-input view,
 * and showInput opens a PublishVINCodeDialog prefilled from that extra. The dialog's confirm goes
 * to onVinCode, which sets RESULT_OK with the code and finishes. Leaving by the back view finishes
 * without setResult, so the caller gets the default canceled result with no data.
 */
package car.wuba.saas.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import car.wuba.saas.baseRes.BaseActivity;
import car.wuba.saas.publish.R;
import car.wuba.saas.publish.interfaces.IScanVINCodeView;
import car.wuba.saas.publish.presenter.PublishScanVINCodePresenter;
import car.wuba.saas.publish.view.PublishVINCodeDialog;

/**
 * The VIN screen: the scan frame over the camera and the 17-box keyboard entry. The code comes back
 * as "vin_response_code" (RESULT_OK); no recognition engine is built in, so the code is typed.
 */
public class PublishScanVINCodeActivity extends BaseActivity<PublishScanVINCodePresenter, IScanVINCodeView>
        implements IScanVINCodeView {
    /**
     * The caller reads the result Intent under this key; the incoming VIN uses the separate key
     * "vin".
     */
    public static final String VIN_RESPONSE_CODE = "vin_response_code";

    /**
     * Uses startActivityForResult, so requestCode is the value the caller must match in
     * onActivityResult. vin may be null; showInput then reads null back from the extra.
     */
    public static void goScanActivity(Activity activity, int requestCode, String vin) {
        Intent intent = new Intent(activity, PublishScanVINCodeActivity.class);
        intent.putExtra("vin", vin);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public PublishScanVINCodePresenter createPresenter() {
        return new PublishScanVINCodePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_activity_scan_vin;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("VIN码");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_manual_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
            }
        });
    }

    /**
     * A new dialog is built on each tap, so the prefill always comes from the launching Intent,
     * not from text typed into an earlier dialog that was dismissed.
     */
    private void showInput() {
        PublishVINCodeDialog dialog = new PublishVINCodeDialog(this);
        dialog.setDesc("请输入17位VIN码");
        dialog.setVinStr(getIntent().getStringExtra("vin"));
        dialog.setOnSureClick(new PublishVINCodeDialog.VinSureClick() {
            @Override
            public void onSureClick(String vinCode) {
                onVinCode(vinCode);
            }
        });
        dialog.show();
    }

    /**
     * The code is passed on exactly as the dialog gives it, with no length check here. finish()
     * right after setResult ends the screen, so the caller receives this result.
     */
    @Override
    public void onVinCode(String vinCode) {
        Intent data = new Intent();
        data.putExtra(VIN_RESPONSE_CODE, vinCode);
        setResult(RESULT_OK, data);
        finish();
    }
}
