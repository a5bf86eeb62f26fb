/*
 * Turns one JSON filter-item object into a ListBean and recurses into its "subFilter" array, so
 * one call yields a whole tree whose children point back to their parent through
 * setParentItemBean. The two public overloads start at the root with no parent, and every
 * descendant gets the listType given at the root. Missing keys leave the matching bean fields
 * untouched, and malformed JSON surfaces as JSONException.
 */
package com.dortefen.ercar.filter.http;

import android.text.TextUtils;

import com.dortefen.ercar.filter.bean.CarFilterBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterItemParser {
    public CarFilterBean.ResultBean.FilterInfoBean.ListBean parse(String content) throws JSONException {
        // Root call: no parent and no listType, so setListtype receives null.
        return parse(content, null, null, -1);
    }

    public CarFilterBean.ResultBean.FilterInfoBean.ListBean parse(String content, String listType) throws JSONException {
        return parse(content, null, listType, -1);
    }

    private CarFilterBean.ResultBean.FilterInfoBean.ListBean parse(String content, CarFilterBean.ResultBean.FilterInfoBean.ListBean parentBean, String listType, int index) throws JSONException {
        index++;
        CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean = new CarFilterBean.ResultBean.FilterInfoBean.ListBean();
        itemBean.setParentItemBean(parentBean);
        // Empty or null content yields a bean carrying only its parent link; listType is not set
        // in that case.
        if (TextUtils.isEmpty(content)) {
            return itemBean;
        }
        itemBean.setListtype(listType);
        JSONObject obj = new JSONObject(content);
        if (obj.has("selected"))
            itemBean.setSelected(obj.getBoolean("selected"));
        if (obj.has("text"))
            itemBean.setText(obj.getString("text"));
        if (obj.has("value"))
            itemBean.setValue(obj.getString("value"));
        if (obj.has("zimu"))
            itemBean.setZimu(obj.getString("zimu"));
        if (obj.has("icon"))
            itemBean.setIcon(obj.getString("icon"));
        if (obj.has("childSelected"))
            itemBean.setUseChildSelected(obj.getBoolean("childSelected"));
        if (obj.has("listName")) itemBean.setFiltercate(obj.getString("listName"));
        if (obj.has("subFilter")) {
            JSONArray jsonArray = obj.getJSONArray("subFilter");
            ArrayList<CarFilterBean.ResultBean.FilterInfoBean.ListBean> list = null;
            // An absent "subFilter" leaves the field untouched, while an empty array stores null
            // rather than an empty list.
            if (jsonArray != null && jsonArray.length() > 0) {
                FilterItemParser parser = new FilterItemParser();
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CarFilterBean.ResultBean.FilterInfoBean.ListBean itemBean1 = parser.parse(
                            jsonArray.getString(i), itemBean, listType, index);
                    list.add(itemBean1);
                }
            }
            itemBean.setSubFilter(list);
        }
        return itemBean;
    }
}
