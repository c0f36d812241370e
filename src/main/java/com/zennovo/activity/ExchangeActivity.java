/*
 * Exchanges the user's 发布点 for deposit. onCreate shows the currently stored points. The exchange
 * button validates the amount and password, disables itself and sends the request. The reply
 * handler re-enables the button and shows a dialog; on success it also updates the stored deposit
 * and points from the amount sent. Every other click closes the screen with a slide animation.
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
import com.zennovo.api.params.ExchangeRequest;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;

public class ExchangeActivity extends Activity implements View.OnClickListener {
	private Button btn_exchange;
	private EditText et_amount, et_czm;
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Set on each exchange tap and read again in the reply handler.
	 */
	private String amount;
	/**
	 * Holds the latest message dialog, so a new message replaces the old dialog instead of
	 * stacking on it.
	 */
	private Dialog alertDialog = null;

	private TextView tv_userinfo;
	private String userName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);

		Button top_return = (Button) this.findViewById(R.id.juyiju_top_return);
		top_return.setText(getResources().getString(
				R.string.zennovo_exchange));
		top_return.setOnClickListener(this);
		tv_userinfo = (TextView) this.findViewById(R.id.tv_userinfo);
		et_amount = (EditText) this.findViewById(R.id.et_amount);
		et_czm = (EditText) this.findViewById(R.id.et_czm);
		btn_exchange = (Button) this.findViewById(R.id.btn_exchange);
		btn_exchange.setOnClickListener(this);
		userName = LoginUtil.getUserName(this);
		tv_userinfo.setText(userName + " " + "你现在的发布点是："
				+ LoginUtil.getUserFabudian(this));

	}

	@Override
	public void onClick(View v) {
		String czm;
		switch (v.getId()) {

		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.btn_exchange:
			amount = (et_amount.getText() != null) ? et_amount.getText()
					.toString() : "";
			czm = (et_czm.getText() != null) ? et_czm.getText().toString() : "";

			if (TextUtils.isEmpty(amount)) {
				AndroidUtil.myToast(ExchangeActivity.this, getResources()
						.getString(R.string.hint_exchangefabudianamount));
			} else if (TextUtils.isEmpty(czm)) {
				AndroidUtil.myToast(ExchangeActivity.this,
						getResources().getString(R.string.hint_czm));
			} else {
				ExchangeRequest request = new ExchangeRequest();
				request.userName = LoginUtil.getUserName(this);
				// Text that is no decimal, such as a lone dot, gets the same hint as an empty one.
				try {
					request.amount = new BigDecimal(amount);
				} catch (NumberFormatException e) {
					AndroidUtil.myToast(ExchangeActivity.this, getResources()
							.getString(R.string.hint_exchangefabudianamount));
					break;
				}
				request.czm = czm;
				// Off until the reply, so amount still holds the exchanged text when it arrives.
				btn_exchange.setEnabled(false);
				mUser.handleExchange(request, mExchangehandler);
			}
			break;

		default:
			// Any other clicked view, such as the top return button, lands here and closes the
			// screen.
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		}
	}

	/**
	 * The amount field holds the text of the exchange sent, as the button stays off until this
	 * reply, and every local update below uses it.
	 */
	OnReceivedHandler<Boolean> mExchangehandler = new OnReceivedHandler<Boolean>() {

		@Override
		public void onReceived(Boolean data, int error) {
			// Re-enabled first, so both success and failure leave the button usable.
			btn_exchange.setEnabled(true);
			if (data != null && data) {
				showExchangeDailog("兑换成功！");
				// 更新本地用户存款
				BigDecimal cunkuan = new BigDecimal(
						LoginUtil.getUserCunKuan(ExchangeActivity.this));
				// The deposit grows by 90% of the amount. For example, an amount of "100" with 50
				// stored gives 100 × 0.9 + 50 = 140.0.
				LoginUtil.updateUserCunkuan(
						ExchangeActivity.this,
						new BigDecimal(amount).multiply(new BigDecimal("0.9"))
								.add(cunkuan));
				// 更新本地用户发布点
				BigDecimal fabudian = new BigDecimal(
						LoginUtil.getUserFabudian(ExchangeActivity.this));
				// The points drop by the full amount, e.g. 300 − 100 = 200.
				LoginUtil.updateUserFabudian(ExchangeActivity.this,
						fabudian.subtract(new BigDecimal(amount)));

				// Repeats the subtraction so the label matches the value just stored.
				tv_userinfo.setText(userName + " " + "你现在的发布点是："
						+ fabudian.subtract(new BigDecimal(amount)));
			} else {
				showExchangeDailog(MessageUtil.getErrorMsg(error));
			}
		}

	};

	private Dialog showExchangeDailog(String msg) {
		// The previous dialog is dismissed first, so only one is on screen.
		if (alertDialog != null)
			alertDialog.dismiss();
		alertDialog = new Dialog(ExchangeActivity.this, R.style.dialogBackground);

		alertDialog.setTitle("温馨提示");
		LayoutInflater inflater = LayoutInflater.from(this);

		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.view_receivesuccess, null);
		view.setPadding(50, 10, 50, 10);

		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(msg);

		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
		// The inflated view is placed in the window after show(), replacing the dialog's default
		// content.
		alertDialog.getWindow().setContentView(view);
		return alertDialog;
	}
}
