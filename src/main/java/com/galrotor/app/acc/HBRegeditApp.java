/*
 * Opens an account for a phone number. The submit button checks the number's length and sends
 * command "0001" through HBServiceApp. On success the handler saves the phone together with the
 * account and password the server returned, moves to HBAccSettingApp and closes this screen. Any
 * other reply is only shown in a dialog.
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
import com.galrotor.app.tools.HBScreenSwitch;
import com.galrotor.app.tools.HBSoftKeyAction;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.db.conf.HBSystemInfo;
import com.galrotor.services.app.HBServiceApp;
import com.galrotor.services.response.AccountResponser;

/**
 * 开户界面
 */
public class HBRegeditApp extends Activity {

	private Context context;
	private EditText phone;
	private Button okbtn;
	private Button cancelbtn;
	private static final int REGEDIT = 100;
	private static final int REGEDIT_FAIL = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_input);
		context = this;

		phone = (EditText) findViewById(R.id.input_phone);
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		phone.setOnKeyListener(sofyKey.keyListen);

		okbtn = (Button) findViewById(R.id.right_but);
		okbtn.setText("开户");
		cancelbtn = (Button) findViewById(R.id.left_but);
		cancelbtn.setText("取消");
		((TextView) findViewById(R.id.center_text)).setText(R.string.get_charge_rate);

		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts 11 to 16 characters inclusive: "1370013" (7) is refused and
				// "13700137000" (11) is sent. Digits are not checked.
				String num = phone.getText().toString();
				if (num.length() == 0) {
					HBDialogApp.notifyUser(context, "请输入手机号码", Toast.LENGTH_SHORT);
				} else if (num.length() >= 11 && num.length() <= 16) {
					HBServiceApp service = new HBServiceApp(handler, context);
					service.acc_mennage("0001", "", num, REGEDIT, REGEDIT_FAIL);
				} else {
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
	}

	/**
	 * 开户成功后保存账户，进入账户设置
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			AccountResponser response = (AccountResponser) msg.obj;
			switch (msg.what) {
			case REGEDIT:
				// The phone is taken from the field as it reads when the reply arrives.
				HBSystemInfo.setUserPhone(phone.getText().toString());
				HBSystemInfo.setAccount(response.getAccount());
				HBSystemInfo.setPassWord(response.getPassWord());
				HBDialogApp.notifyUser(context, response.getDescription(), Toast.LENGTH_LONG);
				// The values are saved before the settings screen starts so that it can show the
				// new account; the Bundle carries "key" set to true.
				Bundle bundle = new Bundle();
				bundle.putBoolean("key", true);
				HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
				finish();
				break;
			// Covers REGEDIT_FAIL and the -1001 and -10003 whats that HBServiceApp passes through
			// unchanged.
			default:
				HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
						response.getDescription(), 0, R.string.button_back);
				break;
			}
			// Runs after both branches, so the progress dialog opened by the request is closed
			// whatever the reply.
			HBDialogApp.destoryDialog();
		}
	};
}
