/*
 * Builds a paged task list screen for an Activity and keeps it filled from the ITask service,
 * using the action TaskConst.ACTION_PRICEHIGHT. The constructor inflates the layouts and starts
 * the first load. getData checks connectivity, then sends a TaskModel built from page and
 * maxResult. The handler then either fills or extends the list, or swaps in no_data_view. The
 * fields page, list and adapter are shared by the pull-to-refresh, load-more and handler code:
 * refresh resets page to 1, load-more advances it, and a failed load-more steps it back. Hosts get
 * the root view from showMoreView.
 */
package com.zennovo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.TaskAdapter;
import com.zennovo.api.ITask;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.TaskModel;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.model.Task;
import com.zennovo.model.vo.TaskVo;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.TaskConst;

import java.util.List;

public class TaskOfPricehightView {
	private Activity context;
	private View moreView;
	private LinearLayout layout_parent;
	private PullRefreshAndLoadMoreListView list_order;
	
	/**
	 * Rows on screen: page 1 replaces it and later pages append to it; it is null after a
	 * pull-down refresh, so the next load-more starts again at page 1.
	 */
	private List<Task> list;
	private boolean isRefresh = true;
	/**
	 * 1-based page number sent as currentPage.
	 */
	private int page = 1;
	/**
	 * Page size sent to the service, and also the last-page test: a first page of 2 rows is under
	 * 3, so paging ends there.
	 */
	private int maxResult = 3;

	private ITask mOrder = EngineITF.get(ITask.class);

	private TaskAdapter adapter = null;

	private View no_data_view;
	private TextView tv_msg;
	private AlertDialog loadingDialog = null;

	public TaskOfPricehightView(Activity context){
		this.context=context;
		initView();
		// initView must run first, because getData uses layout_parent, list_order and tv_msg.
		getData(true);
	}
	
	private void initView() {
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order,
				null);
		layout_parent = (LinearLayout) moreView.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView) moreView.findViewById(R.id.list_order);

		no_data_view = LayoutInflater.from(context).inflate(
				R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);

		// Tapping the no-data or error view retries a full first load with the loading dialog.
		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getData(true);
			}
		});
	}
	
	/**
	 * bFirst is true for the constructor and the retry tap, which clear the content and show the
	 * dialog; pull gestures pass false and rely on the list's own header and footer indicators.
	 */
	private void getData(boolean bFirst) {
		if (bFirst) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}

		// The request is skipped only when both connectivity checks fail.
		if (!AndroidUtil.isNetworkConnected(context)
				&& !AndroidUtil.isWifiConnected(context)) {
			if (bFirst) {
				tv_msg.setText(context
						.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(context, context
						.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				// Undoes the step made by onLoadMore so the next load-more asks for the same page;
				// page 1 is never lowered.
				if (page > 1) page--;
			}
		} else {
			// The reply goes to handler, which clears the dialog and the list indicators.
			mOrder.GetMyOrderList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		}
	}

	/**
	 * Reads page at call time, so the request carries the page that onRefresh or onLoadMore has
	 * just set.
	 */
	private TaskModel getOrderModel() {
		TaskModel model = new TaskModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		model.action = TaskConst.ACTION_PRICEHIGHT;
		return model;
	}

	OnReceivedHandler<TaskVo> handler = new OnReceivedHandler<TaskVo>() {

		@Override
		public void onReceived(TaskVo data, int error) {
			// Any non-null reply puts list_order back in place of a no-data or error view before
			// its rows are checked.
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);
				List<Task> dList = data.list;

				if (dList != null && dList.size() > 0) {
					if (page == 1) {
						list = dList;
						adapter = new TaskAdapter(context, list,1);
						list_order.setAdapter(adapter);

						isRefresh = true;
						// A first page with fewer than maxResult rows marks the end of the list.
						if (dList.size() < maxResult && isRefresh) {
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					} else {
						// Later pages grow the same list the adapter holds, then notify it to
						// redraw.
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty page 1 shows the no-orders message; an empty later page only ends
					// paging.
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

			} else {
				// Only system errors replace the list with the error view; other failures leave
				// the current view, unless nothing is shown.
				if (MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0) {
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

	/**
	 * Pull-down refresh restarts at page 1 and drops list, so onLoadMore also restarts from page
	 * 1.
	 */
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			list = null;
			page = 1;
			getData(false);
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// From page 2 this asks for page 3; with list null it asks for page 1.
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};
	
	/**
	 * Returns the root inflated in initView, for the host to add to its layout.
	 */
	public View showMoreView(){
		return moreView;
	}
}
