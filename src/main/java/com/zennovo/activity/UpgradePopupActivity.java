/*
 * Shows a full-width sheet at the bottom of the screen where the user picks a target VIP level and
 * a payment type, sees the upgrade price, and returns the choice to the caller. The plus and minus
 * buttons move mCurrentVip between 0 and 10 and refresh their icons. Above the stored level, they
 * ask the server for a price; the reply sets mAmount and the price label. Confirm returns payType,
 * currentVip and, when one was priced, upgradeAmount, with result code 2.
 */
package com.zennovo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.http.api.param.VipSetUpResponse;
import com.zennovo.model.GetUpgradeAmountRequest;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.DisplayMetricsUtils;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;

public class UpgradePopupActivity extends FragmentActivity {
	private Context mContext;
	private RadioButton rb_deploy_point, rb_money;
	private TextView tv_upgrade_number;
	private TextView tv_pay_number;
	LinearLayout popup_ll;
	private ImageView mDec, mAdd;
	/**
	 * The target level. It starts at the stored VIP level and is -1 until onCreate runs.
	 */
	private int mCurrentVip = -1;
	/**
	 * The radio listener keeps this in step with the checked button; the default of 2 matches
	 * rb_money, which is checked in onCreate.
	 */
	private int mPayType = 2;// 1点,2元
	/**
	 * The last server price as a float at two decimals. 0 means no price yet, so confirm leaves
	 * the extra out.
	 */
	float mAmount;
	private IUser mUser = EngineITF.get(IUser.class);
	private AlertDialog loadingDialog = null;
	int userType;
	int r = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_popup_activity);
		mContext = this;
		mAdd = (ImageView) findViewById(R.id.sku_add);
		mDec = (ImageView) findViewById(R.id.sku_dec);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rb_deploy_point = (RadioButton) findViewById(R.id.rb_deploy_point);
		rb_money = (RadioButton) findViewById(R.id.rb_money);
		TextView tv_user_account = (TextView) findViewById(R.id.tv_user_account);
		ImageView sku_dec = (ImageView) findViewById(R.id.sku_dec);
		tv_upgrade_number = (TextView) findViewById(R.id.tv_upgrade_number);
		ImageView sku_add = (ImageView) findViewById(R.id.sku_add);
		TextView tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
		tv_pay_number = (TextView) findViewById(R.id.tv_pay_number);
		TextView tv_pay_unite = (TextView) findViewById(R.id.tv_pay_unite);
		Button btn_upgrade_confirm = (Button) findViewById(R.id.btn_upgrade_confirm);

		// Configure the dispay size of the Activity...
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;// Width...
		// The window height is 45% of the screen, for example 864 px on a 1920 px screen.
		params.height = (int) (DisplayMetricsUtils.getScreenHeightPx(this) * (0.45));
		params.gravity = Gravity.BOTTOM;// Gravity - Bottom...

		this.getWindow().setAttributes(params);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
		sku_add.setOnClickListener(mAddClickListener);
		sku_dec.setOnClickListener(mDecClickListener);
		btn_upgrade_confirm.setOnClickListener(onClickListener);
		mCurrentVip = LoginUtil.getVip(this);
		tv_upgrade_number.setText(mCurrentVip + "");
		// Checked after the listener is registered, so the callback runs and sets mPayType to 2.
		rb_money.setChecked(true);

		String userName = LoginUtil.getUserName(this);// 账号
		if (userName != null) {
			tv_user_account.setText("账号:" + userName);
		}
	}

	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
			if (checkId == rb_deploy_point.getId()) {
				mPayType = 1;
			} else if (checkId == rb_money.getId()) {
				mPayType = 2;
			}
		}
	};

	OnReceivedHandler<BigDecimal> mupgradeAmountViphandler = new OnReceivedHandler<BigDecimal>() {
		@Override
		public void onReceived(BigDecimal data, int error) {
			if (data != null) {
				// Rounded half up to two places, so 12.345 becomes 12.35; the label shows the same
				// rounded value.
				mAmount = data.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				tv_pay_number.setText(data.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
			} else {
				MessageUtil.showErrorToast(mContext, error);
			}
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			intent.putExtra("payType", mPayType);
			intent.putExtra("currentVip", mCurrentVip);
			// When this extra is absent, the caller must fall back to a default.
			if (mAmount != 0)
				intent.putExtra("upgradeAmount", mAmount);
			setResult(2, intent);
			finish();
		}
	};

	View.OnClickListener mAddClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int maxVip = 10;
			// Clicks at level 10 do nothing, so the target never goes above 10.
			if (mCurrentVip + 1 > maxVip) {
				return;
			}
			mCurrentVip++;
			resetAddOrDecImage();
			getPayNumberByVip(mCurrentVip);
			tv_upgrade_number.setText(mCurrentVip + "");
			// Prices the move from the stored level to the new target.
			getUpgradeAmount();
		}
	};

	View.OnClickListener mDecClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Decrementing stops at 0; from level 1 one more click still reaches 0.
			if (mCurrentVip < 1)
				return;
			mCurrentVip--;
			resetAddOrDecImage();
			BigDecimal payNumber = getPayNumberByVip(mCurrentVip);
			tv_upgrade_number.setText(mCurrentVip + "");
			int currentVip = LoginUtil.getVip(mContext);
			// Above the stored level, the server is asked for a price. Otherwise the local table
			// amount is shown, which may be null, and the label shows the stored level while
			// mCurrentVip stays at the lowered value.
			if (mCurrentVip>currentVip) {
				getUpgradeAmount();
			}else {
				tv_pay_number.setText(payNumber + "");
				tv_upgrade_number.setText(currentVip + "");
			}
			
		}
	};

	private void resetAddOrDecImage() {
		// The pressed icons mark the limits: minus at 1 or below, plus at 10 or above. The pressed
		// minus icon at 1 still allows one more step down.
		if (mCurrentVip <= 1) {
			mDec.setImageResource(R.drawable.ic_dec_pressed);
		} else {
			mDec.setImageResource(R.drawable.ic_dec_normal);
		}
		int maxVip = 10;
		if (mCurrentVip >= maxVip) {
			mAdd.setImageResource(R.drawable.ic_add_pressed);
		} else {
			mAdd.setImageResource(R.drawable.ic_add_normal);
		}
	}

	public void getUpgradeAmount() {
		GetUpgradeAmountRequest request = new GetUpgradeAmountRequest();
		// The current level is reread from preferences on each request; the target is mCurrentVip.
		request.setCurrentVip(LoginUtil.getVip(this));
		request.setTargetVip(mCurrentVip);
		mUser.getUpgradeAmount(mupgradeAmountViphandler, request);
	}

	public BigDecimal getPayNumberByVip(int mCurrentVip) {
		BigDecimal payNumber = null;
		// Scans MemberUpgradeActivity.vipList and takes the amount of the first entry at this
		// level; the result is null when no entry matches or the list is empty.
		for (VipSetUpResponse sysVipSetUp : MemberUpgradeActivity.vipList) {
			int vip = sysVipSetUp.getVip();
			if (mCurrentVip == vip) {
				payNumber = sysVipSetUp.getAmount();
				break;
			}
		}
		return payNumber;
	}
}
