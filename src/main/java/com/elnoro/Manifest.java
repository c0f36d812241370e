/*
 * Holds the Android permission name string for installing packages as a constant.
 */
package com.elnoro;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String INSTALL_PACKAGES = "android.permission.INSTALL_PACKAGES";
    }
}
