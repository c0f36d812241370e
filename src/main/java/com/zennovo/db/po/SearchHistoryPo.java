/*
 * ORMLite row for table "history": a database-generated int id and one string column, historyName.
 */
package com.zennovo.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "history")
public class SearchHistoryPo extends BasePo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String historyName;

}
