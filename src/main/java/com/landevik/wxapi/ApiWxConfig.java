/*
 * Holds app id, key, partner id and package strings as public static fields that any code can
 * reassign.
 */
package com.landevik.wxapi;

public class ApiWxConfig {
    public static String WX_APPID = "YOUR_WX_APPID";
    public static String WX_KEY = "YOUR_WX_KEY";
    public static String WX_PARTNERID = "YOUR_WX_PARTNERID";
    public static String WX_PACKAGE = "Sign=WXPay";
}
