/*
 * Wraps one phone number, set at construction and never changed afterwards.
 */
package com.galrotor.app.contacts;

/**
 * 作用：电话号码
 */
public class HBPhone {
	private String number;

	public HBPhone(String number) {
		this.number = number;
	}

	public String getNumber() { return number; }
}
