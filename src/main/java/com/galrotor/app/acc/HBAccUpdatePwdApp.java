/*
 * Lets the user change the account password. The submit button checks the two fields locally, then
 * sends command "0003" with the old and new password through HBServiceApp. The reply comes back to
 * handler on the UI thread. The handler stores the new password only on success and always shows
 * the server's description in a dialog.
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
import com.galrotor.db.conf.HBSystemInfo;
import com.galrotor.services.app.HBServiceApp;
import com.galrotor.services.response.AccountResponser;

/**
 * 修改密码界面
 */
public class HBAccUpdatePwdApp extends Activity {

	private Context context;
	private EditText oldpwd;
	private EditText newpwd;
	private Button okbtn;
	private Button cancelbtn;
	/**
	 * These are the what values handed to acc_mennage. A reply with any other what, including
	 * failWhat and the two codes HBServiceApp passes through, leaves the stored password
	 * unchanged.
	 */
	private static final int UPDATE_PWD = 100;
	private static final int UPDATE_PWD_FAIL = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd);
		context = this;

		oldpwd = (EditText) findViewById(R.id.old_pwd);
		newpwd = (EditText) findViewById(R.id.new_pwd);
		// Only the new-password field hides the keyboard on Enter.
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		newpwd.setOnKeyListener(sofyKey.keyListen);

		okbtn = (Button) findViewById(R.id.right_but);
		okbtn.setText("提交");
		cancelbtn = (Button) findViewById(R.id.left_but);
		cancelbtn.setText("取消");
		((TextView) findViewById(R.id.center_text)).setText(R.string.updata_psw);

		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure. Length counts chars, so
				// "123456789" (9) is refused and "888" passes; the old password has no length
				// check.
				if (oldpwd.getText().toString().equals(""))
					HBDialogApp.notifyUser(context, "原密码为空，请重新输入", Toast.LENGTH_SHORT);
				else if (newpwd.getText().toString().equals(""))
					HBDialogApp.notifyUser(context, "新密码为空，请重新输入", Toast.LENGTH_SHORT);
				else if (newpwd.getText().toString().length() > 8)
					HBDialogApp.notifyUser(context, "密码不能超过8位", Toast.LENGTH_SHORT);
				else {
					// 服务器核对原密码后保存新密码
					HBServiceApp service = new HBServiceApp(handler, context);
					service.acc_mennage("0003", oldpwd.getText().toString(),
							newpwd.getText().toString(), UPDATE_PWD, UPDATE_PWD_FAIL);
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
	 * It is created as a field on the UI thread, so messages posted by the service's worker thread
	 * are handled there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The new password is read from the field when the reply arrives, not when the request
			// was sent.
			if (msg.what == UPDATE_PWD)
				HBSystemInfo.setPassWord(newpwd.getText().toString());
			HBDialogApp.simpleDialog(context, null, R.string.dialog_title,
					((AccountResponser) msg.obj).getDescription(), 0, R.string.button_ok);
			HBDialogApp.destoryDialog();
		}
	};
}
