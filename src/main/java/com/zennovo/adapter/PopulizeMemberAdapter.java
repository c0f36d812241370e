/*
 * Shows the recommendation ranking, with one row per GetTjrResponse giving the username and the
 * referral count followed by 人. Rows are inflated from item_populize_member and reused through a
 * ViewHolder tag. The caller may swap the public list, and a null list shows nothing.
 */
package com.zennovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.model.GetTjrResponse;

import java.util.List;

/**
 * 推荐排行榜（前10名推荐人）
 */
public class PopulizeMemberAdapter extends BaseAdapter {

	/** Replaced by the caller on each reply. */
	public List<GetTjrResponse> list;
	private LayoutInflater mInflater;

	public PopulizeMemberAdapter(Context context, List<GetTjrResponse> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list, as before the first reply, yields no rows.
		return list == null ? 0 : list.size();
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
		ViewHolder holder;
		if (convertView == null) {
			// Inflation runs only for rows the ListView cannot recycle.
			convertView = mInflater.inflate(R.layout.item_populize_member, null);
			holder = new ViewHolder();
			holder.tv_popu_number = (TextView) convertView.findViewById(R.id.tv_popu_number);
			holder.tv_reward_count = (TextView) convertView.findViewById(R.id.tv_reward_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GetTjrResponse bean = list.get(position);
		holder.tv_popu_number.setText(bean.getUsername());
		// A null count shows as 0人 rather than null人; a count of 7 shows as 7人.
		holder.tv_reward_count.setText((bean.getCount() == null ? 0 : bean.getCount()) + "人");
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_popu_number;
		private TextView tv_reward_count;
	}
}
