/*
 * Plain holder for one list row of a title and two amounts, all kept as Strings, built empty or
 * from all three values and changed through setters.
 */
package com.gallalia.gotime.model;

//fragment1上上方的listview的javabean
public class Fragment1context {
	private String maintitle;// 标题
	private String deliveramount;//发放数量
	private String releaseamount;//发布数量

	/**
	 * Argument order is title, then deliver amount, then release amount; all three are Strings, so
	 * swapping them compiles without error.
	 */
	public Fragment1context(String maintitle, String deliveramount,
			String releaseamount) {
		super();
		this.maintitle = maintitle;
		this.deliveramount = deliveramount;
		this.releaseamount = releaseamount;
	}

	public Fragment1context() {
		super();
	}

	public String getMaintitle() {
		return maintitle;
	}

	public void setMaintitle(String maintitle) {
		this.maintitle = maintitle;
	}

	public String getDeliveramount() {
		return deliveramount;
	}

	public void setDeliveramount(String deliveramount) {
		this.deliveramount = deliveramount;
	}

	public String getReleaseamount() {
		return releaseamount;
	}

	public void setReleaseamount(String releaseamount) {
		this.releaseamount = releaseamount;
	}
	
	
}
