/*
 * Parses a JSON object's "pList" array into a flat list of root filter items, each built by
 * FilterItemParser with no parent or listType, and stores that list as the single filter of a new
 * FilterBean.
 */
package com.dortefen.ercar.filter.http;

import android.text.TextUtils;

import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.FilterBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleFilterParser {
    public static FilterBean parse(String content) throws JSONException {
        FilterBean singleSelectBean = new FilterBean();
        // Empty content returns a bean whose single filter was never set, whereas JSON without
        // "pList" sets an empty list.
        if (TextUtils.isEmpty(content)) {
            return singleSelectBean;
        }
        JSONObject obj = new JSONObject(content);
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> singleSelectList = new ArrayList<>();
        if (obj.has("pList")) {
            JSONArray jsonArray = obj.getJSONArray("pList");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String subBeanObj = jsonArray.getString(i);
                    CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = new FilterItemParser().parse(subBeanObj);
                    singleSelectList.add(itemBean);
                }
            }
        }
        singleSelectBean.setSingleFilter(singleSelectList);
        return singleSelectBean;
    }

}
