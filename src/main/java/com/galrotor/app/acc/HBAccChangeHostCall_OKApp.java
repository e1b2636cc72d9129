/*
 * Shows the number passed by the change screen under "phone" in the intent extras; the cancel
 * button and the back key close the screen.
 */
package com.galrotor.app.acc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrotor.app.R;

/**
 * 更改主叫OK界面
 */
public class HBAccChangeHostCall_OKApp extends Activity {
	private Button okbtn;
	private Button cancelbtn;
	private TextView phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_changehostcall_ok);
		
		phone = (TextView) findViewById(R.id.hostcall);
		Intent intent = getIntent();
		// The launching intent must carry extras: with none, getExtras returns null and the next
		// line throws.
		Bundle bundle = intent.getExtras();
		phone.setText(bundle.getString("phone"));
		
		okbtn = (Button) findViewById(R.id.right_but);
		okbtn.setText("提交");
		cancelbtn = (Button) findViewById(R.id.left_but);
		cancelbtn.setText("取消");
		((TextView) findViewById(R.id.center_text)).setText("更改主叫");

		okbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
			}
		});

		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});
	}

	// 返回上一界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Handles only the first back event and returns false for repeats and other keys.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
			this.finish();
			return true;

		}
		return false;
	}
}
