/*
 * Lists every record of the user in pages of three, fetched through the ITask service with the
 * ACTION_RECEIVEALL filter, with pull-to-refresh and load-more. The constructor inflates the views
 * and sends the first request. getOrderModel turns the current page into a request, and the shared
 * handler puts the result into layout_parent. Page 1 replaces the rows, later pages append, and an
 * empty or failed result shows the message view. The listeners and the handler share page, list
 * and adapter, and page is stepped back when a later-page fetch fails.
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

/** 全部订单 */
public class ReceiveOfAllView {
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
	 * Rebuilt for each non-empty page 1; later pages add to its list and tell it to redraw.
	 */
	private MyReceiveAdapter adapter = null;
	
	/**
	 * Shown only on first loads; the handler closes it if one exists.
	 */
	private AlertDialog loadingDialog = null;

	/**
	 * getData(true) needs the views and listeners that initView sets up, so it runs second.
	 */
	public ReceiveOfAllView(Activity context) {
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
				// Retries with a cleared layout and a fresh loading dialog.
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
			// The empty layout lets the handler's getChildCount() == 0 check send a first-load
			// error to the message view.
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}
		if (AndroidUtil.isNetworkConnected(context)
				|| AndroidUtil.isWifiConnected(context)) {
			// The request takes page as it is now.
			mOrder.GetMyReceiveAdvertrList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		} else { // 无网络的情况
			if (bFirst) {
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				// This dialog was created just above in the same call, so it is not null here.
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(
						context,
						context.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				// A load-more that failed offline is rolled back, e.g. page 4 to 3.
				if (page > 1) page--;
			}
		}
	}
	
	private ReceiveAdvertModel getOrderModel(){
		ReceiveAdvertModel model = new ReceiveAdvertModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		// classid is fixed at "1", and the user name comes from LoginUtil.
		model.start = ""+TaskConst.ACTION_RECEIVEALL;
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
					// A new first page replaces the data; a later page of 3 grows 3 rows to 6.
					if (page == 1) {
						list = dList;
						adapter = new MyReceiveAdapter(context, list, 1);
						list_order.setAdapter(adapter);
						isRefresh = true;
						// Fewer than maxResult items on the first page ends load-more right away.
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
					// Empty page 1 shows the no-orders text; an empty later page ends load-more.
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
				// Existing rows stay on screen after a failure unless the error is a system one or
				// nothing is shown.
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
			// Clearing list makes a load-more before the refresh result request page 1; no dialog
			// is shown.
			list = null;
			page = 1;
			getData(false);
		}
	};

	/** 加载更多 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// page becomes 1 when no list is held, otherwise it goes up by one.
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};

	/**
	 * Always returns the root built in initView.
	 */
	public View showMoreView() {
		return moreView;
	}
}
