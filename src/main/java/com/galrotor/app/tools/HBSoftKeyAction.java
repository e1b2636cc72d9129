/*
 * Provides a key listener that hides the soft keyboard when Enter is pressed in the field it is
 * attached to.
 */
package com.galrotor.app.tools;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 作用：软键盘事件，按回车键时隐藏软键盘
 */
public class HBSoftKeyAction {

	private Context context;

	public HBSoftKeyAction(Context context) {
		this.context = context;
	}

	public View.OnKeyListener keyListen = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The action is not checked, so both the press and the release of Enter are consumed
			// and never reach the field.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				return true;
			}
			return false;
		}
	};
}
