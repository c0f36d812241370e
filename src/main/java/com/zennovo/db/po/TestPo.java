/*
 * ORMLite row for table "t_test": a database-generated int id and one string column, name.
 */
package com.zennovo.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t_test")
public class TestPo extends BasePo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String name;

}
