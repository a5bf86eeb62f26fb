// The VIP (网邻通) info the login module loads after a sign-in: the reply is computed from the request's uid and the
// PPU in its Cookie over data/login-vip.json, in the servers' respCode/respData form.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LoginRoutes {

    private static final Pattern PPU = Pattern.compile("PPU=\"([^\"]*)\"");

    static void register(StandInServer s) {
        s.route("/vipinfo/newwltInfo", LoginRoutes::vipInfo);
    }

    /**
     * respCode -10 (login expired) when the Cookie has no PPU or not the one of the uid's account; else respCode 0
     * with the account's memberships, none (an empty wltInfo) for a uid without an account here.
     */
    private static StandInServer.Reply vipInfo(StandInServer.Request request) throws IOException {
        String uid = request.param("uid", "0");
        Matcher m = PPU.matcher(request.headers.getOrDefault("cookie", ""));
        String ppu = m.find() ? m.group(1) : "";
        if (ppu.isEmpty()) return reply(-10, "登录已过期", null);
        for (Object item : JSON.parseArray(StandInServer.data("login-vip.json"))) {
            JSONObject account = (JSONObject) item;
            if (!uid.equals(account.getString("uid"))) continue;
            if (!ppu.equals(account.getString("ppu"))) return reply(-10, "登录已过期", null);
            return reply(0, "", account.getJSONObject("respData"));
        }
        JSONObject respData = new JSONObject(true);
        respData.put("isEscBroker", false);
        respData.put("isBiz", new JSONArray());
        respData.put("wltInfo", new JSONArray());
        return reply(0, "", respData);
    }

    private static StandInServer.Reply reply(int code, String msg, JSONObject respData) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", code);
        reply.put("errMsg", msg);
        if (respData != null) reply.put("respData", respData);
        return StandInServer.Reply.json(reply.toJSONString());
    }
}
