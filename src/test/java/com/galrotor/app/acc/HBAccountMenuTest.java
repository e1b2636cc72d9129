/*
 * Drives the account menu and its screens through the UI against the test account server. Each
 * test checks what a screen shows, which toasts the local checks raise and what ends up in the
 * stored user info. The logins used are account 1001 with password 123456 and account 1002 with
 * 654321.
 */
package com.galrotor.app.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotor.app.HBServerTestBase;
import com.galrotor.app.R;
import com.galrotor.app.main.HBAccountScreen;
import com.galrotor.app.main.HBMainScreen;
import com.galrotor.db.conf.HBSystemInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class HBAccountMenuTest extends HBServerTestBase {
	/**
	 * JUnit makes a new instance per test, so each test gets a fresh menu controller that is not
	 * yet created.
	 */
	private final ActivityController<HBAccountScreen> controller = Robolectric.buildActivity(HBAccountScreen.class);

	private HBAccountScreen menu() {
		// setup takes the menu through create, start and resume.
		return controller.setup().get();
	}

	private static ListView list(HBAccountScreen menu) {
		return (ListView) menu.findViewById(R.id.acc_listview);
	}

	/** Clicks the menu entry with that title, as a user picks it. */
	private static void choose(HBAccountScreen menu, int title) {
		// Clicks every entry whose accfun_name equals the title string, passing the position as
		// the id as well.
		ListView list = list(menu);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((Map<?, ?>) list.getAdapter().getItem(i)).get("accfun_name").equals(menu.getString(title)))
				list.performItemClick(null, i, i);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String submit(Activity activity) {
		activity.findViewById(R.id.right_but).performClick();
		// Returns the latest toast, which holds the local check's message. When the input passes
		// and a request is sent instead, the result means nothing and is ignored.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void menuEntriesFollowTheStoredAccount() {
		HBAccountScreen menu = menu();
		// The menu has six entries with no stored account and five once an account is stored.
		assertEquals(6, list(menu).getAdapter().getCount());
		choose(menu, R.string.set_account);
		// getBooleanExtra defaults to true here, so the check fails unless the menu sends "key"
		// explicitly as false.
		assertFalse(next(menu, HBAccSettingApp.class).getIntent().getBooleanExtra("key", true));
		choose(menu, R.string.updata_psw);
		next(menu, HBAccUpdatePwdApp.class);
		// Back from the menu opens HBMainScreen.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		next(menu, HBMainScreen.class);
		login("13800138000", "1001", "123456");
		assertEquals(5, list(Robolectric.buildActivity(HBAccountScreen.class).setup().get()).getAdapter().getCount());
	}

	@Test
	public void registerStoresTheNewAccount() throws Exception {
		HBAccountScreen menu = menu();
		choose(menu, R.string.get_charge_rate);
		HBRegeditApp regedit = next(menu, HBRegeditApp.class);
		assertEquals("reAccount", regedit.getIntent().getStringExtra("key"));
		// Seven digits fail the 11 to 16 length rule before any request is made.
		type(regedit, R.id.input_phone, "1370013");
		assertEquals("输入的手机号码不规范", submit(regedit));
		type(regedit, R.id.input_phone, "13700137000");
		submit(regedit);
		reply();
		assertEquals("13700137000", HBSystemInfo.getUserPhone());
		assertEquals("1003", HBSystemInfo.getAccount());
		// Only the length of the assigned password is checked; its value is not fixed.
		assertEquals(6, HBSystemInfo.getPassWord().length());
		HBAccSettingApp settings = next(regedit, HBAccSettingApp.class);
		assertTrue(settings.getIntent().getBooleanExtra("key", false));
		assertEquals("1003", text(settings, R.id.accset_account));
		assertTrue(regedit.isFinishing());
		// Restarting the same menu must rebuild its list: the new account drops it from six
		// entries to five.
		controller.pause().stop().restart();
		assertEquals(5, list(menu).getAdapter().getCount());
	}

	@Test
	public void queryBalanceShowsTheAnswerAndWrongPasswordLeadsToSettings() throws Exception {
		login("13800138000", "1001", "123456");
		HBAccountScreen menu = menu();
		choose(menu, R.string.query_balance);
		// reply() comes before next() because the balance screen is only started once the answer
		// has arrived.
		reply();
		HBQueryBalanceApp balance = next(menu, HBQueryBalanceApp.class);
		assertEquals("查询余额", text(balance, R.id.center_text));
		assertEquals("您的账户余额为58.60元", text(balance, R.id.balance_content));
		assertEquals("本月充值满100元送20元话费", text(balance, R.id.balance_news));
		assertEquals("发现新版本2.0：修复若干问题", text(balance, R.id.balance_update));

		// With a password the server does not accept, the reply's dialog has a cancel button that
		// leads to account settings.
		HBSystemInfo.setPassWord("000000");
		choose(menu, R.string.query_balance);
		reply();
		assertEquals("密码错误，请重新设置", text(dialog(), R.id.prompt_msg));
		dialog().findViewById(R.id.cancelbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		next(menu, HBAccSettingApp.class);
	}

	@Test
	public void settingsCheckInOrderAndStoreTheProfile() throws Exception {
		login("13900139000", "1002", "654321");
		HBAccSettingApp settings = Robolectric.buildActivity(HBAccSettingApp.class).setup().get();
		// The settings screen opens with focus on the password field.
		assertTrue(settings.findViewById(R.id.accset_password).isFocused());
		// Each case breaks one field while the others stay valid, in the order the screen checks
		// them. The order is: phone empty, phone too short, account empty, account over 10
		// characters, password empty, password over 8.
		String[][] cases = { { "", "1002", "654321", "电话号码为空，请重新输入" },
				{ "1390013", "1002", "654321", "您输入的电话号码不正确，请重新输入" },
				{ "13900139000", "", "654321", "账号为空，请重新输入" },
				{ "13900139000", "12345678901", "654321", "账号不能超过10位" },
				{ "13900139000", "1002", "", "密码为空，请重新输入" },
				{ "13900139000", "1002", "123456789", "密码不能超过8位" } };
		for (String[] c : cases) {
			type(settings, R.id.accset_phone, c[0]);
			type(settings, R.id.accset_account, c[1]);
			type(settings, R.id.accset_password, c[2]);
			assertEquals(c[3], submit(settings));
		}
		type(settings, R.id.accset_password, "654321");
		submit(settings);
		reply();
		assertEquals("账户设置成功，欢迎您小红", text(dialog(), R.id.prompt_msg));
		assertEquals("小红", HBSystemInfo.getNickname());
		assertEquals("2", HBSystemInfo.getUserLevel());
		assertEquals("你好", HBSystemInfo.getUserSetInfo());
		assertEquals("1", RuntimeEnvironment.getApplication()
				.getSharedPreferences("hb_system_info", 0).getString("Userhead", ""));

		settings = Robolectric.buildActivity(HBAccSettingApp.class).setup().get();
		// A rejected password leaves the stored one, 654321, unchanged.
		type(settings, R.id.accset_password, "000000");
		submit(settings);
		reply();
		assertEquals("654321", HBSystemInfo.getPassWord());

		// back with every field empty asks before clearing; all empty and submit clears at once
		type(settings, R.id.accset_phone, "");
		type(settings, R.id.accset_account, "");
		type(settings, R.id.accset_password, "");
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确定要清除您的账号信息吗？", text(dialog(), R.id.prompt_msg));
		assertEquals("1002", HBSystemInfo.getAccount());
		submit(settings);
		assertEquals("", HBSystemInfo.getAccount());
		// Clearing also sets the user level to "-1" and closes the screen.
		assertEquals("-1", HBSystemInfo.getUserLevel());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsWithoutPasswordOfferRetrieval() throws Exception {
		login("13800138000", "1001", "");
		// An empty stored password makes the settings screen open a prompt at once. Its OK button
		// sends a request whose reply asks the user to confirm sending the password.
		Robolectric.buildActivity(HBAccSettingApp.class).setup();
		assertEquals("温馨提示", text(dialog(), R.id.title_id));
		dialog().findViewById(R.id.okbtn).performClick();
		reply();
		assertEquals("将把账号1001的密码发送到手机13800138000，确定吗？", text(dialog(), R.id.prompt_msg));
	}

	@Test
	public void updatePasswordKeepsTheNewOne() throws Exception {
		login("13800138000", "1001", "123456");
		HBAccUpdatePwdApp update = Robolectric.buildActivity(HBAccUpdatePwdApp.class).setup().get();
		assertEquals("原密码为空，请重新输入", submit(update));
		type(update, R.id.old_pwd, "123456");
		assertEquals("新密码为空，请重新输入", submit(update));
		type(update, R.id.new_pwd, "123456789");
		assertEquals("密码不能超过8位", submit(update));
		// Three characters pass; only the upper limit of 8 is checked.
		type(update, R.id.new_pwd, "888");
		submit(update);
		reply();
		assertEquals("密码修改成功", text(dialog(), R.id.prompt_msg));
		assertEquals("888", HBSystemInfo.getPassWord());
		// The old-password field still says 123456 while 888 is stored; the test expects this
		// change to be refused and 888 to stay.
		type(update, R.id.new_pwd, "999");
		submit(update);
		reply();
		assertEquals("密码错误，请重新设置", text(dialog(), R.id.prompt_msg));
		assertEquals("888", HBSystemInfo.getPassWord());
	}

	@Test
	public void findPasswordBothWays() throws Exception {
		HBAccountScreen menu = menu();
		// With no stored account, the entry opens the phone-number screen.
		choose(menu, R.string.find_psw);
		HBGetPasswordApp get = next(menu, HBGetPasswordApp.class);
		assertEquals("请输入手机号码", submit(get));
		type(get, R.id.input_phone, "13900139000");
		submit(get);
		reply();
		assertEquals("密码已发送到手机13900139000，请注意查收", text(dialog(), R.id.prompt_msg));

		// With an account but no password, choosing the entry asks the server first and then shows
		// a confirmation instead of a screen.
		login("13800138000", "1001", "");
		choose(menu, R.string.find_psw);
		reply();
		Dialog confirm = dialog();
		assertEquals("将把账号1001的密码发送到手机13800138000，确定吗？", text(confirm, R.id.prompt_msg));
		confirm.findViewById(R.id.cancelbtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel sends nothing, so no newer dialog replaces the confirmation.
		assertSame(confirm, dialog());
		choose(menu, R.string.find_psw);
		reply();
		dialog().findViewById(R.id.okbtn).performClick();
		reply();
		assertEquals("密码已发送到手机13800138000，请注意查收", text(dialog(), R.id.prompt_msg));
	}

	@Test
	public void changeHostCall() throws Exception {
		login("13800138000", "1001", "123456");
		HBAccountScreen menu = menu();
		choose(menu, R.string.change_ownphone);
		// The change screen opens only after the reply, and its text starts with the current
		// calling number.
		reply();
		HBAccChangeHostCallApp change = next(menu, HBAccChangeHostCallApp.class);
		assertTrue(text(change, R.id.hostcall_explain).startsWith("您当前的主叫号码为13800138000。"));
		assertEquals("请输入手机号码", submit(change));
		type(change, R.id.hostcall, "1381111222");
		// Ten digits are refused locally.
		assertEquals("输入的手机号码不规范", submit(change));
		type(change, R.id.hostcall, "13811112222");
		submit(change);
		reply();
		assertEquals("13811112222", text(next(change, HBAccChangeHostCall_OKApp.class), R.id.hostcall));
		// After success the confirmation screen shows the new number and the change screen
		// finishes.
		assertTrue(change.isFinishing());

		// Choosing the entry again shows the new number, so the change was kept.
		choose(menu, R.string.change_ownphone);
		reply();
		assertTrue(text(next(menu, HBAccChangeHostCallApp.class), R.id.hostcall_explain)
				.startsWith("您当前的主叫号码为13811112222。"));
	}
}
