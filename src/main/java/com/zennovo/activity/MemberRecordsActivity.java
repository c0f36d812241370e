/*
 * Shows the logged-in user's operation records as a paged list, filtered by whichever category tab
 * is selected. Every request is built from the shared fields page, pageSize, action and userName,
 * is sent through mUser.getRecordByConditions, and answers to the single callback
 * mMyRecordshandler. That callback decides whether to replace the list, append to it, or swap in
 * the no-data view. Tab clicks and pull-to-refresh set page to 1 before requesting, and load-more
 * increments it first. Because all paths share one page counter and one handler, each caller must
 * set page and action before getRecordModel reads them.
 */
package com.zennovo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.MemberRecordsAdapter;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.Record;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.http.api.param.RecordRequest;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MemberRecordsActivity extends Activity {
	private Context mContext;
	private View no_data_view;
	PullRefreshAndLoadMoreListView listView;
	MemberRecordsAdapter adapter;
	/**
	 * Set to 20 in onCreate and sent as the page size with every request.
	 */
	int pageSize;
	/**
	 * Category filter sent with each request; it is only ever set from the Action* fields below.
	 */
	String action;

	private LinearLayout layout_parent;
	private TextView tv_msg;
	private String userName;

	private AlertDialog loadingDialog = null;
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * One-based number of the page last requested; the callback steps it back by one when a later
	 * page fails.
	 */
	private int page = 1;
	/**
	 * Records on screen; the same list is handed to the adapter, replaced on page 1 and extended
	 * on later pages.
	 */
	List<Record> list = new ArrayList<Record>();

	TextView tv_all;
	TextView tv_recharge_record;
	TextView tv_widthdraw_record;
	TextView tv_task_record;
	TextView tv_background_recharge_record;
	TextView tv_increament_record;
	TextView tv_manage_record;

	View view_all;
	View view_recharge;
	View view_widthdraw;
	View view_task;
	View view_background;
	View view_increment;
	View view_manage;

	View layout_all;
	View layout_recharge;
	View layout_widthdraw;
	View layout_task;
	View layout_background;
	View layout_increment;
	View layout_manage;

	/**
	 * Filter values paired one-to-one with the tabs in onClickListener; they are only passed to
	 * RecordRequest.setAction.
	 */
	private String ActionAll = "";
	private String ActionTask = "ren";
	private String ActionRecharge = "chong";
	private String ActionBackground = "chongmanage";
	private String ActionIncrement = "zeng";
	private String ActionWidthdraw = "ti";
	private String ActionManage = "manage";
	/**
	 * Cleared once a response marks the end of the data; set back to true on every first page.
	 */
	private boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_records);
		mContext = this;
		// Created here and shown below before the first request; mMyRecordshandler dismisses it
		// when any response arrives.
		loadingDialog = AndroidUtil.showLoadingDialog(this,
				getResources().getString(R.string.msg_request_data));//提示请求数据
		ImageView sbtn_navback = (ImageView) findViewById(R.id.sbtn_navback);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("操作记录");// 设置标题
		sbtn_navback.setOnClickListener(onClickListener);
		
		loadingDialog.show();

		// Inflated without a parent so it can be swapped into layout_parent in place of the list
		// for empty, offline or system-error states.
		no_data_view = LayoutInflater.from(this).inflate(R.layout.view_no_data,		
				null);
		
		layout_parent = (LinearLayout) this.findViewById(R.id.layout_parent);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

		tv_all = (TextView) this.findViewById(R.id.tv_all);
		view_all = this.findViewById(R.id.view_all);
		tv_task_record = (TextView) this.findViewById(R.id.tv_task_record);
		view_task = this.findViewById(R.id.view_task);
		tv_recharge_record = (TextView) this
				.findViewById(R.id.tv_recharge_record);
		view_recharge = this.findViewById(R.id.view_recharge);
		tv_background_recharge_record = (TextView) this
				.findViewById(R.id.tv_background_recharge_record);
		view_background = this.findViewById(R.id.view_background);

		tv_increament_record = (TextView) this
				.findViewById(R.id.tv_increament_record);
		view_increment = this.findViewById(R.id.view_increment);
		
		tv_widthdraw_record = (TextView) this
				.findViewById(R.id.tv_widthdraw_record);
		view_widthdraw = this.findViewById(R.id.view_widthdraw);

		tv_manage_record = (TextView) this
				.findViewById(R.id.tv_manage_record);
		view_manage = this.findViewById(R.id.view_manage);
		
		layout_all = this.findViewById(R.id.layout_all);
		layout_task = this.findViewById(R.id.layout_task);
		layout_recharge = this.findViewById(R.id.layout_recharge);
		layout_background = this.findViewById(R.id.layout_background);
		layout_increment = this.findViewById(R.id.layout_increment);
		layout_widthdraw = this.findViewById(R.id.layout_widthdraw);
		layout_manage = this.findViewById(R.id.layout_manage);

		layout_all.setOnClickListener(onClickListener);
		layout_task.setOnClickListener(onClickListener);
		layout_recharge.setOnClickListener(onClickListener);
		layout_background.setOnClickListener(onClickListener);
		layout_increment.setOnClickListener(onClickListener);
		layout_widthdraw.setOnClickListener(onClickListener);
		layout_manage.setOnClickListener(onClickListener);
		
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listview);

		// userName, action and pageSize must all be set before the request on the next lines,
		// since getRecordModel reads them.
		userName = LoginUtil.getUserName(this);
		action = ActionAll;
		pageSize = 20;
		// First load: page 1 with ActionAll, answered in mMyRecordshandler.
		mUser.getRecordByConditions(mMyRecordshandler, getRecordModel());
		listView.setOnRefreshListener(mOnHeaderRefreshListener);
		listView.setOnLoadMoreListener(mOnFooterRefreshListener);

		// Highlights the All tab to match the initial action.
		setSelectMenu(layout_all);
		// Tapping the no-data view retries as a first load, which clears the container and shows a
		// fresh loading view; page and action are kept as they were.
		no_data_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				getData(true);
			}
		});
	}

	 /**
	  * With isFirst, clears layout_parent and replaces loadingDialog before checking connectivity.
	  * If either network check passes, it requests with the current page and action. Otherwise a
	  * first load shows the offline message in no_data_view, while a later load only shows a toast
	  * and reattaches both list listeners.
	  */
	 private void getData(boolean isFirst){
		if (isFirst) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(this);
			loadingDialog.show();
		}
		
		if (AndroidUtil.isNetworkConnected(mContext)
				|| AndroidUtil.isWifiConnected(mContext)) {
			mUser.getRecordByConditions(mMyRecordshandler, getRecordModel());
			
			listView.setRemoveViewData();
			listView.setAddListViewData();
		} else {
			if(isFirst){
				tv_msg.setText(mContext.getString(R.string.msg_unnetwork_connected));//一开始加载没有网络时,显示
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
			}else{
				AndroidUtil.myToast(mContext, mContext.getString(R.string.msg_unnetwork_connected));//非第一次加载则弹出Toast
			listView.setOnRefreshListener(mOnHeaderRefreshListener);
			listView.setOnLoadMoreListener(mOnFooterRefreshListener);
			}
		}
	}

	 /**
	  * 获取请求参数模型
	  * @return
	  */
	private RecordRequest getRecordModel() {
		// Builds a fresh request from the shared fields; e.g. after two load-mores on the recharge
		// tab it carries page 3, size 20, ActionRecharge and the stored user name.
		RecordRequest model = new RecordRequest();
		model.setCurrentPage(page);
		model.setSizePage(pageSize);
		model.setAction(action);
		model.setUserName(userName);
		return model;
	}

	/**
	 * 请求我的记录列表事件回调函数
	 */
	OnReceivedHandler<List<Record>> mMyRecordshandler = new OnReceivedHandler<List<Record>>() {

		@Override
		public void onReceived(List<Record> data, int error) {
		
			// A non-null list counts as success even when it is empty; null goes to the error
			// branch.
			if (data != null) {//请求到数据
				loadingDialog.dismiss();
	
				layout_parent.removeAllViews();
				// Re-adds the list, since an earlier empty or error state may have replaced it
				// with no_data_view.
				layout_parent.addView(listView);
				List<Record> dList = data;
				if (dList != null && dList.size() > 0) {
					// Page 1 replaces the list and builds a new adapter, so switching tabs drops
					// the previous tab's records.
					if(page==1){
						list=dList;
						adapter=new MemberRecordsAdapter(mContext,list);
						listView.setAdapter(adapter);
						isRefresh = true;
						// isRefresh was just set to true, so only the size decides; e.g. 3 records
						// on page 1 mark the end at once, while 20 leave load-more enabled.
						if (dList.size() < 5&&isRefresh) {
							isRefresh = false;
							listView.setEndAddListViewData();
						}
					}else{
						// Later pages are appended; the adapter gets the same list back and is
						// told to redraw.
						list.addAll(dList);
						adapter.list = list;
						adapter.notifyDataSetChanged();
					}
				} else {
					// An empty first page shows the no-record message, while an empty later page
					// only marks the end of the data.
					if (page == 1) {
						layout_parent.removeAllViews();// 移除所有视图
						layout_parent.addView(no_data_view);// 加载无数据视图
						tv_msg.setText(mContext.getResources().getString(R.string.msg_no_record_data));
					}else{
						listView.setEndAddListViewData();
						isRefresh = false;
					}
				}

			} else {// system error
				// A failed load-more asks for the same page next time.
				if (page > 1) page--;
				// Only errors that MessageUtil.isSystem accepts replace the content with the error
				// text; other errors leave the current list on screen.
				if ( MessageUtil.isSystem(error)) {
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText( MessageUtil.getErrorMsg(error));
					}
			}
			
			// Both completion calls run whatever the outcome, so the refresh or load-more gesture
			// that started the request always ends.
			listView.onRefreshComplete();// 刷新完成
			listView.onLoadMoreComplete();// 加载信息完成

			// Dismissed again here so the error branches also close the dialog.
			if (loadingDialog != null)
				loadingDialog.dismiss();
		}

	};

	/**
	 * 菜单按钮点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tab case highlights its tab, resets page to 1 and sets action, then requests;
			// the request must come last because getRecordModel reads page and action.
			switch (v.getId()) {
			case R.id.layout_all:
				setSelectMenu(layout_all);
				page = 1;
				action = ActionAll;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
				break;
			case R.id.layout_task:
				setSelectMenu(layout_task);
				page = 1;
				action = ActionTask;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
				break;
			case R.id.layout_recharge:
				setSelectMenu(layout_recharge);
				page = 1;
				action = ActionRecharge;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
				break;
			
			case R.id.layout_background:
				setSelectMenu(layout_background);
				page = 1;
				action = ActionBackground;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
				break;
			case R.id.layout_increment:
				setSelectMenu(layout_increment);
				page = 1;
				action = ActionIncrement;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
				break;
			case R.id.layout_widthdraw:
				setSelectMenu(layout_widthdraw);
				page = 1;
				action = ActionWidthdraw;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
				break;
			case R.id.layout_manage:
				setSelectMenu(layout_manage);
				page = 1;
				action = ActionManage;
				mUser.getRecordByConditions(mMyRecordshandler,
						getRecordModel());
                
				break;
			// The back button shares this listener through its registration in onCreate.
			case R.id.sbtn_navback:// 返回按钮
				finish();
				break;
			}
		}
	};

	/**
	 * 选中菜单的事件处理
	 * 
	 * @param v
	 */
	public void setSelectMenu(View v) {
		// setSelectMenu resets all seven labels to black and hides all seven indicator views, then
		// highlights only the tab whose id matches v; an id outside the switch leaves no tab
		// highlighted.
		tv_all.setTextColor(mContext.getResources().getColor(R.color.black));
		tv_task_record.setTextColor(mContext.getResources().getColor(
				R.color.black));
		tv_recharge_record.setTextColor(mContext.getResources().getColor(
				R.color.black));
		tv_background_recharge_record.setTextColor(mContext.getResources()
				.getColor(R.color.black));
		tv_increament_record.setTextColor(mContext.getResources().getColor(
				R.color.black));
		tv_manage_record.setTextColor(mContext.getResources().getColor(
				R.color.black));
		tv_widthdraw_record.setTextColor(mContext.getResources().getColor(
				R.color.black));
		view_all.setVisibility(View.GONE);
		view_task.setVisibility(View.GONE);
		view_recharge.setVisibility(View.GONE);
		view_manage.setVisibility(View.GONE);
		view_background.setVisibility(View.GONE);
		view_widthdraw.setVisibility(View.GONE);
		view_increment.setVisibility(View.GONE);

		switch (v.getId()) {
		case R.id.layout_all:
			view_all.setVisibility(View.VISIBLE);
			tv_all.setTextColor(mContext.getResources()
					.getColor(R.color.taoniu));
			break;
		case R.id.layout_task:
			view_task.setVisibility(View.VISIBLE);
			tv_task_record.setTextColor(mContext.getResources().getColor(
					R.color.taoniu));
			break;
		case R.id.layout_recharge:
			view_recharge.setVisibility(View.VISIBLE);
			tv_recharge_record.setTextColor(mContext.getResources().getColor(
					R.color.taoniu));
			break;
		case R.id.layout_background:
			view_background.setVisibility(View.VISIBLE);
			tv_background_recharge_record.setTextColor(mContext.getResources()
					.getColor(R.color.taoniu));
			break;
		case R.id.layout_increment:
			view_increment.setVisibility(View.VISIBLE);
			tv_increament_record.setTextColor(mContext.getResources().getColor(
					R.color.taoniu));
			break;
		case R.id.layout_widthdraw:
			view_widthdraw.setVisibility(View.VISIBLE);
			tv_widthdraw_record.setTextColor(mContext.getResources().getColor(
					R.color.taoniu));
			break;
		case R.id.layout_manage:
			view_manage.setVisibility(View.VISIBLE);
			tv_manage_record.setTextColor(mContext.getResources().getColor(
					R.color.taoniu));
			break;
		}
	}
	
	/**
	 * 刷新监听器
	 */
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			// Going back to page 1 makes the callback replace the list rather than append to it.
			page = 1;
			mUser.getRecordByConditions(mMyRecordshandler, getRecordModel());
		}
	};
	
	/**
	 * 加载更多
	 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// The page is advanced before the request is built; e.g. 2 becomes 3, and a failed
			// response returns it to 2 so the next load-more asks for page 3 again.
			page++;
			mUser.getRecordByConditions(mMyRecordshandler, getRecordModel());

		}
	};
}
