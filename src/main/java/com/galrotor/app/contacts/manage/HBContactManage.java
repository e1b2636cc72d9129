/*
 * Reads the device's phone and email contacts through the contacts provider and files them into
 * one shared, letter-sorted map. loadContacts empties the map before reloading it, so callers see
 * only the latest read.
 */
package com.galrotor.app.contacts.manage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;

import com.galrotor.app.contacts.HBContact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 作用：读取本机联系人，按名字首字母分组
 */
public class HBContactManage {

	/**
	 * 首字母（大写，其他字符为"#"）到联系人的分组，按字母排序
	 */
	private static TreeMap<String, List<HBContact>> contect_group = new TreeMap<String, List<HBContact>>();

	/**
	 * Returns the live map itself, so later loads change what callers already hold.
	 */
	public static Map<String, List<HBContact>> getContect_group() {
		return contect_group;
	}

	/**
	 * 说明：重新读取联系人，电话的类型为"1"，邮件为"2"
	 * @param context 上下文
	 */
	public static void loadContacts(Context context) {
		contect_group.clear();
		load(context, Phone.CONTENT_URI, "1");
		load(context, Email.CONTENT_URI, "2");
	}

	/**
	 * The id set is local to one call, so a contact with both a phone and an email is listed
	 * twice, once with each type.
	 */
	private static void load(Context context, Uri uri, String contype) {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { Data.CONTACT_ID, Data.DISPLAY_NAME }, null, null, null);
		if (cursor == null)
			return;
		// 同一联系人的多个号码只列一次
		HashSet<String> ids = new HashSet<String>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			if (!ids.add(cursor.getString(0)))
				continue;
			HBContact contact = new HBContact();
			contact.setContype(contype);
			contact.setDisplayName(name);
			// For example, "zhang" gives "Z" and "Li" gives "L", while a name starting with a
			// digit or a Chinese character gives "#". In the TreeMap, "#" sorts before "A".
			char ch = name.length() == 0 ? '#' : Character.toUpperCase(name.charAt(0));
			String key = ch >= 'A' && ch <= 'Z' ? String.valueOf(ch) : "#";
			if (!contect_group.containsKey(key))
				contect_group.put(key, new ArrayList<HBContact>());
			contect_group.get(key).add(contact);
		}
		cursor.close();
	}
}
