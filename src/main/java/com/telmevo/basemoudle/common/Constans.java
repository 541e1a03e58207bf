/*
 * Holds shared constants: a base address, storage key names, response status codes, pay result
 * strings, module names and package names. Every field except HTTP_LOGIN_AGAIN is static but not
 * final, so any code can reassign it at runtime.
 */
package com.telmevo.basemoudle.common;

/**
 * 地址常量类
 */
public class Constans {
    /**
     * Read once when the class loads, from the lyq.baseurl system property, and the literal is
     * used only when that property is unset.
     */
    public static String BASEURL=System.getProperty("lyq.baseurl", "http://203.0.113.10/");
    public static String USER_PHONE="user_phone";
    public static String USER_TOKEN="user_token";
    public static String USER_AREA="user_area";
    public static String USER_NICK="user_nick";
    /**
     * Being final and set from a string literal, this is a compile-time constant, so it can serve
     * as a switch case label.
     */
    public static final String HTTP_LOGIN_AGAIN="2222";
    public static String HTTP_SUCCESS="0000";
    public static String USER_HEAD="user_head";
    public static String HTTP_GOOD_NOEXIT="3333";
    public static String USER_ADDRESS_NAME="user_address_name";
    public static String USER_ADDRESS_ID="user_address_id";
    public static String USER_ADDRESS_PHONE="user_address_phone";
    public static String USER_ADDRESS="user_address";
    public static int WXPAY_REQUEST_CODE=520;
    public static String WXPAY_STATE="WXPAY_STATE";
    public static String SUCESS_WX_PAY="SUCESS_WX_PAY";
    public static String FAILE_WX_PAY="FAILE_WX_PAY";
    public static int RESULT_OK=-1 ;
    public static String APP_ISFIRST="app_isfirst";
    public static String HTTPTAG="http_lyq";
    public static String APP_MOUDLE="app_moudle";
    public static String SHOP_MOUDLE="shop_moudle";
    public static String USER_MOUDLE="user_moudle";
    public static String LOGIN_REGIST_MOUDLE="login_regist_moudle";
    public static String APP_PACAGE_NAME="com.telmevo.lyq";
    public static String SHOP_PACAGE_NAME="com.telmevo.shopmoudle";
    public static String USER_PACAGE_NAME="com.telmevo.usermoudle";
    public static String LOGIN_REGIST_PACGENAME="com.telmevo.loginregistmoudle";

}
