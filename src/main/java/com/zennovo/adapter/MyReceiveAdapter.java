/*
 * Binds the signed-in user's received orders into list rows and lets the user act on each order
 * through a confirm dialog and a server call. getView inflates or reuses a row, and setData fills
 * it from the order, then shows only the action layouts that the order's numeric start status and
 * elapsed time allow, each wired to a listener that opens its dialog. Confirming a dialog sends a
 * GetPayJieShouModel, built from the shared pid and username fields, to the ITask engine. The
 * matching handler then writes the new status into the list entry at actionPos and makes the list
 * rebind. Fields such as holder, pid, order, currentPos, iv_order_state and alertDialog are shared
 * by all rows and overwritten while binding, and getView must run before any dialog opens because
 * the dialogs inflate through mInflater, which only getView assigns.
 */
package com.zennovo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.activity.ReceiveDetailActivity;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.GetPayJieShouModel;
import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.model.XinYun;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PriceMaths;
import com.zennovo.util.TaskConst;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * Row count, items and ids come straight from list; the rest is per-row binding plus four action
 * flows that pass state to each other through the fields below.
 */
@SuppressLint("HandlerLeak")
public class MyReceiveAdapter extends BaseAdapter {

	private Activity context;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row being bound right now; setData and the pay, exit, cancelPay and comment
	 * helpers read it, so getView must set it before calling them.
	 */
	private ViewHolder holder;
	private int tag = 0;
	private AlertDialog dailog = null;
	private int orderId = 0;
	/**
	 * Set by each listener's constructor during binding and by each dialog when it opens; the
	 * reply path uses actionPos instead.
	 */
	private int currentPos = 0;
	/** The row whose dialog was confirmed last; updateAdapterData writes its reply there. */
	private int actionPos = 0;
	/**
	 * Engine-provided task service that sends the Pay, ExitTask, CancelPay and HaoPing requests;
	 * each call reports back through one of the handlers below.
	 */
	private ITask mOrder = EngineITF.get(ITask.class);
	private IUser mUser = EngineITF.get(IUser.class);
	private String code = "";
	private Dialog alertDialog = null;

	/** 支付的TAG */
	private static int TAG_TASK_PAY = 0;
	/** 取消支付的TAG */
	private static int TAG_CANCEL_PAY = 0;
	/** 取消订单的TAG */
	private static int TAG_CANCEL_ORDER = 1;
	/** 已支付的TAG */
	private static int TAG_PAY_ORDER = 1;
	/** 退出广告的TAG */
	private static int TAG_EXIT_ORDER = 1;
	/** 取消支付退出广告的TAG */
	private static int TAG_CANCEL_PAY_ADVERT = 1;
	/** 收货好评的TAG */
	private static int TAG_COMMENT = 1;
	/** 当前操作项的状态显示 */
	private TextView iv_order_state;

	/**
	 * Backing data: null or empty shows one placeholder row, and updateAdapterData writes status
	 * changes back into this same list.
	 */
	public List<MyReceiveAdvert> list;

	public SelectXinYunAdapter adapter;
	private List<XinYun> xinyunlist;
	private int status = 0;
	private int xinyunpositions = -1;
	private LinearLayout layout_pay_order,layout_exit_order,layout_cancel_pay, layout_comment;
	private MyReceiveAdvert order;
	/**
	 * pid and username are the only inputs to getPayJieShouModel, so whatever pid holds when OK is
	 * pressed decides which order the request targets.
	 */
	private String pid;
	private String buyhao;
	private String username;
	private TextView tv_msg;
	private static int RequestCode = 101;

