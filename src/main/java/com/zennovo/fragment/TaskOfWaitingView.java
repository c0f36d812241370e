/*
 * Loads and shows a paged list of tasks with the wait action. The constructor inflates the views
 * and starts a first load. The pull-down and load-more listeners set page, then call getData
 * again. getData checks connectivity and sends a TaskModel built from page and maxResult to mOrder
 * with the shared handler. That handler's onReceived replaces or extends the list or shows a
 * message view, then ends both refresh and load-more states. The listeners and the callback share
 * page, list and isRefresh, so page must already hold the wanted page when getData runs.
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

/**
 * Builds the waiting-task list page. It loads on creation, supports pull-to-refresh and load-more,
 * and swaps in a message view when offline, empty, on a system error or a failure with nothing shown.
 */
public class TaskOfWaitingView {

	/**
	 * Set true whenever a first page arrives and cleared once the end of the list is signalled, so
	 * setEndAddListViewData runs only on that change.
	 */
	private  boolean isRefresh = true;
	private Activity context;
	private LinearLayout layout_parent;
	/**
	 * moreView is the root given out by showMoreView; no_data_view takes the list's place inside
	 * layout_parent for offline, empty or error messages, and tapping it reloads as a first load.
	 */
	private View moreView, no_data_view;
	/**
	 * One-based page to request next; the listeners set it before getData, and failed load-more
	 * requests step it back.
	 */
	private int page = 1;
	private ITask mOrder = EngineITF.get(ITask.class);
	/**
	 * Page size sent with each request; a first page holding fewer items than this, e.g. 2 of 3,
	 * is treated as the end of the data.
	 */
	private int maxResult = 3;
	private TextView tv_msg;
	/**
	 * Every task loaded so far, the same list the adapter is given; null after a pull-down refresh
	 * until a page arrives.
	 */
	private List<Task> list;
	private PullRefreshAndLoadMoreListView list_order;
	private TaskAdapter adapter = null;
	private AlertDialog  loadingDialog = null;
	
	public TaskOfWaitingView(Activity context) {
		this.context = context;
		// initView must run first because getData uses layout_parent, list_order and no_data_view.
		initView();
		getData(true);
	}
	
    private void initView() {
        moreView = LayoutInflater.from(context).inflate(R.layout.view_order, null);
        this.layout_parent = (LinearLayout) moreView.findViewById(R.id.layout_parent);
        this.list_order = (PullRefreshAndLoadMoreListView) moreView.findViewById(R.id.list_order);
        no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
        tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

        this.list_order.setOnRefreshListener(mOnHeaderRefreshListener);
        list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
        
        no_data_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData(true);
			}
		});
    }

    private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
				// Clearing list and resetting page makes the next reply build a new adapter rather
				// than append; passing false skips the loading dialog.
				list = null;
				page = 1;
				getData(false);
		}
	};
	
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
				// With nothing loaded yet, load-more asks for page 1 instead of skipping ahead;
				// otherwise page 2 becomes 3.
				page = list == null ? 1 : page + 1;
				getData(false);
		}
	};
	
	private void getData(boolean bFirst) { 
		if (bFirst) {
			// A first load empties layout_parent, so on failure the handler sees zero children and
			// shows the error view instead of a blank area.
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}
		
		if (AndroidUtil.isNetworkConnected(context) || AndroidUtil.isWifiConnected(context)) {
			// The reply comes later in handler.onReceived, which uses the value page has at that
			// time.
			mOrder.GetMyOrderList(getOrderModel(), handler);
			list_order.setRemoveViewData();
			list_order.setAddListViewData();
			
		} else {
			if (bFirst) {
				// Offline on a first load, the message view replaces the list and the dialog shown
				// above is closed.
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(context, context.getString(R.string.msg_unnetwork_connected));
				// Listeners are set again and both progress states ended so the list can be pulled
				// again after the toast.
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				// Undoes the load-more step, e.g. page 3 back to 2, so the next try asks for the
				// same page.
				if (page > 1) page--;
			}
		}
	}
	
	OnReceivedHandler<TaskVo> handler = new OnReceivedHandler<TaskVo>() {
		@Override
        public void onReceived(TaskVo data, int error) {
            if (data != null) {
            	layout_parent.removeAllViews();
            	layout_parent.addView(list_order);
            	List<Task> dList = data.list;
            	if (dList != null && dList.size() > 0) {
            		// Page 1 replaces the list with a new adapter; later pages are appended to
            		// list and the adapter is told to redraw.
            		if (page == 1) {
            			list = dList;
            			adapter = new TaskAdapter(context, list, 1);
            			list_order.setAdapter(adapter);
            			isRefresh = true;
            			if (dList.size() < maxResult) {
	   		       	           // isRefresh was just set true, so this test passes here; a short
	   		       	           // first page ends further load-more at once.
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
            		// An empty first page shows the no-data message; an empty later page only
            		// marks the end of the list.
            		if (page == 1) {
                    	layout_parent.removeAllViews();
                    	layout_parent.addView(no_data_view);
                    	tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
    				} else{
    			            list_order.setEndAddListViewData();
    			            isRefresh = false;
    		        }
            	}
            } else if (MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0) {
            	layout_parent.removeAllViews();
            	layout_parent.addView(no_data_view);
            	tv_msg.setText(MessageUtil.getErrorMsg(error));
            }
            
            // A failed load-more asks for the same page next time.
            if (data == null && page > 1) page--;
            list_order.onRefreshComplete();
            list_order.onLoadMoreComplete();
            // loadingDialog is null until a first load has run; after that it is dismissed on
            // every reply.
            if (loadingDialog != null)
            	loadingDialog.dismiss();
        }
    };
	
	/**
	 * Built fresh for each request from the current page and maxResult, always with the wait
	 * action.
	 */
	private TaskModel getOrderModel() {
		TaskModel model = new TaskModel();
		model.currentPage = page;
		model.maxResult = maxResult;
		model.action = TaskConst.ACTION_WAIT;
		return model;
	}
	
	/**
	 * Returns the root view; the caller adds it to its own layout.
	 */
	public View showMoreView() {
		return moreView;
	}
}
