/*
 * Defines string keys in two parallel sets of ten, one prefixed receiver_ and one prefixed
 * releaser_, with matching suffixes; each constant's value is exactly its own name.
 */
package com.zalrarex.server.utils;

public class Const {

    /**
     * Each value repeats its field name, so renaming a field alone leaves the string value
     * unchanged.
     */
    public static final String receiver_pay = "receiver_pay";
    public static final String receiver_send = "receiver_send";
    public static final String receiver_jiashi = "receiver_jiashi";
    public static final String receiver_rec = "receiver_rec";
    public static final String receiver_qinli = "receiver_qinli";
    public static final String receiver_haoping = "receiver_haoping";
    public static final String receiver_exit = "receiver_exit";
    public static final String receiver_ok = "receiver_ok";
    public static final String receiver_shenhe = "receiver_shenhe";
    public static final String receiver_cancelpay = "receiver_cancelpay";


    /**
     * Mirrors the receiver_ set suffix for suffix, in the same order.
     */
    public static final String releaser_pay = "releaser_pay";
    public static final String releaser_send = "releaser_send";
    public static final String releaser_jiashi = "releaser_jiashi";
    public static final String releaser_rec = "releaser_rec";
    public static final String releaser_qinli = "releaser_qinli";
    public static final String releaser_haoping = "releaser_haoping";
    public static final String releaser_exit = "releaser_exit";
    public static final String releaser_ok = "releaser_ok";
    public static final String releaser_shenhe = "releaser_shenhe";
    public static final String releaser_cancelpay = "releaser_cancelpay";
}
