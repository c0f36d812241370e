/*
 * Builds a full-screen popup from view_phone over a dimmed background. The call button reports to
 * the caller's listener, while the cancel button and a tap outside the panel only close the popup.
 * The popup is focusable, so it takes key input while shown.
 */
package com.zhuangoulelmei.ui.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elnoro.R;

/**
 * 拨打电话弹出框
 *
 * A bottom popup (view_phone). Its call_phone click goes to the given listener; its cancel
 * (call_no) and a touch above the panel only dismiss it, since the detail screens' listeners
 * close the screen on ids they do not know.
 */
public class SelectPicPopupWindow extends PopupWindow {

	private View mMenuView;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.view_phone, null);
		Button call_phone = (Button) mMenuView.findViewById(R.id.call_phone);
		Button call_no = (Button) mMenuView.findViewById(R.id.call_no);
		call_phone.setOnClickListener(itemsOnClick);
		call_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// A touch outside the button panel dismisses the popup.
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured within play_phone's parent, so a release above that offset
				// counts as outside; returning true consumes every touch on the root view.
				int top = mMenuView.findViewById(R.id.play_phone).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
					dismiss();
				}
				return true;
			}
		});
		setContentView(mMenuView);
		// Both dimensions fill the screen, so the dim covers everything and any touch above the
		// panel lands on mMenuView.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		// Half-transparent dim behind the panel.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
