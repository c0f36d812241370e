/*
 * ViewPager subclass adding no behavior; it has only the attribute constructor used by XML
 * inflation.
 */
package com.zennovo.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 任务选择列表
 * 
 */
public class TaskViewPager extends ViewPager {

	public TaskViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}


}
