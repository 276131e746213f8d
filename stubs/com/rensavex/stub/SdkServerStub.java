package com.rensavex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * SDK 服务器（登录、账号、计费）的替身（stand-in），不是真正的服务器。环回地址上的一个小 HTTP 服务器，按代理工作：
 * JVM 属性 http.proxyHost/http.proxyPort 把代码的主机指向它，route() 登记的主机交给它的处理器，其余请求都是 SDK 的。
 * 它照 RequestUtil/CryptoUtils 发送的样子读请求（POST 正文是表单 "k=v&..." 经 DES/ECB/PKCS5 加密后的十六进制，
 * 激活和初始化用 md5(SignKey) 作密钥，其余用它初始化应答给的协议密钥），按请求自己的值应答每个协议；
 * 它应答里给出的地址（消息、礼包、帮助、公告、支付页面，SDK 更新包和应用安装包）也由它应答：为它们做的小页面或几个字节。
 * 账号、验证码、订单、代金券和已读消息都在内存里。计费应答未支付，只有测试自己调用 setPaid() 才改变。
 * <pre>
 * int port = SdkServerStub.start("ewsignkey01"); // 用这个 SignKey 服务应用，并设置代理属性
 * SdkServerStub.lastCode(phone);                  // 最近发给这个手机号的验证码（日志里也有）
 * SdkServerStub.setPaid(orderNum);                // 仅测试：把订单标为已支付
 * SdkServerStub.addVoucher(username, 1, 0, 10);   // 给账号一张代金券，返回券号
 * SdkServerStub.setInitField("nflag", 1);        // 初始化应答里应用的设置（公告、开关……）
 * SdkServerStub.setNotice(url);                  // 消息查询应答的公告（"" 为没有）
 * SdkServerStub.route(host, handler);             // 在这个代理上应答另一个主机（如游戏服务器）
 * </pre>
 */
public class SdkServerStub {

    private static HttpServer server;
    private static final Set<String> appKeys = new LinkedHashSet<>();
    private static final Map<String, HttpHandler> routes = new HashMap<>();
    private static final Map<String, Object> initFields = new HashMap<>();
    private static String noticeUrl = "";
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new HashMap<>();
    private static final Set<String> paidOrders = new LinkedHashSet<>();
    private static final Map<String, List<Voucher>> vouchers = new HashMap<>();
    private static final Set<String> readMessages = new LinkedHashSet<>();
    private static final List<String> logLines = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static long nextUserId = 100001;
    private static int orderSeq;
    private static int voucherSeq;

    private static final int ERROR_ACCOUNT_EXISTS = 1003;
    private static final int ERROR_NO_ACCOUNT = 1004;
    private static final int ERROR_PASSWORD = 1005;
    private static final int ERROR_CODE = 1006;
    private static final int ERROR_SESSION = 1007;
    private static final int ERROR_PROTOCOL = 1008;
    private static final int ERROR_ID_CARD = 1009;
    private static final int ERROR_UNPAID = 1010;
    private static final int ERROR_BALANCE = 1011;
    private static final int ERROR_PAY_PASSWORD = 1029;
    /** 自己给出的页面：路径和标题 */
    private static final String[][] PAGES = {{"/msg", "消息中心"}, {"/gift", "礼包"}, {"/help", "客服中心"}, {"/notice", "公告"}, {"/pay", "支付"}};

    private static class Account {
        long userId;
        String username;
        String password;
        String phone;
        String sessionId;
        String token;
        boolean tourist;
        String birthday;
    }

    /** 代金券：type 1 抵扣 max；type 2 付 amount%，最多抵扣 max；其他类型抵扣 amount，面值 max */
    private static class Voucher {
        String cid;
        int type;
        int amount;
        int max;
        String date;
        boolean used;
    }

