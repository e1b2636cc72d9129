/*
 * Shows the account menu inside the shared main frame and turns each tapped row into either a
 * screen switch or a service request. onCreate and onRestart both call initView, which rebuilds
 * the rows from getAccountList and installs them in middlemodel. A row click goes through
 * acc_itemlistener to acc_menuOperate, which picks the action by the row's text. Service requests
 * carry acc_handler plus a success code and a failure code; the service's reply comes back to
 * acc_handler.handleMessage, which opens the result screen or a dialog. The bundle, response and
 * service fields are reused, and each new request or reply overwrites them.
 */
package com.galrotor.app.main;

import android.app.ActivityGroup;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galrotor.app.R;
import com.galrotor.app.acc.HBAccChangeHostCallApp;
import com.galrotor.app.acc.HBAccSettingApp;
import com.galrotor.app.acc.HBAccUpdatePwdApp;
import com.galrotor.app.acc.HBGetPasswordApp;
import com.galrotor.app.acc.HBQueryBalanceApp;
import com.galrotor.app.acc.HBRegeditApp;
import com.galrotor.app.adapter.HBMenuListAdapter;
import com.galrotor.app.tools.HBScreenSwitch;
import com.galrotor.app.util.HBDialogApp;
import com.galrotor.app.util.HBFrameModule;
import com.galrotor.db.conf.HBSystemInfo;
import com.galrotor.services.app.HBServiceApp;
import com.galrotor.services.response.AccountResponser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 账户管理界面 包含查询余额，修改密码，开户帐号,账户设置
 */
public class HBAccountScreen extends ActivityGroup {
	private String curTitle;
	private Context context;
	/**
	 * 主框架下模块布局
	 */
	private HBFrameModule middlemodel;
	/**
	 * 底部状态栏
	 */
	private HBMainBottom bottom;
	
	/**
	 * These are message codes. acc_menuOperate passes them to the service as the success and
	 * failure codes, and handleMessage switches on them. The two AFFIRM codes are passed to the
	 * find-password confirm dialog instead.
	 */
	private static final int QUERY_BALANCE=100;
	private static final int FAIL=108;
	private static final int GET_PSW=102;
	private static final int AFFIRM_GETPSW=103;
	private static final int AFFIRM_GETPSW_FAIL=104;
	private static final int CHANGE_OWNPHONE=109;//change current phone
	
	/**
	 * This holds the most recent request only. A new HBServiceApp is created for each menu action
	 * that calls the service.
	 */
	private HBServiceApp service;
	private Bundle bundle;
	private AccountResponser response;

