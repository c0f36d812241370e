/*
 * Shows a paged task list, three rows per page, inside a container that swaps between the list and
 * a message view. The constructor inflates the views and starts a first load. Pull-to-refresh
 * resets to page 1 and load-more advances the shared page field; both call getData, which sends a
 * TaskModel to the ITask service. The handler replaces rows on page 1 or appends on later pages,
 * shows the message view for empty or failed results, and steps page back after a failure.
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

public class TaskOfPrice130View {

	private Activity context;

	private PullRefreshAndLoadMoreListView list_order;

	/**
	 * False once the end of data has been signalled to the list; reset to true whenever page 1
	 * arrives with rows.
	 */
	private boolean isRefresh = true ;
	/**
	 * 1-based page of the latest request; onLoadMore raises it, failures lower it, never below 1.
	 */
	private int page = 1;
	/**
	 * Page size sent to the server, and the count below which a first page is taken as the whole
	 * result.
	 */
	private int maxResult = 3;
	/**
	 * Rows shown so far; null before the first data and after a pull-to-refresh.
	 */
	private List<Task> list;

	private ITask mOrder = EngineITF.get(ITask.class);

	private TaskAdapter adapter = null;

	private TextView tv_msg;
	/**
	 * Replaces the list when there is no network, no rows or an error; tapping it retries as a
	 * first load.
	 */
	private View no_data_view;

	/**
	 * Only a first load creates this, so during refresh or load-more it is null or an earlier
	 * dialog.
	 */
	private AlertDialog loadingDialog = null;

	//更多页面必须
	private View moreView;


	/**
	 * Holds either list_order or no_data_view, or nothing while a first load waits for its reply.
	 */
	private LinearLayout layout_parent;


	/**
	 * initView must run before getData, which uses layout_parent, list_order and tv_msg.
	 */
	public TaskOfPrice130View(Activity context) {
		this.context = context;

		//在构造函数中将View初始化
		initView();
		//获取数据
		getData(true);
	}


	/**
	 * 初始化
	 */
	private void initView() {
		//需要在构造函数中将View初始化
		moreView = LayoutInflater.from(context).inflate(R.layout.view_order, null);

		layout_parent = (LinearLayout)moreView.findViewById(R.id.layout_parent);
		list_order = (PullRefreshAndLoadMoreListView)moreView.findViewById(R.id.list_order);

		no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);

		list_order.setOnRefreshListener(mOnHeaderRefreshListener);
		list_order.setOnLoadMoreListener(mOnFooterRefreshListener);

		no_data_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(true);
			}
		});
	}

	/**
	 * With bFirst the container is emptied and a loading dialog shown. Offline, a first load shows
	 * the message view, while refresh or load-more shows a toast, ends both spinners and undoes
	 * the page step: load-more from page 2 sets 3, then drops back to 2.
	 */
	private void getData(boolean bFirst) {

    	if(bFirst){
    		layout_parent.removeAllViews();
        	loadingDialog = AndroidUtil.showRequestDataView(context);
            loadingDialog.show();
        }

		if (AndroidUtil.isNetworkConnected(context) || AndroidUtil.isWifiConnected(context)) {

			mOrder.GetMyOrderList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();

		} else {
			if(bFirst){
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			}else{
				AndroidUtil.myToast(context, context.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if (page > 1) page--;
			}
		}
	}

	/**
	 * Every request carries the current page, maxResult and this view's fixed action constant.
	 */
	private TaskModel getOrderModel() {

		TaskModel model = new TaskModel();

		model.currentPage = page;
		model.maxResult = maxResult;

		model.action = TaskConst.ACTION_PRICE130;

		return model;
	}

	/**
	 * 网络调用返回的结果
	 */
	OnReceivedHandler<TaskVo> handler = new OnReceivedHandler<TaskVo>() {
		@Override
		public void onReceived(TaskVo data, int error) {

			if (data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(list_order);

				List<Task> dList = data.list;
				if (dList != null && dList.size() > 0) {
					// Page 1 replaces the rows and builds a new TaskAdapter, dropping rows kept
					// from before a refresh.
					if (page == 1) {
						list = dList;
						adapter = new TaskAdapter(context, list,1);
						list_order.setAdapter(adapter);

						//list有可能被修改后重新赋值，而没有刷新ListView
						isRefresh = true;

						// With maxResult 3, a first page of 2 rows ends load-more immediately.
						if (dList.size() < maxResult) {
							if (isRefresh) {
								isRefresh = false;
								//取消底部刷新
								list_order.setEndAddListViewData();
							}
						}
					} else {
						// A short later page does not end load-more; pages of 3 then 2 rows lead
						// to a request for page 3, and only its empty reply ends it.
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
						// page is not stepped back here, unlike after a failure.
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}

			} else {
				// Only system errors replace the content; other failures leave the screen as it
				// was, unless it was empty.
				if (MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0) {
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error));
				}
			}

			// A failed load-more asks for the same page next time.
			if (data == null && page > 1) page--;
			// Both spinners are ended whichever gesture started the request.
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();

			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	};


	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// Clearing list makes a load-more during this refresh request page 1; the adapter
			// shows the old rows until the reply.
			list = null;
			page = 1;
			getData(false);
		}
	};

	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {

			// With no rows loaded yet, load-more fetches page 1 instead of page 2.
			page = list == null ? 1 : page + 1;

			getData(false);
		}
	};

	/**
	 * Returns the root view from initView for the caller to place; its first load may still be
	 * running.
	 */
	public View showMoreView() {
		return moreView;
	}



}
