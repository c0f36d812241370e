/*
 * Plain holder with boxed code and type plus four String fields.
 */
package com.zennovo.model;

public class MainActivityMsg {

    public Integer code;
    public String name;
    public String description;
    public String url;
    public String logo;
    public Integer type;

}
