/*
 * Holds an Integer rechangeState, a trade number, a BigDecimal amount and a user name, and any of
 * these may be null.
 */
package com.zennovo.http.api.param;

import java.math.BigDecimal;

public class HandleRechangeSuccessParam
{
    public Integer  rechangeState;
    public String   tradeNo;
    public BigDecimal    amount;
    public String   userName;
}
