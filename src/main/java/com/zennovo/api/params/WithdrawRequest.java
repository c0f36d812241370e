/*
 * Request form of WithdrawParam with the same six fields, turned into one by convert.
 */
package com.zennovo.api.params;

import java.math.BigDecimal;

public class WithdrawRequest {

    public BigDecimal amount;
    public String class1;
    public String userName;
    public String realName;
    public String czm;
    public String reZfb;

    /**
     * Copies every field by name; reZfb is assigned before czm, but the order has no effect
     * because each assignment is independent.
     */
    public static WithdrawParam convert(WithdrawRequest request){
        WithdrawParam param = new WithdrawParam();
        param.amount = request.amount;
        param.class1 = request.class1;
        param.userName = request.userName;
        param.realName= request.realName;
        param.reZfb =  request.reZfb;
        param.czm = request.czm;
        return param;
    }

}
