package com.quareto.sociax.android.wxapi;

public class ApiWxConfig {
    public static String WX_APPID = "YOUR_WX_APPID";
    public static String WX_KEY = "YOUR_WX_KEY";
    public static String WX_PARTNERID = "YOUR_WX_PARTNERID";

    /**
     * Same fields as com.landevik.wxapi.ApiWxConfig, but separate and independently mutable.
     */
    public static String WX_PACKAGE = "Sign=WXPay";
}
