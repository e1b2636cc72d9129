/*
 * Calls the static dialog and toast helpers of HBDialogApp against a real HBAccountScreen and
 * checks the text shown and the messages sent. The handler records each message's what and obj.
 * click presses a button of the current dialog and then idles the main looper, so the messages it
 * posted have reached sent before the test compares. sent grows across clicks until it is cleared,
 * so each assertion checks the whole sequence of clicks since the last clear.
 */
package com.galrotor.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotor.app.HBServerTestBase;
import com.galrotor.app.R;
import com.galrotor.app.contacts.HBCurContactInfo;
import com.galrotor.app.contacts.HBPhone;
import com.galrotor.app.main.HBAccountScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HBDialogAppTest extends HBServerTestBase {
	/**
	 * Collects msg.what in arrival order. JUnit builds a new test instance per method, so each
	 * test starts with an empty list and a fresh activity.
	 */
	private final List<Integer> sent = new ArrayList<Integer>();
	private Object lastObj;
	/**
	 * Bound to the main looper, so it sees a message only after that looper has been idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			sent.add(msg.what);
			lastObj = msg.obj;
		}
	};
	private final HBAccountScreen group = Robolectric.buildActivity(HBAccountScreen.class).setup().get();

	/**
	 * Returns the shared list itself, not a copy, so later clicks change a list that an earlier
	 * call returned.
	 */
	private List<Integer> click(int id) {
		dialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	@Test
	public void exitAndSimpleDialogs() {
		HBDialogApp.exitDialog(group, handler, R.string.dialog_title, R.string.exit_msg, R.string.button_ok, R.string.button_cancel);
		assertEquals("您确定要退出程序吗？", text(dialog(), R.id.prompt_msg));
		click(R.id.cancelbtn);
		assertFalse(dialog().isShowing());
		assertFalse(group.isFinishing());
		HBDialogApp.exitDialog(group, handler, R.string.dialog_title, R.string.exit_msg, R.string.button_ok, R.string.button_cancel);
		// The cancel click above added nothing, so only the OK click's 0 is in the list, and OK
		// also finishes the activity.
		assertEquals(Arrays.asList(0), click(R.id.okbtn));
		assertTrue(group.isFinishing());

		// Clears the list so that the simpleDialog messages are compared on their own.
		sent.clear();
		HBDialogApp.simpleDialog(group, handler, R.string.dialog_title, "内容", R.string.button_ok, R.string.button_cancel);
		assertEquals("提示", text(dialog(), R.id.title_id));
		click(R.id.okbtn);
		HBDialogApp.simpleDialog(group, handler, R.string.dialog_title, "内容", R.string.button_ok, R.string.button_cancel);
		// The OK click before this one sent 3 and this cancel sends 4.
		assertEquals(Arrays.asList(3, 4), click(R.id.cancelbtn));
		// a zero id leaves that button hidden and silent
		HBDialogApp.simpleDialog(group, handler, R.string.dialog_title, "内容", 0, R.string.button_ok);
		assertEquals(View.GONE, dialog().findViewById(R.id.okbtn).getVisibility());
		assertFalse(dialog().findViewById(R.id.okbtn).performClick());
	}

	@Test
	public void notifyLeadAndCallManage() {
		// Strings or resource ids can both be given. The first argument labels the OK button, and
		// no handler is passed, so these clicks add nothing to sent.
		HBDialogApp.notifyDialog(group, "知道了", "标题", "通知内容");
		assertEquals("标题", text(dialog(), R.id.title_id));
		assertEquals("知道了", text(dialog(), R.id.okbtn));
		click(R.id.okbtn);
		assertFalse(dialog().isShowing());
		HBDialogApp.notifyDialog(group, R.string.button_ok, R.string.cozy_note, R.string.exit_msg);
		assertEquals("温馨提示", text(dialog(), R.id.title_id));
		assertEquals("您确定要退出程序吗？", text(dialog(), R.id.prompt_msg));
		// A button id of 0 hides the OK button here as well.
		HBDialogApp.notifyDialog(group, 0, R.string.dialog_title, "没有按钮");
		assertEquals(View.GONE, dialog().findViewById(R.id.okbtn).getVisibility());

		HBDialogApp.leadUser(group, handler, "体验", "说明", "同意", 21, "拒绝", 22);
		click(R.id.okbtn);
		HBDialogApp.leadUser(group, handler, "体验", "说明", "同意", 21, "拒绝", 22);
		// The notifyDialog clicks added nothing, so the list holds just the two ids given to
		// leadUser: 21 for accept and 22 for reject.
		assertEquals(Arrays.asList(21, 22), click(R.id.cancelbtn));

		// Clears the 21 and 22 so that the notifyCallManage sequence is compared alone.
		sent.clear();
		HBDialogApp.notifyCallManage(group, handler, R.string.dialog_title, R.string.exit_msg, R.string.button_ok, R.string.button_cancel, 1);
		click(R.id.okbtn);
		HBDialogApp.notifyCallManage(group, handler, R.string.dialog_title, R.string.exit_msg, R.string.button_ok, R.string.button_cancel, 1);
		click(R.id.cancelbtn);
		HBDialogApp.notifyCallManage(group, handler, R.string.dialog_title, R.string.exit_msg, R.string.button_ok, R.string.button_cancel, 2);
		click(R.id.okbtn);
		HBDialogApp.notifyCallManage(group, handler, R.string.dialog_title, R.string.exit_msg, R.string.button_ok, R.string.button_cancel, 2);
		// Four clicks give three messages: mode 1 sends 10 for OK and 9 for cancel, and mode 2
		// sends 11 for OK, while its cancel sends nothing.
		assertEquals(Arrays.asList(10, 9, 11), click(R.id.cancelbtn));
	}

	@Test
	public void progressAndToasts() {
		HBDialogApp.responsionDialog(group, R.string.dialog_title, "正在处理");
		ProgressDialog progress = (ProgressDialog) dialog();
		assertTrue(progress.isShowing());
		// setProgressMsg and destoryDialog take no dialog argument, so HBDialogApp keeps the
		// progress dialog itself; both act on the one just shown.
		HBDialogApp.setProgressMsg("仍在处理");
		assertEquals("仍在处理", shadowOf(progress).getMessage().toString());
		HBDialogApp.destoryDialog();
		assertFalse(progress.isShowing());

		HBDialogApp.notifyEmptyPart(group);
		assertEquals("您输入的内容不完整，请重新输入！", ShadowToast.getTextOfLatestToast());
		HBDialogApp.notifyInputErro(group);
		assertEquals("您的输入有误，请重新输入！", ShadowToast.getTextOfLatestToast());
		HBDialogApp.notifyEmpty(group);
		assertEquals("您输入的内容为空，请重新输入！", ShadowToast.getTextOfLatestToast());
		// With the extra 0 argument, the toast's own text carries the message.
		HBDialogApp.notifyUser(group, "居中提示", 0);
		assertEquals("居中提示", ShadowToast.getTextOfLatestToast());
		// The one-argument form shows a custom view, so the text is read from its prompt_id view,
		// not from the toast text.
		HBDialogApp.notifyUser(group, "底部提示");
		View view = ShadowToast.getLatestToast().getView();
		assertEquals("底部提示", ((TextView) view.findViewById(R.id.prompt_id)).getText().toString());
	}

	@Test
	public void choicePhoneSendsTheTappedRow() {
		HBDialogApp.choicePhoneDialog(group, handler, "7", "张三",
				new ArrayList<HBPhone>(Arrays.asList(new HBPhone("111"), new HBPhone("222"), new HBPhone("333"))));
		Dialog dialog = dialog();
		ListView list = (ListView) ((ShadowAlertDialog) shadowOf(dialog)).getView();
		assertEquals(3, list.getAdapter().getCount());
		// Clicking position 2 picks the third number, "333".
		list.performItemClick(null, 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		// The pick sends what 8 with an HBCurContactInfo holding the chosen number and the contact
		// name, and closes the dialog.
		assertEquals(Arrays.asList(8), sent);
		assertEquals("333", ((HBCurContactInfo) lastObj).getPhone());
		assertEquals("张三", ((HBCurContactInfo) lastObj).getName());
		assertFalse(dialog.isShowing());
	}
}
