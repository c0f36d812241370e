/*
 * Pager adapter with a single page, whose view is picked by the condition string. Each known value
 * builds a different advert view through its showMoreView. The constructor stores list and
 * condition and builds the view at once. instantiateItem adds the stored view to the ViewPager and
 * destroyItem removes it, so the same view object is reused. An unknown condition, or an exception
 * while building, leaves the slot null and the page empty.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennovo.fragment.AdvertAllOfWaitView;
import com.zennovo.fragment.AdvertOfAllView;
import com.zennovo.fragment.AdvertOfHadFinishedOfView;
import com.zennovo.fragment.AdvertOfHadHaopingOfView;
import com.zennovo.fragment.AdvertOfHadPayOfView;
import com.zennovo.fragment.AdvertOfHadReceivedOfView;
import com.zennovo.fragment.AdvertOfHadSendOfView;
import com.zennovo.model.MyAdvert;

import java.util.List;

public class SendPageAdapter extends PagerAdapter {

	private View[] views;
	private Activity mContext;

	public String condition;
	public List<MyAdvert> list;

	public SendPageAdapter(Activity context, List<MyAdvert> list,
			String condition) {
		// There is one slot, so getCount returns 1 and only position 0 is used.
		this.views = new View[1];
		this.mContext = context;
		this.list = list;
		this.condition = condition;
		createView(context);
	}

	private void createView(Activity mContext) {
		try {
			// A null condition throws here. The catch below prints it and leaves views[0] as it
			// was.
			if (condition.equals("All")) {
				views[0] = new AdvertOfAllView(mContext).showMoreView();
			} else if (condition.equals("WaitReceive")) {
				views[0] = new AdvertAllOfWaitView(mContext).showMoreView();
			} else if (condition.equals("Received")) {
				views[0] = new AdvertOfHadReceivedOfView(mContext)
						.showMoreView();
			} else if (condition.equals("HadPay")) {
				views[0] = new AdvertOfHadPayOfView(mContext).showMoreView();
			} else if (condition.equals("HadSend")) {
				views[0] = new AdvertOfHadSendOfView(mContext).showMoreView();
			} else if (condition.equals("HadHaoping")) {
				views[0] = new AdvertOfHadHaopingOfView(mContext).showMoreView();
			} else if (condition.equals("Finished")) {
				views[0] = new AdvertOfHadFinishedOfView(mContext)
						.showMoreView();
			}
		} catch (Exception e) {
			// The failure is printed and swallowed, so a failed build shows as an empty page
			// rather than a crash.
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {

		return views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity works here because instantiateItem returns the same view object that it added.
		return view == object;
	}

	/**
	 * Removes the view from the pager but keeps it in views, so instantiateItem can add it again
	 * without rebuilding.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The built view is reused across destroy and instantiate. It is rebuilt only while the
		// slot is still null; a slot still null after that leaves the page empty.
		if (views[position] == null) {
			// createView fills slot 0 whatever the position, which matches the single-page count.
			createView(mContext);
		}
		// The view is added at child index 0 of the pager.
		if (views[position] != null) {
			((ViewPager) container).addView(views[position], 0);
		}
		return views[position];
	}

}
