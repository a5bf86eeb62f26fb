/*
 * Builds the map for a type selection. When neither item has a filtercate, orgBean's paramKey maps
 * to destBean's value or "". Otherwise the map uses the filtercate and cmcspid keys.
 */
package com.dortefen.ercar.filter.others;

import android.text.TextUtils;

import com.dortefen.ercar.filter.bean.CarFilterBean;

import java.util.HashMap;

/**
 * 车辆类型筛选条件生成规则
 */
public class TypeFilterRule implements FilterRule {
    @Override
    public HashMap<String, String> generateRule(CarFilterBean.ResultBean.FilterInfoBean.ListBean orgBean, CarFilterBean.ResultBean.FilterInfoBean.ListBean destBean) {
        HashMap<String, String> map = new HashMap<>();
        //是否存在车线
        if (TextUtils.isEmpty(orgBean.getFiltercate()) && TextUtils.isEmpty(destBean.getFiltercate())) {
            //不存在车线
            map.put(orgBean.getParamKey(), TextUtils.isEmpty(destBean.getValue()) ? "" : destBean.getValue());
        } else {
            //全车系
            if ("0".equals(destBean.getValue())) {
                // A value of "0" clears both keys to empty strings rather than leaving them out.
                map.put("filtercate", "");
                map.put("cmcspid", "");
            } else {
                // filtercate is copied from destBean even when only orgBean had one, and cmcspid
                // is added only when non-empty; for example, dest {filtercate F, empty cmcspid}
                // yields just filtercate=F.
                map.put("filtercate", destBean.getFiltercate());
                if (!TextUtils.isEmpty(destBean.getCmcspid())) {
                    map.put("cmcspid", destBean.getCmcspid());
                }
            }
        }
        return map;
    }
}
