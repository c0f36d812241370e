/*
 * Lets a logged-in user top up their balance in two ways. In the online path, onZhifubaoPay checks
 * the amount, makes a trade number from the user id, registers the recharge with the server
 * through mUser and disables btn_ok. Only a 200 reply starts AliPayUtil.pay, whose result returns
 * to handler as message 1 and, on status "9000", raises the stored balance. In the manual path,
 * onAddAutoCZ sends a trade number and amount the user already paid, guarded by a drawn
 * verification code, and keeps btn_ok2 disabled until its reply. payPrice, tradeNo and userName
 * are fields because the callbacks read them after the request returns.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.http.api.param.AddAutoCZFromAppParam;
import com.zennovo.http.api.param.HandleRechangeSuccessParam;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AliPayUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.Code;
import com.zennovo.util.Const;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.PayResult;

import java.math.BigDecimal;

public class RechargeActivity extends Activity implements View.OnClickListener {
	private String userName;
	private Button btn_back;

	private EditText edit_amount,edit_amount2, edit_tradeno; // 充值金额,交易号

	private Button btn_ok,btn_ok2;

	/**
	 * TAG_PAY_ZHIFUBAO is the only payment type, so onPay always goes to onZhifubaoPay.
	 */
	private int tagPay = TAG_PAY_ZHIFUBAO; // 支付方式标示

	private static final int TAG_PAY_ZHIFUBAO = 0x0000; // 支付宝充值

	private String payPrice; // 支付金额

	private String tradeNo;
	private EditText ev_yanzhengma;
	private ImageView yanzhengma_img;

	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Text of the verification image now shown; it is redrawn together with the image on a tap and
	 * after a manual recharge succeeds.
	 */
	private String getCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		initTopUI();
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(this);

		edit_amount = (EditText) findViewById(R.id.edit_amount);
		edit_tradeno = (EditText) findViewById(R.id.edit_tradeno);
		edit_amount2 = (EditText) findViewById(R.id.edit_amount2);

		btn_ok2 = (Button) findViewById(R.id.btn_ok2);
		btn_ok2.setOnClickListener(this);
		
		yanzhengma_img = (ImageView) findViewById(R.id.iv_valideCode);
		ev_yanzhengma = (EditText) findViewById(R.id.edit_valideCode);
		yanzhengma_img.setImageBitmap(Code.getInstance().createBitmap());
		getCode = Code.getInstance().getCode();
		yanzhengma_img.setOnClickListener(this);
	}

	/**
	 * 初始化title
	 */
	private void initTopUI() {
		Button top_return = (Button) findViewById(R.id.juyiju_top_return);
		top_return.setText(this.getResources().getString(R.string.member_rechange)); // 设置title
		top_return.setOnClickListener(this);
		(findViewById( R.id.rechange)).setVisibility(View.VISIBLE);//设置右边
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.btn_ok: // 充值支付
			onPay();
			break;
		case R.id.iv_valideCode:
			yanzhengma_img.setImageBitmap(Code.getInstance().createBitmap());
			getCode = Code.getInstance().getCode();
			break;
		case R.id.btn_ok2: //充值手动录入
			onAddAutoCZ();
			break;
		// The title's return button has no case of its own and closes the screen here.
		default:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}

	}

	/**
	 * 充值
	 */
	private void onPay() {

		switch (tagPay) {
		case TAG_PAY_ZHIFUBAO:
			onZhifubaoPay();
			break;
		default:
			break;
		}

	}
	
	/**
	 *手动录入充值
	 */
	private void onAddAutoCZ(){
		
		
		//交易号
		String alipayTradeNo = "";
		if (edit_tradeno.getText() != null) {
			alipayTradeNo = edit_tradeno.getText().toString();
		}
		
		//金额
		String manualsPayPrice = "";
		if (edit_amount2.getText() != null) {
			manualsPayPrice = edit_amount2.getText().toString();
		}

		
		// Checks run in order: trade number, then amount, then verification code. The first
		// failure shows its toast and nothing is sent. An amount such as "0", "-3" or "." gives a
		// compareTo result other than 1 and is refused.
		if (TextUtils.isEmpty(alipayTradeNo) || alipayTradeNo.length() == 0) {
			AndroidUtil.myToast(this, "请输入交易号！");
		} else if (TextUtils.isEmpty(manualsPayPrice)
				|| manualsPayPrice.length() == 0
				|| amountOf(manualsPayPrice).compareTo(new BigDecimal(
						"0.00")) != 1) {
			AndroidUtil.myToast(this, "请输入充值金额！");
		}else{
			// 验证码
			String getValideCode = "";
			if (ev_yanzhengma.getText() != null) {
				getValideCode = ev_yanzhengma.getText().toString();
			}
			// Blank or whitespace-only input asks for the code; otherwise the lowercased input
			// must equal getCode exactly.
			if ((!getValideCode.trim().equals(""))||getValideCode.trim().length()!=0) {
				if (!getValideCode.toLowerCase().equals(getCode)) {
					AndroidUtil.myToast(this, "请输入正确的验证码！");
				} else {
					userName =LoginUtil.getUserName(this);
					AddAutoCZFromAppParam param =new AddAutoCZFromAppParam();
					param.username=userName;
					param.tradeNo= alipayTradeNo;
					// The amount is rounded half-up to two places, so 12.345 is sent as 12.35.
					param.money= new BigDecimal( manualsPayPrice).setScale(2,BigDecimal.ROUND_HALF_UP);
					param.status= 0;
					param.ip="";
					param.autoCZNo="";
					mUser.addManualsAutoCZFromApp(mAddManualsAutoCZFromApphandler, param);
					
					// btn_ok2 stays disabled until mAddManualsAutoCZFromApphandler runs, so a
					// second tap cannot send the same entry while the first is pending.
					btn_ok2.setBackgroundResource(R.drawable.disable_button_bg);
					btn_ok2.setClickable(false);
				}

			} else {
				AndroidUtil.myToast(this, "请输入验证码！");
			}
		}
		
	}
	/**
	 * 手动录入充值的handler
	 */
	OnReceivedHandler<Boolean> mAddManualsAutoCZFromApphandler = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			// Any error other than 200 shows a toast, and codes 1232 and 1191 also log out and
			// close the screen; the button is re-enabled in every case.
			if (error != 200) {
				MessageUtil.showErrorToast(RechargeActivity.this, error);
				if (error == 1232
						|| error == 1191) {
					LoginUtil.logout(RechargeActivity.this);
					RechargeActivity.this.finish();
				}
			} else {
				//清空用户输入的信息
				edit_tradeno.setText("");
				// Success clears the fields and draws a new verification code, so the old code no
				// longer matches.
				edit_amount2.setText("");
				ev_yanzhengma.setText("");
				yanzhengma_img.setImageBitmap(Code.getInstance().createBitmap());
				getCode = Code.getInstance().getCode();
				
				AndroidUtil.myToast(RechargeActivity.this, getResources()
						.getString(R.string.msg_addmanuals_success));
				
			}
			btn_ok2.setBackgroundResource(R.drawable.regist_button_bg);
			btn_ok2.setClickable(true);
		}
	};
	
	/**
	 * 充值请求
	 */
	OnReceivedHandler<Boolean> mAddAutoCZFromApphandler = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			// On failure btn_ok is re-enabled here; on success it stays disabled until handler
			// receives the payment result.
			if (error != 200) {
				MessageUtil.showErrorToast(RechargeActivity.this, error);
				if (error == 1232
						|| error == 1191) {
					LoginUtil.logout(RechargeActivity.this);
					RechargeActivity.this.finish();
				}
				btn_ok.setBackgroundResource(R.drawable.regist_button_bg);
				btn_ok.setClickable(true);
			} else {
				// Uses tradeNo, userName and payPrice saved by onZhifubaoPay when the request was
				// sent.
				AliPayUtil.pay(RechargeActivity.this, tradeNo, userName, payPrice, handler);
			}
		}
	};

	/**
	 * 支付宝充值
	 */
	private void onZhifubaoPay() {
		// 支付金额
		payPrice = "";
		if (edit_amount.getText() != null) {
			payPrice = edit_amount.getText().toString();
		}
		if (TextUtils.isEmpty(payPrice) || payPrice.length() <= 0
				|| amountOf(payPrice).compareTo(new BigDecimal("0.00")) != 1) {
			AndroidUtil.myToast(this, "请输入大于0的充值金额！");
		} else {
			
			// The text of LoginUtil.getId must parse as a long, or parseLong throws
			// NumberFormatException.
			Long userId = Long.parseLong(LoginUtil.getId(this).toString());
			tradeNo = Const.idGenerator(userId);
			
			AddAutoCZFromAppParam param = new AddAutoCZFromAppParam();
			userName = LoginUtil.getUserName(this);
			param.username = userName;
			param.tradeNo = "";// 这个字段值可以传空值
			// Unlike the manual path, money is passed as typed without rounding; autoCZNo carries
			// the generated tradeNo that the payment later receives.
			param.money = new BigDecimal(payPrice);
			param.status = 0;
			param.ip = "";// 这个字段值可以传空值
			param.autoCZNo = tradeNo;

			mUser.addAutoCZFromApp(mAddAutoCZFromApphandler, param);
			btn_ok.setBackgroundResource(R.drawable.disable_button_bg);
			btn_ok.setClickable(false);
		}

	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled, but every message re-enables btn_ok below.
			switch (msg.what) {
			case 1: { // 支付宝支付结果
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (!TextUtils.isEmpty(resultStatus)) {
					// "9000" is treated as success. 8000, 4000, 4001, 6001 and 6002 only show a
					// toast, and any other non-empty status shows nothing; an empty status shows
					// payResult.getResult() instead.
					if (resultStatus.equals("9000")) {
						// Paying 100 with a stored balance of 50 gives 100 × 0.988 + 50 = 148.8,
						// stored as 148.80. new BigDecimal(0.988) holds the double's binary value,
						// and setScale(2) rounds that tiny difference away in this example.
						String sCunKuan = LoginUtil.getUserCunKuan(RechargeActivity.this);
						//到账金额的计算,栽加D豆 (D豆数量为当前充值金额*0.988)
						LoginUtil.updateUserCunkuan(RechargeActivity.this, new BigDecimal(
								payPrice).multiply(new BigDecimal(0.988)).add(new BigDecimal(sCunKuan)).setScale(2, BigDecimal.ROUND_HALF_UP));
						
						AndroidUtil.myToast(RechargeActivity.this, "充值成功!");
						toSeccessPage();
					} else if(resultStatus.equals("8000")){
						AndroidUtil.myToast(RechargeActivity.this, "支付结果确认中");
					}else if( resultStatus.equals("4000")){
						AndroidUtil.myToast(RechargeActivity.this, "网络连接异常，请您重新或者稍后再试。");
					}else if( resultStatus.equals("4001")){
						AndroidUtil.myToast(RechargeActivity.this, "充值参数错误");
					}else if( resultStatus.equals("6001")){
						AndroidUtil.myToast(RechargeActivity.this, "用户取消充值");
					}
					else if( resultStatus.equals("6002")){
						AndroidUtil.myToast(RechargeActivity.this, "网络连接异常，请您重新或者稍后再试。");
					}
				} else {
					// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
					AndroidUtil.myToast(RechargeActivity.this, payResult.getResult());
				}
				break;
			}
			}
			btn_ok.setBackgroundResource(R.drawable.regist_button_bg);
			btn_ok.setClickable(true);
		};
	};

	/**
	 * The amount text as a number; text that is no decimal, such as a lone dot, counts as 0 and
	 * so gets the screen's amount hint.
	 */
	private static BigDecimal amountOf(String text) {
		try {
			return new BigDecimal(text);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	/**
	 * 跳转成功页面
	 */
	private void toSeccessPage() {
		// Only clears the amount field; no other screen is opened.
		edit_amount.setText("");

	}

	/**
	 * 获取充值成功后，后台需要的seri类
	 * 
	 * @return
	 */
	private HandleRechangeSuccessParam getHandleRechangeModel() {
		// Collects the user name, success state, payPrice and tradeNo of the current recharge;
		// payPrice must be a valid decimal, or the BigDecimal constructor throws.
		HandleRechangeSuccessParam model = new HandleRechangeSuccessParam();
		model.userName = LoginUtil.getUserName(this);
		model.rechangeState = Const.rechangeSuccess;
		model.amount = new BigDecimal(payPrice);
		model.tradeNo = tradeNo;
		return model;
	}
}
