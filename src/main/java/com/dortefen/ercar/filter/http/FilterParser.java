/*
 * Maps the fastjson-decoded filter section of a car-list response into the FilterBean the filter
 * views read. parse fills three fixed slots from the entries at positions 1 and 3 of getInfos()
 * and from the full brand list. It then wraps every info entry, in order, as children of one extra
 * "more" bean. The helpers copy fields into new ListBeans and hand leaf options to getSubFilter,
 * so the result holds new beans rather than the response objects.
 */
package com.dortefen.ercar.filter.http;

import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.CarListResponse;
import com.dortefen.ercar.filter.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FilterParser {

    public static FilterBean parse(CarListResponse.FilterInfoBean respData) throws JSONException {
        FilterBean filterBean = new FilterBean();

        // Requires getInfos() to hold at least four entries; with fewer, get throws
        // IndexOutOfBoundsException and parse returns nothing.
        filterBean.setOneFilterItemBean(getListBean(respData.getInfos().get(1)));
        filterBean.setTwoFilterItemBean(getBrandBean(respData.getBrand()));
        filterBean.setThreeFilterItemBean(getListBean(respData.getInfos().get(3)));

        // The more bean has no text or key of its own; it only groups the info entries, including
        // the ones at positions 1 and 3 again, as its subFilter.
        CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> listBeen = new ArrayList<>();
        // The list is attached before it is filled, so the loop below adds into the same list the
        // bean already holds.
        listBean.setSubFilter(listBeen);

        for (CarListResponse.InfosBean infosBean : respData.getInfos()) {
            listBeen.add(getListBean(infosBean));
        }

        filterBean.setMoreBeans(listBean);

        return filterBean;
    }

    /**
     * Copies only text, paramKey and the converted options onto the new bean.
     */
    private static CarFilterBean.ResultBean.FilterInfoBean.ListBean getListBean(CarListResponse.InfosBean params) {
        CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
        String paramKey = params.getParamKey();
        String text = params.getText();
        List<CarListResponse.SubFilterBean> subFilter = params.getSubFilter();

        listBean.setText(text);
        listBean.setParamKey(paramKey);
        listBean.setSubFilter(getSubFilter(subFilter));
        return listBean;
    }

    /**
     * Builds one bean per BrandBean, in response order, holding its zimu and, under brandList, the
     * brands converted by getBrandList; a null brand list throws NullPointerException.
     */
    private static ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getBrandBean(List<CarListResponse.BrandBean> brand) {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> brandListBeen = new ArrayList<>();

        for (CarListResponse.BrandBean brandBean : brand) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
            List<CarListResponse.BrandListBean> brandList = brandBean.getBrandList();
            String zimu = brandBean.getZimu();

            listBean.setBrandList(getBrandList(brandList));
            listBean.setZimu(zimu);

            brandListBeen.add(listBean);
        }

        return brandListBeen;
    }

    /**
     * Each brand keeps text, value, selected and icon, plus its own option list via getSubFilter;
     * unlike getListBean, no paramKey is set.
     */
    private static ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getBrandList(List<CarListResponse.BrandListBean> params) {
        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> paramList = new ArrayList<>();

        for (CarListResponse.BrandListBean brandList : params) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
            String text = brandList.getText();
            String value = brandList.getValue();
            boolean selected = brandList.isSelected();
            String icon = brandList.getIcon();
            List<CarListResponse.SubFilterBean> subFilter = brandList.getSubFilter();

            listBean.setText(text);
            listBean.setValue(value);
            listBean.setSelected(selected);
            listBean.setIcon(icon);
            listBean.setSubFilter(getSubFilter(subFilter));

            paramList.add(listBean);
        }

        return paramList;
    }

    private static ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> getSubFilter(List<CarListResponse.SubFilterBean> subFilter) {
        // Null in gives null out, so a bean can end up with a null subFilter; an empty list in
        // gives an empty list out.
        if (subFilter == null) return null;

        ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> subFilterList = new ArrayList<>();

        for (CarListResponse.SubFilterBean sub : subFilter) {
            CarFilterBean.ResultBean.FilterInfoBean.ListBean listBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
            String icon = sub.getIcon();
            String text = sub.getText();
            String value = sub.getValue();
            boolean selected = sub.isSelected();

            listBean.setText(text);
            listBean.setIcon(icon);
            listBean.setValue(value);
            listBean.setSelected(selected);

            subFilterList.add(listBean);
        }

        return subFilterList;
    }
}
