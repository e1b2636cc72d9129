/*
 * Shows a balance reply that the caller passes in as intent extras; it makes no request itself and
 * only offers a back button.
 */
package com.galrotor.app.acc;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrotor.app.R;

/**
 * 查询余额界面
 */
public class HBQueryBalanceApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_balance);

		Bundle bundle = getIntent().getExtras();
		((TextView) findViewById(R.id.center_text)).setText(bundle.getString("TITLE"));
		((TextView) findViewById(R.id.balance_content)).setText(bundle.getString("CONTENT"));
		((TextView) findViewById(R.id.balance_news)).setText(bundle.getString("NEWS"));
		// updata：0内容，1版本号，3下载地址；有下载地址时提示新版本
		String[] update = bundle.getStringArray("updata");
		// The array must hold at least four entries. With a non-empty update[3], update[1] "2.0"
		// and update[0] "x" give "发现新版本2.0：x"; otherwise the line keeps its layout text.
		if (!update[3].equals(""))
			((TextView) findViewById(R.id.balance_update)).setText("发现新版本" + update[1] + "：" + update[0]);

		Button backbtn = (Button) findViewById(R.id.left_but);
		backbtn.setText("返回");
		findViewById(R.id.right_but).setVisibility(View.GONE);
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
