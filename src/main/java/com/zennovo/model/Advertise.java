/*
 * Plain holder for an id, an int type, a path and content.
 */
package com.zennovo.model;

public class Advertise {
    public long id;
    public int type;
    public String path;
    public String content;
}
