/*
 * Binds VIP level entries to list rows, showing each entry's level, daily receive count, fee and
 * publish allowance. getCount reports one row even for a null or empty list; getView finds no
 * entry for that row and sets no text. Inflated rows keep a ViewHolder in their tag so recycled
 * views skip the id lookups.
 */
package com.zennovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.http.api.param.VipSetUpResponse;

import java.math.BigDecimal;
import java.util.List;

/**
 * APP等级升级列表
 * 
 */
public class UpgradeListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<VipSetUpResponse> list;
	private Context context;
	private ViewHolder holder;

	public UpgradeListAdapter(Context context, List<VipSetUpResponse> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 列表为空时仍显示一行
		if (list == null || list.size() == 0) {
			return 1;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		mInflater = LayoutInflater.from(context);
		// Null for the placeholder row shown when the list is null or empty.
		VipSetUpResponse bean = (list != null && position < list.size()) ? list.get(position) : null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.block_upgrade_list, null);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.tv_level);
			holder.tv_ad_count = (TextView) convertView
					.findViewById(R.id.tv_ad_count);
			holder.tv_pay_fee = (TextView) convertView
					.findViewById(R.id.tv_pay_fee);
			holder.tv_deploy_power = (TextView) convertView
					.findViewById(R.id.tv_deploy_power);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder set by setTag when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		if (bean != null) {

			int vip = bean.getVip();
			int publishNum = bean.getPublishNum();
			int adCount = bean.getReceiveNum();
			BigDecimal amount = bean.getAmount();
			boolean hasPower = bean.getIsCanPublish();
			holder.tv_level.setText("VIP" + vip);
			// The tenth row (position 9) shows unlimited for both columns whatever its counts;
			// other rows show the receive count per day, and the publish count only when
			// publishing is allowed.
			if (position == 9) {
				holder.tv_deploy_power.setText("无限制");
				holder.tv_ad_count.setText("无限制");
			} else {
				holder.tv_ad_count.setText(adCount + "/天");
				if(!hasPower){
					holder.tv_deploy_power.setText("无");
				}else{
					holder.tv_deploy_power.setText(publishNum + "次");
				}
			}
			// BigDecimal concatenation keeps its scale, so an amount of 100.00 shows as "100.00元".
			holder.tv_pay_fee.setText(amount + "元");
		}
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_level;
		private TextView tv_ad_count;
		private TextView tv_pay_fee;
		private TextView tv_deploy_power;
	}

}
