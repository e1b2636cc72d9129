/*
 * Collects a new phone number, checks its length and submits it through HBServiceApp, which
 * reports back to this activity's handler using the what codes passed to it. On success the
 * entered number goes in a bundle under "phone" to HBAccChangeHostCall_OKApp and this screen
 * closes. Failure codes show a dialog with the response description. The explanation text comes
 * from the "key" string extra of the launching intent.
 */
package com.galrotor.app.acc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotor.app.R;
import com.galrotor.app.tools.HBScreenSwitch;
import com.galrotor.app.tools.HBSoftKeyAction;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.services.app.HBServiceApp;
import com.galrotor.services.response.AccountResponser;

/**
 * 更改主叫界面
 */
public class HBAccChangeHostCallApp extends Activity {

	private Context context;
	private EditText phone;
	private TextView desc;
	private Button okbtn;
	private Button cancelbtn;
	/**
	 * Given to acc_mennage as the success and failure what codes; the handler switches on the same
	 * values, so these must stay distinct from 4, -1001 and -10003.
	 */
	private static final int CHANGECALL = 100;
	private static final int CHANGECALL_FAIL = 101;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acc_changehostcall);
		context = this;

		// An exception anywhere in this block silently skips the rest of setup, including the
		// button listeners.
		try {
			// 手机号码
			phone = (EditText) findViewById(R.id.hostcall);
			//软键盘事件
			HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
			phone.setOnKeyListener(sofyKey.keyListen);
			// 说明
			desc = (TextView) findViewById(R.id.hostcall_explain);
			Intent intent = getIntent();
			desc.setText(intent.getStringExtra("key"));

			okbtn = (Button) findViewById(R.id.right_but);
			okbtn.setText("提交");
			cancelbtn = (Button) findViewById(R.id.left_but);
			cancelbtn.setText("取消");
			((TextView) findViewById(R.id.center_text)).setText("更改主叫");

			okbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// Empty input gets a prompt; 11 to 16 characters inclusive is submitted;
					// anything else, for example 10 characters, gets the "不规范" notice.
					if(phone.getText().toString().length() == 0){
						HBDialogApp.notifyUser(context, "请输入手机号码", Toast.LENGTH_SHORT);
					}else if(phone.getText().toString().length() >= 11 && phone.getText().toString().length()<=16){
						// A fresh service bound to the handler is created per click, so each
						// submit gets its own reply.
						HBServiceApp service = new HBServiceApp(handler, context);
						service.acc_mennage("0013",
								"", phone.getText().toString(),
								CHANGECALL, CHANGECALL_FAIL);
					}else {
						HBDialogApp.notifyUser(context, "输入的手机号码不规范", Toast.LENGTH_SHORT);
					}
					
				}
			});

			cancelbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();

				}
			});

		} catch (Exception e) {
		}
	}
	/**
	 * 更改主叫之后 跳转到OK界面
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case CHANGECALL:
				bundle = new Bundle();
				// The number is read from the field when the reply arrives, not when it was
				// submitted.
				bundle.putString("phone", phone.getText().toString());
				HBScreenSwitch.switchActivity(context,HBAccChangeHostCall_OKApp.class, bundle);
				finish();
				break;
			// A message with code 4 opens the account settings screen without finishing this one.
			case 4:
				HBScreenSwitch
						.switchActivity(context, HBAccSettingApp.class, null);
				break;
				
			case -1001:
			case -10003:
				// Only these two codes pass the handler to the dialog; the CHANGECALL_FAIL dialog
				// gets null.
				HBDialogApp.simpleDialog(context, handler, R.string.dialog_title,
						((AccountResponser) msg.obj).getDescription() ,
				        0, R.string.button_ok);
				break;
				
			case CHANGECALL_FAIL:
				HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription() ,
				               0,R.string.button_back);
				break;
			}
			// Runs after every message, including codes that match no case.
			HBDialogApp.destoryDialog();
			// 中断当前线程
			if (!Thread.currentThread().isInterrupted())
				Thread.currentThread().interrupt();
			super.handleMessage(msg);
		}

	};
	
	
	// 返回上一界面
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Only the first back event is handled; repeats return false and are left to the
			// system.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				
				this.finish();
				return true;

			}
			return false;
		}

}
