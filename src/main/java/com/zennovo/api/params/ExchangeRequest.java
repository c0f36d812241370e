/*
 * Request form of ExchangeParam; the static convert copies userName, amount and czm one to one, so
 * the amount BigDecimal is passed on as the same object.
 */
package com.zennovo.api.params;

import java.math.BigDecimal;

public class ExchangeRequest {



    public String userName;
    public BigDecimal amount;
    public String czm;


    public static ExchangeParam convert(ExchangeRequest request) {
        ExchangeParam params = new ExchangeParam();
        params.userName = request.userName;
        params.amount = request.amount;
        params.czm = request.czm;
        return params;
    }
}
