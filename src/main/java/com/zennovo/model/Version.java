/*
 * Holder for version code, version name, path, lastVersion and package name.
 */
package com.zennovo.model;

public class Version {

    public Integer versionCode;

    public String versionName;

    public String path;

    public Integer lastVersion;

    public String packageName;
}
