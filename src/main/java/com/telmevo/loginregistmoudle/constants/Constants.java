/*
 * Holds the server addresses for the login and registration requests. Each address joins a path to
 * the shared base address in Constans, so changing that base moves every endpoint together.
 */
package com.telmevo.loginregistmoudle.constants;

import com.telmevo.basemoudle.common.Constans;

/**
 * The agreement entry is a static HTML page rather than an API path, and LoginRegistMaster posts
 * only to the other five.
 */
public class Constants {
    /**
     * 发送短信验证码
     */
    public static String URL_SENDMESSAGE_POST = Constans.BASEURL + "Api/Sms/sendSmsCode";
    /**
     * 注册
     */
    public static String URL_REGIST_POST = Constans.BASEURL + "Api/Register/reg";
    /**
     * 登录
     */
    public static String URL_LOGIN_POST = Constans.BASEURL + "Api/Login/login";
    /**
     * 忘记密码
     */
    public static String URL_FORGETPWD_POST = Constans.BASEURL + "Api/Login/findpwd";
    /**
     * 注册协议
     */
    public static String URL_REGIST_AGREEMENT= Constans.BASEURL + "public/upload/ios/mywxy.html";
    /**
     * 修改密码
     */
    public static String URL_MODIFY_PWD= Constans.BASEURL + "Api/UserCenter/resetLoginPassword";
}
