/*
 * Four String values set together through the constructor and exposed through getters and setters.
 * The fields are package-private, so classes in the same package can also read them directly.
 */
package com.dortefen.ercar.model;

public class JJDPInfo {
	String isbiz;
	String source;
	String promulgatorid;
	String isbiztype;

	/**
	 * Arguments are stored exactly as given, nulls included, in the order isbiz, source,
	 * promulgatorid, isbiztype.
	 */
	public JJDPInfo(String isbiz, String source, String promulgatorid, String isbiztype) {
		this.isbiz = isbiz;
		this.source = source;
		this.promulgatorid = promulgatorid;
		this.isbiztype = isbiztype;
	}

	public String getIsbiz() {
		return isbiz;
	}

	public void setIsbiz(String isbiz) {
		this.isbiz = isbiz;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPromulgatorid() {
		return promulgatorid;
	}

	public void setPromulgatorid(String promulgatorid) {
		this.promulgatorid = promulgatorid;
	}

	public String getIsbiztype() {
		return isbiztype;
	}

	public void setIsbiztype(String isbiztype) {
		this.isbiztype = isbiztype;
	}
}
