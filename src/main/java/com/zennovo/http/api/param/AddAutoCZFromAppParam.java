/*
 * Public-field holder for a username, trade number, BigDecimal money amount, IP, autoCZNo and
 * Integer status.
 */
package com.zennovo.http.api.param;

import java.math.BigDecimal;

public class AddAutoCZFromAppParam
{
    public String username;
    public String tradeNo;
    public BigDecimal money;
    public String ip;
    public String autoCZNo;
    public Integer status;
}
