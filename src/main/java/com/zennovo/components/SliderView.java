/*
 * A list row that slides left to show a delete holder on its right. The owning list passes every
 * touch to onRequireTouchEvent, which decides whether the gesture is a horizontal slide and makes
 * the row follow the finger with scrollTo. On release it animates the row fully open or closed
 * through the shared Scroller, which computeScroll advances frame by frame. shrink and reset close
 * the row, animated or at once, and adjust(false) turns sliding off.
 */
package com.zennovo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.elnoro.R;

/**
 * 侧滑删除的列表行
 *
 * The row content fills the width and the delete holder (R.id.holder, a direct child) waits to
 * its right; a leftward swipe, routed here by SilderListView, scrolls it into view.
 */
public class SliderView extends LinearLayout {

	private LinearLayout mViewContent;
	private View mHolder;
	private Scroller mScroller;
	private int mTouchSlop;
	/** False for placeholder rows, which never slide. */
	private boolean mSlidable = true;
	private boolean mSliding;
	private float mDownX, mDownY, mLastX;

	public SliderView(Context context) {
		super(context);
		init(context);
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolder = findViewById(R.id.holder);
	}

	/**
	 * Turns sliding on (real rows) or off (the "no data" row).
	 */
	public void adjust(boolean slidable) {
		mSlidable = slidable;
		mHolder.setVisibility(slidable ? View.VISIBLE : View.GONE);
		if (!slidable) {
			// Clears any open offset or running animation, since a row that is not slidable
			// ignores touches and could never be dragged closed.
			reset();
		}
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Closes the row, sliding back when it is open.
	 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/**
	 * Closes the row at once.
	 */
	public void reset() {
		mScroller.abortAnimation();
		mSliding = false;
		scrollTo(0, 0);
	}

	/**
	 * Called by SilderListView with each touch on this row; true while the row is sliding, when
	 * the list must not use the event.
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		if (!mSlidable) {
			return false;
		}
		float x = event.getX();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			mSliding = false;
			mDownX = x;
			mDownY = event.getY();
			mLastX = x;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mSliding) {
				float dx = Math.abs(x - mDownX);
				// The slide starts only when horizontal travel passes the touch slop and is more
				// than twice the vertical travel; with a slop of 16, dx 20 and dy 8 starts it,
				// while dx 20 and dy 12 leaves the gesture to the list.
				if (dx > mTouchSlop && dx > 2 * Math.abs(event.getY() - mDownY)) {
					mSliding = true;
					// Restarting from the current x keeps the slop distance out of the first
					// scroll step.
					mLastX = x;
				} else {
					return false;
				}
			}
			// A finger moving left lowers x, so mLastX - x is positive and the offset grows; the
			// clamp keeps it within [0, holder width], so width 120, offset 100 and a 30 px move
			// give 130, clamped to 120.
			int scrollX = getScrollX() + (int) (mLastX - x);
			scrollTo(Math.max(0, Math.min(scrollX, mHolder.getWidth())), 0);
			mLastX = x;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The threshold is width / 2 in integer division, so with width 120 a release at 61
			// opens to 120 and one at 60 closes to 0; returning true tells the list the event was
			// used.
			if (mSliding) {
				mSliding = false;
				// Open when more than half of the holder shows.
				smoothScrollTo(getScrollX() > mHolder.getWidth() / 2 ? mHolder.getWidth() : 0);
				return true;
			}
			return false;
		}
		return false;
	}

	private void smoothScrollTo(int x) {
		int scrollX = getScrollX();
		// Animates from the current offset over 200 ms; invalidate makes the next draw call
		// computeScroll, which actually moves the row.
		mScroller.startScroll(scrollX, 0, x - scrollX, 0, 200);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset stays true while the animation runs, and postInvalidate asks for
		// another frame until it ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
