/*
 * Base for the response models here, giving each one the code and message fields.
 */
package com.gallalia.gotime.model;

public class Parent {
	public String code;
	public String message;
}
