/*
 * Holds one entry of the grouped contact list; HBContactManage fills it in and the main screen
 * shows it.
 */
package com.galrotor.app.contacts;

/**
 * 作用：联系人，字母标题行的显示名为""
 */
public class HBContact {
	/**
	 * 在所属字母分组中的位置
	 */
	private String index;
	/**
	 * "1"为电话，其他为邮件
	 */
	private String contype;
	/**
	 * Shown instead of the name on rows whose display name is "".
	 */
	private String pinYing;
	private String displayName;

	public void setIndex(String index) { this.index = index; }
	public String getContype() { return contype; }
	public void setContype(String contype) { this.contype = contype; }
	public String getPinYing() { return pinYing; }
	public void setPinYing(String pinYing) { this.pinYing = pinYing; }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
}
