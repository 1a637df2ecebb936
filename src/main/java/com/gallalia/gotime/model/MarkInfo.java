/*
 * Serializable holder for one subsidy entry of amount, unit, phone and type id, all Strings, built
 * empty or from all four and changed through setters.
 */
package com.gallalia.gotime.model;

import java.io.Serializable;

public class MarkInfo implements Serializable {
	private String money;//钱数
	private String danwei;//单位
	private String tel;//联系电话
	private String id;//补贴类型id
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDanwei() {
		return danwei;
	}
	public void setDanwei(String danwei) {
		this.danwei = danwei;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Parameters come in the order money, unit, phone, id, even though the body assigns id first;
	 * the order of the assignments has no effect.
	 */
	public MarkInfo(String money, String danwei, String tel, String id) {
		super();
		this.id = id;
		this.money = money;
		this.danwei = danwei;
		this.tel = tel;
	}
	public MarkInfo() {
		super();
	}
	
}
