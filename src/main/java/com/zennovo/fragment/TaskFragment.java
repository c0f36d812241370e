/*
 * Shows the task screen in one of two modes: a swipeable pager of tasks filtered by a condition
 * string, or a paged depot list loaded from the user API with pull-to-refresh and load-more. The
 * isDepot flag picks the mode. request() either builds a new TaskPagerAdapter for the current
 * condition or, in depot mode, hands off to onTask(), which resets to page 1 and calls getData().
 * getData() sends the depot request, and taskHandler replaces, extends or empties the list before
 * ending the spinners and the loading dialog. layout_parent holds whichever of the content, the
 * no-data view or nothing is showing, while setViewChange() switches which tabs and list are
 * visible. The content is revealed and the Waiting pager built only once LoginUtil reports a
 * login, either at start or after the login screen returns.
 */
package com.zennovo.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.activity.AddZhongxinTaskActivity;
import com.zennovo.activity.LoginActivity;
import com.zennovo.activity.MainActivity;
import com.zennovo.adapter.DepotTasksAdapter;
import com.zennovo.adapter.TaskPagerAdapter;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.Depot;
import com.zennovo.api.params.DepotResponse;
import com.zennovo.api.params.GetMyTaskRequest;
import com.zennovo.api.params.TaskModel;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.components.TaskViewPager;
import com.zennovo.model.Task;
import com.zennovo.model.vo.TaskVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.TaskConst;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TaskFragment extends Fragment implements View.OnClickListener{
	/**
	 * Request code for the login screen; onActivityResult also accepts 111, and for either it
	 * rebuilds the Waiting pager when a login now exists.
	 */
	private static int RequestCode = 101;
	private View mView;
	private View layout_list;
	private LinearLayout layout_all;
	private LinearLayout layout_wait;
	private LinearLayout layout_atoncereceive;
	private LinearLayout layout_delayreceive;
	private LinearLayout layout_privehight;
	private LinearLayout layout_pricelower;
	private LinearLayout layout_content;
	private LinearLayout layout_hadReceive;
	private LinearLayout layout_hadSend;
	private TaskViewPager vp_task;
	private ImageView iv_all;
	private ImageView iv_wait;
	private ImageView iv_atoncereceive;
	private ImageView iv_delayreceive;
	private ImageView iv_privehight;
	private ImageView iv_pricelower;
	private ImageView iv_refresh;
	private TextView tv_all;
	private TextView tv_wait;
	private TextView tv_atoncereceive;
	private TextView tv_delayreceive;
	private TextView tv_privehight;
	private TextView tv_pricelower;
	private Button btn_login;
	//超级中心临时
	private LinearLayout layout_task_depot;
	private LinearLayout layout_adverthall;
	private Context context;
	private TextView tv_task_depot;
	private TextView tv_adverthall;
	private LinearLayout layout_login;
	private PullRefreshAndLoadMoreListView list_order;
	private View no_data_view;
	private TextView tv_msg;
	private ITask mTask=EngineITF.get(ITask.class);
	/**
	 * Depot page to request, starting at 1; onLoadMore increments it, and a failed load-more steps
	 * it back so the same page is asked for again.
	 */
	private int page = 1;
	/**
	 * Page size that getOrderModel puts into the TaskModel; the depot request uses its own size of
	 * 3.
	 */
	private int maxResult = 50;
	/**
	 * Tasks handed to every new TaskPagerAdapter; set only by handler when task data arrives, and
	 * cleared by pull-down refresh.
	 */
	private List<Task> list = null;
	/**
	 * Holds the last scroll state reported by PageChangeListener, not a page index.
	 */
	private int currentPage = 0;
	private TaskPagerAdapter adapter = null;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private IUser mUser = EngineITF.get(IUser.class);
	private TextView fabugaunggao;
	/**
	 * Selects the mode: true shows the depot list (set by the depot tab), false the filtered pager
	 * (set by the advert hall tab); request() checks it on every call.
	 */
	private Boolean isDepot =false;
	// The price-band tabs, found by their tag (their condition).
	private List<TextView> priceTabs = new ArrayList<TextView>();

    private TextView juyiju_top_text;
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent; initView reads every view from this root, so it must run
		// after this line.
		mView=inflater.inflate(R.layout.fragment_task, null);
		context = getActivity();
		initView();
		return mView;
	}
	
	private void initView() {
		tv_adverthall = (TextView) mView.findViewById(R.id.tv_adverthall);
		layout_adverthall = (LinearLayout) mView.findViewById(R.id.layout_adverthall);
		layout_adverthall.setOnClickListener(this);
		layout_list = mView.findViewById(R.id.layout_list);
		list_order = (PullRefreshAndLoadMoreListView) mView.findViewById(R.id.list_order);
		tv_task_depot = (TextView) mView.findViewById(R.id.tv_task_depot);
		layout_task_depot = (LinearLayout) mView.findViewById(R.id.layout_task_depot);
		layout_task_depot.setOnClickListener(this);

        juyiju_top_text = (TextView)mView.findViewById(R.id.juyiju_top_text);
        juyiju_top_text.setText(getString(R.string.tv_task));


		layout_all = (LinearLayout) mView.findViewById(R.id.layout_all);
		layout_wait = (LinearLayout) mView.findViewById(R.id.layout_wait);
		layout_atoncereceive = (LinearLayout) mView.findViewById(R.id.layout_atoncereceive);
		layout_delayreceive = (LinearLayout) mView.findViewById(R.id.layout_delayreceive);
		layout_privehight = (LinearLayout) mView.findViewById(R.id.layout_privehight);
		layout_pricelower = (LinearLayout) mView.findViewById(R.id.layout_pricelower);
		layout_parent = (LinearLayout) mView.findViewById(R.id.layout_parent);
		layout_all.setOnClickListener(this);
		layout_wait.setOnClickListener(this);
		layout_atoncereceive.setOnClickListener(this);
		layout_delayreceive.setOnClickListener(this);
		layout_privehight.setOnClickListener(this);
		layout_pricelower.setOnClickListener(this);
		// Each price tab is found by tag, and onClick's default branch passes that same tag string
		// on unchanged as the pager's condition. Every tag must exist in the layout, because a
		// missing one leaves tab null and setOnClickListener throws.
		for (String band : new String[]{"Price130", "Price31100", "Pricon101"}) {
			TextView tab = (TextView) mView.findViewWithTag(band);
			tab.setOnClickListener(this);
			priceTabs.add(tab);
		}
		layout_login = (LinearLayout) mView.findViewById(R.id.layout_login);
		layout_content = (LinearLayout) mView.findViewById(R.id.layout_content);

		layout_hadReceive = (LinearLayout) mView.findViewById(R.id.layout_hadReceive);
		layout_hadReceive.setOnClickListener(this);
		layout_hadSend = (LinearLayout) mView.findViewById(R.id.layout_hadSend);
		layout_hadSend.setOnClickListener(this);
		
		iv_all = (ImageView) mView.findViewById(R.id.iv_all);
		iv_wait = (ImageView) mView.findViewById(R.id.iv_wait);
		iv_atoncereceive = (ImageView) mView.findViewById(R.id.iv_atoncereceive);
		iv_delayreceive = (ImageView) mView.findViewById(R.id.iv_delayreceive);
		iv_privehight = (ImageView) mView.findViewById(R.id.iv_privehight);
		iv_pricelower = (ImageView) mView.findViewById(R.id.iv_pricelower);
		iv_refresh = (ImageView) mView.findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		tv_all = (TextView) mView.findViewById(R.id.tv_all);
		tv_wait = (TextView) mView.findViewById(R.id.tv_wait);
		tv_atoncereceive = (TextView) mView.findViewById(R.id.tv_atoncereceive);
		tv_delayreceive = (TextView) mView.findViewById(R.id.tv_delayreceive);
		tv_privehight = (TextView) mView.findViewById(R.id.tv_privehight);
		tv_pricelower = (TextView) mView.findViewById(R.id.tv_pricelower);
		btn_login = (Button) mView.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		vp_task = (TaskViewPager) mView.findViewById(R.id.vp_order);

		// Inflated detached; taskHandler and getData put it into layout_parent to show empty,
		// error or no-network messages in tv_msg.
		no_data_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data,null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		
		// Logged in: reveal the content and highlight the Waiting tab, while the pager's first
		// adapter comes later from onStart's request(). Logged out: only the login prompt shows.
		if(LoginUtil.isLogin(getActivity())) {	
			iv_refresh.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
			layout_parent.setVisibility(View.VISIBLE);
			mHorizontalScrollView = (HorizontalScrollView) mView.findViewById(R.id.hsv_view);
			condition = "Waiting";
			onWait();
		}else {
			layout_parent.setVisibility(View.GONE);
			iv_refresh.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.GONE);
		}

		// Keeps the tab highlight in step with swipes; see PageChangeListener.
		vp_task.setOnPageChangeListener(new PageChangeListener());
		// Up to four pages on each side of the current one stay created among the six filter
		// pages.
		vp_task.setOffscreenPageLimit(4);
		fabugaunggao=(TextView)mView.findViewById(R.id.fabugaunggao);
		fabugaunggao.setOnClickListener(this);
	}
	
	/**
	 * Current filter condition, read by handler when it builds a pager adapter; each tab click
	 * sets it before calling request().
	 */
	private String condition="Waiting";
	
	/**
	 * Pager mode puts layout_content back into layout_parent, which may hold the no-data view, and
	 * rebuilds the pager from the existing list and this condition. Depot mode ignores the
	 * condition and reloads the depot from page 1 through onTask(), so even the refresh icon
	 * reloads the depot while isDepot is true.
	 */
	private void request(String condition){
		if(!isDepot){
			layout_parent.removeAllViews();
			layout_parent.addView(layout_content);
			adapter = new TaskPagerAdapter(getActivity(),list,condition);
			vp_task.setAdapter(adapter);
		} else {
			onTask();
		}
	}
	
	/**
	 * On success, replaces list and rebuilds the adapter with the current condition; on failure,
	 * only toasts errors that MessageUtil marks as system errors, leaving the current pages in
	 * place.
	 */
	OnReceivedHandler<TaskVo> handler = new OnReceivedHandler<TaskVo>(){
		@Override
		public void onReceived(TaskVo data, int error) {
			if(data != null) {
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				list = data.list;
				adapter = new TaskPagerAdapter(getActivity(),list,condition);
				vp_task.setAdapter(adapter);
			}
			else {
				if(MessageUtil.isSystem(error)){
					MessageUtil.showErrorToast(getActivity(), error);
				}
			}
		}	
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler != null) {
			handler.doClose();
		}
	}
	
    /**
     * Builds a pager task query for the current page, the 50-row page size and the all-tasks
     * action.
     */
    private TaskModel getOrderModel() {
    	TaskModel model = new TaskModel();
    	model.currentPage = page;
    	model.maxResult = maxResult;
    	model.action = TaskConst.ACTION_ALL;
    	return model;
    }
	
	/**
	 * Shown only for a first load (getData(true)); dismissed by taskHandler or by the no-network
	 * branch.
	 */
	private AlertDialog loadingDialog = null;
	
	/**
	 * Switches to the depot look, with filter tabs and pager hidden, the list shown and the depot
	 * tab highlighted, then loads the first depot page behind the loading dialog.
	 */
	public void onTask(){
		setViewChange(true);
		layout_adverthall.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));

		layout_task_depot.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.white));
		tv_adverthall.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));

		// A (re)load of the depot starts again at its first page, replacing the rows shown.
		page = 1;
		getData(true);
	}

	/**
	 * bFirst marks a fresh load, which empties layout_parent and shows the loading dialog; refresh
	 * and load-more pass false and keep the current rows visible during the request.
	 */
	private void getData(boolean bFirst) {
		if(bFirst ) {
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}

		//检测网络是否有效
		if(AndroidUtil.isNetworkConnected(context)  ||
				AndroidUtil.isWifiConnected(context)){
			// Either a mobile or a Wi-Fi connection is enough to send the request, and the reply
			// goes to taskHandler.
			mUser.getMyDepotTask(taskHandler,getDepotModel());

			list_order.setRemoveViewData();
			list_order.setAddListViewData();
			// Both listeners are first attached here, so pull-to-refresh and load-more only work
			// after a first getData() that found a network.
			list_order.setOnRefreshListener(mOnHeaderRefreshListener);
			list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
		} else{
			// A first load with no network replaces the screen with the no-network message. A
			// refresh or load-more keeps the rows, toasts, ends both spinners and undoes
			// onLoadMore's increment; for example, failing to load page 3 sets page back to 2.
			if(bFirst){
				tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
				layout_parent.removeAllViews();
				layout_parent.addView(no_data_view);
				loadingDialog.dismiss();
			} else {
				AndroidUtil.myToast(context, context.getString(R.string.msg_unnetwork_connected));
				list_order.setOnRefreshListener(mOnHeaderRefreshListener);
				list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
				list_order.onRefreshComplete();
				list_order.onLoadMoreComplete();
				if(page > 1) page--;
			}
		}
	}

	/**
	 * Pull-down restarts at page 1 without the loading dialog; since page is then 1, taskHandler
	 * replaces taskList and builds a new adapter.
	 */
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener =
			new PullToRefreshListView.OnRefreshListener(){
				@Override
				public void onRefresh() {
					list = null;
					page = 1;
					getData(false);
				}
			};
	/**
	 * Asks for the next page; if that fails, getData or taskHandler decrements page again.
	 */
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener
			= new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			page++;
			getData(false);
		}
	};

	/**
	 * Depot query for the current page of the logged-in user's tasks, three per page; taskHandler
	 * treats a reply shorter than 3 as the last page.
	 */
	private GetMyTaskRequest getDepotModel() {
		GetMyTaskRequest taskRequest = new GetMyTaskRequest();
		taskRequest.setCurrentPage(page);
		taskRequest.setId(1);
		taskRequest.setSizePage(3);
		taskRequest.setUsername(LoginUtil.getUserName(getActivity()));
		return taskRequest;
	}

	/**
	 * Cleared when a short or empty depot page marks the end of the list.
	 */
	private boolean isRefresh = true;

	/**
	 * Container whose content is swapped between layout_content, no_data_view and nothing (while
	 * the loading dialog shows); each caller removes all children before adding one.
	 */
	private LinearLayout layout_parent;
	/**
	 * Rows shown by depotTasksAdapter: replaced on page 1, appended to on later pages.
	 */
	private List<Depot> taskList = new ArrayList<>();
	DepotTasksAdapter depotTasksAdapter;

	/**
	 * Handles each depot reply, then in every case ends both spinners and dismisses any loading
	 * dialog.
	 */
	OnReceivedHandler<DepotResponse> taskHandler= new OnReceivedHandler<DepotResponse>(){

		@Override
		public void onReceived(DepotResponse data, int error) {
			if(data != null){
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);

//				处理数据
				if (null != data.list && data.list.size() > 0) {
					if (page == 1) {
						taskList = data.list;
						depotTasksAdapter = new DepotTasksAdapter(getActivity(), taskList,TaskFragment.this,null,null);
						list_order.setAdapter(depotTasksAdapter);

						//剩余数据如果不够一屏幕则全部显示
						isRefresh = true;
						// A first page shorter than the request size of 3 is all there is, so
						// load-more is ended at once; for example, 2 rows end it, while 3 rows
						// leave it open.
						if(data.list.size()<3 && isRefresh){
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					} else {
						taskList.addAll(data.list);
						depotTasksAdapter.list=taskList;
						depotTasksAdapter.notifyDataSetChanged();
					}
				}else{
					// An empty first page shows the no-data message; an empty later page only ends
					// load-more and keeps the rows.
					if (page == 1) {
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
					} else{
//						剩余数据如果不够一屏幕则全部显示
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}
			}
			else{
				// A failure is shown full-screen if it is a system error, or if nothing is
				// showing, as after a first load emptied layout_parent; otherwise the current rows
				// stay.
				if(MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0){
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error));
				}
			}

			// A failed load-more asks for the same page next time.
			if(data == null && page > 1) page--;
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
			if(loadingDialog!=null){
				loadingDialog.dismiss();
			}
		}

	};

	@Override
	public void onClick(View v) {
		// Dispatches on view id; views with no matching case fall to default, where only
		// String-tagged views are handled.
		switch(v.getId()){
		case R.id.btn_login:
				startActivityForResult(new Intent(getActivity(), LoginActivity.class),RequestCode);
			break;
			
		// Each filter tab highlights itself, sets condition and rebuilds the pager; onAll also
		// highlights the advert hall tab over the depot tab.
		case R.id.layout_all:
			onAll();
			condition = "All";
			request(condition);
			break;
		
		case R.id.fabugaunggao:

			startActivity(new Intent(getActivity(),AddZhongxinTaskActivity.class));
			break;
		
		// Goes back to the Waiting tab; in depot mode, request() reloads the depot instead.
		case R.id.iv_refresh:
			onWait();
			condition = "Waiting";
			request(condition);
			break;
		
		// Leaves depot mode before request(), so the pager is rebuilt rather than the depot
		// reloaded.
		case R.id.layout_adverthall:
			isDepot=false;
			layout_adverthall.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
			layout_task_depot.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));
			onWait();
			condition = "Waiting";
			request(condition);
			break;
		// Opens the received or sent task screens through MainActivity; onActivityResult acts only
		// on codes 101 and 111, so returns with 112 or 113 change nothing here.
		case R.id.layout_hadReceive:
			startActivityForResult(MainActivity.createIntent((MainActivity)getActivity(),"RECEIVE"),112);
			break;
		case R.id.layout_hadSend:
			startActivityForResult(MainActivity.createIntent((MainActivity)getActivity(),"SEND"),113);
			break;
		// isDepot is set before onTask so that later request() calls keep reloading the depot.
		case R.id.layout_task_depot:
			isDepot=true;
			onTask();
			break;
		case R.id.layout_wait:
			onWait();
			condition = "Waiting";
			request(condition);
			break;
		case R.id.layout_atoncereceive:
			onAtoncereceive();
			condition = "Atoncereceive";
			request(condition);
			break;
		case R.id.layout_delayreceive:
			onDelayreceive();
			condition = "Delayreceive";
			request(condition);
			break;
		case R.id.layout_privehight:
			onPrivehight();
			condition = "Pricehight";
			request(condition);
			break;
		case R.id.layout_pricelower:
			onPricelower();
			condition = "Pricelower";
			request(condition);
			break;
		default:
			// A price-band tab: its tag is its condition.
			if (v.getTag() instanceof String) {
				setViewChange(false);
				v.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
				((TextView) v).setTextColor(getActivity().getResources().getColor(R.color.white));
				condition = (String) v.getTag();
				request(condition);
			}
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page-view tracking, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("TaskFragment");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs every time the fragment starts while logged in, so returning from another screen
		// rebuilds the pager on the Waiting tab it highlights.
		if(LoginUtil.isLogin(getActivity())) {	
			iv_refresh.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
			layout_parent.setVisibility(View.VISIBLE);
			// onWait runs setViewChange(false) first; while isDepot is still true, request() then
			// calls onTask, which switches back to the depot list and reloads its first page.
			onWait();
			condition = "Waiting";
			request(condition);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TaskFragment");
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the login screen (RequestCode) or with code 111: if a login now exists,
		// show the content that initView hid and build the Waiting pager.
		if (requestCode == RequestCode || requestCode==111) {
			if(LoginUtil.isLogin(getActivity())) {
				layout_login.setVisibility(View.GONE);
				iv_refresh.setVisibility(View.VISIBLE);
				layout_content.setVisibility(View.VISIBLE);
				layout_parent.setVisibility(View.VISIBLE);
				onWait();
				condition = "Waiting";
				request(condition);
			}
		}
	}
	
	/**
	 * Pages 0 to 5 match the positions that PageChangeListener maps back to these methods. Each
	 * method resets all tabs with setViewChange(false) before highlighting its own, so that call
	 * must come first.
	 */
	private void onAll(){
		// Moving to a different page also fires onPageSelected, which calls back into this same
		// method and repeats the same highlight.
		vp_task.setCurrentItem(0);
		setViewChange(false);
		layout_all.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_all.setTextColor(getActivity().getResources().getColor(R.color.white));
		layout_adverthall.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_adverthall.setTextColor(getActivity().getResources().getColor(R.color.white));
		layout_task_depot.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));
		tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		
	}
	private void onWait(){
		vp_task.setCurrentItem(1);
		setViewChange(false);
		layout_wait.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_wait.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	private void onAtoncereceive(){
		vp_task.setCurrentItem(2);
		setViewChange(false);
		layout_atoncereceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_atoncereceive.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	private void onDelayreceive(){
		vp_task.setCurrentItem(3);
		setViewChange(false);
		layout_delayreceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_delayreceive.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	private void onPrivehight(){
		vp_task.setCurrentItem(4);
		setViewChange(false);
		layout_privehight.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_privehight.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	private void onPricelower(){
		vp_task.setCurrentItem(5);
		setViewChange(false);
		layout_pricelower.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_pricelower.setTextColor(getActivity().getResources().getColor(R.color.white));
	}

	/**
	 * 修改订单和超级中心的布局状态
	 * @param isTask
	 */
	private void setViewChange(boolean isTask){
		// true is depot mode, hiding the six filter tabs, the price tabs and the pager and showing
		// the list; false is the reverse. Either way every tab turns white with default text, the
		// depot tab's text included, so callers highlight their own tab afterwards, while the
		// advert hall tab keeps its colors.
		if(isTask){
			layout_all.setVisibility(View.GONE);
			layout_wait.setVisibility(View.GONE);
			layout_atoncereceive.setVisibility(View.GONE);
			layout_delayreceive.setVisibility(View.GONE);
			layout_privehight.setVisibility(View.GONE);
			layout_pricelower.setVisibility(View.GONE);
			vp_task.setVisibility(View.GONE);
			layout_list.setVisibility(View.VISIBLE);
			list_order.setVisibility(View.VISIBLE);
		}else{
			layout_list.setVisibility(View.GONE);
			list_order.setVisibility(View.GONE);
			vp_task.setVisibility(View.VISIBLE);
			layout_all.setVisibility(View.VISIBLE);
			layout_wait.setVisibility(View.VISIBLE);
			layout_atoncereceive.setVisibility(View.VISIBLE);
			layout_delayreceive.setVisibility(View.VISIBLE);
			layout_privehight.setVisibility(View.VISIBLE);
			layout_pricelower.setVisibility(View.VISIBLE);
		}
		layout_all.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_wait.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_atoncereceive.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_delayreceive.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_privehight.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_pricelower.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		
		tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_all.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_wait.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_atoncereceive.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_delayreceive.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_privehight.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_pricelower.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		for (TextView tab : priceTabs) {
			tab.setVisibility(isTask ? View.GONE : View.VISIBLE);
			tab.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			tab.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		}
	}
	
	/**
	 * Mirrors swipes onto the tab highlights only; it changes neither condition nor the data.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			// Stores the scroll state (idle, dragging or settling), not a page index.
			currentPage = state;
		}
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		/**
		 * Positions 0 to 5 match the setCurrentItem calls in the highlight methods; other
		 * positions do nothing.
		 */
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				onAll();
				break;
			case 1:
				onWait();
				break;
			case 2:
				onAtoncereceive();
				break;
			case 3:
				onDelayreceive();
				break;
			case 4:
				onPrivehight();
				break;
			case 5:
				onPricelower();
				break;

			default:
				break;
			}
		}
		
	}

}
