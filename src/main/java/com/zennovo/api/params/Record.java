/*
 * Serializable holder with public fields; num and price are kept as Strings, and now is a
 * primitive long.
 */
package com.zennovo.api.params;

import java.io.Serializable;

public class Record implements Serializable {


    public Integer id;
    public String class1;
    public String num;
    public String price;
    public String content;
    public long now;
    public String username;

    public String jiegou;

}
