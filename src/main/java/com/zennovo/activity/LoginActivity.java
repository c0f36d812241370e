/*
 * Collects an account name and password, checks them, and sends a login request, storing the
 * returned user profile and closing the page when it succeeds. onCreate reads the optional "send"
 * extra, inflates the layout, and initView routes every clickable view to onClick. onClick either
 * finishes the page, opens registration and finishes, or runs onLogin. onLogin validates the
 * input, shows a loading dialog and passes mLoginhandler to mUser.UserLogin. That callback stores
 * the profile, turns on notices, starts the MQTT service and finishes, or shows an error toast; it
 * dismisses the loading dialog in both cases.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.UserLoginModel;
import com.zennovo.model.vo.UserLoginVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.sharedpreferences.MessageNoticeUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.Encoder;
import com.zennovo.util.IpAddress;
import com.zennovo.util.MessageUtil;

/**
 * 登录页面
 *
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	private EditText et_name, et_password;
	private Button btn_login, btn_register, btn_back;
	private TextView tv_title;
	private IUser mUser = EngineITF.get(IUser.class);
	private String name = "";
	private String password = "";
	/**
	 * Taken from the "send" int extra; it is 0 when the intent carries no extras or lacks that
	 * key.
	 */
	private int islog;
	private TextView tv_overlookpws;
	/**
	 * Null until the first login attempt; each attempt in onLogin replaces it, and mLoginhandler
	 * dismisses it.
	 */
	private AlertDialog loadingDialog = null;
	private LinearLayout layout_fast_regist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		if (b != null) {
			islog = b.getInt("send", 0);
		} else
			islog = 0;

		setContentView(R.layout.activity_login);
		initView();
	}

	/**
	 * 实例化ui
	 */
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);

		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);

		layout_fast_regist = (LinearLayout) findViewById(R.id.layout_fast_regist);
		layout_fast_regist.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			back();
			break;
		case R.id.tv_title:
			back();
			break;
		case R.id.btn_register:
			// Registration is started before this page finishes, so leaving registration does not
			// return here.
			onRegister();
			finish();
			break;
		case R.id.btn_login:
			onLogin();
			break;
		case R.id.layout_fast_regist:// 快速注册
			onRegister();
			finish();
			break;
		}
	}

	/**
	 * The checks run in a fixed order and stop at the first failure, each with its own toast:
	 * empty name, name rejected by AndroidUtil.checker, empty password, password rejected, then no
	 * network. A null Editable becomes "" and so fails the empty check.
	 */
	private void onLogin() {
		this.name = et_name.getText() != null ? et_name.getText().toString()
				: "";
		this.password = et_password.getText() != null ? et_password.getText()
				.toString() : "";
		if (TextUtils.isEmpty(name)) {
			AndroidUtil.myToast(this, getResources().getString(
					R.string.msg_input_name));
		} else if (AndroidUtil.checker(name) == false) {
			AndroidUtil.myToast(this, getResources().getString(
					R.string.msg_input_name_format));
		} else if (TextUtils.isEmpty(password)) {
			AndroidUtil.myToast(this, getResources().getString(
					R.string.msg_input_password));
		} else if (AndroidUtil.checker(password) == false) {
			AndroidUtil.myToast(this, getResources().getString(
					R.string.msg_input_password_format));
		} else if (AndroidUtil.isNetworkConnected(this)
				|| AndroidUtil.isWifiConnected(this)) {
			UserLoginModel model = new UserLoginModel();
			model.account = this.name;
			// Only characters 8 to 23 of the Encoder.encryptByMd5 result are sent, which is 16
			// characters; substring throws if that result is shorter than 24 characters.
			model.password = Encoder.encryptByMd5(this.password).substring(8,
					24);
			String ip = IpAddress.getIpAddress(this);
			model.lastLoginIP = ip;
			// The dialog is shown before the request goes out, so it covers the whole wait until
			// mLoginhandler dismisses it.
			loadingDialog = AndroidUtil.showLoadingDialog(LoginActivity.this,
					getResources().getString(R.string.msg_laoding_login));
			loadingDialog.show();
			mUser.UserLogin(model, mLoginhandler);
		} else {
			AndroidUtil.myToast(this, getResources().getString(
					R.string.msg_unnetwork_connected));
		}

	}

	/**
	 * 注册
	 */
	private void onRegister() {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * Non-null data means the login succeeded; otherwise the error code is handed to
	 * MessageUtil.showErrorToast.
	 */
	OnReceivedHandler<UserLoginVo> mLoginhandler = new OnReceivedHandler<UserLoginVo>() {

		@Override
		public void onReceived(UserLoginVo data, int error) {

			if (data != null) {
				// 记录用户信息
				LoginUtil.writeLoginInfo(LoginActivity.this, data.id,
						data.username, data.mail, data.sex, data.level1,
						data.qq, data.phone, data.address, data.islogin,
						data.activestart, data.token, data.cunkuan,
						data.fabudian, data.vip, data.jifei, data.isfa,
						data.dst);
				// 记录当前通知状态
				MessageNoticeUtil.writeReceiveStatus(LoginActivity.this, true);
				AndroidUtil.myToast(LoginActivity.this,
						getResources().getString(R.string.msg_login_success));
				// A failure to start the MQTT service is only logged, so it cannot stop the page
				// from finishing after a successful login.
				try {
					MessageNoticeUtil
							.startMQTTService(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				finish();
			} else {
				MessageUtil.showErrorToast(LoginActivity.this, error);
			}

			// This runs after both branches, so the loading dialog closes on success and on error
			// alike.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 已登录则关闭登录页
		if (requestCode == 111) {
			if (LoginUtil.isLogin(this)) {
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the page here, and the event is still passed on to the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		finish();
	}
}
