/*
 * Public-field holder that pairs a username with a nullable Integer id.
 */
package com.zennovo.http.api.param;

public class DeleteDepotTaskParam
{
    public String username;
    public Integer id;
}
