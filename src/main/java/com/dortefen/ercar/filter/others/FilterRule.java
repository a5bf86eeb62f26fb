/*
 * Strategy that turns a pair of filter items into request parameters; RuleFactory picks the
 * implementation by tab key.
 */
package com.dortefen.ercar.filter.others;

import com.dortefen.ercar.filter.bean.CarFilterBean;

import java.util.HashMap;

public interface FilterRule {
    HashMap<String, String> generateRule(CarFilterBean.ResultBean.FilterInfoBean.ListBean orgBean,
                                         CarFilterBean.ResultBean.FilterInfoBean.ListBean destBean);
}
