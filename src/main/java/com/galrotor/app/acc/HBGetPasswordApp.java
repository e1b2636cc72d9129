/*
 * Asks for a phone number and sends command "0010" with it as the second argument, leaving the
 * stored password out. This lets a password be requested when none is saved on the device.
 * Whatever comes back is only shown in a dialog; nothing is stored.
 */
package com.galrotor.app.acc;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotor.app.R;
import com.galrotor.app.tools.HBSoftKeyAction;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.services.app.HBServiceApp;
import com.galrotor.services.response.AccountResponser;

/**
 * 找回密码界面（本机没有保存电话号码时）
 */
public class HBGetPasswordApp extends Activity {

	private Context context;
	private EditText phone;
	private Button okbtn;
	private Button cancelbtn;
	private static final int GET_PSW = 100;
	private static final int GET_PSW_FAIL = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_input);
		context = this;

		phone = (EditText) findViewById(R.id.input_phone);
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		phone.setOnKeyListener(sofyKey.keyListen);

		okbtn = (Button) findViewById(R.id.right_but);
		okbtn.setText("提交");
		cancelbtn = (Button) findViewById(R.id.left_but);
		cancelbtn.setText("取消");
		((TextView) findViewById(R.id.center_text)).setText(R.string.find_psw);

		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; unlike the register screen there is no length
				// range.
				if (phone.getText().toString().length() == 0) {
					HBDialogApp.notifyUser(context, "请输入手机号码", Toast.LENGTH_SHORT);
				} else {
					// The fourth argument false leaves the password key out of the request
					// entirely, rather than sending it empty.
					HBServiceApp service = new HBServiceApp(handler, context, true, false);
					service.acc_mennage("0010", "", phone.getText().toString(), GET_PSW, GET_PSW_FAIL);
				}
			}
		});

		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 显示服务器的应答
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The description is shown for every outcome, because HBServiceApp fills one in on
			// failures that lack it.
			HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
					((AccountResponser) msg.obj).getDescription(), 0, R.string.button_ok);
			HBDialogApp.destoryDialog();
		}
	};
}
