/*
 * Bean with private fields and plain accessors; id, payFee and receiveADCount are primitives
 * defaulting to 0, while hasDeployPower and level are Strings that stay null until set.
 */
package com.zennovo.model;

public class Grade {

    private long id;
    /**
     * Held as text, not boolean, so callers compare its string value.
     */
    private String hasDeployPower;
    private int payFee;
    private int receiveADCount;
    private String level;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHasDeployPower() {
        return hasDeployPower;
    }

    public void setHasDeployPower(String hasDeployPower) {
        this.hasDeployPower = hasDeployPower;
    }

    public int getReceiveADCount() {
        return receiveADCount;
    }

    public void setReceiveADCount(int receiveADCount) {
        this.receiveADCount = receiveADCount;
    }

    public int getPayFee() {
        return payFee;
    }

    public void setPayFee(int payFee) {
        this.payFee = payFee;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
