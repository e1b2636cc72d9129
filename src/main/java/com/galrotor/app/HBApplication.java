/*
 * Opens the stored user settings when the process starts, before any screen reads them.
 */
package com.galrotor.app;

import android.app.Application;

import com.galrotor.db.conf.HBSystemInfo;

/**
 * 作用：程序启动时准备用户信息，任一界面都可先打开
 */
public class HBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		HBSystemInfo.init(this);
	}
}
