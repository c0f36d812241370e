/*
 * A ListView that passes each gesture to the SliderView row under the ACTION_DOWN point, through
 * onRequireTouchEvent and in that row's coordinates. Once the row reports sliding, the list
 * receives one CANCEL and every later event of the gesture is consumed; otherwise events reach
 * ListView as usual. The touched row is kept, so a DOWN on another row, or on no row at all, calls
 * shrink on it.
 */
package com.zennovo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 侧滑删除列表
 *
 * Hands each touch to the SliderView row under it. While that row slides sideways the list
 * ignores the gesture; otherwise the list scrolls and delivers item clicks as usual.
 */
public class SilderListView extends ListView {

	/** The row the current gesture started on, which also stays the open one. */
	private SliderView mFocusedItemView;
	private boolean mRowSliding;

	public SilderListView(Context context) {
		super(context);
	}

	public SilderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Every new gesture starts as not sliding.
			mRowSliding = false;
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position gives the child index: position 12 with 10 first visible is child 2.
			View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
			SliderView row = child instanceof SliderView ? (SliderView) child : null;
			// Touching another row closes the open one.
			if (mFocusedItemView != null && mFocusedItemView != row) {
				mFocusedItemView.shrink();
			}
			mFocusedItemView = row;
		}
		if (mFocusedItemView != null) {
			// The row works in its own coordinates.
			MotionEvent rowEvent = MotionEvent.obtain(ev);
			rowEvent.offsetLocation(-mFocusedItemView.getLeft(), -mFocusedItemView.getTop());
			// The row sees every event of the gesture, including those after it starts sliding.
			boolean sliding = mFocusedItemView.onRequireTouchEvent(rowEvent);
			rowEvent.recycle();
			if (sliding) {
				if (!mRowSliding) {
					// The list and the row's children drop the press they started.
					mRowSliding = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				return true;
			}
		}
		if (mRowSliding) {
			// The rest of a slide gesture is not the list's.
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
