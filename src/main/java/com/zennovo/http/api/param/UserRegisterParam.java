/*
 * Sixteen public String fields of registration input, with no validation or defaults here, so any
 * of them may arrive null.
 */
package com.zennovo.http.api.param;

public class UserRegisterParam
{
    public String username;
    public String password;
    public String tjr;
    public String registerip;
    public String czm;
    public String sex;
    public String rname;
    public String daai;
    public String email;
    public String qq;
    public String homepage;
    public String phone;
    public String address;
    public String weiti;
    public String shopnote;
    public String code;
}
