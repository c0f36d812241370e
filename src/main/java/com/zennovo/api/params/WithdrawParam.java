/*
 * Holds the amount and the five String values that WithdrawRequest.convert fills in.
 */
package com.zennovo.api.params;

import java.math.BigDecimal;

public class WithdrawParam {
    public BigDecimal amount;
    public String class1;
    public String userName;
    public String realName;
    public String czm;
    public String reZfb;
}
