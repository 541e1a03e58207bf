/*
 * Endpoint URLs for home data, the doctor list, remaining-delivery counts and water orders, each
 * built by appending an API path to Constans.BASEURL.
 */
package com.telmevo.lyq.constants;

import com.telmevo.basemoudle.common.Constans;

public class Constants {

    public static String URL_HOME_INFO = Constans.BASEURL + "Api/Index/index";
    public static String URL_DOCTOR_LIST = Constans.BASEURL + "Api/Doctor/doctorList";
    public static String URL_RESIDUE_NUMBER = Constans.BASEURL + "Api/UserCenter/surplusList";

    public static String URL_WATER_ORDER = Constans.BASEURL + "Api/SendW/WOrder";
}
