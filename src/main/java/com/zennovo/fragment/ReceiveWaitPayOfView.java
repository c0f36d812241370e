/*
 * Shows one paged list of the signed-in user's received adverts, requested through ITask with the
 * ACTION_RECEIVEWAITPAY start value. The constructor builds the views and runs a first load behind
 * a loading dialog. Pull-down refresh and scroll-to-bottom set page and then call getData(false).
 * The handler then fills or extends the adapter, or swaps layout_parent to no_data_view with a
 * message. page, list and adapter are shared by the listeners and the handler, so page must be set
 * before getData builds the request.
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

/**
 * 待付款列表
 *
 */
public class ReceiveWaitPayOfView {

	/**
	 * The Activity used to inflate layouts, read strings, build the dialog and look up the user
	 * name.
	 */
	private Activity context;

	// 页面布局
	private View moreView;

	// 可重新加载的ListView
	private PullRefreshAndLoadMoreListView list_order;

	// 列表数据
	private List<MyReceiveAdvert> list;

	// 是否刷新
	private boolean isRefresh = true;

	// 当前页码
	private int page = 1;

	// 每页多少条
	private int maxResult = 3;

	// 业务逻辑接口
	private ITask mOrder = EngineITF.get(ITask.class);

	// 列表适配器
	private MyReceiveAdapter adapter = null;

	// 加载数据进度加载框
	private AlertDialog loadingDialog = null;

	/**
	 * Holds either list_order or no_data_view, swapped by getData and the handler.
	 */
	private LinearLayout layout_parent;

	/**
	 * Inflated apart from the main layout; tapping it reruns the first load with the loading
	 * dialog.
	 */
	private View no_data_view;

	private TextView tv_msg;

	public ReceiveWaitPayOfView(Activity context) {
		this.context = context;
		// initView must run first, because getData uses layout_parent, list_order and tv_msg.
		initView();
		getData(true);
	}

	private void initView() {
		moreView = LayoutInflater.from(context)
				.inflate(R.layout.view_order, null);
		layout_parent = (LinearLayout) moreView
				.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView) moreView
				.findViewById(R.id.list_order);

		no_data_view = LayoutInflater.from(context).inflate(
				R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);

		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getData(true);
			}
		});
	}

	// 获取数据
	private void getData(boolean bFirst) {
		if (bFirst) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}
		if (AndroidUtil.isNetworkConnected(context)
				|| AndroidUtil.isWifiConnected(context)) {
			mOrder.GetMyReceiveAdvertrList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		} else {
			if (bFirst) {
				tv_msg.setText(context
						.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(
						context,
						context.getString(R.string.msg_unnetwork_connected));
				// Without network on a refresh or load-more, the listeners are set again, both
				// spinners stop, and page steps back, e.g. from 3 to 2, so the next scroll asks
				// for page 3 again.
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if (page > 1) page--;
			}
		}
	}

	private ReceiveAdvertModel getOrderModel() {
		ReceiveAdvertModel model = new ReceiveAdvertModel();
		// page and maxResult (3) choose the slice of results; start is the action constant turned
		// into a string.
		model.currentPage = page;
		model.maxResult = maxResult;
		model.start =  TaskConst.ACTION_RECEIVEWAITPAY + "";
		model.classid = "1";
		model.myusername = LoginUtil.getUserName(context);
		return model;
	}

	// 创建Handler对象
	OnReceivedHandler<MyReceiveAdvertVo> handler = new OnReceivedHandler<MyReceiveAdvertVo>() {

		@Override
		public void onReceived(MyReceiveAdvertVo data, int error) {
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				List<MyReceiveAdvert> dList = data.list;
				if (dList != null && dList.size() > 0) {
					if (page == 1) {
						// Page 1 replaces list and builds a new adapter, so a refresh drops
						// earlier pages.
						list = dList;
						adapter = new MyReceiveAdapter(context, list, 1);
						list_order.setAdapter(adapter);
						isRefresh = true;
						// A first page under maxResult items, e.g. 2, ends the list footer.
						if (dList.size() < maxResult && isRefresh) {
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					} else {
						// Later pages grow the same list in place, e.g. to 6 rows after page 2,
						// and the adapter redraws.
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				} else {
					// No rows on page 1 means there are no orders; on a later page it only ends
					// the footer.
					if (page == 1) {
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(
								R.string.msg_no_order_data));
					} else {
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}
			} else if (MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0) {
				// Without data, only a system error replaces the layout; other errors leave it
				// unchanged, unless it is empty.
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				tv_msg.setText(MessageUtil.getErrorMsg(error));
			}
			// A failed load-more asks for the same page next time.
			if (data == null && page > 1) page--;
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
			// loadingDialog stays set after the first load, so later refreshes dismiss the same
			// dialog again.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

	};

	// 下拉刷新监听
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// With list cleared, a load-more started before page 1 arrives also asks for page 1.
			list = null;
			page = 1;
			getData(false);
		}
	};

	// 滚动到底部监听
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// With a list loaded, page 2 becomes 3; with no list yet, page 1 is asked for.
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};

	/**
	 * Returns the root built in initView, for the caller to attach.
	 */
	public View showMoreView() {
		return moreView;
	}
}
