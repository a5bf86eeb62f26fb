/*
 * Builds the parameter map for a brand tab selection from one item, orgBean or, when that is null,
 * destBean, so at least one must be non-null. pk and pv both receive that item's value. For a
 * brandId item seriesId is put as null, so the key exists with no value; otherwise the value goes
 * to seriesId.
 */
package com.dortefen.ercar.filter.others;

import com.dortefen.ercar.filter.bean.CarFilterBean;

import java.util.HashMap;

/**
 * 顶部tab品牌筛选条件生成规则
 *
 */
public class TabBrandFilterRule implements FilterRule {
    @Override
    public HashMap<String, String> generateRule(CarFilterBean.ResultBean.FilterInfoBean.ListBean orgBean, CarFilterBean.ResultBean.FilterInfoBean.ListBean destBean) {

        CarFilterBean.ResultBean.FilterInfoBean.ListBean param = orgBean;
        if(param == null){
            param = destBean;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("filtercate", param.getFiltercate());
        map.put("cmcspid", param.getCmcspid());
        map.put("pk", param.getValue());
        map.put("pv", param.getValue());
        if("brandId".equals(param.getParamKey())){
            map.put("brandId", param.getValue());
            map.put("seriesId", null);
        }
        else {
            map.put("seriesId", param.getValue());
        }
        return map;
    }
}
