/*
 * Backs a ListView of the members the user recommended. getView inflates
 * item_author_populize_member only when no recycled row is offered, and keeps the row's three
 * TextViews in a ViewHolder stored as the view's tag. Each row shows the username, "VIP" followed
 * by the level, and the getNow time formatted by AndroidUtil.longTimeToString.
 */
package com.zennovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.model.RecommendResponse;
import com.zennovo.util.AndroidUtil;

import java.util.List;

/**
 * 我推广的会员
 *
 * Rows only: a tap reaches the list's OnItemClickListener, where AuthorPopulizeMembersActivity
 * opens MembersActivity with the member.
 */
public class AuthorPopulizeMemberAdapter extends BaseAdapter {

	private List<RecommendResponse> list;
	private LayoutInflater mInflater;

	public AuthorPopulizeMemberAdapter(Context context, List<RecommendResponse> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still index the list directly, which
		// holds as long as they are asked only for positions below this count.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a member if the list order
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// With a null parent, the inflater does not apply the layout params declared on the
			// item's root.
			convertView = mInflater.inflate(R.layout.item_author_populize_member, null);
			holder = new ViewHolder();
			holder.tv_member_name = (TextView) convertView.findViewById(R.id.tv_member_name);
			holder.tv_vip = (TextView) convertView.findViewById(R.id.tv_vip);
			holder.tv_regeister_time = (TextView) convertView.findViewById(R.id.tv_regeister_time);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the findViewById lookups
			// are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendResponse bean = list.get(position);
		holder.tv_member_name.setText(bean.getUsername());
		// String concatenation turns a level of 3 into VIP3.
		holder.tv_vip.setText("VIP" + bean.getVip());
		holder.tv_regeister_time.setText(AndroidUtil.longTimeToString(bean.getNow()));
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_member_name;
		private TextView tv_vip;
		private TextView tv_regeister_time;
	}
}
