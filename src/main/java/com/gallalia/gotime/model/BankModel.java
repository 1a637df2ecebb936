/*
 * Carries Parent's code and message plus a list of bank records; bank_number is a long, so it
 * cannot keep leading zeros.
 */
package com.gallalia.gotime.model;

import java.util.List;

public class BankModel extends Parent{
	public List<bank> data;
	public class bank{
		public int id;
		public String name;
		public String bank_name;
		public long bank_number;
		public String bank_address;
	}
}
