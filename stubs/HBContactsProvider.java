/*
 * 设备通讯录替身：Robolectric没有联系人数据库。这个ContentProvider注册在ContactsContract.AUTHORITY下，
 * 按URI路径保存插入的行，查询时按投影列返回这些行。启动命令和测试用Robolectric.setupContentProvider注册它。
 */
package com.galrotor.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HBContactsProvider extends ContentProvider {

	private final Map<String, List<ContentValues>> rows = new HashMap<String, List<ContentValues>>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (!rows.containsKey(uri.getPath()))
			rows.put(uri.getPath(), new ArrayList<ContentValues>());
		rows.get(uri.getPath()).add(new ContentValues(values));
		return ContentUris.withAppendedId(uri, rows.get(uri.getPath()).size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Selection, its arguments and sortOrder are ignored, so every stored row returns in
		// insertion order; the real contacts provider filters and sorts by them.
		MatrixCursor cursor = new MatrixCursor(projection);
		if (rows.containsKey(uri.getPath()))
			for (ContentValues values : rows.get(uri.getPath())) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++)
					row[i] = values.get(projection[i]);
				cursor.addRow(row);
			}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
