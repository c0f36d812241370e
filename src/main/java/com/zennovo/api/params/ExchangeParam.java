package com.zennovo.api.params;

import java.math.BigDecimal;

/**
 * Name: ExchangeParam <br>
 * <p>
 * Description: 名称：ExchangeParam.class <br>
 * 作用：充值 <br>
 */

public class ExchangeParam {

    public String userName;
    public BigDecimal amount;
    public String czm;

}
