// The app's own API (https://api.example) for the shell: home modules, splash picture, agreement links, "my" tiles,
// update check and hot cities (the car list is CarListRoutes'). Replies are computed from the request over the data
// files app-*.json, in the servers' respCode/respData form.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppShellRoutes {

    /** The requests received, in order. */
    public static final List<StandInServer.Request> requests = new CopyOnWriteArrayList<>();

    static void register(StandInServer s) {
        route(s, "/index", AppShellRoutes::index);
        route(s, "/getkaiping", AppShellRoutes::kaiping);
        route(s, "/getAgreementUrl", request -> ok(JSON.parseObject(StandInServer.data("app-agreement.json"))));
        route(s, "/serve/servequery", AppShellRoutes::service);
        route(s, "/version", SearchRoutes::version);
        route(s, "/hotcity", request -> {
            JSONObject data = new JSONObject(true);
            data.put("list", JSON.parseArray(StandInServer.data("app-hotcity.json")));
            return ok(data);
        });
    }

    private static void route(StandInServer s, String path, StandInServer.Route route) {
        s.route(path, request -> {
            requests.add(request);
            return route.handle(request);
        });
    }

    /** The requests received on a path. */
    public static List<StandInServer.Request> received(String path) {
        List<StandInServer.Request> out = new ArrayList<>();
        for (StandInServer.Request request : requests) {
            if (request.path.equals(path)) out.add(request);
        }
        return out;
    }

    private static StandInServer.Reply ok(Object respData) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", 0);
        reply.put("errMsg", "");
        reply.put("respData", respData);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    private static StandInServer.Reply fail(int code, String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", code);
        reply.put("errMsg", message);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /** The home modules; an item limited to some cities ("cities") appears only for them. No city: respCode 1. */
    private static StandInServer.Reply index(StandInServer.Request request) throws IOException {
        String local = request.param("local", null);
        if (local == null) return fail(1, "local missing");
        JSONArray modules = JSON.parseObject(StandInServer.data("app-index.json")).getJSONArray("modules");
        JSONArray out = new JSONArray();
        for (Object m : modules) {
            JSONObject module = (JSONObject) m;
            JSONArray items = new JSONArray();
            for (Object i : module.getJSONArray("list")) {
                JSONObject item = (JSONObject) i;
                JSONArray cities = item.getJSONArray("cities");
                if (cities == null || cities.isEmpty() || cities.contains(local)) {
                    JSONObject copy = new JSONObject(true);
                    copy.putAll(item);
                    copy.remove("cities");
                    items.add(copy);
                }
            }
            JSONObject copy = new JSONObject(true);
            copy.put("itemType", module.getString("itemType"));
            copy.put("list", items);
            out.add(copy);
        }
        return ok(out);
    }

    /** The splash picture of the city ("local"), else the default one. */
    private static StandInServer.Reply kaiping(StandInServer.Request request) throws IOException {
        JSONObject data = JSON.parseObject(StandInServer.data("app-kaiping.json"));
        JSONObject pic = data.getJSONObject("cities").getJSONObject(request.param("local", ""));
        JSONObject reply = new JSONObject(true);
        reply.putAll(pic == null ? data.getJSONObject("default") : pic);
        reply.put("status", 0);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /** The "my" tiles offered on the asking system ("os"). */
    private static StandInServer.Reply service(StandInServer.Request request) throws IOException {
        String os = request.param("os", "android");
        JSONArray tiles = new JSONArray();
        for (Object t : JSON.parseArray(StandInServer.data("app-service.json"))) {
            JSONObject tile = (JSONObject) t;
            if (!tile.getJSONArray("os").contains(os)) continue;
            JSONObject out = new JSONObject(true);
            out.put("title", tile.getString("title"));
            out.put("pic", tile.getString("pic"));
            JSONObject action = new JSONObject();
            JSONObject actionParams = new JSONObject();
            actionParams.put("url", tile.getString("url"));
            action.put("params", actionParams);
            out.put("action", action);
            tiles.add(out);
        }
        return ok(tiles);
    }

}
