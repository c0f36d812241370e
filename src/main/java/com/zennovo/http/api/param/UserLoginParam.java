/*
 * Holds the account name, password and last login IP as plain public strings.
 */
package com.zennovo.http.api.param;

public class UserLoginParam
{
    public String accountName;
    public String password;
    public String lastLoginIP;
}
