/*
 * Model that adds a list of car list entries to the fields inherited from AbstractModleBean.
 */
package com.dortefen.ercar.filter.bean;

import com.dortefen.ercar.model.CarListBean;

import java.util.List;

public class ListDataBean extends AbstractModleBean  {

	private List<CarListBean> dataList;


	public List<CarListBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<CarListBean> dataList) {
		this.dataList = dataList;
	}
}
