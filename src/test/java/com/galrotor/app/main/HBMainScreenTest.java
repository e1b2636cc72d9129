/*
 * Runs HBMainScreen under Robolectric and checks three things: the contact list it builds, grouped
 * under initial letters, from the HBContactsProvider stub; the Back-key exit confirmation; and the
 * first-launch route through HBAccSettingApp back to the main screen. Contacts are inserted
 * through the content resolver before the activity is built, so the screen reads them when it
 * starts. The rows helper reads the adapter of the first child of containerBody, which mixes
 * letter headers with display names.
 */
package com.galrotor.app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galrotor.app.HBServerTestBase;
import com.galrotor.app.R;
import com.galrotor.app.acc.HBAccSettingApp;
import com.galrotor.app.util.HBDefine;
import com.galrotor.app.util.HBFastFindContact;
import com.galrotor.app.util.HBFrameModule;
import com.galrotor.stubs.HBContactsProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HBMainScreenTest extends HBServerTestBase {
	/**
	 * Built like a launcher's start intent, with the MAIN action and the LAUNCHER category;
	 * contactsByLetter instead passes a "key" extra of "contact".
	 */
	private static final Intent LAUNCH = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

	/**
	 * Only CONTACT_ID and DISPLAY_NAME are stored. The stub keeps rows per URI path, so the uri
	 * argument decides whether the row is a phone or an email contact.
	 */
	private static void addContact(Uri uri, int id, String name) {
		ContentValues values = new ContentValues();
		values.put(Phone.CONTACT_ID, id);
		values.put(Phone.DISPLAY_NAME, name);
		RuntimeEnvironment.getApplication().getContentResolver().insert(uri, values);
	}

	/**
	 * Assumes the first child of the body frame is a ListView whose items are Strings; any other
	 * layout makes a cast fail here.
	 */
	private static List<String> rows(HBMainScreen main) {
		ListAdapter adapter = ((ListView) ((HBFrameModule) main.findViewById(R.id.containerBody)).getChildAt(0)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add((String) adapter.getItem(i));
		return rows;
	}

	@Test
	public void startShowsContactsBarAndAsksBeforeExit() {
		// The provider must be registered before any insert and before the activity queries
		// contacts.
		Robolectric.setupContentProvider(HBContactsProvider.class, ContactsContract.AUTHORITY);
		addContact(Phone.CONTENT_URI, 1, "Alice");
		login("13800138000", "1001", "123456");
		HBMainScreen main = Robolectric.buildActivity(HBMainScreen.class, LAUNCH).setup().get();
		// A single contact "Alice" gives a header "A" followed by her name.
		assertEquals(Arrays.asList("A", "Alice"), rows(main));
		main.findViewById(R.id.bottom_account).performClick();
		next(main, HBAccountScreen.class);
		assertTrue(main.isFinishing());

		// Built without LAUNCH; the Back key must open a confirmation dialog rather than finish at
		// once.
		main = Robolectric.buildActivity(HBMainScreen.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您确定要退出程序吗？", text(dialog(), R.id.prompt_msg));
		assertFalse(main.isFinishing());
		dialog().findViewById(R.id.okbtn).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void contactsByLetter() {
		Robolectric.setupContentProvider(HBContactsProvider.class, ContactsContract.AUTHORITY);
		addContact(Phone.CONTENT_URI, 1, "Carl");
		addContact(Phone.CONTENT_URI, 2, "alice");
		addContact(Phone.CONTENT_URI, 2, "alice");
		addContact(Phone.CONTENT_URI, 3, "张三");
		addContact(Phone.CONTENT_URI, 4, "Andy");
		addContact(Email.CONTENT_URI, 5, "Bob");
		Intent intent = new Intent().putExtra("key", "contact");
		HBMainScreen main = Robolectric.buildActivity(HBMainScreen.class, intent).setup().get();
		// Traced order: "张三" goes under the "#" group, which comes first; lowercase "alice" sorts
		// before "Andy" under "A"; the two identical rows for id 2 show once; "Bob" was inserted
		// under the Email URI, so he is not in this phone list.
		assertEquals(Arrays.asList("#", "张三", "A", "alice", "Andy", "C", "Carl"), rows(main));

		HBFastFindContact find = new HBFastFindContact();
		// The indexes are positions in the rows list above: "#"=0, "张三"=1, "A"=2, "C"=5. "B" has
		// no phone contact and gives 2, the same as "A".
		assertEquals(2, find.getSelIndex_Phone("A"));
		assertEquals(2, find.getSelIndex_Phone("B"));
		assertEquals(5, find.getSelIndex_Phone("C"));
		// The email list also starts with a letter entry, so index 0 carries the letter "B" and
		// index 1 is Bob's row.
		assertEquals(Arrays.asList("B", "Bob"), Arrays.asList(find.getContact_Email().get(0).getPinYing(),
				find.getContact_Email().get(1).getDisplayName()));

		ListView list = (ListView) ((HBFrameModule) main.findViewById(R.id.containerBody)).getChildAt(0);
		main.onKeyDown(KeyEvent.KEYCODE_C, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
		// Idling runs whatever the key press posted, so the selection is in place before it is
		// read; 5 is the "C" header.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, list.getSelectedItemPosition());
	}

	@Test
	public void firstLaunchOpensSettingsThenMain() {
		// With no login, the launch finishes the main screen at once and sets
		// HBDefine.toMainScreen.
		HBMainScreen main = Robolectric.buildActivity(HBMainScreen.class, LAUNCH).setup().get();
		assertTrue(main.isFinishing());
		assertTrue(HBDefine.toMainScreen);
		HBAccSettingApp settings = next(main, HBAccSettingApp.class);
		// Leaving settings with Back must start HBMainScreen with key "contact", clear the flag
		// and finish settings.
		settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(HBMainScreen.class.getName(), intent.getComponent().getClassName());
		assertEquals("contact", intent.getStringExtra("key"));
		assertFalse(HBDefine.toMainScreen);
		assertTrue(settings.isFinishing());
	}
}
