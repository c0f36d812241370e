/*
 * Collects a withdrawal request and sends it through IUser.HandleWithdraw. The request holds an
 * amount, a real name, an account number typed twice and a czm value, for one of three payout
 * kinds picked by tabs. Each tab handler in onClick restyles the tabs, relabels the account
 * prompts and stores the kind as tag "1", "2" or "3" on the withdraw button, and the submit branch
 * reads that tag back as the request's class1. Submission checks the fields in a fixed order and
 * stops at the first problem with a toast. A valid request disables the button until
 * mWithdrawalshandler gets the reply, shows it in a dialog and, on success, lowers the stored
 * balance by the amount.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.WithdrawRequest;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;

public class WithdrawalsActivity extends Activity implements View.OnClickListener {
	private LinearLayout layout_card, layout_alipay, layout_cft;
	private TextView tv_cardtitle, tv_cardtitle2, tv_card, tv_alipay, tv_cft,
			tv_username;
	private Button btn_withdrawals;
	private EditText et_amount, et_realname, et_card, et_card2, et_czm;
	/**
	 * Text of the amount field at the last submit, kept as a field because the reply handler
	 * parses it a second time to adjust the balance.
	 */
	private String amount;
	/**
	 * Looked up once from EngineITF when the activity object is constructed; the withdraw call
	 * goes through it.
	 */
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * The dialog currently on screen, if any; showWithdrawalsDailog dismisses it before building a
	 * new one, so repeated replies never stack dialogs.
	 */
	private Dialog alertDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawals);
		// The header button serves as both the title and the back control; its id is not one of
		// onClick's cases, so a tap on it falls to the default branch, which closes the screen.
		Button top_return = (Button) this.findViewById(R.id.juyiju_top_return);
		top_return.setText(this.getResources().getString(
				R.string.zennovo_withdrawals));
		top_return.setOnClickListener(this);
		// Each tab layout is its own click target, and onClick tells them apart by view id.
		layout_card = (LinearLayout) this.findViewById(R.id.layout_card);
		layout_card.setOnClickListener(this);
		layout_alipay = (LinearLayout) this.findViewById(R.id.layout_alipay);
		layout_alipay.setOnClickListener(this);
		layout_cft = (LinearLayout) this.findViewById(R.id.layout_cft);
		layout_cft.setOnClickListener(this);
		tv_cardtitle = (TextView) this.findViewById(R.id.tv_cardtitle);
		tv_cardtitle2 = (TextView) this.findViewById(R.id.tv_cardtitle2);
		btn_withdrawals = (Button) this.findViewById(R.id.btn_withdrawals);
		tv_card = (TextView) this.findViewById(R.id.tv_card);
		tv_alipay = (TextView) this.findViewById(R.id.tv_alipay);
		tv_cft = (TextView) this.findViewById(R.id.tv_cft);
		et_amount = (EditText) this.findViewById(R.id.et_amount);
		et_realname = (EditText) this.findViewById(R.id.et_realname);
		et_card = (EditText) this.findViewById(R.id.et_card);
		et_card2 = (EditText) this.findViewById(R.id.et_card2);
		et_czm = (EditText) this.findViewById(R.id.et_czm);
		btn_withdrawals.setOnClickListener(this);
		tv_username = (TextView) this.findViewById(R.id.tv_username);
		// The name is read from LoginUtil, the same source that fills request.userName at submit.
		tv_username.setText(LoginUtil.getUserName(this));
	}

	@Override
	public void onClick(View v) {
		// Dispatch by view id: three tab ids, the withdraw button, and layout_back plus default,
		// which both close the screen with a slide-right transition.
		switch (v.getId()) {
		case R.id.layout_back:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.layout_card:
			// A selected tab is painted deepblue with white text, and the other two are reset to
			// the nav background with deepblue text; the three cases mirror each other, so a new
			// tab means updating all of them.
			tv_cardtitle.setText("你的银行卡账号：");
			tv_cardtitle2.setText("确认银行卡账号：");
			layout_card.setBackgroundColor(this.getResources().getColor(
					R.color.deepblue));
			tv_card.setTextColor(this.getResources().getColor(R.color.white));
			layout_alipay.setBackground(this.getResources().getDrawable(
					R.drawable.advert_top_nav_bg));
			tv_alipay.setTextColor(this.getResources().getColor(
					R.color.deepblue));
			layout_cft.setBackground(this.getResources().getDrawable(
					R.drawable.advert_top_nav_bg));
			tv_cft.setTextColor(this.getResources().getColor(R.color.deepblue));
			// Tag "1" selects the bank-card wording in the validation toasts and is sent as
			// request.class1.
			btn_withdrawals.setTag("1");
			break;
		case R.id.layout_alipay:
			tv_cardtitle.setText("你的支付宝账号：");
			tv_cardtitle2.setText("确认支付宝账号：");
			layout_alipay.setBackgroundColor(this.getResources().getColor(
					R.color.deepblue));
			tv_alipay.setTextColor(this.getResources().getColor(R.color.white));
			layout_card.setBackground(this.getResources().getDrawable(
					R.drawable.advert_top_nav_bg));
			tv_card.setTextColor(this.getResources().getColor(R.color.deepblue));
			layout_cft.setBackground(this.getResources().getDrawable(
					R.drawable.advert_top_nav_bg));
			tv_cft.setTextColor(this.getResources().getColor(R.color.deepblue));
			btn_withdrawals.setTag("2");
			break;
		case R.id.layout_cft:
			tv_cardtitle.setText("你的财付通账号：");
			tv_cardtitle2.setText("确认财付通账号：");
			layout_cft.setBackgroundColor(this.getResources().getColor(
					R.color.deepblue));
			tv_cft.setTextColor(this.getResources().getColor(R.color.white));
			layout_card.setBackground(this.getResources().getDrawable(
					R.drawable.advert_top_nav_bg));
			tv_card.setTextColor(this.getResources().getColor(R.color.deepblue));
			layout_alipay.setBackground(this.getResources().getDrawable(
					R.drawable.advert_top_nav_bg));
			tv_alipay
					.setTextColor(this.getResources().getColor(R.color.deepblue));
			btn_withdrawals.setTag("3");
			break;
		case R.id.btn_withdrawals:
			// The layout starts the tag at "1" (the bank-card tab, shown selected); the three tab
			// handlers above change it.
			String type = btn_withdrawals.getTag().toString();
			// Null Editable text is read as an empty string, so the isEmpty checks below catch it.
			amount = et_amount.getText() != null ? et_amount.getText()
					.toString() : "";
			String realName = et_realname.getText() != null ? et_realname
					.getText().toString() : "";
			String cardNumber = et_card.getText() != null ? et_card.getText()
					.toString() : "";
			String cardNumber2 = et_card2.getText() != null ? et_card2
					.getText().toString() : "";
			String czm = et_czm.getText() != null ? et_czm.getText().toString()
					: "";
			// Checks run in the order amount, name, account, confirmation, match, czm, and only
			// the first failure is shown; for example, an empty amount with an empty name shows
			// only the amount hint.
			if (TextUtils.isEmpty(amount)) {
				AndroidUtil
						.myToast(this, this.getResources().getString(
								R.string.hint_withdrawalsamount));
			} else if (TextUtils.isEmpty(realName)) {
				AndroidUtil.myToast(this,
						this.getResources().getString(R.string.hint_realname));
			} else if (TextUtils.isEmpty(cardNumber)) {
				// Type "1" picks the bank-card hint and "2" the layout_alipay one; anything else,
				// which in practice is "3", picks the layout_cft one, and the next two checks
				// split the same way.
				if (type.equals("1")) {
					AndroidUtil
							.myToast(this, this.getResources().getString(
									R.string.hint_cardnumber));
				} else if (type.equals("2")) {
					AndroidUtil.myToast(this,
							this.getResources().getString(R.string.hint_alipay));
				} else {
					AndroidUtil.myToast(this,
							this.getResources().getString(R.string.hint_cft));
				}

			} else if (TextUtils.isEmpty(cardNumber2)) {
				if (type.equals("1")) {
					AndroidUtil.myToast(this, this.getResources().getString(
							R.string.hint_cardnumber2));
				} else if (type.equals("2")) {
					AndroidUtil.myToast(this,
							this.getResources()
									.getString(R.string.hint_alipay2));
				} else {
					AndroidUtil.myToast(this,
							this.getResources().getString(R.string.hint_cft2));
				}
			} else if (!cardNumber.equals(cardNumber2)) {
				if (type.equals("1")) {
					AndroidUtil.myToast(this, this.getResources().getString(
							R.string.hint_cardnumbernoequal));
				} else if (type.equals("2")) {
					AndroidUtil.myToast(this, this.getResources().getString(
							R.string.hint_alipaynoequal));
				} else {
					AndroidUtil.myToast(this,
							this.getResources()
									.getString(R.string.hint_cftnoequal));
				}
			} else if (TextUtils.isEmpty(czm)) {
				AndroidUtil.myToast(this,
						this.getResources().getString(R.string.hint_czm));
			} else {
				WithdrawRequest request = new WithdrawRequest();
				request.userName = LoginUtil.getUserName(this);
				// class1 carries the tab tag as text, "1" to "3".
				request.class1 = type;
				// The amount string becomes a BigDecimal here; text that is no decimal gets the
				// amount hint. The same string is parsed again when the reply arrives to adjust
				// the stored balance.
				try {
					request.amount = new BigDecimal(amount);
				} catch (NumberFormatException e) {
					AndroidUtil.myToast(this, this.getResources().getString(
							R.string.hint_withdrawalsamount));
					// This break leaves the switch, so no request is sent and the button stays
					// enabled.
					break;
				}
				request.realName = realName;
				request.reZfb = cardNumber;
				request.czm = czm;
				// Off until the reply, so amount still holds the requested text when it arrives.
				btn_withdrawals.setEnabled(false);
				// The reply arrives in mWithdrawalshandler.
				mUser.HandleWithdraw(request, mWithdrawalshandler);
			}
			break;
		default:
			this.finish();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * data is true only on success; null and false both take the error branch, which shows
	 * MessageUtil's text for the error code.
	 */
	OnReceivedHandler<Boolean> mWithdrawalshandler = new OnReceivedHandler<Boolean>() {
		@Override
		public void onReceived(Boolean data, int error) {
			// Re-enabled before either outcome is handled, so the user can submit again after a
			// failure.
			btn_withdrawals.setEnabled(true);
			if (data != null && data) {
				showWithdrawalsDailog("您已成功申请提现，我们将在第1-2个工作日内完成将提现转进您的支付宝（或者银行卡或者财付通）！");
				// The locally stored balance is lowered only after the server confirms the
				// request. It uses the amount field of the request, as the withdraw button stays
				// off until this reply.
				LoginUtil.decreaseCunkuan(WithdrawalsActivity.this,
						new BigDecimal(amount));
			} else {
				showWithdrawalsDailog(MessageUtil.getErrorMsg(error));
			}
		}
	};

	/**
	 * Replaces any open dialog with a new one showing msg; the returned Dialog is the same
	 * instance that is kept in alertDialog.
	 */
	private Dialog showWithdrawalsDailog(String msg) {
		if (alertDialog != null)
			alertDialog.dismiss();
		alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.view_receivesuccess, null);
		// setPadding takes raw pixels, not dp.
		view.setPadding(12, 6, 12, 6);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Dismisses whatever alertDialog refers to at click time.
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		// The window's content is set after show(), once the dialog's window exists, and it
		// replaces the default content with the inflated view.
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
}
