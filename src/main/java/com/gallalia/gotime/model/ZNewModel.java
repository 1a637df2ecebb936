/*
 * Latest-income response; each entry pairs a salary count with a work-done time, both strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

/**
 * 最新收入的返回
 */
public class ZNewModel extends Parent {
	public List<NewIncome> data;

	public class NewIncome {
		public String salary_count;
		public String work_done_time;
	}
}
