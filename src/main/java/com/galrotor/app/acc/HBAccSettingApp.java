/*
 * Edits the phone, account and password kept in HBSystemInfo. A valid submit stores the new
 * values, then calls the service; the handler either caches level, nickname, signature and head
 * from the response, or restores the values captured in onCreate. Submitting with all three fields
 * empty wipes the stored user data without a service call. When the boolean "key" extra is true,
 * every exit opens HBMainScreen with "contact"; otherwise back() decides and may first ask to
 * confirm clearing. Password retrieval opens HBGetPasswordApp when no phone is stored, else asks
 * the service and shows a find-password dialog.
 */
package com.galrotor.app.acc;

import android.app.Activity;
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
import com.galrotor.app.main.HBMainScreen;
import com.galrotor.app.tools.HBScreenSwitch;
import com.galrotor.app.tools.HBSoftKeyAction;
import com.galrotor.app.util.HBDefine;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.db.conf.HBSystemInfo;
import com.galrotor.services.app.HBServiceApp;
import com.galrotor.services.response.AccountResponser;

/**
 * 账户设置界面
 */
public class HBAccSettingApp extends Activity {

	private EditText phone;
	private EditText acc;
	private EditText pwd;
	private Button okbtn;
	private Button cancelbtn;
	/**
	 * Set once the clear-confirmation dialog has been shown, so the next back() call finishes
	 * instead of asking again.
	 */
	private boolean back;
	/**
	 * Snapshot taken in onCreate; used to roll back HBSystemInfo on failure codes and by back() to
	 * decide whether to ask before clearing.
	 */
	private String oldphone;
	private String oldaccount;
	private String oldpsw;
	private Button get_psw;
	/**
	 * What codes handed to the service and to the find-password dialog; handler also handles 3, 4,
	 * -1001 and -10003, so these values must not collide with them.
	 */
	private static final int SET_ACCOUNT = 104;
	private static final int SET_ACCOUNT_FAIL = 105;
	private static final int GET_PWS = 100;
	private static final int GET_PWS_FIAL = 101;
	private static final int AFFIRM_GETPSW = 102;
	private static final int AFFIRM_GETPSW_FAIL = 103;
	private HBAccSettingApp context;
	private boolean isRegedit;
	/**
	 * Receives the buttons of the missing-password dialog shown in onCreate; code 3 starts the
	 * same retrieval as the get_psw button.
	 */
	private Handler nhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 3:

				if (HBSystemInfo.getUserPhone().equals(""))
					HBScreenSwitch.switchActivity(context,
							HBGetPasswordApp.class, null);
				else {
					HBServiceApp reg = new HBServiceApp(handler, context, true,false);
					reg.acc_mennage("0009", "", "", GET_PWS,
							GET_PWS_FIAL);
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accsetting);

		this.context = this;

		phone = (EditText) findViewById(R.id.accset_phone);
		acc = (EditText) findViewById(R.id.accset_account);
		pwd = (EditText) findViewById(R.id.accset_password);
		oldphone = HBSystemInfo.getUserPhone();
		oldaccount = HBSystemInfo.getAccount();
		oldpsw = HBSystemInfo.getPassWord();
		phone.setText(oldphone);
		acc.setText(oldaccount);
		pwd.setText(oldpsw);

		// Focus goes to the first field that needs input: all empty gives phone; phone stored but
		// no account gives account; every other combination gives password.
		if (oldphone.equals("") && oldaccount.equals("") && oldpsw.equals("")) // 如果当前输入框为空
			phone.requestFocus();
		else if (!oldphone.equals("") && oldaccount.equals(""))
			acc.requestFocus();
		else
			pwd.requestFocus();
		// 软键盘事件
		HBSoftKeyAction sofyKey = new HBSoftKeyAction(context);
		pwd.setOnKeyListener(sofyKey.keyListen);

		okbtn = (Button) findViewById(R.id.right_but);
		cancelbtn = (Button) findViewById(R.id.left_but);
		get_psw = (Button) findViewById(R.id.get_psw);

		((TextView) findViewById(R.id.center_text)).setText("账户设置");
		okbtn.setText("设置");
		cancelbtn.setText("返回");

		okbtn.setOnClickListener(clicklistener);
		get_psw.setOnClickListener(clicklistener);
		cancelbtn.setOnClickListener(clicklistener);

