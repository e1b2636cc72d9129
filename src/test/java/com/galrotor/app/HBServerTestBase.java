/*
 * Base for the Robolectric screen tests. Before each test it starts an HBAccountServer with
 * stubs/accounts.txt and points the app's server URL at it, and it stops the server afterwards.
 * The helpers wait for a reply, set stored credentials, and read dialogs and started activities.
 */
package com.galrotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galrotor.app.util.HBDefine;
import com.galrotor.db.conf.HBSystemInfo;
import com.galrotor.stubs.HBAccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Starts the account-server stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class HBServerTestBase {
	protected HBAccountServer server;

	@Before
	public void startServer() throws Exception {
		Thread.interrupted(); // the screens' handlers interrupt the main thread
		server = new HBAccountServer(0, "stubs/accounts.txt");
		// The URL is built from getPort, so it follows whatever port the server got. serverUrl and
		// toMainScreen are static and would otherwise carry over between tests.
		HBDefine.serverUrl = "http://localhost:" + server.getPort() + "/hbacc";
		HBDefine.toMainScreen = false;
	}

	@After
	public void stopServer() {
		Thread.interrupted();
		server.stop();
	}

	/** Waits until the service has answered: its handler closes the progress dialog that the request opened. */
	protected static void reply() throws InterruptedException {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idle();
		Dialog progress = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				progress = dialog;
		// Polls every 10 ms for at most 1000 rounds, about ten seconds; each idle runs the handler
		// once the worker thread has posted its message. The interrupt flag is cleared each round
		// because Thread.sleep throws if it is set.
		for (int i = 0; i < 1000 && progress.isShowing(); i++) {
			Thread.interrupted();
			Thread.sleep(10);
			looper.idle();
		}
		assertFalse(progress.isShowing());
	}

	protected static void login(String phone, String account, String password) {
		HBSystemInfo.setUserPhone(phone);
		HBSystemInfo.setAccount(account);
		HBSystemInfo.setPassWord(password);
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The activity that {@code from} started last, checked and created. */
	protected static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes the next start request off the queue, so each call consumes one start. The new
		// activity is built with that same intent so it sees the extras.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}
}
