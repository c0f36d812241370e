/*
 * Shows a paged list of MyAdvert items requested for the logged-in user with the
 * TaskConst.ACTION_MYADVERTHADRECEIVE action, three per page, in a pull-to-refresh, load-more
 * list. The constructor inflates the views and loads page 1 behind a loading dialog. Pull-down
 * resets to page 1, pull-up moves to the next page, and tapping the no-data view retries. Each
 * path goes through getData, which stops early when offline or sends getOrderModel's request to
 * ITask with the one shared handler. The handler swaps layout_parent between the list and the
 * no-data view, replaces or appends rows, and rolls page back on failure.
 */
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

public class AdvertOfHadReceivedOfView {

private Activity context;
	
	private boolean isRefresh = true;
	
	private View moreView;
	private LinearLayout layout_parent;
	private com.zennovo.components.PullRefreshAndLoadMoreListView list_order;	//数据列表
	private TextView tv_msg;										//无数据提示
	private View no_data_view;
	
	/**
	 * 1-based page of the request being built or awaited; onLoadMore raises it and failures lower
	 * it again.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server; a first page shorter than this is taken as the last one.
	 */
	private int maxResult = 3;
	
	private ITask mOrder= EngineITF.get(ITask.class);
	
	private AdvertAdapter adapter = null;
	
	/**
	 * Created only by first loads and kept afterwards, so every later reply dismisses the same
	 * dialog again.
	 */
	private AlertDialog loadingDialog = null;
	
	/**
	 * Rows shown so far; page 1 replaces it and later pages append to it, and it is null after a
	 * pull-down until page 1 arrives.
	 */
	private List<MyAdvert> list;
	
	/**
	 * Shared by every request; it picks replace or append from the current page, so it relies on
	 * page still matching the request sent.
	 */
	OnReceivedHandler<MyAdvertVo> handler = new OnReceivedHandler<MyAdvertVo>() {

		@Override
		public void onReceived(MyAdvertVo data, int error) {
			if(data != null){
				// The list takes the place of whatever was shown, such as the no-data view, before
				// the items are checked.
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				List<MyAdvert> dList = data.list;
				if(dList != null && dList.size() > 0){
					if(page == 1){
						list = dList;
						adapter = new AdvertAdapter(context,list,1);
						list_order.setAdapter(adapter);
						isRefresh = true;
						// A first page with fewer than maxResult items ends load-more at once.
						if(dList.size() < maxResult && isRefresh){
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					}else{
						// Later pages go into the list object the adapter already holds; pages of
						// 3 and 3 give 6 rows.
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				}else{
					if(page == 1){ //数据为空
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
					}else{
						// An empty later page means the previous page was the last one, so
						// load-more is ended.
						list_order.setEndAddListViewData();
						isRefresh = false;
					}				
				}
			}else{
				// If there is no data and the error is not a system error, the current view stays
				// as it is, unless nothing is shown. Only the indicators below are reset.
				if(MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0){//其他错误，提示错误信息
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
	
	/**
	 * 下拉刷新
	 */
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			//获取更新数据
			list = null;
			// Clearing list also makes a load-more during this refresh ask for page 1 rather than
			// page 2.
			page = 1;
			getData(false);
		}
	};
	
	/**
	 * 上拉加载更多
	 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener=new PullRefreshAndLoadMoreListView.OnLoadMoreListener(){
		
		// Loads page 1 if nothing is loaded yet, otherwise the next page, e.g. 2 becomes 3.
		@Override
		public void onLoadMore() {
			//获取更多数据
			page = list == null ? 1 : page + 1;
			getData(false);
		}

	};
	
	public AdvertOfHadReceivedOfView(Activity context){
		this.context = context;
		// Views must exist first, because getData clears layout_parent and may add no_data_view.
		initView();
		getData(true);
	}
	/**
	 * 初始化界面
	 */
	private void initView(){
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order, null);
		layout_parent = (LinearLayout) moreView.findViewById(R.id.layout_parent);
		list_order = (com.zennovo.components.PullRefreshAndLoadMoreListView) moreView.findViewById(R.id.list_order);
		
		no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);
		
		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
		
		no_data_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Retries the current page with the dialog shown.
				getData(true);
			}
		});
	}
	private void getData(boolean bFirst) {
		// Only first loads and retries clear the screen and show the dialog; pull gestures keep
		// the current rows visible.
		if(bFirst){
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}
		if (!AndroidUtil.isNetworkConnected(context) && !AndroidUtil.isWifiConnected(context)) {//本地无可用网络
			if(bFirst){
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			}else{
				AndroidUtil.myToast(context, context.getString(R.string.msg_unnetwork_connected));
				// No request is sent, so the indicators are completed here to let the list take
				// the next pull.
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				// Undoes the increment from onLoadMore, e.g. 2 back to 1.
				if(page > 1) page--;
			}
		} else {//在线请求数据
			// The reply arrives in handler, which ends both indicators and dismisses the dialog.
			mOrder.GetMyAdvertrList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		}
	}
	
	private AdvertModel getOrderModel(){
		AdvertModel model = new AdvertModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		// The action constant, as a decimal string, is the value that sets this view's request
		// apart from the two other views.
		model.start = "" + TaskConst.ACTION_MYADVERTHADRECEIVE;
		model.classid = "1";
		model.username = LoginUtil.getUserName(context);
		return model;
	}
	
	public View showMoreView(){
		return moreView;
	}

}
