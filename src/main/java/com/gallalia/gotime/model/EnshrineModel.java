/*
 * Plain holder for one list row with five text values and an int confirmation state, built either
 * empty or from the five strings, then read and changed through getters and setters.
 */
package com.gallalia.gotime.model;

// 收藏model
public class EnshrineModel {

	private String imagepath;// 店的图片
	private String hottime;// 热门的时间
	private String address;// 地址
	private String time;// 名字（店的名字）
	private String wage;// 工资
	/**
	 * Neither constructor sets sureState, so it starts at 0 until setSureState is called.
	 */
	private int sureState;//确认状态

	
	
	
	public int getSureState() {
		return sureState;
	}

	public void setSureState(int sureState) {
		this.sureState = sureState;
	}

	public String getImagepath() {
		return imagepath;
	}

	public void setImagepath(String imagepath) {
		this.imagepath = imagepath;
	}

	public String getHottime() {
		return hottime;
	}

	public void setHottime(String hottime) {
		this.hottime = hottime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWage() {
		return wage;
	}

	public void setWage(String wage) {
		this.wage = wage;
	}

	/**
	 * Arguments go in field order: image path, hot time, address, time, wage; since all are
	 * Strings, passing them in another order compiles and silently swaps values.
	 */
	public EnshrineModel(String imagepath, String hottime, String address,
			String time, String wage) {
		super();
		this.imagepath = imagepath;
		this.hottime = hottime;
		this.address = address;
		this.time = time;
		this.wage = wage;
	}

	public EnshrineModel() {
		super();
	}

}
