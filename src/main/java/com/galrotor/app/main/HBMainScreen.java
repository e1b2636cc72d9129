/*
 * Launcher screen. If the app starts from the launcher with no stored account, it hands over to
 * account settings and ends at once. Otherwise it reloads the contacts, lists them in the middle
 * module and binds the bottom bar with the key "contact". Letter keys jump the list to that
 * letter, and Back asks before exiting.
 */
package com.galrotor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galrotor.app.R;
import com.galrotor.app.acc.HBAccSettingApp;
import com.galrotor.app.contacts.HBContact;
import com.galrotor.app.contacts.manage.HBContactManage;
import com.galrotor.app.tools.HBScreenSwitch;
import com.galrotor.app.util.HBDefine;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.app.util.HBFastFindContact;
import com.galrotor.app.util.HBFrameModule;
import com.galrotor.db.conf.HBSystemInfo;

import java.util.ArrayList;

/**
 * 主界面：按字母分组的联系人列表和底部状态栏
 */
public class HBMainScreen extends ActivityGroup {
	private Context context;
	/**
	 * 主框架下模块布局
	 */
	private HBFrameModule middlemodel;
	/**
	 * 底部状态栏
	 */
	private HBMainBottom bottom;
	private ListView contact_list;
	private HBFastFindContact fastFind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// 从桌面启动且没有账户时，先进入账户设置，离开设置后再打开主界面
		if (Intent.ACTION_MAIN.equals(getIntent().getAction())
				&& HBSystemInfo.getAccount().equals("")) {
			HBDefine.toMainScreen = true;
			HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
			finish();
			// Returning here skips the layout and contact loading for a screen that is already
			// finishing.
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_module_layout);
		middlemodel = (HBFrameModule) this.findViewById(R.id.containerBody);
		bottom = (HBMainBottom) this.findViewById(R.id.bottom_btn_layout);
		bottom.bindLinearLayout(context, middlemodel, "contact");

		HBContactManage.loadContacts(context);
		fastFind = new HBFastFindContact();
		// 字母标题行显示字母，联系人行显示名字
		ArrayList<String> rows = new ArrayList<String>();
		// The list must keep getContact_Phone's order, since onKeyDown passes positions from
		// getSelIndex_Phone straight to setSelection.
		for (HBContact contact : fastFind.getContact_Phone())
			rows.add(contact.getDisplayName().equals("") ? contact.getPinYing() : contact.getDisplayName());
		contact_list = new ListView(context);
		contact_list.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, rows));
		middlemodel.addView(contact_list);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 字母键跳到该字母的联系人
		if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
			// KEYCODE_A to KEYCODE_Z are consecutive, so KEYCODE_C gives 'A' + 2, which is "C".
			String letter = String.valueOf((char) ('A' + keyCode - KeyEvent.KEYCODE_A));
			contact_list.setSelection(fastFind.getSelIndex_Phone(letter));
			return true;
		}
		// A held Back key sends repeats; only the first one opens the exit dialog, and the rest
		// return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			HBDialogApp.exitDialog(context, null, R.string.dialog_title,
					R.string.exit_msg, R.string.button_ok, R.string.button_cancel);
			return true;
		}
		return false;
	}
}
