/*
 * Shows the signed-in user's adverts in a list, one row each, with the action buttons that fit the
 * row's status, and sends each confirmed action to the server. getView binds a row through
 * setData, which picks the buttons and attaches a listener per button. A click opens a confirm
 * dialog, and its OK sends a request built by getPayJieShouModel. The reply handler then rewrites
 * the row's status in list and redraws. The dialogs, request builder and reply handlers share the
 * fields pid, username, holder, iv_order_state and actionPos, so a request must be built after its
 * dialog has set pid.
 */
package com.zennovo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.activity.MyAdvertDetailActivity;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.GetPayJieShouModel;
import com.zennovo.model.DeleteZhongXingResponse;
import com.zennovo.model.MyAdvert;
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
 * Adapter for the user's MyAdvert rows, one row per advert with action buttons chosen by its
 * status. The fields pid, currentPos, order and iv_order_state hold the row that the most recent
 * dialog or bind touched, and actionPos the row of the last confirmed dialog, so only one
 * confirmed action should be in flight at a time.
 */
@SuppressLint("HandlerLeak")
public class AdvertAdapter extends BaseAdapter {
	private Activity context;
	private LayoutInflater mInflater;
	public List<MyAdvert> list;
	private static int RequestCode = 101;
	private static int TAG_CANCEL_PAY = 0;
	private static int TAG_CANCEL_ORDER = 1;
	private static int TAG_TASK_PAY = 0;
	private int tag = 0;
	private AlertDialog dailog = null;
	private int orderId = 0;
	private int currentPos = 0;
	/** The row whose dialog was confirmed last; updateAdapterData writes its reply there. */
	private int actionPos = 0;
	/**
	 * Task service from EngineITF. Every confirm dialog sends its request through it, and each
	 * reply comes back to the matching handlerOf… field below.
	 */
	private ITask mOrder = EngineITF.get(ITask.class);
	private IUser mUser = EngineITF.get(IUser.class);
	public SelectXinYunAdapter adapter;
	/**
	 * Advert pid sent by getPayJieShouModel. It is written by each bind and again by each dialog,
	 * so it holds the last one that ran when OK is pressed.
	 */
	private String pid;
	/**
	 * Guid of the signed-in user, re-read from LoginUtil on every bind of a data row. It is sent
	 * with every request.
	 */
	private String username;
	private String code = "";
	private Dialog alertDialog = null;
	/**
	 * Status label of a row. Binds and listener constructors overwrite it, and updateAdapterData
	 * writes the new status text through it.
	 */
	private TextView iv_order_state;
	private TextView tv_msg;
	private int status = 0;
	/**
	 * Holder of the row being bound. setData and the button helpers read this field rather than a
	 * parameter, so they are only valid inside getView.
	 */
	private ViewHolder holder;
	private static final int TGA_DEL_ADVERT = 1;
	private LinearLayout layout_del_advert;
	private static final int TAG_SHUAXIN_ADVERT = 1;
	private LinearLayout layout_shuaxin_advert;
	private static final int TAG_JIASHI = 1;
	private LinearLayout layout_jiashi;
	private static final int TAG_SHENHE_RECEIVER = 1;
	private LinearLayout layout_shenHe_receiver;
	private static final int TAG_QINGLI_RECEIVER = 1;
	private LinearLayout layout_qingli_receiver;
	private static final int TAG_FAHOU = 1;
	private LinearLayout layout_fahou;
	private static final int TAG_OK = 1;
	private LinearLayout layout_ok;
	private String buyhao;
	private List<XinYun> xinyunlist;
	private int xinyunpositions = -1;
	private MyAdvert order;

	/**
	 * Holds the caller's list by reference, so the status changes made by updateAdapterData are
	 * seen by whoever passed orders in.
	 */
	public AdvertAdapter(Activity context, List<MyAdvert> orders, int tag) {
		this.context = context;
		this.list = orders;
		this.tag = tag;
	}

