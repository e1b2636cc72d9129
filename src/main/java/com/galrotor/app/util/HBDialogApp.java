/*
 * Shows the app's prompt dialogs, a spinner progress dialog and toasts through static helpers.
 * Each prompt method stores the caller's handler, then calls getDialog or getLeadDialog to inflate
 * a fresh prompt layout into the shared view and create a new dialog. The setter helpers then fill
 * that view, and button listeners are attached before show. Because view, dialog, handler, context
 * and the buttons are static, each new dialog replaces the state of the one before, and listeners
 * read these fields when clicked rather than when built. Clicks report back by sending a Message
 * whose what code is fixed or given by the caller; the progress dialog is kept apart in m_pDialog
 * so it can be updated and dismissed later.
 */
package com.galrotor.app.util;

import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrotor.app.R;
import com.galrotor.app.adapter.HBContactSimpleAdapter;
import com.galrotor.app.contacts.HBCurContactInfo;
import com.galrotor.app.contacts.HBPhone;
import com.galrotor.services.app.HBServiceApp;

import java.util.ArrayList;

/**
 * 作用：统一提示对话框
 */
public class HBDialogApp {
	
	/**
	 * Holds the most recent toast made by the fixed-text helpers and the notifyUser overload that
	 * takes a duration.
	 */
	private static Toast toast;
	
	/**
	 * Assigned only by setLeftBtn and setRightBtn when a non-empty label or non-zero resource id
	 * is given.
	 */
	private static Button left_btn, right_btn;
	
	/**
	 * Receives click messages; replaced by every method that takes a Handler, and cleared by the
	 * right button of findPwdDialog.
	 */
	private static Handler handler;
	
	/**
	 * Rows shown by choicePhoneDialog; itemClickListener indexes it by the clicked position, so it
	 * must match the adapter's data.
	 */
	private static ArrayList<HBCurContactInfo> list;
	
	/**
	 * Set by getDialog and getLeadDialog; later used for text appearance, finishing an
	 * ActivityGroup and building HBServiceApp.
	 */
	private static Context context;
	
	private static Dialog dialog;
	
	private static LayoutInflater inflater;
	
	private static Resources resources;
	
	/**
	 * The prompt layout inflated by the last getDialog or getLeadDialog call; every setter looks
	 * up its child views here, so setters must run after one of those.
	 */
	private static View view;
	
	/**
	 * Spinner dialog from responsionDialog; null when none is showing or after destoryDialog.
	 */
	private static ProgressDialog m_pDialog;
	
