/*
 * Holds fixed connection settings: a tcp broker URI, MQTT names aimed at all users, groups and
 * resources, and login type and resource strings.
 */
package com.zalrarex.server.utils;

/**
 * 服务器路径
 */

public class ServerPath {
    public static final String SERVER_PATH = "tcp://192.168.1.112:1883";
    public static final String MQTT_MSG_TO_ALL = "WANGCAI_ALL_USER";
    public static final String MQTT_GROUP_ALL = "WANGCAI_ALL_GROUP";
    public static final String MQTT_RESOURCE_ALL = "WANGCAI_ALL_RESOURCE";
    public static final String LOGIN_TYPE = "diansima";
    public static final String LOGIN_RESOUCE = "android";
}