	/**
	 * Reports one row when list is null or empty so that getView can show the single "no data"
	 * row; otherwise one row per advert.
	 */
	public int getCount() {
		return (list != null && list.size() != 0 ? list.size() : 1);
	}

	/**
	 * Looks up list directly; the placeholder row shown for an empty list has no backing advert.
	 */
	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The dialogs inflate through mInflater, which is only assigned here, so a dialog can open
		// only after at least one row has been bound.
		mInflater = LayoutInflater.from(context);
		if (list != null && list.size() > 0) {
			username = LoginUtil.getUserGuid(context);
			// a recycled "no data" view carries no holder and must be replaced
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_myadvert, null);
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
				holder.tv_point = (TextView) convertView
						.findViewById(R.id.tv_point);
				holder.layout_del_advert = (LinearLayout) convertView
						.findViewById(R.id.layout_del_advert);
				holder.layout_shuaxin_advert = (LinearLayout) convertView
						.findViewById(R.id.layout_shuaxin_advert);
				holder.layout_shenHe_receiver = (LinearLayout) convertView
						.findViewById(R.id.layout_shenHe_receiver);
				holder.layout_qingli_receiver = (LinearLayout) convertView
						.findViewById(R.id.layout_qingli_receiver);
				holder.layout_jiashi = (LinearLayout) convertView
						.findViewById(R.id.layout_jiashi);
				holder.layout_fahou = (LinearLayout) convertView
						.findViewById(R.id.layout_fahou);
				holder.layout_ok = (LinearLayout) convertView
						.findViewById(R.id.layout_ok);
				holder.tv_bei = (TextView) convertView.findViewById(R.id.tv_bei);
				holder.iv_seller_vip = (ImageView) convertView
						.findViewById(R.id.iv_seller_vip);
				username = LoginUtil.getUserGuid(context);
				// Binding happens before setTag. Both branches end in setData, so new and recycled
				// rows get identical button state.
				setData(position);
				// The stored holder spares later binds the findViewById calls, and its non-null
				// tag is what marks this view as reusable for a data row.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				setData(position);
			}
		} else {
			// The placeholder view gets no tag, so if it is later recycled for a data row, the
			// check above inflates a fresh item view instead.
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(
					R.string.msg_no_order_data));
		}
		return convertView;
	}

	private void setData(int position) {
		// Points the shared status label at this row before any listener is built.
		iv_order_state = holder.tv_pay_state;
		final MyAdvert order = list.get(position);
		// Each bind attaches a new listener holding this row's advert, so a recycled view opens
		// the advert it now shows.
		holder.layout_order.setOnClickListener(new OnOrderclick(order));
		if (order != null) {
			holder.tv_create_date
					.setText("发布时间：" + AndroidUtil.longTimeToString(order.now));
			holder.tv_shop_name.setText(order.username);
			// start is a numeric string; a non-numeric value makes parseInt throw here and fails
			// the whole bind.
			status = Integer.parseInt(order.start);
			holder.tv_pay_state.setText(MessageUtil.getTaskStatus(status));
			// Price is shown with two decimals, rounding half up; for example 12.345 becomes
			// 12.35. A null price shows the value that PriceMaths builds from "0.0".
			BigDecimal price;
			if (order.price == null) {
				price = PriceMaths.build("0.0");
			} else {
				price = order.price.setScale(2, BigDecimal.ROUND_HALF_UP);
			}
			holder.tv_price.setText("" + price);
			holder.tv_code.setText(order.pid);
			holder.tv_point.setText(MessageUtil.getFabudian(order.jieducm_fb,
					order.addfabu));
			holder.tv_bei.setText(order.bei);
			holder.iv_seller_vip.setVisibility(View.VISIBLE);
			// These fields are rebound per row, so after a pass over the list they describe the
			// last row bound, not any clicked row.
			orderId = order.id;
			pid = order.pid;
			this.order = order;
			// Every status test below has an else that hides its buttons. A recycled view may
			// still show buttons from the advert it held before, so each branch must set
			// visibility both ways.
			if (status == TaskConst.waitReceive) {
				delAndShuaXin(order, position);
			} else {
				holder.layout_del_advert.setVisibility(View.GONE);
				holder.layout_shuaxin_advert.setVisibility(View.GONE);
			}
			if (status == TaskConst.hadReceive) {
				Timestamp nowTimesamp = new Timestamp(System.currentTimeMillis());
				// jieshounow is in milliseconds, like getTime. Whole minutes elapsed are
				// truncated, so 19 min 59 s gives 19 and 20 - 19 = 1 still shows the buttons,
				// while 20 min gives 0 and hides them.
				long minutes = (nowTimesamp.getTime() - order.jieshounow) / 1000 / 60;
				// Review appears only when baohu2 is exactly "1" and the same under-20-minute
				// window holds.
				if (order.baohu2.equals("1")) {
					if ((20 - minutes) >= 1) {
						shenHe(order, position);
					} else {
						holder.layout_shenHe_receiver.setVisibility(View.GONE);
					}
				} else {
					holder.layout_shenHe_receiver.setVisibility(View.GONE);
				}
				// Clear-receiver appears for any positive vip value, with no time limit.
				if (order.vip > 0) {
					qingli(order, position);
				} else {
					holder.layout_qingli_receiver.setVisibility(View.GONE);
				}
				// Extra time uses the same 20-minute window as review but does not depend on
				// baohu2.
				if ((20 - minutes) >= 1) {
					jiaShi(order, position);
				} else {
					holder.layout_jiashi.setVisibility(View.GONE);
				}
			} else {
				holder.layout_shenHe_receiver.setVisibility(View.GONE);
				holder.layout_qingli_receiver.setVisibility(View.GONE);
				holder.layout_jiashi.setVisibility(View.GONE);
			}
			// hadPay shows the ship button and hadComment the confirm button; after a successful
			// reply, updateAdapterData changes start, so the next bind hides the button that was
			// used.
			if (status == TaskConst.hadPay) {
				fahou(order, position);
			} else {
				holder.layout_fahou.setVisibility(View.GONE);
			}

			if (status == TaskConst.hadComment) {
				ok(order, position);
			} else {
				holder.layout_ok.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Like the other button helpers below, this one works on the holder field, which getView set
	 * for the row being bound, and passes the row position on so the dialog can record it.
	 */
	private void delAndShuaXin(MyAdvert order, int pos) {
		holder.layout_del_advert.setVisibility(View.VISIBLE);
		holder.layout_shuaxin_advert.setVisibility(View.VISIBLE);
		holder.layout_del_advert.setOnClickListener(new DelClickListener(
				TGA_DEL_ADVERT, order, holder.tv_pay_state,
				holder.layout_del_advert, pos));
		holder.layout_shuaxin_advert
				.setOnClickListener(new ShuaXingClickListener(TAG_SHUAXIN_ADVERT,
						order, holder.tv_pay_state,
						holder.layout_shuaxin_advert, pos));
	}

	private void shenHe(MyAdvert order, int pos) {
		holder.layout_shenHe_receiver.setVisibility(View.VISIBLE);
		holder.layout_shenHe_receiver
				.setOnClickListener(new ShenHeClickListener(
						TAG_SHENHE_RECEIVER, order, holder.tv_pay_state,
						holder.layout_shenHe_receiver, pos));

	}

	private void jiaShi(MyAdvert order, int pos) {
		holder.layout_jiashi.setVisibility(View.VISIBLE);
		holder.layout_jiashi.setOnClickListener(new JisShiClickListener(
				TAG_JIASHI, order, holder.tv_pay_state, holder.layout_jiashi,
				pos));
	}

	private void qingli(MyAdvert order, int pos) {
		holder.layout_qingli_receiver.setVisibility(View.VISIBLE);
		holder.layout_qingli_receiver
				.setOnClickListener(new QingLiClickListener(
						TAG_QINGLI_RECEIVER, order, holder.tv_pay_state,
						holder.layout_qingli_receiver, pos));
	}

	private void fahou(MyAdvert order, int pos) {
		holder.layout_fahou.setVisibility(View.VISIBLE);
		holder.layout_fahou.setOnClickListener(new FaHouClickListener(
				TAG_FAHOU, order, holder.tv_pay_state, holder.layout_fahou, pos));
	}

	private void ok(MyAdvert order, int pos) {
		holder.layout_ok.setVisibility(View.VISIBLE);
		holder.layout_ok.setOnClickListener(new OkClickListener(TAG_OK, order,
				holder.tv_pay_state, holder.layout_ok, pos));
	}
	
	/**
	 * Opens the detail screen of the tapped advert for a result with request code 113. The result
	 * is delivered to the hosting activity, not to this adapter.
	 */
	class OnOrderclick implements View.OnClickListener {
		private MyAdvert order;

		public OnOrderclick(MyAdvert order) {
			this.order = order;
		}

		@Override
		public void onClick(View v) {
			if (order != null) {
				context.startActivityForResult(
						MyAdvertDetailActivity.createIntent(context, order.pid),
						113);
			}
		}
	}

	/**
	 * Captures order, pid and position when the row is bound, so the delete dialog receives the
	 * clicked row's values even after other rows have been bound.
	 */
	class DelClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public DelClickListener(int tag, MyAdvert order, TextView tv_pay_state,
				LinearLayout layout_del_advert, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			// Building the listener during bind overwrites currentPos and iv_order_state. The
			// dialog resets pid, currentPos and order on click, and its OK keeps the row in
			// actionPos, so the confirmed request and its reply still target the clicked row.
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		@Override
		public void onClick(View v) {
			// setData builds every listener with a tag of 1, so the click reaches the dialog
			// branch; a tag of 0 does nothing.
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TGA_DEL_ADVERT) {
				showIsDelDailog(pid, position, order);
			}
		}
	}

	/**
	 * Same pattern as DelClickListener, for the refresh button of a waitReceive advert.
	 */
	class ShuaXingClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public ShuaXingClickListener(int tag, MyAdvert order,
				TextView tv_pay_state, LinearLayout layout_shuaxin_advert,
				int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		@Override
		public void onClick(View v) {
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_SHUAXIN_ADVERT) {
				showIsShuaXinDailog(pid, position, order);
			}
		}
	}

	/**
	 * Opens the review dialog; built only for hadReceive adverts with baohu2 "1" that are inside
	 * the 20-minute window.
	 */
	class ShenHeClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public ShenHeClickListener(int tag, MyAdvert order,
				TextView tv_pay_state, LinearLayout layout_shenHe_receiver,
				int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		@Override
		public void onClick(View v) {
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_SHENHE_RECEIVER) {
				showIsShenHeDailog(pid, position, order);
			}
		}
	}

	/**
	 * Opens the clear-receiver dialog; built only for hadReceive adverts with a positive vip.
	 */
	class QingLiClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public QingLiClickListener(int tag, MyAdvert order,
				TextView tv_pay_state, LinearLayout layout_qingli_receiver,
				int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		@Override
		public void onClick(View v) {
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_QINGLI_RECEIVER) {
				showIsQingLiDailog(pid, position, order);
			}
		}
	}

	/**
	 * Opens the extra-time dialog; built only for hadReceive adverts inside the 20-minute window.
	 */
	class JisShiClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public JisShiClickListener(int tag, MyAdvert order,
				TextView tv_pay_state, LinearLayout layout_jiashi, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		@Override
		public void onClick(View v) {
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_JIASHI) {
				showIsJiaShiDailog(pid, position, order);
			}
		}
	}

	/**
	 * Opens the ship dialog; built only for hadPay adverts.
	 */
	class FaHouClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public FaHouClickListener(int tag, MyAdvert order,
				TextView tv_pay_state, LinearLayout layout_fahou, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
			LinearLayout layout_ok = AdvertAdapter.this.layout_ok;
		}

		@Override
		public void onClick(View v) {
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_FAHOU) {
				showIsFaHouDailog(pid, position, order);
			}
		}
	}

	/**
	 * Opens the confirm dialog; built only for hadComment adverts.
	 */
	class OkClickListener implements View.OnClickListener {
		private int tag;
		private MyAdvert order;
		private String pid;
		private int position;

		public OkClickListener(int tag, MyAdvert order, TextView tv_pay_state,
				LinearLayout layout_ok, int position) {
			this.tag = tag;
			this.order = order;
			this.pid = order.pid;
			this.position = position;
			currentPos = this.position;
			iv_order_state = tv_pay_state;
		}

		@Override
		public void onClick(View v) {
			if (tag == TAG_TASK_PAY) {

			} else if (tag == TAG_OK) {
				showIsOkDailog(pid, position, order);
			}
		}
	}

	public interface TaskListener {
		void setRefresh();
	}

	/**
	 * Caches the views looked up once per inflated item row; it is stored as the row view's tag
	 * and reused on every later bind of that view.
	 */
	public final class ViewHolder {
		private LinearLayout layout_order;
		private ImageView iv_shop_logo;
		private TextView tv_shop_name;
		private TextView tv_pay_state;
		private TextView tv_code;
		private TextView tv_cancel_order;
		private TextView tv_handle;
		private TextView tv_voucher;
		private TextView tv_price;
		private TextView tv_point;
		private TextView tv_create_date;
		private TextView tv_date;
		private ImageView iv_order_type;
		private ImageView iv_seller_vip;
		private LinearLayout layout_rate;
		private LinearLayout layout_del_advert;
		private LinearLayout layout_shuaxin_advert;
		private LinearLayout layout_shenHe_receiver;
		private LinearLayout layout_qingli_receiver;
		private LinearLayout layout_jiashi;
		private LinearLayout layout_fahou;
		private LinearLayout layout_ok;
		private TextView tv_bei;
	}

	/**
	 * Asks the user to confirm deletion. The fields must be assigned before the confirm button can
	 * fire, because getPayJieShouModel reads pid; the confirm button keeps the row in actionPos,
	 * where the response handler updates list.
	 */
	private Dialog showIsDelDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.advert_isdel);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is built when OK is pressed, so it carries the pid this dialog set.
				// actionPos is assigned before sending, so the reply updates this row.
				alertDialog.dismiss();
				actionPos = position;
				mOrder.Delete(getPayJieShouModel(), handlerOfDel);
			}
		});
		// The content view is set on the window after show(), replacing the dialog's default
		// content with the inflated layout.
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Refresh dialog; on OK it sends ShuaXin for the captured row. Cancel only dismisses and
	 * leaves pid, currentPos and order as set here.
	 */
	private Dialog showIsShuaXinDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.advert_isshuaxin);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.ShuaXin(getPayJieShouModel(), handlerOfShuaXin);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Review dialog; it sets the same shared fields as the delete dialog, and OK sends ShenHe.
	 */
	private Dialog showIsShenHeDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.receiver_isshenhe);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.ShenHe(getPayJieShouModel(), handlerOfShenHe);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Clear-receiver dialog; OK sends QingLi and records the row in actionPos.
	 */
	private Dialog showIsQingLiDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.receiver_isqingli);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.QingLi(getPayJieShouModel(), handlerOfQingLi);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Extra-time dialog; OK sends JiaShi and records the row in actionPos.
	 */
	private Dialog showIsJiaShiDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.isjiashi);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.JiaShi(getPayJieShouModel(), handlerOfJiaShi);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Ship dialog; OK sends FaHou and records the row in actionPos.
	 */
	private Dialog showIsFaHouDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.isfahou);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.FaHou(getPayJieShouModel(), handlerOfFaHou);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Confirm dialog; OK sends Ok and records the row in actionPos.
	 */
	private Dialog showIsOkDailog(String pid, int position, MyAdvert order) {
		alertDialog = new Dialog(context, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) mInflater.inflate(
				R.layout.view_isexit, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.isok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		this.pid = pid;
		currentPos = position;
		this.order = order;
		// 取消action
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		// 确定action
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				actionPos = position;
				mOrder.Ok(getPayJieShouModel(), handlerOfOk);
			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * Delete reply. Only error 200 with a non-null body counts as success, which marks the row as
	 * deleted and stores the balances returned by the server.
	 */
	OnReceivedHandler<DeleteZhongXingResponse> handlerOfDel = new OnReceivedHandler<DeleteZhongXingResponse>() {

		@Override
		public void onReceived(DeleteZhongXingResponse data, int error) {
			if (error == 200) {
				if (null != data) {
					AndroidUtil.myToast(context, "取消成功！");
					updateAdapterData(TaskConst.delete + "");
					// Stores the deposit and publish-point balances returned by the server in
					// LoginUtil, so other screens read the updated amounts.
					LoginUtil.updateUserCunkuan(context, data.getCunkuan());
					LoginUtil
							.updateUserFabudian(context, data.getFabudian());
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}
		}
	};
	/**
	 * Refresh reply. Success needs error 200 and a true body, and the row is set back to
	 * waitReceive.
	 */
	OnReceivedHandler<Boolean> handlerOfShuaXin = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (null != data && data) {
					AndroidUtil.myToast(context, "刷新成功！");
					updateAdapterData(TaskConst.waitReceive + "");
				} else {
					// Here error is 200, so the error toast is shown for code 200 when the body is
					// null or false.
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}
		}
	};

	/**
	 * Review reply; on success the row's status is rewritten as hadReceive.
	 */
	OnReceivedHandler<Boolean> handlerOfShenHe = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (null != data && data) {
					AndroidUtil.myToast(context, "审核成功！");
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
	 * Clear-receiver reply; on success the row returns to waitReceive.
	 */
	OnReceivedHandler<Boolean> handlerOfQingLi = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (null != data && data) {
					AndroidUtil.myToast(context, "清理买家成功！");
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
	 * Extra-time reply; on success the row stays at hadReceive, and the redraw recomputes its
	 * buttons.
	 */
	OnReceivedHandler<Boolean> handlerOfJiaShi = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (null != data && data) {
					AndroidUtil.myToast(context, "加时成功！");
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
	 * Ship reply; on success the row moves from hadPay to hadSend, so the ship button disappears
	 * on the next bind.
	 */
	OnReceivedHandler<Boolean> handlerOfFaHou = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (null != data && data) {
					AndroidUtil.myToast(context, "发货成功！");
					updateAdapterData(TaskConst.hadSend + "");
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}
		}
	};

	/**
	 * Confirm reply; on success the row moves to finish.
	 */
	OnReceivedHandler<Boolean> handlerOfOk = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			if (error == 200) {
				if (null != data && data) {
					AndroidUtil.myToast(context, "确认好评成功！");
					updateAdapterData(TaskConst.finish + "");
				} else {
					MessageUtil.showErrorToast(context, error);
				}
			} else {
				MessageUtil.showErrorToast(context, error);
			}
		}
	};

	/**
	 * Reads pid and username when called, so it must run after the dialog has set pid.
	 */
	private GetPayJieShouModel getPayJieShouModel() {
		return new GetPayJieShouModel(pid, username);
	}

	/**
	 * Parses a numeric status string and shows its label on iv_order_state; a non-numeric string
	 * throws.
	 */
	private void setTaskStatus(String status) {
		iv_order_state.setText(MessageUtil.getTaskStatus(Integer
				.parseInt(status)));
	}

	/**
	 * 更新订单状态
	 * 
	 * @param status
	 */
	private void updateAdapterData(String status) {
		iv_order_state.setText(MessageUtil.getTaskStatus(Integer
				.parseInt(status)));
		// Uses the row recorded by the confirm button. Because start is stored as a string that
		// setData parses back, status must be a numeric string, such as TaskConst.hadSend + "".
		MyAdvert order = list.get(actionPos);
		order.start = status;
		list.set(actionPos, order);
		// Makes the list redraw its visible rows, so each row's label and buttons are rebuilt by
		// setData from the updated start.
		notifyDataSetChanged();
	}
}
