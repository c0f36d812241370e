package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.model.RecommendVo;
import com.zennovo.util.AndroidUtil;

public class MembersActivity extends Activity {
	private Context mContext;

	private AlertDialog loadingDialog = null;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_members);
		mContext = this;
		RecommendVo recommendVo = (RecommendVo) this.getIntent().getParcelableExtra("member");
		loadingDialog = AndroidUtil.showLoadingDialog(MembersActivity.this,
				getResources().getString(R.string.msg_request_data));

		ImageView sbtn_navback = (ImageView) findViewById(R.id.sbtn_navback);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText("会员信息");

		sbtn_navback.setOnClickListener(onClickListener);

		// 显示等待窗口
		loadingDialog.show();

		TextView tv_member_name = (TextView) findViewById(R.id.tv_member_name);
		TextView tv_vip = (TextView) findViewById(R.id.tv_vip);
		TextView tv_qq = (TextView) findViewById(R.id.tv_qq);

		TextView tv_publishing_point = (TextView) findViewById(R.id.tv_publishing_point);
		TextView tv_receive_task_number = (TextView) findViewById(R.id.tv_receive_task_number);
		TextView tv_deploy_task_number = (TextView) findViewById(R.id.tv_deploy_task_number);
		TextView tv_accumulate_points = (TextView) findViewById(R.id.tv_accumulate_points);
		TextView tv_regeister_time = (TextView) findViewById(R.id.tv_regeister_time);

		tv_member_name.setText(recommendVo.getUsername());
		tv_accumulate_points.setText(recommendVo.getJifei() + "");
		tv_deploy_task_number.setText(recommendVo.getZhongXinNum() + "单");
		tv_publishing_point.setText(recommendVo.getFabudian() + "");
		tv_qq.setText(recommendVo.getQq());
		tv_receive_task_number.setText(recommendVo.getJieshouNum() + "单");
		tv_regeister_time.setText(AndroidUtil.longTimeToString(Long.parseLong(recommendVo.getNow())));
		tv_vip.setText("VIP" + recommendVo.getVip());

		loadingDialog.dismiss();
	}

}
