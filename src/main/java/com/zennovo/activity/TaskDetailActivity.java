/*
 * Shows one advertised task, loaded by the task id from the launching intent, and lets a logged-in
 * user other than its publisher take it on. On every resume, request() fetches the detail, and
 * setData() fills the screen and, when the task waits for a taker, shows the receive bar. Taking
 * the task runs through shared state: GetXinYun loads the user's bound buyer accounts, a selection
 * dialog stores the picked name in buyhao, and ReceiveTask sends it together with the pid saved by
 * setData(). One alertDialog field holds whichever of these dialogs is current, and the reply
 * handlers close it. The contact actions (call, SMS note and chat link) use the mobile and qq
 * values that setData() extracts.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zhuangoulelmei.ui.popup.SelectPicPopupWindow;
import com.zennovo.adapter.SelectXinYunAdapter;
import com.zennovo.adapter.SendNote;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.AddXinYunModel;
import com.zennovo.api.params.GetXinYunModel;
import com.zennovo.api.params.ReceiveTaskModel;
import com.zennovo.api.params.SendNoteModel;
import com.zennovo.api.params.TaskDetailModel;
import com.zennovo.model.XinYun;
import com.zennovo.model.vo.SendNoteVo;
import com.zennovo.model.vo.TaskDetailVo;
import com.zennovo.model.vo.XinYunVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.IpAddress;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PriceMaths;
import com.zennovo.util.TaskConst;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TaskDetailActivity extends Activity implements OnClickListener,Handler.Callback {
	private RelativeLayout layout_back;
	private Button  btn_back;
	private LinearLayout layout_parent,layout_content,layout_btn_handle;
	private RelativeLayout layout_handle;
	private TextView tv_shop_name,tv_order_num,tv_order_time,iv_order_state,
	tv_user_name,tv_address, tv_price,tv_cancel_order,tv_send_time,
	tv_task_praise,tv_task_point,tv_price_type,tv_prise_count;

	private LinearLayout layout_cancel_order;
	private View no_data_view;
	private LinearLayout layout_refresh;
	private TextView tv_msg,tv_handle;

	/**
	 * Both service handles are fetched once per instance; every network call on this screen goes
	 * through mOrder and replies to one of the OnReceivedHandler fields below.
	 */
	private ITask mOrder = EngineITF.get(ITask.class);
	private IUser mUser =  EngineITF.get(IUser.class);
	private int taskId = 0;
	private String orderNo;
	private int shopId = 0; 
	private int orderStatus = 0;
	private int tag;
	private LinearLayout layout_call;       //电话
	private LinearLayout layout_other;
	private LinearLayout layout_service;
	public SelectXinYunAdapter adapter;
	private ListView lv_service,lv_sub_order;
	private LinearLayout layout_shop_remark,layout_user_remark,layout_user_cancel_remark,layout_shop_cancel_remark;
	private TextView tv_user_remark,tv_user_cancel_remark,tv_shop_remark,tv_shop_cancel_remark,
	tv_appoitment_time,tv_appoitment_table,tv_remank_time,tv_table_change,tv_queue_num;
	private String  orderCode="";
	/**
	 * Only dismissed by the reply handlers; it is never assigned here, so those null checks
	 * normally skip it.
	 */
	private AlertDialog dailog = null;
	/**
	 * Shared by every pop-up dialog on this screen. The upgrade, add-account and success dialogs
	 * dismiss whatever it holds before replacing it, and the reply handlers close it through this
	 * field.
	 */
	private Dialog alertDialog = null;
	private LinearLayout layout_order_bate;
	private TextView  tv_lowest_price,tv_pay_price,tv_voucher,tv_order_type_name,tv_break_time,tv_order_type,tv_people_num,tv_qqbtn;
	/**
	 * Filled only when the detail carries a non-zero dst; the call popup and the SMS note both use
	 * it.
	 */
	private String mobile="";
	private TextView tv_qq;
	private ImageView iv_qq;
	private LinearLayout layout_shop,layout_dish,layout_note;
	private String payPassword="";
	private TaskDetailVo payOrder = null;
	private ImageView iv_shop_logo;
	/**
	 * Bundle key under which createIntent() nests the extras that getIntentData() reads back.
	 */
	private static String BundleName = "ORDERDETAIL";
	private static String TASKID = "TASKID";
	private static String ORDERNO = "ORDERNO";
	private static String TAG = "TAG";
	/**
	 * Request code for LoginActivity; onActivityResult compares it to close the screen when the
	 * user comes back still logged out.
	 */
	private static int RequestCode = 101;

	private AlertDialog inputPayPasswordDialog = null;
	private static int TAG_HANDLE_PAY = 0;
	private static int TAG_HANDLE_ORDER_FINISH = 2;//订单完成
	private static int TAG_HANDLE_COME_SHOP = 3;
	private static int TAG_HANDLE_ADD_DISH = 4;//去点菜
	/**
	 * TAG_CANCEL_ORDER and TAG_RECEIVEL_TASK are both 1, so the listener that receiveTask() builds
	 * with TAG_CANCEL_ORDER passes ReceiveClickListener's receive check.
	 */
	private static int TAG_CANCEL_PAY = 0;
	private static int TAG_CANCEL_ORDER = 1;

	private static int TAG_TASK_PAY = 0;
	private static int TAG_RECEIVEL_TASK = 1;
	private boolean bPay = false;
	private String  pid,code="",prourl,sellerName;
	/**
	 * Name of the buyer account picked in the selection dialog; cleared when the dialog opens, on
	 * cancel and after each receive reply, so each attempt needs a fresh pick.
	 */
	public String buyhao;
	private String shopGuid;
	private SelectPicPopupWindow menuWindow;
	private Boolean isfirst = false;
	/**
	 * Same list the selection adapter shows; the item listener indexes it by row position, so it
	 * must be set before that dialog opens.
	 */
	private List<XinYun> list;
	private int positions=-1;
	public ListView lv;
	private String username;
	private static final int MSG_ACTION_CCALLBACK = 0x2;
	private String qq;
	private AlertDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentData() runs before initView(), so taskId is set before onResume's request()
		// builds the detail model.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail);
		getIntentData(); 
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	private void initView(){
		// A logged-out user is sent to login by request() in onResume, once.
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_parent = (LinearLayout)findViewById(R.id.layout_parent);
		layout_content = (LinearLayout)findViewById(R.id.layout_content);
		layout_handle = (RelativeLayout)findViewById(R.id.layout_handle);
		tv_handle = (TextView)findViewById(R.id.tv_handle);
		tv_shop_name = (TextView)findViewById(R.id.tv_shop_name);
		tv_order_num = (TextView)findViewById(R.id.tv_order_num);
		tv_order_time = (TextView)findViewById(R.id.tv_order_time);
		iv_order_state = (TextView)findViewById(R.id.iv_order_state);
		tv_user_name = (TextView)findViewById(R.id.tv_user_name);
		tv_address = (TextView)findViewById(R.id.tv_address);
		tv_send_time = (TextView)findViewById(R.id.tv_send_time);
		tv_price    = (TextView)findViewById(R.id.tv_price);
		tv_task_praise       =    (TextView)findViewById(R.id.tv_task_praise);
		tv_task_point       =    (TextView)findViewById(R.id.tv_task_point);
		tv_cancel_order     = (TextView)findViewById(R.id.tv_cancel_order);
		tv_prise_count     =(TextView)findViewById(R.id.tv_prise_count);
		no_data_view = LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.view_no_data, null);
		layout_refresh = (LinearLayout)no_data_view.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		layout_cancel_order = (LinearLayout)findViewById(R.id.layout_cancel_order);
		layout_btn_rate = (LinearLayout)findViewById(R.id.layout_btn_rate);
		layout_cancel_order.setOnClickListener(this);
		layout_call = (LinearLayout)findViewById(R.id.layout_call);
		layout_note = (LinearLayout)findViewById(R.id.layout_note);
		layout_call.setOnClickListener(this);
		layout_note.setOnClickListener(this);
		tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.msg_no_orderdetail_data));

		layout_btn_handle = (LinearLayout)findViewById(R.id.layout_btn_handle);


		layout_share = (LinearLayout)findViewById(R.id.layout_share);
		layout_share.setOnClickListener(this);
		tv_price_type = (TextView)findViewById(R.id.tv_price_type);
		iv_qq =(ImageView)findViewById(R.id.iv_qq);
		iv_qq.setOnClickListener(this);

		iv_seller_vip = (ImageView)findViewById(R.id.iv_seller_vip);
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		username = LoginUtil.getUserGuid(this);
	}
	/**
	 * With bHandleOrder false the content is cleared and a loading dialog covers the wait; the
	 * reply handler dismisses it. A logged-out user gets the login screen instead, and onResume
	 * repeats this call after login returns.
	 */
	private void request(boolean bHandleOrder){
		if(!LoginUtil.isLogin(TaskDetailActivity.this)){
			startActivityForResult(new Intent(TaskDetailActivity.this,LoginActivity.class),RequestCode);
		}else{
			if(!bHandleOrder){
				layout_parent.removeAllViews();
				loadingDialog = AndroidUtil.showRequestDataView(this);
				loadingDialog.show();
			}
			// The offline view is shown only when both checks report no connection. No reply
			// will come to dismiss the loading dialog, so it is dismissed here.
			if(!AndroidUtil.isNetworkConnected(TaskDetailActivity.this)
					&& !AndroidUtil.isWifiConnected(TaskDetailActivity.this)){
				tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}else{
				// The reply arrives in handler, which swaps in the content or the no-data view.
				mOrder.GetOrderDetail(getOrderDetailModel(), handler);
			}
		}
	}  
	private void requestBuyhao(boolean bHandleOrder){
		if(!bHandleOrder){
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(this);
		}
		if(!AndroidUtil.isNetworkConnected(TaskDetailActivity.this)
				&& !AndroidUtil.isWifiConnected(TaskDetailActivity.this)){
			tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
			layout_parent.removeAllViews();
			layout_parent.addView(no_data_view);
		}else{
			mOrder.GetXinYun(getXinYunModel(), handlerOfGetXinYun);
		}
	}
	private TaskDetailModel getOrderDetailModel(){
		return new TaskDetailModel(taskId);
	}

	private GetXinYunModel getXinYunModel(){ 
		return new GetXinYunModel(LoginUtil.getUserGuid(TaskDetailActivity.this), 1, 0, null);
	}
	/**
	 * The IP address is read on each call; pid comes from the last setData(), so this is only
	 * valid after a detail has loaded.
	 */
	private ReceiveTaskModel receiveTaskModel(String buyhao){
		String ip =	IpAddress.getIpAddress(TaskDetailActivity.this);
		return new ReceiveTaskModel(LoginUtil.getUserGuid(this),pid,buyhao,ip);
	}
	/**
	 * Called only for a detail with a non-null pid; it also saves sellerName, pid and prourl for
	 * the receive, note and contact actions.
	 */
	private void setData(TaskDetailVo data) {
		tv_order_num.setText("广告编号："+data.pid);
		tv_order_time.setText("发布时间："+AndroidUtil.longTimeToString(data.now));
		//时间转形式
		orderStatus = Integer.parseInt(data.start);
		iv_order_state.setText(MessageUtil.getTaskStatus(orderStatus));
		tv_task_point.setText(MessageUtil.getFabudian(data.jieducm_fb,data.addfabu));
		tv_task_praise.setText(data.bei);
		tv_shop_name.setText(data.username);
		sellerName = data.username;
		tv_user_name.setText("发布人："+data.username);
		// The server may send the text "null" for absent values, so both the null reference and
		// that literal hide the row.
		if(data.address!=null&&!"null".equals(data.address)&&data.address.length()>0){
			tv_address.setText("地址："+data.address);
			tv_address.setVisibility(View.VISIBLE);
		}
		if(data.qq!=null&&!"null".equals(data.qq)&&data.qq.length()>0){
			iv_qq.setVisibility(View.VISIBLE);
			qq = data.qq;
		}
		prourl = data.proUrl; 
		pid = data.pid;
		// The receive bar appears only for a waiting task whose publisher name differs from the
		// current user's guid, so publishers cannot take their own task.
		if(orderStatus==TaskConst.waitReceive&&!data.username.equals(LoginUtil.getUserGuid(TaskDetailActivity.this))){
			receiveTask(data);
		}
		// A missing price shows as 0.00; otherwise it rounds half up to two places, e.g. 12.345
		// becomes 12.35 and the text reads "12.35元".
		BigDecimal decimal = data.price==null ? PriceMaths.build("0.00")
				: data.price.setScale(2, BigDecimal.ROUND_HALF_UP);
		tv_price.setText(decimal+"元");
		if(!TextUtils.isEmpty(code) && code.length()>8){
			code = code.substring(0, 4)+" "+code.substring(4, 8)+" "+code.substring(8, code.length());
			iv_verify_code.setText(code);
		}
		// dst is truncated to a whole number for use as a phone string, e.g. 12345.9 becomes
		// "12345"; a zero or null dst leaves the call and note buttons hidden.
		if(data.dst!=null&&data.dst.compareTo(new BigDecimal(0))!=0){
			mobile = data.dst.setScale(0,BigDecimal.ROUND_DOWN).toString();
			layout_call.setVisibility(View.VISIBLE);
			layout_note.setVisibility(View.VISIBLE);
		}
	} 

	/**
	 * Replaces the default button row with the single receive action; the click listener carries
	 * the loaded detail and starts the account lookup.
	 */
	private void receiveTask(TaskDetailVo data){
		layout_handle.setVisibility(View.VISIBLE); 
		layout_btn_handle.setVisibility(View.GONE);
		tv_cancel_order.setText("接手广告");
		layout_cancel_order.setOnClickListener(new ReceiveClickListener(TAG_CANCEL_ORDER, data));
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
			break;
		case R.id.layout_call: 
			// The popup is anchored at the bottom of the receive bar; its item clicks go to
			// itemsOnClick.
			menuWindow.showAtLocation((View) findViewById(R.id.layout_handle), 
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 					
			break;
		case R.id.layout_note:
			// The note goes from the current user to the publisher's username, addressed to the
			// mobile from setData(); the reply lands in handlerSendNote.
			SendNoteModel model = new SendNoteModel();
			model.username = username;
			model.mobile = mobile;
			model.tousername = sellerName;
			SendNote sendNote = new SendNote();
			sendNote.showSendNoteDailog(this, model,handlerSendNote);
			break;
		case R.id.iv_qq:
			// The chat link is built from the qq value saved by setData(), and the icon is only
			// visible once that value is present.
			String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			break;
		// The no-data view's refresh loads the detail again.
		case R.id.layout_refresh:
			request(false);
			break;
		// Any other view using this listener, such as layout_share, closes the screen.
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
			break;
		}
	}


	/**
	 * Finishes with the slide-out animation itself and then still passes the key to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of login leaves a logged-out user nothing to see here, so the screen closes.
		if(requestCode == RequestCode && !LoginUtil.isLogin(this)){
			finish();
		}
	}
	/**
	 * Opens when the user has at least one bound account. Rows are picked through listener, OK
	 * sends the receive request with the picked name, and Add switches to the bind dialog, which
	 * closes this one.
	 */
	private Dialog showSelectBuyHaoDailog(XinYunVo vo){
		buyhao = null;
		alertDialog = new Dialog(TaskDetailActivity.this,R.style.dialogBackground);
		alertDialog.setTitle("请选择你购买此商品的淘宝号");
		LinearLayout view = (LinearLayout)LayoutInflater.from(TaskDetailActivity.this).inflate(R.layout.view_select_buyhao, null);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		Button btn_add = (Button)view.findViewById(R.id.btn_add);	

		lv = (ListView)view.findViewById(R.id.lv_buyhao);
		// The adapter receives the whole reply, while the item listener reads the list field; both
		// come from the same reply in handlerOfGetXinYun.
		adapter = new SelectXinYunAdapter(this, vo, lv);
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		lv.setLayoutParams(params);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(listener);


		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				buyhao = null;

			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a pick the user only gets a toast and the dialog stays open.
				if(TextUtils.isEmpty(buyhao)){
					AndroidUtil.myToast(TaskDetailActivity.this,"请选择买入账号");
				}else{
					ReceiveTask(buyhao);
				}
			}
		});
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddBuyHaoDailog();
			}
		});
		alertDialog.show();
		// The custom layout is set on the window after show(), replacing the default content of
		// the themed dialog.
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
	/**
	 * Shown when the account lookup succeeds with an empty or missing list; OK leads to the bind
	 * dialog.
	 */
	private Dialog showNoBuyHaoDailog(XinYunVo vo){
		alertDialog = new Dialog(TaskDetailActivity.this,R.style.dialogBackground);
		alertDialog.setTitle("请创建你的淘宝用户名");
		LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.view_nobuyhao, null);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddBuyHaoDailog();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;

	}
	/**
	 * Shown for receive error 1231 with that code's message; both buttons leave the screen, one of
	 * them through MemberUpgradeActivity.
	 */
	private Dialog showUpGradeVipDailog(String msg){
		if(alertDialog!=null){
			alertDialog.dismiss();;
		}
		alertDialog = new Dialog(TaskDetailActivity.this,R.style.dialogBackground);
		alertDialog.setTitle("升级会员");
		LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.view_goto_upgrade, null);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		TextView tvmsg = (TextView)view.findViewById(R.id.tv_msg);
		tvmsg.setText(msg);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent upgradeIntent = new Intent(TaskDetailActivity.this,MemberUpgradeActivity.class);
				startActivity(upgradeIntent);
				finish();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;


	}
	/**
	 * The user guid is read again here, so the bind request uses the current login even if it
	 * changed since initView().
	 */
	private Dialog showAddBuyHaoDailog(){
		if(alertDialog!=null){
			alertDialog.dismiss();;
		}
		alertDialog = new Dialog(TaskDetailActivity.this,R.style.dialogBackground);
		alertDialog.setTitle("绑定淘宝买入账号");
		LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.view_addbuyhao, null);
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		final EditText edit = (EditText)view.findViewById(R.id.et_name);
		username = LoginUtil.getUserGuid(this);
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();

			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String shopname = edit.getText().toString();
				if(TextUtils.isEmpty(shopname)){
					AndroidUtil.myToast(TaskDetailActivity.this,"请输入买入账号");
				}else{
					// The entered name is sent as a new account; on success handlerOfAddXinYun
					// reloads the list, so the selection dialog opens again with the new entry.
					AddXinYunModel model = new AddXinYunModel(username,shopname,null,0,1,0);
					mOrder.AddXinYun(model, handlerOfAddXinYun);
				}
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * OK returns to MainActivity with the "RECEIVE" argument and closes this screen.
	 */
	private Dialog showReceiveSuccessDailog(){
		if(alertDialog!=null){
			alertDialog.dismiss();;
		}
		alertDialog = new Dialog(TaskDetailActivity.this,R.style.dialogBackground);
		alertDialog.setTitle("接手成功");
		LinearLayout view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.view_receivesuccess, null);
		Button btn_ok = (Button)view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(MainActivity.createIntent(TaskDetailActivity.this,"RECEIVE"),111);
				finish();
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}


	/**
	 * Detail reply: a body with a pid fills the screen; a null body or missing pid shows the
	 * no-data view. Either way both loading dialogs are closed.
	 */
	OnReceivedHandler<TaskDetailVo> handler = new OnReceivedHandler<TaskDetailVo>(){
		@Override
		public void onReceived(TaskDetailVo data, int error) {
			if(data != null && data.pid!=null){
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				setData(data);
			}else{
				tv_msg.setText(R.string.msg_no_order_data);
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			}
			if(dailog != null){
				dailog.dismiss();
			}
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
		}
	};
	/**
	 * Account-list reply. Code 200 with entries opens the selection dialog and without entries the
	 * bind prompt; any other code shows its error toast, and 1217 also opens login.
	 */
	OnReceivedHandler<XinYunVo> handlerOfGetXinYun = new OnReceivedHandler<XinYunVo>(){
		@Override
		public void onReceived(XinYunVo data, int error) {
			if(error == 200){
				if(data != null && data.list!=null&&data.list.size()>0){
					list= data.list;
					layout_parent.removeAllViews();
					layout_parent.addView(layout_content);
					showSelectBuyHaoDailog(data);


				}else{
					showNoBuyHaoDailog(data);
				}
			}else{//服务端返回错误提示用户错误
				MessageUtil.showErrorToast(TaskDetailActivity.this, error);
				if(error==1217){
					startActivityForResult(new Intent(TaskDetailActivity.this,LoginActivity.class),RequestCode);
				}
			}
			if(dailog != null){
				dailog.dismiss();
			}
		}
	};
	/**
	 * Receive reply. Success hides the receive bar, shows the received status and opens the
	 * success dialog.
	 */
	OnReceivedHandler<Boolean> handlerOfReceiveTask = new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(Boolean isReceive, int error) {
			if(error == 200&& isReceive != null&&isReceive){
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				layout_handle.setVisibility(View.GONE);
				iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.hadReceive));
				showReceiveSuccessDailog();
			}else{//服务端返回错误提示用户错误
				// This return skips the toast, the dialog dismissal and the buyhao reset, so the
				// upgrade dialog it shows stays up.
				if(error==1231){
					showUpGradeVipDailog(MessageUtil.getErrorMsg(error));
					return;
				}
				MessageUtil.showErrorToast(TaskDetailActivity.this, error);
				if(alertDialog != null){
					alertDialog.dismiss();
				}
			}
			// Cleared after success or a plain error, so a retry needs a new pick.
			buyhao = null;
		}
	};

	/**
	 * Bind reply: success closes the bind dialog and fetches the list again; failure leaves that
	 * dialog open under an error toast.
	 */
	OnReceivedHandler<Boolean> handlerOfAddXinYun = new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(Boolean isAdd, int error) {
			if(error == 200&& isAdd != null&&isAdd){
				if(alertDialog != null){
					alertDialog.dismiss();
				}
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				AndroidUtil.myToast(TaskDetailActivity.this, "绑定成功！");
				mOrder.GetXinYun(getXinYunModel(), handlerOfGetXinYun);
			}else{//服务端返回错误提示用户错误
				MessageUtil.showErrorToast(TaskDetailActivity.this, error);
			}
		}
	};


	@Override
	public boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK:
			switch (msg.arg1) {
			case 1:
				if(isfirst){
					AndroidUtil.myToast(TaskDetailActivity.this,"已成功获取10元红包");
				}
				break;
			case 2:
				Toast.makeText(TaskDetailActivity.this, "错误", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(TaskDetailActivity.this, "取消", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		}
		return false;
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	/**
	 * Each resume reloads the detail, so the screen is refreshed after login, after upgrade and
	 * after any other screen returns; analytics page tracking pairs with onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		request(false);
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();


	}

	/**
	 * Puts only the task id; tag then reads 0 in getIntentData(), so the message-marking branch is
	 * not taken for intents built here.
	 */
	public static Intent createIntent(Context activity, int taskId){
		Intent intent = new Intent(activity, TaskDetailActivity.class); 
		Bundle bundle = new Bundle();
		bundle.putInt(TASKID, taskId);
		intent.putExtra(BundleName, bundle);
		return intent;
	}
	/**
	 * Bound to one loaded detail; a click with the receive tag starts the account lookup.
	 */
	class ReceiveClickListener implements OnClickListener{
		private int tag;
		private TaskDetailVo order;
		public ReceiveClickListener(int tag,TaskDetailVo order){
			this.tag = tag;
			this.order = order;
		}
		@Override
		public void onClick(View v) {
			if(tag != TAG_TASK_PAY && tag == TAG_RECEIVEL_TASK){
				mOrder.GetXinYun(getXinYunModel(), handlerOfGetXinYun);
			}
		}
	}
	/**
	 * Sends the picked account with the pid and IP captured in receiveTaskModel(); the reply goes
	 * to handlerOfReceiveTask.
	 */
	private void ReceiveTask(String buyhao){
		mOrder.ReceiveTask(receiveTaskModel(buyhao), handlerOfReceiveTask);
	}

	/**
	 * A missing bundle leaves taskId 0. Tag 2 is turned into 1 after the parcelable "message"
	 * extra is marked read and saved, so that extra must be present whenever tag is 2.
	 */
	private void getIntentData(){
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if(bundle != null){
			taskId = bundle.getInt(TASKID);
			orderNo = bundle.getString(ORDERNO);
			tag = bundle.getInt(TAG);
			if(tag == 2){
				tag = 1;
				Message message = bundle.getParcelable("message");
				message.iRead = 1;
				MessageMgr.getInstance().updateMessage(message);
			}
		}
	}
	// 为弹出窗口实现监听类
	OnClickListener itemsOnClick = new OnClickListener() {
		// The popup closes before any action; call_phone dials the stored mobile with ACTION_CALL,
		// which needs the call-phone permission, and any other item closes the screen.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.layout_back:
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
				break;
			case R.id.call_phone:
				Intent intentPhone=new Intent(Intent.ACTION_CALL, 
			                Uri.parse("tel:"+mobile)); 
				startActivity(intentPhone);
				break;
			default:
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out );
				break;
			}
		}
	};
	private LinearLayout layout_share;
	private ImageView iv_seller_vip;
	private LinearLayout layout_btn_rate;
	private TextView iv_verify_code;

	/**
	 * Single choice: every row's isClick is cleared, then the tapped row is toggled, which always
	 * leaves it selected. parent.getCount() must not exceed list.size(), or get(i) throws.
	 */
	private OnItemClickListener listener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			positions = position;
			for(int i=0;i<parent.getCount();i++){
				list.get(i).isClick=false;
			}
			list.get(position).isClick=!list.get(position).isClick;
			// The account name picked here is what the OK button sends.
			buyhao = list.get(position).shopname;
			adapter.notifyDataSetChanged();



		}
	};
	private String mPageName="TaskDetailActivity";

	private int[] listPackages() {
		ArrayList<String> apps=getInstalledApps(false);
		ArrayList<String> pname=new ArrayList<String>();
		int[] installed=new int[3];
		pname.add("com.tencent.mm");
		pname.add("com.tencent.mobileqq");
		pname.add("com.sina.weibo");
		for(String app:apps){
			for(String pkg:pname){
				if(app.equals(pkg)){
					if(app.equals("com.tencent.mm")){
						installed[0]=1;
					}else if(app.equals("com.tencent.mobileqq")){
						installed[1]=1;
					}else {
						installed[2]=1;
					}
				}
			}
		}
		return installed;

	}
	private ArrayList<String> getInstalledApps(boolean getSysPackages) {
		ArrayList<String> res = new ArrayList<String>();
		List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
		for (int i=0;i<packs.size();i++) {
			PackageInfo p = packs.get(i);

			if ((!getSysPackages) && (p.versionName == null)) {
				continue ;
			}
			res.add(p.packageName);
		}
		return res;
	}
	/**
	 * Note reply: success toasts and stores the cunkuan value returned with it; failure toasts the
	 * body's msg, and error 1217 also opens login.
	 */
	OnReceivedHandler<SendNoteVo> handlerSendNote = new OnReceivedHandler<SendNoteVo>(){
		@Override
		public void onReceived(SendNoteVo data, int error) {
			if(error == 200){
				AndroidUtil.myToast(TaskDetailActivity.this,"发送成功！");
				LoginUtil.updateUserCunkuan(TaskDetailActivity.this, data.cunkuan);
			}else{
				// A failed request (no body) shows the code's message instead.
				Toast.makeText(TaskDetailActivity.this, data != null ? data.msg : MessageUtil.getErrorMsg(error), 1000).show();
				if(error ==1217){
					startActivityForResult(new Intent(TaskDetailActivity.this,LoginActivity.class),RequestCode);
				}
			}
			// The note dialog is expected to be current in alertDialog, so it closes here whatever
			// the outcome.
			if(alertDialog!=null){
				alertDialog.dismiss();
			}
		}
	};
}
