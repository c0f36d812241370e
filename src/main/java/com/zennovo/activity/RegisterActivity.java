/*
 * Runs a sign-up screen. It checks the entered account fields locally in a fixed order, sends a
 * registration request, and on success logs in with the same name and password. Three asynchronous
 * handlers take the server replies. A registration success chains into onLogin. A login success
 * stores the returned profile through LoginUtil, starts the message service and closes the screen.
 * A verification-code success starts a 120-second countdown. onLogin reuses the name and password
 * that onHandle copied into fields, so it can only follow onHandle, and every request shares the
 * single loadingDialog field.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.GetUserPhoneCodeModel;
import com.zennovo.api.params.SendIdentityCodeResponse;
import com.zennovo.api.params.UserLoginModel;
import com.zennovo.api.params.UserRegisterModel;
import com.zennovo.model.vo.UserLoginVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.sharedpreferences.MessageNoticeUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.Encoder;
import com.zennovo.util.IpAddress;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.StringUtil;

// 注册
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * One service object sends all three requests; each reply arrives at the handler passed with
	 * it.
	 */
	private IUser mUser = EngineITF.get(IUser.class);
	
	private TextView top_text;
	private EditText et_name;
	private EditText et_password,et_password_again,et_czpass,et_czpassagain,et_qq,et_email,et_tjr;	
	private EditText et_mobile,et_code;
	private LinearLayout llqq,llemail,llmobile,layout_code,lltjr;
	private TextView tv_check_tip;
	private RadioButton rad_male, rad_female;
	private Button btn_register;
	private Button btn_back;
	private RelativeLayout layout_back;
	
	/**
	 * These fields hold the values copied by the last onHandle pass and start empty; onClick and
	 * the QQ focus listener also overwrite mobile and qq.
	 */
	private String name = "";
	private String password = "", password_again = "";
	private String czpass = "", czpassagain = "";
	private String qq = "", email = "",tjr="", mobile = "", code = "";
	/**
	 * Set from the launching intent's "type" extra, which is 0 when the extra is absent.
	 */
	private int type;
	
	/**
	 * Created in initView and started only when a code request returns 200.
	 */
	private TimeCount time;
	/**
	 * Holds the most recently created dialog; each new request replaces the reference, so a
	 * handler dismisses whichever dialog was created last.
	 */
	private AlertDialog loadingDialog = null;	
	
	//注册
	OnReceivedHandler<Boolean> mRegisterhandler = new OnReceivedHandler<Boolean>(){

		@Override
		public void onReceived(Boolean model, int respCode) {
			
			// Dismissed before branching so the spinner closes on success and on failure alike.
			if(loadingDialog != null ){
				loadingDialog.dismiss();
			}
			// A null reply and a false reply both count as failure, and respCode picks the error
			// message.
			if (model != null && model){
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_register_success));
				// Login reuses name and password from the same onHandle pass that sent this
				// registration.
				onLogin();
			}else{
				MessageUtil.showErrorToast(RegisterActivity.this, respCode);
			}

		}
		
	};
	
	// 登陆
		OnReceivedHandler<UserLoginVo> mLoginhandler = new OnReceivedHandler<UserLoginVo>() {
			@Override
			public void onReceived(UserLoginVo respmodel, int respCode) {
				// Success is judged only by a non-null profile, whatever respCode is.
				if (respmodel != null) {

								LoginUtil.writeLoginInfo(RegisterActivity.this,
										respmodel.id, respmodel.username,
										respmodel.mail, respmodel.sex, respmodel.level1,
										respmodel.qq, respmodel.phone, respmodel.address,
										respmodel.islogin, respmodel.activestart,
										respmodel.token, respmodel.cunkuan,
										respmodel.fabudian, respmodel.vip,
										respmodel.jifei, respmodel.isfa, respmodel.dst);

							// The service starts only after the login info is written; finish then
							// leaves the sign-up screen.
							MessageNoticeUtil.startMQTTService(getApplicationContext());
							finish();
				} else {
					MessageUtil.showErrorToast(RegisterActivity.this, respCode);
				}

				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}

			}

		};
		
		//取得验证码
		OnReceivedHandler<SendIdentityCodeResponse> mCodehandler = new OnReceivedHandler<SendIdentityCodeResponse>(){

			@Override
			public void onReceived(SendIdentityCodeResponse model, int respCode) {
				
				// Success is judged by respCode 200 alone, not by the contents of model.
				if(respCode == 200){ //表示成功
					
					AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_code_success)); //验证码发往手机成功！
					// The countdown keeps layout_code unclickable and grey until onFinish.
					time.start();
					layout_code.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
				}else{
					// Shows the server's own message when a reply body exists, otherwise the
					// message mapped from respCode.
					Toast.makeText(RegisterActivity.this,
							model != null ? model.msg : MessageUtil.getErrorMsg(respCode), 1000).show();
					
		              // Clicks are re-enabled here because onClick disabled them before sending
		              // the request.
		              layout_code.setClickable(true); //恢复点击事件
		              layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
					
				}
				
				if(loadingDialog != null ){
					loadingDialog.dismiss();
				}
			}
			
		};
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		 // getdata runs before initView; neither depends on the other's results.
		 getdata();

		initView();

	}
	
	/**
	 * 获取传入参数
	 */
	private void getdata(){
		Intent intent = this.getIntent();
		type =intent.getIntExtra("type", 0);
	}
		
		private void initView() {
			top_text = (TextView) findViewById(R.id.top_text);
			et_name = (EditText) findViewById(R.id.edt_register_name);
			et_password = (EditText) findViewById(R.id.et_password);
			et_password_again = (EditText) findViewById(R.id.et_password_again);
			et_czpass = (EditText) findViewById(R.id.edt_cz_password);
			et_czpassagain = (EditText) findViewById(R.id.edt_cz_repassword);
			
			et_qq = (EditText) findViewById(R.id.edt_qq);
			et_email = (EditText) findViewById(R.id.edt_email);
			
			//QQ 输入完毕后 邮箱自动填充
			et_qq.setOnFocusChangeListener( new View.OnFocusChangeListener(){

				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					
                if (!hasFocus) {
                    //代表失去焦点的时机 
                	qq = (et_qq.getText()!=null)?et_qq.getText().toString(): "";
                	
                	if(!qq.equals("")){
                         
                    	 
                    	 et_email.setText(qq + "@qq.com");
                    	 
                    	 
                     }
                     
                }
					
				}
				
			});
			
			
			et_tjr = (EditText) findViewById(R.id.edt_tjr);
			
			
			et_mobile = (EditText) findViewById(R.id.edt_mobile);
			et_code = (EditText) findViewById(R.id.et_code);
			btn_register = (Button) findViewById(R.id.btn_user_register);	
			btn_register.setOnClickListener(this);
			btn_back = (Button) findViewById(R.id.btn_back);
			btn_back.setOnClickListener(this);
			layout_back= (RelativeLayout) findViewById(R.id.layout_back);
			layout_back.setOnClickListener(this);
			llqq = (LinearLayout) findViewById(R.id.llqq);
			llemail = (LinearLayout) findViewById(R.id.llemail);
			lltjr = (LinearLayout) findViewById(R.id.lltjr);
			llmobile= (LinearLayout) findViewById(R.id.llmobile);
			layout_code = (LinearLayout) findViewById(R.id.layout_code);
			layout_code.setOnClickListener(this);
			tv_check_tip = (TextView) findViewById(R.id.tv_check_tip);
			// 120000 ms total with 1000 ms ticks; onTick shows whole seconds by integer division,
			// so 45600 ms remaining displays "45秒".
			time = new TimeCount(120000, 1000);


		}
		
		/**
		 * Copies every field, then runs the checks in order; the first failing check shows its
		 * toast and stops. Only when all pass: name is 4–16 characters and passes checker;
		 * password is 6–16, matches its confirmation and passes checker; czpass is 6–16, differs
		 * from password and matches its confirmation; QQ is non-empty; email is non-empty and
		 * valid; mobile and code are non-empty; mobile passes isMobile. tjr is optional.
		 */
		private void onHandle() {
			
			name = (et_name.getText()!=null)?et_name.getText().toString(): "";
			password = (et_password.getText()!=null)?et_password.getText().toString(): "";
			password_again = (et_password_again.getText()!=null)?et_password_again.getText().toString(): "";
			
			czpass = (et_czpass.getText()!=null)?et_czpass.getText().toString(): "";
			czpassagain = (et_czpassagain.getText()!=null)?et_czpassagain.getText().toString(): "";
			
			qq = (et_qq.getText()!=null)?et_qq.getText().toString(): "";
			email = (et_email.getText()!=null)?et_email.getText().toString(): "";
			mobile = (et_mobile.getText()!=null)?et_mobile.getText().toString(): "";
			code = (et_code.getText()!=null)?et_code.getText().toString(): "";
			tjr = (et_tjr.getText()!=null)?et_tjr.getText().toString(): "";
			
			if (TextUtils.isEmpty(name)) {	
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_name));			
			} else if (name.length()<4 || name.length()>16) {	
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_name_length));			
			} 
			else if (!AndroidUtil.checker(name)) {	
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_name_format));			
		
			} 
			else if (TextUtils.isEmpty(password)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_password));			
			} 
			else if (TextUtils.isEmpty(password_again)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_repassword));			
			} 
			
			else if (!TextUtils.isEmpty(password) && (password.length() < 6 || password.length() > 16)){
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_password_length));			
			}
			
			else if (!password.equals(password_again)) {	
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_password_again));
				// Only the confirmation field is cleared, so the user retypes just that.
				et_password_again.setText("");
			}
			else if (!AndroidUtil.checker(password)) {	
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_password_format));			
		
			} 
			
			else if(TextUtils.isEmpty(czpass)){
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.hint_czpassword));
			}
			else if (czpass.length()<6 || czpass.length()>16) {	
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_czpassword_length));			
			} 
			else if (czpass.equals(password)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_czpassword_cannot_samilar));			
			} 
			else if (TextUtils.isEmpty(czpassagain)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_reczpassword));			
			} 
			
			else if (!TextUtils.isEmpty(czpass) && czpass.length() < 6 ) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_czpassword_count));			
			}
			
			else if (!czpass.equals(czpassagain)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_czpassword_again));
				// As with the login password, only the confirmation is cleared on mismatch.
				et_czpassagain.setText("");
			}
			
			else if (TextUtils.isEmpty(qq)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_qq));
			} else if (TextUtils.isEmpty(email)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_email));
			} else if (!StringUtil.isEmail(email)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_email_format));
			} 
			else if (TextUtils.isEmpty(mobile)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_mobile));
			} 
			else if (TextUtils.isEmpty(code)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_code));
			}
			else if (!AndroidUtil.isMobile(mobile)) {
				AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_mobile_ok));
			} 
			else {
				UserRegisterModel model = new UserRegisterModel();
				model.name = name;
				model.czpass = czpass;
				model.qq = qq;
				model.email = email;
				
				model.tjr = tjr;
				model.mobile = mobile;
				
				// The password is sent as characters 8 through 23 of the Encoder result. substring
				// needs a result of at least 24 characters, otherwise it throws
				// StringIndexOutOfBoundsException. onLogin applies the same transform, so the two
				// must stay identical for the login that follows registration to match.
				model.password = Encoder.encryptByMd5(password).substring(8, 24);
				
				// The client's address is read at send time and sent as registerip.
				String ip = IpAddress.getIpAddress(this); // 返回IP地址
				model.registerip = ip;
				model.code = code;

				// The dialog is shown before the request so that mRegisterhandler has something to
				// dismiss.
				loadingDialog = AndroidUtil.showLoadingDialog(
						RegisterActivity.this, getResources().getString(R.string.msg_laoding_register));
				loadingDialog.show();
				
				mUser.UserRegister(model,mRegisterhandler);
			}

		}

		
		/**
		 * 登录
		 */
		private void onLogin() {

			// 登录参数
			UserLoginModel model = new UserLoginModel();
			model.account = name; // 登陆
			// Must match the transform used at registration.
			model.password = Encoder.encryptByMd5(password).substring(8, 24);

			// Replaces the loadingDialog reference; mRegisterhandler already dismissed the
			// registration dialog before calling this method.
			loadingDialog = AndroidUtil.showLoadingDialog(RegisterActivity.this,
					getResources().getString(R.string.msg_laoding_login));

			mUser.UserLogin(model, mLoginhandler);
		}
		

		@Override
		public void onClick(View v) {
			// Clicks are routed by view id; both back controls just close the screen.
			switch (v.getId()) {
			
			case R.id.layout_back:
				 finish();
				break;
				
			case R.id.btn_back:
				 finish();
				break;
				
			case R.id.layout_code:
				 // Reads the number straight from the field, independent of onHandle, and
				 // overwrites the mobile field.
				 mobile = et_mobile.getText().toString();

				 if(AndroidUtil.isMobile(mobile)){
					 layout_code.setBackgroundColor(getResources().getColor(R.color.light_gray_bg));
					 // Disabled before sending so repeated taps cannot send duplicate code
					 // requests. It is re-enabled by a failed reply or by TimeCount.onFinish.
					 layout_code.setClickable (false);  //点击事件不可用 
					 GetUserPhoneCodeModel cmodel = new GetUserPhoneCodeModel();
		
					 cmodel.mobile= mobile;
					 // Only the mobile number carries data; the other request fields go out empty,
					 // with isWeb set to "false".
					 cmodel.username ="";
					 cmodel.code="";
					 cmodel.ip="";
					 cmodel.isWeb = "false";
					 cmodel.czm = "";
					 
					 mUser.GetUserPhoneCode(cmodel, mCodehandler);
					 
				 } else {
					 
					 AndroidUtil.myToast(RegisterActivity.this, getResources().getString(R.string.msg_input_mobile_ok)); ///手机号码不正确
				 }
				 
				break;
			case R.id.btn_user_register:
				onHandle();
				break;
				
			default:
				break;
			}
		}
		
	    /**
	     * A non-static inner class, so its callbacks update the enclosing activity's views
	     * directly.
	     */
	    class TimeCount extends CountDownTimer {   
	        public TimeCount(long millisInFuture, long countDownInterval) {   
	            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔   
	        }   
	        @Override   
	        public void onFinish() {//计时完毕时触发   
	        	
	        	// Once the countdown ends, the label switches to the re-request text and the
	        	// button becomes usable again.
	        	tv_check_tip.setText("重新获取");
	        	
	              layout_code.setClickable(true); //恢复点击事件
                  layout_code.setBackgroundColor(getResources().getColor(R.color.green_color));
	            
	        }   
	        @Override   
	        public void onTick(long millisUntilFinished){//计时过程显示   
	        	
	            // Disabling clicks again on every tick keeps the button locked for the whole
	            // countdown.
	            layout_code.setClickable(false); //点击事件不可用
	            
	            tv_check_tip.setText(millisUntilFinished /1000+"秒");
	            layout_code.setBackgroundColor(getResources().getColor(R.color.gray_bg)); //置灰 
	        	
	        }   
	    }  
		
		@Override
		protected void onPause() {
			super.onPause();
			// Ends the analytics page that onResume started, using the same mPageName.
			MobclickAgent.onPageEnd(mPageName);
				MobclickAgent.onPause(this);
		}

		@Override
		protected void onResume() {
			super.onResume();
			MobclickAgent.onPageStart(mPageName);
			MobclickAgent.onResume(this);
		}

		

		/**
		 * Page name reported to analytics. It is set at construction, before onResume can read it.
		 */
		private String mPageName = "RegisterActivity" ;
	}
