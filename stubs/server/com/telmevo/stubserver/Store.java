/*
 * Stand-in for the 冷韵泉 backend, not the real server: the in-memory state of
 * StubServer, loaded by Gson from stubs/server/seed.json (field names = the seed's keys).
 */
package com.telmevo.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {
    int seq = 1000, sign_points, least_num;
    Map<String, String> share, pages;
    List<Object> areas;
    List<Cat> cats;
    List<Goods> goods;
    List<Banner> banners;
    List<Doctor> doctors;
    List<Gift> gifts;
    List<Welfare> welfare;
    List<Coupon> coupons;
    List<User> users;
    List<Order> orders = new ArrayList<>();
    List<Comment> comments = new ArrayList<>();
    List<Delivery> deliveries = new ArrayList<>();
    List<WOrder> wOrders = new ArrayList<>();

    static class Cat { int id; String cat_name; }

    static class Goods {
        int goods_id, cat_id, sales_sum;
        boolean rec, water; // 首页推荐; 付款后计入剩余水
        String goods_name, subtitle, shop_price, goods_content;
        List<String> imgs;
    }

    static class Banner { String ad_name, ad_code, ad_link; }

    static class Doctor { String name, department, img, mobile; }

    static class Gift { int id, need_int; } // id = 商品id

    static class Welfare { int id, pay_points; String price; } // id = 商品id

    static class Coupon { int id, cat_id, days; String money, condition, use_scope, content; } // cat_id 0 = 全场

    static class User {
        int user_id, level, points, sign_days;
        String mobile, password, name, head_pic = "", invite_code, last_sign = "";
        List<Address> addrs = new ArrayList<>();
        List<Cart> cart = new ArrayList<>();
        List<Integer> collects = new ArrayList<>();
        List<UCoupon> coupons = new ArrayList<>();
        Map<Integer, Integer> water = new LinkedHashMap<>(); // goods_id -> 剩余箱数
        List<Feed> feeds = new ArrayList<>();
        List<Rec> records = new ArrayList<>();
    }

    static class Address { int address_id; String consignee, mobile, area, address; int is_default; }

    static class Cart { int id, goods_id, goods_num; }

    static class UCoupon { int id, coupon_id, used; long end; }

    static class Feed { String content; int add_time; List<Reply> rep = new ArrayList<>(); }

    static class Reply { String content; int add_time; }

    static class Rec { String name, price; int fodbean, add_time; }

    static class Order {
        int order_id, user_id, order_status, add_time, coupon; // 0待付款 1待发货 2待评价 3已取消 4已完成 5已发货
        String order_sn, total_amount, active_price, order_amount;
        Address addr;
        List<OGoods> goods = new ArrayList<>();
    }

    static class OGoods { int goods_id, goods_num, is_comment; String goods_price; }

    static class Comment {
        int comment_id, goods_id, user_id, add_time, hide;
        String nickname, content;
        List<String> img = new ArrayList<>();
        List<Integer> zans = new ArrayList<>();
    }

    static class Delivery { // 0待配送 1配送中 2配送完成 3已取消
        int id, user_id, addr_id, status, add_time;
        String send_time;
        Map<Integer, Integer> list = new LinkedHashMap<>();
    }

    static class WOrder { String id; int user_id, welfare, addr_id, paid; }
}
