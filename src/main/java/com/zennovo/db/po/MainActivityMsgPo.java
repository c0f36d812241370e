/*
 * ORMLite maps each public field to a column of table "mainacitivtymsg". The database generates id
 * on insert, and the boxed Integer fields code and type may be null.
 */
package com.zennovo.db.po;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "mainacitivtymsg")
public class MainActivityMsgPo extends BasePo {

    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public Integer code;

    @DatabaseField
    public String description;

    @DatabaseField
    public String logo;

    @DatabaseField
    public String name;

    @DatabaseField
    public Integer type;

    @DatabaseField
    public String url;

}
