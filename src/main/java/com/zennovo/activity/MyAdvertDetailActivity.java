/*
 * Shows one of the signed-in user's published adverts, fetched by id, and offers the follow-up
 * actions that its status allows. createIntent packs the advert id into the launching intent, and
 * onCreate reads it back and binds the views. Every onResume calls request(false), whose reply
 * lands in handler; handler swaps either the content or the no-data view into layout_parent and
 * calls setData. setData fills the fields, keeps pid, mobile, qq and the receiver name for later,
 * and reveals action buttons by numeric status; each button opens a yes/no dialog that sends an
 * ITask call built by getPayJieShouModel. Each action has its own handler, which on success
 * updates the status text or hides its button locally without reloading.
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
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zhuangoulelmei.ui.popup.SelectPicPopupWindow;
import com.zennovo.adapter.SelectXinYunAdapter;
import com.zennovo.adapter.SendNote;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.AdvertIdModel;
import com.zennovo.api.params.GetPayJieShouModel;
import com.zennovo.api.params.GetXinYunModel;
import com.zennovo.api.params.SendNoteModel;
import com.zennovo.model.DeleteZhongXingResponse;
import com.zennovo.model.MyAdvert;
import com.zennovo.model.XinYun;
import com.zennovo.model.vo.SendNoteVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PriceMaths;
import com.zennovo.util.TaskConst;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class MyAdvertDetailActivity extends Activity implements View.OnClickListener, Handler.Callback{

	/**
	 * Name of the Bundle extra that createIntent writes and getIntentData reads; TASKID is the key
	 * of the advert id inside that Bundle.
	 */
	private static String BundleName="ORDERDETAIL";
	private static String TASKID="TASKID";
	
	private static String ORDERNO="ORDERNO";
	private static String TAG="TAG";
	
	/**
	 * Request code for the login screen, started from request() and from handlerSendNote;
	 * onActivityResult closes this screen when login returns with the user still logged out.
	 */
	private static int RequestCode=101;
	private static final int TAG_HANDLE_PAY=0;
	private static final int TAG_HANDLE_ORDER_FINISH=2;
	private static final int TAG_HANDLE_COME_SHOP=3;
	private static final int TAG_HANDLE_ADD_DISH=4;
	
	private static int TAG_CANCEL_PAY=0;
	private static int TAG_CANCEL_ORDER=1;
	private static final int TAG_OK = 1;
	/**
	 * TAG_TASK_PAY (0) is what each action listener compares first, while the action tags below
	 * all equal 1, so every listener wired in setData takes its second branch and opens its
	 * confirmation dialog.
	 */
	private static int TAG_TASK_PAY=0;
	private static int TAG_RECEIVEL_TASK=1;
	private static final int TGA_DEL_ADVERT=1;
	private static final int TAG_SHUAXIN_ADVERT=1;
	private static final int TAG_JIASHI=1;
	private static final int TAG_SHENHE_RECEIVER=1;
	private static final int TAG_QINGLI_RECEIVER=1;
	private static final int TAG_FAHOU=1;
	
	/**
	 * Service facades taken from EngineITF when the activity object is constructed; mOrder carries
	 * the detail request and every advert action, each answered through one of the
	 * OnReceivedHandler fields below.
	 */
	private ITask mOrder=EngineITF.get(ITask.class);
	private IUser mUser=EngineITF.get(IUser.class);
	/**
	 * Advert id from the launching intent, sent as-is in the detail request; it stays empty when
	 * the intent has no ORDERDETAIL bundle.
	 */
	private String taskId="";
	/**
	 * Status parsed from the advert's start field in setData and compared with TaskConst values to
	 * choose which action buttons appear.
	 */
	private int orderStatus=0;
	private String orderCode="";
	private AlertDialog dailog=null;
	private RelativeLayout layout_back;
	private Button btn_back;
	private LinearLayout layout_parent;
	private LinearLayout layout_content;
	private LinearLayout layout_btn_handle;
	private LinearLayout layout_dish;
	private LinearLayout layout_btn_rate;
	
	private LinearLayout layout_del_advert;
	private LinearLayout layout_shuaxin_advert;
	private LinearLayout layout_shenHe_receiver;
	private LinearLayout layout_qingli_receiver;
	private LinearLayout layout_jiashi;
	private LinearLayout layout_fahou;
	private LinearLayout layout_ok;
	
	private LinearLayout layout_call;
	private LinearLayout layout_note;
	
	private LinearLayout layout_refresh;
	/**
	 * Standalone view that is swapped into layout_parent in place of layout_content when there is
	 * no network or no advert; tv_msg and layout_refresh live inside it.
	 */
	private View no_data_view;
	private TextView tv_msg;
	private TextView tv_handle;
	private LinearLayout layout_shop;
	/**
	 * Shared by every confirmation dialog. Each show method overwrites it and its cancel/ok
	 * buttons dismiss through it, so a click dismisses whichever dialog was created most recently.
	 */
	private Dialog alertDialog=null;
	/**
	 * Integer digits of data.dst, stored by setData; empty until then. Used for the tel: call and
	 * the SMS note.
	 */
	private String mobile="";
	private LinearLayout layout_service;
	private String payPassword="";
	private AlertDialog inputPayPasswordDialog=null;
	private boolean bPay = false;
	private String code="";
	private Boolean isfirst=false;
	private AlertDialog loadingDialog=null;
	
	private LinearLayout layout_other;
	private RelativeLayout layout_handle;
	private LinearLayout layout_share;
	private LinearLayout layout_ReceiveInfo;
	private TextView tv_price_type;
	private LinearLayout layout_copyurl;
	private TextView tv_copy;
	private MyAdvert payOrder=null;
	private ImageView iv_shop_logo;
	private TextView tv_shop_name;
	private TextView tv_order_num;
	/**
	 * Advert link from setData; the tv_copy case in itemsOnClick copies it to the clipboard.
	 */
	private String prourl;
	/**
	 * Advert id as returned by the server. getPayJieShouModel sends it with every action, so
	 * actions rely on setData having run.
	 */
	private String pid;
	private TextView iv_verify_code;
	private TextView tv_send_time;
	private TextView tv_task_point;
	private TextView tv_task_praise;
	private TextView iv_order_state;
	private TextView tv_user_name;
	/**
	 * Set only when setData shows the receiver block; otherwise it is still null when the SMS note
	 * model is built.
	 */
	private String receiverName;
	private TextView tv_address;
	private TextView tv_price;
	private TextView tv_tip_pay;
	private TextView tv_prise_count;
	private TextView tv_ok;
	private TextView tv_fahou;
	private TextView tv_jiashi;
	private TextView tv_qingli_receiver;
	private TextView tv_shenHe_receiver;
	private TextView tv_receive_time;
	private TextView tv_order_time;
	private SelectPicPopupWindow menuWindow;
	
	/**
	 * QQ number kept by setData when the advert has one; iv_qq builds the chat URI from it.
	 */
	private String qq;
	private ImageView iv_qq;
	private TextView tv_qq;
	private TextView tv_qqbtn;
	/**
	 * shopname of the row last picked in the selection list, set by listener.
	 */
	public String buyhao;
	
	private TextView tv_remank_time;
	private TextView tv_order_type;
	private TextView tv_shop_remark;
	private LinearLayout layout_shop_remark;
	private TextView tv_order_type_name;
	private LinearLayout layout_user_remark;
	private TextView tv_user_remark;
	
	private TextView tv_lowest_price;
	private TextView tv_shop_cancel_remark;
	private LinearLayout layout_shop_cancel_remark;
	private TextView tv_user_cancel_remark;
	private LinearLayout layout_user_cancel_remark;
	
	/**
	 * User guid read once in initView; both the action model and the SMS note model carry it.
	 */
	private String username;
	private String shopGuid;
	private String orderNo;
	private int tag;
	
	private LinearLayout layout_order_bate;
	private TextView tv_people_num;
	private TextView tv_pay_price;
	private TextView tv_break_time;
	private TextView tv_appoitment_table;
	private TextView tv_appoitment_time;
	private TextView tv_table_change;
	private TextView tv_voucher;
	
	private TextView tv_queue_num;
	private String userName;
	private String userPhone;
	
	/**
	 * Click handler for the popup menu items, also attached directly to tv_copy. It dismisses the
	 * popup first and then acts on the clicked id. Any id not listed closes the screen the same
	 * way the back button does.
	 */
	View.OnClickListener itemsOnClick=new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
				//返回
				case R.id.layout_back:
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
				//复制链接
				case R.id.tv_copy:
					// Uses the android.text ClipboardManager, which holds plain text; it copies
					// whatever setData stored in prourl.
					ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					copy.setText(prourl);
					Toast.makeText(MyAdvertDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
					break;
				
				//拨打电话
				case R.id.call_phone:
					// ACTION_CALL places the call directly instead of opening the dialer, which on
					// Android needs the CALL_PHONE permission; mobile is the value setData derived
					// from data.dst.
					Intent intentPhone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+mobile));
					startActivity(intentPhone);
					break;
				default:
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getIntentData must run before any request so that taskId is set, and initView binds the
		// views that request() and handler use; loading itself waits for onResume.
		setContentView(R.layout.activity_my_advert_detail);
		getIntentData();
		initView();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		// A logged-out user is sent to login by request() in onResume, once.
		layout_back=(RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back=(Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_parent=(LinearLayout) findViewById(R.id.layout_parent);
		layout_content=(LinearLayout) findViewById(R.id.layout_content);
		layout_handle=(RelativeLayout) findViewById(R.id.layout_handle);
		
		
		tv_handle=(TextView) findViewById(R.id.tv_handle);
		tv_shop_name=(TextView) findViewById(R.id.tv_shop_name);
		tv_order_num=(TextView) findViewById(R.id.tv_order_num);
		tv_order_time=(TextView) findViewById(R.id.tv_order_time);
		iv_order_state=(TextView) findViewById(R.id.iv_order_state);
		tv_user_name=(TextView) findViewById(R.id.tv_user_name);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_send_time=(TextView) findViewById(R.id.tv_send_time);
		
		
		tv_price=(TextView) findViewById(R.id.tv_price);
		
		tv_task_praise=(TextView) findViewById(R.id.tv_task_praise);
		tv_task_point=(TextView) findViewById(R.id.tv_task_point);
		tv_prise_count=(TextView) findViewById(R.id.tv_prise_count);
		tv_shenHe_receiver=(TextView) findViewById(R.id.tv_shenHe_receiver);
		tv_qingli_receiver=(TextView) findViewById(R.id.tv_qingli_receiver);
		
		
		tv_jiashi=(TextView) findViewById(R.id.tv_jiashi);
		tv_fahou=(TextView) findViewById(R.id.tv_fahou);
		tv_ok=(TextView) findViewById(R.id.tv_ok);
		tv_tip_pay=(TextView) findViewById(R.id.tv_tip_pay);
		tv_receive_time=(TextView) findViewById(R.id.tv_receive_time);
		
		
		no_data_view=LayoutInflater.from(this).inflate(R.layout.view_no_data, null);
		layout_refresh=(LinearLayout) no_data_view.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		layout_btn_rate=(LinearLayout) findViewById(R.id.layout_btn_rate);
		
		layout_ReceiveInfo=(LinearLayout) findViewById(R.id.layout_ReceiveInfo);
		layout_call=(LinearLayout) findViewById(R.id.layout_call);
		layout_call.setOnClickListener(this);
		layout_note=(LinearLayout) findViewById(R.id.layout_note);
		layout_note.setOnClickListener(this);
		layout_shuaxin_advert=(LinearLayout) findViewById(R.id.layout_shuaxin_advert);
		layout_del_advert=(LinearLayout) findViewById(R.id.layout_del_advert);
		layout_shenHe_receiver=(LinearLayout) findViewById(R.id.layout_shenHe_receiver);
		layout_qingli_receiver=(LinearLayout) findViewById(R.id.layout_qingli_receiver);
		layout_jiashi=(LinearLayout) findViewById(R.id.layout_jiashi);
		layout_fahou=(LinearLayout) findViewById(R.id.layout_fahou);
		layout_ok=(LinearLayout) findViewById(R.id.layout_ok);
		
		tv_msg=(TextView) no_data_view.findViewById(R.id.tv_msg);
		// Default message for the no-data view; request() replaces it when offline and handler
		// replaces it when the advert is missing.
		tv_msg.setText(getResources().getString(R.string.msg_no_orderdetail_data));
		layout_btn_handle=(LinearLayout) findViewById(R.id.layout_btn_handle);
		
		layout_share=(LinearLayout) findViewById(R.id.layout_share);
		layout_share.setOnClickListener(this);
		
		tv_price_type=(TextView) findViewById(R.id.tv_price_type);
		tv_copy=(TextView) findViewById(R.id.tv_copy);
		// tv_copy shares the popup's handler, so its click goes through the R.id.tv_copy case
		// there and also dismisses menuWindow.
		tv_copy.setOnClickListener(itemsOnClick);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_qq.setOnClickListener(this);
		layout_copyurl = (LinearLayout) findViewById(R.id.layout_copyurl);
		// The popup routes its item clicks to itemsOnClick; onClick shows it when layout_call is
		// tapped.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		// Cached once here; getPayJieShouModel and the SMS note read this value rather than
		// looking it up again.
		username = LoginUtil.getUserGuid(this);
	}
	
	/**
	 * bHandleOrder false clears the page and shows the loading dialog, while true keeps the
	 * current views. onResume always passes false, so every resume reloads the advert. With
	 * neither a network nor a wifi connection, no request is sent, the no-data view is shown and
	 * the loading dialog is dismissed.
	 */
	private void request(boolean bHandleOrder) {
		if(!LoginUtil.isLogin(this)){
			// The advert request is skipped entirely here; onActivityResult finishes the screen if
			// the user is still logged out when login returns.
			startActivityForResult(new Intent(this, LoginActivity.class),RequestCode);
		}else{
			if(!bHandleOrder){
				// Clearing first means neither the old content nor the no-data view stays on
				// screen while the loading dialog is up.
				layout_parent.removeAllViews();
				loadingDialog=AndroidUtil.showRequestDataView(this);
				loadingDialog.show();	
			}
			if(!AndroidUtil.isNetworkConnected(this) && !AndroidUtil.isWifiConnected(this)){
				tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				if(loadingDialog!=null){
					loadingDialog.dismiss();
				}
			}else{
				// The reply arrives in handler, which puts the content or the no-data view into
				// layout_parent and dismisses the loading dialog.
				mOrder.GetMyAdvertById(getOrderDetailModel(), handler);
				
			}
		}
	}
    
	/**
	 * 获取请求model
	 * @return 
	 */
	private AdvertIdModel getOrderDetailModel(){
		// Detail request keyed only by taskId; an empty or null taskId is still sent.
		return new AdvertIdModel(taskId);
	}
	
	
	/**
	 * 获取请求model
	 * @return 
	 */
	private GetXinYunModel getXinYunModel(){
		return new GetXinYunModel(LoginUtil.getUserGuid(this),1,0,null);
	}
	
	/**
	 * Detail reply handler. A reply counts as found only when it and its pid are non-null. In that
	 * case layout_content is put back as the only child of layout_parent and filled; otherwise the
	 * no-data view takes its place. The error code is not examined here, and both dialogs are
	 * dismissed on every path.
	 */
	OnReceivedHandler<MyAdvert> handler=new OnReceivedHandler<MyAdvert>(){
		@Override
		public void onReceived(
				MyAdvert data,
				int error) {
			if(data!=null&&data.pid!=null){
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				setData(data);
			}else{
				tv_msg.setText(R.string.msg_no_order_data);
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			}
			if(dailog!=null){
				dailog.dismiss();
			}
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
		}
	};
	
	/**
	 * Fills the detail views from one advert and wires the actions its status allows. The status
	 * comes from parsing data.start as a base-10 int; a value that Integer.parseInt cannot read
	 * throws NumberFormatException. At most one status branch below matches, though hadReceive can
	 * reveal up to three buttons at once.
	 */
	private void setData(final MyAdvert data){
		tv_order_num.setText("广告编号："+data.pid);
		tv_order_time.setText("发布时间："+AndroidUtil.longTimeToString(data.now));
		orderStatus=Integer.parseInt(data.start);
		iv_order_state.setText(MessageUtil.getTaskStatus(orderStatus));
		
		tv_task_point.setText(MessageUtil.getFabudian(data.jieducm_fb,data.addfabu));
		tv_task_praise.setText(data.bei);
		tv_shop_name.setText(data.username);
		
		// Shows the receiver block only when the advert is past waiting and the name is non-null,
		// not the literal string "null", and non-empty; the same three-way check guards the
		// address and QQ fields inside it.
		if(orderStatus!=TaskConst.waitReceive&&data.buyusername!=null&&!"null".equals(data.buyusername)&&data.buyusername.length() > 0){
			layout_ReceiveInfo.setVisibility(View.VISIBLE);
			tv_user_name.setText("接手人："+data.buyusername);
			
			receiverName = data.buyusername;
			
			tv_receive_time.setText(AndroidUtil.longTimeToString(data.jieshounow));
			
			if(data.address!=null&&!"null".equals(data.address)&&data.address.length()>0){
				tv_address.setText("地址："+data.address);
				tv_address.setVisibility(View.VISIBLE);
			}
			
			if(data.qq!=null&&!"null".equals(data.qq)&&data.qq.length() > 0){
				iv_qq.setVisibility(View.VISIBLE);
				qq = data.qq;
			}
		}
		// Kept for the copy-link handler and for every action request built by getPayJieShouModel.
		prourl = data.proUrl;
		pid=data.pid;
		if(orderStatus == TaskConst.waitReceive){
			delAndShuaXin(data);
		}
		
		if(orderStatus == TaskConst.hadReceive){
			// Minutes since the advert was received, truncated by integer division. Received 19
			// min 59 s ago gives 19, so 20-19=1 passes the checks below; at 20 full minutes
			// 20-20=0 fails. Review (which also needs baohu2 "1"), the tip and extra time appear
			// only inside that window; clearing the receiver needs vip>0 and has no time limit.
			Timestamp nowTimesamp = new Timestamp(System.currentTimeMillis());
			long minutes=(nowTimesamp.getTime()-data.jieshounow)/1000/60;
			if(data.baohu2.equals("1")&& 20-minutes>=1){
				shenHe(data);
			}
			if(20-minutes>=1){
				tv_tip_pay.setVisibility(View.VISIBLE);
			}
			
			if(data.vip>0){
				qingli(data);
			}
			if(20-minutes>=1){
				jiaShi(data);
			}
		}
		
		if(orderStatus == TaskConst.hadPay){
			fahou(data);
		}
		
		if(orderStatus == TaskConst.hadComment){
			ok(data);
		}
		// Shows the price with two decimals rounded half up: 12.345 becomes 12.35 and displays as
		// 12.35元. A missing price displays 0.00元.
		BigDecimal decimal;
		if (data.price == null) {
			decimal = PriceMaths.build("0.00");
		}else{
			decimal = data.price.setScale(2, BigDecimal.ROUND_HALF_UP);
		}
		 
		 tv_price.setText(decimal + "元");
		if(!TextUtils.isEmpty(code)){
			if(code.length()>8){
				code=code.substring(0, 4)+" "+code.substring(4,8)+" "+code.substring(8,code.length());
				iv_verify_code.setText(code);
			}
		}
		
		// dst serves as the contact number. A non-null, non-zero value is cut to its integer
		// digits (12345.9 gives "12345") and enables the call and SMS buttons.
		if (data.dst != null && data.dst.compareTo(new BigDecimal(0)) != 0 ) {
			 mobile = data.dst.setScale(0, BigDecimal.ROUND_DOWN).toString();
			 layout_call.setVisibility(View.VISIBLE);
			 layout_note.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Each of these reveal helpers shows layout_handle, hides layout_btn_handle, makes one action
	 * button visible and gives it a listener built with this advert and that action's tag.
	 */
	private void delAndShuaXin(final MyAdvert order){
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_del_advert.setVisibility(View.VISIBLE);
		layout_shuaxin_advert.setVisibility(View.VISIBLE);
		layout_del_advert.setOnClickListener(new DelClickListener(TGA_DEL_ADVERT, order));
		layout_shuaxin_advert.setOnClickListener(new ShuaXingClickListener(TAG_SHUAXIN_ADVERT, order));
	}
	private void ok(final MyAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_ok.setVisibility(View.VISIBLE);
		layout_ok.setOnClickListener(new OkClickListener(TAG_OK, order));
	}
	private void shenHe(final MyAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_shenHe_receiver.setVisibility(View.VISIBLE);
		layout_shenHe_receiver.setOnClickListener(new ShenHeClickListener(TAG_SHENHE_RECEIVER, order));
	}
	
	private void jiaShi(final MyAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_jiashi.setVisibility(View.VISIBLE);
		layout_jiashi.setOnClickListener(new JisShiClickListener(TAG_JIASHI, order));
	}
	
	
	
	private void qingli(final MyAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_qingli_receiver.setVisibility(View.VISIBLE);
		layout_qingli_receiver.setOnClickListener(new QingLiClickListener(TAG_QINGLI_RECEIVER, order));
	}
	
	
    private void fahou(final MyAdvert order) {
    	layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_fahou.setVisibility(View.VISIBLE);
		layout_fahou.setOnClickListener(new FaHouClickListener(TAG_FAHOU, order));
	}
	
    /**
     * Built with TGA_DEL_ADVERT in delAndShuaXin, so a click opens the delete confirmation.
     */
    class DelClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public DelClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag == TAG_TASK_PAY){
			
			}else if(tag == TGA_DEL_ADVERT){
				showIsDelDailog();
			}
		}
		
	}








    /**显示删除广告dailog**/
   
    private Dialog showIsDelDailog(){
    	// Every confirmation builder in this class has the same shape: a new styled Dialog stored
    	// in alertDialog, the view_isexit layout with its own message string, a cancel button that
    	// only dismisses, and an ok button that dismisses and then sends the matching mOrder call
    	// with getPayJieShouModel().
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.advert_isdel);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.Delete(getPayJieShouModel(), handlerOfDel);
			}
		});
		alertDialog.show();
		// The inflated layout is set on the dialog's window after show(), so it is what the shown
		// dialog displays; the returned dialog is the same one stored in alertDialog.
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
    
    /**
	 * 删除广告
	 */
	OnReceivedHandler<DeleteZhongXingResponse> handlerOfDel=new OnReceivedHandler<DeleteZhongXingResponse>(){

		@Override
		public void onReceived(DeleteZhongXingResponse data, int error) {
			
			// Success needs both code 200 and a body. On success the action bar is hidden, the
			// status text shows the deleted state, and the cunkuan and fabudian values the server
			// returned overwrite the cached user values. A 200 reply without a body still goes to
			// showErrorToast with 200.
			if(error==200){
				if(data!=null){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "取消成功！");
					layout_handle.setVisibility(View.GONE);
					iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.delete));
					LoginUtil.updateUserCunkuan(MyAdvertDetailActivity.this, data.getCunkuan());
					LoginUtil.updateUserFabudian(MyAdvertDetailActivity.this, data.getFabudian());
				}else{
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else {
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
	
	
	
	



	
	
    /**
     * Built with TAG_SHUAXIN_ADVERT in delAndShuaXin, so a click opens the refresh confirmation.
     */
    class ShuaXingClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public ShuaXingClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag ==TAG_TASK_PAY){
			
			}else if(tag == TAG_SHUAXIN_ADVERT){
				showIsShuaXinDailog();
			
			}
		}
		
	}

    
    
    
    /**显示刷新广告dailog**/
   
    private Dialog showIsShuaXinDailog(){
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.advert_isshuaxin);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.ShuaXin(getPayJieShouModel(), handlerOfShuaXin);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
    
    /**
     * Built with TAG_SHENHE_RECEIVER in shenHe, so a click opens the review confirmation.
     */
    class ShenHeClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public ShenHeClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag ==TAG_TASK_PAY){
			
			}else if(tag == TAG_SHENHE_RECEIVER){
				showIsShenHeDailog();
			
			}
		}
		
	}

    
    /**显示审核接手人dailog**/
    private Dialog showIsShenHeDailog(){
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.receiver_isshenhe);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.ShenHe(getPayJieShouModel(), handlerOfShenHe);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
  
    /**
	 * 刷新广告
	 * 
	 */
	OnReceivedHandler<Boolean> handlerOfShuaXin=new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(
				Boolean data,
				int error) {
			// The Boolean action handlers share one rule: only code 200 with a true body counts as
			// success, while false or null with 200 goes to showErrorToast with 200. On a
			// successful refresh only the refresh button is hidden and the status text is
			// unchanged.
			if(error==200){
				if(data!=null&&data){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "刷新成功！");
					layout_shuaxin_advert.setVisibility(View.GONE);
				}else{
					
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else{
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
	/**
	 * 审核接手人
	 * 
	 */
	OnReceivedHandler<Boolean> handlerOfShenHe=new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(
				Boolean data,
				int error) {
			if(error==200){
				if(data!=null&&data){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "审核成功！");
					// Only the review button is hidden; the status text stays as it was.
					layout_shenHe_receiver.setVisibility(View.GONE);
				}else{
					
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else{
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
	
	
    /**
     * Built with TAG_JIASHI in jiaShi, so a click opens the extra-time confirmation.
     */
    class JisShiClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public JisShiClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag ==TAG_TASK_PAY){
			
			}else if(tag == TAG_JIASHI){
				showIsJiaShiDailog();
			
			}
		}
		
	}
    
    /**显示加时dailog**/
    private Dialog showIsJiaShiDailog(){
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.isjiashi);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.JiaShi(getPayJieShouModel(), handlerOfJiaShi);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
    
	/**
	 * 加时
	 * 
	 */
	OnReceivedHandler<Boolean> handlerOfJiaShi=new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(
				Boolean data,
				int error) {
			if(error==200){
				if(data!=null&&data){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "加时成功！");
					// The receive time is reset to the device clock with a label rather than to a
					// value from the server, and the extra-time button stays visible for another
					// request.
					java.sql.Timestamp nowTimesamp = new java.sql.Timestamp(System.currentTimeMillis());
					tv_receive_time.setText("接手时间："+AndroidUtil.longTimeToString(nowTimesamp.getTime()));
					
				}else{
					
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else{
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
	
	/**
	 * Built with TAG_FAHOU in fahou, so a click opens the ship confirmation.
	 */
	class FaHouClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public FaHouClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag ==TAG_TASK_PAY){
			
			}else if(tag == TAG_FAHOU){
				showIsFaHouDailog();
			
			}
		}
		
	}
	
    /**
     * Built with TAG_QINGLI_RECEIVER in qingli, so a click opens the clear-receiver confirmation.
     */
    class QingLiClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public QingLiClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag ==TAG_TASK_PAY){
			
			}else if(tag == TAG_QINGLI_RECEIVER){
				showIsQingLiDailog();
			
			}
		}
		
	}
    
    
    /**显示清除接手人dailog**/
   
    private Dialog showIsQingLiDailog(){
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.receiver_isqingli);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.QingLi(getPayJieShouModel(), handlerOfQingLi);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
    
    /**
	 * 清理接手人
	 * 
	 */
	OnReceivedHandler<Boolean> handlerOfQingLi=new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(
				Boolean data,
				int error) {
			if(error==200){
				if(data!=null&&data){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "清理买家成功！");
					// Hides both the clear and the review buttons and shows the waiting status
					// locally, without reloading; the receiver block and any extra-time button
					// remain until the next resume.
					layout_qingli_receiver.setVisibility(View.GONE);
					layout_shenHe_receiver.setVisibility(View.GONE);
					iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.waitReceive));
				}else{
					
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else{
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
    
    
    /**显示发货dailog**/
   
    private Dialog showIsFaHouDailog(){
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.isfahou);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.FaHou(getPayJieShouModel(), handlerOfFaHou);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
    
    /**
	 * 发货
	 * 
	 */
	OnReceivedHandler<Boolean> handlerOfFaHou=new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(
				Boolean data,
				int error) {
			if(error==200){
				if(data!=null&&data){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "发货成功！");
					// The status moves to hadSend locally; the page is not reloaded.
					layout_fahou.setVisibility(View.GONE);
					iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.hadSend));			
				}else{
					
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else{
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
	
	
    
    
    
    /**
     * Built with TAG_OK in ok, so a click opens the confirm-praise confirmation.
     */
    class OkClickListener implements View.OnClickListener {
    	private int tag;
    	private MyAdvert order;
		
		public OkClickListener(int tag, MyAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if(tag ==TAG_TASK_PAY){
			
			}else if(tag == TAG_OK){
				showIsOkDailog();
			
			}
		}
		
	}
    
    
    /**显示好评dailog**/
   
    private Dialog showIsOkDailog(){
    	alertDialog=new Dialog(this,R.style.dialogBackground);
    	alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.view_isexit, null);
		((TextView)view.findViewById(R.id.tv_msg)).setText(R.string.isok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.Ok(getPayJieShouModel(), handlerOfOk);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
    }
    
    /**
	 * 确认好评
	 * 
	 */
	OnReceivedHandler<Boolean> handlerOfOk=new OnReceivedHandler<Boolean>(){
		@Override
		public void onReceived(
				Boolean data,
				int error) {
			if(error==200){
				if(data!=null&&data){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "确认好评成功！");
					// The status moves to finish locally; the page is not reloaded.
					layout_ok.setVisibility(View.GONE);
					iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.finish));
				}else{
					
					MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
				}
			}else{
				MessageUtil.showErrorToast(MyAdvertDetailActivity.this, error);
			}
		}
		
	};
	
    /**  
	 * 说明：按广告编号和当前用户生成操作请求model
	 * @return  
	 */
	private GetPayJieShouModel getPayJieShouModel() {
		// pid is null until setData runs, and the buttons that lead here are wired only inside
		// setData.
		return new GetPayJieShouModel(pid, username);
	}  
   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.layout_call:
				// layout_handle only supplies the window for the popup, which is placed at the
				// bottom centre; its item clicks go to itemsOnClick.
				menuWindow.showAtLocation((View) findViewById(R.id.layout_handle), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				break;
			
			case R.id.layout_note:
				// SMS note model from the current user, the derived mobile and the receiver name;
				// the reply goes to handlerSendNote.
				SendNoteModel model  = new SendNoteModel();
				model.username = username;
				model.mobile = mobile;
				model.tousername = receiverName;
				SendNote sendNote = new SendNote();
				sendNote.showSendNoteDailog(this,model, handlerSendNote);
				break;
			case R.id.iv_qq:
				// Opens a chat with the stored qq number through the mqqwpa URI scheme using
				// ACTION_VIEW.
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1"; 
				Intent intentQQ =new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
				startActivity(intentQQ);
				break;
			// The no-data view's refresh loads the advert again.
			case R.id.layout_refresh:
				request(false);
				break;
			// btn_back also lands here and closes the screen.
			default:
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
		}

	}
	
	OnReceivedHandler<SendNoteVo> handlerSendNote = new OnReceivedHandler<SendNoteVo>() {

		@Override
		public void onReceived(SendNoteVo data, int error) {
			// On code 200 the cached cunkuan is replaced. Any other code shows the message from
			// the response body, or the code's message when there is none. Code 1217 also opens
			// the login screen.
			if (error == 200) {
				AndroidUtil.myToast(MyAdvertDetailActivity.this, "发送成功！");
				LoginUtil.updateUserCunkuan(MyAdvertDetailActivity.this, data.cunkuan);
			} else {
				String msg=data != null ? data.msg : MessageUtil.getErrorMsg(error);
				Toast.makeText(MyAdvertDetailActivity.this, msg, 1000).show();
				
				if(error==1217){
					startActivityForResult(new Intent(MyAdvertDetailActivity.this, LoginActivity.class),RequestCode);
				}
			}
			
			// alertDialog is the field last set by one of this class's confirmation builders, or
			// null if none has been shown.
			if (alertDialog != null) {
				alertDialog.dismiss();
			}
			
		};
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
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
	 * Reads the id that createIntent stored. Without the bundle, taskId keeps its empty default; a
	 * bundle without the key sets it to null.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			taskId = bundle.getString(TASKID);	
		}
	}
	
    /**
	 * 调转到当前activity
     * @param taskId
	 * @return
	 */
	public static Intent createIntent(Context activity, String taskId) {
		// Nests the id in a Bundle under BundleName, the layout getIntentData expects; callers
		// start the returned intent themselves.
		Intent intent = new Intent(activity, MyAdvertDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(TASKID, taskId);
		intent.putExtra(BundleName, bundle);
		return intent;
	}
	
	  /**
     * 检查微信、QQ、微博是否已安装
     */
    private int[] listPackages() {
    	// false is passed through to getInstalledApps, which then drops packages that have no
    	// versionName.
    	ArrayList<String> apps = getInstalledApps(false); /*false 代表不获取系统应用程序，只有第三方安装应用时 */
    	ArrayList<String> pname = new ArrayList<String>();
    	// Flags in fixed slots, each set to 1 when found: index 0 for com.tencent.mm, 1 for
    	// com.tencent.mobileqq, 2 for com.sina.weibo. With only the QQ package found, the result
    	// is {0, 1, 0}.
    	int[] is = new int[3];
    	pname.add("com.tencent.mm");
    	pname.add("com.tencent.mobileqq");
    	pname.add("com.sina.weibo");
    	for(String app :apps){
    		for(String p :pname){
    			if(app.equals(p)){
    				if(app.equals("com.tencent.mm")){
    					is[0]=1;
    				}else if(app.equals("com.tencent.mobileqq")){
    					is[1]=1;
    				}else{
    					is[2]=1;
    				}
    			}
    		}
    	}
    	return is; 
    }
	
    private ArrayList<String> getInstalledApps(boolean getSysPackages) {
    	ArrayList<String> res = new ArrayList<String>();
    	List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
    	for(int i=0;i<packs.size();i++) {
    		PackageInfo p = packs.get(i);
    		// The filter tests for a null versionName, not for a system flag; with getSysPackages
    		// true every package is kept.
    		if ((!getSysPackages) && (p.versionName == null)) {
    			continue ;
    		}
    		res.add(p.packageName);
    	} 
    	return res; 
    }

	@Override
	public boolean handleMessage(Message msg) {
		// Only what == MSG_ACTION_CCALLBACK is handled, and arg1 1, 2 or 3 picks the toast; case 1
		// shows its toast only when isfirst is true. Returning false lets the Handler's own
		// handleMessage run as well.
		switch (msg.what) {
		case MSG_ACTION_CCALLBACK:
			switch (msg.arg1) {
			case 1:
				if(isfirst){
					AndroidUtil.myToast(MyAdvertDetailActivity.this, "已成功获取10元红包");
				}
				break;
			case 2:
				Toast.makeText(this,"错误", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(this,"取消", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
		return false;
	}
	

  
	/**
	 * The message what value that handleMessage reacts to.
	 */
	private static final int MSG_ACTION_CCALLBACK = 2;

	/**
	 * Page name given to both onPageStart and onPageEnd; the two calls must use the same name to
	 * pair up one page visit.
	 */
	private String mPageName = "MyAdvertDetailActivity";
	@Override
	protected void onPause() {
		super.onPause();
		/**
		 * 友盟页面统计SDK方法
		 */
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the advert is fetched again and the page rebuilt each time the
		// screen comes back to the front.
		request(false);
		/**
		 * 友盟页面统计SDK方法
		 */
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Rows for the selection list. listener clears isClick for every index below
	 * parent.getCount(), so the list needs at least that many entries.
	 */
	private List<XinYun> list;
	public ListView lv;
	public SelectXinYunAdapter adapter;
	private ListView lv_service;
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			positions = position;
			
			for(int i = 0; i < parent.getCount(); i++){
				 list.get(i).isClick = false;
				
			}
			
			 // Since every flag was cleared just above, this toggle always leaves the clicked row
			 // selected, giving a single choice; buyhao takes that row's shopname and the adapter
			 // redraws.
			 list.get(position).isClick = !list.get(position).isClick;
			 buyhao = list.get(position).shopname;
			adapter.notifyDataSetChanged();
		}
	};
	private ListView lv_sub_order;
	/**
	 * -1 until a row is picked in the selection list.
	 */
	private int positions=-1;
	
}