	/**
	 * 支付的回调函数
	 */
	OnReceivedHandler<Boolean> handlerOfPay = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			// A request counts as done only when error is 200 and data is true; a 200 with false
			// or null data still shows the error toast, with 200 as the code.
			if (error == 200) {
				if (data != null && data) {
					AndroidUtil.myToast(context, "支付成功！");
					// The int constant is turned into a string because order.start is kept as a
					// string and parsed back in setData.
					updateAdapterData(TaskConst.hadPay + "");
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}

		}
	};
	/**
	 * 退出的回调函数
	 */
	OnReceivedHandler<Boolean> handlerOfExit = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data) {
					AndroidUtil.myToast(context, "退出成功！");
					// Leaving the advert puts the confirmed row back to the waiting-to-receive
					// status.
					updateAdapterData(TaskConst.waitReceive + "");
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}

		}
	};
	/**
	 * 取消支付的回调函数
	 */
	OnReceivedHandler<Boolean> handlerOfCancelPay = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data) {
					AndroidUtil.myToast(context, "返回未支付成功！");
					// Undoing payment returns the row to the received status, where setData offers
					// pay and exit again.
					updateAdapterData(TaskConst.hadReceive + "");
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}

		}
	};
	/**
	 * 好评的回调函数
	 */
	OnReceivedHandler<Boolean> handlerOfComment = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (data != null && data) {
					AndroidUtil.myToast(context, "好评成功！");
					// Moves the confirmed row to the commented status.
					updateAdapterData(TaskConst.hadComment + "");
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}

		}
	};

	/**
	 * Keeps the caller's list reference, so updates made by updateAdapterData are seen through
	 * that list too.
	 */
	public MyReceiveAdapter(Activity context, List<MyReceiveAdvert> list,
			int tag) {
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// Returns 1 for a null or empty list so that getView renders a single no-data row in place
		// of nothing.
		return list == null || list.size() == 0 ? 1 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Refreshed on every call and later reused by the dialog methods to inflate their layouts.
		mInflater = LayoutInflater.from(context);

		// Placeholder path: inflates a fresh view each time and sets no tag, so it is never reused
		// as an order row.
		if (list == null || list.size() <= 0) {
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(
					R.string.msg_no_order_data));

		} else {
			// username feeds every request built by getPayJieShouModel.
			username = LoginUtil.getUserGuid(context);
			// a recycled "no data" view carries no holder and must be replaced
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_myreceive, null);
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
				// 操作
				holder.tv_cancel_order = (TextView) convertView
						.findViewById(R.id.tv_cancel_order);
				holder.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);

				// 支付
				holder.tv_pay_order = (TextView) convertView
						.findViewById(R.id.tv_pay_order);
				// 退出
				holder.tv_exit_order = (TextView) convertView
						.findViewById(R.id.tv_exit_order);
				// 取消支付
				holder.tv_cancel_pay = (TextView) convertView.findViewById(R.id.tv_cancel_pay);
				// 收货好评
				holder.tv_comment = (TextView) convertView
						.findViewById(R.id.tv_comment);

				holder.layout_pay_order = (LinearLayout) convertView
						.findViewById(R.id.layout_pay_order);
				holder.layout_exit_order = (LinearLayout) convertView
						.findViewById(R.id.layout_exit_order);
				holder.layout_cancel_pay = (LinearLayout) convertView
						.findViewById(R.id.layout_cancel_pay);
				holder.layout_comment = (LinearLayout) convertView
						.findViewById(R.id.layout_comment);

				// 备注
				holder.tv_bei = (TextView) convertView.findViewById(R.id.tv_bei);

				holder.iv_seller_vip = (ImageView) convertView
						.findViewById(R.id.iv_seller_vip);
				username = LoginUtil.getUserGuid(context);
				setData(position);
				convertView.setTag(holder);
			} else {
				// A recycled view may still show another order's buttons, so setData must reset
				// the visibility of every action layout.
				holder = (ViewHolder) convertView.getTag();
				setData(position);
			}
		}
		return convertView;
	}

	/**
	 * Fills the holder's views from list[position] and picks the actions the row offers: pay and
	 * exit for the received status, cancel-pay for the paid status, and comment for the sent
	 * status once its delay has passed. Every branch either shows a layout with a new listener or
	 * hides it, so a recycled row keeps no stale buttons.
	 */
	private void setData(int position) {

		// Default target for updateAdapterData's status text; the listener constructors reassign
		// it as well.
		iv_order_state = holder.tv_pay_state;

		int j = 0;
		MyReceiveAdvert order = list.get(position);
		holder.layout_order.setOnClickListener(new OnOrderclick(order));
		if (order != null) {
			// 时间
			holder.tv_create_date.setText("发布时间："
					+ AndroidUtil.longTimeToString(order.now));
			// 店铺名称
			holder.tv_shop_name.setText(order.sellername);
			// start holds the status as a decimal string; a non-numeric value makes parseInt throw
			// NumberFormatException.
			status = (Integer.parseInt(order.start));
			String statusMsg = MessageUtil.getTaskStatus(status);
			Timestamp nowTimesamp = new Timestamp(System.currentTimeMillis());
			// Whole minutes since order.now, which is in milliseconds; for example 125000 ms
			// elapsed gives 2 minutes.
			long minutes = ((nowTimesamp.getTime() - order.now) / 1000 / 60);
			// 20 - minutes >= 1 holds for 0 to 19 elapsed minutes and fails at 20. Inside that
			// window, a baohu2 other than "2" or "0" gets a waiting-for-review note in place of
			// the pay button.
			if (status == TaskConst.hadReceive && (20 - minutes) >= 1) {
				if (!order.baohu2.equals("2")
						&& !order.baohu2.equals("0")) {
					statusMsg = statusMsg + "(待发布方审核通过后方可支付)";
				}
			}
			// 状态
			holder.tv_pay_state.setText(statusMsg);
			BigDecimal price;
			// A null price shows as the value built from "0.0"; otherwise it is rounded half-up to
			// two places, so 12.345 becomes 12.35.
			if (order.price == null) {
				price = PriceMaths.build("0.0");
			} else {
				price = order.price.setScale(2, BigDecimal.ROUND_HALF_UP);
			}
			holder.tv_price.setText(price + "");
			holder.tv_code.setText(order.pid);
			holder.tv_point.setText(MessageUtil.getFabudian(order.jieducm_fb,order.addfabu));
			holder.tv_bei.setText(order.bei);
			holder.iv_seller_vip.setVisibility(View.VISIBLE);

			// These fields end up holding the last bound row, which is why each dialog method
			// overwrites pid and order when it opens.
			orderId = order.id;
			pid = order.pid;
			this.order = order;
			// 已领取状态--支付
			if (status == TaskConst.hadReceive && (20 - minutes) >= 1
					&& (order.baohu2.equals("2") || order.baohu2
							.equals("0"))) {
				// Pay shows only inside the same 20-minute window and only when baohu2 is "2" or
				// "0", the case opposite to the note added above.
				pay(order, position);
			} else {
				holder.layout_pay_order.setVisibility(View.GONE);
			}
			// 已领取 退出广告
			if (status == TaskConst.hadReceive) {
				// Exit is offered for the whole received status with no time limit, so a row can
				// show pay and exit together.
				exit(order, position);
			} else {
				holder.layout_exit_order.setVisibility(View.GONE);
			}
			// 已支付状态--取消支付
			if (status == TaskConst.hadPay) {
				cancelPay(order, position);
			} else {
				holder.layout_cancel_pay.setVisibility(View.GONE);
			}
			// 收货评价
			if (status == TaskConst.hadSend) {
				String bei = order.bei;
				// The four bei texts map to a delay of 0, 24, 48 or 72 hours; any other text
				// leaves j at 0, so the comment action shows at once.
				if (bei.equals("马上收货好评")) {
					j = 0;
				} else if (bei.equals("一天后收货好评")) {
					j = 24;
				} else if (bei.equals("二天后收货好评")) {
					j = 48;
				} else if (bei.equals("三天后收货好评")) {
					j = 72;
				}
				// Whole hours since order.now; (j - hours) < 1 means at least j hours have passed,
				// so with j = 24 the action appears at 24 hours but not at 23.
				long hours = ((nowTimesamp.getTime() - order.now) / 1000 / 60 / 60);
				if ((j - hours) < 1) {
					comment(order, position);
				} else {
					holder.layout_comment.setVisibility(View.GONE);
				}
			} else {
				holder.layout_comment.setVisibility(View.GONE);
			}
		} // end if
	}

	/**
	 * 支付
	 */
	private void pay(MyReceiveAdvert data, int position) {
		// Binds with TAG_PAY_ORDER, whose value 1 passes the check in PayClickListener.onClick.
		holder.tv_pay_order.setText("已支付");
		holder.layout_pay_order.setVisibility(View.VISIBLE);
		holder.layout_pay_order.setOnClickListener(new PayClickListener(
				TAG_PAY_ORDER, data, holder.tv_pay_state,holder.layout_pay_order,position));
	}

	/**
	 * 退出
	 */
	private void exit(MyReceiveAdvert data, int position) {
		holder.tv_exit_order.setText("退出广告");
		holder.layout_exit_order.setVisibility(View.VISIBLE);
		holder.layout_exit_order.setOnClickListener(new ExitClickListener(
				TAG_EXIT_ORDER, data, holder.tv_pay_state,holder.layout_exit_order,position));
	}

	/**
	 * 取消支付
	 */
	private void cancelPay(MyReceiveAdvert data, int position) {
		holder.layout_cancel_pay.setVisibility(View.VISIBLE);
		// Passes TAG_COMMENT; it equals TAG_CANCEL_PAY_ADVERT (both 1), the value
		// CancelPayClickListener.onClick compares against.
		holder.layout_cancel_pay.setOnClickListener(new CancelPayClickListener(
				TAG_COMMENT, data, holder.tv_pay_state,holder.layout_cancel_pay,position));
	}

	/**
	 * 评论
	 */
	private void comment(MyReceiveAdvert data, int position) {
		holder.layout_comment.setVisibility(View.VISIBLE);
		// Passes TAG_CANCEL_PAY_ADVERT, equal to TAG_COMMENT at 1, so CommentClickListener.onClick
		// still opens the dialog.
		holder.layout_comment.setOnClickListener(new CommentClickListener(
				TAG_CANCEL_PAY_ADVERT, data, holder.tv_pay_state, holder.layout_comment,position));
	}


	/**
	 * 支付dialog
	 * 
	 * @param pid
	 * @param position
	 * @return Dialog
	 */
	@SuppressWarnings("deprecation")
	private Dialog showIsPayDailog(String pid, int position,
			MyReceiveAdvert order) {
		// Each call replaces the shared alertDialog; the OK and Cancel listeners dismiss whatever
		// alertDialog holds at the moment they are clicked.
		alertDialog = new Dialog(context,R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_ispay, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		// getPayJieShouModel reads pid from these fields, not from the listener, so they are set
		// here before any request is sent; OK keeps the row for updateAdapterData in actionPos.
		this.pid = pid;
		this.currentPos = position;
		this.order = order;

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.Pay(getPayJieShouModel(), handlerOfPay);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		// The inflated layout becomes the window content only after show() has run.
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * 退出dialog
	 * 
	 * @param pid
	 * @param position
	 * @return Dialog
	 */
	@SuppressWarnings("deprecation")
	private Dialog showIsExitDailog(String pid, int position,
			MyReceiveAdvert order) {
		// Same flow as the pay dialog but with the view_isexit layout; OK sends ExitTask.
		alertDialog = new Dialog(context,R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		this.currentPos = position;
		this.order = order;

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View  v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.ExitTask(getPayJieShouModel(), handlerOfExit);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * 取消支付dialog
	 * 
	 * @param pid
	 * @param position
	 * @return Dialog
	 */
	@SuppressWarnings("deprecation")
	private Dialog showIsExitPaytDailog(String pid, int position,
			MyReceiveAdvert order) {
		alertDialog = new Dialog(context,R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		// Reuses the exit layout and only swaps its message text for the cancel-pay prompt; OK
		// sends CancelPay.
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.iscancelpay);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		this.currentPos = position;
		this.order = order;

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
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
	 * 好评dialog
	 * 
	 * @param pid
	 * @param position
	 * @return Dialog
	 */
	@SuppressWarnings("deprecation")
	private Dialog showIsCommentDailog(String pid, int position,
			MyReceiveAdvert order) {
		alertDialog = new Dialog(context,R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		// Same exit layout with the comment prompt; OK sends HaoPing.
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.iscomment);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		this.currentPos = position;
		this.order = order;

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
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
	 * Built from the shared pid and username at call time, so pid must already belong to the
	 * confirmed order.
	 */
	private GetPayJieShouModel getPayJieShouModel() {
		return new GetPayJieShouModel(pid, username);
	}

	/**
	 * Shows the text for a numeric status string on the current status view; non-numeric input
	 * throws NumberFormatException.
	 */
	private void setTaskStatus(String status) {
		iv_order_state
				.setText(MessageUtil.getTaskStatus(Integer.parseInt(status)));
	}

	/**
	 * Called from a handler after a successful request: sets the status text, stores the new
	 * status string in the list entry, then notifyDataSetChanged makes getView rebind rows from
	 * the updated list.
	 */
	private void updateAdapterData(String status) {
		// 更新状态
		iv_order_state
				.setText(MessageUtil.getTaskStatus(Integer.parseInt(status)));
		// actionPos is the row whose dialog was confirmed; binding rows meanwhile moves only
		// currentPos.
		MyReceiveAdvert order = list.get(actionPos);
		// The entry is changed in place, so set only puts the same object back at that index.
		order.start = status;
		list.set(actionPos, order);
		this.notifyDataSetChanged();
	}

	class OnOrderclick implements View.OnClickListener {

		private MyReceiveAdvert order;

		public OnOrderclick(MyReceiveAdvert order) {
			this.order = order;
		}

		public void onClick(View v) {
			if (order != null) {
				// Opens the detail screen for this order's pid with request code 112, the code the
				// hosting activity sees in its result.
				context.startActivityForResult(
						ReceiveDetailActivity.createIntent(context, order.pid),
						112);
			}
		}
	}

	class OnQQclick implements View.OnClickListener {

		private String qq;

		public OnQQclick(String qq) {
			this.qq = qq;
		}

		public void onClick(View v) {
			// 跳转到qq
			if (qq != null) {
				// Builds a chat URI from the stored number for ACTION_VIEW; a null number does
				// nothing, and startActivity throws ActivityNotFoundException if nothing handles
				// the URI.
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq
						+ "&version=1";
				context.startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse(url)));

			}

		}
	}

	/**
	 * 支付
	 */
	class PayClickListener implements View.OnClickListener {

		private int tag;
		private MyReceiveAdvert order;
		private String pid;
		private int position;

		/**
		 * Runs while setData binds the row, not on click, so currentPos and iv_order_state point
		 * at this row from binding time.
		 */
		public PayClickListener(int tag, MyReceiveAdvert order,
				TextView tv_pay_state,LinearLayout layout_pay_order, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		public void onClick(View v) {
			// 支付
			if (tag != TAG_TASK_PAY && tag == TAG_PAY_ORDER) {
				showIsPayDailog(pid, position, order);
			}
		}
	}

	/**
	 * 退出广告
	 */
	class ExitClickListener implements View.OnClickListener {

		private int tag;
		private MyReceiveAdvert order;
		private String pid;
		private int position;

		/**
		 * Like the pay listener, it takes over currentPos and iv_order_state during binding.
		 */
		public ExitClickListener(int tag, MyReceiveAdvert order,
				TextView tv_pay_state,LinearLayout layout_exit_order, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		public void onClick(View v) {
			if (tag == TAG_EXIT_ORDER) {
				showIsExitDailog(pid, position, order);
			}
		}
	}

	/**
	 * 取消支付
	 */
	class CancelPayClickListener implements View.OnClickListener {

		private int tag;
		private MyReceiveAdvert order;
		private String pid;
		private int position;

		public CancelPayClickListener(int tag, MyReceiveAdvert order,
				TextView tv_pay_state,LinearLayout layout_cancelpay, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
			// Also points the adapter's layout_cancel_pay field at this row's layout.
			layout_cancel_pay = layout_cancelpay;
		}

		public void onClick(View v) {
			if (tag == TAG_CANCEL_PAY_ADVERT) {
				showIsExitPaytDailog(pid, position, order);
			}
		}
	}

	/**
	 * 收货好评
	 */
	class CommentClickListener implements View.OnClickListener {

		private int tag;
		private MyReceiveAdvert order;
		private String pid;
		private int position;

		/**
		 * Sets currentPos and iv_order_state at binding time, the same as the other action
		 * listeners.
		 */
		public CommentClickListener(int tag, MyReceiveAdvert order,
				TextView tv_pay_state,LinearLayout layout_comment, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		public void onClick(View v) {
			if (tag == TAG_COMMENT) {
				showIsCommentDailog(pid, position, order);
			}
		}
	}

	/**
	 * Stored as the row view's tag so a recycled view skips findViewById; getView fills the fields
	 * that setData reads.
	 */
	public final class ViewHolder {

		private LinearLayout layout_order;

		private LinearLayout layout_pay_order,layout_exit_order,layout_cancel_pay, layout_comment;

		private ImageView iv_shop_logo, iv_seller_vip, iv_order_type;

		private TextView tv_create_date, tv_shop_name, tv_pay_state, tv_price,
				tv_code, tv_date, tv_point;

		private TextView tv_pay_order, tv_cancel_order, tv_exit_order,tv_cancel_pay, tv_comment;

		private TextView tv_bei, tv_voucher, tv_handle;

		private LinearLayout layout_rate;

	}

	/**
	 * Callback type with a single setRefresh method for a host to implement.
	 */
	public interface TaskListener {

		public void setRefresh();

	}
}