	private HBMenuListAdapter adapter;
	private View load_view;
	private ListView account_list;
	private ArrayList<HashMap<String, Object>> group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_module_layout);
		context = this;
		// 获取主框架中的内容视图
		middlemodel = (HBFrameModule) this
				.findViewById(R.id.containerBody);
		// 绑定控件
		bottom = (HBMainBottom) this.findViewById(R.id.bottom_btn_layout);
		// The frame has to be bound before initView, because initView fills middlemodel.
		bottom.bindLinearLayout(context, middlemodel, "");
		initView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is rebuilt on return so that the register row follows the current account
		// state; getAccountList reads HBSystemInfo each time.
		initView();
	}
	/**
	 * 菜单项数据
	 */
	private ArrayList<HashMap<String, Object>> getAccountList() {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		String[] menu = getResources().getStringArray(R.array.acc_menu);
		// The register row appears only when no account is stored. In that case the list has six
		// rows (menu[0] to menu[5]); otherwise it has five (menu[1] to menu[5]). When the row is
		// added, map is replaced, so the balance row gets a fresh map instead of overwriting the
		// register entry.
		if(HBSystemInfo.getAccount().equals("")){
			map.put("accfun_name", menu[0]);
			map.put("accfun_img",getResources().getDrawable(R.drawable.register_img));
			data.add(map);
			map = new HashMap<String, Object>();
		}
		map.put("accfun_name", menu[1]);
		map.put("accfun_img",getResources().getDrawable(R.drawable.querybalance_img));
		data.add(map);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("accfun_name", menu[2]);
		map2.put("accfun_img",getResources().getDrawable(R.drawable.accountset_img));
		data.add(map2);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("accfun_name", menu[3]);
		map3.put("accfun_img",getResources().getDrawable(R.drawable.updatepassword_img));
		data.add(map3);
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("accfun_name", menu[4]);
		map4.put("accfun_img",getResources().getDrawable(R.drawable.findpassword_img));
		data.add(map4);
		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("accfun_name", menu[5]);
		map5.put("accfun_img",getResources().getDrawable(R.drawable.updatehostcall_img));
		data.add(map5);
		return data;
	}

	public void initView() {
		// Each call inflates a new layout and adapter. The old view is then dropped by
		// removeAllViews below, so repeated calls do not stack views.
		load_view = LayoutInflater.from(context).inflate(
				R.layout.accmenu_main, null);
		account_list = (ListView) load_view.findViewById(R.id.acc_listview);
		group = getAccountList();
		// The key array and id array line up by index: the name text goes to menu_list_txt and the
		// drawable to menu_list_img.
		adapter = new HBMenuListAdapter(context, group,
				R.layout.menu_list_item, new String[] { "accfun_name",
						"accfun_img" }, new int[] { R.id.menu_list_txt,
						R.id.menu_list_img });
		account_list.setAdapter(adapter);
		account_list.requestFocus();
		account_list.setOnItemClickListener(acc_itemlistener);
		load_view.setAnimation(AnimationUtils.loadAnimation(context,
				R.anim.mid_animation));
		middlemodel.removeAllViews();
		middlemodel.addView(load_view);
		middlemodel.requestFocus();
	}
	/**
	 * 监听器
	 */
	private AdapterView.OnItemClickListener acc_itemlistener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			acc_menuOperate(position);
		}
	};
	
	/**
	 * Replies from HBServiceApp and the dialogs arrive here, and the message obj is cast to
	 * AccountResponser where a case reads it. Case 4 reads no obj. A code that matches no case
	 * still reaches the dialog teardown below.
	 */
	private Handler acc_handler = new Handler(){
		public void handleMessage(Message msg){
			try{
				switch (msg.what) {
				case QUERY_BALANCE:
					bundle=new Bundle();
					response=(AccountResponser)msg.obj;
					if(!response.getUserLevel().equals(""))
						HBSystemInfo.setUserLevel(response.getUserLevel());
					// All six slots start empty. Slots 0 to 4 are filled only when the response
					// has a non-empty update URL, and slot 5 is never filled. The "" + prefix
					// turns a null field into the text "null" rather than throwing.
					String[] update={"","","","","",""};
					if(response.getUpdateUrl()!=null&&!"".equals(response.getUpdateUrl())){
						update[0]=""+response.getUpdateInfo();//content
						update[1]=""+response.getUpdateVersion();//version num
						update[2]=""+response.getPinfo();
						update[3]=""+response.getUpdateUrl();//download url
						update[4]=""+response.getDescription();
					}
					String news=response.getNews()==null?"":response.getNews();
					bundle.putStringArray("updata", update);
					bundle.putString("NEWS", news);
					bundle.putString("TITLE", "查询余额");
					bundle.putString("CONTENT", response.getLeaveMoneyInfo());
					HBScreenSwitch.switchActivity(context, HBQueryBalanceApp.class, bundle);
					break;
				case GET_PSW:
					response=(AccountResponser)msg.obj;
					// The confirm dialog receives this handler and the codes AFFIRM_GETPSW and
					// AFFIRM_GETPSW_FAIL, which are handled by the cases below.
					HBDialogApp.findPwdDialog(context, acc_handler, "找回密码", 
							response.getDescription(), R.string.button_ok, R.string.button_cancel, AFFIRM_GETPSW,
							AFFIRM_GETPSW_FAIL);
					break;
				case AFFIRM_GETPSW:			
					response=(AccountResponser)msg.obj;
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title,response.getDescription(), 0, R.string.button_ok);
					break;
				case AFFIRM_GETPSW_FAIL:
				case FAIL:
					response=(AccountResponser)msg.obj;
					HBDialogApp.simpleDialog(context, null, R.string.dialog_title, response.getDescription(), 0, R.string.button_ok);
					break;
				case CHANGE_OWNPHONE:
					bundle=new Bundle();
					String content=((AccountResponser)msg.obj).getDescription();
					bundle.putString("key", content);
					HBScreenSwitch.switchActivity(context, HBAccChangeHostCallApp.class,bundle);
					break;
				case -1001:
					content=((AccountResponser)msg.obj).getDescription();
					HBDialogApp.simpleDialog(context, acc_handler, R.string.dialog_title, 
							content, 0, R.string.button_ok);
					break;
				case -10003:
					content=((AccountResponser)msg.obj).getDescription();
					HBDialogApp.simpleDialog(context, acc_handler, R.string.dialog_title, content, 0, R.string.button_ok);
					break;
				case 4:
					HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, null);
					break;	
				}
				// This runs after every handled or unhandled message. It closes whatever dialog
				// HBDialogApp has open, such as the one shown while a request is in progress.
				HBDialogApp.destoryDialog();	
				if(!Thread.currentThread().isInterrupted()) Thread.currentThread().interrupt();
			}catch(Exception e){
				// On any exception the same dialog teardown runs, so a failed reply does not leave
				// a dialog on screen.
				HBDialogApp.destoryDialog();
				if(!Thread.currentThread().isInterrupted()) Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
	};
	/**
	 * @param pos 代表点中的菜单项
	 * 菜单操作
	 */
	private void acc_menuOperate(int pos){
		// The action is chosen by comparing the row's text with string resources, not by position.
		// This means the missing register row does not shift later actions. A row whose text
		// matches none of these strings does nothing.
		curTitle=group.get(pos).get("accfun_name").toString();
		if(curTitle.equals(getResources().getString(R.string.get_charge_rate))){
			bundle=new Bundle();
			bundle.putString("key", "reAccount");
			HBScreenSwitch.switchActivity(context, HBRegeditApp.class, bundle);
		}else if(curTitle.equals(getResources().getString(R.string.query_balance))){
			service=new HBServiceApp(acc_handler, context);
			// The balance request succeeds with QUERY_BALANCE, which leads to HBQueryBalanceApp;
			// any failure reports FAIL, which shows the response description in a dialog.
			service.acc_mennage("0007", "", "", QUERY_BALANCE,FAIL);
		}else if(curTitle.equals(getResources().getString(R.string.set_account))){
			bundle=new Bundle();
			bundle.putBoolean("key", false);
			HBScreenSwitch.switchActivity(context, HBAccSettingApp.class, bundle);
		}else if(curTitle.equals(getResources().getString(R.string.updata_psw))){
			HBScreenSwitch.switchActivity(context, HBAccUpdatePwdApp.class,null);
		}else if(curTitle.equals(getResources().getString(R.string.find_psw))){
			// With no stored phone, the user is sent to a form. Otherwise the request is sent
			// straight away, and GET_PSW shows a confirm dialog first.
			if(HBSystemInfo.getUserPhone().equals("")){
				HBScreenSwitch.switchActivity(context, HBGetPasswordApp.class,null);
			}else{
				service=new HBServiceApp(acc_handler, context,true,false);
				service.acc_mennage("0009", "", "", GET_PSW, FAIL);
			}
		}else if(curTitle.equals(getResources().getString(R.string.change_ownphone))){
			service=new HBServiceApp(acc_handler, context);
			service.acc_mennage("0012", "", "", CHANGE_OWNPHONE, FAIL);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// Only the first back press is handled; auto-repeat events with a repeat count above
			// zero fall through. The handled press returns to HBMainScreen, clears the frame and
			// finishes this activity.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				HBScreenSwitch.switchActivity(context, HBMainScreen.class, null);
				middlemodel.removeAllViews();
				finish();
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Other keys, and any exception above, return false without calling super.onKeyDown.
		return false;
	}


}
