/*
 * Callback interface that passes an int to a listener when a page changes.
 */
package com.zennovo.components;

/**
 * 页面改变时接口
 *
 */
public interface OnViewChangeListener {

    public void OnViewChange(int view);
}
