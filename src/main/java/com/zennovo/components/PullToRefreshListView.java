/*
 * A ListView that shows a pull-to-refresh header without adding it to the adapter.
 * dispatchTouchEvent watches each gesture. Once the finger moves down past the touch slop while
 * the list is at its top, it cancels the rows' own handling and turns half of the further drag
 * into mPull. dispatchDraw then draws the rows shifted down by mPull, with the header in the strip
 * uncovered above them, and later touches are offset up by the same amount. Releasing at or past
 * the header height enters REFRESHING and calls onRefresh; onRefreshComplete resets both mState
 * and mPull.
 */
package com.zennovo.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoro.R;

/**
 * 下拉刷新列表
 *
 * The header (pull_to_refresh_header) is not a list item, so item positions stay those of the
 * adapter: it is drawn above the rows, which are drawn and touched shifted down by the pull.
 * Scroll listeners are left to ListView, so a subclass's listener keeps all scroll events.
 */
public class PullToRefreshListView extends ListView {

	/** The header's states, shared with PullToRefreshView. */
	static final int DONE = 0;
	static final int PULL_TO_REFRESH = 1;
	static final int RELEASE_TO_REFRESH = 2;
	static final int REFRESHING = 3;
	/** Finger distance is halved, so the pull feels heavy. */
	static final int RATIO = 2;

	private View mHeaderView;
	private ImageView iv_arrow;
	private ImageView iv_request;
	private TextView tv_msg;
	private int mHeaderHeight;
	private int mTouchSlop;

	/**
	 * One of DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING; updateHeader reads it to
	 * pick the header's look.
	 */
	private int mState = DONE;
	/** How far the rows are shifted down, in px. */
	private int mPull;
	/** Y where the pull started, or -1 while the list is not at its top. */
	private float mStartY = -1;
	/**
	 * True once the current gesture has passed the slop and become a pull; it is cleared on DOWN,
	 * UP and CANCEL.
	 */
	private boolean mPulling;
	private OnRefreshListener mOnRefreshListener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, null);
		iv_arrow = (ImageView) mHeaderView.findViewById(R.id.iv_arrow);
		iv_request = (ImageView) mHeaderView.findViewById(R.id.iv_request);
		tv_msg = (TextView) mHeaderView.findViewById(R.id.tv_msg);
		iv_request.setImageResource(R.drawable.request_data_view);
		// The header is measured once, unconstrained, because it is never attached to a parent
		// that would lay it out.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		if (mHeaderHeight <= 0) {
			// A header that measures zero falls back to 60dp, which is 180px at density 3.
			mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		}
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		updateHeader();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		mOnRefreshListener = onRefreshListener;
	}

	/**
	 * Hides the header. Callers run it after every reply, so it does nothing when no refresh runs.
	 */
	public void onRefreshComplete() {
		// The early return keeps the many redundant calls from re-setting the header and
		// redrawing.
		if (mState == DONE && mPull == 0) {
			return;
		}
		mState = DONE;
		setPull(0);
	}

	private boolean isAtTop() {
		// An empty list counts as being at its top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While refreshing or disabled, the pull logic is skipped and touches only get the mPull
		// offset below.
		if (mState != REFRESHING && isEnabled()) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mPulling = false;
				// A gesture that starts away from the top cannot pull until the list scrolls back
				// to its top during the MOVE events.
				mStartY = isAtTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0) {
					// The list scrolled back to its top: the pull may start from here.
					if (isAtTop()) {
						mStartY = ev.getY();
					}
					break;
				}
				float dy = ev.getY() - mStartY;
				if (!mPulling && dy > mTouchSlop) {
					mPulling = true;
					// The rows and the list stop their own press or scroll.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					// Restarting from the current point keeps the slop distance out of the pull,
					// so the header starts at 0.
					mStartY = ev.getY();
					dy = 0;
				}
				if (mPulling) {
					// With a 150px header, a 400px drag gives a pull of 200, which is
					// RELEASE_TO_REFRESH; dragging back above the start point clamps the pull to
					// 0.
					int pull = Math.max(0, (int) (dy / RATIO));
					mState = pull >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					setPull(pull);
					// The move is consumed, so the list does not scroll while the header is being
					// pulled.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mPulling) {
					mPulling = false;
					// CANCEL never starts a refresh, even past the threshold.
					if (mState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
						mState = REFRESHING;
						// The header stays fully shown for the whole refresh; because mState is
						// already REFRESHING, touches meanwhile skip the pull logic.
						setPull(mHeaderHeight);
						// The listener may already call onRefreshComplete in here.
						if (mOnRefreshListener != null) {
							mOnRefreshListener.onRefresh();
						}
					} else {
						mState = DONE;
						setPull(0);
					}
					return true;
				}
				break;
			}
		}
		// With no shift, events pass through unchanged.
		if (mPull == 0) {
			return super.dispatchTouchEvent(ev);
		}
		// The rows are drawn mPull lower, so touches are moved up by as much.
		ev.offsetLocation(0, -mPull);
		boolean handled = super.dispatchTouchEvent(ev);
		// The event is shifted back, since the caller may still read its coordinates.
		ev.offsetLocation(0, mPull);
		return handled;
	}

	private void setPull(int pull) {
		mPull = pull;
		updateHeader();
		// A redraw is needed because the shift only takes effect in dispatchDraw.
		invalidate();
	}

	private void updateHeader() {
		showHeaderState(mState, iv_arrow, iv_request, tv_msg);
	}

	/** Shows a header's arrow, progress and label for its state; PullToRefreshView's too. */
	static void showHeaderState(int state, ImageView arrow, View progress, TextView msg) {
		// Both pull views share this method, so the state constants must mean the same in each.
		arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == RELEASE_TO_REFRESH) {
			arrow.setImageResource(R.drawable.ic_pulltorefresh_arrow_up);
			msg.setText(R.string.pull_to_refresh_release_label);
		} else if (state == REFRESHING) {
			msg.setText(R.string.pull_to_refresh_refreshing_label);
		} else {
			arrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			msg.setText(R.string.pull_to_refresh_pull_label);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (mPull == 0) {
			super.dispatchDraw(canvas);
			return;
		}
		canvas.save();
		canvas.translate(0, mPull);
		super.dispatchDraw(canvas);
		canvas.restore();
		// The header sits just above the shifted rows.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mHeaderHeight, MeasureSpec.EXACTLY));
		// The header is laid out here at the list's width, since it has no parent to do that.
		mHeaderView.layout(0, 0, getWidth(), mHeaderHeight);
		canvas.save();
		// The clip hides the part of the header not yet pulled into view; with mPull 50 and a
		// 150px header, the header is drawn from -100 down to 50 and only its bottom 50px show.
		canvas.clipRect(0, 0, getWidth(), mPull);
		canvas.translate(0, mPull - mHeaderHeight);
		mHeaderView.draw(canvas);
		canvas.restore();
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}
}
