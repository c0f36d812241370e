/*
 * Starts activities through a singleton that first offers each launch to registered interceptors
 * in registration order, and any interceptor returning true cancels the launch. getInstance
 * returns null until initalize is called and again after destroy, which clears the interceptors
 * and drops the instance.
 */
package com.zennovo.action;

import android.content.Context;
import android.content.Intent;

import com.zennovo.action.interruptor.IActionInterruptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器动作
 */
public class ActionMgr {
    private List<IActionInterruptor> interruptors = new ArrayList<>();

    /*单例*/
    private static ActionMgr ourInstance = null;

    public static ActionMgr getInstance() {
        return ourInstance;
    }

    public static void initalize() {
        ourInstance = new ActionMgr();
    }

    public static void destroy() {
        if (ourInstance != null) {
            ourInstance.interruptors.clear();
            ourInstance = null;
        }
    }

    private ActionMgr() {
    }

    /*拦截器*/
    public void regist(IActionInterruptor interrupter) {
        interruptors.add(interrupter);
    }

    /**
     * Delegates with a null intent, so a fresh empty Intent is built.
     */
    public <T extends Context> boolean actionTo(Context context, Class<T> cls) {
        return actionTo(context, cls, null);
    }

    public <T extends Context> boolean actionTo(Context context, Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        // The target class is set before interceptors run, so they see the final component.
        intent.setClass(context, cls);
        for (IActionInterruptor interruptor : interruptors) {
            if (interruptor.interrupt(cls, intent)) {
                // Once one interceptor returns true, later ones are not asked and no activity
                // starts.
                return false;
            }
        }
        context.startActivity(intent);
        return true;
    }
}
