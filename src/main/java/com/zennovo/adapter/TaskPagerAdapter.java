/*
 * Feeds a ViewPager exactly one page, built by one of several TaskOf...View classes chosen by the
 * condition string. The constructor builds the page at once, instantiateItem tries again if the
 * slot is still empty, and destroyItem detaches the page but keeps it for reuse. An unknown
 * condition, or a failure while building, leaves the slot null, and the pager then shows an empty
 * page.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennovo.fragment.TaskOfAllView;
import com.zennovo.fragment.TaskOfAtoncereceiveView;
import com.zennovo.fragment.TaskOfDelayreceiveView;
import com.zennovo.fragment.TaskOfPrice130View;
import com.zennovo.fragment.TaskOfPrice31100View;
import com.zennovo.fragment.TaskOfPricehightView;
import com.zennovo.fragment.TaskOfPricelowerView;
import com.zennovo.fragment.TaskOfPricon101View;
import com.zennovo.fragment.TaskOfWaitingView;
import com.zennovo.model.Task;

import java.util.List;

public class TaskPagerAdapter extends PagerAdapter {
	private Activity mContext;
	/**
	 * A single slot, and getCount returns its length, so the pager always reports one page even
	 * when the slot is empty.
	 */
	public View[] views = new View[1];
	public List<Task> list;
	public String condition;

	public TaskPagerAdapter(Activity context, List<Task> list,String condition) {
		super();
		this.mContext = context;
		this.list = list;
		this.condition = condition;
		createView(context);

	}
    
	/**
	 * Matching is exact and case-sensitive, e.g. "Price130" builds a TaskOfPrice130View page. A
	 * null condition or an exception thrown by a view constructor is caught and printed, and the
	 * slot stays null.
	 */
	private void createView(Activity context) {
		try {
			if (condition.equals("All"))
				views[0] = new TaskOfAllView(context).showMoreView();
			else if(condition.equals("Waiting"))
				views[0] = new TaskOfWaitingView(context).showMoreView();
			else if(condition.equals("Atoncereceive"))
				views[0] = new TaskOfAtoncereceiveView(context).showMoreView();
			else if(condition.equals("Delayreceive"))
				views[0] = new TaskOfDelayreceiveView(context).showMoreView();
			else if(condition.equals("Pricehight"))
				views[0] = new TaskOfPricehightView(context).showMoreView();
			else if(condition.equals("Pricelower"))
				views[0] = new TaskOfPricelowerView(context).showMoreView();
			else if(condition.equals("Price130"))
				views[0] = new TaskOfPrice130View(context).showMoreView();
			else if(condition.equals("Price31100"))
				views[0] = new TaskOfPrice31100View(context).showMoreView();
			else if(condition.equals("Pricon101"))
				views[0] = new TaskOfPricon101View(context).showMoreView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount() {
		return views.length;
	}

	// 判断页卡的视图是否来自同一个对象 这里注意一下实例化时候的instantiateItem方法的返回值
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// A plain identity check works because instantiateItem returns the page view itself as its
		// key.
		return arg0 == arg1;
	}

	/**
	 * The page leaves the pager but stays in views, so the next instantiateItem adds the same
	 * instance back without rebuilding it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// 如果这个view没有被创建，那么先加载view
		if (views[position] == null) {
			// Tries to build the page again in case the constructor's attempt left the slot empty.
			createView(mContext);
		}
		// 添加容器. A page still not built stays empty.
		if (views[position] != null) {
			((ViewPager) container).addView(views[position], 0);
		}
		// Returns the page view, possibly null, as the key for isViewFromObject.
		return views[position];
	}

}
