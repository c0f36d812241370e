package com.zennovo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrarex.server.aidl.model.Message;
import com.zalrarex.server.mgr.MessageMgr;
import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.model.vo.DeleteMQTTMessageVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.Const;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("CutPasteId")
public class MessageActivity extends Activity implements View.OnClickListener {
	private Button juyiju_top_return;
	private LinearLayout linearlayout;
	private RelativeLayout layout_message, msg_count;

	private ImageView program_imageview, dprogram_imageview, oprogram_imageview;
	private TextView msg_count_text, dmsg_count_text, omsg_count_text;
	private TextView program_textview, dprogram_textview, oprogram_textview;
	private TextView messge_textview, dmessge_textview, omessge_textview;
	private RelativeLayout dLayout_message, dmsg_count = null;
	private RelativeLayout oLayout_message, omsg_count = null;

	private Message message = null;

	private static final String TAG_ORDER = "1";
	private static final String TAG_SYSTEM = "0";
	private static final String TAG_CARD = "5";
	private String mPageName = "MessageActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messge);
		initUI();
	}

	@Override
	protected void onResume() {
		getData();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	private void getData() {
		List<Message> messages = MessageMgr.getInstance().getAllMessage();

		List<Message> orderMessages = new ArrayList<Message>();
		List<Message> systemMessages = new ArrayList<Message>();

		if (messages != null && messages.size() > 0) {
			for (Message msg : messages) {
				if (TAG_ORDER.equals(msg.msgType) && msg.iRead == 0) {
					orderMessages.add(msg);
				} else if (TAG_SYSTEM.equals(msg.msgType) && msg.iRead == 0) {
					systemMessages.add(msg);
					if (LoginUtil.isLogin(this)) {
						if (msg.iRead == 0) {
							LoginUtil.logout(this);
							Log.e("MessageActivity", "退出并停止MQTT服务");
						}
					}
				}
			}
		}

		if (orderMessages.size() > 0) {
			omsg_count.setVisibility(View.VISIBLE);
			omsg_count_text.setText(orderMessages.size() + "条未读");
		} else {
			omsg_count.setVisibility(View.GONE);
		}

		if (systemMessages.size() > 0) {
			msg_count.setVisibility(View.VISIBLE);
			msg_count_text.setText(systemMessages.size() + "条未读");
		} else {
			msg_count.setVisibility(View.GONE);
		}
	}

	private void initUI() {
		juyiju_top_return = (Button) findViewById(R.id.juyiju_top_return);
		juyiju_top_return.setText(getResources().getString(R.string.btn_text_msgtake));

		juyiju_top_return.setOnClickListener(this);

		linearlayout = (LinearLayout) findViewById(R.id.linearlayout);

		View view = LayoutInflater.from(this).inflate(R.layout.view_messge_program, null);
		layout_message = (RelativeLayout) view.findViewById(R.id.layout_message);
		layout_message.setOnClickListener(new MessageClickListear(0));
		msg_count = (RelativeLayout) view.findViewById(R.id.msg_count);
		msg_count.setVisibility(View.GONE);

		program_imageview = (ImageView) view.findViewById(R.id.program_imageview);
		program_imageview.setBackgroundResource(R.drawable.msg_item);
		msg_count_text = (TextView) view.findViewById(R.id.msg_count_text);

		program_textview = (TextView) view.findViewById(R.id.program_textview);
		program_textview.setText(getResources().getString(R.string.system_msg));
		messge_textview = (TextView) view.findViewById(R.id.messge_textview);
		messge_textview.setText(getResources().getString(R.string.system_msg_son));
		linearlayout.addView(view);

		View oview = LayoutInflater.from(this).inflate(R.layout.view_messge_program, null);
		oview.setOnClickListener(this);
		oLayout_message = (RelativeLayout) oview.findViewById(R.id.layout_message);
		oLayout_message.setOnClickListener(new MessageClickListear(1));
		omsg_count = (RelativeLayout) oview.findViewById(R.id.msg_count);
		oprogram_imageview = (ImageView) oview.findViewById(R.id.program_imageview);
		oprogram_imageview.setBackgroundResource(R.drawable.msg_car);
		omsg_count_text = (TextView) oview.findViewById(R.id.msg_count_text);
		oprogram_textview = (TextView) oview.findViewById(R.id.program_textview);
		oprogram_textview.setText(getResources().getString(R.string.order_msg));
		omessge_textview = (TextView) oview.findViewById(R.id.messge_textview);
		omessge_textview.setText(getResources().getString(R.string.order_msg_tip));
		linearlayout.addView(oview);

	}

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
				Log.d("DeleteMQTTMessage", error + "");
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按下的如果是BACK
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			if (message != null && !Const.bStartup) {
				startActivity(new Intent(this, MainActivity.class));
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.juyiju_top_return:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			if (message != null && !Const.bStartup) {
				startActivity(new Intent(this, MainActivity.class));
			}
			break;
		}
	}

	class MessageClickListear implements View.OnClickListener {
		private int tag = 0;

		public MessageClickListear(int tag) {
			this.tag = tag;
		}

		@Override
		public void onClick(View arg0) {
			if (tag == 0) {
				startActivity(MessageListActivity.createIntent(MessageActivity.this, 0));
			} else if (tag == 1) {
				startActivity(MessageListActivity.createIntent(MessageActivity.this, 1));
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
