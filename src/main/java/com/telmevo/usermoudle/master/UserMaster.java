/*
 * Static helpers that each start a POST through the HttpUtil singleton's fluent builder, attach
 * form parameters, set an endpoint constant from Constans, and pass the caller's IResponseHandler
 * to enqueue. No state is kept between calls, so the methods can be called in any order. Some
 * requests chain addTokenParam and others do not, so each method fixes whether the token goes with
 * its request.
 */
package com.telmevo.usermoudle.master;

import android.util.Log;

import com.telmevo.basemoudle.net.HttpUtil;
import com.telmevo.basemoudle.net.response.IResponseHandler;
import com.telmevo.usermoudle.constansts.Constans;

import java.io.File;
import java.util.TreeMap;

public class UserMaster {
    /**
     * The isLogin flag only decides whether the token parameter is attached. Both branches post to
     * the same URL_MINE_INDEX endpoint, so a logged-out caller still gets a request, just without
     * the token.
     */
    public static void getMine(IResponseHandler handler,boolean isLogin) {
        if(isLogin){
            HttpUtil.getInstance().post().addTokenParam().url(Constans.URL_MINE_INDEX).enqueue(handler);
        }else {
            HttpUtil.getInstance().post().url(Constans.URL_MINE_INDEX).enqueue(handler);
        }
    }
    public static void getAddressList(IResponseHandler handler){
        HttpUtil.getInstance().post().addTokenParam().url(Constans.URL_GET_ADDRESS).enqueue(handler);
    }
    public static void getProviceCity(IResponseHandler handler){
        HttpUtil.getInstance().post().addTokenParam().url(Constans.URL_GET_PROVICE_CITY).enqueue(handler);
    }

    /**
     * is_default is turned into text by string concatenation, so 1 becomes "1". Unlike
     * getAddressList, no token parameter is chained here.
     */
    public static void addAddress(String consignee,String mobile,String area,String address,int is_default,IResponseHandler handler){
        // A TreeMap keeps keys sorted, so the map holds address, area, consignee, is_default,
        // mobile in that order, whatever order the puts use.
        TreeMap<String, String> param = new TreeMap<>();
        param.put("consignee",consignee);
        param.put("mobile",mobile);
        param.put("address",address);
        param.put("area",area);
        param.put("is_default",is_default+"");
        HttpUtil.getInstance().post().addParams(param).url(Constans.URL_ADD_GOOD_ADDRESS).enqueue(handler);
    }

    /**
     * Sends only address_id, with no token parameter.
     */
    public static void deleteAddress(String address_id,IResponseHandler handler){
        HttpUtil.getInstance().post().addParam("address_id",address_id).url(Constans.URL_DELETE_ADDRESS).enqueue(handler);
    }

    /**
     * Sends the same fields as addAddress plus address_id. The keys are all distinct, so no put
     * overwrites another.
     */
    public static void editAddress(String address_id,String consignee,String mobile,String area,String address,int is_default,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("address_id",address_id);
        param.put("consignee",consignee);
        param.put("mobile",mobile);
        param.put("address",address);
        param.put("area",area);
        param.put("is_default",is_default+"");
        HttpUtil.getInstance().post().addParams(param).url(Constans.URL_EIDT_ADDRESS).enqueue(handler);
    }
    public static void updateUserHead(File file, IResponseHandler handler){
        // The file is attached under the form field name "head_pic", together with the token
        // parameter.
        HttpUtil.getInstance().post().addFile("head_pic",file).addTokenParam().url(Constans.URL_USER_AVTER).enqueue(handler);
    }
    public static void modifyNick(String name,IResponseHandler handler){
        // The new nickname is sent under the key "name".
        HttpUtil.getInstance().post().addParam("name",name).url(Constans.URL_USER_NICKE).enqueue(handler);
    }
    public static void logOut(IResponseHandler handler){
        HttpUtil.getInstance().post().url(Constans.URL_LOGIN_OUT).addTokenParam().enqueue(handler);
    }
    public static void getCollectList(IResponseHandler handler){
        HttpUtil.getInstance().post().url(Constans.URL_COLLECT_COLLECTLIST).addTokenParam().enqueue(handler);
    }
    public static void sign(IResponseHandler handler){
        HttpUtil.getInstance().post().url(Constans.URL_PROFITINTEGRAL).addTokenParam().enqueue(handler);
    }
    /**
     * All three ints are sent as decimal strings, so type 1, cp 2, pn 10 become "1", "2", "10".
     */
    public static void getDiscounts(int type,int cp,int pn,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("type",type+"");
        param.put("cp",cp+"");
        param.put("pn",pn+"");
        HttpUtil.getInstance().post().url(Constans.URL_DICOUNT).addParams(param).enqueue(handler);
    }
    public static void getCanUseDisounts(String list,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("list",list);
        // Logs the raw list at info level under the tag "LHT" before the request is built.
        Log.i("LHT","list "+list);
        HttpUtil.getInstance().post().url(Constans.URL_CHECK_DISCOUNT).addParams(param).enqueue(handler);
    }
    public static void feedBack(String content,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("content",content);
        HttpUtil.getInstance().post().addParams(param).url(Constans.URL_FEED_BACK).enqueue(handler);
    }
    public static void getFuli(IResponseHandler handler){
        HttpUtil.getInstance().post().addTokenParam().url(Constans.URL_USER_FULI).enqueue(handler);
    }

    /**
     * Passes extend through unchanged as the only parameter.
     */
    public static void residueNumber(String extend,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("extend",extend);
        HttpUtil.getInstance().post().addParams(param).url(Constans.URL_RESIDUE_NUMBER).enqueue(handler);
    }

    /**
     * Converts cp and pn to strings the same way as getDiscounts. No token parameter is added.
     */
    public static void getFeedList(int cp,int pn,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("cp",cp+"");
        param.put("pn",pn+"");
        HttpUtil.getInstance().post().addParams(param).url(Constans.URL_FEED_LIST).enqueue(handler);
    }
    /**
     * Builds the same cp/pn map as getFeedList but posts it to URLEXCHANGE_RECORD.
     */
    public static void exchangeRecord(int cp,int pn,IResponseHandler handler){
        TreeMap<String, String> param = new TreeMap<>();
        param.put("cp",cp+"");
        param.put("pn",pn+"");
        HttpUtil.getInstance().post().addParams(param).url(Constans.URLEXCHANGE_RECORD).enqueue(handler);
    }
}
