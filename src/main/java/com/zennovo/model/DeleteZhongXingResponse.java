/*
 * Holds two BigDecimal amounts, cunkuan and fabudian, behind plain getters and setters; both are
 * null until set.
 */
package com.zennovo.model;

import java.math.BigDecimal;

public class DeleteZhongXingResponse {

    private BigDecimal cunkuan;
    private BigDecimal fabudian;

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
}
