package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.UpgradeListAdapter;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.http.api.param.UpgradeParam;
import com.zennovo.http.api.param.VipSetUpResponse;
import com.zennovo.model.UpgrateLevelResponse;
import com.zennovo.model.vo.VipSetUpResponseVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MemberUpgradeActivity extends Activity {
	private View header;
	private View footer;
	private ListView listview;
	private Context mContext;
	private IUser mUser = EngineITF.get(IUser.class);
	public static List<VipSetUpResponse> vipList = new ArrayList<VipSetUpResponse>();

	private TextView tv_level_value, tv_deposit, tv_deploy_number;
	private AlertDialog loadingDialog = null;

	OnReceivedHandler<VipSetUpResponseVo> mVipInfohandler = new OnReceivedHandler<VipSetUpResponseVo>() {
		@Override
		public void onReceived(VipSetUpResponseVo data, int error) {
			if (data != null) {
				List<VipSetUpResponse> list = data.list;

				vipList.clear();

				vipList.addAll(list);

				UpgradeListAdapter listAdapter = new UpgradeListAdapter(mContext, list);

				listview.addHeaderView(header);
				listview.setAdapter(listAdapter);
			} else {
				MessageUtil.showErrorToast(mContext, error);
			}

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_upgrade:
				Intent intent = new Intent(mContext, UpgradePopupActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.sbtn_navback:
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade_member);
		mContext = this;
		loadingDialog = AndroidUtil.showLoadingDialog(MemberUpgradeActivity.this,
				getResources().getString(R.string.msg_request_data));

		ImageView sbtn_navback = (ImageView) findViewById(R.id.sbtn_navback);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		header = LayoutInflater.from(this).inflate(R.layout.block_upgrade_list_header, null);
		TextView tv_user_name = (TextView) header.findViewById(R.id.tv_user_name);
		tv_level_value = (TextView) header.findViewById(R.id.tv_level_value);
		tv_deposit = (TextView) header.findViewById(R.id.tv_deposit);
		tv_deploy_number = (TextView) header.findViewById(R.id.tv_deploy_number);
		listview = (ListView) findViewById(R.id.listview);
		Button btn_upgrade = (Button) findViewById(R.id.btn_upgrade);

		String deposit = LoginUtil.getUserCunKuan(MemberUpgradeActivity.this);
		String deployNumber = LoginUtil.getUserFabudian(MemberUpgradeActivity.this);
		String nickName = LoginUtil.getNickName(MemberUpgradeActivity.this);
		String userName = LoginUtil.getUserName(MemberUpgradeActivity.this);

		int vip = LoginUtil.getVip(MemberUpgradeActivity.this);

		tv_title.setText("会员升级");

		if (nickName != null && !nickName.equals("")) {
			tv_user_name.setText(nickName);
		} else {
			if (userName != null && !userName.equals("")) {
				tv_user_name.setText(userName);
			}
		}

		if (deposit != null && !deposit.equals("")) {
			tv_deposit.setText(deposit);
		} else {
			tv_deposit.setText("0.00元");
		}

		if (deployNumber != null && !deployNumber.equals("")) {
			tv_deploy_number.setText(deployNumber);
		} else {
			tv_deploy_number.setText("0.0点");
		}

		tv_level_value.setText("VIP" + vip);

		// 绑定监听事件
		sbtn_navback.setOnClickListener(onClickListener);

		// 显示等待窗口
		loadingDialog.show();

		// 查询系统VIP信息
		mUser.getSysVipInfo(mVipInfohandler);

		btn_upgrade.setOnClickListener(onClickListener);
	}

	/**
	 * 功能：升级vip
	 */

	public void upgrade(int mCurrentVip, int mPayType) {

		loadingDialog = AndroidUtil.showLoadingDialog(mContext, getResources().getString(R.string.msg_post_data));

		UpgradeParam param = new UpgradeParam();
		param.deductMethod = mPayType;
		param.vip = mCurrentVip;
		param.accountName = LoginUtil.getUserName(mContext);

		mUser.upgradeVip(mupgradeViphandler, param);
	}

	OnReceivedHandler<UpgrateLevelResponse> mupgradeViphandler = new OnReceivedHandler<UpgrateLevelResponse>() {
		@Override
		public void onReceived(UpgrateLevelResponse data, int error) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}

			if (data != null && data.getIsSuccess()) {
				String successMsg = getString(R.string.msg_isupgrade);

				showUpgradeReturnMsgDailog(successMsg);

				BigDecimal cunkuan = data.getCunkuan();
				String showCunkuan = "";
				if (cunkuan != null) {
					showCunkuan += cunkuan.setScale(2, BigDecimal.ROUND_HALF_UP);
				}

				BigDecimal fabudian = data.getFabudian();
				String showFabudian = "";
				if (fabudian != null) {
					showFabudian += fabudian.setScale(2, BigDecimal.ROUND_HALF_UP);
				}

				Integer vip = data.getVip();

				LoginUtil.updateUserVip(MemberUpgradeActivity.this, showCunkuan, showFabudian, vip);

				if (cunkuan != null) {
					tv_deposit.setText(showCunkuan);
				} else {
					tv_deposit.setText("0.00元");
				}

				if (fabudian != null) {
					tv_deploy_number.setText(showFabudian);
				} else {
					tv_deploy_number.setText("0.0点");
				}

				tv_level_value.setText("VIP" + vip);

			} else {
				if (error == 1229) {
					showRecharegpDailog(MessageUtil.getErrorMsg(error));
				} else {
					showUpgradeReturnMsgDailog(MessageUtil.getErrorMsg(error));
				}
			}

		}
	};

	private Dialog showRecharegpDailog(String msg) {
		final Dialog alertToRecharege = new Dialog(this, R.style.dialogBackground);
		alertToRecharege.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_goto_recharge, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		TextView tvmsg = (TextView) view.findViewById(R.id.tv_msg);
		tvmsg.setText(msg);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent rechargeIntent = new Intent(MemberUpgradeActivity.this, RechargeActivity.class);
				startActivity(rechargeIntent);
				finish();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertToRecharege.dismiss();
			}
		});
		alertToRecharege.show();
		alertToRecharege.getWindow().setContentView(view);

		return alertToRecharege;
	}

	private Dialog showUpgradeReturnMsgDailog(String msg) {
		final Dialog alertDialog = new Dialog(this, R.style.dialogBackground);
		alertDialog.setTitle("温馨提示");
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.view_upgradereturnmsg, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		TextView tvmsg = (TextView) view.findViewById(R.id.tv_msg);
		tvmsg.setText(msg);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();

			}
		});
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);

		return alertDialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 2 && data != null) {
			final int mCurrentVip = data.getIntExtra("currentVip", 0);
			final int mPayType = data.getIntExtra("payType", 0);
			float upgradeAmount = data.getFloatExtra("upgradeAmount", 0.0f);

			final Dialog alertDialog = new Dialog(MemberUpgradeActivity.this, R.style.dialogBackground);
			alertDialog.setTitle("温馨提示");
			LinearLayout view = (LinearLayout) LayoutInflater.from(MemberUpgradeActivity.this).inflate(
					R.layout.view_isupgradevip, null);
			TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			tv_msg.setText("确定要花" + upgradeAmount + "元升级到VIP" + mCurrentVip + "吗？");
			Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();
					upgrade(mCurrentVip, mPayType);
				}
			});
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					alertDialog.dismiss();

				}
			});
			alertDialog.show();
			alertDialog.getWindow().setContentView(view);

		}
	}
}
