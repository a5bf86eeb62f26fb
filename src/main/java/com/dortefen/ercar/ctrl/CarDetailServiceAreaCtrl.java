/*
 * A Ctrl for CarAdArea data that names the guarantee item layout and keeps that layout's root view
 * as a CarDetailGuaranteeLayout; onBindView returns true for every CarAdArea.
 */
package com.dortefen.ercar.ctrl;

import android.content.Context;
import android.view.View;

import com.dortefen.ercar.R;
import com.dortefen.ercar.comm.ctrl.Ctrl;
import com.dortefen.ercar.model.CarAdArea;
import com.dortefen.ercar.widget.cardetail.CarDetailGuaranteeLayout;

import org.jetbrains.annotations.NotNull;

public class CarDetailServiceAreaCtrl extends Ctrl<CarAdArea> {
    public static final String TAG_SERVICE_AREA = "car_tag_area";

    CarDetailGuaranteeLayout mCarDetailGuaranteeLayout;

    private Context mContext;

    public CarDetailServiceAreaCtrl(@NotNull Context pContext) {
        super(pContext);
        mContext = pContext;
    }

    @Override
    protected void initView(@NotNull View pContentView) {
        // The cast requires the root of car_detail_guarantee_item to be a
        // CarDetailGuaranteeLayout; any other root type throws ClassCastException here.
        mCarDetailGuaranteeLayout = (CarDetailGuaranteeLayout) pContentView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.car_detail_guarantee_item;
    }

    @Override
    protected boolean onBindView(CarAdArea pBean) {
        return true;
    }
}
