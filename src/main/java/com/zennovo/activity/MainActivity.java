/*
 * Hosts the bottom tab bar, swaps fragments in the R.id.fragement container, and checks for an app
 * update at launch. onCreate calls initView, which binds the tabs, reads the requested start page
 * through getIntentData, opens that page and commits. It then calls updata, whose callback
 * Uphandler stores the newest version and uses check to choose the optional dialog or the forced
 * definiteDialog. The tab methods share the transaction field: each begins a transaction, hides
 * the existing fragments and adds a new one, and the caller commits it. Back needs two presses
 * within two seconds to exit, and Umeng page statistics bracket onResume and onPause.
 */
package com.zennovo.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrarex.server.mgr.MessageMgr;
import com.zalrarex.server.mgr.OnMessageRecvListener;
import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.api.IOther;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.app.DataCleanManager;
import com.zennovo.fragment.MainFragment;
import com.zennovo.fragment.ReceiveFragment;
import com.zennovo.fragment.SendFragment;
import com.zennovo.fragment.TaskFragment;
import com.zennovo.fragment.UserInfoFragment;
import com.zennovo.model.Version;
import com.zennovo.model.vo.VersionVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.sharedpreferences.VersionUpSp;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.Const;
import com.zennovo.util.updata.Updata;

import java.util.List;

