/*
 * Static helpers for clearing locally stored data through DBManager's DAOs; SQL errors are printed
 * and swallowed, so callers get no failure signal.
 */
package com.zennovo.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.zennovo.db.mgr.DBManager;
import com.zennovo.db.po.SearchHistoryPo;

import java.sql.SQLException;

/**
 * 本地数据管理类
 *
 */
public class LocalDataManage {
    /**
     * 清空历史纪录
     *
     * @param context
     */
    public static void clearHistoryData(Context context) {
        try {
            // Needs DBManager.initalize to have run first; a delete builder with no where clause
            // removes every search-history row.
            Dao<SearchHistoryPo, Integer> dao = DBManager.getInstance().getDao(SearchHistoryPo.class);
            dao.deleteBuilder().delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearMainData(Context context) {
    }
}
