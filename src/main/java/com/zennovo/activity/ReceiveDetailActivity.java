/*
 * Shows the detail of one received advert task, loaded by the id passed in the launching intent,
 * and offers only the actions its status allows. onResume calls request, which sends the id to
 * ITask, and the reply arrives in handler. setData fills the views, stores pid and advert, and
 * chooses which of the pay, exit, cancel-pay and comment bars to show. That choice depends on the
 * status, a 20-minute window since data.now, and the bei wording. Each bar opens a confirm dialog
 * whose OK sends pid and the user guid to ITask; the matching handler then updates the bars and
 * status text or closes the screen.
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
import com.zennovo.model.MyAdvert;
import com.zennovo.model.MyReceiveAdvert;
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

public class ReceiveDetailActivity extends Activity implements View.OnClickListener,Handler.Callback{
	/**
	 * Bundle key and extra name shared by createIntent and getIntentData; both sides must use the
	 * same pair or taskId stays empty.
	 */
	private static String BundleName = "ORDERDETAIL";
	private static String TASKID = "TASKID";
	private static String ORDERNO = "ORDERNO";
	private static String TAG = "TAG";
	/**
	 * Request code for every login launch; onActivityResult matches on it to close the screen when
	 * login was abandoned.
	 */
	private static int RequestCode = 101;
	private static int TAG_CANCEL_PAY = 0, TAG_CANCEL_ORDER = 1;
	/**
	 * Each tag is compared only inside its own click listener, and several tags equal 1. So
	 * cancelPay passing TAG_COMMENT still satisfies CancelPayClickListener's check for
	 * TAG_CANCEL_PAY_ADVERT, and comment passing TAG_CANCEL_PAY_ADVERT satisfies the TAG_COMMENT
	 * check.
	 */
	private static int TAG_TASK_PAY = 0, TAG_RECEIVEL_TASK = 1,TAG_PAY_ORDER = 1;
	private static int TAG_EXIT_ORDER = 1,TAG_CANCEL_PAY_ADVERT = 1,TAG_COMMENT = 1;
	private RelativeLayout layout_back,layout_handle;
	private Button btn_back;
	private TextView tv_handle,tv_send_time;
	private LinearLayout layout_parent,layout_service,layout_cancel_pay;
	private LinearLayout layout_refresh,layout_copyurl;
	private LinearLayout layout_dish, layout_other;
	private LinearLayout layout_shop;
	private LinearLayout layout_content;
	private LinearLayout layout_shop_remark,layout_user_remark,layout_comment;
	private LinearLayout layout_shop_cancel_remark,layout_user_cancel_remark;
	private TextView tv_voucher;//消费提示
	private View no_data_view;
	private TextView tv_copy;
	private TextView tv_tipFa;
	private ImageView iv_shop_logo;// 商户logo
	private TextView tv_shop_name,tv_order_time;// 商铺名称,下单时间
	private TextView tv_shop_remark,tv_user_remark,tv_remank_time;
	private TextView tv_shop_cancel_remark,tv_user_cancel_remark;
	private TextView tv_user_name;// 用户名称
	private TextView tv_appoitment_time,tv_task_point,tv_task_praise;// 预约时间
	private TextView tv_queue_num, tv_order_type, tv_order_type_name,tv_price_type;// 排队号码
	private TextView tv_appoitment_table;// 预约桌数
	private TextView tv_table_change, tv_prise_count,tv_price;
	private TextView tv_lowest_price;// 最低消费
	private TextView tv_break_time;// 休息时间
	private TextView iv_order_state; //任务状态
	private TextView tv_people_num;// 用餐人数
	private TextView tv_pay_order;
	private TextView tv_pay_price;
	private TextView tv_address;
	private TextView tv_receive_time,tv_receive_time_title;
	private TextView tv_exit_order;
	private TextView tv_cancel_pay;
	private TextView iv_verify_code;
	private TextView tv_comment;
	private TextView tv_qq, tv_qqbtn;
	private LinearLayout layout_pay_order;
	private LinearLayout layout_exit_order;
	private LinearLayout layout_order_bate;
	private LinearLayout layout_btn_handle;
	private LinearLayout layout_btn_rate;
	private ImageView iv_qq;
	private TextView tv_tip_pay;
	private LinearLayout layout_call;
	private LinearLayout layout_note;
	public ListView lv;//赚心
	private LinearLayout layout_share; //分享
	private ListView lv_service;
	private ListView lv_sub_order; // 打包列表
	/**
	 * Every detail and action request in this screen goes through this ITask instance; replies
	 * come back through the OnReceivedHandler fields below.
	 */
	private ITask mOrder = EngineITF.get(ITask.class);
	private IUser mUser = EngineITF.get(IUser.class);
	public SelectXinYunAdapter adapter;
	public String buyhao;
	/**
	 * Stays "" when the intent carries no bundle, and request then asks for that empty id.
	 */
	private String taskId = "";
	private String orderNo;
	/**
	 * Parsed from data.start in setData and compared against the TaskConst states to pick the
	 * action bars.
	 */
	private int orderStatus = 0;
	private String orderCode = "";
	private AlertDialog dailog = null;
	private Dialog alertDialog = null;
	/**
	 * Digits taken from data.dst in setData; until then the call and note actions use an empty
	 * number.
	 */
	private String mobile = "";
	private String payPassword = "";
	private MyAdvert payOrder = null;
	private AlertDialog inputPayPasswordDialog = null; 
	private boolean bPay = false;
	private String code = "";
	private Boolean isfirst = false;
	private SelectPicPopupWindow menuWindow;
	/**
	 * qq feeds the chat link, prourl the copy action, and pid every pay/exit/cancel/comment
	 * request; all three are set only in setData.
	 */
	private String qq,prourl,pid;
	private int tag;
	private int positions = -1;
	private String sellerName;
	private String shopGuid;
	private String userName;
	private String userPhone;
	private AlertDialog loadingDialog = null;
	/**
	 * Last loaded detail; handlerOfPay and handlerOfCancelPay read it to rebuild the bars without
	 * another request.
	 */
	private MyReceiveAdvert advert;
	private List<XinYun> list;
	/**
	 * Reply to the detail request. A body with a non-null pid swaps layout_content back into
	 * layout_parent before setData fills it; anything else shows no_data_view. Both loading
	 * dialogs are dismissed on either path.
	 */
	OnReceivedHandler<MyReceiveAdvert> handler = new OnReceivedHandler<MyReceiveAdvert>() {
		@Override
		public void onReceived(MyReceiveAdvert data, int error) {
			if (data != null && data.pid != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				setData(data);
			} else {
				tv_msg.setText(R.string.msg_no_order_data);
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			}
			if (dailog != null) {
				dailog.dismiss();
			}
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}
	};
	private String username;
	
	/**
	 * Reply to the pay request. Only error 200 with data true counts as paid: the pay and exit
	 * bars hide, the cancel-pay bar appears, and the status text becomes hadPay. Other results
	 * show the error code's toast.
	 */
	OnReceivedHandler<Boolean> handlerOfPay = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data == true) {					
						AndroidUtil.myToast(ReceiveDetailActivity.this, "支付成功！");
						layout_pay_order.setVisibility(View.GONE);
						layout_exit_order.setVisibility(View.GONE);
						cancelPay(advert);
						iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.hadPay));
						tv_tip_pay.setVisibility(View.GONE);
				} else {
					MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
				}
			} else {
				MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
			}
		}
	};
	
	/**
	 * Reply to the exit request; on success the screen closes, since the task no longer belongs to
	 * this user.
	 */
	OnReceivedHandler<Boolean> handlerOfExit = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data == true) {					
						AndroidUtil.myToast(ReceiveDetailActivity.this, "退出成功！");
						buyhao = null;
						finish();
				} else {
					MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
				}

			} else {
				MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
			}
		}
	};
	
	
	/**
	 * Reply to the cancel-pay request. On success the status returns to hadReceive and the exit
	 * bar is always shown. The pay bar comes back only while the 20-minute window since advert.now
	 * is still open.
	 */
	OnReceivedHandler<Boolean> handlerOfCancelPay = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data == true) {					
						AndroidUtil.myToast(ReceiveDetailActivity.this, "返回未支付成功！");
						buyhao = null;
						layout_cancel_pay.setVisibility(View.GONE);
						Timestamp nowTimesamp = new Timestamp(System.currentTimeMillis());
						// Integer division truncates, so 19 min 59 s counts as 19 and the window
						// test 20 - 19 >= 1 still passes; at 20 minutes it fails.
						long time = nowTimesamp.getTime() - advert.now;
						long minutes = time / 1000 / 60;
						if((20 - minutes) >= 1){
							// Unlike setData, this restores the pay bar whatever baohu2 holds; for
							// "1" it also shows tv_tipFa.
							pay(advert);
							tv_tip_pay.setVisibility(View.VISIBLE);
							if(advert.baohu2.equals("1")){
								tv_tipFa.setVisibility(View.VISIBLE);
							}
						}
						exit(advert);
						iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.hadReceive));
				} else {
					MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
				}

			} else {
				MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
			}
		}
	};
	
	/**
	 * Reply to the praise request; on success the comment bar hides and the status text becomes
	 * hadComment.
	 */
	OnReceivedHandler<Boolean> handlerOfComment = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data == true) {					
						AndroidUtil.myToast(ReceiveDetailActivity.this, "好评成功！");
						buyhao = null;
						layout_comment.setVisibility(View.GONE);
						iv_order_state.setText(MessageUtil.getTaskStatus(TaskConst.hadComment));
				} else {
					MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
				}

			} else {
				MessageUtil.showErrorToast(ReceiveDetailActivity.this, error);
			}
		}
	};
		

	/**
	 * getIntentData must run before anything reads taskId; loading is left to onResume so that it
	 * also repeats on every return to this screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_detail);
		getIntentData();
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		// Logged-out users go to login, once, from the detail request in onResume.
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		layout_parent = (LinearLayout) findViewById(R.id.layout_parent);

		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		layout_handle = (RelativeLayout) findViewById(R.id.layout_handle);
		tv_handle = (TextView) findViewById(R.id.tv_handle);		
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);		
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);				
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		iv_order_state = (TextView) findViewById(R.id.iv_order_state);
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_send_time = (TextView) findViewById(R.id.tv_send_time);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_task_praise = (TextView) findViewById(R.id.tv_task_praise);
		tv_task_point = (TextView) findViewById(R.id.tv_task_point);
		tv_prise_count = (TextView) findViewById(R.id.tv_prise_count);
		tv_pay_order = (TextView) findViewById(R.id.tv_pay_order);
		tv_exit_order = (TextView) findViewById(R.id.tv_exit_order);
		tv_cancel_pay = (TextView) findViewById(R.id.tv_cancel_pay);
		tv_comment = (TextView) findViewById(R.id.tv_comment);
		tv_tipFa = (TextView) findViewById(R.id.tv_tipFa);
		tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
		tv_tip_pay = (TextView) findViewById(R.id.tv_tip_pay);
		tv_receive_time_title = (TextView) findViewById(R.id.tv_receive_time_title);
		// Inflated without a parent so it can be swapped in and out of layout_parent in place of
		// layout_content.
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data,
				null);
		layout_refresh = (LinearLayout) no_data_view
				.findViewById(R.id.layout_refresh);
		layout_refresh.setOnClickListener(this);
		layout_btn_rate = (LinearLayout) findViewById(R.id.layout_btn_rate);

		layout_call = (LinearLayout) findViewById(R.id.layout_call);
		layout_call.setOnClickListener(this);
		
		layout_note = (LinearLayout) findViewById(R.id.layout_note);
		layout_note.setOnClickListener(this);

		layout_cancel_pay = (LinearLayout) findViewById(R.id.layout_cancel_pay);
		layout_comment = (LinearLayout) findViewById(R.id.layout_comment);
		
		// tv_msg lives in no_data_view, not in the activity layout, so it is found through that
		// view.
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		tv_msg.setText(getResources().getString(R.string.msg_no_orderdetail_data));
		layout_btn_handle = (LinearLayout) findViewById(R.id.layout_btn_handle);
		
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		layout_share.setOnClickListener(this);
		tv_price_type = (TextView) findViewById(R.id.tv_price_type);
		tv_copy = (TextView) findViewById(R.id.tv_copy);
		// tv_copy shares the popup's listener, so a copy click also dismisses menuWindow.
		tv_copy.setOnClickListener(itemsOnClick);
		iv_qq = (ImageView) findViewById(R.id.iv_qq);
		iv_qq.setOnClickListener(this);
		layout_copyurl = (LinearLayout) findViewById(R.id.layout_copyurl);
		
		//确认支付
		layout_pay_order = (LinearLayout) findViewById(R.id.layout_pay_order);
		//退出订单
		layout_exit_order = (LinearLayout) findViewById(R.id.layout_exit_order);
		//取消支付
		layout_cancel_pay = (LinearLayout) findViewById(R.id.layout_cancel_pay);
		
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		// Sender name used when building a note in onClick.
		username = LoginUtil.getUserGuid(this);
	}

	/**
	 * With bHandleOrder false the page is cleared and a loading dialog shown until handler
	 * replies; true keeps the current views. Without a login, no request is sent and LoginActivity
	 * opens instead.
	 */
	private void request(boolean bHandleOrder) {
		if(!LoginUtil.isLogin(this)){
			startActivityForResult(new Intent(this,LoginActivity.class), RequestCode);
		}else{
			if (bHandleOrder == false) {
				layout_parent.removeAllViews();
				loadingDialog = AndroidUtil.showLoadingDialog(this, getResources().getString(R.string.msg_request_data));
				loadingDialog.show();
			}
			
			if (!AndroidUtil.isNetworkConnected(this)
					&& !AndroidUtil.isWifiConnected(this)) {
				tv_msg.setText(getResources().getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				// No request is sent, so no reply dismisses the loading dialog.
				if(loadingDialog != null){
					loadingDialog.dismiss();
				}
			} else {			
				// The reply goes to handler, which decides between content and the no-data view.
				mOrder.GetMyReceiveAdvertById(getOrderDetailModel(), handler);
			}
		}
	}

	/**
	 * Detail request keyed only by the task id taken from the intent.
	 */
	private AdvertIdModel getOrderDetailModel() {
		return new AdvertIdModel(taskId);
	}
	
	private GetXinYunModel getXinYunModel() {
		return new GetXinYunModel(LoginUtil.getUserGuid(this), 1, 0, null);
	}
	
	/**
	 * Shared by all four action requests; pid is null until setData has run, so the action bars
	 * must not be reachable before then.
	 */
	private GetPayJieShouModel getPayJieShouModel() {
		return new GetPayJieShouModel(pid,LoginUtil.getUserGuid(this));
	}

	/**
	 * Fills the page from one detail and enables the bars its state allows; the bar checks below
	 * are independent, so more than one can be shown.
	 */
	private void setData(MyReceiveAdvert data) {
		tv_order_num.setText("广告编号："+data.pid);		
		AndroidUtil.longTimeToString(data.now);
		tv_order_time.setText("发布时间："+AndroidUtil.longTimeToString(data.zhongxinnow));		
		orderStatus = Integer.parseInt(data.start);
		String statusMsg = MessageUtil.getTaskStatus(orderStatus);
		// Minutes since data.now, truncated; the pay window is open while 20 - minutes >= 1, that
		// is for minutes 0 through 19.
		Timestamp nowTimesamp = new Timestamp(System.currentTimeMillis());
		long time = nowTimesamp.getTime() - data.now;
		long minutes = time / 1000 / 60;
		if (orderStatus == TaskConst.hadReceive && (20 - minutes) >= 1) {
			// Within the window, only baohu2 "2" or "0" leaves the status text bare; any other
			// value appends the note that payment waits for the publisher's approval.
			if(data.baohu2.equals("2") || data.baohu2.equals("0")){
			}else{
				statusMsg += "(待发布方审核通过后方可支付)";
			}
		}	
		iv_order_state.setText(statusMsg);
		tv_task_point.setText(MessageUtil.getFabudian(data.jieducm_fb,data.addfabu));
		tv_task_praise.setText(data.bei);
		tv_shop_name.setText(data.sellername);
		sellerName = data.sellername;
		tv_user_name.setText("发 布 人："+data.sellername);
		tv_receive_time.setText(AndroidUtil.longTimeToString(data.now));
		// Address and QQ are shown only when present and not the literal text "null".
		if(data.address != null && !"null".equals(data.address) && data.address.length() > 0){
			tv_address.setText("地址："+data.address);
			tv_address.setVisibility(View.VISIBLE);
		}	
		if(data.qq !=null && !"null".equals(data.qq) && data.qq.length() >0){
			iv_qq.setVisibility(View.VISIBLE);
			qq = data.qq;
		}	
		// For baohu2 "1" the copy-link row is hidden.
		if(data.baohu2.equals("1")){
			layout_copyurl.setVisibility(View.GONE);
		}
		prourl = data.proUrl;
		pid = data.pid;
		advert = data;
		// Inside the window, baohu2 "1" shows only the tip, while "2" or "0" also shows the pay
		// bar. Past the window no pay bar appears, e.g. 25 minutes gives 20 - 25 < 1.
		if (orderStatus == TaskConst.hadReceive && (20 - minutes) >= 1) {
			tv_tip_pay.setVisibility(View.VISIBLE);
			if(data.baohu2.equals("1")){
				tv_tipFa.setVisibility(View.VISIBLE);
			}else if(data.baohu2.equals("2") || data.baohu2.equals("0")){
				pay(data);
			}
		}
		
		// Exit is offered for any received task, with or without the pay window.
		if (orderStatus == TaskConst.hadReceive) {
			exit(data);
		}
		
		if (orderStatus == TaskConst.hadPay) {
			cancelPay(data);
		}
		
		// The praise wait comes from the bei wording: "一天后" gives 24 hours, "二天后" 48, "三天后" 72,
		// and "马上" or any unlisted text gives 0, so the bar shows at once.
		if (orderStatus == TaskConst.hadSend) {
			int hourlimits = 0;
			String bei = data.bei;
			if(bei.equals("马上收货好评")){
				hourlimits = 0;
			}else if(bei.equals("一天后收货好评")){
				hourlimits = 24;
			}else if(bei.equals("二天后收货好评")){
				hourlimits = 48;
			}else if(bei.equals("三天后收货好评")){
				hourlimits = 72;
			}
			
			long timehour =  nowTimesamp.getTime() - data.now;
			long hours = timehour / 1000 / 60 / 60;
			//好评等待时限已到，显示去好评
			if((hourlimits - hours) < 1){
				comment(data);
			}
		}
		
		// A null price shows 0.00; otherwise it is rounded half up to two places, e.g. 3.455
		// becomes 3.46 and shows as "3.46元".
		BigDecimal price = (data.price == null ? PriceMaths.build("0.00") : data.price.setScale(2,
				BigDecimal.ROUND_HALF_UP));
		tv_price.setText(price + "元");
		
		if (!TextUtils.isEmpty(code) && code.length() > 8) {
			code = code.substring(0, 4) + " " + code.substring(4, 8) + " "
					+ code.substring(8, code.length());
			iv_verify_code.setText(code);
		}
		
		  // A null or zero dst leaves the call and note rows as they were; otherwise the fraction
		  // is dropped, e.g. 12345.9 gives mobile "12345", and both rows become visible.
		  if(data.dst!=null&& data.dst .compareTo(new BigDecimal(0))!=0){
			  mobile = data.dst.setScale(0, BigDecimal.ROUND_DOWN).toString();
		      layout_call.setVisibility(View.VISIBLE);
		      layout_note.setVisibility(View.VISIBLE);
		  }
		
	}

	/**
	 * Click handlers carry a tag and the order, but only the tag is read to decide whether to open
	 * the confirm dialog.
	 */
	class PayClickListener implements View.OnClickListener {
		private int tag;
		private MyReceiveAdvert order;

		public PayClickListener(int tag, MyReceiveAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			// TAG_TASK_PAY does nothing; pay() passes TAG_PAY_ORDER, which opens the payment
			// confirmation.
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_PAY_ORDER) {				
				showIsPayDailog();
			}
		}
	}

	class ExitClickListener implements View.OnClickListener {
		private int tag;
		private MyReceiveAdvert order;

		public ExitClickListener(int tag, MyReceiveAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			if (tag == TAG_EXIT_ORDER) {
				showIsExitDailog();
			}
		}
	}
	
	class CancelPayClickListener implements View.OnClickListener {
		private int tag;
		private MyReceiveAdvert order;

		public CancelPayClickListener(int tag, MyReceiveAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			if (tag == TAG_CANCEL_PAY_ADVERT) {
				showIsExitPaytDailog();
			}
		}
	}
	
	class CommentClickListener implements View.OnClickListener {
		private int tag;
		private MyReceiveAdvert order;

		public CommentClickListener(int tag, MyReceiveAdvert order) {
			this.tag = tag;
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			if (tag == TAG_COMMENT) {
				showIsCommentDailog();
			}
		}
	}

	/**
	 * Each of the four bar builders shows layout_handle and hides layout_btn_handle before
	 * revealing its own bar and wiring its listener.
	 */
	private void pay(final MyReceiveAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		tv_pay_order.setText("已支付");
		layout_pay_order.setVisibility(View.VISIBLE);
		layout_pay_order.setOnClickListener(new PayClickListener(TAG_PAY_ORDER,
				order));		
	}
	
	private void exit(final MyReceiveAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		tv_exit_order.setText("退出广告");
		layout_exit_order.setVisibility(View.VISIBLE);
		layout_exit_order.setOnClickListener(new ExitClickListener(
				TAG_EXIT_ORDER, order));
	}
	
	private void cancelPay(final MyReceiveAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_cancel_pay.setVisibility(View.VISIBLE);
		layout_cancel_pay.setOnClickListener(new CancelPayClickListener(
				TAG_COMMENT, order));
	}

	private void comment(final MyReceiveAdvert order) {
		layout_handle.setVisibility(View.VISIBLE);
		layout_btn_handle.setVisibility(View.GONE);
		layout_comment.setVisibility(View.VISIBLE);
		layout_comment.setOnClickListener(new CommentClickListener(
				TAG_CANCEL_PAY_ADVERT, order));
	}

	/**
	 * Handles the views that use this activity as their listener.
	 */
	@Override
	public void onClick(View v) {
		// Any registered view not listed here, such as btn_back or layout_share, falls to default
		// and closes the screen.
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
			
		case R.id.layout_call:
			// The popup holds the phone action; it is anchored to the bottom of layout_handle.
			menuWindow.showAtLocation((View) this.findViewById(R.id.layout_handle),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
			
		// The note dialog sends from username to sellerName using the mobile taken from dst;
		// handlerSendNote receives the result.
		case R.id.layout_note:
			SendNoteModel noteModel = new SendNoteModel();
			noteModel.username = username;
			noteModel.mobile = mobile;
			noteModel.tousername = sellerName;
			SendNote note = new SendNote();
			note.showSendNoteDailog(this, noteModel, handlerSendNote);
			break;
			
		case R.id.iv_qq:
			// Opens a chat link built from the QQ value saved in setData; the row is visible only
			// when that value was present.
			String url="mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1"; 
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); 
			break;

		// The no-data view's refresh loads the detail again.
		case R.id.layout_refresh:
			request(false);
			break;

		default:
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Back finishes with the slide-out animation, and the event is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returning from a login that succeeded needs no action here, because onResume calls request
	 * again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of login leaves a logged-out user nothing to see here, so the screen closes.
		if(requestCode == RequestCode && !LoginUtil.isLogin(this)){
			finish();
		}
	}

	private TextView tv_order_num;
	private TextView tv_msg;

	/**
	 * The four confirm dialogs follow one pattern: a new Dialog is stored in the shared
	 * alertDialog field, and OK dismisses it before sending its ITask request with
	 * getPayJieShouModel.
	 */
	private Dialog showIsPayDailog() {
		alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");

		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_ispay, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.Pay(getPayJieShouModel(), handlerOfPay);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		// The inflated layout replaces the window content after show().
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
	
	private Dialog showIsExitDailog() {
		alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");

		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_isexit, null);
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
				mOrder.ExitTask(getPayJieShouModel(), handlerOfExit);
			}
		});

		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
	
	/**
	 * Reuses the exit layout with its message replaced by the cancel-payment text.
	 */
	private Dialog showIsExitPaytDailog() {
		alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");

		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_isexit, null);
		TextView tvmsg = (TextView) view.findViewById(R.id.tv_msg);
		tvmsg.setText(R.string.iscancelpay);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.CancelPay(getPayJieShouModel(), handlerOfCancelPay);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
	
	/**
	 * Reuses the exit layout with its message replaced by the praise text.
	 */
	private Dialog showIsCommentDailog() {
		alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");

		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_isexit, null);
		TextView tvmsg = (TextView) view.findViewById(R.id.tv_msg);
		tvmsg.setText(R.string.iscomment);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				mOrder.HaoPing(getPayJieShouModel(), handlerOfComment);
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Callers open this screen through this intent; getIntentData reads the id back from the same
	 * bundle.
	 */
	public static Intent createIntent(Context activity, String taskId) {
		Intent intent = new Intent(activity, ReceiveDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(ReceiveDetailActivity.TASKID, taskId);
		intent.putExtra(ReceiveDetailActivity.BundleName, bundle);
		return intent;
	}

	/**
	 * A missing bundle keeps the default empty taskId.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			taskId = bundle.getString(TASKID);
		}
	}
	
	/**
	 * Returns three flags, one per fixed package name in pname order, each set to 1 when that
	 * package is among the installed ones.
	 */
	private int[] listPackages() {
        ArrayList<String> apps;
        apps = getInstalledApps(false); /* false = no system packages */
        ArrayList<String> pname = new ArrayList<String>();
        int[] flags = new int[3];
        pname.add("com.tencent.mm");
        pname.add("com.tencent.mobileqq"); 
        pname.add("com.sina.weibo");
        for (String app : apps)
 		   for(String p: pname){
 			  if( app.equals(p) ) {
 				 if( app.equals("com.tencent.mm")){
 					flags[0] = 1;
 				 }else if( app.equals("com.tencent.mobileqq")){
 					flags[1] = 1;
 				 }else{
 					flags[2] = 1;
 				 }
 			  }
 		   }
        return flags;
    }

    /**
     * With getSysPackages false, packages whose versionName is null are skipped; every other
     * package name is kept.
     */
    private ArrayList<String> getInstalledApps(boolean getSysPackages) {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        for(int i=0;i<packs.size();i++) {
            PackageInfo p = packs.get(i);
            if ((!getSysPackages) && (p.versionName == null)) {
                continue ;
            }
			res.add(p.packageName);
        }
        return res;
    }
    
    /**
     * For MSG_ACTION_CCALLBACK, arg1 1 shows the success toast only when isfirst is true, 2 shows
     * an error toast and 3 a cancel toast.
     */
    @Override
    public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_ACTION_CCALLBACK:
				switch (msg.arg1) {
					case 1:
						if(isfirst){
							AndroidUtil.myToast(this, "已成功获取10元");
						}
						break;
					case 2:
						Toast.makeText(this, "错误", Toast.LENGTH_SHORT).show();
						break;
					case 3: 
						Toast.makeText(this, "取消", Toast.LENGTH_SHORT).show();
						break;
				}
				break;
		}
		// Returning false leaves the message unconsumed, so the Handler's own handleMessage also
		// runs.
		return false;
	}
    
    private static final int MSG_ACTION_CCALLBACK = 2;
    
    OnReceivedHandler<SendNoteVo> handlerSendNote = new OnReceivedHandler<SendNoteVo>() {
		@Override
		public void onReceived(SendNoteVo data, int error) {
			// On 200, the returned cunkuan is saved through LoginUtil. On any other code data.msg
			// is shown (the code's message when there is no body), and 1217 also sends the user
			// to login. In both cases the current alertDialog is dismissed.
			if (error == 200) {
				AndroidUtil.myToast(ReceiveDetailActivity.this, "发送成功！");
				LoginUtil.updateUserCunkuan(ReceiveDetailActivity.this,data.cunkuan);
			} else {
				Toast.makeText(ReceiveDetailActivity.this, data != null ? data.msg : MessageUtil.getErrorMsg(error), 1000).show();
				if(error == 1217){
					startActivityForResult(new Intent(ReceiveDetailActivity.this,LoginActivity.class), RequestCode);
				}
			}
			if(ReceiveDetailActivity.this.alertDialog != null){
				ReceiveDetailActivity.this.alertDialog.dismiss();
			}
		}
	};
	private static final int TAG_HANDLE_PAY = 0;
	private static final int TAG_HANDLE_ORDER_FINISH = 2;
	private static final int TAG_HANDLE_COME_SHOP = 3;
	private static final int TAG_HANDLE_ADD_DISH = 4;
	private String mPageName = "ReceiveDetailActivity";
	
	  @Override  
	  protected void onPause() {  
	    // Session and page tracking pair with the calls in onResume.
	    super.onPause();// 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息  
	    MobclickAgent.onPageEnd(mPageName);  
	    MobclickAgent.onPause(this); 
	  }  
	  @Override  
	  protected void onResume() {  
	    super.onResume();  
	    // Reloads the detail every time the screen returns to the foreground, including after
	    // login or a call.
	    request(false);
	    MobclickAgent.onPageStart(mPageName); // 统计页面  
	    MobclickAgent.onResume(this);          
	  } 
	  
   @Override
	public void onDestroy() {	
		super.onDestroy();
	}
	
	
	/**
	 * 为弹出窗口实现监听类
	 */
	View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup closes first on every click, including the copy action, which is not
			// inside the popup.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.call_phone:
				Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +mobile));
				startActivity(intentPhone);
				break;
			case R.id.layout_back:
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			case R.id.tv_copy:
				ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the product link saved by setData; prourl is null until a detail has
				// loaded.
				copy.setText(prourl);
				Toast.makeText(ReceiveDetailActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
				break;
			default:
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				break;
			}
		}
	};

	// 单选：只保留当前点击项的选中状态
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			positions = position;
			// Clearing every entry and then toggling the clicked one always leaves exactly that
			// one marked. list must hold at least parent.getCount() entries, and buyhao takes the
			// chosen item's shopname.
			for (int i = 0; i < parent.getCount(); i++) {
				list.get(i).isClick = false;
			}
			list.get(position).isClick = !list.get(position).isClick;
			buyhao = list.get(position).shopname;
			adapter.notifyDataSetChanged();
		}
	};
}
