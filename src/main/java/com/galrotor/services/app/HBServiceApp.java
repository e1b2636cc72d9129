/*
 * Sends one account request per acc_mennage call. The request is built from the stored user info
 * on the caller's thread and posted as a properties text body on a new thread, and the reply is
 * parsed back into properties. The caller's handler receives a Message whose what marks ok, fail
 * or one of two passed-through codes, with an AccountResponser as obj.
 */
package com.galrotor.services.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrotor.app.R;
import com.galrotor.app.util.HBDefine;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.db.conf.HBSystemInfo;
import com.galrotor.services.response.AccountResponser;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * 作用：账户服务，在自己的线程里向账户服务器发送请求，再把应答交给handler
 */
public class HBServiceApp {

	private Handler handler;
	private Context context;
	/**
	 * 请求期间是否显示进度对话框
	 */
	private boolean showDialog;
	/**
	 * 是否发送本机保存的密码，找回密码时不发送
	 */
	private boolean sendPassword;

	public HBServiceApp(Handler handler, Context context) {
		this(handler, context, true, true);
	}

	public HBServiceApp(Handler handler, Context context, boolean showDialog, boolean sendPassword) {
		this.handler = handler;
		this.context = context;
		this.showDialog = showDialog;
		this.sendPassword = sendPassword;
	}

	/**
	 * 说明：账户管理请求。应答代码0时发送okWhat，-1001和-10003原样发送，其余发送failWhat；
	 * msg.obj总是AccountResponser
	 * @param cmd 命令
	 */
	public void acc_mennage(final String cmd, final String arg1, final String arg2,
			final int okWhat, final int failWhat) {
		if (showDialog)
			HBDialogApp.responsionDialog(context, R.string.dialog_title,
					context.getString(R.string.waiting));
		// Stored values are read now, before the thread starts, so a later change does not affect
		// this request.
		final Properties request = new Properties();
		request.setProperty("cmd", cmd);
		request.setProperty("phone", HBSystemInfo.getUserPhone());
		request.setProperty("account", HBSystemInfo.getAccount());
		if (sendPassword)
			request.setProperty("password", HBSystemInfo.getPassWord());
		request.setProperty("arg1", arg1);
		request.setProperty("arg2", arg2);
		new Thread() {
			@Override
			public void run() {
				Properties answer = new Properties();
				Message msg = new Message();
				// Starts as failWhat, so any path that reaches neither code "0" nor the two
				// special codes reports failure.
				msg.what = failWhat;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(HBDefine.serverUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					request.store(conn.getOutputStream(), null);
					answer.load(conn.getInputStream());
					conn.disconnect();
					// For example, code "-1001" arrives as what -1001, while code "7" with no
					// description becomes failWhat with a description ending in "7".
					String code = answer.getProperty("code", "");
					if (code.equals("0"))
						msg.what = okWhat;
					else if (code.equals("-1001") || code.equals("-10003"))
						msg.what = Integer.parseInt(code);
					else if (answer.getProperty("description") == null)
						answer.setProperty("description", "服务器返回错误代码：" + code);
				} catch (Exception e) {
					// Any network or timeout error ends here and replaces any description already
					// read.
					answer.setProperty("description", "无法连接服务器，请稍后再试");
				}
				msg.obj = new AccountResponser(answer);
				handler.sendMessage(msg);
			}
		}.start();
	}
}
