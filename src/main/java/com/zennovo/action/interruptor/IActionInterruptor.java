/*
 * Contract for vetoing an activity launch: returning true cancels it.
 */
package com.zennovo.action.interruptor;

import android.content.Intent;

/**
 * 动作拦截器
 */
public interface IActionInterruptor {
    boolean interrupt(Class cls, Intent intent);
}
