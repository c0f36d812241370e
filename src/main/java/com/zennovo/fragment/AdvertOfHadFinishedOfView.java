/*
 * Shows the user's adverts as a paged, pull-to-refresh list that swaps places with a no-data panel
 * inside layout_parent. The constructor builds the views and runs a first load. Pull-down resets
 * page to 1, load-more advances it, and both call getData, which sends getOrderModel's request to
 * GetMyAdvertrList. handler then replaces or extends list, ends load-more on a short first page or
 * an empty later page, steps page back after a failure, and closes every loading indicator.
 */
package com.zennovo.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoro.R;
import com.zennovo.adapter.AdvertAdapter;
import com.zennovo.api.ITask;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.api.mgr.OnReceivedHandler;
import com.zennovo.api.params.AdvertModel;
import com.zennovo.components.PullRefreshAndLoadMoreListView;
import com.zennovo.components.PullToRefreshListView;
import com.zennovo.model.MyAdvert;
import com.zennovo.model.vo.MyAdvertVo;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.util.AndroidUtil;
import com.zennovo.util.MessageUtil;
import com.zennovo.util.TaskConst;

import java.util.List;

public class AdvertOfHadFinishedOfView {
    private Activity context;

    private View moreView;
    private PullRefreshAndLoadMoreListView list_order;
    private LinearLayout layout_parent;
    private View no_data_view;
    private TextView tv_msg;

    private boolean isRefresh = true;

    /**
     * 1-based page sent as currentPage. Every step back is guarded by page > 1, so it never drops
     * below 1.
     */
    private int page = 1;
    /**
     * Page size sent with each request. A first page holding fewer items than this means nothing
     * more can be loaded.
     */
    private int maxResult = 3;

    private ITask mOrder = EngineITF.get(ITask.class);
    /**
     * Items shown so far and the adapter's backing list. A null value makes the next load-more ask
     * for page 1.
     */
    private List<MyAdvert> list;
    private AdvertAdapter adapter = null;
    /**
     * Created by each getData(true); handler dismisses it after every response once it exists.
     */
    private AlertDialog loadingDialog = null;

    /**
     * initView must run first, because getData(true) clears layout_parent and may show the no-data
     * panel that initView creates.
     */
    public AdvertOfHadFinishedOfView(Activity contextParam) {
        this.context = contextParam;
        initView();
        getData(true);
    }

    /**
     * The no-data panel is inflated but not attached here; getData and handler swap it into
     * layout_parent. Tapping it reruns a full first load with the dialog.
     */
    private void initView() {
        moreView = LayoutInflater.from(context).inflate(
                R.layout.view_order, null);
        layout_parent = (LinearLayout) moreView.findViewById(R.id.layout_parent);
        list_order = (PullRefreshAndLoadMoreListView) moreView.findViewById(R.id.list_order);
        no_data_view = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
        tv_msg = (TextView) no_data_view.findViewById(R.id.tv_msg);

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
     * data is null on failure, and error is then handed to MessageUtil to pick the message.
     */
    OnReceivedHandler<MyAdvertVo> handler = new OnReceivedHandler<MyAdvertVo>() {

        @Override
        public void onReceived(MyAdvertVo data, int error) {
            if (data != null) {//成功
                layout_parent.removeAllViews();
                layout_parent.addView(list_order);

                List<MyAdvert> dList = data.list;
                if (dList != null && dList.size() > 0) {
                    // Page 1 replaces list and builds a fresh adapter, while later pages append to
                    // it. Example: with maxResult 3, a first page of 2 items is shown and
                    // load-more is ended.
                    if (page == 1) {
                        list = dList;

                        adapter = new AdvertAdapter(context, list, 1);
                        list_order.setAdapter(adapter);
                        isRefresh = true;

                        // A first page with fewer than maxResult items ends load-more at once.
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
                    // An empty page 1 shows the no-data message; an empty later page only marks
                    // the end of the list.
                    if (page == 1) {
                        layout_parent.removeAllViews();
                        layout_parent.addView(no_data_view);
                        tv_msg.setText(context.getResources().getString(R.string.msg_no_order_data));
                    } else {
                        list_order.setEndAddListViewData();
                        isRefresh = false;
                    }
                }

            } else if (MessageUtil.isSystem(error) || layout_parent.getChildCount() == 0) {
                // Only errors MessageUtil counts as system ones replace the content; others keep
                // the current view, unless nothing is shown.
                layout_parent.removeAllViews();
                layout_parent.addView(no_data_view);
                tv_msg.setText(MessageUtil.getErrorMsg(error));
            }

            // A failed load-more asks for the same page next time.
            if (data == null && page > 1) page--;
            // Both indicators are reset whichever gesture started the request.
            list_order.onRefreshComplete();
            list_order.onLoadMoreComplete();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
    };

    /**
     * Pull-down drops the current items and reloads page 1 without the dialog; handler then
     * rebuilds the adapter.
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
            // Example: after pages 1 and 2 have loaded, page becomes 3. If list is null (no page 1
            // yet, or cleared by a refresh), page 1 is asked for again.
            page = list == null ? 1 : page + 1;
            getData(false);
        }

    };

    /**
     * bFirst means a full load with the dialog and an emptied layout; the pull gestures pass false
     * and keep the current content.
     */
    private void getData(boolean bFirst) {
        if (bFirst) {
            layout_parent.removeAllViews();
            loadingDialog = AndroidUtil.showRequestDataView(context);
            loadingDialog.show();
        }
        // With no connection, a full load shows the no-network panel. A gesture instead toasts,
        // closes its indicator and undoes the page step made by onLoadMore.
        if (!AndroidUtil.isNetworkConnected(context)
                && !AndroidUtil.isWifiConnected(context)) {// 网络不可用
            if (bFirst) {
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
                if (page > 1) page--;

            }
        } else {
            mOrder.GetMyAdvertrList(getOrderModel(), handler);
            list_order.setRemoveViewData();
            list_order.setAddListViewData();
        }
    }

    /**
     * start is the only field that differs from the sibling advert views; here it carries
     * ACTION_MYADVERTHADFINISHED as a string.
     */
    private AdvertModel getOrderModel() {
        AdvertModel paramsModel = new AdvertModel();
        paramsModel.currentPage = page;
        paramsModel.maxResult = maxResult;
        paramsModel.start = "" + TaskConst.ACTION_MYADVERTHADFINISHED;
        paramsModel.classid = "1";
        paramsModel.username = LoginUtil.getUserName(context);

        return paramsModel;
    }

    public View showMoreView() {
        return moreView;
    }
}
