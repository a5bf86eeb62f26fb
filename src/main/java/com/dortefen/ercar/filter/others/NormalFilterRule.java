/*
 * Default rule that maps the item's paramKey to a request value, with special handling for the
 * brandId and seriesId keys.
 */
package com.dortefen.ercar.filter.others;

import android.text.TextUtils;

import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.utils.StringUtils;

import java.util.HashMap;

public class NormalFilterRule implements FilterRule {
    @Override
    public HashMap<String, String> generateRule(CarFilterBean.ResultBean.FilterInfoBean.ListBean orgBean, CarFilterBean.ResultBean.FilterInfoBean.ListBean destBean) {
        HashMap<String, String> map = new HashMap<>();
        String paramKey = orgBean.getParamKey();
        // An empty paramKey yields an empty map. Choosing brand X puts brandId=X from orgBean and
        // resets seriesId to "0". For seriesId and every other key the value comes from destBean,
        // and null becomes "" only for the other keys.
        if (!StringUtils.isEmpty(paramKey)) {
            if ("brandId".equals(paramKey)) {
                map.put("brandId", orgBean.getValue());
                map.put("seriesId", "0");
            } else if ("seriesId".equals(paramKey)) {
                map.put("seriesId", destBean.getValue());
            } else {
                String value = TextUtils.isEmpty(destBean.getValue()) ? "" : destBean.getValue();
                map.put(paramKey, value);
            }
        }
        return map;
    }
}
