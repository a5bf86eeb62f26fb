// The publish module's server (category config, certify, contact, top tips, posts to modify, publish, brands and
// options, provinces, quick publish, picture upload) and the React Native bundles: each reply is computed from the
// request over data/publish-data.json (the contact over the accounts of data/login-vip.json), in the servers'
// respCode/respData form. Posts made here are kept while the
// server runs (each start begins afresh), so they can be read back for modifying.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class PublishRoutes {
    private static final Map<String, JSONObject> POSTS = new HashMap<>();
    private static final Set<String> VERIFIED_PHONES = new HashSet<>();
    private static final Map<String, Integer> QUICK_POSTED = new HashMap<>();
    private static int nextInfoId = 10000;

    static void register(StandInServer s) {
        POSTS.clear();
        VERIFIED_PHONES.clear();
        QUICK_POSTED.clear();
        nextInfoId = 10000;
        s.route("/publish/config", PublishRoutes::config);
        s.route("/publish/certify", PublishRoutes::certify);
        s.route("/publish/userinfo", PublishRoutes::userInfo);
        s.route("/publish/toptips", PublishRoutes::topTips);
        s.route("/publish/info", PublishRoutes::info);
        for (String path : new String[]{"/publish/common", "/publish/parts", "/publish/maintenance", "/publish/car"}) {
            s.route(path, PublishRoutes::publish);
        }
        s.route("/publish/contact/auth", PublishRoutes::contactAuth);
        s.route("/publish/zmrz", r -> r.param("orderid", "").startsWith("Z") ? reply(0, "", null) : reply(1, "认证失败", null));
        s.route("/publish/brands", r -> reply(0, "", list(data().getJSONObject("brands"), r.param("cateid", ""))));
        s.route("/publish/series", r -> reply(0, "", list(data().getJSONObject("series"), r.param("brand", ""))));
        s.route("/publish/models", r -> reply(0, "", list(data().getJSONObject("models"), r.param("chexi", ""))));
        s.route("/publish/options", PublishRoutes::options);
        s.route("/publish/provinces", r -> reply(0, "", data().getJSONArray("provinces")));
        s.route("/publish/quick/count", r -> reply(0, "", quickLeft(r.param("cateid", ""))));
        s.route("/publish/quick", PublishRoutes::quickPublish);
        s.route("/publish/upload", r -> new StandInServer.Reply(200, "text/plain",
                (md5(r.body) + ".jpg").getBytes(StandardCharsets.UTF_8)));
        s.route("/rn/versions", PublishRoutes::rnVersions);
        s.route("/rn/bundle", r -> new StandInServer.Reply(200, "application/javascript",
                ("// bundle " + r.param("id", "") + " v" + r.param("v", "") + "\n").getBytes(StandardCharsets.UTF_8)));
    }

    private static JSONObject data() throws IOException {
        return JSON.parseObject(StandInServer.data("publish-data.json"));
    }

    private static JSONArray list(JSONObject byKey, String key) {
        JSONArray list = byKey.getJSONArray(key);
        return list == null ? new JSONArray() : list;
    }

    /** type 2 (publish) lists every category, type 1 (manage) those marked manage. */
    private static StandInServer.Reply config(StandInServer.Request r) throws IOException {
        boolean manage = "1".equals(r.param("type", "2"));
        JSONArray result = new JSONArray();
        for (Object o : data().getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (!manage || c.getBooleanValue("manage")) {
                JSONObject out = new JSONObject(true);
                out.put("cateId", c.getIntValue("cateId"));
                out.put("remark", c.getString("remark") + (manage ? "管理" : ""));
                result.add(out);
            }
        }
        return reply(0, "", result);
    }

    /**
     * A blocked city gets showTipData (posting not allowed) for a new post, an auth city authInfo naming the check,
     * others nothing.
     */
    private static StandInServer.Reply certify(StandInServer.Request r) throws IOException {
        JSONObject rules = data().getJSONObject("certify");
        String city = r.param("displocalid", "");
        JSONObject respData = new JSONObject(true);
        // a city out of posts blocks new posts (isadd 1), not the editing of a post (isadd 0)
        if (rules.getJSONArray("blockedCities").contains(city) && !"0".equals(r.param("isadd", "1"))) {
            JSONObject errMsg = new JSONObject(true);
            errMsg.put("unablePost", true);
            errMsg.put("title", rules.getString("blockedTitle"));
            JSONArray msg = new JSONArray();
            for (Object line : rules.getJSONArray("blockedLines")) msg.add(new JSONObject().fluentPut("txt", line));
            errMsg.put("msg", msg);
            respData.put("showTipData", new JSONObject().fluentPut("errMsg", errMsg).toJSONString());
        } else if (rules.getJSONArray("authCities").contains(city)) {
            respData.put("authInfo", new JSONObject(true).fluentPut("cateid", r.param("cateid", ""))
                    .fluentPut("displocalid", city).fluentPut("auth", "company").toJSONString());
        }
        // respData is sent as a JSON string, as the app reads it with getString
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", "0");
        reply.put("errMsg", "");
        reply.put("respData", respData.toJSONString());
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /**
     * The contact of the user the Cookie names (uid and that account's PPU, as login-vip.json keeps them): the
     * account's contact name and whether it is a business, the Cookie's phone; respCode -10 when it names nobody.
     */
    private static StandInServer.Reply userInfo(StandInServer.Request r) throws IOException {
        Map<String, String> cookie = new HashMap<>();
        for (String pair : r.headers.getOrDefault("cookie", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) cookie.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).replace("\"", ""));
        }
        for (Object item : JSON.parseArray(StandInServer.data("login-vip.json"))) {
            JSONObject account = (JSONObject) item;
            if (account.getString("uid").equals(cookie.get("uid")) && account.getString("ppu").equals(cookie.get("PPU"))) {
                JSONObject contact = new JSONObject(true);
                contact.put("goblianxiren", account.getString("contact"));
                contact.put("phone", cookie.getOrDefault("phone", ""));
                contact.put("isbiz", String.valueOf(account.getJSONObject("respData").getJSONArray("isBiz").get(0)));
                return reply(0, "", contact);
            }
        }
        return reply(-10, "登录已过期", null);
    }

    private static int quickLeft(String cateId) throws IOException {
        Integer limit = data().getJSONObject("dailyLimit").getInteger(cateId);
        return Math.max(0, (limit == null ? 0 : limit) - QUICK_POSTED.getOrDefault(cateId, 0));
    }

    private static StandInServer.Reply topTips(StandInServer.Request r) throws IOException {
        Integer limit = data().getJSONObject("dailyLimit").getInteger(r.param("cateid", ""));
        String prompt = limit == null ? "" : "今天在该城市还可免费发布" + limit + "条信息";
        return reply(0, "", new JSONObject().fluentPut("prompt", prompt));
    }

    private static StandInServer.Reply info(StandInServer.Request r) throws IOException {
        String infoId = r.param("infoid", "");
        JSONObject post = POSTS.get(infoId);
        for (Object o : data().getJSONArray("posts")) {
            if (post == null && infoId.equals(((JSONObject) o).getString("infoid"))) post = (JSONObject) o;
        }
        return post == null ? reply(1, "信息不存在", null) : reply(0, "", post);
    }

    /**
     * Checks the sign (MD5 of Paras and t), then the phone and city rules; a post that passes is kept under a new
     * infoid, or replaces the post its infoid names.
     */
    private static StandInServer.Reply publish(StandInServer.Request r) throws IOException {
        if (!md5((r.param("Paras", "") + r.param("t", "")).getBytes(StandardCharsets.UTF_8)).equals(r.param("sign", ""))) {
            return reply(-1, "参数校验失败", null);
        }
        JSONObject rules = data().getJSONObject("publish");
        String phone = r.param("phone", "");
        String city = r.param("displocalid", "");
        if (rules.getJSONArray("blockedPhones").contains(phone)) return reply(-7, "该手机号发布受限，请联系客服", null);
        if (rules.getJSONArray("arrearsPhones").contains(phone)) return reply(-8, "您的账户已欠费，请充值后发布", null);
        if (rules.getJSONArray("contactPhones").contains(phone) && !VERIFIED_PHONES.contains(phone)) {
            return reply(34, "存在未处理的联系方式", null);
        }
        String infoId = r.params.containsKey("infoid") ? r.param("infoid", "") : String.valueOf(nextInfoId++);
        if (r.params.containsKey("infoid") && !POSTS.containsKey(infoId) && !known(infoId)) return reply(1, "信息不存在", null);
        JSONObject inner = new JSONObject(true);
        if (rules.getJSONArray("payCities").contains(city) || rules.getJSONArray("identityCities").contains(city)
                || rules.getJSONArray("zhimaCities").contains(city)) {
            boolean pay = rules.getJSONArray("payCities").contains(city);
            JSONObject order = new JSONObject(true);
            order.put("orderId", (pay ? "P" : "Z") + infoId);
            order.put("orderMoney", rules.getString("fee"));
            order.put("productName", pay ? "信息发布费" : "实名认证费");
            order.put("payType", "alipay|wechat");
            order.put("cityId", city);
            JSONObject bizExt = new JSONObject(true);
            bizExt.put("payTitle", pay ? "发布该信息需支付" + rules.getString("fee") + "元" : "发布前请完成实名认证");
            bizExt.put("payParam", order);
            bizExt.put("useZhima", rules.getJSONArray("zhimaCities").contains(city));
            bizExt.put("payInfoId", infoId);
            bizExt.put("orderId", order.getString("orderId"));
            inner.put("code", pay ? 11 : 10);
            inner.put("mes", new JSONObject().fluentPut("bizExt", bizExt));
        } else if (rules.getJSONArray("certifyCities").contains(city)) {
            inner.put("code", 13);
            inner.put("mes", new JSONObject().fluentPut("infoid", infoId));
        } else {
            inner.put("code", 0);
        }
        JSONObject post = new JSONObject(true);
        post.putAll(r.params);
        post.put("infoid", infoId);
        POSTS.put(infoId, post);
        return reply(0, "", inner);
    }

    private static boolean known(String infoId) throws IOException {
        for (Object o : data().getJSONArray("posts")) {
            if (infoId.equals(((JSONObject) o).getString("infoid"))) return true;
        }
        return false;
    }

    private static StandInServer.Reply contactAuth(StandInServer.Request r) {
        String phone = r.param("phone", "");
        if (!phone.matches("1\\d{10}")) return reply(1, "手机号码格式不正确", null);
        VERIFIED_PHONES.add(phone);
        return reply(0, "", null);
    }

    /** Parts names are listed by the machine type (jixing); the other lists by type. */
    private static StandInServer.Reply options(StandInServer.Request r) throws IOException {
        JSONObject options = data().getJSONObject("options");
        String type = r.param("type", "");
        if ("ENGINEERING_VAN_PARTS_NAME".equals(type)) {
            return reply(0, "", list(options.getJSONObject(type), r.param("jixing", "")));
        }
        return reply(0, "", list(options, type));
    }

    private static StandInServer.Reply quickPublish(StandInServer.Request r) throws IOException {
        String cateId = r.param("cateid", "");
        if (quickLeft(cateId) <= 0) return reply(2, "今天的发布次数已用完", null);
        if (r.param("content", "").isEmpty() || !r.param("phone", "").matches("1\\d{10}")) return reply(1, "信息不完整", null);
        QUICK_POSTED.merge(cateId, 1, Integer::sum);
        return reply(0, "", null);
    }

    private static StandInServer.Reply rnVersions(StandInServer.Request r) throws IOException {
        JSONArray result = new JSONArray();
        for (Object o : data().getJSONArray("rnBundles")) {
            JSONObject bundle = (JSONObject) ((JSONObject) o).clone();
            bundle.put("url", "https://api.example/rn/bundle?id=" + bundle.getString("bundleId") + "&v=" + bundle.getString("version"));
            result.add(bundle);
        }
        return reply(0, "", result);
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Reply reply(int code, String msg, Object respData) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", code);
        reply.put("errMsg", msg);
        if (respData != null) reply.put("respData", respData);
        return StandInServer.Reply.json(reply.toJSONString());
    }
}
