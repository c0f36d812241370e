/*
 * Shows the locally stored push messages of one category (order, system or card) and lets the user
 * open, mark read or clear them; the launching intent picks the category. onResume and the
 * pull-down refresh both call getData. getData reloads every message from MessageMgr, splits them
 * by msgType into three lists and binds only the current category's list to a fresh adapter. Item
 * clicks and the clear dialog read those same lists, so they act on what getData last bound.
 * initView must run in onCreate before the first onResume, because getData writes to the views it
 * finds.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.adapter.MessageListAdapter;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.components.PullToRefreshView;
import com.zennovo.components.SilderListView;
import com.zennovo.model.vo.DeleteMQTTMessageVo;
import com.zennovo.sharedpreferences.LoginUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends Activity implements View.OnClickListener {
	/**
	 * Bundle key under which createIntent nests the extras and getIntentData reads them back; TAG
	 * is the int key inside that nested bundle.
	 */
	private static String BundleName = "MESSAGELIST";

	private static String TAG = "TAG";
	private RelativeLayout layout_back;
	private Button btn_back;
	private TextView tv_title, tv_clear;

	private PullToRefreshView view_message;// 下拉刷新控件
	private SilderListView list_message; // 消息列表
	private List<Message> messages;
	private List<Message> orderMessages;
	private List<Message> systemMessages;
	private List<Message> cardMessages;
	private MessageListAdapter adapter;
	/**
	 * Chooses the category for the title, list, clicks and clearing; it stays 1 (orders) unless
	 * the intent carries the nested bundle.
	 */
	private int tag_message = 1; // 1是订单消息 0是系统消息 2是卡片消息
	private static final int TAG_ORDER = 1;
	private static final int TAG_SYSTEMT = 0;
	private static final int TAG_CADR = 2;

	/**
	 * These msgType strings are stored on each Message and differ from the tag values, so card
	 * messages carry "5" while the card tag is 2.
	 */
	private static final String MQTT_MSG_TYPE_ORDER = "1";
	private static final String MQTT_MSG_TYPE_SYSTEM = "0";
	private static final String MQTT_MSG_TYPE_CARD = "5";
	private String mPageName = "MessageListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);

		getIntentData();

		initView();
	}

	@Override
	protected void onResume() {
		// Reloading on every resume picks up messages that arrived while another screen was in
		// front, such as a detail page opened from this list.
		getData();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The three lists are rebuilt on every call, so an earlier adapter keeps its old list and
		// a new adapter replaces it below.
		messages = MessageMgr.getInstance().getAllMessage();
		orderMessages = new ArrayList<Message>();
		systemMessages = new ArrayList<Message>();
		cardMessages = new ArrayList<Message>();
		if (messages != null && messages.size() > 0) {
			// A message whose msgType is none of "1", "0" or "5" goes into no list and is never
			// shown on this screen.
			for (Message msg : messages) {
				if (MQTT_MSG_TYPE_ORDER.equals(msg.msgType)) {
					orderMessages.add(msg);
				} else if (MQTT_MSG_TYPE_SYSTEM.equals(msg.msgType)) {
					systemMessages.add(msg);
				} else if (MQTT_MSG_TYPE_CARD.equals(msg.msgType)) {
					cardMessages.add(msg);
				}
			}
		}
		if (tag_message == TAG_ORDER) {
			tv_title.setText(this.getResources().getString(
					R.string.title_message_order));
		} else if (tag_message == TAG_SYSTEMT) {
			tv_title.setText(this.getResources().getString(
					R.string.title_message_system));
		} else if (tag_message == TAG_CADR) {
			tv_title.setText(this.getResources().getString(
					R.string.title_message_card));

		}
		// The clear link is made visible when the shown category has at least one message.
		if (tag_message == TAG_ORDER) {
			if (orderMessages.size() > 0) {
				tv_clear.setVisibility(View.VISIBLE);
			}
			adapter = new MessageListAdapter(this, orderMessages);
			list_message.setAdapter(adapter);
		} else if (tag_message == TAG_SYSTEMT) {
			adapter = new MessageListAdapter(this, systemMessages);
			list_message.setAdapter(adapter);
			if (systemMessages.size() > 0) {
				tv_clear.setVisibility(View.VISIBLE);
			}
		} else if (tag_message == TAG_CADR) {
			adapter = new MessageListAdapter(this, cardMessages);
			list_message.setAdapter(adapter);
			if (cardMessages.size() > 0) {
				tv_clear.setVisibility(View.VISIBLE);
			}
		}
		// Ends the pull-down header state that mOnHeaderRefreshListener starts before calling
		// getData.
		view_message.onHeaderRefreshComplete();
	}

	/**
	 * 初始化 view
	 */
	private void initView() {
		layout_back = (RelativeLayout) findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		view_message = (PullToRefreshView) findViewById(R.id.view_message);
		// Only pulling down is enabled, and its listener reloads through getData.
		view_message.setModel(PullToRefreshView.PULL_DOWN_MODEL);
		view_message.setOnHeaderRefreshListener(mOnHeaderRefreshListener);
		list_message = (SilderListView) findViewById(R.id.list_message);
		list_message.setOnItemClickListener(new MessageOnclick());
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_clear.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
	}

	/**
	 * Opens the screen that fits a tapped message and marks it read; position indexes the same
	 * list the current adapter was built from, and an empty list returns early.
	 */
	class MessageOnclick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowId) {
			Message msg = null;
			if (tag_message == TAG_ORDER) {
				if ((orderMessages == null) || (orderMessages.size() == 0))
					return;
				msg = orderMessages.get(position);

			} else if (tag_message == TAG_SYSTEMT) {
				if ((systemMessages == null) || (systemMessages.size() == 0))
					return;
				msg = systemMessages.get(position);

			} else if (tag_message == TAG_CADR) {
				if ((cardMessages == null) || (cardMessages.size() == 0))
					return;
				msg = cardMessages.get(position);
			}

			if (msg != null) {
				String msgType = msg.msgType;
				if (MQTT_MSG_TYPE_ORDER.equals(msgType)) {

					// orderId feeds the task detail screen, while orderNo feeds the receiver and
					// publisher detail screens.
					int id = msg.orderId;
					String orderNo = msg.orderNo;
					String orderType = msg.orderType;
					if (orderType != null && orderType.length() > 0) {
						// receiver_ types go to the receiver's order detail with request code 112.
						// The qinli and exit types of either role go to the task detail by id with
						// 111, and releaser_ types go to the publisher's detail with 113. Any
						// other orderType opens nothing but is still marked read below.
						if (orderType.equals("receiver_rec")
								|| orderType
										.equals("receiver_pay")
								|| orderType
										.equals("receiver_cancelpay")
								|| orderType
										.equals("receiver_haoping")
								|| orderType
										.equals("receiver_shenhe")
								|| orderType
										.equals("receiver_jiashi")
								|| orderType
										.equals("receiver_ok")
								|| orderType
										.equals("receiver_send")) {
							// 发给接单人的推送
							// 跳转接单详情。
							startActivityForResult(
									ReceiveDetailActivity.createIntent(
											MessageListActivity.this, orderNo),
									112);
						} else if (orderType
								.equals("receiver_qinli")
								|| orderType
										.equals("receiver_exit")
								|| orderType
										.equals("releaser_qinli")
								|| orderType
										.equals("releaser_exit")) {
							// 跳转接单人亲理页面 还有取消页面
							startActivityForResult(
									TaskDetailActivity.createIntent(
											MessageListActivity.this,
											id),
									111);
						} else if (orderType
								.equals("releaser_rec")
								|| orderType
										.equals("releaser_pay")
								|| orderType
										.equals("releaser_cancelpay")
								|| orderType
										.equals("releaser_haoping")
								|| orderType
										.equals("releaser_shenhe")
								|| orderType
										.equals("releaser_jiashi")
								|| orderType
										.equals("releaser_ok")
								|| orderType
										.equals("releaser_send")) {
							// 发给发布者的推送
							// 跳转到发布详情，也就是发单的详情
							startActivityForResult(
									MyAdvertDetailActivity.createIntent(
											MessageListActivity.this, orderNo),
									113);
						}
					}

				} else if (MQTT_MSG_TYPE_SYSTEM.equals(msgType)) {
					// 跳转到登录页面
					boolean login = LoginUtil
							.isLogin(MessageListActivity.this);
					// A system message opens the login screen only when no user is logged in; card
					// messages open nothing.
					if (!login) {
						startActivity(new Intent(MessageListActivity.this,
								LoginActivity.class));
					}
				}

				// 将消息设置为已读
				if (msg.iRead == 0) {
					// The change is saved through MessageMgr so the read state survives the next
					// getData reload.
					msg.iRead = 1;// 已读
					MessageMgr.getInstance().updateMessage(msg);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// btn_back and any other unlisted id fall through to default and close the screen with the
		// same slide as layout_back.
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.tv_clear:
			showDeleteMessage();
			break;
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

	}

	// 删除消息
	private Dialog showDeleteMessage() {
		// Builds the confirmation dialog for clearing the category now shown.
		final Dialog alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_isexit, null);
		TextView message = (TextView) view.findViewById(R.id.tv_msg);
		message.setText(R.string.confirm_delmsg);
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
				// Both branches delete the current category's list through MessageMgr, null
				// adapter.list and call notifyDataSetChanged to redraw; the next getData reads the
				// store again.
				if (tag_message == TAG_ORDER) { // 删除orderMessages
					MessageMgr.getInstance().clearMessageList(orderMessages);
					adapter.list = null;
					adapter.notifyDataSetChanged();
					alertDialog.dismiss();
				} else { // 删除当前显示的系统消息或卡片消息
					adapter.list = null;
					MessageMgr.getInstance().clearMessageList(
							tag_message == TAG_CADR ? cardMessages : systemMessages);
					adapter.notifyDataSetChanged();
					alertDialog.dismiss();
				}
			}
		});
		alertDialog.show();
		// The inflated layout is set on the window after show(), replacing the dialog's default
		// content.
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}

	/**
	 * 获取bundle
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		if (bundle != null) {
			// Bundle.getInt returns 0 when the key is absent, so a bundle without TAG selects
			// system messages, while a missing bundle keeps the order default.
			tag_message = bundle.getInt(TAG);
		}
	}

	/**
	 * 创建意图,启动
	 * 
	 * @param activity
	 * @param tag
	 * @return
	 */
	public static Intent createIntent(Activity activity, int tag) {
		// tag is 1 for order, 0 for system or 2 for card messages, matching the values getData
		// checks.
		Intent intent = new Intent(activity, MessageListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(TAG, tag);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	/**
	 * 下拉刷新监听
	 */
	private PullToRefreshView.OnHeaderRefreshListener mOnHeaderRefreshListener = new PullToRefreshView.OnHeaderRefreshListener() {

		@Override
		public void onHeaderRefresh(PullToRefreshView view) {
			getData();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same slide animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page tracking begun in onResume under the same mPageName.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * Logs the outcome of a delete-notification request; a null result logs an empty line.
	 */
	OnReceivedHandler<DeleteMQTTMessageVo> handler = new OnReceivedHandler<DeleteMQTTMessageVo>() {

		@Override
		public void onReceived(DeleteMQTTMessageVo data, int error) {
			if (data != null) {
				if (data.deleteMessage) {
					Log.d("DeleteMQTTMessage", "删除MQTT消息通知成功！");
				} else {
					Log.d("DeleteMQTTMessage", "删除MQTT消息通知失败！");
				}
			} else {
				Log.d("DeleteMQTTMessage", "");

			}
		}
	};

	/**
	 * 将关于卡片的所有数据设置为已读
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the card category marks every loaded card message read and saves it, whether or
		// not it was tapped.
		if (tag_message == TAG_CADR) {
			if (cardMessages != null && cardMessages.size() > 0) {
				for (Message msg : cardMessages) {
					// 将消息设置为已读
					msg.iRead = 1;// 已读
					MessageMgr.getInstance().updateMessage(msg);
				}
			}
		}
	}
}
