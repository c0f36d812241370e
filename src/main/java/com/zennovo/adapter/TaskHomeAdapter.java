/*
 * Feeds a ViewPager one page built by TaskOfHomeWaitingView.showMoreView. The page is built in the
 * constructor and, if that threw, built again in instantiateItem. destroyItem removes the page
 * from the pager but keeps it in views, so the same View is added back the next time it is needed.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennovo.fragment.TaskOfHomeWaitingView;
import com.zennovo.model.Task;

import java.util.List;

/**
 * 首页任务列表
 *
 * One page: the waiting tasks (TaskOfHomeWaitingView), which loads its own rows, so list is kept
 * but not read and may be null.
 */
public class TaskHomeAdapter extends PagerAdapter {
	private Activity mContext;
	/**
	 * The array has one fixed slot, so getCount always reports one page.
	 */
	public View[] views = new View[1];
	public List<Task> list;

	public TaskHomeAdapter(Activity context, List<Task> list) {
		super();
		this.mContext = context;
		this.list = list;
		createView(context);
	}

	private void createView(Activity context) {
		try {
			views[0] = new TaskOfHomeWaitingView(context).showMoreView();
		} catch (Exception e) {
			// A failure leaves views[0] null instead of stopping construction.
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page View itself as the key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// A page that failed to build is retried when the pager asks for it.
		if (views[position] == null) {
			createView(mContext);
		}
		// A page still not built stays empty.
		if (views[position] != null) {
			((ViewPager) container).addView(views[position], 0);
		}
		// This can be null when the page still could not be built.
		return views[position];
	}

}
