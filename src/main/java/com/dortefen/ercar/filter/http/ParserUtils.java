/*
 * Decodes the car-list response JSON with fastjson and rebuilds it as a BaseListBean: response
 * code and message, the show-tel value, the filter section via FilterParser, car rows via
 * getListData, and paging extras via getExtraParamsBean. paraseList decodes a list payload
 * directly, and getOriginalFundData reads the bundled asset "json.json" as one string.
 */
package com.dortefen.ercar.filter.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dortefen.ercar.filter.bean.BaseListBean;
import com.dortefen.ercar.filter.bean.CarListResponse;
import com.dortefen.ercar.filter.bean.FilterBean;
import com.dortefen.ercar.filter.bean.ListDataBean;
import com.dortefen.ercar.model.CarListBean;
import com.dortefen.ercar.model.ParamsDataBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;

public class ParserUtils {
    public static BaseListBean parse(String content) throws JSONException {
        CarListResponse temp = JSON.parseObject(content, CarListResponse.class);

        BaseListBean baseListBean = new BaseListBean();
        // Only a decoded response with respCode 0 is copied; a null decode or any other code
        // returns a BaseListBean with no fields set. On code 0, getRespData() and its
        // getFilterInfo() must be non-null.
        if (temp != null && temp.getRespCode() == 0) {

            // The numeric code is stored as text, so success becomes "0".
            baseListBean.setReapCode(temp.getRespCode() + "");
            baseListBean.setErrMsg(temp.getErrMsg());
            baseListBean.setShowTelNum(temp.getRespData().getShowTelNum());

            // 筛选条件
            FilterBean filterBean = FilterParser.parse(temp.getRespData().getFilterInfo());
            baseListBean.setFilter(filterBean);

            // 列表数据
            if (temp.getRespData().getCarList() == null) {
                baseListBean.setListData(new ListDataBean());
            } else {
                ListDataBean listDataBean = getListData(temp.getRespData().getCarList());
                baseListBean.setListData(listDataBean);
            }

            CarListResponse.ExtraParamsBean extraParams = temp.getRespData().getFilterInfo().getExtraParams();
            // Same rule for the extras: absent extras become a default ExtraParamsBean instead of
            // null.
            if (extraParams == null) {
                baseListBean.setExtraParamsBean(new CarListResponse.ExtraParamsBean());
            } else {
                baseListBean.setExtraParamsBean(getExtraParamsBean(extraParams));
            }
        }

        return baseListBean;
    }

    private static ListDataBean getListData(List<CarListResponse.CarBean> carList) {
        ListDataBean listDataBean = new ListDataBean();

        List<CarListBean> list = new ArrayList<>();
        // Each CarBean becomes a new CarListBean in the same order; infoID is stored in its string
        // form, and a car with null data throws inside getParamsDataBean.
        for (CarListResponse.CarBean carBean : carList) {
            CarListBean carListBean = new CarListBean();

            carListBean.setCarInfor(carBean.getCarInfor());
            carListBean.setInfoID(carBean.getInfoID() + "");
            carListBean.setJiage(carBean.getJiage());
            carListBean.setPic(carBean.getPic());
            carListBean.setTitle(carBean.getTitle());

            carListBean.setData(getParamsDataBean(carBean.getData()));

            list.add(carListBean);
        }
        listDataBean.setDataList(list);
        return listDataBean;
    }

    /**
     * Copies only clickurl, source and uniqueid into a new ParamsDataBean.
     */
    private static ParamsDataBean getParamsDataBean(ParamsDataBean data) {
        ParamsDataBean paramsDataBean = new ParamsDataBean();
        paramsDataBean.setClickurl(data.getClickurl());
        paramsDataBean.setSource(data.getSource());
        paramsDataBean.setUniqueid(data.getUniqueid());
        return paramsDataBean;
    }

    private static CarListResponse.ExtraParamsBean getExtraParamsBean(CarListResponse.ExtraParamsBean extraParams) {
        CarListResponse.ExtraParamsBean paramsBean = new CarListResponse.ExtraParamsBean();
        paramsBean.setOffset(extraParams.getOffset());
        paramsBean.setBusinessType(extraParams.getBusinessType());
        return paramsBean;
    }

    public static ListDataBean paraseList(String content) {
        // Empty or null content returns null instead of an empty bean.
        if (TextUtils.isEmpty(content)) return null;
        return JSON.parseObject(content, ListDataBean.class);
    }

    public static String getOriginalFundData(Context context) {
        String fundData = null;
        try {
            // Any failure opening or reading the asset is printed and yields null.
            InputStream inputStream = context.getAssets().open("json.json");
            fundData = convertStreamToString(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fundData;
    }

    private static String convertStreamToString(InputStream is) {
        String s = null;
        try {
            // The \A delimiter matches only the start of input, so next() returns the whole stream
            // as one token; an empty stream leaves the result null.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                s = scanner.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }
}
