/*
 * A vertical LinearLayout that holds a header as child 0, hidden by a negative top margin equal to
 * its height, with the content after it. onInterceptTouchEvent takes the gesture from the child
 * once it is a clear downward move while isContentAtTop. onTouchEvent then sets the header's top
 * margin from half the drag, which also pushes the content down. Releasing past the header height
 * switches to REFRESHING and calls the listener, and onHeaderRefreshComplete hides the header
 * again and stamps the update time. Calling setModel with any other value turns all of this off.
 */
package com.zennovo.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoro.R;

import static com.zennovo.components.PullToRefreshListView.DONE;
import static com.zennovo.components.PullToRefreshListView.PULL_TO_REFRESH;
import static com.zennovo.components.PullToRefreshListView.RATIO;
import static com.zennovo.components.PullToRefreshListView.REFRESHING;
import static com.zennovo.components.PullToRefreshListView.RELEASE_TO_REFRESH;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新容器
 *
 * A vertical container around one list or scroll view. Pulling down while that child is at its
 * top shows the header (view_refresh_header); releasing past the header's height calls
 * OnHeaderRefreshListener.onHeaderRefresh(this).
 */
public class PullToRefreshView extends LinearLayout {

	/** Only pull-down refresh; any other model turns pulling off. */
	public static final int PULL_DOWN_MODEL = 1;

	private View mHeaderView;
	private ImageView mHeaderImage;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;
	private TextView mHeaderUpdatedAt;
	private int mHeaderHeight;
	private int mTouchSlop;

	private int mModel = PULL_DOWN_MODEL;
	private int mState = DONE;
	/**
	 * The gesture's start point; mDownY is moved to the takeover point so the pull is measured
	 * from there.
	 */
	private float mDownX, mDownY;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Passing this as the parent gives the header LinearLayout params, while attachToRoot
		// false leaves it unattached so it can be added below with its own params.
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, false);
		mHeaderImage = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdatedAt = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		if (mHeaderHeight <= 0) {
			// A header that measures zero falls back to 60dp.
			mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
		}
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A margin of minus the height places the header just above the visible area.
		params.topMargin = -mHeaderHeight;
		// The header goes first; children from XML are added after it.
		addView(mHeaderView, 0, params);
		updateHeader();
	}

	public void setModel(int model) {
		mModel = model;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	/**
	 * Hides the header; harmless when no refresh runs.
	 */
	public void onHeaderRefreshComplete() {
		if (mState == REFRESHING) {
			// The time is stamped only after a real refresh, as month-day and 24-hour
			// hours:minutes.
			mHeaderUpdatedAt.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		}
		mState = DONE;
		setHeaderTopMargin(-mHeaderHeight);
	}

	/**
	 * True when the content (the first child after the header) cannot scroll further up.
	 */
	private boolean isContentAtTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		if (content instanceof ScrollView) {
			// A ScrollView is at its top only when its scroll offset is 0.
			return content.getScrollY() == 0;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing nothing is intercepted, so the content scrolls freely.
		if (mModel != PULL_DOWN_MODEL || mState == REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// Only a downward, mostly vertical move over content at its top is taken.
			if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && isContentAtTop()) {
				// Resetting mDownY makes onTouchEvent measure the pull from this point, so the
				// slop is not counted.
				mDownY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mModel != PULL_DOWN_MODEL || mState == REFRESHING) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// No child took the touch: it may still become a pull.
			mDownX = ev.getX();
			mDownY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// With a 150px header, a 200px drag gives a pull of 100 and a margin of -50, so
			// two-thirds of the header shows.
			int pull = Math.max(0, (int) ((ev.getY() - mDownY) / RATIO));
			mState = pull >= mHeaderHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
			setHeaderTopMargin(pull - mHeaderHeight);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL always hides the header, even past the threshold.
			if (mState == RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				mState = REFRESHING;
				// A margin of 0 shows the whole header for the duration of the refresh.
				setHeaderTopMargin(0);
				// The listener may already call onHeaderRefreshComplete in here.
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else {
				mState = DONE;
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		}
		return false;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// The cap lets the header move down at most one more header height; for a 150px header,
		// pulls beyond 300 look the same.
		params.topMargin = Math.min(topMargin, mHeaderHeight);
		mHeaderView.setLayoutParams(params);
		// Every margin change redraws the arrow and label for mState, which callers set
		// beforehand.
		updateHeader();
	}

	private void updateHeader() {
		PullToRefreshListView.showHeaderState(mState, mHeaderImage, mHeaderProgress, mHeaderText);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}
}
