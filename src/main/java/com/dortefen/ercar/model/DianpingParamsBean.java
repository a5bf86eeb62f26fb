/*
 * Mutable set of public String parameters. The one-argument constructor presets only cateid, and
 * the no-argument constructor leaves every field null.
 */
package com.dortefen.ercar.model;

public class DianpingParamsBean {

	public String phone400;
	public String cateid;
	public String source;
	public String insertKey;
	public String actionType;
	public String infoid;
	public String close;
	public String context;
	public String isbiz;
	public String isbiztype;
	public String commitnum;
	public String extendstr;

	public DianpingParamsBean(String cateId) {
		this.cateid = cateId;
	}

	public DianpingParamsBean() {

	}
}
