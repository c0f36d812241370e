/*
 * Plain holder whose isClick flag starts false while the other object fields start null.
 */
package com.zennovo.model;

public class XinYun {

    public Boolean isClick=false;

    public String prourl;

    public String shopname;

    public Integer id;

    public Integer num;

    public Integer class1;

    public Integer start;

    public long now;

    public String username;

}
