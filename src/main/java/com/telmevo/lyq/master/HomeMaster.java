/*
 * Static helpers that each send an asynchronous POST through the shared HttpUtil instance to one
 * endpoint from Constants and hand the reply to the caller's IResponseHandler; the first two send
 * no parameters, the others send string parameters from a TreeMap.
 */
package com.telmevo.lyq.master;

import com.telmevo.basemoudle.data.Residue;
import com.telmevo.basemoudle.net.HttpUtil;
import com.telmevo.basemoudle.net.response.IResponseHandler;
import com.telmevo.basemoudle.utils.GsonUtil;
import com.telmevo.lyq.constants.Constants;

import java.util.List;
import java.util.TreeMap;

public class HomeMaster {

    /**
     * 首页数据
     */
    public static void getInfo(IResponseHandler responseHandler) {
        HttpUtil.getInstance().post().url(Constants.URL_HOME_INFO).enqueue(responseHandler);
    }
    public static void getProfessor(IResponseHandler responseHandler) {
        HttpUtil.getInstance().post().url(Constants.URL_DOCTOR_LIST).enqueue(responseHandler);
    }

    public static void residueNumber(String ex, IResponseHandler responseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        // The caller's value goes out under the key "extend".
        map.put("extend",ex);
        HttpUtil.getInstance().post().addParams(map).url(Constants.URL_RESIDUE_NUMBER).enqueue(responseHandler);
    }
    public static void waterOrder(int addrId,String time, List<Residue> list, IResponseHandler responseHandler) {
        TreeMap<String, String> map = new TreeMap<>();
        // Concatenation turns the int into a string, so 12 is sent as "12".
        map.put("addr_id",""+addrId);
        map.put("order_time",time);
        // The whole list is sent as one JSON string under the "list" key, not as separate fields.
        map.put("list", GsonUtil.beanToJson(list));
        HttpUtil.getInstance().post().addParams(map).url(Constants.URL_WATER_ORDER).enqueue(responseHandler);
    }
}
