/*
 * Plain holder for the pid that AdvertIdModel.convert fills in.
 */
package com.zennovo.api.params;

public class AdvertIdParam {

    public String pid;
}
