/*
 * Bean of boxed fields that are all null until set: a success flag, two BigDecimal amounts cunkuan
 * and fabudian, and vip.
 */
package com.zennovo.model;

import java.math.BigDecimal;

public class UpgrateLevelResponse {

    private Boolean isSuccess;
    private BigDecimal cunkuan;
    private BigDecimal fabudian;
    private Integer vip;

    /**
     * Returns a boxed Boolean, so testing it directly in an if unboxes it and throws
     * NullPointerException when unset.
     */
    public Boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(Boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public BigDecimal getCunkuan() {
        return cunkuan;
    }

    public void setCunkuan(BigDecimal cunkuan) {
        this.cunkuan = cunkuan;
    }

    public BigDecimal getFabudian() {
        return fabudian;
    }

    public void setFabudian(BigDecimal fabudian) {
        this.fabudian = fabudian;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }
}
