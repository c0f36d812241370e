/*
 * Four public String fields (mobile, username, tousername and templateId), none of them validated
 * here.
 */
package com.zennovo.http.api.param;

public class SendNoteParam
{
    public String mobile;
    public String username;
    public String tousername;
    public String templateId;
}