		// isRegedit stays false when there are no extras or "key" is absent or false.
		try {
			Intent intetn = getIntent();
			Bundle bundle = intetn.getExtras();

			if (bundle != null) {
				if (bundle.getBoolean("key"))
					isRegedit = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 有电话和账号但没有密码时提示设置密码
		if (!oldphone.equals("") && !oldaccount.equals("") && oldpsw.equals(""))  {
			String note = "尊敬的用户" + HBSystemInfo.getAccount()
					+ "，请设置您的密码再继续使用，如果您忘记密码请使用\"找回密码\"功能。";
			HBDialogApp.simpleDialog(context, nhandler, R.string.cozy_note, note,
					R.string.getBack_psw, R.string.I_know);
		}

	}

	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.get_psw:

				if (HBSystemInfo.getUserPhone().equals(""))
					HBScreenSwitch.switchActivity(context,
							HBGetPasswordApp.class, null);
				else {
					HBServiceApp reg = new HBServiceApp(handler, context, true,false);
					reg.acc_mennage("0009", "", "", GET_PWS,
							GET_PWS_FIAL);
				}
				break;
				
			case R.id.right_but:
				if(phone.getText().toString().equals("") && acc.getText().toString().equals("") && pwd.getText().toString().equals("")){//当电话、账号和密码都为空的时候 清除用户信息的数值
					HBSystemInfo.setUserPhone("");
					HBSystemInfo.setAccount("");
					HBSystemInfo.setPassWord("");
					HBSystemInfo.setNickname("");
					HBSystemInfo.setUserLevel("-1");
					HBSystemInfo.setUserSetInfo("");
					// The local clear still exits through the same isRegedit and toMainScreen
					// choice as the other exits.
					if(isRegedit){
						Bundle bundle = new Bundle();
						bundle.putString("key", "contact");
						HBScreenSwitch.switchActivity(context, HBMainScreen.class,bundle);
						finish();
					}else {
						// toMainScreen is a shared static flag reset before switching, so only the
						// first exit after it is set opens the main screen.
						if(HBDefine.toMainScreen){
							HBDefine.toMainScreen = false;
							Bundle bundle = new Bundle();
							bundle.putString("key", "contact");
							HBScreenSwitch.switchActivity(context, HBMainScreen.class,bundle);
						}
						finish();
					}
				}else{
					// Rules are checked in order and the first failure shows a toast: phone
					// non-empty and 11 to 16 characters, account non-empty and at most 10,
					// password non-empty and at most 8. For example, an 11-character phone with an
					// 11-character account stops at "账号不能超过10位".
					if (phone.getText().toString().equals(""))
						HBDialogApp.notifyUser(context, "电话号码为空，请重新输入", Toast.LENGTH_SHORT);
					else if (phone.getText().toString().length() >= 11
							&& phone.getText().toString().length() <= 16 ) {
						
						if(acc.getText().toString().equals(""))
							HBDialogApp.notifyUser(context, "账号为空，请重新输入", Toast.LENGTH_SHORT);
						else if(acc.getText().toString().length()>10)
							HBDialogApp.notifyUser(context, "账号不能超过10位", Toast.LENGTH_SHORT);
						else if(pwd.getText().toString().equals(""))
							HBDialogApp.notifyUser(context, "密码为空，请重新输入", Toast.LENGTH_SHORT);
						else if(pwd.getText().toString().length()>8)
							HBDialogApp.notifyUser(context, "密码不能超过8位", Toast.LENGTH_SHORT);
						else {
							
							// New values are stored before the request; the failure cases in
							// handler put the snapshot back.
							HBSystemInfo.setUserPhone(phone.getText().toString());
							HBSystemInfo.setAccount(acc.getText().toString());
							HBSystemInfo.setPassWord(pwd.getText().toString());
							HBServiceApp service = new HBServiceApp(handler, context);
							service.acc_mennage("0002",
									"", "", SET_ACCOUNT, SET_ACCOUNT_FAIL);
						}
					} else {
						HBDialogApp.notifyUser(context, "您输入的电话号码不正确，请重新输入",
								Toast.LENGTH_SHORT);
					}
				}
				break;

			case R.id.left_but:
				if(isRegedit){
					Bundle bundle = new Bundle();
					bundle.putString("key", "contact");
					HBScreenSwitch.switchActivity(context, HBMainScreen.class,bundle);
					finish();
				}else {
					back();	
				}
			
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Receives the buttons of the clear-confirmation dialog opened by back().
	 */
	private Handler notify = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 3:// 确定清除账户信息
				HBSystemInfo.setUserPhone("");
				HBSystemInfo.setAccount("");
				HBSystemInfo.setPassWord("");
				HBSystemInfo.setNickname("");
				HBSystemInfo.setUserLevel("-1");
				HBSystemInfo.setUserSetInfo("");
				// back is already true here, so back() takes the finishing branch instead of
				// asking again.
				back();
				break;
			case 4:// 取消清除账户信息
				back();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 找回密码输入框
	 * @param diaMsg
	 */
	private void getPasswordInfo(String diaMsg) {
		HBDialogApp.findPwdDialog(context, handler, "找回密码", diaMsg,
				R.string.button_ok, R.string.button_cancel, AFFIRM_GETPSW,
				AFFIRM_GETPSW_FAIL);

	}

	/**
	 * Handles service replies and dialog buttons; every case that casts msg.obj requires an
	 * AccountResponser there, and a failed cast or null is caught below, which still dismisses the
	 * dialog.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case SET_ACCOUNT:
					//添加设置用户信息缓存
					HBSystemInfo.setAccount(acc.getText().toString());
					HBSystemInfo.setUserPhone(phone.getText().toString());
					HBSystemInfo.setPassWord(pwd.getText().toString());
					HBSystemInfo.setUserLevel(((AccountResponser) msg.obj).getUserLevel());
					HBSystemInfo.setNickname(((AccountResponser) msg.obj).getNickname());
					HBSystemInfo.setUserSetInfo(((AccountResponser) msg.obj).getSign());
					// Head is "1" only when the response's sex equals "女"; any other value gives
					// "0".
					String uhead = "0";
					if(((AccountResponser) msg.obj).getSex().equals("女")){
						uhead = "1";
					}
					HBSystemInfo.setUserhead(uhead);
					
					// Unlike the failure dialogs, this one is given handler as its callback.
					HBDialogApp.simpleDialog(context, handler,
							R.string.dialog_title, ((AccountResponser) msg.obj)
									.getDescription(), R.string.button_ok, 0);
					break;
				case SET_ACCOUNT_FAIL:
					HBSystemInfo.setAccount(oldaccount);
					HBSystemInfo.setUserPhone(oldphone);
					HBSystemInfo.setPassWord(oldpsw);
					
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription() ,
					               0,R.string.button_back);
					break;

				case GET_PWS:
					// The response description becomes the message of the find-password dialog,
					// which reports back with AFFIRM_GETPSW or AFFIRM_GETPSW_FAIL.
					getPasswordInfo(((AccountResponser) msg.obj)
							.getDescription());
					break;
				case GET_PWS_FIAL:
					String diaMsg = ((AccountResponser) msg.obj)
					.getDescription();
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, diaMsg,
			                0, R.string.button_ok);
					break;
				case AFFIRM_GETPSW:
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription() ,
			                0, R.string.button_ok);
					break;
					
				case AFFIRM_GETPSW_FAIL:
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj).getDescription() ,
			                0, R.string.button_ok);
					break;
				// Both codes leave the screen the same way as the cancel button and the back key.
				case 3:
				case 4:
					if(isRegedit){
						Bundle bundle = new Bundle();
						bundle.putString("key", "contact");
						HBScreenSwitch.switchActivity(context, HBMainScreen.class,bundle);
						finish();
					}else {
						back();	
					}
					break;

				case -1001:
				case -10003:
					// Same rollback as SET_ACCOUNT_FAIL.
					HBSystemInfo.setAccount(oldaccount);
					HBSystemInfo.setUserPhone(oldphone);
					HBSystemInfo.setPassWord(oldpsw);

					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, ((AccountResponser) msg.obj)
									.getDescription() , 0, R.string.button_ok);

					break;
				}
				// Runs after every message, whether a case matched or not.
				HBDialogApp.destoryDialog();
				// 中断当前线程
				if (!Thread.currentThread().isInterrupted())
					Thread.currentThread().interrupt();
			} catch (Exception e) {
				e.printStackTrace();
				HBDialogApp.destoryDialog();
				// 中断当前线程
				if (!Thread.currentThread().isInterrupted())
					Thread.currentThread().interrupt();
			}
		}

	};

	// 返回上一界面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled; repeats and other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isRegedit){
				Bundle bundle = new Bundle();
				bundle.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, HBMainScreen.class,bundle);
				finish();
			}else {
				back();	
			}
			return true;

		}
		return false;
	}

	/**
	 * 返回操作
	 */
	private void back() {
		// Asks before clearing only when all three fields are empty, the question was not yet
		// asked and an account was stored on open. For example, with a stored account and the
		// fields cleared, the first call shows the dialog and leaves the screen open; the next
		// call finishes.
		if (phone.getText().toString().equals("")
				&& acc.getText().toString().equals("")
				&& pwd.getText().toString().equals("") && !back
				&& !oldaccount.equals("")) {

			HBDialogApp.simpleDialog(context, notify, R.string.dialog_title,
					"您确定要清除您的账号信息吗？", R.string.button_ok, R.string.button_cancel);
			back = true;

		} else {
			if(HBDefine.toMainScreen){
				HBDefine.toMainScreen = false;
				Bundle bundle = new Bundle();
				bundle.putString("key", "contact");
				HBScreenSwitch.switchActivity(context, HBMainScreen.class,bundle);
			}
			finish();
		}
	}
}
