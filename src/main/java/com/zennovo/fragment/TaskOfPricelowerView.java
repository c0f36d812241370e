/*
 * Shows a paged task list for an Activity, filled from the ITask service with the action
 * TaskConst.ACTION_PRICELOWER. Construction inflates the views and runs a first load at once.
 * getData skips the request when offline; otherwise it sends the current page and maxResult, and
 * handler builds, extends or replaces the list. The fields page, list and adapter are shared
 * between the refresh listener, the load-more listener and handler: refresh sets page to 1,
 * load-more raises it, and a failed load-more lowers it again. showMoreView hands the root view to
 * the host.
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

public class TaskOfPricelowerView {
	private Activity context;
	private View moreView;
	private LinearLayout layout_parent;
	private PullRefreshAndLoadMoreListView list_order;
	
	/**
	 * Holds the rows shown; set afresh by page 1, appended to by later pages, and nulled by
	 * pull-down refresh so load-more restarts at page 1.
	 */
	private List<Task> list;
	private boolean isRefresh = true;
	/**
	 * Current 1-based page, sent as currentPage.
	 */
	private int page = 1;
	/**
	 * Page size per request, and the end-of-list threshold: 2 rows on page 1 is below 3.
	 */
	private int maxResult = 3;

	private ITask mOrder = EngineITF.get(ITask.class);

	private TaskAdapter adapter = null;

	private View no_data_view;
	private TextView tv_msg;
	private AlertDialog loadingDialog = null;

	public TaskOfPricelowerView(Activity context){
		this.context=context;
		initView();
		// getData needs the views that initView finds, so the order matters.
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

		// A tap on the no-data or error view reloads from scratch with the dialog.
		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				getData(true);
			}
		});
	}
	
	/**
	 * bFirst marks a full load (constructor or retry tap) that clears content and shows the
	 * dialog; gestures pass false.
	 */
	private void getData(boolean bFirst) {
		if (bFirst) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}

		// Offline only when neither the network check nor the Wi-Fi check passes.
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
				// Reverts onLoadMore's increment so the same page is retried; page 1 stays.
				if (page > 1) page--;
			}
		} else {
			// handler receives the reply and ends the dialog and the list indicators.
			mOrder.GetMyOrderList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		}
	}

	/**
	 * Uses page as it stands now, which the listeners set just before calling getData.
	 */
	private TaskModel getOrderModel() {
		TaskModel model = new TaskModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		model.action = TaskConst.ACTION_PRICELOWER;
		return model;
	}

	OnReceivedHandler<TaskVo> handler = new OnReceivedHandler<TaskVo>() {

		@Override
		public void onReceived(TaskVo data, int error) {
			// A non-null reply restores list_order in place of any no-data or error view.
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
						// Fewer than maxResult rows on page 1 ends paging at once.
						if (dList.size() < maxResult && isRefresh) {
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					} else {
						// Appends to the list the adapter already holds and asks it to redraw.
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				} else {
					// No rows on page 1 means an empty result message; no rows later means the end
					// of paging.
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
				// A null result changes the screen only for system errors, or when it is empty.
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
	 * Refresh resets page and list, so any later load-more begins at page 1.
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
			// After page 2, asks for page 3; asks for page 1 when list is null.
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};

	/**
	 * Gives the host the root view built in initView.
	 */
	public View showMoreView(){
		return moreView;
	}
}
