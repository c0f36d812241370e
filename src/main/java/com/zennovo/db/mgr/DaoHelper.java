/*
 * SQLite open helper for the app database that creates the tables for the three persisted classes
 * on first open. On any version change it drops and recreates all three tables, so stored rows are
 * lost on upgrade rather than migrated. Table errors are printed and swallowed in both paths.
 */
package com.zennovo.db.mgr;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.zennovo.db.po.MainActivityMsgPo;
import com.zennovo.db.po.SearchHistoryPo;
import com.zennovo.db.po.TestPo;

import java.sql.SQLException;

public class DaoHelper extends OrmLiteSqliteOpenHelper {

  private static final String DB_NAME = "juyiju_db";

  /**
   * Raising this number makes existing installs run onUpgrade, which wipes all three tables.
   */
  private static final int DB_VERSION = 22;

  public DaoHelper(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
    try {
      // If a creation fails, the error is only printed and that table stays missing.
      TableUtils.createTable(connectionSource, TestPo.class);
      TableUtils.createTable(connectionSource, SearchHistoryPo.class);
      TableUtils.createTable(connectionSource, MainActivityMsgPo.class);
    } catch (SQLException e) {
      e.printStackTrace(
      );
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource
      connectionSource, int oldVersion, int newVersion) {

    try {
      // The true flag ignores errors, so a table absent from the old schema does not stop the
      // remaining drops.
      TableUtils.dropTable(connectionSource, TestPo.class, true);
      TableUtils.dropTable(connectionSource, SearchHistoryPo.class, true);
      TableUtils.dropTable(connectionSource, MainActivityMsgPo.class, true);

      // Recreated in the same order as onCreate so a fresh install and an upgrade end with the
      // same schema.
      TableUtils.createTable(connectionSource, TestPo.class);
      TableUtils.createTable(connectionSource, SearchHistoryPo.class);
      TableUtils.createTable(connectionSource, MainActivityMsgPo.class);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
