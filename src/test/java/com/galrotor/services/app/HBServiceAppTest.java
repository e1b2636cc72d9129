/*
 * Sends account commands through HBServiceApp to the local account server and checks how each
 * answer code becomes a message what. Per HBAccountServer.answer, -10003 comes back when the
 * account and phone match but the password does not, and -1001 when the account is missing or its
 * phone differs. An unknown command and an unreachable server both arrive as what 2.
 */
package com.galrotor.services.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrotor.app.HBServerTestBase;
import com.galrotor.app.acc.HBQueryBalanceApp;
import com.galrotor.app.util.HBDefine;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.services.response.AccountResponser;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HBServiceAppTest extends HBServerTestBase {
	private Message got;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Copies the message, because the Looper recycles the original once handleMessage
			// returns.
			got = Message.obtain(msg);
			HBDialogApp.destoryDialog();
		}
	};

	/**
	 * Built without setup, so no lifecycle runs; it serves only as the context passed to
	 * HBServiceApp.
	 */
	private final Activity activity = Robolectric.buildActivity(HBQueryBalanceApp.class).get();

	private String send(String cmd, int expectedWhat) throws Exception {
		// Reset first, so a message from an earlier call cannot pass the check; if no message
		// arrives, got.what throws a NullPointerException.
		got = null;
		new HBServiceApp(handler, activity).acc_mennage(cmd, "", "", 1, 2);
		reply();
		assertEquals(expectedWhat, got.what);
		return ((AccountResponser) got.obj).getDescription();
	}

	@Test
	public void answerCodesMapToWhat() throws Exception {
		login("13800138000", "1001", "000000");
		assertEquals("密码错误，请重新设置", send("0007", -10003));
		login("13800138000", "1002", "654321");
		assertEquals("账号不存在或与电话号码不符", send("0007", -1001));
		login("13900139000", "1002", "654321");
		assertEquals("未知命令9999", send("9999", 2));
		// Port 1 on the loopback address, where the test expects no listener, so the connection
		// fails.
		HBDefine.serverUrl = "http://localhost:1/hbacc";
		assertEquals("无法连接服务器，请稍后再试", send("0007", 2));
	}
}
