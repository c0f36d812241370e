/*
 * Fills a list with task rows, or with a single "no data" row when the list is null or empty, and
 * runs the flow for receiving a task from a row's receive button. A tap fetches the user's buyer
 * accounts, then shows a dialog to pick one or to bind a new one, sends the receive request, and
 * finally marks the row as received and shows a success dialog. Fields such as orderId, pid,
 * currentPos, username, buyhao and the single alertDialog slot carry values from one asynchronous
 * callback to the next, so they hold one flow at a time and a second tap overwrites them.
 */
package com.zennovo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.activity.LoginActivity;
import com.zennovo.activity.MainActivity;
import com.zennovo.activity.MemberUpgradeActivity;
import com.zennovo.activity.TaskDetailActivity;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.AddXinYunModel;
import com.zennovo.api.params.GetXinYunModel;
import com.zennovo.api.params.ReceiveTaskModel;
import com.zennovo.model.Task;
import com.zennovo.model.XinYun;
import com.zennovo.model.vo.XinYunVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.IpAddress;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PriceMaths;
import com.zennovo.util.TaskConst;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TaskAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	public List<Task> list;
	/**
	 * Kept as an Activity rather than a plain Context because the dialogs and click handlers start
	 * activities for a result and finish the hosting activity.
	 */
	private Activity context;
	private ViewHolder holder;
	private LinearLayout layout_cancel_order;
	/**
	 * Every setData call and every ReceiveClickListener constructor reassigns this, so it holds
	 * the status view of the row bound most recently; updateAdapterData writes the new status
	 * label into it.
	 */
	private TextView iv_order_state;
	private static int TAG_CANCEL_PAY = 0;
	private static int TAG_CANCEL_ORDER = 1;
	private int tag = 0;
	private TextView tv_msg;
	private AlertDialog dailog = null;
	/**
	 * requestBuyhao sets these just before the account fetch; handlerOfAddXinYun reuses them to
	 * restart the fetch, and currentPos picks the list entry that updateAdapterData changes.
	 */
	private int orderId = 0,currentPos = 0;
	private ITask mOrder = EngineITF.get(ITask.class);
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * username is refreshed from LoginUtil on each data row bind, pid is the task number sent with
	 * the receive request, and buyhao is the picked account name, cleared when the select dialog
	 * opens, on cancel and after a receive result.
	 */
	private String code = "", username, pid,buyhao;
	/**
	 * The one dialog slot shared by every dialog method; several of them dismiss whatever it holds
	 * before replacing it, so only the newest dialog is reachable through it.
	 */
	private Dialog alertDialog = null;
	private int status = 0;
	private static int RequestCode = 101;
	/**
	 * Index of the last account tapped in the select dialog.
	 */
	private int xinyunpositions = -1;
	public SelectXinYunAdapter adapter;
	/**
	 * Account list from the last successful fetch; the item click handler edits its isClick flags
	 * in place.
	 */
	private List<XinYun> xinyunlist;
	private String qq = "123456789";

	/**
	 * Keeps the caller's list object itself, so the status change made in updateAdapterData is
	 * visible to the caller too.
	 */
	public TaskAdapter(Activity context, List<Task> list, int tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// Returns 1 for a null or empty list so that getView can draw one placeholder row; for
		// example, an empty list gives count 1 and getView inflates the no-data layout.
		return list != null && list.size() != 0 ? list.size() : 1;
	}

	@Override
	public Object getItem(int arg0) {
		// Meaningful only when the list holds tasks, since the placeholder row has no Task behind
		// it.
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		mInflater = LayoutInflater.from(context);
		if (list != null && list.size() > 0) {
			// Read again for each data row because setData compares it with the publisher's name,
			// and the later requests send it.
			username = LoginUtil.getUserGuid(context);
			// holder is a field that setData and showReceiveButton read, so it must point at this
			// row's holder before setData runs. A recycled "no data" view carries no holder and
			// must be replaced.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_order, null);
				holder.layout_order = (LinearLayout) convertView
						.findViewById(R.id.layout_order);
				holder.tv_create_date = (TextView) convertView
						.findViewById(R.id.tv_create_date);
				holder.tv_shop_name = (TextView) convertView
						.findViewById(R.id.tv_shop_name);
				holder.tv_pay_state = (TextView) convertView
						.findViewById(R.id.tv_pay_state);
				holder.tv_code = (TextView) convertView
						.findViewById(R.id.tv_code);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.layout_cancel_order = (LinearLayout) convertView
						.findViewById(R.id.layout_cancel_order);
				holder.tv_cancel_order = (TextView) convertView
						.findViewById(R.id.tv_cancel_order);
				holder.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				holder.tv_bei = (TextView) convertView
						.findViewById(R.id.tv_bei);
				holder.iv_seller_vip = (ImageView) convertView
						.findViewById(R.id.iv_seller_vip);
				setData(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				setData(position);
			}
		} else {
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			// This local TextView is separate from the tv_msg field, which this method does not
			// set.
			TextView tv_msg = (TextView) convertView
					.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(
					R.string.msg_no_order_data));
		}
		return convertView;
	}

	/**
	 * Binds the Task at position into the current holder and also overwrites the shared orderId
	 * and status fields. The row click listener is attached before the null check, so a null entry
	 * still gets a listener, and that listener does nothing.
	 */
	private void setData(int position) {

		iv_order_state = holder.tv_pay_state;
		Task order = list.get(position);
		holder.layout_order.setOnClickListener(new OnOrderclick(order));
		if (order != null) {
			holder.tv_create_date.setText("发布时间："+ AndroidUtil.longTimeToString(order.now));
			holder.tv_shop_name.setText(order.username);
			// start holds the status as a numeric string; a value that is not a number makes
			// parseInt throw NumberFormatException.
			status = Integer.parseInt(order.start);
			holder.tv_pay_state.setText(MessageUtil.getTaskStatus(status));
			BigDecimal price;
	     	// A missing price shows as 0.0, and any other price is rounded half-up to two places,
	     	// e.g. 12.345 becomes 12.35 and 12.344 becomes 12.34.
	     	if(order.price==null){
	     		price = PriceMaths.build("0.0");
	     	}else{
	     		price = order.price.setScale(2,BigDecimal.ROUND_HALF_UP);
	     	}
			
			holder.tv_price.setText("" + price);
			holder.tv_code.setText(order.pid);
			holder.tv_point.setText(MessageUtil.getFabudian(order.jieducm_fb,order.addfabu));			
			holder.tv_bei.setText(order.bei);
			holder.iv_seller_vip.setVisibility(View.VISIBLE);
			orderId = order.id;
			// The receive button appears only on tasks still waiting to be received that another
			// user published. The else branch hides it because a recycled row may still show the
			// button from an earlier binding.
			if (status == TaskConst.waitReceive && !order.username.equals(username)) {
				showReceiveButton(order, position);
			} else {
				holder.layout_cancel_order.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Captures the Task at bind time and opens its detail screen with request code 111, so the
	 * result returns to the hosting activity.
	 */
	class OnOrderclick implements View.OnClickListener {

		private Task order;

		public OnOrderclick(Task order) {
			super();
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			if (order != null) {
				context.startActivityForResult(TaskDetailActivity
						.createIntent(context, order.id),111);
			}
		}
	}

	/**
	 * 显示接手广告按钮
	 */
	private void showReceiveButton(Task order, int position) {
		// A new listener is built on each bind and replaces the one a recycled row had. Its
		// constructor also repoints the shared state and button fields at this row.
		holder.layout_cancel_order.setVisibility(View.VISIBLE);
		holder.tv_cancel_order.setText("接手广告");
		holder.layout_cancel_order.setOnClickListener(new ReceiveClickListener(
				TAG_CANCEL_PAY, order, holder.tv_pay_state,
				holder.layout_cancel_order, position));
	}

	

	/**
	 * Constructed while a row is bound, not on click. On click it starts the account fetch with
	 * the order id, pid and position taken from that row.
	 */
	class ReceiveClickListener implements View.OnClickListener {

		private int tag;
		private Task order;
		private int position;

		public ReceiveClickListener(int tag, Task order, TextView tvState,
				LinearLayout lvButton, int position) {
			this.tag = tag;
			this.order = order;
			this.position = position;
			iv_order_state = tvState;
			layout_cancel_order = lvButton;
		}

		@Override
		public void onClick(View arg0) {
			requestBuyhao(true,order.id,order.pid,position);
		}
	}
	
	/**
	 * Turns a numeric status string into its label and writes it into the row held by
	 * iv_order_state.
	 */
	private void setTaskStatus(String status){		
		iv_order_state.setText(MessageUtil.getTaskStatus(Integer.parseInt(status)));
	}
	
	/**
	 * Caches a row's views in the convertView tag; getView fills only the fields it looks up by
	 * id, and the rest stay null.
	 */
	public final class ViewHolder {
		private LinearLayout layout_order, layout_cancel_order, layout_rate,
				layout_advinfo;
		private TextView tv_shop_name, tv_pay_state, tv_price, tv_code,
				tv_date, tv_cancel_order, tv_voucher, tv_handle,
				tv_create_date,tv_point,tv_bei;
		private ImageView iv_shop_logo, iv_seller_vip, iv_order_type;
	}

	/**
	 * Shown when the fetch returns no accounts. OK opens the bind dialog, which takes over the
	 * shared slot after dismissing this one.
	 */
	private Dialog showNoBuyHaoDailog(XinYunVo vo) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("请创建你的淘宝用户名");
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_nobuyhao, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showAddBuyHaoDailog();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
    
	/**
     * Vip 用户升级 Dailog
     * @param msg 提示信息
     * @return
     */
	private Dialog showUpGradeVipDailog(String msg) {
		// Dismisses whatever the slot held, such as the account selection dialog, before replacing
		// it.
		if(alertDialog!=null)alertDialog.dismiss();
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("升级会员");
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_goto_upgrade, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tvmsg = (TextView) view.findViewById(R.id.tv_msg);
		tvmsg.setText(msg);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Cancel finishes the hosting activity, not only this dialog.
				context.finish();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent upgradeIntent = new Intent(context,MemberUpgradeActivity.class);
				context.startActivity(upgradeIntent);
				context.finish();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * An empty name gives a toast and keeps the dialog open. Otherwise the name is sent with the
	 * current username, and handlerOfAddXinYun handles the result.
	 */
	private Dialog showAddBuyHaoDailog() {
		if(alertDialog!=null)alertDialog.dismiss();
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("绑定淘宝买入账号");
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_addbuyhao, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		final EditText edit = (EditText) view.findViewById(R.id.et_name);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String shopname = edit.getText().toString();
				if (TextUtils.isEmpty(shopname)) {
					AndroidUtil.myToast(context, "请输入买入账号");
				} else {
					AddXinYunModel model = new AddXinYunModel(username, shopname,null,0,1,0);
					mOrder.AddXinYun(model,handlerOfAddXinYun);
				}
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * On success it closes the bind dialog and runs requestBuyhao again with the saved orderId,
	 * pid and currentPos, so the fresh account list, now including the new one, appears in the
	 * select dialog. A false or null result shows the error toast and leaves the bind dialog open.
	 */
	OnReceivedHandler<Boolean> handlerOfAddXinYun = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean isAdd, int error) {
			if (isAdd != null && isAdd) {
				if(alertDialog!=null)alertDialog.dismiss();
				AndroidUtil.myToast(context, "绑定成功！");
				requestBuyhao(true,orderId,pid,currentPos);
			} else {
				MessageUtil.showErrorToast(context, error);
			}
		}
	};
   
	/**
	 * 接口请求
	 * @param bHandleOrder 是否拍下广告
	 * @param orderId 广告id
	 * @param pid 广告编号
	 * @param position 广告位置
	 */
	private void requestBuyhao(boolean bHandleOrder, int orderId,String pid, int position) {
		// The request goes out only if either check reports a connection; otherwise the message
		// goes to tv_msg when it is set, or to a toast.
		if (!AndroidUtil.isNetworkConnected(context)&& !AndroidUtil.isWifiConnected(context)) {
			if (tv_msg != null) {
				tv_msg.setText(context.getResources().getString(R.string.msg_unnetwork_connected));
			} else {
				AndroidUtil.myToast(context, context.getResources().getString(R.string.msg_unnetwork_connected));
			}
		} else {
			// These are saved before the asynchronous call because the callbacks later in the flow
			// read them from the fields, not from parameters.
			this.orderId = orderId;
			this.currentPos = position;
			this.pid = pid;
			mOrder.GetXinYun(getXinYunModel(),handlerOfGetXinYun);
		}
	}

	private GetXinYunModel getXinYunModel() {
		return new GetXinYunModel(username, 1, 0, null);
	}

	/**
	 * 获取买入账号 返回结果回调
	 */
	OnReceivedHandler<XinYunVo> handlerOfGetXinYun = new OnReceivedHandler<XinYunVo>() {
		@Override
		public void onReceived(XinYunVo data, int error) {
			// Code 200 with a non-empty list opens the selection dialog; 200 with no accounts
			// opens the bind prompt. Any other code shows its error toast, and code 1217 also
			// opens LoginActivity.
			if (error == 200) {
				if (data != null && data.list != null && data.list.size() > 0) {
					xinyunlist = data.list;
					showSelectBuyHaoDailog(data);
				} else {
					showNoBuyHaoDailog(data);
				}
			} else {				
				MessageUtil.showErrorToast(context, error);
				if(error==1217){
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
				    context.startActivity(intent);
				}
			}
			if (dailog != null)
				dailog.dismiss();
		}
	};

	/**
	 * Shows the selection dialog for any non-null data, whatever the error code.
	 */
	OnReceivedHandler<XinYunVo> selectXinYun = new OnReceivedHandler<XinYunVo>() {
		@Override
		public void onReceived(XinYunVo data, int error) {
			if (data != null) {
				showSelectBuyHaoDailog(data);
			}
			if (dailog != null)
				dailog.dismiss();
		}
	};

	/**
	 * 选择买入账号 Dailog
	 * @param vo 买入账号列表
	 * @return
	 */
	private Dialog showSelectBuyHaoDailog(XinYunVo vo) {
		// Cleared so that OK needs a fresh pick in this dialog.
		buyhao = null;
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("请选择你购买此商品的淘宝用户名");
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_select_buyhao, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_add = (Button) view.findViewById(R.id.btn_add);
		ListView lv = (ListView) view.findViewById(R.id.lv_buyhao);
		adapter = new SelectXinYunAdapter(context, vo ,lv);
		ViewGroup.LayoutParams params = lv.getLayoutParams();
		lv.setLayoutParams(params);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,int position, long arg3) {
				// Keeps a single choice: every flag is cleared, then the tapped one flips to true.
				// Tapping item 2 of 4, for example, leaves only item 2 flagged and sets buyhao to
				// its shopname. The loop bound comes from the ListView's adapter, while indexing
				// uses xinyunlist.
				xinyunpositions = position;
				for(int i =0;i<arg0.getCount();i++){
					xinyunlist.get(i).isClick = false;
				}
				xinyunlist.get(position).isClick = !xinyunlist.get(position).isClick;
				buyhao = xinyunlist.get(position).shopname;
				adapter.notifyDataSetChanged();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				buyhao = null;
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// OK does nothing but warn until an account has been picked.
				if(TextUtils.isEmpty(buyhao)){
					AndroidUtil.myToast(context, "请选择买入账号");
				}else{
					ReceiveTask(buyhao);
				}				
			}
		});
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The bind dialog dismisses this one; after a successful bind, handlerOfAddXinYun
				// fetches the list again and reopens the selection.
				showAddBuyHaoDailog();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
    
	/**
     * 接手成功 Dailog
     * @return
     */
	private Dialog showReceiveSuccessDailog() {
		if(alertDialog!=null)alertDialog.dismiss();
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("接手成功");
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.view_receivesuccess, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
					// Opens MainActivity with "RECEIVE" for a result with code 111, then closes
					// the dialog.
					context.startActivityForResult(
							MainActivity.createIntent(context, "RECEIVE"),
							111);
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
	
	/**
	 * 接口请求
	 * @param buyhao 购买账号
	 */
	private void ReceiveTask(String buyhao) {
		mOrder.ReceiveTask(receiveTaskModel(buyhao),
				handlerOfReceiveTask);
	}

	private ReceiveTaskModel receiveTaskModel(String buyhao) {
		// The device IP goes into the request along with username, the pid saved by requestBuyhao
		// and the picked account.
		String ip = IpAddress.getIpAddress(context);
		return new ReceiveTaskModel(username, pid,
				buyhao, ip);
	}

	/**
	 * 接手 返回结果回调
	 */
	OnReceivedHandler<Boolean> handlerOfReceiveTask = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean isReceive, int error) {
			// Success needs both code 200 and a true result. The row is then marked received
			// before the success dialog replaces the selection dialog.
			if (error == 200 && isReceive != null && isReceive) {

				updateAdapterData(TaskConst.hadReceive+"");
				showReceiveSuccessDailog();
			}
			else {		
				// Code 1231 opens the upgrade dialog and returns early, so buyhao keeps its value;
				// other failures show a toast and close the current dialog.
				if(error == 1231){
					showUpGradeVipDailog(MessageUtil.getErrorMsg(error));
					return;
				}
				MessageUtil.showErrorToast(context, error);
				if(alertDialog!=null)alertDialog.dismiss();
			}
			buyhao = null;
		}
	};

	/**
	 * 更新 Adapter 
	 * @param status
	 */
	private void updateAdapterData(String status) {
		// The label is written straight into iv_order_state. The new status is then stored in the
		// entry at currentPos, and notifyDataSetChanged rebinds the visible rows from list, so
		// that row is redrawn from the updated start value.
		iv_order_state.setText(MessageUtil.getTaskStatus(Integer.parseInt(status)));
		Task order = list.get(currentPos);
		order.start = status;
		list.set(currentPos, order);
		notifyDataSetChanged();
	}
	
	/**
	 * Builds a mqqwpa chat URI for the number and opens it with ACTION_VIEW; a null number does
	 * nothing, and startActivity throws ActivityNotFoundException when no installed app handles
	 * the URI.
	 */
	class OnQQclick implements View.OnClickListener {

		private String qq;

		public OnQQclick(String qq) {
			this.qq = qq;
		}

		@Override
		public void onClick(View arg0) {
			if (qq != null) {
		        String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";  
				context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
			}
		}
	}

	public interface TaskListener{
		public void setRefresh();
	}

}
