/*
 * Sends the SMS code, registration, login, password-recovery and password-change requests to the
 * server. Each method fills a TreeMap, so its form parameters go out sorted by key, and passes it
 * through the shared HttpUtil as an asynchronous POST. Results arrive later through the caller's
 * IResponseHandler, never as a return value. Every password is sent as an MD5Util.md5 hash, never
 * as typed. Registration and login also attach the JPush registration id read from the application
 * context.
 */
package com.telmevo.loginregistmoudle.master;

import cn.jpush.android.api.JPushInterface;

import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.net.HttpUtil;
import com.telmevo.basemoudle.net.response.IResponseHandler;
import com.telmevo.basemoudle.utils.MD5Util;
import com.telmevo.loginregistmoudle.constants.Constants;

import java.util.TreeMap;

public class LoginRegistMaster {
    /**
     * scene goes out as text. Per the comments below, 1 means registration and 2 means password
     * recovery, so callers must pass the value the follow-up request will use.
     */
    public static void sendSms(int scene, String mobile, IResponseHandler responseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("scene", scene + "");
        map.put("mobile", mobile);
        HttpUtil.getInstance().post().url(Constants.URL_SENDMESSAGE_POST)
                .addParams(map).enqueue(responseHandler);
    }


    public static void regist(String mobile, String password, String mobile_code, String invite, IResponseHandler responseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("scene", "1"); //场景类型：1为注册，2为找回密码
        map.put("mobile", mobile);
        map.put("password", MD5Util.md5(password));
        map.put("mobile_code", mobile_code);
        map.put("invite", invite);//邀请码
        map.put("registration_id", JPushInterface.getRegistrationID(BaseApplication.getContext())); //jpush的id
        HttpUtil.getInstance().post().url(Constants.URL_REGIST_POST)
                .addParams(map)
                .enqueue(responseHandler);

    }

    public static void login(String mobile, String password, IResponseHandler responseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("username", mobile);
        map.put("password", MD5Util.md5(password));
        map.put("registration_id", JPushInterface.getRegistrationID(BaseApplication.getContext())); //jpush的id
        HttpUtil.getInstance().post().url(Constants.URL_LOGIN_POST)
                .addParams(map)
                .enqueue(responseHandler);
    }


    /**
     * The keys here differ from regist: newPassword instead of password, code instead of
     * mobile_code. Parameter names are specific to each endpoint and cannot be shared between
     * requests.
     */
    public static void forgetPwd(String mobile, String mobile_code, String password, IResponseHandler responseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("mobile", mobile);
        map.put("newPassword", MD5Util.md5(password));
        map.put("code", mobile_code);
        map.put("scene", "2"); //场景类型：1为注册，2为找回密码
        HttpUtil.getInstance().post().url(Constants.URL_FORGETPWD_POST)
                .addParams(map)
                .enqueue(responseHandler);
    }

    /**
     * Sends no mobile or username, only the hashed old and new passwords, so the server must
     * identify the user from the request by other means.
     */
    public static void confirmPwd(String oldPwd, String pwd, IResponseHandler iResponseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("old_password",  MD5Util.md5(oldPwd));
        map.put("password", MD5Util.md5(pwd));
        HttpUtil.getInstance().post().url(Constants.URL_MODIFY_PWD)
                .addParams(map)
                .enqueue(iResponseHandler);
    }
}
