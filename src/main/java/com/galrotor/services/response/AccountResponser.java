/*
 * Wraps the reply properties that HBServiceApp parsed and exposes each field by name.
 */
package com.galrotor.services.response;

import java.util.Properties;

/**
 * 作用：账户服务器的应答，应答中没有的字段为null
 */
public class AccountResponser {

	private Properties answer;

	public AccountResponser(Properties answer) {
		this.answer = answer;
	}

	/**
	 * HBServiceApp supplies a description on connection errors and on failures that lack one;
	 * after a code "0" reply it may still be null.
	 */
	public String getDescription() { return answer.getProperty("description"); }
	public String getUserLevel() { return answer.getProperty("userLevel"); }
	public String getNickname() { return answer.getProperty("nickname"); }
	public String getSign() { return answer.getProperty("sign"); }
	public String getSex() { return answer.getProperty("sex"); }
	public String getLeaveMoneyInfo() { return answer.getProperty("leaveMoneyInfo"); }
	public String getNews() { return answer.getProperty("news"); }
	public String getUpdateUrl() { return answer.getProperty("updateUrl"); }
	public String getUpdateInfo() { return answer.getProperty("updateInfo"); }
	public String getUpdateVersion() { return answer.getProperty("updateVersion"); }
	public String getPinfo() { return answer.getProperty("pinfo"); }
	public String getAccount() { return answer.getProperty("account"); }
	/**
	 * HBRegeditApp stores the password the server assigned through this getter.
	 */
	public String getPassWord() { return answer.getProperty("password"); }
}
