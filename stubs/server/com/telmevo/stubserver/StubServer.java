/*
 * Stand-in for the 冷韵泉 backend, not the real server: answers every path of the app's
 * four Constants files, in memory, from stubs/server/seed.json (-Dlyq.seed=...). Replies {code, msg,
 * data}: 0000 ok, 2222 login again, 3333 no such goods, 1111 wrong input. SMS codes go to the console.
 * Plain sockets, as com.sun.net.httpserver refuses the app's "//Api/Address/..." paths.
 * Run: java com.telmevo.stubserver.StubServer [port]   (default 8088)
 */
package com.telmevo.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telmevo.stubserver.Store.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    static final Charset U = StandardCharsets.UTF_8;
    static final Gson G = new Gson();
    static final String[] LEVELS = {"普通会员", "普通会员", "黄金会员", "白金会员", "铂金会员", "钻石会员"};
    static final long SMS_TTL = Long.getLong("lyq.smsttl", 300) * 1000; // 验证码有效期
    static ServerSocket socket;
    static Store db;
    static File uploads;
    static final Map<String, Integer> tokens = new HashMap<>();
    static final Map<String, String[]> sms = new HashMap<>(); // mobile -> {code, scene, 过期毫秒}
    static final Random rnd = new Random();

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        start(port);
        System.out.println("StubServer on port " + port + ", demo account 13800138000 / 123456");
        Thread.currentThread().join(); // 服务线程都是守护线程
    }

    public static synchronized void start(int port) {
        if (socket != null) return;
        try {
            reset();
            System.setProperty("java.awt.headless", "true");
            uploads = Files.createTempDirectory("lyq-upload").toFile();
            socket = new ServerSocket(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        daemon(() -> {
            while (true) try {
                Socket s = socket.accept();
                daemon(() -> serve(s));
            } catch (IOException ignored) {
            }
        });
    }

    public static synchronized void reset() {
        db = G.fromJson(seed(), Store.class);
        for (User u : db.users)
            for (UCoupon c : u.coupons) if (c.end == 0) c.end = now() + coupon(c.coupon_id).days * 86400L;
        tokens.clear();
        sms.clear();
    }

    public static synchronized String lastSmsCode(String mobile) {
        String[] s = sms.get(mobile);
        return s == null ? null : s[0];
    }

    static String seed() {
        try {
            return new String(Files.readAllBytes(new File(System.getProperty("lyq.seed", "stubs/server/seed.json")).toPath()), U);
        } catch (IOException e) {
            throw new UncheckedIOException("seed.json: run from the project root or set -Dlyq.seed=<path>", e);
        }
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        t.start();
    }

    /* ---------------------------------------------------------------- HTTP */

    static class Req {
        String path, base;
        Map<String, String> p = new HashMap<>();
        Map<String, List<String>> files = new HashMap<>();

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        int i(String k, int def) {
            try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; }
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    static Fail fail(String msg) { return new Fail("1111", msg); }

    /** 一个连接一个请求, 应答后关闭 */
    static void serve(Socket so) {
        try (Socket s = so; InputStream in = new BufferedInputStream(s.getInputStream()); OutputStream os = s.getOutputStream()) {
            s.setSoTimeout(30000);
            String[] line = new String(readLine(in), U).split(" ");
            Map<String, String> h = new HashMap<>();
            // A header line with no colon makes substring throw, so the connection closes with no
            // reply rather than the 400 status an HTTP server should send.
            for (String l; !(l = new String(readLine(in), U)).isEmpty(); )
                h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(), l.substring(l.indexOf(':') + 1).trim());
            if ("100-continue".equalsIgnoreCase(h.get("expect"))) os.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(U));
            // Only bodies sized by Content-Length are read. A chunked request body, which HTTP/1.1
            // servers must accept, counts as empty, because readN with 0 returns at once.
            byte[] body = readN(in, Integer.parseInt(h.getOrDefault("content-length", "0"))); // OkHttp 总是给出长度
            Req r = new Req();
            // The method in line[0] is never read. GET, POST and HEAD are therefore handled alike,
            // and a HEAD request still gets a body, which HTTP does not allow.
            String target = line[1], q = target.contains("?") ? target.substring(target.indexOf('?') + 1) : "";
            r.path = URLDecoder.decode(target.split("\\?")[0].replace("+", "%2B"), "UTF-8").replaceAll("/+", "/").replaceFirst("^/", "");
            r.base = "http://" + h.get("host") + "/";
            form(q, r);
            String ct = h.getOrDefault("content-type", "");
            if (ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            else form(new String(body, U), r);
            Object[] f = r.path.startsWith("Api/") ? new Object[]{"application/json; charset=utf-8", G.toJson(call(r)).getBytes(U)} : file(r);
            if (f == null) f = new Object[]{"404 Not Found", "text/plain; charset=utf-8", "没有这个页面".getBytes(U)};
            byte[] out = (byte[]) f[f.length - 1];
            os.write(("HTTP/1.1 " + (f.length == 3 ? f[0] : "200 OK") + "\r\nContent-Type: " + f[f.length - 2]
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n").getBytes(U));
            os.write(out);
        } catch (Exception e) {
            if (!(e instanceof IOException)) e.printStackTrace();
        }
    }

    static byte[] readLine(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) throw new EOFException();
            if (c != '\r') o.write(c);
        }
        return o.toByteArray();
    }

    static byte[] readN(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int got = 0, k; got < n; got += k) if ((k = in.read(b, got, n - got)) < 0) throw new EOFException();
        return b;
    }

    static void form(String s, Req r) throws UnsupportedEncodingException {
        for (String kv : s.split("&")) {
            int e = kv.indexOf('=');
            if (e > 0) r.p.put(URLDecoder.decode(kv.substring(0, e), "UTF-8"), URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
        }
    }

    static void multipart(byte[] b, String boundary, Req r) throws IOException {
        byte[] dash = ("--" + boundary).getBytes(U);
        for (int i = indexOf(b, dash, 0), next; i >= 0 && i + dash.length < b.length && b[i + dash.length] != '-'; i = next) {
            int head = i + dash.length + 2, data = indexOf(b, "\r\n\r\n".getBytes(U), head) + 4;
            next = indexOf(b, dash, data);
            if (data < 4 || next < 0) return;
            String h = new String(b, head, data - head, U), name = attr(h, "name"), fn = attr(h, "filename");
            byte[] v = Arrays.copyOfRange(b, data, next - 2);
            if (fn == null) {
                r.p.put(name, new String(v, U));
            } else if (v.length > 0) { // 存到临时目录, 以 upload/<名字> 提供
                String saved = "f" + nonce() + (fn.matches(".*\\.[A-Za-z0-9]{1,5}") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg");
                Files.write(new File(uploads, saved).toPath(), v);
                r.files.computeIfAbsent(name, k -> new ArrayList<>()).add("upload/" + saved);
            }
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static int indexOf(byte[] b, byte[] x, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - x.length; i++) {
            for (int j = 0; j < x.length; j++) if (b[i + j] != x[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** 商品图片(按名字生成的纯色PNG)、收到的文件和页面 */
    static Object[] file(Req r) throws IOException {
        if (r.path.matches("img/[\\w-]+\\.png")) {
            BufferedImage im = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int c = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, .35f, .9f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) im.setRGB(x, y, c);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(im, "png", o);
            return new Object[]{"image/png", o.toByteArray()};
        }
        File f = new File(uploads, r.path.substring(r.path.indexOf('/') + 1));
        if (r.path.matches("upload/f\\w+\\.\\w+") && f.isFile()) {
            String t = Files.probeContentType(f.toPath());
            return new Object[]{t == null ? "image/jpeg" : t, Files.readAllBytes(f.toPath())};
        }
        String html = db.pages.get(r.path);
        return html == null ? null : new Object[]{"text/html; charset=utf-8", html.replace("{base}", r.base).getBytes(U)};
    }

    /* ---------------------------------------------------------------- helpers */

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object data) { return ok(data, "请求成功"); }

    static Map<String, Object> ok(Object data, String msg) { return m("code", "0000", "msg", msg, "data", data); }

    static <T> T find(List<T> l, Predicate<T> p) {
        for (T t : l) if (p.test(t)) return t;
        return null;
    }

    static <T> T need(T t, String msg) {
        if (t == null) throw fail(msg);
        return t;
    }

    /** 分页: current_page/page_num (搜索) 或 cp/pn */
    static <T> List<T> page(List<T> l, Req r) {
        int cp = Math.max(1, r.i(r.p.containsKey("current_page") ? "current_page" : "cp", 1));
        int pn = Math.max(1, r.i(r.p.containsKey("page_num") ? "page_num" : "pn", 10));
        int from = Math.min(l.size(), (cp - 1) * pn);
        return new ArrayList<>(l.subList(from, Math.min(l.size(), from + pn)));
    }

    static int now() { return (int) (System.currentTimeMillis() / 1000); }

    static String today() { return LocalDate.now().toString(); }

    static String money(BigDecimal b) { return b.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    static BigDecimal dec(String s) { return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s); }

    static String url(Req r, String path) { return path.isEmpty() || path.startsWith("http") ? path : r.base + path; }

    static String img(Req r, Goods g) { return url(r, g.imgs.get(0)); }

    static List<Integer> ids(String s) {
        List<Integer> l = new ArrayList<>();
        for (String x : s.split("[,\\s]+")) if (x.matches("\\d+")) l.add(Integer.valueOf(x));
        return l;
    }

    static JsonArray array(String s) {
        try {
            return new JsonParser().parse(s).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("商品信息有误");
        }
    }

    static int num(JsonObject j, String k) { return j.has(k) ? j.get(k).getAsInt() : 0; }

    static User me(Req r) {
        Integer id = tokens.get(r.s("token"));
        return id == null ? null : find(db.users, u -> u.user_id == id);
    }

    static User user(Req r) {
        User u = me(r);
        if (u == null) throw new Fail("2222", r.s("token").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        return u;
    }

    static Goods goods(int id) {
        Goods g = find(db.goods, x -> x.goods_id == id);
        if (g == null) throw new Fail("3333", "该商品不存在或已下架");
        return g;
    }

    static Coupon coupon(int id) { return find(db.coupons, c -> c.id == id); }

    static Address address(User u, int id) { return need(find(u.addrs, a -> a.address_id == id), "请选择收货地址"); }

    static Order order(Req r, User u) {
        return need(find(db.orders, x -> x.user_id == u.user_id && x.order_id == r.i("order_id", -1)), "订单不存在");
    }

    static String nonce() { return Long.toHexString(rnd.nextLong() & Long.MAX_VALUE); }

    static String login(User u) {
        String t = nonce() + nonce();
        tokens.put(t, u.user_id);
        return t;
    }

    static void checkCode(String mobile, String code, String scene) {
        String[] s = sms.get(mobile);
        if (s == null || !s[1].equals(scene) || !s[0].equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() > Long.parseLong(s[2])) throw fail("验证码已过期，请重新获取");
        sms.remove(mobile);
    }

    static int comments(Goods g) {
        int n = 0;
        for (Comment c : db.comments) if (c.goods_id == g.goods_id) n++;
        return n;
    }

    /** 商品列表项: HomeGood.RecGoodsListsBean, GoodData, SearchGoods, CollectData */
    static Map<String, Object> brief(Req r, Goods g) {
        return m("goods_id", g.goods_id, "goods_name", g.goods_name, "subtitle", g.subtitle, "original_img", img(r, g),
                "shop_price", g.shop_price, "sales_sum", g.sales_sum, "comment_count", comments(g));
    }

    static String nick(Comment c) {
        User u = find(db.users, x -> x.user_id == c.user_id);
        return c.hide == 1 ? "匿名用户" : u == null ? c.nickname : u.name;
    }

    static String head(Req r, Comment c) {
        User u = find(db.users, x -> x.user_id == c.user_id);
        return c.hide == 1 || u == null ? "" : url(r, u.head_pic);
    }

    /** 优惠券可用于这些商品(goods_id -> 数量): 未用、未过期、范围内有商品, checked 时订单合计还要达到门槛(同应用) */
    static boolean fits(UCoupon uc, Map<Integer, Integer> buy, boolean checked) {
        Coupon c = coupon(uc.coupon_id);
        BigDecimal sum = BigDecimal.ZERO, total = BigDecimal.ZERO;
        for (Map.Entry<Integer, Integer> e : buy.entrySet()) {
            Goods g = goods(e.getKey());
            BigDecimal line = dec(g.shop_price).multiply(new BigDecimal(e.getValue()));
            total = total.add(line);
            if (c.cat_id == 0 || c.cat_id == g.cat_id) sum = sum.add(line);
        }
        return uc.used == 0 && uc.end >= now() && sum.signum() > 0 && (!checked || total.compareTo(dec(c.condition)) >= 0);
    }

    /** DiscountData */
    static Map<String, Object> coupon(UCoupon uc) {
        Coupon c = coupon(uc.coupon_id);
        return m("id", uc.id, "money", c.money, "condition", c.condition, "use_scope", c.use_scope, "use_end_time", uc.end, "content", c.content);
    }

    /** FuliData */
    static Map<String, Object> welfare(Req r, Welfare w) {
        Goods g = goods(w.id);
        return m("id", w.id, "name", g.goods_name, "image", img(r, g), "pay_points", w.pay_points, "price", w.price);
    }

    /** 按字段名建对象(Gson), 未给的字段用类里的初值 */
    static <T> T make(Class<T> c, Object... kv) { return G.fromJson(G.toJsonTree(m(kv)), c); }

    static void record(User u, String name, String price, int beans) {
        u.records.add(0, make(Rec.class, "name", name, "price", price, "fodbean", beans, "add_time", now()));
    }

    /** 支付请求(WxPay / AliPay): 只给出参数, 从不自己记为已付款 */
    static Map<String, Object> payRequest(Req r, String sn, String amount) {
        if (r.s("type").equals("wxpay")) {
            Map<String, Object> w = m("appid", "wx_lyq_stub", "partnerid", "1900000109", "prepayid", "wx" + nonce(), "noncestr", nonce(), "timestamp", "" + now());
            // The sign is random hex, not computed from the other fields with a merchant key as
            // WeChat Pay checks, so WeChat Pay will not accept this request.
            w.put("sign", (nonce() + nonce()).toUpperCase());
            return ok(w);
        }
        if (!r.s("type").equals("alipay")) throw fail("不支持的支付方式");
        String biz = "{\"out_trade_no\":\"" + sn + "\",\"total_amount\":\"" + amount + "\",\"subject\":\"冷韵泉订单\"}";
        // Alipay's order string needs URL-encoded values and an RSA signature over them. Here
        // biz_content is raw JSON and sign is random hex, so Alipay will not accept it.
        return ok(m("code", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content=" + biz + "&sign=" + nonce()));
    }

    /* ---------------------------------------------------------------- API */

    static synchronized Map<String, Object> call(Req r) {
        try {
            return api(r);
        } catch (Fail f) {
            return m("code", f.code, "msg", f.getMessage());
        }
    }

    static Map<String, Object> api(Req r) {
        User u;
        Goods g;
        Order o;
        Address a;
        List<Object> out = new ArrayList<>();
        String mobile = r.s("mobile"), type = r.s("type");
        switch (r.path) {
            /* ---------- 登录注册 */
            case "Api/Sms/sendSmsCode": {
                String scene = r.s("scene");
                if (!mobile.matches("1\\d{10}")) throw fail("请输入正确的手机号码");
                boolean known = find(db.users, x -> x.mobile.equals(mobile)) != null;
                if (scene.equals("1") && known) throw fail("该手机号已注册");
                if (scene.equals("2") && !known) throw fail("该手机号未注册");
                String code = String.format("%06d", rnd.nextInt(1000000));
                sms.put(mobile, new String[]{code, scene, "" + (System.currentTimeMillis() + SMS_TTL)});
                System.out.println("[SMS] " + mobile + " 验证码 " + code);
                return ok(null, "验证码已发送");
            }
            case "Api/Register/reg":
                if (find(db.users, x -> x.mobile.equals(mobile)) != null) throw fail("该手机号已注册");
                if (r.s("password").isEmpty()) throw fail("请输入密码");
                checkCode(mobile, r.s("mobile_code"), "1");
                db.users.add(u = make(User.class, "user_id", ++db.seq, "mobile", mobile, "password", r.s("password").toLowerCase(),
                        "name", mobile.substring(0, 3) + "****" + mobile.substring(7), "level", 1, "invite_code", "LYQ" + mobile.substring(7)));
                return ok(m("token", login(u), "phone", mobile), "注册成功");
            case "Api/Login/login":
                u = need(find(db.users, x -> x.mobile.equals(r.s("username"))), "该手机号未注册");
                if (!u.password.equalsIgnoreCase(r.s("password"))) throw fail("密码错误");
                return ok(m("token", login(u), "phone", u.mobile, "addr_default", find(u.addrs, x -> x.is_default == 1)), "登录成功");
            case "Api/Login/findpwd":
                u = need(find(db.users, x -> x.mobile.equals(mobile)), "该手机号未注册");
                if (r.s("newPassword").isEmpty()) throw fail("请输入密码");
                checkCode(mobile, r.s("code"), "2");
                u.password = r.s("newPassword").toLowerCase();
                return ok(null, "密码重置成功");
            case "Api/UserCenter/resetLoginPassword":
                u = user(r);
                if (!u.password.equalsIgnoreCase(r.s("old_password"))) throw fail("原密码错误");
                if (r.s("password").isEmpty()) throw fail("请输入新密码");
                u.password = r.s("password").toLowerCase();
                return ok(null, "修改成功");
            case "Api/User/loginOut":
                tokens.remove(r.s("token"));
                return ok(null, "退出成功");

            /* ---------- 首页、专家 */
            case "Api/Index/index":
                for (Banner b : db.banners) out.add(m("ad_name", b.ad_name, "ad_code", url(r, b.ad_code), "ad_link", url(r, b.ad_link)));
                List<Object> rec = new ArrayList<>();
                for (Goods x : db.goods) if (x.rec) rec.add(brief(r, x));
                return ok(m("banner_lists", out, "rec_goods_lists", rec));
            case "Api/Doctor/doctorList":
                for (Doctor d : db.doctors) out.add(m("name", d.name, "department", d.department, "img", url(r, d.img), "mobile", d.mobile));
                return ok(out);

            /* ---------- 商城 (cat_id 0 的礼品、福利商品只有详情) */
            case "Api/Goods/goodsCategory":
                return ok(db.cats);
            case "Api/Goods/search": {
                BigDecimal lo = dec(r.s("start_price")), hi = r.s("end_price").isEmpty() ? null : dec(r.s("end_price"));
                List<Goods> l = new ArrayList<>();
                for (Goods x : db.goods) {
                    BigDecimal p = dec(x.shop_price);
                    if (x.cat_id > 0 && x.goods_name.contains(r.s("q")) && (r.s("id").isEmpty() || r.s("id").equals("" + x.cat_id))
                            && p.compareTo(lo) >= 0 && (hi == null || p.compareTo(hi) <= 0)) l.add(x);
                }
                for (Goods x : page(l, r)) out.add(brief(r, x));
                return ok(out);
            }
            case "Api/Goods/goodsInfo": {
                g = goods(r.i("goods_id", -1));
                u = me(r);
                List<Object> imgs = new ArrayList<>();
                for (String s : g.imgs) imgs.add(m("image_url", url(r, s)));
                for (int i = db.comments.size() - 1; i >= 0 && out.size() < 3; i--) {
                    Comment c = db.comments.get(i);
                    if (c.goods_id == g.goods_id) out.add(m("nickname", nick(c), "head_pic", head(r, c), "content", c.content, "add_time", c.add_time));
                }
                return ok(m("goods_id", g.goods_id, "goods_name", g.goods_name, "shop_price", dec(g.shop_price), "original_img", img(r, g),
                        "subtitle", g.subtitle, "sales_sum", g.sales_sum, "comment_count", comments(g),
                        "collect", u != null && u.collects.contains(g.goods_id) ? 1 : 0, "share_url", r.base + "public/share.html?goods_id=" + g.goods_id,
                        "goods_content", g.goods_content.replace("{base}", r.base), "goods_image_list", imgs, "comment_list", out));
            }
            case "Api/Goods/collect_goods":
                u = user(r);
                g = goods(r.i("goods_id", -1));
                if (u.collects.remove((Integer) g.goods_id)) return ok(null, "已取消收藏");
                u.collects.add(g.goods_id);
                return ok(null, "收藏成功");
            case "Api/Goods/bCollect": // style 1 收藏, 其余取消
                u = user(r);
                for (int id : ids(r.s("goods_list"))) {
                    u.collects.remove((Integer) goods(id).goods_id);
                    if (r.s("style").equals("1")) u.collects.add(id);
                }
                return ok(null, r.s("style").equals("1") ? "收藏成功" : "已取消收藏");
            case "Api/UserCenter/collectList":
                for (int id : user(r).collects) out.add(brief(r, goods(id)));
                return ok(out);

            /* ---------- 购物车 */
            case "Api/Cart/addCart": {
                u = user(r);
                int gid = goods(r.i("goods_id", -1)).goods_id;
                Cart c = find(u.cart, x -> x.goods_id == gid);
                if (c == null) u.cart.add(c = make(Cart.class, "id", ++db.seq, "goods_id", gid));
                c.goods_num += Math.max(1, r.i("goods_num", 1));
                return ok(null, "添加成功");
            }
            case "Api/Cart/index":
                for (Cart c : user(r).cart) {
                    g = goods(c.goods_id);
                    out.add(m("id", c.id, "goods_id", g.goods_id, "goods_name", g.goods_name, "goods_num", c.goods_num,
                            "member_goods_price", dec(g.shop_price), "original_img", img(r, g), "subtitle", g.subtitle));
                }
                return ok(out);
            case "Api/Cart/changeNum": {
                Cart c = need(find(user(r).cart, x -> x.id == r.i("id", -1)), "购物车中没有该商品");
                if (r.i("num", 0) < 1) throw fail("商品数量不能少于1件");
                c.goods_num = r.i("num", 1);
                return ok(null, "修改成功");
            }
            case "Api/Cart/delete":
                user(r).cart.removeIf(c -> ids(r.s("id_lists")).contains(c.id));
                return ok(null, "删除成功");

            /* ---------- 订单: 0待付款 1待发货 2待评价 3已取消 4已完成 5已发货 */
            case "Api/Order/take": { // action 1 立即购买(goods_id, goods_num), 2 购物车(cart_ids)
                u = user(r);
                a = address(u, r.i("address_id", 0));
                Map<Integer, Integer> buy = new LinkedHashMap<>();
                List<Integer> cartIds = ids(r.s("cart_ids"));
                boolean buyNow = r.s("action").equals("1");
                if (buyNow) buy.put(goods(r.i("goods_id", -1)).goods_id, Math.max(1, r.i("goods_num", 1)));
                else for (Cart c : u.cart) if (cartIds.contains(c.id)) buy.merge(c.goods_id, c.goods_num, Integer::sum);
                if (buy.isEmpty()) throw fail("请选择商品");
                o = make(Order.class, "order_id", ++db.seq, "user_id", u.user_id, "add_time", now());
                BigDecimal total = BigDecimal.ZERO, off = BigDecimal.ZERO;
                for (Map.Entry<Integer, Integer> e : buy.entrySet()) {
                    String price = goods(e.getKey()).shop_price;
                    o.goods.add(make(OGoods.class, "goods_id", e.getKey(), "goods_num", e.getValue(), "goods_price", price));
                    total = total.add(dec(price).multiply(new BigDecimal(e.getValue())));
                }
                if (!r.s("coupon_id").isEmpty()) {
                    UCoupon uc = need(find(u.coupons, x -> x.id == r.i("coupon_id", -1)), "优惠券不存在");
                    if (!fits(uc, buy, true)) throw fail("该优惠券不满足使用条件");
                    uc.used = 1;
                    o.coupon = uc.id;
                    off = dec(coupon(uc.coupon_id).money).min(total);
                }
                o.order_sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.order_id;
                o.addr = G.fromJson(G.toJsonTree(a), Address.class); // 下单时的地址
                o.total_amount = money(total);
                o.active_price = money(off);
                o.order_amount = money(total.subtract(off));
                db.orders.add(o);
                if (!buyNow) u.cart.removeIf(c -> cartIds.contains(c.id));
                return ok("" + o.order_id, "下单成功");
            }
            case "Api/Order/orderList": { // type "" 全部, WAITPAY 待付款, WAITCCOMMENT 待评价
                u = user(r);
                List<Order> l = new ArrayList<>();
                for (int i = db.orders.size() - 1; i >= 0; i--) {
                    o = db.orders.get(i);
                    if (o.user_id == u.user_id && (type.isEmpty() || type.equals("WAITPAY") && o.order_status == 0
                            || type.equals("WAITCCOMMENT") && o.order_status == 2)) l.add(o);
                }
                for (Order x : page(l, r)) {
                    List<Object> gl = new ArrayList<>();
                    int count = 0;
                    for (OGoods og : x.goods) {
                        g = goods(og.goods_id);
                        count += og.goods_num;
                        gl.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_num", og.goods_num, "member_goods_price", dec(og.goods_price),
                                "original_img", img(r, g), "subtitle", g.subtitle, "goods_subtitle", g.subtitle, "is_comment", og.is_comment));
                    }
                    out.add(m("order_id", x.order_id, "order_status", x.order_status, "count_goods_num", count, "total_amount", x.order_amount, "goods_list", gl));
                }
                return ok(out);
            }
            case "Api/Order/orderDe":
                o = order(r, user(r));
                for (OGoods og : o.goods) {
                    g = goods(og.goods_id);
                    out.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "goods_last_name", g.subtitle, "original_img", img(r, g),
                            "goods_price", og.goods_price, "goods_num", og.goods_num, "is_comment", og.is_comment));
                }
                return ok(m("order_sn", o.order_sn, "order_status", o.order_status, "consignee", o.addr.consignee, "mobile", o.addr.mobile,
                        "area", o.addr.area, "address", o.addr.address, "total_amount", o.total_amount, "active_price", o.active_price,
                        "order_amount", o.order_amount, "add_time", o.add_time, "goods_list", out));
            case "Api/Order/canOrder":
                u = user(r);
                o = order(r, u);
                if (o.order_status != 0) throw fail("该订单不能取消");
                o.order_status = 3;
                for (UCoupon uc : u.coupons) if (uc.id == o.coupon) uc.used = 0;
                return ok(null, "取消成功");
            case "Api/Order/delOrder":
                o = order(r, user(r));
                if (o.order_status != 3 && o.order_status != 4) throw fail("该订单不能删除");
                db.orders.remove(o);
                return ok(null, "删除成功");
            case "Api/Payment/getCode":
                o = order(r, user(r));
                if (o.order_status != 0) throw fail("该订单无需支付");
                return payRequest(r, o.order_sn, o.order_amount);
            /* ---------- 评论 */
            case "Api/Comment/add": {
                u = user(r);
                o = order(r, u);
                OGoods og = need(find(o.goods, x -> x.goods_id == r.i("goods_id", -1)), "订单中没有该商品");
                if (o.order_status != 2 || og.is_comment == 1) throw fail("该商品已评价");
                if (r.s("content").isEmpty()) throw fail("请填写评价内容");
                db.comments.add(make(Comment.class, "comment_id", ++db.seq, "goods_id", og.goods_id, "user_id", u.user_id, "add_time", now(),
                        "hide", r.s("hide_un").equals("1") ? 1 : 0, "content", r.s("content"), "img", r.files.get("comment_img_file[]")));
                og.is_comment = 1;
                if (find(o.goods, x -> x.is_comment == 0) == null) o.order_status = 4;
                return ok(null, "评价成功");
            }
            case "Api/Comment/commentList": { // comment_type 2 只看有图的, 其余全部
                u = me(r);
                List<Comment> l = new ArrayList<>();
                for (int i = db.comments.size() - 1; i >= 0; i--) {
                    Comment c = db.comments.get(i);
                    if (c.goods_id == r.i("goods_id", -1) && (!r.s("comment_type").equals("2") || !c.img.isEmpty())) l.add(c);
                }
                for (Comment c : page(l, r)) {
                    List<String> imgs = new ArrayList<>();
                    for (String s : c.img) imgs.add(url(r, s));
                    out.add(m("comment_id", c.comment_id, "nickname", nick(c), "head_pic", head(r, c), "content", c.content, "add_time", c.add_time,
                            "img", imgs.isEmpty() ? null : imgs, "is_zan", u != null && c.zans.contains(u.user_id), "zan_num", c.zans.size()));
                }
                return ok(out);
            }
            case "Api/Comment/zan": { // 每人一次, 再点取消
                u = user(r);
                Comment c = need(find(db.comments, x -> x.comment_id == r.i("comment_id", -1)), "评论不存在");
                if (c.zans.remove((Integer) u.user_id)) return ok(null, "已取消点赞");
                c.zans.add(u.user_id);
                return ok(null, "点赞成功");
            }

            /* ---------- 我的: 积分和福豆是同一个数 (points) */
            case "Api/UserCenter/index": { // 没有token时是游客页
                for (Welfare w : db.welfare) out.add(welfare(r, w));
                Map<String, Object> d = m("welfare_lists", out, "head_pic", "", "share_title", db.share.get("title"), "share_content", db.share.get("content"),
                        "share_url", url(r, db.share.get("url")));
                if (r.s("token").isEmpty()) return ok(d);
                u = user(r);
                int water = 0, cc = 0;
                for (int n : u.water.values()) water += n;
                for (UCoupon uc : u.coupons) if (uc.used == 0 && uc.end >= now()) cc++;
                d.putAll(m("name", u.name, "head_pic", url(r, u.head_pic), "level", u.level, "level_name", LEVELS[u.level], "surplus_total", water,
                        "pay_points", u.points, "integral", u.points, "coupon_count", cc, "collect_count", u.collects.size(),
                        "sign_state", today().equals(u.last_sign), "sign_total_days", u.sign_days, "invite_code", u.invite_code));
                return ok(d);
            }
            case "Api/UserCenter/profitIntegral":
                u = user(r);
                if (today().equals(u.last_sign)) throw fail("今天已经签到过了");
                u.last_sign = today();
                u.sign_days++;
                u.points += db.sign_points;
                return ok(m("int_num", db.sign_points), "签到成功，获得" + db.sign_points + "积分");
            case "Api/UserCenter/setHeadPic":
                u = user(r);
                u.head_pic = need(r.files.get("head_pic"), "请选择头像图片").get(0);
                return ok(m("head_pic", url(r, u.head_pic)), "上传成功");
            case "Api/UserCenter/setInfo":
                u = user(r);
                if (r.s("name").isEmpty()) throw fail("请填写昵称");
                u.name = r.s("name");
                return ok(null, "修改成功");
            case "Api/UserCenter/coupon": { // type 1已使用 2已过期 3可使用, 其余全部
                List<UCoupon> l = new ArrayList<>();
                for (UCoupon uc : user(r).coupons) if (!type.matches("[123]") || type.equals("" + (uc.used == 1 ? 1 : uc.end < now() ? 2 : 3))) l.add(uc);
                for (UCoupon uc : page(l, r)) out.add(coupon(uc));
                return ok(out);
            }
            case "Api/Order/checkCoupon": { // list: [{"goods_id":1,"goods_num":2}, ...]
                u = user(r);
                Map<Integer, Integer> buy = new LinkedHashMap<>();
                for (JsonElement e : array(r.s("list"))) {
                    JsonObject j = e.getAsJsonObject();
                    buy.merge(goods(num(j, "goods_id")).goods_id, Math.max(1, num(j, "goods_num") + num(j, "num")), Integer::sum);
                }
                for (UCoupon uc : u.coupons) if (fits(uc, buy, false)) out.add(coupon(uc)); // 门槛由应用按合计检查
                return ok(out);
            }
            case "Api/UserCenter/feedback": {
                u = user(r);
                if (r.s("content").isEmpty()) throw fail("请输入意见反馈内容");
                u.feeds.add(0, make(Feed.class, "content", r.s("content"), "add_time", now()));
                return ok(null, "提交成功，感谢您的反馈");
            }
            case "Api/UserCenter/feedBackList":
                return ok(page(user(r).feeds, r));
            case "Api/UserCenter/welfareLists":
                for (Welfare w : db.welfare) out.add(welfare(r, w));
                return ok(out);
            case "Api/Exgift/weExList":
                return ok(page(user(r).records, r));

            /* ---------- 积分礼品(type 2)、会员福利(type 1, 下单后支付) */
            case "Api/UserCenter/exGiList":
                for (Gift x : db.gifts) {
                    g = goods(x.id);
                    out.add(m("id", x.id, "name", g.goods_name, "image", img(r, g), "need_int", x.need_int));
                }
                return ok(out);
            case "Api/Exgift/exchange":
                u = user(r);
                a = address(u, r.i("addr_id", 0));
                if (type.equals("2")) {
                    Gift x = need(find(db.gifts, y -> y.id == r.i("id", -1)), "礼品不存在");
                    if (u.points < x.need_int) throw fail("积分不足!");
                    u.points -= x.need_int;
                    record(u, goods(x.id).goods_name, "0.00", x.need_int);
                    return ok(null, "兑换成功，礼品将寄往" + a.area + a.address);
                }
                Welfare w = need(find(db.welfare, y -> y.id == r.i("id", -1)), "福利商品不存在");
                if (u.points < w.pay_points) throw fail("福豆不足");
                db.wOrders.add(make(WOrder.class, "id", "" + ++db.seq, "user_id", u.user_id, "welfare", w.id, "addr_id", a.address_id));
                return ok(m("id", "" + db.seq), "下单成功");
            case "Api/Payment/getWelfareCode": {
                u = user(r);
                int uid = u.user_id;
                WOrder x = need(find(db.wOrders, y -> y.user_id == uid && y.id.equals(r.s("id"))), "订单不存在");
                if (x.paid == 1) throw fail("该订单已支付");
                return payRequest(r, "W" + x.id, find(db.welfare, y -> y.id == x.welfare).price);
            }

            /* ---------- 地址: is_default 1 默认, 2 不是 */
            case "Api/Address/addressList": {
                List<Address> l = new ArrayList<>(user(r).addrs);
                l.sort(Comparator.comparingInt(x -> x.is_default == 1 ? 0 : 1));
                return ok(l);
            }
            case "Api/Address/addressCode":
                return ok(db.areas);
            case "Api/Address/addAddress":
            case "Api/Address/editAddress": {
                u = user(r);
                boolean add = r.path.endsWith("addAddress");
                for (String k : new String[]{"consignee", "mobile", "area", "address"}) if (r.s(k).isEmpty()) throw fail("请填写完整的收货信息");
                if (!mobile.matches("\\d{7,12}")) throw fail("请输入正确的电话号码"); // 手机或座机
                if (add) u.addrs.add(a = make(Address.class, "address_id", ++db.seq));
                else a = need(find(u.addrs, x -> x.address_id == r.i("address_id", -1)), "地址不存在");
                a.consignee = r.s("consignee");
                a.mobile = mobile;
                a.area = r.s("area");
                a.address = r.s("address");
                a.is_default = 2;
                if (r.s("is_default").equals("1") || u.addrs.size() == 1) {
                    for (Address x : u.addrs) x.is_default = 2;
                    a.is_default = 1;
                }
                return ok(null, add ? "添加成功" : "修改成功");
            }
            case "Api/Address/delAddress":
                u = user(r);
                a = need(find(u.addrs, x -> x.address_id == r.i("address_id", -1)), "地址不存在");
                u.addrs.remove(a);
                if (a.is_default == 1 && !u.addrs.isEmpty()) u.addrs.get(0).is_default = 1;
                return ok(null, "删除成功");

            /* ---------- 剩余水、送水单: 0待配送 1配送中 2配送完成 3已取消 */
            case "Api/UserCenter/surplusList": { // ReduceBean
                int total = 0;
                for (Map.Entry<Integer, Integer> e : user(r).water.entrySet()) {
                    if (e.getValue() <= 0) continue;
                    g = goods(e.getKey());
                    total += e.getValue();
                    out.add(m("goods_id", g.goods_id, "goods_name", g.goods_name, "subtitle", g.subtitle, "original_img", img(r, g), "num", e.getValue(), "snum", 0));
                }
                return ok(m("ext", m("total", total, "least_num", db.least_num), "list", out));
            }
            case "Api/SendW/WOrder": { // list: Residue 的 JSON 数组, 按 goods_id 送 snum 箱
                u = user(r);
                a = address(u, r.i("addr_id", 0));
                if (r.s("order_time").isEmpty()) throw fail("请选择送水时间");
                Map<Integer, Integer> send = new LinkedHashMap<>();
                int count = 0, total = 0;
                for (JsonElement e : array(r.s("list"))) {
                    JsonObject j = e.getAsJsonObject();
                    if (num(j, "snum") > 0) send.merge(num(j, "goods_id"), num(j, "snum"), Integer::sum);
                }
                for (Map.Entry<Integer, Integer> e : send.entrySet()) {
                    if (e.getValue() > u.water.getOrDefault(e.getKey(), 0)) throw fail("配送箱数超过剩余量");
                    count += e.getValue();
                }
                for (int n : u.water.values()) total += n;
                if (count == 0) throw fail("请选择配送箱数");
                if (total < db.least_num && count != total) throw fail("请选择剩余所有商品");
                if (total >= db.least_num && count < db.least_num) throw fail(db.least_num + "箱起送");
                db.deliveries.add(make(Delivery.class, "id", ++db.seq, "user_id", u.user_id, "addr_id", a.address_id, "add_time", now(),
                        "send_time", r.s("order_time"), "list", send));
                for (Map.Entry<Integer, Integer> e : send.entrySet()) u.water.merge(e.getKey(), -e.getValue(), Integer::sum);
                return ok(null, "预约成功");
            }
            case "Api/SendW/getList": // DeliveryBean, type 不区分
                u = user(r);
                for (int i = db.deliveries.size() - 1; i >= 0; i--) {
                    Delivery d = db.deliveries.get(i);
                    if (d.user_id != u.user_id) continue;
                    List<Object> gl = new ArrayList<>();
                    for (Map.Entry<Integer, Integer> e : d.list.entrySet()) {
                        g = goods(e.getKey());
                        gl.add(m("goods_name", g.goods_name, "subtitle", g.subtitle, "original_img", img(r, g), "send_num", e.getValue()));
                    }
                    out.add(m("id", d.id, "status", d.status, "send_time", d.send_time, "goods_list", gl));
                }
                return ok(out);
            case "Api/SendW/delWOrder": { // 待配送的取消(箱数退回剩余), 完成或取消的删除
                u = user(r);
                String msg = "删除成功";
                for (int id : ids(r.s("ids"))) {
                    int uid = u.user_id;
                    Delivery d = need(find(db.deliveries, x -> x.id == id && x.user_id == uid), "配送单不存在");
                    if (d.status == 1) throw fail("配送中的订单不能取消");
                    if (d.status != 0) db.deliveries.remove(d);
                    else {
                        d.status = 3;
                        for (Map.Entry<Integer, Integer> e : d.list.entrySet()) u.water.merge(e.getKey(), e.getValue(), Integer::sum);
                        msg = "取消成功";
                    }
                }
                return ok(null, msg);
            }
        }
        throw new Fail("4004", "接口不存在: " + r.path);
    }
}
