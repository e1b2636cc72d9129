/*
 * 桌面替身：代替手机桌面启动程序。账户服务器替身和设备通讯录替身运行后，Robolectric按清单中的启动项
 * 创建HBMainScreen，并打印每个打开的界面。运行：见README的启动命令。
 */
package com.galrotor.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.widget.ListView;

import com.galrotor.app.R;
import com.galrotor.app.util.HBDefine;
import com.galrotor.app.util.HBFrameModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HBAppStart {

	@Test
	public void start() throws Exception {
		HBAccountServer server = new HBAccountServer(0, "stubs/accounts.txt");
		HBDefine.serverUrl = "http://localhost:" + server.getPort() + "/hbacc";
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(HBContactsProvider.class, ContactsContract.AUTHORITY);
		String[] names = { "Alice", "Andy", "Bob", "Carl", "张三" };
		for (int i = 0; i < names.length; i++) {
			ContentValues values = new ContentValues();
			values.put(Phone.CONTACT_ID, i + 1);
			values.put(Phone.DISPLAY_NAME, names[i]);
			app.getContentResolver().insert(Phone.CONTENT_URI, values);
		}

		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = open(intent);
		// 首次启动没有账户时先进入账户设置，按返回键离开设置后打开主界面
		if (screen.isFinishing()) {
			Activity settings = open(shadowOf(screen).getNextStartedActivity());
			settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			screen = open(shadowOf(settings).getNextStartedActivity());
		}
		ListView list = (ListView) ((HBFrameModule) screen.findViewById(R.id.containerBody)).getChildAt(0);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + list.getAdapter().getItem(i));
		server.stop();
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		System.out.println("打开界面：" + intent.getComponent().getShortClassName());
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup().get();
	}
}
