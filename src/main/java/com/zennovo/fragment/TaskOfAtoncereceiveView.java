/*
 * Builds a pull-to-refresh list of tasks fetched with TaskConst.ACTION_ATONCERECEIVE and exposes
 * its root view through showMoreView. The constructor inflates the layouts and sends the first
 * request. Each request carries the shared page counter and maxResult, and the handler field
 * either starts a new adapter for page 1 or appends later pages. layout_parent shows either the
 * list or one no-data view that serves for empty, offline and error states.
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

public class TaskOfAtoncereceiveView {

	/**
	 * Cleared when a page shorter than maxResult, or an empty later page, marks the end of the
	 * data. It is set again when page 1 brings items.
	 */
	private boolean isRefresh = true;

	private int page = 1;
	/**
	 * Page size per request, and the bound below which a first page is taken as the only page.
	 */
	private int maxResult = 3;

	private Activity context;

	private View moreView;
	private LinearLayout layout_parent;
	private PullRefreshAndLoadMoreListView list_order;
	/**
	 * Holds the shown items. A refresh sets it to null, so a load-more before the refresh returns
	 * asks for page 1.
	 */
	private List<Task> list;

	private ITask mOrder = EngineITF.get(ITask.class);

	private TaskAdapter adapter = null;

	private AlertDialog loadingDialog = null;
	private View no_data_view;
	private TextView tv_msg;

	/**
	 * The listener and handler fields are assigned before this body runs, so initView can register
	 * them and getData(true) can pass the handler.
	 */
	public TaskOfAtoncereceiveView(Activity context) {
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

		no_data_view = LayoutInflater.from(context).inflate(
				R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);

		// tapping the empty/error view retries the first load
		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getData(true);
			}
		});

	}

	/**
	 * true comes from construction or a tap on the no-data view, and clears the content behind a
	 * dialog. false comes from the list gestures, whose progress indicators this method or the
	 * handler must complete.
	 */
	private void getData(boolean bFirst) {

		if (bFirst) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}

		// Offline here means both checks fail. No request goes out, so the handler's cleanup is
		// repeated in this branch.
		if (!AndroidUtil.isNetworkConnected(context)
				&& !AndroidUtil.isWifiConnected(context)) {

			if (bFirst) {
				tv_msg.setText(context
						.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(context,
						context.getString(R.string.msg_unnetwork_connected));

				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				// Rolls back the page raised by onLoadMore; for example, 2 returns to 1.
				if (page > 1) page--;
			}

		} else {

			// The model reads page now; the reply arrives later through the handler.
			mOrder.GetMyOrderList(getOrderModel(), handler);

			list_order.setRemoveViewData();
			list_order.setAddListViewData();
		}
	}

	private TaskModel getOrderModel() {
		TaskModel item = new TaskModel();

		item.currentPage = page;
		item.maxResult = maxResult;
		item.action = TaskConst.ACTION_ATONCERECEIVE;

		return item;
	}

	/**
	 * One reply per request. On success the list view is put back into layout_parent before the
	 * items are handled; on failure, data is null and error is passed to MessageUtil.
	 */
	OnReceivedHandler<TaskVo> handler = new OnReceivedHandler<TaskVo>() {

		@Override
		public void onReceived(TaskVo data, int error) {

			if (data != null) {

				layout_parent.removeAllViews();
				layout_parent.addView(list_order);

				List<Task> dList = data.list;

				if (dList != null && dList.size() > 0) {

					if (page == 1) {

						// Keeps the reply's list object itself; later pages are added into it.
						list = dList;
						adapter = new TaskAdapter(context, list,1);
						list_order.setAdapter(adapter);

						isRefresh = true;

						// For example, 2 items on page 1 with maxResult 3 ends load-more at once.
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

					// No items on page 1 shows the no-orders message. No items on a later page
					// only stops further load-more.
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

				// Only system errors replace the content with the error view. Other failures
				// change no views, unless nothing is shown.
				if (MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0) {
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error));
				}

			}

			// A failed load-more asks for the same page next time.
			if (data == null && page > 1) page--;
			// Runs after both success and failure, so whichever gesture started the request always
			// finishes.
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();

			// Set only by a full-screen load; the dialog is dismissed whenever a reply arrives.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

	};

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
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};

	/**
	 * Returns the view inflated in the constructor, the same one on every call.
	 */
	public View showMoreView() {
		return moreView;
	}

}
