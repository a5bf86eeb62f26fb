/*
 * Base for filter panels that stores the located area, area and subway lists, full path and tab
 * key passed in by callers. Subclasses must build the view and report recent content. The setters
 * only store their values, and setSource ignores its argument here. getSourceType gives subclasses
 * a mapping from a filter entry's parameter key to a source type.
 */
package com.dortefen.ercar.filter.filter;

import android.view.View;
import android.view.ViewGroup;

import com.dortefen.ercar.filter.bean.AreaBean;
import com.dortefen.ercar.filter.bean.CarFilterBean;
import com.dortefen.ercar.filter.bean.FilterBean;

import java.util.List;

public abstract class FilterViewType {

    protected List<AreaBean> mAreas;//定位的区域
    protected String mAreaPid;//定位到的区域ID
    protected String mAreaRoute;//定位到的区域route

    protected List<AreaBean> mSubWays;
    protected String mFullPath;
    protected String mTabKey;
    public abstract View onCreateView(ViewGroup parent, FilterBean item);

    public abstract String getRecentContent();

    /**
     * Empty in the base class, so the source is kept only by subclasses that override this.
     */
    public void setSource(String source) {

    }

    public void setFullPath(String fullPath) {
        mFullPath = fullPath;
    }

    public void setTabKey(String key) {
        mTabKey = key;
    }

    /**
     * 设置定位区域
     */
    public void setAreaPid(String areaPid){
        mAreaPid = areaPid;
    }
    public void setAreaRoute(String areaRoute){
        mAreaRoute = areaRoute;
    }
    public void setAreas(List<AreaBean> areas) {
        mAreas = areas;
    }

    public void setSubWays(List<AreaBean> subWays) {
        mSubWays = subWays;
    }

    /**
     * For example, "carType" gives CONDITIONS, while any key not listed, including null, falls
     * through to SIDESLIPMORE. Null keys are handled because equals is called on the literal, but
     * childBean itself must be non-null.
     */
    protected FilterConstants.SOURCE_TYPE getSourceType(CarFilterBean.ResultBean.FilterInfoBean.ListBean childBean) {
        String paramKey = childBean.getParamKey();
        if("brandId".equals(paramKey)){
            return FilterConstants.SOURCE_TYPE.SIDESLIPBRAND;
        }else if("carType".equals(paramKey)){
            return FilterConstants.SOURCE_TYPE.CONDITIONS;
        }else if("priceRange".equals(paramKey)){
            return FilterConstants.SOURCE_TYPE.INDEXICON;
        }
        return FilterConstants.SOURCE_TYPE.SIDESLIPMORE;
    }
}
