/*
 * Response holding a list of trust-money rows; every field is a public string read directly.
 */
package com.gallalia.gotime.model;

import java.util.List;

/**
 * 资金托管信息（select_zijin_tuoguan）
 */
public class TrustMoney extends Parent {
	public List<TrustMoneyInfo> data;

	public class TrustMoneyInfo {
		public String work_time;
		public String wage;// 工资总额
		public String deposit;// 18% 保证金
		public String rest;// 其余托管
	}
}
