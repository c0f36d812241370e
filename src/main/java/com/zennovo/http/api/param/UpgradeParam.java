/*
 * Holds an account name together with the Integers vip and deductMethod, both of which are
 * nullable.
 */
package com.zennovo.http.api.param;

public class UpgradeParam
{
    public String accountName;
    public Integer vip;
    public Integer deductMethod;
}
