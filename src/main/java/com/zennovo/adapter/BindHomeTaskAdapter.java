/*
 * Binds a list of Task records into home-screen rows showing creation time, username, status text,
 * pid, a point figure from MessageUtil.getFabudian and bei. getCount reports 1 for a null or empty
 * list, so getView returns a single no-data row in place of task rows. getView reuses rows through
 * a ViewHolder stored as each row's tag and then calls setData, which fills the shared holder
 * field and keeps the row's status view in iv_order_state. Tapping a row opens TaskDetailActivity
 * for that task; on a successful reply, handlerOfReceiveTask rewrites the status of the item at
 * currentPos and refreshes the list.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.activity.TaskDetailActivity;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.model.Task;
import com.zennovo.model.XinYun;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PriceMaths;
import com.zennovo.util.TaskConst;

import java.math.BigDecimal;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BindHomeTaskAdapter extends BaseAdapter {
	/**
	 * May be null or empty; getCount and getView both check for that before touching it.
	 */
	public List<Task> list;
	private LayoutInflater mInflater;
	/**
	 * The holder for the row being bound; getView assigns it just before each setData call, so
	 * setData only works right when called from getView.
	 */
	private ViewHolder holder;
	private Activity context;
	private int tag = 0;
	private static int TAG_CANCEL_PAY = 0;
	private static int TAG_CANCEL_ORDER = 1;
	private AlertDialog dailog = null;
	private int orderId = 0;
	private String username;
	/**
	 * Status view of the most recently bound row; setTaskStatus and updateAdapterData write to it.
	 */
	private TextView iv_order_state, tv_msg;
	private String buyhao;
	/**
	 * Index that updateAdapterData changes in the list; it starts at 0.
	 */
	private int currentPos = 0;
	private ITask mOrder = EngineITF.get(ITask.class);
	private IUser mUser = EngineITF.get(IUser.class);
	private String code = "";
	private Dialog alertDialog = null;
	private int status = 0;
	public SelectXinYunAdapter adapter;
	private LinearLayout layout_cancel_order;
	private static int RequestCode = 101;
	private int xinyunpositions = -1;
	private List<XinYun> xinyunlist;
	private String qq = "123456789";

	// 打开QQ会话,联系卖家
	class OnQQclick implements View.OnClickListener {
		private String qq;

		public OnQQclick(String qq) {
			this.qq = qq;
		}

		@Override
		public void onClick(View arg0) {
			// A null number makes the tap do nothing; otherwise the number goes into the uin
			// parameter of a chat URI, which is handed to the system with ACTION_VIEW.
			if (qq != null) {
				String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq
						+ "&version=1";
				context.startActivity(new Intent(
						Intent.ACTION_VIEW, Uri
								.parse(url)));
			}

		}
	}

	public BindHomeTaskAdapter(Activity context, List<Task> list, int tag) {
		// Keeps the caller's list itself, not a copy, so changes made by either side appear after
		// notifyDataSetChanged.
		this.context = context;
		this.list = list;
		this.tag = tag;
	}

	@Override
	public int getCount() {
		// Example: an empty list gives a count of 1, so the list view asks getView for position 0
		// and gets the no-data row.
		return list == null || list.size() == 0 ? 1 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The row position is used as the id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		mInflater = LayoutInflater.from(context);
		if (list != null && list.size() > 0) {
			username = LoginUtil.getUserGuid(context);
			// a recycled "no data" view carries no holder and must be replaced
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_home_task, null);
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
				holder.layout_cancel_order = (LinearLayout) convertView
						.findViewById(R.id.layout_cancel_order);
				holder.tv_cancel_order = (TextView) convertView
						.findViewById(R.id.tv_cancel_order);
				holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
				holder.tv_bei = (TextView)convertView.findViewById(R.id.tv_bei);
				holder.iv_seller_vip = (ImageView)convertView.findViewById(R.id.iv_seller_vip);
				// setData runs before setTag here, but it reads the holder field rather than the
				// view's tag, so the order does not matter.
				setData(position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				setData(position);
			}
		} else {
			// The no-data row is inflated fresh on every call and carries no tag, which the
			// recycling check above depends on.
			convertView = mInflater.inflate(R.layout.view_no_data_item, null);
			TextView tv_msg = (TextView) convertView.findViewById(R.id.tv_msg);
			tv_msg.setText(context.getResources().getString(
					R.string.msg_no_order_data));
		}
		return convertView;

	}

	private void setData(final int position) {
		iv_order_state = holder.tv_pay_state;
		final Task order = list.get(position);
		// The listener is attached before the null check, so a null task still gets one, and that
		// listener does nothing when tapped.
		holder.layout_order.setOnClickListener(new OnOrderclick(order));
		if (order != null) {
			holder.tv_create_date.setText("发布时间："
					+ AndroidUtil.longTimeToString(order.now));
			holder.tv_shop_name.setText(order.username);
			// order.start must be decimal integer text, since Integer.parseInt throws
			// NumberFormatException otherwise; the number selects the status wording.
			status = Integer.parseInt(order.start);
			// 根据订单状态设置相应的状态
			holder.tv_pay_state
					.setText(MessageUtil.getTaskStatus(status));
			if (order.price == null) {
				PriceMaths.build("0.0");
			} else {
				order.price.setScale(2, BigDecimal.ROUND_HALF_UP);
			}
			holder.tv_code.setText(order.pid);
			holder.tv_point.setText(MessageUtil.getFabudian(order.jieducm_fb,
					order.addfabu));
			holder.tv_bei.setText(order.bei);
			orderId = order.id;
			holder.iv_seller_vip.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置订单状态
	 */
	private void setTaskStatus(String status) {
		// Same status conversion as setData, applied to the status view of the last bound row.
		iv_order_state.setText(MessageUtil.getTaskStatus(Integer
				.parseInt(status)));
	}

	/**
	 * 更新状态
	 */
	private void updateAdapterData(String status) {
		iv_order_state.setText(MessageUtil.getTaskStatus(Integer
				.parseInt(status)));
		Task order = list.get(currentPos);
		// Writes the new status back into the task so that the redraw triggered by
		// notifyDataSetChanged shows it.
		order.start = status;
		list.set(currentPos, order);
		notifyDataSetChanged();
	}

	OnReceivedHandler<Boolean> handlerOfReceiveTask = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean isReceive, int error) {
			// Success needs both an error code of 200 and a true result; any other combination
			// shows MessageUtil's error toast.
			if (error == 200 && isReceive != null && isReceive) {
				AndroidUtil.myToast(context, "接手成功！");
				// TaskConst.hadReceive is turned into text here, and updateAdapterData parses it
				// back into a number.
				updateAdapterData(TaskConst.hadReceive+"");
			} else {
				MessageUtil.showErrorToast(context, error);
			}
			// Runs on both outcomes, so the dialog is closed and buyhao cleared whatever the
			// reply.
			if (alertDialog != null)
				alertDialog.dismiss();
			buyhao = null;
		}
	};

	class OnOrderclick implements View.OnClickListener {

		private Task order;

		public OnOrderclick(Task order) {
			this.order = order;
		}

		@Override
		public void onClick(View arg0) {
			if (order != null) {
				Intent intent = TaskDetailActivity.createIntent(context,
						order.id);
				// Request code 111 is passed to the hosting activity's onActivityResult.
				context.startActivityForResult(intent, 111);
			}
		}

	}

	/**
	 * view holder类
	 */
	public final class ViewHolder {
		private ImageView iv_shop_logo, iv_order_type;
		private TextView tv_shop_name, tv_pay_state, tv_create_date, tv_date,
				tv_price, tv_handle, tv_code, tv_cancel_order, tv_voucher, tv_bei;
		private LinearLayout layout_order, layout_cancel_order, layout_rate;
		private ImageView iv_seller_vip;
		private TextView tv_point;
	}

	public interface TaskListener {
		public void setRefresh();
	}
}
