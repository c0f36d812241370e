/*
 * Application subclass that, at process start, stores itself in a static context and initializes
 * the action, engine, database and message managers in that order. It then sets up the analytics
 * agent's online config and crash capture, and starts the notice service only when a login is
 * recorded. On terminate only the action manager is torn down.
 */
package com.zennovo.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.zalrarex.server.mgr.MessageMgr;
import com.umeng.analytics.MobclickAgent;
import com.zennovo.action.ActionMgr;
import com.zennovo.api.mgr.EngineITF;
import com.zennovo.db.mgr.DBManager;
import com.zennovo.sharedpreferences.LoginUtil;
import com.zennovo.sharedpreferences.MessageNoticeUtil;

import java.util.List;

public class MainApplication extends Application {

    public static Context context;

    public static boolean bDebug = true;

    public static List<Activity> finish;

    @Override
    public void onCreate() {
        super.onCreate();

        // getApplication() returns null until this assignment runs.
        context = this;

        ActionMgr.initalize();

        EngineITF.init();

        // Must run before any DBManager.getInstance() call, which otherwise returns null.
        DBManager.initalize(getApplicationContext());

        MessageMgr.initalize();

        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.setCatchUncaughtExceptions(true);

        if (LoginUtil.isLogin(getApplicationContext())) {
            MessageNoticeUtil.startMQTTService(getApplicationContext());
        }
    }

    public static Context getApplication() {
        return context;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        ActionMgr.destroy();
    }
}
