/*
 * List view built on the pull-to-refresh list that adds an animated loading footer and fires a
 * load-more callback when the user scrolls to the bottom. It installs its own scroll listener on
 * the superclass and forwards events to any listener set through setOnScrollListener, so outside
 * listeners still see scrolls. mIsLoading blocks repeat callbacks until onLoadMoreComplete clears
 * it. Three public methods switch between the loading footer, an end-of-data footer, or neither.
 */
package com.zennovo.components;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.elnoro.R;

/**
 * 刷新事件（上下拉刷新） 加载更多
 *
 */
public class PullRefreshAndLoadMoreListView extends PullToRefreshListView {

    protected static final String TAG = "LoadMoreListView";

    // ~ Private Fields
    // ----------------------------------------------------------------
    private View mFooterView;
    /**
     * Shown instead of the loading footer once no more data exists; inflated in init but only
     * added by setEndAddListViewData.
     */
    private View mFooterEndView;
    private OnScrollListener mOnScrollListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Last state from onScrollStateChanged; a load only starts while this is not idle, that is
     * during a touch scroll or fling.
     */
    private int mCurrentScrollState;
    private boolean mIsLoading;


    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullRefreshAndLoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mFooterView = View.inflate(context, R.layout.view_add_load, null);
        ImageView iv_data = (ImageView) mFooterView.findViewById(R.id.iv_data);
        iv_data.setBackgroundResource(R.drawable.request_data_view);

        // The cast holds only because request_data_view, set as the background just above, is an
        // animation-list drawable.
        AnimationDrawable an = (AnimationDrawable) iv_data.getBackground();
        an.start();

        // Attached once and then hidden; it stays in the list as GONE until a load starts.
        addFooterView(mFooterView);
        mFooterEndView = View.inflate(context, R.layout.view_bottom_no_data, null);
        hideFooterView();
        // Calls super directly because the override below only stores the listener and would never
        // install this one.
        super.setOnScrollListener(superOnScrollListener);
    }

    private void hideFooterView() {
        mFooterView.setVisibility(View.GONE);
    }

    private void showFooterView() {
        mFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores rather than installs; superOnScrollListener forwards every event to it.
        mOnScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        mOnLoadMoreListener = loadMoreListener;
    }

    /**
     * Notify the loading more operation has finished
     */
    public void onLoadMoreComplete() {
        // Must be called after each load, or mIsLoading stays true and no further load-more fires.
        mIsLoading = false;
        hideFooterView();
    }

    /**
     * 么有数据时显示
     */
    public void setEndAddListViewData() {
        try {

            if (null != mFooterView) {
                removeFooterView(mFooterView);
            }

            if (null != mFooterEndView) {
                addFooterView(mFooterEndView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置再加载更多样式
     */
    public void setAddListViewData() {
        try {
            if (null != mFooterEndView) {
                removeFooterView(mFooterEndView);
            }

            if (null != mFooterView) {
                addFooterView(mFooterView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部不显示样式
     */
    public void setRemoveViewData() {
        try {
            if (null != mFooterView) {
                removeFooterView(mFooterView);
            }
            if (null != mFooterEndView) {
                removeFooterView(mFooterEndView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private OnScrollListener superOnScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mCurrentScrollState = scrollState;

            if (null != mOnScrollListener) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {

            if (null != mOnScrollListener) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // When all rows fit on screen there is nothing to scroll to, so the footer hides and
            // no load starts; e.g. 5 visible of 5 total.
            if (((visibleItemCount == totalItemCount))) {
                hideFooterView();
            } else if (!mIsLoading && (firstVisibleItem + visibleItemCount) >= totalItemCount
                    && mCurrentScrollState != SCROLL_STATE_IDLE) {

                // Example: first 12 plus visible 8 gives 20, which is at least total 20, while
                // flinging, so the footer shows and onLoadMore fires once; later scroll events
                // skip this branch until onLoadMoreComplete.
                showFooterView();
                mIsLoading = true;
                if (null != mOnLoadMoreListener) {
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        }
    };

    // ~ Inner Classes
    // ----------------------------------------------------------------
    public interface OnLoadMoreListener {

        public void onLoadMore();
    }
}
