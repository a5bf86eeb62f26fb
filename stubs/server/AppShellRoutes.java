// The app's own API (https://api.example) for the shell: home modules, car list with filters, splash picture,
// agreement links, "my" tiles, update check and hot cities. Replies are computed from the request over the
// data files app-*.json, in the servers' respCode/respData form.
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
        route(s, "/car/getCarList", AppShellRoutes::carList);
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

    /**
     * The cars matching the "params" JSON (local, key/brandName in the title, brandId, seriesId, carType, priceRange
     * "min_max" in 10k yuan, "0" for any), sorted by "sort", one page of page/pageSize; with the filter tree marking
     * the chosen values and the offset of the next page in extraParams.
     */
    private static StandInServer.Reply carList(StandInServer.Request request) throws IOException {
        JSONObject params = JSON.parseObject(request.param("params", "{}"));
        List<JSONObject> match = new ArrayList<>();
        for (Object c : JSON.parseArray(StandInServer.data("app-cars.json"))) {
            JSONObject car = (JSONObject) c;
            if (matches(car, params)) match.add(car);
        }
        String sort = params.getString("sort");
        if ("price_asc".equals(sort)) match.sort((a, b) -> Double.compare(a.getDoubleValue("price"), b.getDoubleValue("price")));
        if ("price_desc".equals(sort)) match.sort((a, b) -> Double.compare(b.getDoubleValue("price"), a.getDoubleValue("price")));
        int page = Math.max(1, params.getIntValue("page") == 0 ? 1 : params.getIntValue("page"));
        int size = params.getIntValue("pageSize") == 0 ? 20 : params.getIntValue("pageSize");
        int from = Math.min(match.size(), (page - 1) * size);
        int to = Math.min(match.size(), from + size);
        JSONArray list = new JSONArray();
        for (JSONObject car : match.subList(from, to)) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"infoID", "title", "carInfor", "jiage", "pic", "data"}) row.put(key, car.get(key));
            list.add(row);
        }
        JSONObject filterInfo = JSON.parseObject(StandInServer.data("app-filters.json"));
        markChosen(filterInfo, params);
        JSONObject extra = new JSONObject(true);
        extra.put("offset", String.valueOf(to));
        extra.put("businessType", params.getString("businessType") == null ? "0" : params.getString("businessType"));
        filterInfo.put("extraParams", extra);
        JSONObject data = new JSONObject(true);
        data.put("showTelNum", "1");
        data.put("filterInfo", filterInfo);
        data.put("carList", list);
        return ok(data);
    }

    private static boolean matches(JSONObject car, JSONObject params) {
        String local = params.getString("local");
        if (local != null && !local.isEmpty() && !local.equals(car.getString("local"))) return false;
        for (String key : new String[]{"key", "brandName"}) {
            String word = params.getString(key);
            if (word != null && !word.isEmpty() && !car.getString("title").contains(word)) return false;
        }
        for (String key : new String[]{"brandId", "seriesId", "carType"}) {
            String value = params.getString(key);
            if (value != null && !value.isEmpty() && !"0".equals(value) && !value.equals(car.getString(key))) return false;
        }
        String range = params.getString("priceRange");
        if (range != null && range.contains("_")) {
            double price = car.getDoubleValue("price");
            String[] bounds = range.split("_");
            if (price < Double.parseDouble(bounds[0]) || price > Double.parseDouble(bounds[1])) return false;
        }
        return true;
    }

    /** Marks the options whose value was asked for, per paramKey. */
    private static void markChosen(JSONObject filterInfo, JSONObject params) {
        for (Object i : filterInfo.getJSONArray("infos")) {
            JSONObject info = (JSONObject) i;
            String chosen = params.getString(info.getString("paramKey"));
            for (Object o : info.getJSONArray("subFilter")) {
                JSONObject option = (JSONObject) o;
                option.put("selected", chosen == null ? "0".equals(option.getString("value")) : chosen.equals(option.getString("value")));
            }
        }
        String brandId = params.getString("brandId");
        for (Object g : filterInfo.getJSONArray("brand")) {
            for (Object b : ((JSONObject) g).getJSONArray("brandList")) {
                JSONObject brand = (JSONObject) b;
                brand.put("selected", brand.getString("value").equals(brandId));
            }
        }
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
