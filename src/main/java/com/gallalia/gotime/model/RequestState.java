package com.gallalia.gotime.model;

/**
 * 兼职申请状态
 * */
public enum RequestState {
	/**
	 * Reordering or inserting entries changes their ordinal values and their comparison order.
	 */
	REQUEST_SUCCESS, // 提交申请
	HAVE_SEE, // 申请已被查看
	SCREEN, // 申请已被筛选
	WATING_CANTACT, // 等待联系
	SURE_TIME, // 将用时间确定
	SURE_USE, // 申请已确认状态
	PARTTING_WORK, // 兼职开始工作
	WAGES, // 已经发放工资
	FULL, // 薪资已满额
	END, // 结束兼职
	PJ,// 雇主进行评价
	WORKDOWN, // 完成兼职
}
