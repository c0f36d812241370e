/*
 * Carries currentVip and targetVip as boxed Integers behind plain accessors, so either stays null
 * until set.
 */
package com.zennovo.model;

public class GetUpgradeAmountRequest {

    private Integer currentVip;
    private Integer targetVip;

    public Integer getCurrentVip() {
        return currentVip;
    }

    public void setCurrentVip(Integer currentVip) {
        this.currentVip = currentVip;
    }

    public Integer getTargetVip() {
        return targetVip;
    }

    public void setTargetVip(Integer targetVip) {
        this.targetVip = targetVip;
    }
}
