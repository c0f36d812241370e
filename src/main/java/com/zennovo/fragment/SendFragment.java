/*
 * Shows the signed-in user's published ad tasks in one of two modes: a swipeable status pager fed
 * by SendPageAdapter with a condition string such as "All" or "Finished", or a paged depot list
 * loaded through IUser.getMyDepotTask. Tab clicks, pager swipes, onStart and onActivityResult all
 * go through the tab-styling methods. Each styling method calls setViewChange first to reset every
 * tab, then highlights one. Clicks, onStart and onActivityResult then call request(), which picks
 * the mode from isDepot. The depot path runs onTask, then getData, then taskHandler, which share
 * page, taskList and loadingDialog. When nobody is logged in, only the login prompt is shown.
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
import com.zennovo.adapter.SendPageAdapter;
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
import com.zennovo.model.MyAdvert;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.TaskConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 我发布的广告任务
 */
@SuppressLint("NewApi") public class SendFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for the login screen; onActivityResult reloads the content for this code and
     * for 111, the advert-hall code.
     */
    private static int RequestCode = 101; // requestCode
    private View mView; // 根view

    /**
     * Activity captured in onCreateView; getData and taskHandler use it for the loading dialog,
     * toasts and strings.
     */
    private Context context;

    private TextView tv_hadSend; // 已发布
    private TextView fabugaunggao; // 发布广告
    private LinearLayout layout_hadSend;
    /**
     * Bound to the same view id as layout_hadReceive below; this field is the one that gets the
     * click listener.
     */
    private LinearLayout layout_hadreceive;
    private LinearLayout layout_hadReceive; // 已收广告
    private LinearLayout layout_login;
    private LinearLayout layout_content;
    private LinearLayout layout_adverthall; // 广告大厅
    private Button btn_login;
    private ImageView iv_refresh; // 刷新图标

    /**
     * Container shown together with list_order in depot mode and hidden in pager mode by
     * setViewChange.
     */
    private View layout_list;
    private TaskViewPager vp_task;
    /**
     * Host whose single child is swapped by code between layout_content and no_data_view; a first
     * depot load empties it until a response arrives.
     */
    private LinearLayout layout_parent;
    /**
     * Inflated without a parent so it can be added to layout_parent whenever there is nothing to
     * show or the network is down.
     */
    private View no_data_view;
    private TextView tv_msg;

    // 广告任务总仓库
    private TextView tv_task_depot;
    private LinearLayout layout_task_depot;

    //　广告订单列表
    private LinearLayout layout_all; // 全部广告
    private LinearLayout layout_wait; // 待接收
    private LinearLayout layout_atoncereceive; // 已接收
    private LinearLayout layout_delayreceive; // 已支付
    private LinearLayout layout_privehight; // 已发货
    private LinearLayout layout_pricelower; // 已好评
    private LinearLayout layout_price130; // 已完成
    private ImageView iv_all;
    private ImageView iv_wait;
    private ImageView iv_atoncereceive;
    private ImageView iv_delayreceive;
    private ImageView iv_privehight;
    private ImageView iv_pricelower;
    private ImageView iv_price130;
    private TextView tv_all;
    private TextView tv_wait;
    private TextView tv_atoncereceive;
    private TextView tv_delayreceive;
    private TextView tv_privehight;
    private TextView tv_pricelower;
    private TextView tv_price130;

    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mLinearLayout;
    private ITask mTask = EngineITF.get(ITask.class);
    /**
     * 1-based depot page number shared by getDepotModel, getData, both list listeners and
     * taskHandler.
     */
    private int page = 1;
    /**
     * Page size used only by getOrderModel; the depot request uses its own size of 3.
     */
    private int maxResult = 50;
    /**
     * Passed to each new SendPageAdapter; pull-to-refresh sets it back to null.
     */
    private List<MyAdvert> list = null; // 发布广告任务
    /**
     * Receives the scroll state from PageChangeListener, not a page index.
     */
    private int currentPage = 0;// 当前PageView页码
    /**
     * Replaced by a fresh adapter on every pager-mode request().
     */
    private SendPageAdapter adapter = null;

    private IUser mUser = EngineITF.get(IUser.class);// 用户映射对象
    /**
     * Chooses the branch in request(). Only the depot tab sets it to true and only the sent-ads
     * tab sets it back, so it survives onStart and the refresh icon.
     */
    private Boolean isDepot = false;// 标识：是否仓库
    /**
     * Created only by a first depot load; taskHandler dismisses whatever dialog it holds after
     * every response.
     */
    private AlertDialog loadingDialog = null;
    /**
     * Status filter handed to SendPageAdapter: one of "All", "WaitReceive", "Received", "HadPay",
     * "HadSend", "HadHaoping" or "Finished".
     */
    private String condition = "All";// 订单筛选条件

    private TextView juyiju_top_text; // 顶部文字
    /**
     * Rows shown in depot mode: replaced by the first page of a response and appended to by later
     * pages.
     */
    private List<Depot> taskList = new ArrayList<Depot>();
    /**
     * Created when page 1 arrives and reused afterwards so appended rows keep the same list view
     * adapter.
     */
    DepotTasksAdapter depotTasksAdapter; // 仓库任务适配器

    /**
     * Set to true on each non-empty first page and false once the end of the depot list is
     * reached.
     */
    private boolean isRefresh = true;
    private PullRefreshAndLoadMoreListView list_order; // 刷下刷上列表

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is returned as the fragment's view and kept so initView and later
        // methods can look up children.
        this.mView = inflater.inflate(R.layout.fragment_hadsend, null);
        context = getActivity();

        initView();
        return mView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Tapping this tab leaves depot mode; see the layout_hadSend case in onClick.
        layout_hadSend = (LinearLayout)this.mView.findViewById(R.id.layout_hadSend);
        layout_hadSend.setOnClickListener(this);

        layout_hadReceive = (LinearLayout)this.mView.findViewById(R.id.layout_hadReceive);
        layout_list = this.mView.findViewById(R.id.layout_list);

        // The depot list; its pull-down listener restarts at page 1 and its pull-up listener asks
        // for the next page.
        list_order = (PullRefreshAndLoadMoreListView)this.mView.findViewById(R.id.list_order);
        list_order.setOnRefreshListener(mOnHeaderRefreshListener);// 下拉刷新
        list_order.setOnLoadMoreListener(mOnFooterRefreshListener);// 上拉加载更多

        tv_task_depot = (TextView)this.mView.findViewById(R.id.tv_task_depot);
        layout_task_depot = (LinearLayout)mView.findViewById(R.id.layout_task_depot);
        layout_task_depot.setOnClickListener(this);

        juyiju_top_text = (TextView)this.mView.findViewById(R.id.juyiju_top_text);
        juyiju_top_text.setText(getString(R.string.tv_task));

        layout_all = (LinearLayout)this.mView.findViewById(R.id.layout_all);
        layout_wait = (LinearLayout)this.mView.findViewById(R.id.layout_wait);
        layout_atoncereceive = (LinearLayout)this.mView.findViewById(R.id.layout_atoncereceive);
        layout_delayreceive = (LinearLayout)this.mView.findViewById(R.id.layout_delayreceive);
        layout_privehight = (LinearLayout)this.mView.findViewById(R.id.layout_privehight);
        layout_pricelower = (LinearLayout)this.mView.findViewById(R.id.layout_pricelower);
        layout_price130 = (LinearLayout)this.mView.findViewById(R.id.layout_price130);
        layout_parent = (LinearLayout)this.mView.findViewById(R.id.layout_parent);
        layout_all.setOnClickListener(this);
        layout_wait.setOnClickListener(this);
        layout_atoncereceive.setOnClickListener(this);
        layout_delayreceive.setOnClickListener(this);
        layout_privehight.setOnClickListener(this);
        layout_pricelower.setOnClickListener(this);
        layout_price130.setOnClickListener(this);

        juyiju_top_text.setOnClickListener(this);
        layout_login = (LinearLayout)this.mView.findViewById(R.id.layout_login);
        layout_content = (LinearLayout)this.mView.findViewById(R.id.layout_content);
        layout_adverthall = (LinearLayout)this.mView.findViewById(R.id.layout_adverthall);
        layout_adverthall.setOnClickListener(this);

        // Same id as layout_hadReceive, so both fields refer to one view.
        layout_hadreceive = (LinearLayout)this.mView.findViewById(R.id.layout_hadReceive);
        layout_hadreceive.setOnClickListener(this);

        iv_all = (ImageView)this.mView.findViewById(R.id.iv_all);
        iv_wait = (ImageView)this.mView.findViewById(R.id.iv_wait);
        iv_atoncereceive = (ImageView)this.mView.findViewById(R.id.iv_atoncereceive);
        iv_delayreceive = (ImageView)this.mView.findViewById(R.id.iv_delayreceive);
        iv_privehight = (ImageView)this.mView.findViewById(R.id.iv_privehight);
        iv_pricelower = (ImageView)this.mView.findViewById(R.id.iv_pricelower);
        iv_price130 = (ImageView)this.mView.findViewById(R.id.iv_price130);

        iv_refresh = (ImageView)this.mView.findViewById(R.id.iv_refresh);
        iv_refresh.setOnClickListener(this);

        tv_hadSend = (TextView)this.mView.findViewById(R.id.tv_hadSend);
        tv_all = (TextView)this.mView.findViewById(R.id.tv_all);
        tv_wait = (TextView)this.mView.findViewById(R.id.tv_wait);
        tv_atoncereceive = (TextView)this.mView.findViewById(R.id.tv_atoncereceive);
        tv_delayreceive = (TextView)this.mView.findViewById(R.id.tv_delayreceive);
        tv_privehight = (TextView)this.mView.findViewById(R.id.tv_privehight);
        tv_pricelower = (TextView)this.mView.findViewById(R.id.tv_pricelower);
        tv_price130 = (TextView)this.mView.findViewById(R.id.tv_price130);

        // 点击“立即登录”按钮
        btn_login = (Button)this.mView.findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);

        // The status pager, looked up under the vp_order id; its seven pages follow the order of
        // the seven filter tabs.
        vp_task = (TaskViewPager)this.mView.findViewById(R.id.vp_order);
        // 无任务广告
        no_data_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_no_data, null);
        // The message text lives in no_data_view, so callers set it right before adding that view
        // to layout_parent.
        tv_msg = (TextView)no_data_view.findViewById(R.id.tv_msg);

        // The login check decides between the content area and the login prompt. When logged out,
        // the refresh icon and layout_parent are hidden so no list shows behind the prompt.
        if (LoginUtil.isLogin(getActivity())) {
            iv_refresh.setVisibility(View.VISIBLE);
            layout_login.setVisibility(View.GONE);
            layout_content.setVisibility(View.VISIBLE);
            layout_parent.setVisibility(View.VISIBLE);
            // The scroll view is bound only on this logged-in path.
            mHorizontalScrollView = (HorizontalScrollView)mView.findViewById(R.id.hsv_view);
            // Only styles the "All" tab here; the data itself is requested from onStart.
            onAll();// 全部广告
        } else {
            layout_parent.setVisibility(View.GONE);
            iv_refresh.setVisibility(View.GONE);
            layout_login.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        }

        // 左右滑动切换状态
        vp_task.setOnPageChangeListener(new PageChangeListener());
        // Keeps up to four pages on each side of the current one alive while swiping between
        // status pages.
        vp_task.setOffscreenPageLimit(4);

        fabugaunggao = (TextView)this.mView.findViewById(R.id.fabugaunggao);
        fabugaunggao.setOnClickListener(this);
    }

    /**
     * 根据需求请求数据
     */
    private void request() {
        // Pager mode puts layout_content back into layout_parent, which a depot no-data view may
        // have replaced. It then builds a new adapter for the current condition. Depot mode
        // reloads the depot from its first page instead.
        if (!isDepot) {
            layout_parent.removeAllViews();
            layout_parent.addView(layout_content);

            adapter = new SendPageAdapter(getActivity(), list, condition);
            vp_task.setAdapter(adapter);
        } else {
            onTask();// 任务仓库
        }
    }

    /**
     * The depot response handler is closed when the fragment itself is destroyed, not when its
     * view is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (taskHandler != null) {
            taskHandler.doClose();
        }
    }

    /**
     * 任务仓库
     */
    public void onTask() {
        // setViewChange must run before the colours below because it resets tv_task_depot to the
        // plain text colour, which is then overridden with white.
        setViewChange(true);
        layout_hadSend.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));
        layout_task_depot.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.white));
        tv_hadSend.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
        // A (re)load of the depot starts again at its first page, replacing the rows shown.
        page = 1;
        getData(true);
    }

    // 获取任务仓库的数据
    private void getData(boolean bFirst) {
        // A first load clears layout_parent and shows a modal dialog. A pull-to-refresh or
        // load-more passes false, which keeps the current rows visible and relies on the list's
        // own indicators.
        if (bFirst) {
            layout_parent.removeAllViews();

            loadingDialog = AndroidUtil.showRequestDataView(context);
            loadingDialog.show();
        }

        // Either connection check passing lets the request go out; the answer arrives
        // asynchronously in taskHandler.
        if (AndroidUtil.isNetworkConnected(context) || AndroidUtil.isWifiConnected(context)) {
            mUser.getMyDepotTask(taskHandler, getDepotModel());

            list_order.setRemoveViewData();
            list_order.setAddListViewData();
        } else {
            // Offline on a first load, the no-data view shows the network message and the dialog
            // created above is dismissed. Offline during a pull, a toast appears and both list
            // indicators are stopped.
            if (bFirst) {
                tv_msg.setText(context.getString(R.string.msg_unnetwork_connected));
                layout_parent.removeAllViews();
                layout_parent.addView(no_data_view);
                loadingDialog.dismiss();
            } else {
                AndroidUtil.myToast(context, context.getString(R.string.msg_unnetwork_connected));
                list_order.onRefreshComplete();
                list_order.onLoadMoreComplete();
                // Undoes the increment made by load-more, so from page 2 a failed pull for 3
                // leaves page at 2 and the next pull asks for 3 again.
                if (page > 1) page--;
            }
        }
    }

    // 构建仓库请求数据
    private GetMyTaskRequest getDepotModel() {
        // Depot request for the current page. The page size of 3 here is what the handler's "fewer
        // than 3 rows" check relies on to detect the last page.
        GetMyTaskRequest request = new GetMyTaskRequest();
        request.setCurrentPage(page);
        request.setId(1);
        request.setSizePage(3);// 每页数量
        request.setUsername(LoginUtil.getUserName(getActivity()));
        return request;
    }

    // 构建订单请求数据
    private TaskModel getOrderModel() {
        // Builds an order query for the current page with maxResult rows and the ALL action from
        // TaskConst.
        TaskModel request = new TaskModel();
        request.currentPage = page;
        request.maxResult = maxResult;
        request.action = TaskConst.ACTION_ALL;
        return request;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Filter tabs follow one pattern: restyle first, then set condition, then call request(),
        // which reads condition to build the new pager adapter.
        switch (v.getId()) {
            case R.id.btn_login: // "立即登录"
                intent = new Intent(getActivity(), LoginActivity.class);
                // The result comes back to onActivityResult under RequestCode, which reloads the
                // list once the user is logged in.
                startActivityForResult(intent, RequestCode);
                break;
            case R.id.layout_all: // 全部广告
                onAll();
                condition = "All";
                request();
                break;
            case R.id.fabugaunggao: // 发布广告
                intent = new Intent(getActivity(), AddZhongxinTaskActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_refresh: // 刷新
                // In depot mode isDepot stays true. onAll briefly switches to pager styling, then
                // request() routes to onTask, so the icon reloads the depot from page 1.
                onAll();
                condition = "All";
                request();
                break;
            case R.id.layout_adverthall: // 广告大厅
                intent = MainActivity.createIntent((MainActivity)getActivity(), "TASK");
                // Code 111 is handled in onActivityResult together with the login code.
                startActivityForResult(intent, 111);
                break;
            case R.id.layout_hadReceive: // 已收广告
                intent = MainActivity.createIntent((MainActivity)getActivity(), "RECEIVE");
                // onActivityResult does not check code 112, so it does no reload for this code.
                startActivityForResult(intent, 112);
                break;
            case R.id.layout_hadSend: // 已发广告
                // isDepot must be cleared before request() so it takes the pager branch instead of
                // reloading the depot.
                isDepot = false;
                onAll();
                condition = "All";
                request();
                layout_hadSend.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
                break;

            case R.id.layout_task_depot: // 任务仓库
                // Setting isDepot here makes later onStart calls and refresh-icon taps return to
                // the depot rather than the pager.
                isDepot = true;
                onTask();// 任务仓库
                break;

            // 统计
            case R.id.layout_wait: // 待接收：WaitReceive
                onWait();
                condition = "WaitReceive";
                request();
                break;
            case R.id.layout_atoncereceive: // 已接收：Received
                onAtoncereceive();
                condition = "Received";
                request();
                break;
            case R.id.layout_delayreceive: // 已支付:HadPay
                onDelayreceive();
                condition = "HadPay";
                request();
                break;
            case R.id.layout_privehight: // 已发货：HadSend
                onPrivehight();
                condition = "HadSend";
                request();
                break;
            case R.id.layout_pricelower: // 已好评：HadHaoping
                onPricelower();
                condition = "HadHaoping";
                request();
                break;
            case R.id.layout_price130: // 已完成：Finished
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

        MobclickAgent.onPageStart("SendFragment"); // 手动统计页面
    }

    // 重新回复时刷新
    @Override
    public void onStart() {
        super.onStart();

        // Runs each time the fragment becomes visible again. In depot mode the sequence is onAll,
        // condition "All", then request(), which calls onTask and reloads the depot from page 1.
        if (LoginUtil.isLogin(getActivity())) {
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

        MobclickAgent.onPageEnd("SendFragment"); // 手动统计页面
    }

    // activity跳转回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the login code and the advert-hall code reload the "All" view when a user is now
        // logged in; other codes are left alone.
        if (requestCode == RequestCode || requestCode == 111) {
            if (LoginUtil.isLogin(getActivity())) {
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

    // 广告订单切换事件：全部
    private void onAll() {
        // If the pager actually moves, PageChangeListener calls back into the matching tab method,
        // which applies the same styling again.
        vp_task.setCurrentItem(0);
        // setViewChange resets every tab to white with plain text, so the highlight lines must
        // come after it.
        setViewChange(false);

        layout_all.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_all.setTextColor(getActivity().getResources().getColor(R.color.white));
        layout_hadSend.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_hadSend.setTextColor(getActivity().getResources().getColor(R.color.white));
        // Restores the drawable background the depot tab had before onTask coloured it.
        layout_task_depot.setBackground(getActivity().getResources().getDrawable(R.drawable.advert_top_nav_bg));
        tv_task_depot.setTextColor(getActivity().getResources().getColor(R.color.order_text_color));
    }

    // 广告订单切换事件：待接收
    private void onWait() {
        // Pager index 1 pairs with case 1 in onPageSelected. Each status method uses the index of
        // its own tab, from 0 for "All" to 6 for "Finished".
        vp_task.setCurrentItem(1);

        setViewChange(false);
        layout_wait.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_wait.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    //广告订单切换事件：已接收
    private void onAtoncereceive() {
        vp_task.setCurrentItem(2);

        setViewChange(false);
        layout_atoncereceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_atoncereceive.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    // 广告订单切换事件：已支付
    private void onDelayreceive() {
        vp_task.setCurrentItem(3);

        setViewChange(false);
        layout_delayreceive.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_delayreceive.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    // 广告订单切换事件：已发货
    private void onPrivehight() {
        vp_task.setCurrentItem(4);

        setViewChange(false);
        layout_privehight.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_privehight.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    // 广告订单切换事件：已好评
    private void onPricelower() {
        vp_task.setCurrentItem(5);

        setViewChange(false);
        layout_pricelower.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_pricelower.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    // 广告订单切换事件：已完成
    private void onPrice130() {
        vp_task.setCurrentItem(6);

        setViewChange(false);
        layout_price130.setBackgroundColor(getActivity().getResources().getColor(R.color.deepblue));
        tv_price130.setTextColor(getActivity().getResources().getColor(R.color.white));
    }

    /**
     * ########## 状态转换 ##########
     */
    private void setViewChange(boolean isTask) {
        // true switches to depot mode: the seven filter tabs and the pager are hidden and the
        // depot list is shown. false does the reverse.
        if (isTask) {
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
        } else {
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

        // In both modes every filter tab and the depot tab label are then reset to unselected
        // colours; callers highlight one tab afterwards. tv_hadSend is not touched here.
        layout_all.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        layout_wait.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        layout_atoncereceive.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        layout_delayreceive.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        layout_privehight.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        layout_pricelower.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        layout_price130.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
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
     * ########## 捕获广告任务 ##########
     */
    OnReceivedHandler<DepotResponse> taskHandler = new OnReceivedHandler<DepotResponse>() {

        @Override
        public void onReceived(DepotResponse result, int messageID) {
            // A non-null result restores layout_content into layout_parent, replacing either the
            // emptiness left by a first load or an earlier no-data view.
            if (result != null) {
                layout_parent.removeAllViews();
                layout_parent.addView(layout_content);

                if (result.list != null && result.list.size() > 0) {
                    // Page 1 replaces the rows and the adapter. Because the page size is 3, a
                    // first page of 2 rows marks the list's end at once so no load-more is
                    // offered.
                    if (page == 1) {
                        taskList = result.list;
                        depotTasksAdapter = new DepotTasksAdapter(getActivity(), taskList, null, SendFragment.this, null);
                        list_order.setAdapter(depotTasksAdapter);

                        isRefresh = true;
                        if (result.list.size() < 3 && isRefresh) {
                            isRefresh = false;
                            list_order.setEndAddListViewData();
                        }
                    } else {
                        // Later pages are appended to the same list object, so a short later page
                        // such as 1 row does not end the list; only an empty later page does.
                        taskList.addAll(result.list);
                        depotTasksAdapter.list = taskList;
                        depotTasksAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty first page shows the "no order data" message; an empty later page
                    // just marks the end of the list.
                    if (page == 1) {
                        layout_parent.removeAllViews();
                        layout_parent.addView(no_data_view);
                        tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
                    } else {
                        list_order.setEndAddListViewData();
                        isRefresh = false;
                    }
                }
            } else {
                // A null result changes the view only for system message IDs; other failures leave
                // the current content as it is, if any.
                if (MessageUtil.isSystem(messageID) || layout_parent.getChildCount() == 0) {
                    // Also reached when layout_parent has no child, as after getData(true), so a
                    // failed first load shows the error text for messageID instead of a blank
                    // area.
                    layout_parent.removeAllViews();
                    layout_parent.addView(no_data_view);
                    tv_msg.setText(MessageUtil.getErrorMsg(messageID));
                }
            }

            // A failed load-more asks for the same page next time.
            if (result == null && page > 1) page--;
            // Both indicators are stopped on every response, whichever gesture started the
            // request.
            list_order.onRefreshComplete();// 结束刷新
            list_order.onLoadMoreComplete();// 结束加载

            // 关闭加载对话框
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

    };

    /**
     * ########## 下拉刷新 ##########
     */
    private PullToRefreshListView.OnRefreshListener mOnHeaderRefreshListener = new PullToRefreshListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Sets list back to null and restarts the depot at page 1 without the loading dialog.
            // The first page then replaces taskList in taskHandler.
            list = null;
            page = 1;
            getData(false);
        }
    };

    /**
     * ########## 加载下一页 ##########
     */
    private PullRefreshAndLoadMoreListView.OnLoadMoreListener mOnFooterRefreshListener = new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The increment happens before the request. getData or taskHandler decrements it again
            // if the request cannot be sent or returns null.
            page++;
            getData(false);
        }
    };

    /**
     * ########## 左右滑动修改状态事件 ##########
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // Stores the ViewPager scroll state reported here, not the selected position.
            currentPage = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        // 页卡切换后
        @Override
        public void onPageSelected(int position) {
            // A swipe only restyles the tabs to match the page; unlike a tab click it does not
            // change condition or call request().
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
                default:
                    break;
            }
        }

    }

}
