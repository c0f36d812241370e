/*
 * Holds username, taskid, taobaohao and ip in private fields and copies them into a
 * ReceiveTaskParam through the static convert. The four-argument constructor is the only one
 * declared, so Java provides no no-argument constructor.
 */
package com.zennovo.api.params;

import com.zennovo.http.api.param.ReceiveTaskParam;

public class ReceiveTaskModel {

    private String username;
    private String taskid;
    private String taobaohao;
    private String ip;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTaobaohao() {
        return taobaohao;
    }

    public void setTaobaohao(String taobaohao) {
        this.taobaohao = taobaohao;
    }

    /**
     * ip has a getter but no setter, so its value is fixed by the constructor.
     */
    public String getIp() {
        return ip;
    }


    public ReceiveTaskModel(String username, String taskid, String taobaohao, String ip) {
        this.username = username;
        this.taskid = taskid;
        this.taobaohao = taobaohao;
        this.ip = ip;
    }

    /**
     * Reads the private fields directly and copies all four by name; a null model throws
     * NullPointerException.
     */
    public static ReceiveTaskParam convert(ReceiveTaskModel model){
        ReceiveTaskParam params = new ReceiveTaskParam();
        params.username = model.username;
        params.taskid = model.taskid;
        params.taobaohao = model.taobaohao;
        params.ip = model.ip;
        return params;
    }

}
