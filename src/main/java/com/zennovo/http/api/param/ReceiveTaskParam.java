/*
 * Holds four public String fields: username, taskid, taobaohao and ip, all nullable.
 */
package com.zennovo.http.api.param;

public class ReceiveTaskParam
{
    public String username;
    public String taskid;
    public String taobaohao;
    public String ip;
}
