/*
 * Builds, but does not show, a dialog that holds a list; callers show it through getDialog.
 */
package com.galrotor.app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 作用：列表对话框，点击一行交给监听器
 */
public class HBShowDialog {

	private Dialog dialog;

	/**
	 * @param cancelable 能否用返回键取消
	 * @param title 标题，null时无标题
	 * @param cancelBtn 取消按钮文字，null时无按钮
	 */
	public HBShowDialog(Context context, ListAdapter adapter, AdapterView.OnItemClickListener listener,
			boolean cancelable, String title, String cancelBtn) {
		ListView list = new ListView(context);
		list.setAdapter(adapter);
		// A row click only reaches listener; the dialog stays open unless the listener dismisses
		// it.
		list.setOnItemClickListener(listener);
		// The cancel button has no click listener of its own, so clicking it only closes the
		// dialog.
		dialog = new AlertDialog.Builder(context).setTitle(title).setView(list)
				.setCancelable(cancelable).setNegativeButton(cancelBtn, null).create();
	}

	public Dialog getDialog() {
		return dialog;
	}
}