@SuppressLint({ "CommitTransaction", "NewApi" })
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private static final int TAG_NEW_MSG = 111;
	private static final int TAG_NEW_NO_MSG = 112;
	private LinearLayout layout_main, layout_kf, layout_order, layout_userinfo;
	private ImageView iv_main, iv_nearby, iv_order, iv_userinfo,
			iv_message_tip;
	public TextView tv_main, tv_nearby, tv_order, tv_userinfo;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	// Holds the requested start page; getIntentData overwrites it on every initView, and being
	// static it is shared by all instances.
	private static String GOTOURL = "GOTOURL";
	// Used both as the extra name of the nested Bundle and as the key of the string inside it, so
	// createIntent and getIntentData must use the same value.
	private static String BundleName = "GOTOURL";
	private SendFragment sendFragment;
	private ReceiveFragment receiveFragment;
	private MainFragment mainFragment;
	private TaskFragment orderFragment;
	private UserInfoFragment userInfoFragment;
	/**
	 * 用户我两次按下返回按钮的时间戳
	 */
	private long exitTime = 0;

	// Set only by Uphandler before either update dialog is shown; the dialogs' OK buttons read
	// vs.path from it.
	private Version vs;
	// Taken when the update check starts and written by Uphandler as the time of the last check.
	private long time;
	private IUser mUser = EngineITF.get(IUser.class);
	private String qq = "123456789";
	private IOther mOther = EngineITF.get(IOther.class);
	// The result codes of check: NO_UP means no dialog, IS_UP means the optional dialog, and
	// DIF_UP means the forced dialog.
	private final Integer NO_UP = 0;
	private final Integer IS_UP = 1;
	private final Integer DIF_UP = 2;

	// Compares the installed versionCode against both limits, with the minimum checked first. With
	// minimumVersion 6 and version 8: installed 5 gives DIF_UP, installed 7 gives IS_UP, and
	// installed 8 gives NO_UP. A failed package lookup returns NO_UP, so no dialog appears.
	public int check(int version, int minimumVersion) {
		try {
			getPackageManager().getPackageInfo(getApplication().getPackageName(), 0);
			int currentVersionCode = getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionCode;
			if (currentVersionCode < minimumVersion) {
				return DIF_UP;
			} else if (currentVersionCode < version) {
				return IS_UP;
			} else {
				return NO_UP;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return NO_UP;
	}

	// Builds the optional update dialog from view_must_update; it stays cancelable, unlike
	// definiteDialog.
	protected void dialog() {
		Dialog builder = new Dialog(this, R.style.dialogBackground);
		builder.setTitle(getResources().getString(R.string.title_dailog));
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_must_update, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setText("取消");
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.msg_do_updata);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// OK clears local data, then installs the APK named vs.path from the external
				// Download folder if it is already there, or starts a download otherwise. If the
				// folder check fails nothing is installed. Exceptions are only logged, and the
				// activity finishes in every case.
				DataCleanManager.deleteLocalData(MainActivity.this);
				Updata up = Updata.init(MainActivity.this, vs.path,
						Const.UPDATE_URL + vs.path);
				if (up.isFolderExist()) {
					try {
						if (Updata.fileIsExists(vs.path)) {
							Updata.install(
									MainActivity.this,
									Environment.getExternalStorageDirectory()
											.getPath() + "/Download/"
											+ vs.path);
						} else {
							up.downLoad();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		});

		builder.show();
		// The update is optional: cancel closes the dialog and keeps the app open.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				builder.dismiss();
			}
		});
		// The inflated layout is put into the dialog window after show(), so the buttons wired
		// above are the ones on screen.
		builder.getWindow().setContentView(view);

	}

	// The forced update dialog is not cancelable, so neither back nor an outside touch closes it;
	// the only ways out are updating or closing the app.
	protected void definiteDialog() {
		Dialog builder = new Dialog(this, R.style.dialogBackground);
		builder.setTitle(getResources().getString(R.string.title_dailog));
		builder.setCancelable(false);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_must_update, null);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setText("关闭应用");
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(R.string.msg_do_definite_updata);
		// 屏蔽搜索键，防止绕过强制更新
		builder.setOnKeyListener(new Dialog.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				DataCleanManager.deleteLocalData(MainActivity.this);
				Updata up = Updata.init(MainActivity.this, vs.path,
						Const.UPDATE_URL + vs.path);
				if (up.isFolderExist()) {
					try {
						if (Updata.fileIsExists(vs.path)) {
							Updata.install(MainActivity.this,
									Environment.getExternalStorageDirectory()
											.getPath() + "/Download/"
											+ vs.path);
						} else {
							up.downLoad();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				finish();
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag is cleared before finishing, the same as a confirmed exit in exitApp.
				Const.bStartup = false;
				finish();
			}
		});
		builder.show();
		builder.getWindow().setContentView(view);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		updata();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 版本升级
	 */
	private void updata() {
		VersionUpSp.getTime(this);
		this.time = System.currentTimeMillis();
		if (AndroidUtil.isWifiConnected(this)
				|| AndroidUtil.isNetworkConnected(this)) {
			mOther.VersionUp(Uphandler);
		}
	}

	OnReceivedHandler<VersionVo> Uphandler = new OnReceivedHandler<VersionVo>() {

		@Override
		public void onReceived(VersionVo data, int error) {
			if (data != null) {
				// The last list entry is taken as the newest version; null data or an empty list
				// leaves everything unchanged.
				if (data.list.size() > 0) {
					vs = data.list.get(data.list.size() - 1);
					VersionUpSp.writeVs(MainActivity.this, vs);// 记录版本信息
					VersionUpSp.writeURL(MainActivity.this,
							Const.UPDATE_URL
									+ vs.path);// 记录更新路径
					VersionUpSp.writeTime(MainActivity.this, time);// 记录当前时间
					// versionCode serves as the latest version and lastVersion as the minimum
					// allowed, matching check's parameter order.
					int i = check(vs.versionCode, vs.lastVersion);
					if (i == IS_UP) {
						dialog();
					} else if (i == DIF_UP) {
						definiteDialog();
					}
				}
			}
		}
	};

	private void initView() {
		// 实例化view
		this.layout_main = (LinearLayout) findViewById(R.id.layout_main);
		this.layout_kf = (LinearLayout) findViewById(R.id.layout_kf);
		this.layout_order = (LinearLayout) findViewById(R.id.layout_order);
		this.layout_userinfo = (LinearLayout) findViewById(R.id.layout_userinfo);
		this.layout_main.setOnClickListener(this);
		this.layout_kf.setOnClickListener(this);
		this.layout_order.setOnClickListener(this);
		this.layout_userinfo.setOnClickListener(this);

		// 实例化图片
		this.iv_main = (ImageView) findViewById(R.id.iv_main);
		this.iv_nearby = (ImageView) findViewById(R.id.iv_nearly);
		this.iv_order = (ImageView) findViewById(R.id.iv_order);
		this.iv_userinfo = (ImageView) findViewById(R.id.iv_userinfo);

		// 实例化文本
		this.tv_main = (TextView) findViewById(R.id.tv_main);
		this.tv_nearby = (TextView) findViewById(R.id.tv_nearly);
		this.tv_order = (TextView) findViewById(R.id.tv_order);
		this.tv_userinfo = (TextView) findViewById(R.id.tv_userinfo);
		// 实例化消息提示
		this.iv_message_tip = (ImageView) findViewById(R.id.iv_message_tip);

		// This first transaction may be replaced below. The TASK and USER branches clear, begin
		// and hide themselves because onOrder and onUserinfo do not, while onReceive, onSend and
		// onMain do it internally. The single commit then applies whichever transaction is
		// current.
		this.fragmentManager = getSupportFragmentManager();
		this.transaction = fragmentManager.beginTransaction();

		getIntentData();

		// Recognised page names are TASK, USER, RECEIVE and SEND; any other value, including ""
		// when no bundle was passed, opens the home page.
		if (GOTOURL.equals("TASK")) {
			clearSelection();
			transaction = fragmentManager.beginTransaction();
			hideFragments();
			onOrder();
		} else if (GOTOURL.equals("USER")) {
			clearSelection();
			transaction = fragmentManager.beginTransaction();
			hideFragments();
			onUserinfo();
		} else if (GOTOURL.equals("RECEIVE")) {
			onReceive();
		} else if (GOTOURL.equals("SEND")) {
			onSend();
		} else {
			onMain();
		}
		this.transaction.commit();

		LoginUtil.isLogin(getApplicationContext());
	}

	/**
	 * 获取上个界面传过来的数据
	 */
	private void getIntentData() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra(BundleName);
		// Read under the fixed key, and cleared without one, so a later plain start opens home.
		GOTOURL = bundle != null ? bundle.getString(BundleName) : "";

	}

	// Wraps Url in a nested Bundle under BundleName. For example, createIntent(ctx, "SEND") makes
	// initView open the send tab.
	public static Intent createIntent(Context activity, String Url) {
		Intent intent = new Intent(activity, MainActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(BundleName, Url);
		intent.putExtra(BundleName, bundle);
		return intent;
	}

	// Each tab method leaves an uncommitted transaction in the field, so every case commits it
	// here. Each tap adds a fresh fragment instance after hiding the ones the fields currently
	// point to.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_main:
			onMain();
			this.transaction.commit();
			break;
		case R.id.layout_kf:
			onReceive();
			this.transaction.commit();
			break;
		case R.id.layout_order: // 点击寄件
			onSend();
			this.transaction.commit();
			break;
		// The user tab highlights tv_userinfo and shows a TaskFragment through onHall.
		case R.id.layout_userinfo:
			clearSelection();
			transaction = fragmentManager.beginTransaction();
			hideFragments();
			tv_userinfo.setTextColor(getResources().getColor(
					R.color.red_text_color));
			// 进入任务大厅界面
			onHall();
			this.transaction.commit();
			break;
		default:
			break;
		}

	}

	/**
	 * 进入首页
	 */
	private void onMain() {
		clearSelection();
		this.transaction = fragmentManager.beginTransaction();
		hideFragments();
		tv_main.setTextColor(getResources().getColor(R.color.red_text_color));
		iv_main.setImageResource(R.drawable.homepage);
		this.mainFragment = new MainFragment();
		this.transaction.add(R.id.fragement, mainFragment);
	}

	/**
	 * 进入任务大厅界面
	 */
	private void onOrder() {
		// Relies on the caller to have cleared the selection, begun the transaction and hidden the
		// other fragments; it highlights tv_userinfo, not a task label.
		tv_userinfo.setTextColor(getResources().getColor(R.color.red_text_color));
		this.orderFragment = new TaskFragment();
		this.transaction.add(R.id.fragement, orderFragment);
	}

	/**
	 * 进入用户信息页面
	 */
	private void onUserinfo() {
		// Only adds the fragment to the current transaction; the caller prepares the transaction
		// and no label is highlighted.
		this.userInfoFragment = new UserInfoFragment();
		this.transaction.add(R.id.fragement, userInfoFragment);
	}

	/**
	 * 进入收件页面
	 */
	private void onReceive() {
		clearSelection();
		this.transaction = fragmentManager.beginTransaction();
		hideFragments();
		tv_nearby.setTextColor(getResources().getColor(R.color.red_text_color));
		receiveFragment = new ReceiveFragment();
		this.transaction.add(R.id.fragement, receiveFragment);
	}

	/**
	 * 进入寄件页面
	 */
	private void onSend() {
		clearSelection();
		this.transaction = fragmentManager.beginTransaction();
		hideFragments();
		tv_order.setTextColor(getResources().getColor(R.color.red_text_color));
		this.sendFragment = new SendFragment();
		this.transaction.add(R.id.fragement, sendFragment);
	}

	/**
	 * 进入大厅页面
	 */
	private void onHall() {
		this.orderFragment = new TaskFragment();
		this.transaction.add(R.id.fragement, orderFragment);
	}

	/**
	 * 重置所有文本的选中状态
	 */
	private void clearSelection() {
		// Greys all four labels so that the calling tab method can highlight its own; the tab
		// images are not reset here.
		tv_main.setTextColor(getResources().getColor(R.color.gray_text_color));
		tv_nearby
				.setTextColor(getResources().getColor(R.color.gray_text_color));
		tv_order.setTextColor(getResources().getColor(R.color.gray_text_color));
		tv_userinfo.setTextColor(getResources().getColor(
				R.color.gray_text_color));
	}

	/**
	 * 隐藏已有的Fragment，以防止其混乱
	 */
	private void hideFragments() {
		// Queues a hide for every fragment created so far on the current transaction, so it must
		// run after beginTransaction has refreshed the field.
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (orderFragment != null) {
			transaction.hide(orderFragment);
		}
		if (userInfoFragment != null) {
			transaction.hide(userInfoFragment);
		}
		if (receiveFragment != null) {
			transaction.hide(receiveFragment);
		}
		if (sendFragment != null) {
			transaction.hide(sendFragment);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed by returning true, so the system does not finish the activity;
		// other keys return false without calling the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exitApp();
			flag = true;
		}
		return flag;
	}

	private void exitApp() {
	    // exitTime starts at 0, so the first press always shows the toast and records the time. A
	    // press at t followed by one at t+1500 exits, while a second press at t+2500 only shows
	    // the toast again.
	    if ((System.currentTimeMillis() - this.exitTime) > 2000) {
	        Toast.makeText(this, R.string.msg_exit_app, Toast.LENGTH_SHORT).show();
	        this.exitTime = System.currentTimeMillis();
	    } else {
	    	Const.bStartup = false;
	        finish();
	    }
	}
	
	private String mPageName = "MainActivity";
	
	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported under mPageName, pairing with the start and resume calls
		// made in onResume.
		MobclickAgent.onPageEnd(mPageName); 
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	private void setMessageTip() {
		boolean isHasNewMessage = false;
		List<com.zalrarex.server.aidl.model.Message> listMessage = MessageMgr.getInstance().getAllMessage();
		if (listMessage != null && listMessage.size() > 0) {
			for (com.zalrarex.server.aidl.model.Message msg : listMessage) {
				if (msg.iRead == 0) { // 未读
					isHasNewMessage = true;
				}
			}
		}
		
		if (isHasNewMessage) {
			myHandler.sendEmptyMessage(TAG_NEW_MSG);
		} else {
			myHandler.sendEmptyMessage(TAG_NEW_NO_MSG);
		}
		
		MessageMgr.getInstance().addOnMessageRecvListener(new OnMessageRecvListener() {
			
			@Override
			public void onMessageRev(com.zalrarex.server.aidl.model.Message msg) {
				if (msg != null) {
					Log.e("MainActivity", "新消息来了！");
					myHandler.sendEmptyMessage(TAG_NEW_MSG);
				}
			}
		});
	}
	
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TAG_NEW_MSG:
				iv_message_tip.setVisibility(View.VISIBLE);
				break;
			case TAG_NEW_NO_MSG:
				iv_message_tip.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

}
