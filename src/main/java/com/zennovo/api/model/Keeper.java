/*
 * A read-only holder whose single field Gson fills from the keeper key.
 */
package com.zennovo.api.model;

/**
 * A shop keeper (掌柜) the member has bound on the web site.
 */
public class Keeper {

    private String keeper;

    public String getKeeper() {
        return keeper;
    }
}
