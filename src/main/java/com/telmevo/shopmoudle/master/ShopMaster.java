/*
 * Builds and sends the shop module's HTTP requests: each static method turns its arguments into
 * form parameters for one endpoint from Constants and hands a POST request, built through the
 * HttpUtil singleton's builder chain, to enqueue along with the caller's IResponseHandler, which
 * is where the reply goes. Most methods gather parameters in a TreeMap, so keys stay in sorted
 * order and putting the same key twice keeps only the last value. The class holds no state, so the
 * methods can be called in any order. A few add only a token parameter instead of a map, and
 * searhGoodsbyType delegates to searhGoods.
 */
package com.telmevo.shopmoudle.master;

import android.text.TextUtils;
import android.util.Log;

import com.telmevo.basemoudle.net.HttpUtil;
import com.telmevo.basemoudle.net.response.IResponseHandler;
import com.telmevo.shopmoudle.constants.Constants;

import java.util.List;
import java.util.TreeMap;

/**
 * 商城相关请求的大管家
 */

public class ShopMaster {

    /**
     * 商品详情
     *
     * @param goodId
     * @param iResponseHandler
     */
    public static void getGoodsDetail(String goodId, IResponseHandler iResponseHandler) {

        // goods_id is put as given; a TreeMap accepts null values, so a null goodId is not
        // rejected at this point.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goods_id", goodId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_GOODS_DETAIL)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 加入购物车
     *
     * @param goodId
     * @param iResponseHandler
     */
    public static void joinShop(String goodId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goods_id", goodId);
        // The quantity is fixed to the string "1", so each call asks for exactly one unit and
        // callers cannot pass a different count here.
        params.put("goods_num", "1");
        HttpUtil.getInstance().post()
                .url(Constants.URL_JOIN_SHOP)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 取消，收藏
     *
     * @param goodId
     * @param iResponseHandler
     */
    public static void collection(String goodId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("goods_id", goodId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_GOODS_COLLECTION)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 多选取消，收藏
     *
     * @param goodIdList       要处理的商品id
     * @param style
     * @param iResponseHandler
     */
    public static void collectionMany(String goodIdList, int style, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // goodIdList travels as a single string, so the caller must join several ids beforehand;
        // style becomes its decimal text, e.g. 2 becomes "2".
        params.put("goods_list", goodIdList);
        params.put("style", style + "");
        HttpUtil.getInstance().post()
                .url(Constants.URL_GOODS_COLLECTON_MANY)
                .addParams(params)
                .enqueue(iResponseHandler);

    }

    /**
     * 查看购物车
     *
     * @param iResponseHandler
     */
    public static void getShopCart(IResponseHandler iResponseHandler) {
        // No parameter map is built here: addTokenParam is the only parameter this method adds
        // before setting the URL.
        HttpUtil.getInstance().post()
                .addTokenParam()
                .url(Constants.URL_SHOP_CART)
                .enqueue(iResponseHandler);
    }

    /**
     * 获取商品类型列表
     *
     * @param iResponseHandler
     */
    public static void getShopType(IResponseHandler iResponseHandler) {
        HttpUtil.getInstance().post()
                .addTokenParam()
                .url(Constants.URL_SHOP_TYPE)
                .enqueue(iResponseHandler);

    }

    /**
     * 商品搜索
     *
     * @param name             名称
     * @param type             种类
     * @param priceAtLeast     最低价格
     * @param priceAtMost      最高价格
     * @param currentPage      当前页
     * @param pageNum          每页数量
     * @param iResponseHandler
     */
    public static void searhGoods(String name, String type, String priceAtLeast, String priceAtMost, String currentPage, String pageNum, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // q is always put, even when name is empty or null, while each filter below is added only
        // when TextUtils.isEmpty reports it non-null and non-empty; e.g. name "tea", type "",
        // priceAtLeast "10" and the rest null send only q=tea and start_price=10.
        params.put("q", name);
        if (!TextUtils.isEmpty(type)) {
            params.put("id", type);
        }
        if (!TextUtils.isEmpty(priceAtLeast)) {
            params.put("start_price", priceAtLeast);
        }
        if (!TextUtils.isEmpty(priceAtMost)) {
            params.put("end_price", priceAtMost);
        }
        if (!TextUtils.isEmpty(currentPage)) {
            params.put("current_page", currentPage);
        }
        if (!TextUtils.isEmpty(pageNum)) {
            params.put("page_num", pageNum);
        }
        HttpUtil.getInstance().post()
                .addParams(params)
                .url(Constants.URL_GOOD_SEARCH)
                .enqueue(iResponseHandler);

    }

    /**
     * 按类型搜索商品
     *
     * @param type             类型
     * @param currentPage      当前页
     * @param pageNum          每页数量
     * @param iResponseHandler
     */
    public static void searhGoodsbyType(String type, String currentPage, String pageNum, IResponseHandler iResponseHandler) {
        // Passing "" for name and both prices means the request still carries q with an empty
        // value but omits start_price and end_price; type, current_page and page_num follow the
        // emptiness checks in searhGoods.
        searhGoods("", type, "", "", currentPage, pageNum, iResponseHandler);
    }

    /**
     * 修改商品数量
     *
     * @param id               购物车ID
     * @param num              数量
     * @param iResponseHandler
     */
    public static void changeGoodNums(String id, int num, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("id", id);
        // num is converted by string concatenation, so 3 becomes "3" and a zero or negative count
        // is sent unchanged; id is the cart row id, not the goods id.
        params.put("num", num + "");
        HttpUtil.getInstance().post()
                .addParams(params)
                .url(Constants.URL_CHANGE_GOOD_NUM)
                .enqueue(iResponseHandler);
    }

    /**
     * 删除购物车商品
     *
     * @param idList
     * @param iResponseHandler
     */
    public static void deleteGood(String idList, IResponseHandler iResponseHandler) {
        // idList goes out as one id_lists value through addParam instead of a map, so the caller
        // supplies it already joined.
        HttpUtil.getInstance().post()
                .addParam("id_lists", idList)
                .url(Constants.URL_DELETE_CART)
                .enqueue(iResponseHandler);
    }

    /**
     * 积分兑换
     *
     * @param iResponseHandler
     */
    public static void integralExchange(IResponseHandler iResponseHandler) {
        HttpUtil.getInstance().post()
                .addTokenParam()
                .url(Constants.URL_EXCHANGE)
                .enqueue(iResponseHandler);
    }

    /**
     * 兑换礼品
     *
     * @param type
     * @param id
     * @param addressId
     * @param iResponseHandler
     */
    public static void exchangeGift(String type, String id, String addressId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // All three values are put with no checks, so an empty addressId still appears as an empty
        // addr_id.
        params.put("type", type);
        params.put("id", id);
        params.put("addr_id", addressId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_EXCHANGE_GIFT)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 提交订单
     *
     * @param addressId        地址id
     * @param couponId         优惠券发送ID
     * @param goodsId          商品ID
     * @param cartIds          购物车id
     * @param goodsNum         商品数量
     * @param action           是否是立即购买
     * @param iResponseHandler
     */
    public static void submitOrder(int addressId, String couponId, int goodsId, String cartIds, int goodsNum, String action, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // address_id is always sent; an int of 0 becomes "0" and is not omitted.
        params.put("address_id", addressId + "");
        // Optional fields are dropped instead of being sent empty: strings when empty or null,
        // ints when zero. A cart checkout with cartIds "4,7", goodsId 0 and goodsNum 0 sends
        // address_id, cart_ids and action, while a buy-now with cartIds "", goodsId 12 and
        // goodsNum 2 sends address_id, goods_id, goods_num and action.
        if (!TextUtils.isEmpty(couponId)) {
            params.put("coupon_id", couponId);
        }
        if (!TextUtils.isEmpty(cartIds)) {
            params.put("cart_ids", cartIds);
        }
        if (goodsId != 0) {
            params.put("goods_id", goodsId + "");
        }
        if (goodsNum != 0) {
            params.put("goods_num", goodsNum + "");
        }
        // action is put without any check, so a null action still lands in the map as a null
        // value.
        params.put("action", action);
        Log.e("params", params.toString());
        HttpUtil.getInstance().post()
                .url(Constants.URL_SUBMIT_ORDER)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 获取订单列表
     *
     * @param type             类型
     * @param currentPage      当前页
     * @param pageNum          每页查询数量
     * @param iResponseHandler
     */
    public static void getOrderList(String type, String currentPage, String pageNum, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // Paging uses the short keys cp and pn here, unlike current_page and page_num in
        // searhGoods, and all three values are sent even when empty.
        params.put("type", type);
        params.put("cp", currentPage);
        params.put("pn", pageNum);
        HttpUtil.getInstance().post()
                .url(Constants.URL_ORDER_LIST)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 订单支付
     *
     * @param order_id         订单ID
     * @param type
     * @param iResponseHandler
     */
    public static void Pay(String order_id, String type, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap();
        // order_id and type are both forwarded as given, with no check on what type holds.
        params.put("order_id", order_id);
        params.put("type", type);
        HttpUtil.getInstance().post()
                .url(Constants.URL_PAY)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 福利支付
     *
     * @param ids
     * @param type
     * @param iResponseHandler
     */
    public static void fuliPay(String ids, String type, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap();
        // The ids argument goes under the singular key id, so several ids must already be combined
        // into one string by the caller.
        params.put("id", ids);
        params.put("type", type);
        HttpUtil.getInstance().post()
                .url(Constants.URL_PAY_FULI)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 取消订单
     *
     * @param orderId
     * @param iResponseHandler
     */
    public static void cancleOrder(String orderId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // The body has the same single order_id key as delOrder and orderDetail; only the endpoint
        // differs.
        params.put("order_id", orderId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_CANCLE_ORDER)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 删除订单
     *
     * @param orderId
     * @param iResponseHandler
     */
    public static void delOrder(String orderId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("order_id", orderId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_DEL_ORDER)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 获取送货列表
     *
     * @param type             送货类型
     * @param iResponseHandler
     */
    public static void getDeliverOrder(String type, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        HttpUtil.getInstance().post()
                .url(Constants.URL_DELIVERY_ORDER)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 删除送货单
     *
     * @param ids
     * @param iResponseHandler
     */
    public static void deleteDeliverOrder(String ids, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // Here the key is the plural ids, unlike the id key used by fuliPay.
        params.put("ids", ids);
        HttpUtil.getInstance().post()
                .url(Constants.URL_DELIVER_ORDER_DEL)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 订单详情
     *
     * @param orderId
     * @param iResponseHandler
     */
    public static void orderDetail(String orderId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("order_id", orderId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_ORDER_DETAIL)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 提交评论
     *
     * @param orderId
     * @param goodsId
     * @param content
     * @param imageFiles
     * @param shy
     * @param iResponseHandler
     */
    public static void commintOrder(String orderId, String goodsId, String content, List<String> imageFiles, String shy, IResponseHandler iResponseHandler) {

        // order_id, goods_id and content are always put; hide_un is added only when shy is
        // non-empty, so a null or empty shy leaves that flag out of the request.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("order_id", orderId);
        params.put("goods_id", goodsId);
        params.put("content", content);
        if (!TextUtils.isEmpty(shy)) {
            params.put("hide_un", shy);
        }
        Log.i("LHT", "hide " + shy);
        // The image paths are attached as files under the array-style key comment_img_file[],
        // ahead of the text params; the list is passed to addFile as is, so an empty list still
        // goes through this call.
        HttpUtil.getInstance().post()
                .addFile("comment_img_file[]", imageFiles)
                .addParams(params)
                .url(Constants.URL_ORDER_COMMINT)
                .enqueue(iResponseHandler);

    }

    /**
     * 获取评论列表
     *
     * @param goodsId
     * @param commentType
     * @param currentPage
     * @param pageNum
     * @param iResponseHandler
     */
    public static void getCommintList(String goodsId, int commentType, int currentPage, int pageNum, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // The three int arguments are turned into text, e.g. commentType 1, page 2 and size 10
        // give comment_type=1, cp=2 and pn=10.
        params.put("goods_id", goodsId);
        params.put("comment_type", commentType + "");
        params.put("cp", currentPage + "");
        params.put("pn", pageNum + "");
        HttpUtil.getInstance().post()
                .url(Constants.URL_COMMINT_LIST)
                .addParams(params)
                .enqueue(iResponseHandler);
    }

    /**
     * 点赞评论
     *
     * @param commentId
     * @param iResponseHandler
     */
    public static void thumbCommint(String commentId, IResponseHandler iResponseHandler) {
        TreeMap<String, String> params = new TreeMap<>();
        // Only the comment id is sent; the same request is issued each time it is called.
        params.put("comment_id", commentId);
        HttpUtil.getInstance().post()
                .url(Constants.URL_THUMBS)
                .addParams(params)
                .enqueue(iResponseHandler);

    }
}
