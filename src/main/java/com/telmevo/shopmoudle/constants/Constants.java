/*
 * Holds the server endpoint URLs the shop module uses for goods details and search, favorites, the
 * shopping cart, orders and their delivery, payment, comments and points exchange. Each URL is a
 * relative API path appended to the shared base address in Constans.BASEURL. The concatenation
 * runs once, when this class is first initialized, so a later change to BASEURL does not reach
 * strings that were already built.
 */
package com.telmevo.shopmoudle.constants;

import com.telmevo.basemoudle.common.Constans;

/**
 * The fields are static and not final, so code anywhere can reassign one, and every later reader
 * then sees the new address. Callers read the fields through the class name and need no instance.
 */
public class Constants {
    /*    商品详情*/
    public static String URL_GOODS_DETAIL = Constans.BASEURL + "Api/Goods/goodsInfo";
    /*    收藏*/
    public static String URL_GOODS_COLLECTION = Constans.BASEURL + "Api/Goods/collect_goods";
    /*    批量收藏*/
    public static String URL_GOODS_COLLECTON_MANY = Constans.BASEURL + "Api/Goods/bCollect";
    /*    加入购物车*/
    public static String URL_JOIN_SHOP = Constans.BASEURL + "Api/Cart/addCart";
    /*    购物车列表*/
    public static String URL_SHOP_CART = Constans.BASEURL + "Api/Cart/index";
    /*    商城商品分类*/
    public static String URL_SHOP_TYPE = Constans.BASEURL + "Api/Goods/goodsCategory";
    /*    商品搜索*/
    public static String URL_GOOD_SEARCH = Constans.BASEURL + "Api/Goods/search";
    /*    修改购物车商品数量*/
    public static String URL_CHANGE_GOOD_NUM = Constans.BASEURL + "Api/Cart/changeNum";
    /*    删除购物车*/
    public static String URL_DELETE_CART = Constans.BASEURL + "Api/Cart/delete";
    /*   兑换列表    */
    public static String URL_EXCHANGE = Constans.BASEURL + "Api/UserCenter/exGiList";
    /* 提交订单*/
    public static String URL_SUBMIT_ORDER = Constans.BASEURL + "Api/Order/take";
    /*    订单列表*/
    public static String URL_ORDER_LIST = Constans.BASEURL + "Api/Order/orderList";
    /*   订单支付*/
    public static String URL_PAY = Constans.BASEURL + "Api/Payment/getCode";
    /*   福利支付*/
    public static String URL_PAY_FULI = Constans.BASEURL + "Api/Payment/getWelfareCode";
    /*    删除订单*/
    public static String URL_DEL_ORDER = Constans.BASEURL + "Api/Order/delOrder";
    /*    取消订单*/
    public static String URL_CANCLE_ORDER = Constans.BASEURL + "Api/Order/canOrder";
    /*    发货*/
    public static String URL_DELIVERY_ORDER = Constans.BASEURL + "Api/SendW/getList";
    /*   发货订单删除*/
    public static String URL_DELIVER_ORDER_DEL = Constans.BASEURL + "Api/SendW/delWOrder";
    /*   订单详情*/
    public static String URL_ORDER_DETAIL = Constans.BASEURL + "Api/Order/orderDe";
    /*    订单评论*/
    public static String URL_ORDER_COMMINT = Constans.BASEURL + "Api/Comment/add";
    /*    商品评论列表*/
    public static String URL_COMMINT_LIST = Constans.BASEURL + "Api/Comment/commentList";
    /*    评论点赞*/
    public static String URL_THUMBS = Constans.BASEURL + "Api/Comment/zan";
    /*    积分兑换*/
    public static String URL_EXCHANGE_GIFT = Constans.BASEURL + "Api/Exgift/exchange";


}
