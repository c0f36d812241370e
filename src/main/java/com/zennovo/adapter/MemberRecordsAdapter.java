/*
 * Lists operation records. Each row shows a Record's num, class1, content, price and jiegou fields
 * unchanged, plus its now time formatted by AndroidUtil.longTimeToString. Rows are inflated from
 * item_member_record only when the ListView offers no recycled view, and the six TextViews are
 * kept in a ViewHolder tagged onto the row. Because the caller may replace the public list, the
 * new rows appear only after the adapter is told its data changed.
 */
package com.zennovo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.api.params.Record;
import com.zennovo.util.AndroidUtil;

import java.util.List;

/**
 * 操作记录
 */
public class MemberRecordsAdapter extends BaseAdapter {

	/** Reassigned by the caller when a later page is appended. */
	public List<Record> list;
	private LayoutInflater mInflater;

	public MemberRecordsAdapter(Context context, List<Record> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, and BaseAdapter reports them as not stable by default.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_member_record, null);
			holder = new ViewHolder();
			// The six lookups run once per inflated row; recycled rows reach them again through
			// the tag.
			holder.tv_record_num = (TextView) convertView.findViewById(R.id.tv_record_num);
			holder.tv_record_type = (TextView) convertView.findViewById(R.id.tv_record_type);
			holder.tv_record_detail = (TextView) convertView.findViewById(R.id.tv_record_detail);
			holder.tv_record_money = (TextView) convertView.findViewById(R.id.tv_record_money);
			holder.tv_record_result = (TextView) convertView.findViewById(R.id.tv_record_result);
			holder.tv_record_time = (TextView) convertView.findViewById(R.id.tv_record_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// position indexes whichever list is current, which may be a longer one the caller has
		// swapped in.
		Record record = list.get(position);
		holder.tv_record_num.setText(record.num);
		holder.tv_record_type.setText(record.class1);
		holder.tv_record_detail.setText(record.content);
		holder.tv_record_money.setText(record.price);
		holder.tv_record_result.setText(record.jiegou);
		// Only the time is converted; every other field goes to its TextView as it is.
		holder.tv_record_time.setText(AndroidUtil.longTimeToString(record.now));
		return convertView;
	}

	public final class ViewHolder {
		private TextView tv_record_num;
		private TextView tv_record_type;
		private TextView tv_record_detail;
		private TextView tv_record_money;
		private TextView tv_record_result;
		private TextView tv_record_time;
	}
}
