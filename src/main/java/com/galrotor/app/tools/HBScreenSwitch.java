/*
 * Starts an activity by class from any context, adding the bundle's entries as extras when one is
 * given.
 */
package com.galrotor.app.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 作用：界面切换
 */
public class HBScreenSwitch {

	/**
	 * 说明：打开界面，有参数时作为附加数据传入
	 * @param context 上下文
	 * @param cls 目标界面
	 * @param bundle 参数，可为null
	 */
	public static void switchActivity(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null)
			intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
