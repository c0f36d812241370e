/*
 * Holds the pid and username that GetPayJieShouModel.convert fills in.
 */
package com.zennovo.api.params;

public class GetPayJieShouParam {

    public String pid;
    public String username;
}
