/*
 * Shows the member's promotion rewards, a top-referrer list and the VIP level table, and lets the
 * member draw rewards and share the app. onCreate builds a header and a footer, shows one loading
 * dialog, and then sends three requests through IUser: top referrers, my promotion reward and
 * system VIP info. Each handler fills its own views and dismisses that same dialog, so whichever
 * reply comes first closes it. Every click goes through one listener that branches on view id.
 * Sharing reads the static SHARE_IMAGE_PATH, which initImagePath prepares, and the VIP info reply
 * refills the static vipList.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.elnoro.R;
import com.zennovo.adapter.PopulizeMemberAdapter;
import com.zennovo.adapter.UpgradeListAdapter;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.DrawRewardRequest;
import com.zennovo.api.params.GetMyPromotionRewardRequest;
import com.zennovo.http.api.param.VipSetUpResponse;
import com.zennovo.model.GetMyPromotionRewardResponse;
import com.zennovo.model.GetTjrResponse;
import com.zennovo.model.vo.VipSetUpResponseVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:会员 分享
 */
public class ShareAboutActivity extends Activity {

	private Context mContext;
	private TextView tv_deposit;
	private TextView tv_deploy_number;
	private TextView tv_level_value;
	/**
	 * The leading slash matters because the name is appended straight onto a directory path.
	 */
	private static final String FILE_NAME = "/zglm_logo.png";
	/**
	 * Set by initImagePath and set to null when that fails; share passes it to OnekeyShare
	 * unchanged. It is static, so every instance shares it.
	 */
	public static String SHARE_IMAGE_PATH;// 图片的路径
	/**
	 * Static and shared; each VIP info reply clears it and then refills it.
	 */
	public static List<VipSetUpResponse> vipList = new ArrayList<VipSetUpResponse>();
	Button btn_draw;
	private ListView listview,memberUpgradeListview;
	private IUser mUser = EngineITF.get(IUser.class);
	private View header,footer;
	private TextView tv_vip, tv_total_reward, tv_get_money_number, tv_get_money, tv_accumulate_points;
	/**
	 * These stay null until the reward reply arrives; the draw handler then updates drawedMoney
	 * and canDrawMoney locally without refetching.
	 */
	private BigDecimal canDrawMoney, totalMoney, drawedMoney;
	/**
	 * One dialog serves every handler, and each handler dismisses it whatever the outcome.
	 */
	private AlertDialog loadingDialog = null;
	PopulizeMemberAdapter memberAdapter;
	/**
	 * Starts empty; the top-referrer reply replaces the adapter's list rather than filling this
	 * one.
	 */
	List<GetTjrResponse> topList = new ArrayList<GetTjrResponse>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_about);
		mContext = this;
		// Must run after mContext is set, because the fallback branch casts mContext to Activity.
		initImagePath();// 初始化路径

		ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setVisibility(View.VISIBLE);

		loadingDialog = AndroidUtil.showLoadingDialog(this, this.getResources().getString(R.string.msg_request_data));
		ImageView sbtn_navback = (ImageView) findViewById(R.id.sbtn_navback);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		// Both views are inflated with no parent. The header joins this list now; the footer holds
		// btn_share and is attached to the second list only when the VIP info arrives.
		header = LayoutInflater.from(this).inflate(R.layout.activity_share_about_header, null);
		footer = LayoutInflater.from(this).inflate(R.layout.activity_share_about_footer, null);
		tv_title.setText("会员分享");

		btn_draw = (Button) header.findViewById(R.id.btn_draw);
		btn_draw.setOnClickListener(onClickListener);
		Button btn_share = (Button) footer.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(onClickListener);
		btn_share.setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.listview);

		tv_vip = (TextView) header.findViewById(R.id.tv_vip);
		tv_total_reward = (TextView) header.findViewById(R.id.tv_total_reward);
		tv_get_money_number = (TextView) header.findViewById(R.id.tv_get_money_number);
		tv_get_money = (TextView) header.findViewById(R.id.tv_get_money);
		tv_accumulate_points = (TextView) header.findViewById(R.id.tv_accumulate_points);

		TextView tv_author_popularize_member = (TextView) header.findViewById(R.id.tv_author_popularize_member);
		tv_author_popularize_member.setTextColor(getResources().getColor(R.color.white));
		tv_author_popularize_member.setOnClickListener(onClickListener);
		sbtn_navback.setOnClickListener(onClickListener);
		loadingDialog.show();
		// The header is added before setAdapter, the order older ListView versions require.
		listview.addHeaderView(header);
		memberAdapter = new PopulizeMemberAdapter(mContext, topList);
		listview.setAdapter(memberAdapter);
		iv_share.setOnClickListener(onClickListener);
		// The three requests run independently, so their replies can arrive in any order.
		mUser.getTop10Tjr(mTopTjrhandler);
		GetMyPromotionRewardRequest promotionRewardRequest = new GetMyPromotionRewardRequest();
		promotionRewardRequest.setUsername(LoginUtil.getUserName(this));

		mUser.getMyPromotionReward(mPromotionRewardhandler, promotionRewardRequest);
		
		/*vip list*/
		memberUpgradeListview = (ListView) findViewById(R.id.listview2);
		
		mUser.getSysVipInfo(mVipInfohandler);
		
	}
	/**
	 * @Description:初始化图片的路径
	 */
	private void initImagePath() {
		// Uses external storage when it is mounted and its directory exists, and the app's private
		// files directory otherwise. Any Throwable, such as a failed decode or write, leaves the
		// path null.
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					&& Environment.getExternalStorageDirectory().exists()) {
				SHARE_IMAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + FILE_NAME;
			} else {
				SHARE_IMAGE_PATH = ((Activity) mContext).getApplication().getFilesDir().getAbsolutePath() + FILE_NAME;
			}
			File file = new File(SHARE_IMAGE_PATH);
			// The picture is written only when the file is missing; later launches reuse whatever
			// file is already there.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.defaut);
				FileOutputStream fos = new FileOutputStream(file);
				// Encoded as JPEG at quality 100 regardless of the file name.
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			SHARE_IMAGE_PATH = null;
		}
	}

	OnReceivedHandler<GetMyPromotionRewardResponse> mPromotionRewardhandler = new OnReceivedHandler<GetMyPromotionRewardResponse>() {
		@Override
		public void onReceived(GetMyPromotionRewardResponse data, int error) {
			// A null reply means failure, and the error code is shown as a toast.
			if (data != null) {
				int vip = LoginUtil.getVip(mContext);
				tv_vip.setText("VIP" + vip);
				tv_total_reward.setText(data.getTotal() + "");
				totalMoney = data.getTotal();
				tv_get_money_number.setText(data.getCanDraw() + "");
				canDrawMoney = data.getCanDraw();
				tv_get_money.setText(data.getDrawed() + "");
				drawedMoney = data.getDrawed();
				tv_accumulate_points.setText(data.getPromotionJiFei() + "");
				if (data.getCanDraw() != null) {
					// Greyed out when the drawable amount rounds to zero at two decimals: 0.004
					// becomes 0.00 and turns grey, while 0.005 becomes 0.01 and stays active. Only
					// the background changes; the click still sends a draw request.
					if (data.getCanDraw().setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() == 0) {
						btn_draw.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
					} else {
						btn_draw.setBackgroundResource(R.drawable.nav_bg_null);
					}
				}
			} else {
				MessageUtil.showErrorToast(mContext, error);

			}
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	};

	/**
	 * Success is only error == 200. The drawn amount is moved locally, e.g. drawed 5.00 plus
	 * canDraw 3.50 gives 8.50, and canDraw becomes 0. Without both amounts (the reward fetch
	 * failed or gave none) the drawn total is left as shown.
	 */
	OnReceivedHandler<BigDecimal> mDrawRewardhandler = new OnReceivedHandler<BigDecimal>() {
		@Override
		public void onReceived(BigDecimal data, int error) {
			if (error == 200) {
				AndroidUtil.myToast(ShareAboutActivity.this, "领取成功!");
				// The label is zeroed on success even when the cached amounts are unknown.
				tv_get_money_number.setText("0");
				if (drawedMoney != null && canDrawMoney != null) {
					drawedMoney = drawedMoney.add(canDrawMoney);
					canDrawMoney = new BigDecimal(0);
					tv_get_money.setText(drawedMoney + "");
				}
				btn_draw.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
				// The amount returned by the draw call is saved through LoginUtil.
				LoginUtil.updateUserCunkuan(ShareAboutActivity.this, data);
			} else {
				MessageUtil.showErrorToast(mContext, error);

			}
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	};

	OnReceivedHandler<List<GetTjrResponse>> mTopTjrhandler = new OnReceivedHandler<List<GetTjrResponse>>() {
		@Override
		public void onReceived(List<GetTjrResponse> data, int error) {
			if (data != null) {
				// Swaps the adapter's list by reference, so topList no longer backs the view.
				memberAdapter.list = data;
				memberAdapter.notifyDataSetChanged();
			} else {
				MessageUtil.showErrorToast(mContext, error);
			}
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_share:
				share();
				break;
			case R.id.btn_share:
				share();
				break;
			case R.id.btn_draw:
				DrawRewardRequest drawRewardRequest = new DrawRewardRequest();
				drawRewardRequest.setUsername(LoginUtil.getUserName(mContext));
				// Sent without showing the loading dialog; the reply still tries to dismiss it.
				mUser.drawReward(mDrawRewardhandler, drawRewardRequest);
				break;
			case R.id.tv_author_popularize_member:
				Intent memberIntent = new Intent(mContext, AuthorPopulizeMembersActivity.class);
				startActivity(memberIntent);
				break;
			case R.id.btn_upgrade:
				Intent intent = new Intent(mContext, UpgradePopupActivity.class);
				// Request code 0. onActivityResult ignores the request code and acts only on
				// result code 1.
				startActivityForResult(intent, 0);
				break;
			case R.id.sbtn_navback:
				finish();
				break;
			}
		}
	};

	private void share() {
		LoginUtil.getUserName(mContext);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// 标题
		oks.setTitle("我在使用《赚购乐美》手机软件");
		// 标题的网络链接
		oks.setTitleUrl("http://share.example:8072/newproject/download.html");
		// 分享文本
		oks.setText("手机赚钱软件随时随地赚不停，赶紧下载试试看吧！");
		// 图片的本地路径
		oks.setImagePath(SHARE_IMAGE_PATH);
		// 分享链接
		oks.setUrl("http://share.example:8072/newproject/download.html");
		oks.setComment("手机赚钱软件随时随地赚不停，赶紧下载试试看吧！");
		// 分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("我在使用《赚购乐美》手机软件");
		oks.show(mContext);
		
	}

	/**
	 * 会员管理,升级管理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 refreshes the labels. When a stored value is null or empty, a zero
		// placeholder is shown instead.
		if (resultCode == 1) {
			String deposit = LoginUtil.getUserCunKuan(mContext);
			String deployNumber = LoginUtil.getUserFabudian(mContext);
			int vip = LoginUtil.getVip(mContext);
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
			tv_level_value.setText("VIP" + vip + "级");

		}
	}
	
	/**
	 * Builds the upgrade table: it copies the reply into vipList, wraps the reply list in an
	 * adapter and inflates a fresh header. layout_1 and layout_2 are hidden and layout_3 gets a
	 * 4-pixel top margin. Each reply adds another header and another footer to the list.
	 */
	OnReceivedHandler<VipSetUpResponseVo> mVipInfohandler = new OnReceivedHandler<VipSetUpResponseVo>() {
		@Override
		public void onReceived(VipSetUpResponseVo data, int error) {
			if (data != null) {
				List<VipSetUpResponse> list = data.list;
				vipList.clear();
				vipList.addAll(list);
				UpgradeListAdapter listAdapter = new UpgradeListAdapter(mContext, list);
				View header = LayoutInflater.from(ShareAboutActivity.this).inflate(R.layout.block_upgrade_list_header,
						null);
				LinearLayout ll1 = (LinearLayout) header.findViewById(R.id.layout_1);
				LinearLayout ll2 = (LinearLayout) header.findViewById(R.id.layout_2);
				LinearLayout ll3 = (LinearLayout) header.findViewById(R.id.layout_3);
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.GONE);
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll3.getLayoutParams();
				linearParams.topMargin = 4;
				ll3.setLayoutParams(linearParams);
				memberUpgradeListview.addHeaderView(header);
				memberUpgradeListview.setAdapter(listAdapter);
				memberUpgradeListview.addFooterView(footer);
			} else {
				MessageUtil.showErrorToast(mContext, error);
			}
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}
	};

}
