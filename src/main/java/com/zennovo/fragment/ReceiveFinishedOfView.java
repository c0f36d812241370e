/*
 * Shows one paged list of the user's records, fetched through the ITask service with the
 * ACTION_RECEIVEFINISHED filter, with pull-to-refresh and load-more. Inside layout_parent it
 * switches between the list view and a message view. The constructor builds the views and starts
 * the first fetch at once. The refresh and load-more listeners only change page and list, then
 * call getData(false). The shared handler replaces the list on page 1, appends on later pages, or
 * shows the message view.
 */
package com.zennovo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.MyReceiveAdapter;
import com.zennovo.api.ITask;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.ReceiveAdvertModel;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.model.vo.MyReceiveAdvertVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.TaskConst;

import java.util.List;

/** 已收货的订单 */
public class ReceiveFinishedOfView {
	/** 是否是刷新 */
	private boolean isRefresh = true;
	/** 第几页 */
	private int page = 1;
	/** 每页显示的数量 */
	private int maxResult = 3;
	/** 商品数据 */
	private List<MyReceiveAdvert> list;
	/** 视图 */
	private View moreView;
	/** 数据视图 */
	private PullRefreshAndLoadMoreListView list_order;
	/** 没有数据时的显示视图 */
	private View no_data_view;
	/** 布局 */
	private LinearLayout layout_parent;
	/** 显示信息的控件 */
	private TextView tv_msg;
	/** activity */
	private Activity context;
	
	private ITask mOrder = EngineITF.get(ITask.class);
	/**
	 * Null until the first non-empty page 1 result; later pages add to its list and refresh it.
	 */
	private MyReceiveAdapter adapter = null;
	
	/**
	 * Created only when getData runs with bFirst true; a pull-to-refresh creates none.
	 */
	private AlertDialog loadingDialog = null;

	/**
	 * initView must run first, because getData(true) uses layout_parent, list_order and the
	 * listeners it sets up.
	 */
	public ReceiveFinishedOfView(Activity context) {
		this.context = context;
		initView();
		getData(true);
	}

	private void initView() {
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order,
				null);
		layout_parent = (LinearLayout) moreView
				.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView) moreView
				.findViewById(R.id.list_order);
		// 没有数据时的显示视图
		no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);

		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);

		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Tapping the message retries as a full first load, with a new loading dialog.
				getData(true);
			}
		});
	}

	/**
	 * 获取网络数据
	 * 
	 * @param bFirst
	 *            是否是第一次获取数据
	 */
	private void getData(boolean bFirst) {
		if (bFirst) {
			// Clearing the layout makes getChildCount() zero, so a failed first fetch still shows
			// the error message.
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}
		if (AndroidUtil.isNetworkConnected(context)
				|| AndroidUtil.isWifiConnected(context)) {
			// getOrderModel reads page now, so the listeners must set page before calling here.
			mOrder.GetMyReceiveAdvertrList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		} else { // 无网络的情况
			if (bFirst) {
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(
						context,
						context.getString(R.string.msg_unnetwork_connected));
				// Offline after a pull or load-more, both indicators stop and page steps back,
				// e.g. 3 back to 2.
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if (page > 1) page--;
			}
		}
	}
	
	private ReceiveAdvertModel getOrderModel(){
		ReceiveAdvertModel model = new ReceiveAdvertModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		// The filter constant is sent as a string; page size is maxResult, 3.
		model.start = ""+TaskConst.ACTION_RECEIVEFINISHED;
		model.classid ="1";
		model.myusername = LoginUtil.getUserName(context);
		return model;
	}
	
	/** 获取订单数据的回调 */
	OnReceivedHandler<MyReceiveAdvertVo> handler = new OnReceivedHandler<MyReceiveAdvertVo>() {

		@Override
		public void onReceived(MyReceiveAdvertVo data, int error) {
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				List<MyReceiveAdvert> dList = data.list;
				if (dList != null && dList.size() > 0) {
					// Page 1 replaces list and adapter; a later page appends, e.g. 3 rows plus 3
					// gives 6.
					if (page == 1) {
						list = dList;
						adapter = new MyReceiveAdapter(context, list, 1);
						list_order.setAdapter(adapter);
						isRefresh = true;
						// A first page with fewer than maxResult items is taken as the last one, and
						// load-more is ended.
						if (dList.size() < maxResult && isRefresh) {
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					} else {
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				} else {
					if (page == 1) {
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
					} else {
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}
			} else {
				// A failed fetch keeps the rows already shown unless the error is a system one or
				// the layout is empty.
				if(MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0){
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error));
				}
			}
			// A failed load-more asks for the same page next time.
			if (data == null && page > 1) page--;
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	/** 下拉刷新 */
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// With list null, a load-more that runs before this result arrives asks for page 1
			// again.
			list = null;
			page = 1;
			getData(false);
		}
	};

	/** 加载更多 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// No list yet gives page 1; otherwise the next page, e.g. 2 becomes 3.
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};

	/**
	 * Returns the root inflated by initView, the same instance on every call.
	 */
	public View showMoreView() {
		return moreView;
	}
}
