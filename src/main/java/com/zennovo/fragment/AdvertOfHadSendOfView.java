package com.zennovo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.AdvertAdapter;
import com.zennovo.api.ITask;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.AdvertModel;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.model.MyAdvert;
import com.zennovo.model.vo.MyAdvertVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.TaskConst;

import java.util.List;

public class AdvertOfHadSendOfView{
	private Activity context;
	private LinearLayout layout_parent;
	private PullRefreshAndLoadMoreListView list_order; // 列表数据
	private View no_data_view; // 无数据显示页面
	private TextView tv_msg;
	
	private boolean isRefresh = true;
	private int page = 1;
	private int maxResult = 3;
	private ITask mOrder = EngineITF.get(ITask.class);
	private AdvertAdapter adapter = null;
	private List<MyAdvert> list;
	private View moreView;
	/** 滚动轮对象 */
	private AlertDialog loadingDialog = null;
	
	public AdvertOfHadSendOfView (Activity activity){
		this.context = activity;
		initView();
		getData(true);
	}
	private void initView() {
    	moreView = LayoutInflater.from(context).inflate(R.layout.view_order, null);
		layout_parent = (LinearLayout)moreView.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView)moreView.findViewById(R.id.list_order);
		// 下拉刷新及上拉自动加载更多相关接口
		
		no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);
	
		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
		
		no_data_view.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getData(true);
			}
		});
	}
    /**下拉刷新*/
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			list = null;
			page = 1;
			getData(false);
		}
	};
	/**上拉自动加载更多*/
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};
	private void getData(boolean bFirst) {
		if(bFirst){
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		} 
		if(AndroidUtil.isNetworkConnected(context) || AndroidUtil.isWifiConnected(context)){
			mOrder.GetMyAdvertrList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		} else {
			if(bFirst){
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(context, context.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if(page > 1) page--;
			}
		}
	}
	private AdvertModel getOrderModel() {
		AdvertModel model = new AdvertModel();
		
		model.currentPage = page;
		model.maxResult = maxResult;
		model.start = ""+TaskConst.ACTION_MYADVERTHADSEND;
		model.classid = "1";
		model.username = LoginUtil.getUserName(context);
		return model;
	}

	OnReceivedHandler<MyAdvertVo> handler  = new OnReceivedHandler<MyAdvertVo>() {
		@Override
		public void onReceived(MyAdvertVo data, int error) {
			if(data != null){
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				List<MyAdvert> dList = data.list;
				if(dList != null && dList.size()>0){
					if(page == 1){
						list = dList;
						adapter = new AdvertAdapter(context,list,1);
						list_order.setAdapter(adapter);
						isRefresh = true;
						if(dList.size() < maxResult ){
							if(isRefresh){
								isRefresh = false;
								list_order.setEndAddListViewData();
							}
						}
					} else {
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				} else {
					if(page == 1){
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
					} else {
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}
			} else {
				if(MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0){
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view); 
					tv_msg.setText(MessageUtil.getErrorMsg(error));
				}
			}
			// A failed load-more asks for the same page next time.
			if(data == null && page > 1) page--;
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
		}
	};
	public View showMoreView() {
		return moreView;
	}
}
