/*
 * Immutable step in the company-side application timeline. It holds a state, a name, a title, an
 * optional time and a finished flag, all fixed at construction.
 */
package com.gallalia.gotime.model;

/**
 * 企业端申请状态的一步
 */
public class RequestStatus {
	private RequestState state;
	private String name;
	private String title;
	private String time;// null 时不显示时间
	private int isFinish;// 1 已完成

	public RequestStatus(RequestState state, String name, String title, String time, int isFinish) {
		this.state = state;
		this.name = name;
		this.title = title;
		this.time = time;
		this.isFinish = isFinish;
	}

	public RequestState getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public int getIsFinish() {
		return isFinish;
	}
}
