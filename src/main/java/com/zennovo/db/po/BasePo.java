/*
 * Empty common superclass of the ORMLite row classes in this package.
 */
package com.zennovo.db.po;

public class BasePo {
}
