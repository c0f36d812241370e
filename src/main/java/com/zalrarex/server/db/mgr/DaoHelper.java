/*
 * Opens the app's SQLite database through ORMLite and creates one table for each class in the
 * static list; Message is the only one listed. MessageMgr names the database after the device id
 * passed to restart. When the stored version differs from DB_VERSION, every listed table is
 * dropped and recreated, so stored rows are discarded rather than migrated.
 */
package com.zalrarex.server.db.mgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalrarex.server.aidl.model.Message;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DaoHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Changing this number makes the next open of an existing database run onUpgrade, which wipes
     * every listed table.
     */
    private static final int DB_VERSION = 18;
    private static final List<Class<?>> talbeClazz = new ArrayList<Class<?>>();

    /**
     * 所有数据库记录的类请在这里添加
     */
    static {
        talbeClazz.add(Message.class);
    }

    public DaoHelper(Context context, String name) {
        super(context, name, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        createTable();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
        // The drop must come first, because creating a table that already exists would fail.
        dropTable();
        createTable();
    }

    private void createTable() {

        try {
            for (Class<?> clz : talbeClazz) {
                TableUtils.createTable(connectionSource, clz);
            }
        } catch (SQLException e) {
            // Errors are only printed. A failure stops the loop at that class, so later classes
            // get no table.
            e.printStackTrace();
        }
    }

    private void dropTable() {
        try {
            for (Class<?> clz : talbeClazz) {
                // The true flag ignores errors, so a table that is already gone does not stop the
                // loop.
                TableUtils.dropTable(connectionSource, clz, true);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
