/*
 * Empty base type that Message extends; it declares no fields or methods.
 */
package com.zalrarex.server.db.po;

public class BasePo {
}
