package com.galrotor.app.util;

/**
 * 作用：全局定义
 */
public class HBDefine {

	/**
	 * 从桌面首次启动时先进入账户设置，离开设置后据此打开主界面
	 */
	public static boolean toMainScreen = false;

	/**
	 * 账户服务器地址，默认指向本机
	 */
	public static String serverUrl = "http://localhost:8090/hbacc";
}
