// The search, city and update endpoints of the app's servers: hot words by page and search tips by keyword
// (data/search-words.json), the city list and the city, region and business area nearest to a position
// (data/search-cities.json), the latest version for the one asking (data/search-version.json) and its APK download.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

class SearchRoutes {

    static final int HOT_PAGE_SIZE = 6;

    static void register(StandInServer s) {
        s.route("/api/search/getHotWords/29", SearchRoutes::hotWords);
        s.route("/api/search/infotiplist/1/29/", SearchRoutes::tips);
        s.route("/api/base/info/citynew/1", request -> cities());
        s.route("/api/baseCore/unity/locate", SearchRoutes::locate);
        s.route("/download/", SearchRoutes::download);
    }

    /** Page indexNum (from 0) of the hot words, HOT_PAGE_SIZE a page; past the last page it starts over. */
    private static StandInServer.Reply hotWords(StandInServer.Request request) throws IOException {
        JSONArray hot = new JSONArray();
        for (Object word : JSON.parseArray(StandInServer.data("search-words.json"))) {
            if (((JSONObject) word).getBooleanValue("hot")) hot.add(new JSONObject().fluentPut("title", ((JSONObject) word).getString("title")));
        }
        int pages = (hot.size() + HOT_PAGE_SIZE - 1) / HOT_PAGE_SIZE;
        int page = Math.floorMod(Integer.parseInt(request.param("indexNum", "0")), pages);
        JSONArray words = new JSONArray(hot.subList(page * HOT_PAGE_SIZE, Math.min(hot.size(), (page + 1) * HOT_PAGE_SIZE)));
        return StandInServer.Reply.json(new JSONObject().fluentPut("hotwords", words).toJSONString());
    }

    /** The words whose title holds the key or whose pinyin starts with it, each as [pinyin, title]. */
    private static StandInServer.Reply tips(StandInServer.Request request) throws IOException {
        String key = request.param("key", "").trim().toLowerCase();
        JSONArray result = new JSONArray();
        for (Object item : key.isEmpty() ? new JSONArray() : JSON.parseArray(StandInServer.data("search-words.json"))) {
            JSONObject word = (JSONObject) item;
            if (word.getString("title").toLowerCase().contains(key) || word.getString("pinyin").startsWith(key)) {
                result.add(Arrays.asList(word.getString("pinyin"), word.getString("title")));
            }
        }
        return StandInServer.Reply.json(new JSONObject(true).fluentPut("infocode", "0").fluentPut("infotext", "")
                .fluentPut("result", result).toJSONString());
    }

    private static StandInServer.Reply cities() throws IOException {
        JSONArray result = new JSONArray();
        for (Object city : JSON.parseArray(StandInServer.data("search-cities.json"))) {
            JSONObject c = (JSONObject) city;
            result.add(new JSONObject(true).fluentPut("id", c.getString("id")).fluentPut("name", c.getString("name"))
                    .fluentPut("dirname", c.getString("dirname")));
        }
        return StandInServer.Reply.json(new JSONObject().fluentPut("result", result).toJSONString());
    }

    /**
     * The city nearest to latid/lotid as [id, dirname, name], with the region of that city nearest to the position
     * (area) and its business area (buss) the same way; infocode "1" without a readable position.
     */
    private static StandInServer.Reply locate(StandInServer.Request request) throws IOException {
        JSONObject locate = new JSONObject(true);
        double lat, lng;
        try {
            lat = Double.parseDouble(request.param("latid", ""));
            lng = Double.parseDouble(request.param("lotid", ""));
        } catch (NumberFormatException e) {
            locate.fluentPut("infocode", "1").fluentPut("infotext", "no position").fluentPut("result", new JSONObject());
            return StandInServer.Reply.json(new JSONObject().fluentPut("locate", locate).toJSONString());
        }
        JSONObject city = nearest(JSON.parseArray(StandInServer.data("search-cities.json")), lat, lng);
        JSONObject area = nearest(city.getJSONArray("areas"), lat, lng);
        JSONObject result = new JSONObject(true)
                .fluentPut("city", Arrays.asList(city.getString("id"), city.getString("dirname"), city.getString("name")))
                .fluentPut("buss", area.getJSONArray("buss"))
                .fluentPut("area", Arrays.asList(area.getString("id"), area.getString("dirname"), area.getString("name")))
                .fluentPut("ishome", false);
        locate.fluentPut("infocode", "0").fluentPut("infotext", "").fluentPut("result", result);
        return StandInServer.Reply.json(new JSONObject().fluentPut("locate", locate).toJSONString());
    }

    /** The place (with lat and lng) nearest to the position. */
    private static JSONObject nearest(JSONArray places, double lat, double lng) {
        JSONObject nearest = null;
        double best = Double.MAX_VALUE;
        for (Object item : places) {
            JSONObject place = (JSONObject) item;
            double dLat = place.getDoubleValue("lat") - lat;
            double dLng = (place.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    /**
     * The latest version of the app asked for when it is newer than v: updateType 1 (forced) when v is below the
     * lowest version still served, else 0. No respData when v is the latest or newer, or the app is unknown.
     */
    static StandInServer.Reply version(StandInServer.Request request) throws IOException {
        String v = request.param("v", "0");
        JSONObject respData = null;
        for (Object item : JSON.parseArray(StandInServer.data("search-version.json"))) {
            JSONObject latest = (JSONObject) item;
            if (!latest.getString("app").equals(request.param("app", "")) || compare(v, latest.getString("versionCode")) >= 0) continue;
            respData = new JSONObject(true).fluentPut("versionCode", latest.getString("versionCode"))
                    .fluentPut("updateType", compare(v, latest.getString("minVersion")) < 0 ? 1 : 0)
                    .fluentPut("description", latest.getString("description")).fluentPut("url", latest.getString("apk"))
                    .fluentPut("isDBUpdate", latest.getString("isDBUpdate"));
        }
        return StandInServer.Reply.json(new JSONObject(true).fluentPut("respCode", 0).fluentPut("respData", respData).toJSONString());
    }

    /** The APK of a version of data/search-version.json: apkSize bytes of its name over and over. */
    private static StandInServer.Reply download(StandInServer.Request request) throws IOException {
        for (Object item : JSON.parseArray(StandInServer.data("search-version.json"))) {
            JSONObject latest = (JSONObject) item;
            String name = latest.getString("apk").substring(latest.getString("apk").lastIndexOf('/'));
            if (!request.path.endsWith(name)) continue;
            byte[] mark = name.getBytes(StandardCharsets.UTF_8);
            byte[] apk = new byte[latest.getIntValue("apkSize")];
            for (int i = 0; i < apk.length; i++) apk[i] = mark[i % mark.length];
            return new StandInServer.Reply(200, "application/vnd.android.package-archive", apk);
        }
        return new StandInServer.Reply(404, "text/plain", ("no package " + request.path).getBytes(StandardCharsets.UTF_8));
    }

    /** Dotted versions compared number by number, a missing number counting as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }
}
