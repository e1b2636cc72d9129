/*
 * Bottom bar shared by the main screens. Each button opens its screen and finishes the current
 * one, so switching never stacks screens.
 */
package com.galrotor.app.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galrotor.app.R;
import com.galrotor.app.tools.HBScreenSwitch;
import com.galrotor.app.util.HBFrameModule;

/**
 * 作用：主框架底部状态栏
 */
public class HBMainBottom extends LinearLayout {

	public HBMainBottom(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * 说明：绑定底部按钮，点击后打开对应界面并关闭当前界面
	 * @param context 当前界面
	 * @param module 当前界面的模块布局
	 * @param key 当前模块的标识，点击其按钮时不再打开
	 */
	public void bindLinearLayout(Context context, HBFrameModule module, String key) {
		bindButton(R.id.bottom_contact, "contact", HBMainScreen.class, context, module, key);
		bindButton(R.id.bottom_account, "account", HBAccountScreen.class, context, module, key);
	}

	private void bindButton(int id, final String btnKey, final Class<?> cls,
			final Context context, final HBFrameModule module, final String key) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pressing the button of the screen already shown does nothing.
				if (btnKey.equals(key))
					return;
				// The new screen is started first, then the module views are cleared and the
				// current screen is finished. context must be an Activity for the cast.
				Bundle bundle = new Bundle();
				bundle.putString("key", btnKey);
				HBScreenSwitch.switchActivity(context, cls, bundle);
				module.removeAllViews();
				((Activity) context).finish();
			}
		});
	}
}
