/*
 * Shows a paged list of the logged-in user's received adverts that are waiting to be sent, with
 * pull-to-refresh and load-more, and returns its root view from showMoreView. The constructor
 * inflates the layout and loads page one at once. Both gestures go through getData, which sends
 * the request built by getOrderModel. The shared handler then switches the parent layout between
 * the list and a message view, and replaces or extends the adapter's list. The page counter, list
 * and adapter are state shared by all these callbacks.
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

public class ReceiveWaitSendOfView {

	private LinearLayout layout_parent;

	private PullRefreshAndLoadMoreListView list_order;

	private View no_data_view;
	private TextView tv_msg;

	private View moreView;

	private boolean isRefresh = true;

	private int page = 1;
	/**
	 * Page size sent to the server; a first page shorter than this marks the end, e.g. 2 items
	 * with size 3 stop further loading.
	 */
	private int maxResult = 3;

	private List<MyReceiveAdvert> list;

	private ITask mOrder = EngineITF.get(ITask.class);

	private MyReceiveAdapter adapter = null;

	private Activity context;

	private AlertDialog loadingDialog = null;

	/**
	 * Field initializers, including the handler and both listeners, run before this body, so
	 * initView and getData already see them set.
	 */
	public ReceiveWaitSendOfView(Activity context) {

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

		// Tapping the message view retries a full first load, with the loading dialog.
		no_data_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getData(true);
			}
		});

	}

	/**
	 * bFirst is true for the initial load or a retry, which clears the content and shows the
	 * loading dialog; it is false for pull gestures, which keep the list on screen and report
	 * being offline with a toast.
	 */
	private void getData(boolean bFirst) {
		if (bFirst) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}

		// When neither check passes, no request is sent and the handler never runs, so this branch
		// must itself close the dialog or the gesture indicators.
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
				AndroidUtil.myToast(context,
						context.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				// Undoes the load-more step so the next attempt asks for the same page again.
				if (page > 1) page--;
			}
		}
	}

	/**
	 * Non-null data means success even when its list is empty; null data comes with an error code.
	 */
	OnReceivedHandler<MyReceiveAdvertVo> handler = new OnReceivedHandler<MyReceiveAdvertVo>() {
		@Override
		public void onReceived(MyReceiveAdvertVo data, int error) {
			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);

				List<MyReceiveAdvert> dList = data.list;

				if (dList != null && dList.size() > 0) {
					// Page one replaces the list and builds a fresh adapter, so a refresh drops
					// all earlier pages.
					if (page == 1) {
						list = dList;
						adapter = new MyReceiveAdapter(context, list, 1);
						list_order.setAdapter(adapter);

						isRefresh = true;

						if (dList.size() < maxResult && isRefresh) {
							isRefresh = false;
							list_order.setEndAddListViewData();
						}

					} else {
						// Later pages append to the same list the adapter holds, then redraw.
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();

					}

				} else {
					// An empty first page shows the no-order message; an empty later page only
					// marks the list's end.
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
				// Only system errors replace the content; other errors keep the current view, if any.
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

			// This also runs after pull gestures, when the dialog from the last full load may
			// already be closed.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};

	private ReceiveAdvertModel getOrderModel() {

		ReceiveAdvertModel model = new ReceiveAdvertModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		model.start = "" + TaskConst.ACTION_RECEIVEWAITSEND;
		model.classid = "1";
		model.myusername = LoginUtil.getUserName(context);
		return model;
	}

	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Clearing the list makes a load-more that fires before this refresh answers also ask
			// for page one.
			list = null;
			page = 1;
			getData(false);
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			// With no data loaded yet, load-more fetches page one instead of skipping ahead to
			// page two.
			page = list == null ? 1 : page + 1;
			getData(false);
		}
	};

	public View showMoreView() {
		return moreView;
	}

}
