/*
 * Holds the server endpoint addresses used by the user module's requests, such as the profile home
 * page, addresses, favourites, coupons, feedback and logout. Each field joins the shared base
 * address with a relative API path by plain string concatenation, so callers read a finished URL
 * instead of building one themselves.
 */
package com.telmevo.usermoudle.constansts;

import static com.telmevo.basemoudle.common.Constans.BASEURL;

/**
 * Every field is static and computed once when this class is initialized, from whatever BASEURL
 * holds at that moment. None is final, so assigning a field changes that URL for every caller in
 * the process.
 */
public class Constans {
  //我的页面主页接口
  public static String URL_MINE_INDEX = BASEURL + "Api/UserCenter/index";

  //获取用户收货地址
  public static String URL_GET_ADDRESS = BASEURL + "/Api/Address/addressList";

  //获取省市区
  public static String URL_GET_PROVICE_CITY = BASEURL + "Api/Address/addressCode";

  //添加地址
  public static String URL_ADD_GOOD_ADDRESS = BASEURL + "Api/Address/addAddress";

  //删除地址
  public static String URL_DELETE_ADDRESS = BASEURL + "Api/Address/delAddress";

  //编辑地址
  public static String URL_EIDT_ADDRESS = BASEURL + "Api/Address/editAddress";

  //用户头像
  public static String URL_USER_AVTER = BASEURL + "Api/UserCenter/setHeadPic";

  //用户昵称
  public static String URL_USER_NICKE = BASEURL + "Api/UserCenter/setInfo";

  //退出登录
  public static String URL_LOGIN_OUT = BASEURL + "Api/User/loginOut";

  //用户收藏列表接口
  public static String URL_COLLECT_COLLECTLIST = BASEURL + "Api/UserCenter/collectList";

  //赚取分分接口
  public static String URL_PROFITINTEGRAL = BASEURL + "Api/UserCenter/profitIntegral";

  //优惠券接口
  public static String URL_DICOUNT = BASEURL + "Api/UserCenter/coupon";

  //检测优惠券接口
  public static String URL_CHECK_DISCOUNT = BASEURL + "Api/Order/checkCoupon";

  //意见反馈提交接口
  public static String URL_FEED_BACK = BASEURL + "Api/UserCenter/feedback";

  //会员福利列表
  public static String URL_USER_FULI = BASEURL + "Api/UserCenter/welfareLists";

  //剩余药品接口
  public static String URL_RESIDUE_NUMBER = BASEURL + "Api/UserCenter/surplusList";

  //意见反馈列表
  public static String URL_FEED_LIST = BASEURL + "Api/UserCenter/feedBackList";

  //兑换记录更多接口
  public static String URLEXCHANGE_RECORD = BASEURL + "Api/Exgift/weExList";

}
