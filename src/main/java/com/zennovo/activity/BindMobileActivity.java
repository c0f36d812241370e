/*
 * Lets the user bind a mobile number, or shows the number if one is already stored. initView picks
 * between the bound view and the bind form from the stored number. In the form, tapping the code
 * area checks the password and number, disables the area and requests an SMS code. A successful
 * reply starts a two-minute countdown that keeps the area off, and a failed one re-enables it at
 * once. The bind button validates every field and sends the bind request; on success the stored
 * number is updated and the screen switches to the bound view.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.BindMobileRequest;
import com.zennovo.api.params.GetUserPhoneCodeModel;
import com.zennovo.api.params.SendIdentityCodeResponse;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.IpAddress;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;

public class BindMobileActivity extends Activity implements View.OnClickListener{
	private IUser mUser=EngineITF.get(IUser.class);		
	private TextView top_text;
	private Button btn_back,btn_user_bind;
	private RelativeLayout layout_back;
	private String czpass = "",mobile = "",code="";
	private EditText et_czpass,edt_mobile,et_code;
	private AlertDialog loadingDialog=null;
	private LinearLayout layout_code,llmobile,llmobile2,layout_bind;
	private TextView tv_check_tip,tv_mobile2;
	/**
	 * Created in initView and started only by a successful code reply.
	 */
	private TimeCount time;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile);
		
		initView();
	}
	private void initView(){
		et_czpass = (EditText)findViewById(R.id.edt_cz_password);
		edt_mobile = (EditText)findViewById(R.id.edt_mobile);
		et_code = (EditText)findViewById(R.id.et_code);
		btn_user_bind = (Button)findViewById(R.id.btn_user_bind);
		btn_user_bind.setOnClickListener(this);
		
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		layout_back = (RelativeLayout)findViewById(R.id.layout_back);
		layout_back.setOnClickListener(this);
		
		llmobile = (LinearLayout)findViewById(R.id.llmobile);
		llmobile2 = (LinearLayout)findViewById(R.id.llmobile2);
		layout_bind = (LinearLayout)findViewById(R.id.layout_bind);
		
		layout_code = (LinearLayout)findViewById(R.id.layout_code);
		layout_code.setOnClickListener(this);
		tv_check_tip = (TextView)findViewById(R.id.tv_check_tip);
		tv_mobile2 = (TextView)findViewById(R.id.tv_mobile2);
		
		// Runs 120 s in 1 s steps; each tick shows the remaining whole seconds.
		time = new TimeCount(120000, 1000);
		
		String dst = LoginUtil.getUserDst(this);
		// A stored number counts as bound only when it is non-empty and numerically non-zero, so
		// both "" and "0" show the bind form.
		if(dst!=null&&dst.length()>0&&new BigDecimal(dst).compareTo(new BigDecimal(0))!=0){
			llmobile2.setVisibility(View.VISIBLE);
			layout_bind.setVisibility(View.GONE);
			tv_mobile2.setText(dst);
		}else{
			llmobile2.setVisibility(View.GONE);
			layout_bind.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case  R.id.layout_code:
			// A code request needs a non-empty password and a valid mobile number; otherwise a
			// toast shows and the area stays clickable.
			czpass=(et_czpass.getText() != null)? et_czpass.getText().toString() : "";
			if (TextUtils.isEmpty(czpass)) {
				AndroidUtil.myToast(this, getResources().getString(R.string.hint_czm));
				return;
			}
			mobile = edt_mobile.getText().toString();
			if(!AndroidUtil.isMobile(mobile)){
				AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
				return;
			}
			// Disabled before sending so repeated taps cannot send several code requests. The
			// reply handler re-enables it on failure, and on success the countdown keeps it off.
			layout_code.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
			layout_code.setClickable(false);
			GetUserPhoneCodeModel codeModel = new GetUserPhoneCodeModel();
			codeModel.mobile = mobile;
			codeModel.username = LoginUtil.getUserName(this);
			codeModel.code = "";
			codeModel.isWeb = "false";
			codeModel.czm = czpass;
			codeModel.ip = IpAddress.getIpAddress(this);
			
			mUser.GetUserPhoneCode(codeModel, mCodehandler);
			break;
		case R.id.btn_user_bind:
			onHandle();
			break;
		default:
			break;
		}
	}
	private void onHandle() {
		czpass=(et_czpass.getText() != null)? et_czpass.getText().toString() : "";
		mobile=(edt_mobile.getText() != null)? edt_mobile.getText().toString() : "";
		code=(et_code.getText() != null)? et_code.getText().toString() : "";
		// The checks run in this order and only the first failing one is reported. For example, a
		// 4-character password is reported even when the mobile field is empty.
		if (TextUtils.isEmpty(czpass)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.hint_czpassword));
		} else if (czpass.length()<6||czpass.length()>16) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_czpassword_length));
		} else if (TextUtils.isEmpty(mobile)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile));
		}else if (TextUtils.isEmpty(code)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_code));
		}else if (!AndroidUtil.isMobile(mobile)) {
			AndroidUtil.myToast(this, getResources().getString(R.string.msg_input_mobile_ok));
		} else {
			// The password is only checked here; the request itself carries the user name, the
			// mobile number and the code.
			BindMobileRequest request= new BindMobileRequest();
			request.username=LoginUtil.getUserName(this);
			request.dst=mobile;
			request.code=code;
			mUser.BindMobile(request, mBindhandler);
		}
		
	}
	/**
	 * 
	 * 此处内部类继承CountDownTimer 并重写倒计时执行方法
	 * 
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// When the countdown ends, the area is enabled again and labelled for a new request.
			tv_check_tip.setText("重新获取");
			layout_code.setClickable(true);
			layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Disabled again on every tick, so the area stays off for the whole countdown.
			layout_code.setClickable(false);
			// Integer division truncates, e.g. 119400 ms left shows "119秒".
			tv_check_tip.setText(millisUntilFinished / 1000 + "秒");
			layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}
	}
	OnReceivedHandler<SendIdentityCodeResponse> mCodehandler=new OnReceivedHandler<SendIdentityCodeResponse>(){

		@Override
		public void onReceived(SendIdentityCodeResponse data, int error) {
			// Only status 200 counts as sent. Any other status shows the server's message when a
			// body came back, and otherwise the text for the error code.
			if(error==200){
				AndroidUtil.myToast(BindMobileActivity.this, getResources().getString(R.string.msg_code_success));
				time.start();
				layout_code.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
				
			}else{
				Toast.makeText(BindMobileActivity.this, data != null ? data.msg : MessageUtil.getErrorMsg(error), 1000).show();
				layout_code.setClickable(true);
				layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
			}
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
		}
		
	};
	OnReceivedHandler<Boolean> mBindhandler=new OnReceivedHandler<Boolean>(){

		@Override
		public void onReceived(Boolean data, int error) {
			// A null or false reply counts as failure. On success, mobile holds the value onHandle
			// last read, which is the number the request sent.
			if(data!=null&&data){
				AndroidUtil.myToast(BindMobileActivity.this, getResources().getString(R.string.msg_bindmobile_success));
				//更新用户手机号
				LoginUtil.updateUserDst(BindMobileActivity.this, mobile);
				
				// Switches to the bound view, the same state initView picks when the stored number
				// is non-zero.
				llmobile2.setVisibility(View.VISIBLE);
				layout_bind.setVisibility(View.GONE);
				tv_mobile2.setText(mobile);
			}else{
				MessageUtil.showErrorToast(BindMobileActivity.this, error);

			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		
		}
	};

	
}
