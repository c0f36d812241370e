/*
 * Shows the logged-in user's received tasks in one of two modes: a pager with seven status tabs,
 * or a depot list that loads in pages and supports pull-to-refresh. While no user is logged in, a
 * login prompt replaces both. Tab clicks, onStart and returning from login all run a restyle step
 * and then request(), which uses isDepot to either rebuild the pager for the current condition
 * string or reload the depot through onTask. Depot rows are fetched three at a time by getData,
 * and the reply arrives in handler. The shared page field is set by the refresh and load-more
 * listeners and read by both the request model and the handler. layout_parent holds either
 * layout_content or no_data_view, and getData and the handlers swap between them.
 */
package com.zennovo.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elnoro.R;
import com.zennovo.activity.AddZhongxinTaskActivity;
import com.zennovo.activity.LoginActivity;
import com.zennovo.activity.MainActivity;
import com.zennovo.adapter.DepotTasksAdapter;
import com.zennovo.adapter.ReceivePagerAdapter;
import com.zennovo.api.ITask;
import com.zennovo.api.IUser;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.Depot;
import com.zennovo.api.params.DepotResponse;
import com.zennovo.api.params.GetMyTaskRequest;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.components.TaskViewPager;
import com.zennovo.http.api.param.DeleteDepotTaskParam;
import com.zennovo.model.MyReceiveAdvert;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ReceiveFragment extends Fragment implements View.OnClickListener{
	
	private View mView;
	private LinearLayout layout_hadReceive,layout_hadSend;
	
	private LinearLayout layout_all,layout_wait,layout_atoncereceive,layout_delayreceive,layout_privehight,layout_pricelower,layout_price130;
	private TextView tv_all,tv_wait,tv_atoncereceive,tv_delayreceive,tv_privehight,tv_pricelower,tv_price130,tv_hadReceive,tv_task_depot;
	private ImageView iv_all,iv_wait,iv_atoncereceive,iv_delayreceive,iv_privehight,iv_pricelower,iv_price130,iv_refresh;
	
	/**
	 * Pager pages 0 to 6 match the seven status tabs, in the order onPageSelected maps them.
	 */
	private TaskViewPager vp_task;
	/**
	 * Container whose single child is either layout_content or the no-data message view; it is
	 * briefly empty while a first depot load is running.
	 */
	private LinearLayout layout_login,layout_content,layout_adverthall,layout_parent,layout_task_depot;
	private Button btn_login;
	
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	
	private PullRefreshAndLoadMoreListView list_order;
	private ITask mTask = EngineITF.get(ITask.class);
	/**
	 * One-based depot page number, read by getDepotModel when each request is built. Load-more
	 * raises it before fetching, and a failed later-page fetch lowers it again.
	 */
	private int page = 1;
	private int maxResult = 50;
	
	private List<MyReceiveAdvert> list = null;
	private int currentPage = 0;
	private ReceivePagerAdapter adapter = null;
	/**
	 * Request code for the login screen; onActivityResult matches it, together with 111, to reload
	 * once the user returns.
	 */
	private static int RequestCode = 101;
	
	private IUser mUser = EngineITF.get(IUser.class);
	/**
	 * Inflated without a parent, so it can be added to layout_parent to show an empty or error
	 * message through tv_msg.
	 */
	private View no_data_view;
	private Context context;
	private TextView tv_msg;
	
	/**
	 * Depot rows in display order, replaced on page 1 and appended to on later pages; the delete
	 * dialog indexes into it by row position.
	 */
	private List<Depot> taskList = new ArrayList<Depot>();
	/**
	 * True while the depot list is shown; request() reads it to choose between the pager and the
	 * depot reload.
	 */
	private Boolean isDepot = false;
	/**
	 * Created only by a first load in getData; handler dismisses it after every reply.
	 */
	private AlertDialog loadingDialog = null;
	/**
	 * Status key passed to each new ReceivePagerAdapter; onClick sets it before calling request()
	 * so the adapter gets the chosen tab.
	 */
	private String condition = "All";
	private TextView fabugaunggao,juyiju_top_text;
	
	/**
	 * Wrapper around list_order; it is shown and hidden together with the list by setViewChange.
	 */
	private View layout_list;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_hadreceive, null);
		// The activity is kept because network checks, dialogs, toasts and the reply callbacks use
		// it after this method returns.
		context = getActivity();
		initView();
		return mView;
	}
	
	/**
	 * Binds views and listeners, then shows either the login prompt or the content. The first data
	 * load is left to onStart, which runs after onCreateView.
	 */
	private void initView(){
		layout_hadReceive = (LinearLayout) mView.findViewById(R.id.layout_hadReceive);
		layout_hadReceive.setOnClickListener(this);
		layout_hadSend= (LinearLayout) mView.findViewById(R.id.layout_hadSend);
		layout_hadSend.setOnClickListener(this);
		
		layout_list = mView.findViewById(R.id.layout_list);
		list_order = (PullRefreshAndLoadMoreListView) mView.findViewById(R.id.list_order);
		
		tv_task_depot = (TextView) mView.findViewById(R.id.tv_task_depot);
		layout_task_depot = (LinearLayout) mView.findViewById(R.id.layout_task_depot);
		juyiju_top_text = (TextView) mView.findViewById(R.id.juyiju_top_text);
		juyiju_top_text.setText(getString(R.string.tv_task));
		
		layout_all = (LinearLayout) mView.findViewById(R.id.layout_all);
		layout_wait = (LinearLayout) mView.findViewById(R.id.layout_wait);
		layout_atoncereceive = (LinearLayout) mView.findViewById(R.id.layout_atoncereceive);
		layout_delayreceive = (LinearLayout) mView.findViewById(R.id.layout_delayreceive);
		layout_privehight = (LinearLayout) mView.findViewById(R.id.layout_privehight);
		layout_pricelower = (LinearLayout) mView.findViewById(R.id.layout_pricelower);
		layout_price130 = (LinearLayout) mView.findViewById(R.id.layout_price130);
		layout_parent = (LinearLayout) mView.findViewById(R.id.layout_parent);
		
		layout_all.setOnClickListener(this);
		layout_wait.setOnClickListener(this);
		layout_atoncereceive.setOnClickListener(this);
		layout_delayreceive.setOnClickListener(this);
		layout_privehight.setOnClickListener(this);
		layout_pricelower.setOnClickListener(this);
		layout_price130.setOnClickListener(this);
		
		layout_login = (LinearLayout) mView.findViewById(R.id.layout_login);
		layout_content = (LinearLayout) mView.findViewById(R.id.layout_content);
		layout_adverthall = (LinearLayout) mView.findViewById(R.id.layout_adverthall);
		layout_adverthall.setOnClickListener(this);
		
		layout_task_depot.setOnClickListener(this);
		juyiju_top_text.setOnClickListener(this);
		
		iv_all = (ImageView) mView.findViewById(R.id.iv_all);
		iv_wait = (ImageView) mView.findViewById(R.id.iv_wait);
		iv_atoncereceive = (ImageView) mView.findViewById(R.id.iv_atoncereceive);
		iv_delayreceive = (ImageView) mView.findViewById(R.id.iv_delayreceive);
		iv_privehight = (ImageView) mView.findViewById(R.id.iv_privehight);
		iv_pricelower = (ImageView) mView.findViewById(R.id.iv_pricelower);
		iv_price130 = (ImageView) mView.findViewById(R.id.iv_price130);
		
		tv_hadReceive = (TextView) mView.findViewById(R.id.tv_hadReceive);
		
		tv_all = (TextView) mView.findViewById(R.id.tv_all);
		tv_wait = (TextView) mView.findViewById(R.id.tv_wait);
		tv_atoncereceive = (TextView) mView.findViewById(R.id.tv_atoncereceive);
		tv_delayreceive = (TextView) mView.findViewById(R.id.tv_delayreceive);
		tv_privehight = (TextView) mView.findViewById(R.id.tv_privehight);
		tv_pricelower = (TextView) mView.findViewById(R.id.tv_pricelower);
		tv_price130 = (TextView) mView.findViewById(R.id.tv_price130);
		
		iv_refresh = (ImageView) mView.findViewById(R.id.iv_refresh);
		iv_refresh.setOnClickListener(this);
		
		// Long-pressing a depot row opens the delete confirmation.
		list_order.setOnItemLongClickListener(onItemLongClickListener);
		
		btn_login = (Button) mView.findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		vp_task = (TaskViewPager) mView.findViewById(R.id.vp_order);
		
		no_data_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
		tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);
		
		// Logged in: only the All tab is highlighted here, and no request is sent yet.
		if(LoginUtil.isLogin(getActivity())){
			layout_login.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
			layout_parent.setVisibility(View.VISIBLE);
			mHorizontalScrollView=(HorizontalScrollView)mView.findViewById(R.id.hsv_view);
			onAll();
		}else{
			layout_parent.setVisibility(View.GONE);
			iv_refresh.setVisibility(View.GONE);
			layout_login.setVisibility(View.VISIBLE);
			layout_content.setVisibility(View.GONE);
		}
		
		// Registered after the onAll call above, so that call's setCurrentItem(0) does not yet
		// reach onPageSelected.
		vp_task.setOnPageChangeListener(new PageChangeListener());
		// Keeps up to four pages alive on each side of the current one; on page 3, for example,
		// all seven pages 0 to 6 stay built.
		vp_task.setOffscreenPageLimit(4);
		
		fabugaunggao = (TextView) mView.findViewById(R.id.fabugaunggao);
		fabugaunggao.setOnClickListener(this);
		
	}
	
	
	/**
	 * In pager mode layout_content is put back first, because layout_parent may still hold
	 * no_data_view from a depot load. A fresh adapter then resets the pager to the current
	 * condition. In depot mode the list reloads from page 1.
	 */
	private void request(){
		if(!isDepot){
			layout_parent.removeAllViews();
			layout_parent.addView(layout_content);
			adapter = new ReceivePagerAdapter(getActivity(),list,condition);
			vp_task.setAdapter(adapter);
		}else{
			onTask();
		}
	}
	
	/**
	 * 关闭进行回调查询
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.doClose();
		}
	}
	
	/**
	 * 获取订单参数
	 * @return 订单参数
	 */
	private GetMyTaskRequest getDepotModel(){
		GetMyTaskRequest model = new GetMyTaskRequest();
		// page is read at call time, so callers must set it before getData sends the request.
		model.setCurrentPage(page);
		model.setId(1);
		// Page size 3; the handler's end-of-list test uses the same number, so both must change
		// together.
		model.setSizePage(3);
		model.setUsername(LoginUtil.getUserName(getActivity()));
		return model;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each tab case restyles first, then sets condition, then calls request(). request() reads
		// condition when it builds the adapter, so condition must be set before that call.
		switch (v.getId()) {
		
		case R.id.btn_login://点击登录
			Intent intent = new Intent(getActivity(),LoginActivity.class); 
			// Uses RequestCode so that onActivityResult can reload the content after a successful
			// login.
			startActivityForResult(intent, RequestCode);//登录界面返回
			break;
			
		case R.id.layout_all:
			onAll();
			condition = "All";
			request();
			break;
			
		case R.id.fabugaunggao://发布广告
			startActivity(new Intent(getActivity(), AddZhongxinTaskActivity.class));
			break;
			
		case R.id.iv_refresh://点击刷新
			onAll();
			condition = "All";
			request();
			break;
		case R.id.layout_adverthall://点击广告大厅
			// The host activity must be a MainActivity, or this cast throws a ClassCastException.
			Intent mIntent = MainActivity.createIntent((MainActivity) getActivity(), "TASK"); 
			// 111 is also accepted by onActivityResult, so returning from the advert hall triggers
			// a reload.
			startActivityForResult(mIntent, 111);
			break;
		case R.id.layout_hadReceive:
			// Cleared before request() so that it takes the pager branch instead of reloading the
			// depot.
			isDepot = false;
			onAll();
			condition = "All";
			request();
			layout_hadReceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
			break;
		case R.id.layout_hadSend:
			Intent mIntent1 = MainActivity.createIntent((MainActivity) getActivity(), "SEND"); 
			// 112 is not matched in onActivityResult; on return only onStart reloads the content.
			startActivityForResult(mIntent1, 112);
			break;
		case R.id.layout_task_depot:
			// Setting this keeps later onStart and request() calls in depot mode; onTask then
			// loads page 1 with the loading dialog.
			isDepot = true;
			onTask();
			break;
			
		case R.id.layout_wait:
			onWait();
			condition = "InProgress";
			request();
			break;
		case R.id.layout_atoncereceive:
			onAtoncereceive();
			condition = "WaitPay";
			request();
			break;
		case R.id.layout_delayreceive:
			onDelayreceive();
			condition = "WaitSend";
			request();
			break;
		case R.id.layout_privehight:
			onPrivehight();
			condition = "WaitHaopin";
			request();
			break;
		case R.id.layout_pricelower:
			onPricelower();
			condition = "WaitFinish";
			request();
			break;
		case R.id.layout_price130:
			onPrice130();
			condition = "Finished";
			request();
			break;
		
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("ReceiveFragment");
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the fragment becomes visible again. The All tab is restyled, and
		// request() then honours isDepot. For example, with isDepot true, onTask switches back to
		// the list and reloads page 1.
		if(LoginUtil.isLogin(getActivity())){
			iv_refresh.setVisibility(View.VISIBLE);
			layout_login.setVisibility(View.GONE);
			layout_content.setVisibility(View.VISIBLE);
			layout_parent.setVisibility(View.VISIBLE);
			onAll();
			condition = "All";
			request();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ReceiveFragment");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the login and advert hall codes trigger a reload; any other result is ignored.
		if(requestCode == RequestCode || requestCode == 111){
			if(LoginUtil.isLogin(getActivity())){
				layout_login.setVisibility(View.GONE);
				iv_refresh.setVisibility(View.VISIBLE);
				layout_content.setVisibility(View.VISIBLE);
				layout_parent.setVisibility(View.VISIBLE);
				onAll();
				condition = "All";
				request();
			}
		}
	}
	
	/**
	 * bFirst marks a full load, which brings a loading dialog and whole-view messages. A
	 * pull-to-refresh or load-more call instead reports problems with a toast and the list's own
	 * indicators.
	 */
	private void getData(boolean bFirst) {
		if(bFirst){
			// Emptying layout_parent here lets the handler's error branch detect, through a child
			// count of 0, that nothing is on screen.
			layout_parent.removeAllViews();
			loadingDialog = AndroidUtil.showRequestDataView(context);
			loadingDialog.show();
		}
		if(AndroidUtil.isNetworkConnected(context) || AndroidUtil.isWifiConnected(context)){
			// The reply arrives later in handler, which fills layout_parent and ends the
			// indicators.
			mUser.getMyDepotTask(handler, getDepotModel());
			list_order.setRemoveViewData();//移除updaterView
			list_order.setAddListViewData();//创建loadMoreView
			// The refresh and load-more listeners are attached only here, so pulling and loading
			// more work only after a depot load has started.
			list_order.setOnRefreshListener(mOnHeaderRefreshListener);
			list_order.setOnLoadMoreListener(mOnFooterRefreshListener);
		}else{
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
				// Undoes the load-more increment: page went from 2 to 3, the fetch could not
				// start, so page goes back to 2 and the next load-more asks for page 3 again.
				if(page > 1) page--;
			}
		}
	}
	
	/**
	 * 获取订单有反馈回调值
	 */
	OnReceivedHandler<DepotResponse> handler = new OnReceivedHandler<DepotResponse>() {
		public void onReceived(DepotResponse data, int error) {
			
			if(data != null){
				// A successful reply restores the content, replacing the empty container or the
				// no-data view.
				layout_parent.removeAllViews();
				layout_parent.addView(layout_content);
				
				if(data.list!=null && data.list.size()>0){
					if(page == 1){//第一页
						// Page 1 replaces all rows with a new adapter, so a pull-to-refresh drops
						// rows loaded from earlier pages.
						taskList = data.list;
						depotTasksAdapter = new DepotTasksAdapter(getActivity(), taskList, null, null,ReceiveFragment.this);
						list_order.setAdapter(depotTasksAdapter);
						isRefresh = true;
						// The page size requested in getDepotModel is 3, so a first page with
						// fewer than 3 items is also the last one and the load-more footer is
						// ended at once. isRefresh is set true just above, so in effect only the
						// size test decides.
						if(data.list.size() < 3 && isRefresh){
							isRefresh = false;
							list_order.setEndAddListViewData();
						}
					}else{
						// Later pages are appended, and the adapter's list field is pointed back
						// at the same list before it redraws.
						taskList.addAll(data.list);
						depotTasksAdapter.list = taskList;
						depotTasksAdapter.notifyDataSetChanged();
					}
				}else{
					if(page == 1){//第一页就没数据
						layout_parent.removeAllViews();
						layout_parent.addView(no_data_view);
						tv_msg.setText(context.getString(R.string.msg_no_order_data));
					}else{
						// An empty later page marks the end of the data, and the load-more footer
						// is ended.
						list_order.setEndAddListViewData();
						isRefresh = false;
					}
				}
			}else{
				// Only system-classed errors replace the content with the error text. Other
				// failures leave the current view as it was, unless nothing is shown.
				if(MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0){
					layout_parent.removeAllViews();
					layout_parent.addView(no_data_view);
					tv_msg.setText(MessageUtil.getErrorMsg(error));
				}
			}
			
			// A failed load-more asks for the same page next time.
			if(data == null && page > 1) page--;
			// Both indicators are ended on every reply, whichever one started the fetch.
			list_order.onRefreshComplete();
			list_order.onLoadMoreComplete();
			
			// The dialog exists only after a first load; later replies dismiss an already
			// dismissed dialog, which Android ignores.
			if(loadingDialog != null){
				loadingDialog.dismiss();
			}
			
		}
	};
	
	/**
	 * Row index picked in the delete dialog, kept here because deleteHandler receives only a
	 * Boolean.
	 */
	private int mPosition = -1;
	/**
	 * Set true on each first page and cleared when the handler ends the list.
	 */
	private boolean isRefresh = true;
	OnReceivedHandler<Boolean> deleteHandler = new OnReceivedHandler<Boolean>() {
		public void onReceived(Boolean data, int error) {
			// Only a true reply removes the row; null or false counts as failure.
			if(data != null && data){
				Depot depot = taskList.get(mPosition);
				taskList.remove(mPosition);
				depotTasksAdapter.list = taskList;
				depotTasksAdapter.notifyDataSetChanged();
				
				Toast.makeText(context, "删除数据成功!", Toast.LENGTH_LONG).show();
			}else{
				// Non-system errors leave no message on screen.
				if(MessageUtil.isSystem(error)){
					MessageUtil.showErrorToast(getActivity(),error);
				}
			}
		}
	};
	
	private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			showDeleteDialog(position);
			// Returning false does not consume the long press, so the list may still treat the
			// release as an ordinary item click.
			return false;
		}
	};
	
	private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
		
		@Override
		public void onRefresh() {
			//下啦刷新
			list = null;
			// Restarts at page 1 without the loading dialog; the reply replaces the rows.
			page = 1;
			getData(false);
		}
	};
	
	private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
		
		@Override
		public void onLoadMore() {
			// The page is incremented before the request because getDepotModel reads page when it
			// builds the request.
			page ++;
			getData(false);
		}
	};
	
	DepotTasksAdapter depotTasksAdapter;
	
	/**
	 * position is used directly as the taskList index, both here and later in deleteHandler.
	 */
	private void showDeleteDialog(final int position){
		AlertDialog.Builder dialog = new  AlertDialog.Builder(context);
		dialog.setTitle("提示");
		dialog.setMessage("是否确定删除？");
		dialog.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Saved before the request is sent, so that deleteHandler knows which row to
				// remove.
				mPosition = position;
				Depot item = taskList.get(position);
				DeleteDepotTaskParam deleteDepotTaskParam = new DeleteDepotTaskParam();
				// The server request carries the row's id and the logged-in user name.
				deleteDepotTaskParam.id = item.getId();
				deleteDepotTaskParam.username = LoginUtil.getUserName(context);
				mUser.deleteDepotTask(deleteHandler, deleteDepotTaskParam);
			}
		});
		dialog.setNegativeButton("取消",  new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}
	
	public void onTask(){
		// Hides the tabs and pager and shows the list; the depot nav item is then highlighted over
		// the reset colours.
		setViewChange(true);
		
		layout_hadReceive.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));
		layout_task_depot.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		
		// Set after setViewChange, which resets this text to the plain colour.
		tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.white));
		tv_hadReceive.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		// A (re)load of the depot starts again at its first page, replacing the rows shown.
		page = 1;
		getData(true);
	}
	
	private void onAll(){
		
		// Moves the pager first; if the pager reports a change, onPageSelected calls back into
		// onAll and applies the same styling again.
		vp_task.setCurrentItem(0);
		setViewChange(false);
		layout_all.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_all.setTextColor(getActivity().getResources().getColor(R.color.white));
		// Besides the All tab, this marks the received nav item active and the depot item
		// inactive, so every return to pager mode shows the right nav state.
		layout_hadReceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_hadReceive.setTextColor(getActivity().getResources().getColor(R.color.white));
		layout_task_depot.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));
		tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
	}
	
	/**
	 * Same pattern for each tab: move the pager to its page, reset all tabs, then highlight this
	 * one; page 1 here.
	 */
	private void onWait(){
		vp_task.setCurrentItem(1);
		setViewChange(false);
		layout_wait.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_wait.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	private void onAtoncereceive(){
		// Page 2, the tab with the WaitPay condition.
		vp_task.setCurrentItem(2);
		setViewChange(false);
		layout_atoncereceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_atoncereceive.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	private void onDelayreceive(){
		// Page 3, the tab with the WaitSend condition.
		vp_task.setCurrentItem(3);
		setViewChange(false);
		layout_delayreceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_delayreceive.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	private void onPrivehight(){
		// Page 4, the tab with the WaitHaopin condition.
		vp_task.setCurrentItem(4);
		setViewChange(false);
		layout_privehight.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_privehight.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	private void onPricelower(){
		// Page 5, the tab with the WaitFinish condition.
		vp_task.setCurrentItem(5);
		setViewChange(false);
		layout_pricelower.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_pricelower.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	private void onPrice130(){
		// Page 6, the last tab, with the Finished condition.
		vp_task.setCurrentItem(6);
		setViewChange(false);
		layout_price130.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
		tv_price130.setTextColor(getActivity().getResources().getColor(R.color.white));
	}
	
	/**
	 * isTask true shows only the depot list, false shows only the tab row and pager. In both cases
	 * every tab loses its highlight, so the caller must apply its own highlight afterwards.
	 */
	private void setViewChange(boolean isTask){
		if(isTask){
			layout_all.setVisibility(View.GONE);
			layout_wait.setVisibility(View.GONE);
			layout_atoncereceive.setVisibility(View.GONE);
			layout_delayreceive.setVisibility(View.GONE);
			layout_privehight.setVisibility(View.GONE);
			layout_pricelower.setVisibility(View.GONE);
			layout_price130.setVisibility(View.GONE);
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
			layout_price130.setVisibility(View.VISIBLE);
		}
		// This reset runs in both branches, so no tab stays highlighted after a mode switch.
		layout_all.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_wait.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_atoncereceive.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_delayreceive.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_privehight.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_pricelower.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		layout_price130.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
		
		// The depot nav text is reset too, which is why onTask sets it to white after this call.
		tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_all.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_wait.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_atoncereceive.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_delayreceive.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_privehight.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_pricelower.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
		tv_price130.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
	}
	
	/**
	 * Keeps the tab highlight in step when the user swipes; each position maps to the tab whose
	 * on-method moves the pager to that same index.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener{
		/**
		 * This method will be invoked when a new page becomes selected. position: Position index of the new
		 * selected page.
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
			case 6:
				onPrice130();
				break;
			// Positions outside 0 to 6 change nothing.
			default:
				break;
			}
		}
		
		/**
		 * This method will be invoked when the current page is scrolled, either as part of a programmatically
		 * initiated smooth scroll or a user initiated touch scroll. positionOffset:Value from [0, 1) indicating
		 * the offset from the page at position. positionOffsetPixels:Value in pixels indicating the offset from
		 * position.
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		/**
		 * Called when the scroll state changes. state:The new scroll state.
		 */
		public void onPageScrollStateChanged(int state) {
			
			// currentPage receives the pager's scroll state (idle, dragging or settling), not a
			// page index.
			currentPage = state;
		}
	}
}
