/*
 * Process-wide holder of a Context that hands out ORMLite DAOs backed by DaoHelper. initalize must
 * run before getInstance, which returns null before that and after destroy.
 */
package com.zennovo.db.mgr;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.zennovo.db.po.BasePo;

import java.sql.SQLException;

public class DBManager {

  private final Context context;

  private static DBManager ourInstance = null;

  public static DBManager getInstance() {
    return ourInstance;
  }

  public static void initalize(Context context) {
    ourInstance = new DBManager(context);
  }

  public static void destroy() {
    ourInstance = null;
  }

  public DBManager(Context context) {
    this.context = context;
  }

  public <D extends Dao<T, ?>, T extends BasePo> D getDao(Class<T> cls) throws SQLException {
    // OpenHelperManager supplies a shared, reference-counted helper for this context; the DAO is
    // looked up on each call, not cached here.
    return OpenHelperManager.getHelper(this.context, DaoHelper.class).getDao(cls);
  }


}
