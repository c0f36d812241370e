/*
 * Backs a ListView with one row per XinYun element of the supplied XinYunVo, each showing the
 * entry's shopname beside an icon for whether it is selected. getView inflates item_buyhao only
 * when no recycled row is offered, caching its child views in a HolderView kept as the row's tag.
 * On reuse it reads that holder back, and the icon then follows each entry's isClick flag.
 */
package com.zennovo.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.http.api.ITask;
import com.zennovo.model.XinYun;
import com.zennovo.model.vo.XinYunVo;

import java.math.BigDecimal;

public class SelectXinYunAdapter extends BaseAdapter {
	public XinYunVo vo;
	private Activity context;
	public String baihao;
	public ListView lv;
	public ImageView iv_reason1;
	public TaskAdapter.ViewHolder holder;
	
	private int currentPos;
	
	private ITask mOrder = EngineITF.get(ITask.class);
	private long orderId = 0;
	private long subOrderId = 0;
	private AlertDialog dailog = null;
	private String orderNo = "";
	private String subOrderNo = "";
	private int payType = 0;
	private String shopName;
	private BigDecimal serviceOriginalAmount;
	private int orderType = 0;
	private LayoutInflater mInflater;


	public SelectXinYunAdapter(Activity context, XinYunVo vo, ListView lv) {
		this.context=context;
		this.vo=vo;
		this.lv=lv;
	}

	@Override
	public int getCount() {
		// The size is read on every call, so vo.list must be non-null before the ListView asks for
		// rows.
		return vo.list.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position, not the XinYun at it, so callers needing the entry must read
		// vo.list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		XinYun info = vo.list.get(position);
		HolderView holderview = null;

		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// children are looked up once.
		if (convertView == null) {
			holderview = new HolderView();
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.item_buyhao, null);
			holderview.add_click = (LinearLayout) convertView.findViewById(R.id.add_click);
			holderview.iv_selectBuyHao = (ImageView) convertView.findViewById(R.id.iv_selectBuyHao);
			holderview.tv_buyhao =  (TextView) convertView.findViewById(R.id.tv_buyhao);
			
			convertView.setTag(holderview);
		} else {
			holderview = (HolderView) convertView.getTag();
		}
		
		// Both branches set the image because a recycled row still shows the icon of the entry it
		// held before.
		if(info.isClick) {
			holderview.iv_selectBuyHao.setImageResource(R.drawable.ic_refund_reson_active);
		}else {
			holderview.iv_selectBuyHao.setImageResource(R.drawable.ic_refund_reson_normal);
		}
		
		holderview.tv_buyhao.setText(info.shopname);

		return convertView;
	}

	/**
	 * Holds a row's child views between getView calls. Only add_click, iv_selectBuyHao and
	 * tv_buyhao are filled in here.
	 */
	public final class HolderView {
		private LinearLayout add_click;
		private ImageView iv_selectBuyHao;
		private TextView tv_buyhao;
		private Button btn_ok;
		private Button btn_cancel;
	}
	
}
