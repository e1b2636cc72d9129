/*
 * Holds one row for the phone picker; HBContactSimpleAdapter reads only the name and phone, and
 * the id is only written.
 */
package com.galrotor.app.contacts;

/**
 * 作用：选择电话时的一行：编号、名称和电话
 */
public class HBCurContactInfo {
	private String id;
	private String name;
	private String phone;

	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
}