	/**
	 * Picking a number sends what 8 with that row's HBCurContactInfo as obj to the handler; any
	 * failure, such as a null handler, still dismisses the dialog.
	 */
	private static AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				Message msg = new Message();
				msg.what = 8;
				msg.obj = list.get(position);
				handler.sendMessage(msg);
				dialog.dismiss();
			} catch (Exception e) {
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * 说明： 是否退出程序的提示
	 * @param contxt 上下文
	 * @param handle 消息传递者
	 * @param title  标题
	 * @param msg    显示消息
	 * @param leftbtn 左按钮
	 * @param rightbtn 右按钮
	 */
	public static void exitDialog(Context contxt, Handler handle, int title, 
			int msg, int leftbtn, int rightbtn){
		// Left button dismisses, sends what 0 if a handler is set, then tries to finish the
		// context as an ActivityGroup; right button only dismisses.
		try {
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setMsg(msg);
			setLeftBtn(leftbtn);
			setRightBtn(rightbtn);
			left_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if(handler != null){
						try{
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					// The cast fails for any context that is not an ActivityGroup, and that
					// failure is ignored, so only the message is sent.
					try{
						((ActivityGroup)context).finish();
					}catch(Exception e){
						
					}
					dialog.dismiss();
				}
			});
			right_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
	      }catch(Exception e){
	    	  e.printStackTrace();
		}
	}
	
	/**
	 * 说明：协议对话框
	 * @param contxt 上下文
	 * @param handle 消息传递者
	 * @param title  标题
	 * @param msg    显示消息
	 * @param leftbtn 左按钮
	 * @param rightbtn 右按钮
	 * @param rightCmd 右按钮执行命令
	 */
	public static void leadUser (Context contxt, Handler handle, final String title,
			final String msg, final String leftbtn, final int leftCmd,final String rightbtn,final int rightCmd){
		// Uses the lead dialog, which cannot be cancelled, so only the buttons close it; each
		// sends the code the caller chose for it.
		try{
			handler = handle;
			getLeadDialog(contxt);
			setTitle(title);
			setExperienceMsg(msg);
			setLeftBtn(leftbtn);
			setRightBtn(rightbtn);
			left_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(handler != null){
						try{
							 
							Message message = new Message();
							message.what = leftCmd;
							handler.sendMessage(message);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					dialog.dismiss();
				}
			});
			right_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(handler != null){
						try{
							Message msg = new Message();
							msg.what = rightCmd;
							handler.sendMessage(msg);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					dialog.dismiss();
				}
			});
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/** 
	 * 说明：设置标题
	 * @param title
	 */
	private static void setTitle(String title){
		// An empty string keeps the layout's own title text.
		if(!"".equals(title)){
			TextView title_tv = (TextView)view.findViewById(R.id.title_id);
			title_tv.setText(title);
		}
	}
	
	/** 
	 * 说明：设置标题
	 * @param title
	 */
	private static void setTitle(int title){
		// Takes a string resource id; 0 means no title is set.
		if(title!=0){
			TextView title_tv = (TextView)view.findViewById(R.id.title_id);
			title_tv.setText(title);
		}
	}
	
	/**
	 * 说明：设置体验消息的内容
	 * @param msg
	 */
	private static void setExperienceMsg(String msg){
		// Left-aligns the text and applies the platform's medium text appearance with the static
		// context, so it must follow getLeadDialog.
		if(!"".equals(msg)){
			TextView msg_tv = (TextView)view.findViewById(R.id.prompt_msg);
			msg_tv.setGravity(Gravity.LEFT);
			msg_tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			msg_tv.setText(msg);
		}
	}
	
	/** 
	 * 说明：设置内容
	 * @param msg
	 */
	private static void setMsg(String msg){
		if(!"".equals(msg)){
			TextView msg_tv = (TextView)view.findViewById(R.id.prompt_msg);
			msg_tv.setText(msg);
		}
	}
	
	/** 
	 * 说明：设置内容
	 * @param msg
	 */
	private static void setMsg(int msg){
		if(msg!=0){
			TextView msg_tv = (TextView)view.findViewById(R.id.prompt_msg);
			msg_tv.setText(msg);
		}
	}
	
	/**
	 * 说明：设置左按钮
	 * @param leftbtn 左按钮
	 */
	private static void setLeftBtn(String leftbtn){
		// Stores the okbtn from the current view, labels it and makes it visible; an empty label
		// leaves left_btn unchanged.
		if(!"".equals(leftbtn)){
			left_btn = (Button)view.findViewById(R.id.okbtn);
			left_btn.setText(leftbtn);
			left_btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 说明：设置左按钮
	 * @param leftbtn 左按钮
	 */
	private static void setLeftBtn(int leftbtn){
		// Resource id variant; 0 means no label.
		if(leftbtn!=0){
			left_btn = (Button)view.findViewById(R.id.okbtn);
			left_btn.setText(leftbtn);
			left_btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 说明：设置右按钮
	 * @param rightbtn 右按钮
	 */
	private static void setRightBtn(String rightbtn){
		// Stores the cancelbtn from the current view, labels it and makes it visible.
		if(!"".equals(rightbtn)){
			right_btn = (Button)view.findViewById(R.id.cancelbtn);
			right_btn.setText(rightbtn);
			right_btn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 说明：设置右按钮
	 * @param rightbtn 右按钮
	 */
	private static void setRightBtn(int rightbtn){
		// Resource id variant; 0 means no label.
		if(rightbtn != 0){
			right_btn = (Button)view.findViewById(R.id.cancelbtn);
			right_btn.setText(rightbtn);
			right_btn.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
	 * 说明： 获取实例
	 */
	private static void getDialog(Context contxt){
		// Only NotFoundException is caught here, so other failures reach the caller's catch.
		try{
			context = contxt;
			resources = contxt.getResources();
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.prompt_dialog, null);
			//设置背景透明度
			Drawable d = resources.getDrawable(R.drawable.contact_detail_out_back);
			// Alpha 120 out of 255 keeps the outer backdrop partly see-through; the inner panel
			// below uses 200.
			d.setAlpha(120);
			view.findViewById(R.id.contact_detail_out_back).setBackgroundDrawable(d);
			Drawable d2 = resources.getDrawable(R.drawable.title_dialog_back);
			d2.setAlpha(200);
			view.findViewById(R.id.contact_detail_in_back).setBackgroundDrawable(d2);
			// The dialog is built after the view is styled and uses a translucent theme with no
			// title bar.
			dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(view);
	    }catch(NotFoundException e){
	    	e.printStackTrace();
	    } 
	}
	
	/** 
	 * 说明： 获取体验对话框实例
	 */
	private static void getLeadDialog(Context contxt){
		// Differs from getDialog by stretching the inner panel to fill its parent and by making
		// the dialog non-cancellable.
		try{
			context = contxt;
			resources = contxt.getResources();
			inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.prompt_dialog, null);
			/**
			 * 设置背景透明度
			 */
			Drawable d = resources.getDrawable(R.drawable.contact_detail_out_back);
			d.setAlpha(120);
			view.findViewById(R.id.contact_detail_out_back).setBackgroundDrawable(d);
			Drawable d2 = resources.getDrawable(R.drawable.title_dialog_back);
			d2.setAlpha(200);
			LinearLayout layout =  (LinearLayout)view.findViewById(R.id.contact_detail_in_back);
			layout.setBackgroundDrawable(d2);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			dialog = new Dialog(context,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(view);
			dialog.setCancelable(false);
	    }catch(NotFoundException e){
	    	e.printStackTrace();
	    } 
	}
	
	/** 
	 * 说明：显示通知对话框
	 * @param butName  按钮
	 * @param title    标题
	 * @param notifyMsg   通知内容
	 */
	public static void notifyDialog(Context contxt, String butName, String title, String notifyMsg){
		// One-button notice with no handler; the button is wired to dismiss only when it has a
		// label, and show runs either way.
		try{
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(butName);
			setMsg(notifyMsg);
	        if(!"".equals(butName)){
	        	left_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	        }
	        dialog.show();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * 说明：显示通知对话框
	 * @param butName 按钮名称
	 * @param title   标题
	 * @param notifyMsg 通知内容
	 */
	public static void notifyDialog(Context contxt, int butName, int title, int notifyMsg){
		// Same as the string version but with resource ids, where 0 means none.
		try{
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(butName);
			setMsg(notifyMsg);
	        if(butName!=0){
	        	left_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	        }
	        dialog.show();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/** 
	 * 说明：显示通知对话框
	 * @param butName 按钮名称
	 * @param title   标题
	 * @param notifyMsg 通知内容
	 */
	public static void notifyDialog(Context contxt, int butName, int title, String notifyMsg){
		// Resource ids for the button and title, literal text for the message.
		try{
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(butName);
			setMsg(notifyMsg);
	        if(butName!=0){
	        	left_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	        }
	        dialog.show();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * 说明：简单对话框，左按钮发送消息3，右按钮发送消息4
	 * @param contxt 上下文
	 * @param handle 消息传递者
	 * @param title 标题
	 * @param diaMsg 内容
	 * @param posBtId 左按钮
	 * @param negBtId 右按钮
	 */
	public static void simpleDialog(Context contxt, Handler handle, int title, String diaMsg, 
			int posBtId, int negBtId){
		// Left button sends what 3 and right button what 4, each after dismissing; a button is
		// wired only when its id is non-zero.
		try{
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(posBtId);
			setRightBtn(negBtId);
			setMsg(diaMsg);
			if(posBtId !=0){
				left_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(handler != null){
							try{
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				});
				 
			}
			if(negBtId != 0){
				right_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(handler != null){
							try{
								Message message = new Message();
								message.what = 4;
								handler.sendMessage(message);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					}
				});
				
			}
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 说明：找回密码对话框
	 * @param contxt 上下文
	 * @param handle 消息传递者
	 * @param title 标题
	 * @param diaMsg 内容
	 * @param posBtId 左按钮
	 * @param negBtId 右按钮
	 */
	public static void findPwdDialog(Context contxt, Handler handle, String title, String diaMsg, 
			int posBtId, int negBtId,final int cmd,final int erro_cmd){
		// Left button dismisses and hands the stored handler and context to a new HBServiceApp,
		// passing cmd and erro_cmd along with the "0010" request; right button dismisses and
		// clears the handler.
		try{
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setLeftBtn(posBtId);
			setRightBtn(negBtId);
			setMsg(diaMsg);
			if(posBtId !=0){
				left_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						HBServiceApp service = new HBServiceApp(handler, context,true,false);
						service.acc_mennage("0010","", "", cmd,erro_cmd);
					}
				});
				 
			}
			if(negBtId != 0){
				right_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						handler = null;
					}
				});
				
			}
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 说明：系统弹出进度条对话框
	 * @param context  上下文
	 * @param diaMsg  显示信息
	 */
	public static void responsionDialog(Context context, int title, String diaMsg) {
		// Makes a new spinner dialog each call; it cannot be cancelled, so destoryDialog must
		// close it. If building it fails, destoryDialog clears whatever m_pDialog holds.
		try {
			m_pDialog = new ProgressDialog(context);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_pDialog.setTitle(title);
			m_pDialog.setMessage(diaMsg);
			m_pDialog.setIndeterminate(false);
			m_pDialog.setCancelable(false);
			m_pDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			destoryDialog();
		}
	}
	
	/**
	 * 说明：改变进度条对话框的内容
	 * @param msg  显示信息
	 */
	public static void setProgressMsg(String msg) {
		// Does nothing when no progress dialog is held.
		try{
			if (m_pDialog != null) {
				m_pDialog.setMessage(msg);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 说明：销毁对话框
	 */
	public static void destoryDialog() {
		// Nulling the field makes repeat calls harmless and stops setProgressMsg from updating a
		// closed dialog.
		if (m_pDialog != null) {
			m_pDialog.dismiss();
			m_pDialog = null;
		}
	}
	
	/** 
	 * 说明：    消息提示(由于输入内容不完整)
	 * @param context 上下文
	 */
	public static void notifyEmptyPart(Context context){
		// Fixed-text short toast centred on screen.
		toast = Toast.makeText(context,"您输入的内容不完整，请重新输入！", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 说明：    消息提示(由于输入内容有误)
	 * @param context 上下文
	 */
	public static void notifyInputErro(Context context){
		// Fixed-text short toast centred on screen.
		toast = Toast.makeText(context,"您的输入有误，请重新输入！", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/** 
	 * 说明：    消息提示(由于输入内容为空)
	 * @param context 上下文
	 */
	public static void notifyEmpty(Context context){
		// Fixed-text short toast centred on screen.
		toast = Toast.makeText(context,"您输入的内容为空，请重新输入！", Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 说明：    消息提示
	 * @param context 上下文
	 * @param msg     显示消息
	 */
	public static void notifyUser(Context context,String msg,int duration){
		// Centred toast with the caller's text and duration.
		toast = Toast.makeText(context, msg, duration);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 说明：    消息提示
	 * @param context  上下文
	 * @param msg      显示消息
	 */
	public static void notifyUser(Context context,String msg){
		// Custom long toast from prompt_layout at the bottom; the local view shadows the static
		// one, so an open prompt dialog's layout is untouched.
		Toast t = new Toast(context);
		View view = LayoutInflater.from(context).inflate(R.layout.prompt_layout, null);
		TextView text = (TextView) view.findViewById(R.id.prompt_id);
		text.setText(msg);
		t.setView(view);
		t.setDuration(Toast.LENGTH_LONG);
		t.setGravity(Gravity.BOTTOM, 0, 0);
		t.show();
	}
	
	/** 
	 * 
	 * 说明：通话管理对话框
	 * @param contxt 上下文
	 * @param handle 消息传递者
	 * @param title  标题
	 * @param diaMsg 对话内容
	 * @param leftBut 按钮
	 */
	public static void notifyCallManage(Context contxt, Handler handle, int title, int diaMsg, 
			int leftBut, int rightBut,final int set_account){
		// With set_account 1 the left button sends what 10 and the right sends what 9; with 2 the
		// left sends what 11 and the right only dismisses; any other value makes both buttons just
		// dismiss. The handler is not null-checked, but each send is inside a try.
		try{
			handler = handle;
			getDialog(contxt);
			setTitle(title);
			setMsg(diaMsg);
			setLeftBtn(leftBut);
			setRightBtn(rightBut);
			if(leftBut != 0){
				left_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						if(set_account == 1){
							try {
								Message message = new Message();
								message.what = 10;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(set_account == 2){
							try {
								Message message = new Message();
								message.what = 11;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			}
			if(rightBut !=0){
				right_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(set_account == 1){
							try {
								Message message = new Message();
								message.what = 9;
								handler.sendMessage(message);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dialog.dismiss();
					}
				});
			}
			dialog.show();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 说明：选择电话号码对话框
	 * @param context 上下文
	 * @param hand 消息传递者
	 * @param _id   编号
	 * @param name  名称
	 * @param phones 电话号码集合
	 */
	public static void choicePhoneDialog(Context context, Handler hand, String _id, String name, ArrayList<HBPhone> phones){
		// Replaces the shared list and dialog before showing, so itemClickListener reads this list
		// and dismisses this dialog; rows use the sim_list layout.
		try {
			handler = hand;
			list = initData(_id, name, phones);
			HBContactSimpleAdapter adapter = new HBContactSimpleAdapter(context, list, R.layout.sim_list);
			HBShowDialog show_dialog = new HBShowDialog(context, adapter, itemClickListener,false,null,null);
			dialog = show_dialog.getDialog();
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 说明：初始化数据
	 * @param _id   编号
	 * @param name  名称
	 * @param phones 电话号码集合
	 */
	private static ArrayList<HBCurContactInfo> initData(String _id, String name, ArrayList<HBPhone> phones) {
		// Builds one row per phone, each carrying the same id and name; for example, two phones
		// give two rows that differ only in number. If phones is null the exception is caught and
		// an empty list is returned.
		ArrayList<HBCurContactInfo> contact = new ArrayList<HBCurContactInfo>();
		try {
			for(int i = 0; i<phones.size(); i++){
				HBCurContactInfo curContact = new HBCurContactInfo();
				curContact.setName(name);
				curContact.setId(_id);
				curContact.setPhone(phones.get(i).getNumber());
				contact.add(curContact);
			}
		} catch (Exception e) {
		   return contact;
		}
		return contact;
	}
}
