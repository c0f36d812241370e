/*
 * Supplies a ViewPager with exactly one page, built from a condition string that picks one of
 * seven order-status views. The constructor builds the page through createView. instantiateItem
 * rebuilds the page if that first attempt left the slot empty, adds it to the pager and returns
 * the view itself as the page key, which isViewFromObject then matches by identity.
 */
package com.zennovo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zennovo.fragment.ReceiveFinishedOfView;
import com.zennovo.fragment.ReceiveOfAllView;
import com.zennovo.fragment.ReceiveWaitFinishOfView;
import com.zennovo.fragment.ReceiveWaitHaopinOfView;
import com.zennovo.fragment.ReceiveWaitPayOfView;
import com.zennovo.fragment.ReceiveWaitRecOfView;
import com.zennovo.fragment.ReceiveWaitSendOfView;
import com.zennovo.model.MyReceiveAdvert;

import java.util.List;

public class ReceivePagerAdapter extends PagerAdapter {
	public List<MyReceiveAdvert> list;
	public String condition;
	

	/**
	 * There is a single slot, so getCount is always 1 and the pager only ever asks for position 0.
	 */
	private View[] views = new View[1];
	private Activity mContext;

	public ReceivePagerAdapter(Activity context,List<MyReceiveAdvert> list, String condition) {
		this.mContext=context;
		this.list = list;
		this.condition = condition;
		createView(context);
	}

	private void createView(Activity context) {
		try {
			// A condition outside the seven known strings leaves the slot null. A null condition
			// throws here, and the catch below prints the trace and likewise leaves the slot null.
			if (condition.equals("All")) {
				views[0] = new ReceiveOfAllView(context).showMoreView();
			} else if (condition.equals("InProgress")) {
				views[0] = new ReceiveWaitRecOfView(context).showMoreView();
			} else if (condition.equals("WaitPay")) {
				views[0] = new ReceiveWaitPayOfView(context).showMoreView();
			} else if (condition.equals("WaitSend")) {
				views[0] = new ReceiveWaitSendOfView(context).showMoreView();
			} else if (condition.equals("WaitHaopin")) {
				views[0] = new ReceiveWaitHaopinOfView(context).showMoreView();
			} else if (condition.equals("WaitFinish")) {
				views[0] = new ReceiveWaitFinishOfView(context).showMoreView();
			} else if (condition.equals("Finished")) {
				views[0] = new ReceiveFinishedOfView(context).showMoreView();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return views.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views[position]);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (views[position] == null) {
			createView(mContext);
		}
		// A slot still empty after the retry leaves the page empty.
		if (views[position] != null) {
			((ViewPager) container).addView(views[position], 0);
		}
		// This returns null when no view could be built for the condition.
		return views[position];
	}

}
