/*
 * SMS code response whose data list carries the sms_code strings.
 */
package com.gallalia.gotime.model;

import java.util.List;

/**
 * 短信验证码的返回
 */
public class UserModel extends Parent {
	public List<User> data;

	public class User {
		public String sms_code;
	}
}