    /** 只启动一次服务器，用这个 SignKey 服务应用，把 http.proxyHost/Port 指向它；返回端口 */
    public static synchronized int start(String appKey) throws Exception {
        appKeys.add(appKey);
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    dispatch(exchange);
                }
            });
            // 从守护线程启动，它的分发线程也就是守护线程
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    server.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            starter.join();
        }
        int port = server.getAddress().getPort();
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        return port;
    }

    /** 这个主机的请求改交给处理器（同一代理上的另一个替身） */
    public static synchronized void route(String host, HttpHandler handler) {
        routes.put(host, handler);
    }

    /** 应用的设置：初始化应答的一个字段 */
    public static synchronized void setInitField(String name, Object value) {
        initFields.put(name, value);
    }

    /** 仅测试：初始化应答和公告回到启动时的样子（账号、验证码、订单和代金券保留） */
    public static synchronized void reset() {
        initFields.clear();
        noticeUrl = "";
    }

    /** 从现在起消息查询应答的公告（"" 为没有） */
    public static synchronized void setNotice(String url) {
        noticeUrl = url;
    }

    /** 最近发给这个手机号的验证码，没有为 null */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** 仅测试：从现在起订单算已支付，它用的代金券算已使用 */
    public static synchronized void setPaid(String orderNum) {
        paidOrders.add(orderNum);
        Map<String, String> order = orders.get(orderNum);
        if (order != null && order.get("cids") != null) {
            List<String> cids = Arrays.asList(order.get("cids").split(","));
            for (Voucher voucher : vouchers(accounts.get("id:" + order.get("userid")))) {
                voucher.used |= cids.contains(voucher.cid);
            }
        }
    }

    /** 给账号一张代金券（type 1 抵扣 max；type 2 付 amount%，最多抵扣 max；其他类型抵扣 amount，面值 max），返回券号 */
    public static synchronized String addVoucher(String username, int type, int amount, int max) {
        Voucher voucher = new Voucher();
        voucher.cid = "c" + ++voucherSeq;
        voucher.type = type;
        voucher.amount = amount;
        voucher.max = max;
        voucher.date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        vouchers.computeIfAbsent(username, name -> new ArrayList<>()).add(voucher);
        return voucher.cid;
    }

    /** 服务器记下的日志 */
    public static synchronized List<String> log() {
        return new ArrayList<>(logLines);
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        }
        HttpHandler handler;
        synchronized (SdkServerStub.class) {
            handler = routes.get(host);
        }
        if (handler != null) {
            handler.handle(exchange);
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        String reply = answer(host, body);
        byte[] bytes = reply != null ? reply.getBytes(StandardCharsets.UTF_8) : page(host, exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null || bytes.length == 0 ? -1 : bytes.length);
        if (bytes != null) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    /** 自己应答里给出的地址：安装包为它做的几个字节，页面为它做的小页面 */
    private static synchronized byte[] page(String host, String path) {
        if (path.endsWith(".apk")) {
            return ("安装包 " + path).getBytes(StandardCharsets.UTF_8);
        }
        for (String[] page : PAGES) {
            if (page[0].equals(path)) {
                return ("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + page[1] + "</title></head>\n<body><h1>"
                        + page[1] + "</h1></body></html>\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        log("没有这个地址 " + host + path);
        return null;
    }

    private static synchronized String answer(String host, String body) {
        for (String appKey : appKeys) {
            for (String key : new String[]{md5(appKey), protocolKey(appKey)}) {
                String plain = crypt(Cipher.DECRYPT_MODE, body, key);
                if (plain != null && plain.contains("protocol=")) {
                    Map<String, String> params = new HashMap<>();
                    for (String pair : plain.split("&")) {
                        int i = pair.indexOf('=');
                        params.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                    }
                    JSONObject reply;
                    try {
                        reply = encode(handle(appKey, "http://" + host, params));
                    } catch (Exception e) {
                        reply = error(ERROR_PROTOCOL, e.toString());
                    }
                    return crypt(Cipher.ENCRYPT_MODE, reply.toString(), key);
                }
            }
        }
        return null;
    }

    private static JSONObject handle(String appKey, String base, Map<String, String> p) throws Exception {
        String protocol = p.get("protocol");
        log("request " + protocol + " " + p.get("username") + " " + p.get("phone"));
        Account user = accounts.get("id:" + p.get("userid"));
        boolean session = user != null && user.sessionId != null && user.sessionId.equals(p.get("sessionid"));
        switch (Integer.parseInt(protocol)) {
            case 100001: // 激活
                return ok().put("content", md5("activation|" + p.get("devicecode") + "|" + p.get("appid"))).put("linkid", p.get("linkid"));
            case 400008: // 初始化
                JSONObject init = ok().put("validflag", 1).put("content", md5("content|" + appKey)).put("k", protocolKey(appKey))
                        .put("payurl", base + "/pay").put("loginurl", base + "/login").put("accounturl", base + "/account")
                        .put("downloadurl", base + "/download").put("logurl", base + "/log")
                        .put("mu", base + "/msg").put("gpurl", base + "/gift").put("helpurl", base + "/help")
                        .put("nurl", base + "/notice").put("updateurl", base + "/update/sdk.apk")
                        .put("leastcustombill", "1").put("rate", 1).put("rd", 1).put("linkid", p.get("linkid"));
                for (Map.Entry<String, Object> field : initFields.entrySet()) {
                    init.put(field.getKey(), field.getValue());
                }
                return init;
            case 400009: // 支付方式列表
                return ok().put("paytypelist", new JSONArray()
                        .put(new JSONObject().put("partnerid", 1).put("typeid", 21).put("typename", "支付宝").put("typerate", "1"))
                        .put(new JSONObject().put("partnerid", 2).put("typeid", 35).put("typename", "微信支付").put("typerate", "1")));
            case 100002: // 账号注册
                if (accounts.containsKey("name:" + p.get("username"))) {
                    return error(ERROR_ACCOUNT_EXISTS, "账号已存在");
                }
                return login(p, create(p.get("username"), p.get("password"), null, false));
            case 100005: // 游客
                Account tourist = accounts.get("name:" + p.get("username"));
                return tourist == null ? login(p, create(p.get("username"), p.get("password"), null, true)) : checkPassword(p, tourist);
            case 100003: // 账号登录
                return checkPassword(p, accounts.get("name:" + p.get("username")));
            case 420002: // userId + 密码登录, 手机注册后首次设置密码
                Account byId = accounts.get("id:" + p.get("userid"));
                if (byId != null && byId.password == null) {
                    byId.password = p.get("password");
                    byId.username = p.get("username");
                    accounts.put("name:" + byId.username, byId);
                }
                return checkPassword(p, byId);
            case 420001: // 手机注册
            case 420003: // 手机验证码登录
                if (!checkCode(p)) {
                    return error(ERROR_CODE, "验证码错误");
                }
                Account byPhone = accounts.get("phone:" + p.get("phone"));
                if (byPhone == null) {
                    if (protocol.equals("420003")) {
                        return error(ERROR_NO_ACCOUNT, "该手机号未注册");
                    }
                    byPhone = create(p.get("phone"), null, p.get("phone"), false);
                }
                return login(p, byPhone);
            case 420004: // 手机号 + logintoken 登录
                Account byToken = accounts.get("phone:" + p.get("phone"));
                if (byToken == null || !p.get("logintoken").equals(byToken.token)) {
                    return error(ERROR_SESSION, "登录凭证已失效");
                }
                return login(p, byToken);
            case 100015: // 获取验证码：type 0 解绑，1 绑定，2 找回密码，5 注册，6 登录
                String phone = p.get("phone");
                if (phone == null || phone.isEmpty()) {
                    phone = user == null ? null : user.phone;
                }
                if (phone == null) {
                    return error(ERROR_NO_ACCOUNT, "未绑定手机");
                }
                boolean registered = accounts.containsKey("phone:" + phone);
                if (registered && ("5".equals(p.get("type")) || "1".equals(p.get("type")))) {
                    return error(ERROR_ACCOUNT_EXISTS, "该手机号已注册");
                }
                if (!registered && "6".equals(p.get("type"))) {
                    return error(ERROR_NO_ACCOUNT, "该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                log("code " + code + " sent to " + phone);
                return ok();
            case 100018: // 校验重置验证码
                return checkCode(p) ? ok() : error(ERROR_CODE, "验证码错误");
            case 100019: // 重置密码
            case 300003:
                Account reset = accounts.get("phone:" + p.get("phone"));
                if (reset == null) {
                    reset = accounts.get("name:" + p.get("phone"));
                }
                if (reset == null) {
                    return error(ERROR_NO_ACCOUNT, "账号不存在");
                }
                if (!checkCode(p)) {
                    return error(ERROR_CODE, "验证码错误");
                }
                reset.password = protocol.equals("100019") ? p.get("newpassword") : p.get("password");
                return ok();
            case 400005: // 消息已读，记在账号上，再像其他上报一样记日志
                readMessages.add(p.get("userid") + " " + p.get("msgid"));
            case 400002: // 上报
            case 400003:
            case 400006:
            case 800001:
                log("report " + protocol + " " + p.get("type") + " " + p.get("errmsg"));
                return ok();
            case 400004: // 消息: 公告或没有新消息
                return noticeUrl.isEmpty() ? ok().put("msgid", "").put("msgurl", "").put("type", "").put("flag", 0)
                        : ok().put("msgid", md5(noticeUrl)).put("msgurl", noticeUrl).put("type", "1").put("flag", 1);
            case 400007: // 未读消息数
                return ok().put("mn", unread(p.get("userid")));
            case 510001: // 应用下载：这个位置的安装包地址和提示
                return ok().put("url", base + "/app/" + p.get("position") + ".apk").put("tips", "下载并安装应用后继续")
                        .put("aftips", "正在下载应用，请稍候");
            default:
                break;
        }
        if (!session) {
            return error(ERROR_SESSION, "登录已失效, 请重新登录");
        }
        switch (Integer.parseInt(protocol)) {
            case 100013: // 登出
            case 700003:
                user.sessionId = null;
                return ok();
            case 100014: // 修改密码
            case 300002:
                String old = protocol.equals("100014") ? p.get("oldpassword") : p.get("oldpwd");
                if (!old.equals(user.password)) {
                    return error(ERROR_PASSWORD, "原密码错误");
                }
                user.password = protocol.equals("100014") ? p.get("newpassword") : p.get("newpwd");
                return ok();
            case 100016: // 绑定 (type 1) / 解绑手机
            case 300005: // 绑定手机
            case 300001: // 开启 (type 1) / 关闭密码登录
                if (!checkCode(p)) {
                    return error(ERROR_CODE, "验证码错误");
                }
                if (protocol.equals("300001")) {
                    if ("1".equals(p.get("type"))) {
                        user.password = p.get("password");
                    }
                } else if ("0".equals(p.get("type"))) {
                    accounts.remove("phone:" + user.phone);
                    user.phone = null;
                } else {
                    accounts.remove("phone:" + user.phone);
                    user.phone = p.get("phone");
                    accounts.put("phone:" + user.phone, user);
                }
                return ok();
            case 400010: // 实名认证
                String idCard = p.get("idcard");
                if (idCard == null || !idCard.matches("\\d{17}[\\dXx]") || p.get("realname").isEmpty()) {
                    return error(ERROR_ID_CARD, "身份证号码有误");
                }
                user.birthday = idCard.substring(6, 10) + "-" + idCard.substring(10, 12) + "-" + idCard.substring(12, 14);
                user.tourist = false;
                return ok().put("birthday", user.birthday);
            case 120029: // 角色信息
                log("role " + p.get("serverid") + " " + p.get("rolename") + " " + p.get("dataflag") + " " + p.get("level"));
                return ok();
            case 100020: // 奖励
                log("role " + p.get("serverid") + " " + p.get("rolename") + " " + p.get("roleid") + " " + p.get("type"));
                return ok();
            case 500001: // 创建订单
                String orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++orderSeq);
                Map<String, String> order = new HashMap<>(p);
                order.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                orders.put(orderNum, order);
                log("order " + orderNum + " " + p.get("custominfo") + " " + p.get("paybill") + " server " + p.get("appserverid"));
                return ok().put("ordernum", orderNum).put("url", base + "/pay").put("method", "POST").put("typeid", p.get("paytype"))
                        .put("parameter", "ordernum=" + orderNum + "&paybill=" + p.get("paybill") + "&subject=" + p.get("subject"));
            case 500002: // 账单
                JSONArray records = new JSONArray();
                for (Map.Entry<String, Map<String, String>> entry : orders.entrySet()) {
                    if (entry.getValue().get("userid").equals(p.get("userid"))) {
                        records.put(new JSONObject().put("ordernum", entry.getKey())
                                .put("bill", new BigDecimal(entry.getValue().get("paybill")).movePointLeft(2).stripTrailingZeros().toPlainString())
                                .put("datetime", entry.getValue().get("datetime")).put("status", paidOrders.contains(entry.getKey()) ? "成功" : "未支付"));
                    }
                }
                return ok().put("recharge", records);
            case 320006: // 订单查询
                if (!orders.containsKey(p.get("ordernum")) || !paidOrders.contains(p.get("ordernum"))) {
                    return error(ERROR_UNPAID, "订单未支付");
                }
                return voucherBalance(ok(), user);
            case 300004: // 余额支付
                return error(ERROR_BALANCE, "余额不足");
            case 330001: // 支付密码
                return error(ERROR_PAY_PASSWORD, "支付密码错误");
            case 300006: // 余额
                return ok().put("eb", "0");
            case 320003: // 代金券余额
                return voucherBalance(ok(), user);
            case 320004: // 代金券列表：未用的和用过的
            case 320005: // 这笔账单可用的代金券（账单以分计）：未用的，等额券不超过账单
                JSONArray clist = new JSONArray();
                JSONArray record = new JSONArray();
                for (Voucher voucher : vouchers(user)) {
                    if (protocol.equals("320005") && voucher.type == 1 && voucher.max * 100 > Integer.parseInt(p.get("bill"))) {
                        continue;
                    }
                    (voucher.used ? record : clist).put(new JSONObject().put("cid", voucher.cid).put("type", voucher.type)
                            .put("useflag", voucher.used ? 1 : 0).put("title", voucher.type == 2 ? "折扣券" : "代金券").put("dt", voucher.date)
                            .put("balance", String.valueOf(voucher.amount)).put("bill", String.valueOf(voucher.max)));
                }
                return ok().put("clist", clist).put("record", record);
            default:
                return error(ERROR_PROTOCOL, "不支持的协议 " + protocol);
        }
    }

    private static Account create(String username, String password, String phone, boolean tourist) {
        Account account = new Account();
        account.userId = nextUserId++;
        account.username = username;
        account.password = password;
        account.phone = phone;
        account.tourist = tourist;
        accounts.put("id:" + account.userId, account);
        accounts.put("name:" + username, account);
        if (phone != null) {
            accounts.put("phone:" + phone, account);
        }
        log("account " + account.userId + " " + username);
        return account;
    }

    private static JSONObject checkPassword(Map<String, String> p, Account account) throws Exception {
        if (account == null) {
            return error(ERROR_NO_ACCOUNT, "账号不存在");
        }
        if (account.password == null || !account.password.equals(p.get("password"))) {
            return error(ERROR_PASSWORD, "密码错误");
        }
        return login(p, account);
    }

    private static boolean checkCode(Map<String, String> p) {
        String code = codes.get(p.get("phone"));
        return code != null && code.equals(p.get("validatecode"));
    }

    private static JSONObject login(Map<String, String> p, Account account) throws Exception {
        account.sessionId = UUID.randomUUID().toString().replace("-", "");
        account.token = UUID.randomUUID().toString().replace("-", "");
        log("login " + account.userId + " " + account.username);
        return voucherBalance(ok(), account).put("userid", account.userId).put("username", account.username).put("sessionid", account.sessionId)
                .put("token", account.token).put("logintoken", account.token)
                .put("openid", md5(p.get("appid") + "|" + account.userId)).put("timestamp", System.currentTimeMillis() / 1000)
                .put("phone", account.phone == null ? "" : account.phone).put("bandphoneflag", account.phone == null ? 0 : 1)
                .put("temporary", account.tourist ? 1 : 0).put("auth", account.birthday == null ? 0 : 1)
                .put("fatigue", account.birthday == null ? 0 : 1).put("birthday", account.birthday == null ? "" : account.birthday)
                .put("balance", "0").put("mn", unread(String.valueOf(account.userId)));
    }

    private static List<Voucher> vouchers(Account account) {
        return account == null ? new ArrayList<>() : vouchers.getOrDefault(account.username, new ArrayList<>());
    }

    /** 账号未用的代金券：余额（每张最多抵扣的金额之和）和张数 */
    private static JSONObject voucherBalance(JSONObject reply, Account account) throws Exception {
        int balance = 0;
        int count = 0;
        for (Voucher voucher : vouchers(account)) {
            if (!voucher.used) {
                balance += voucher.type == 1 || voucher.type == 2 ? voucher.max : voucher.amount;
                count++;
            }
        }
        return reply.put("vb", String.valueOf(balance)).put("vc", count);
    }

    /** 账号的未读消息数：有公告且它没报告已读为 1 */
    private static int unread(String userId) {
        return noticeUrl.isEmpty() || readMessages.contains(userId + " " + md5(noticeUrl)) ? 0 : 1;
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("status", 200);
    }

    private static JSONObject error(int code, String message) {
        try {
            log("error " + code + " " + message);
            return new JSONObject().put("status", 400).put("error", code).put("errorMsg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 字符串值做 URL 编码，客户端的解析器会做 URL 解码 */
    private static JSONObject encode(JSONObject json) throws Exception {
        JSONObject result = new JSONObject();
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONArray) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    array.put(encode(((JSONArray) value).getJSONObject(i)));
                }
                value = array;
            } else if (value instanceof String) {
                value = URLEncoder.encode((String) value, StandardCharsets.UTF_8);
            }
            result.put(key, value);
        }
        return result;
    }

    private static String protocolKey(String appKey) {
        return md5("k|" + appKey);
    }

    private static String crypt(int mode, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            if (mode == Cipher.ENCRYPT_MODE) {
                return java.util.HexFormat.of().formatHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(java.util.HexFormat.of().parseHex(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String text) {
        try {
            return java.util.HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void log(String line) {
        logLines.add(line);
        System.out.println("SdkServerStub: " + line);
    }
}
