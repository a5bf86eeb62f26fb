// The car list, its filter tree, the series of a brand, the car detail page, the dealer's phone and the click
// URLs, computed from the request over data/carlist-cars.json (cars, brands, shops) and data/carlist-filters.json
// (the condition lists), in the servers' respCode/respData form.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarListRoutes {

    /** The /car/getCarList requests received, in order. */
    public static final List<StandInServer.Request> requests = new CopyOnWriteArrayList<>();

    static void register(StandInServer s) {
        s.route("/car/getCarList", request -> {
            requests.add(request);
            return carList(request);
        });
        s.route("/car/chexi", CarListRoutes::series);
        s.route("/carDetail/getCarDetail", CarListRoutes::detail);
        s.route("/carDetail/getPhone", CarListRoutes::phone);
        s.route("/car/click", CarListRoutes::click);
    }

    private static JSONObject cars() throws IOException {
        return JSON.parseObject(StandInServer.data("carlist-cars.json"));
    }

    /**
     * params is the JSON of the app's request map: local (city), key or brandName (words in the title), brandId,
     * seriesId, priceRange and carAge ("min_max", 999999 = no upper bound, "0" = any), carType, sort, page and
     * pageSize (20), offset (echoed from extraParams: where the next page starts). The filter tree marks the
     * options the params chose. Missing or unreadable params: respCode 1.
     */
    static StandInServer.Reply carList(StandInServer.Request request) throws IOException {
        JSONObject params;
        try {
            params = JSON.parseObject(request.param("params", null));
        } catch (JSONException e) {
            params = null;
        }
        if (params == null) return fail("params missing");
        JSONObject data = cars();
        List<JSONObject> found = new ArrayList<>();
        for (Object o : data.getJSONArray("cars")) {
            JSONObject car = (JSONObject) o;
            if (matches(car, params, data)) found.add(car);
        }
        sort(found, params.getString("sort"));
        int size = intOf(params.getString("pageSize"), 20);
        int page = intOf(params.getString("page"), 1);
        int start = page > 1 && params.containsKey("offset") ? intOf(params.getString("offset"), 0) : (page - 1) * size;
        int end = Math.min(found.size(), start + size);
        JSONArray carList = new JSONArray();
        for (int i = start; i < end; i++) carList.add(listItem(found.get(i), data));

        JSONObject extra = new JSONObject(true);
        extra.put("offset", String.valueOf(Math.max(end, start)));
        extra.put("businessType", "used");
        JSONObject filterInfo = filterTree(params, data);
        filterInfo.put("extraParams", extra);
        JSONObject respData = new JSONObject(true);
        respData.put("showTelNum", "1");
        respData.put("filterInfo", filterInfo);
        respData.put("carList", carList);
        return ok(respData);
    }

    private static boolean matches(JSONObject car, JSONObject p, JSONObject data) {
        String local = p.getString("local");
        if (local != null && !local.equals(car.getString("local"))) return false;
        String key = p.containsKey("key") ? p.getString("key") : p.getString("brandName");
        if (key != null && !key.isEmpty() && !car.getString("title").toLowerCase().contains(key.toLowerCase())) return false;
        if (!any(p.getString("brandId")) && !p.getString("brandId").equals(car.getString("brandId"))) return false;
        if (!any(p.getString("seriesId")) && !p.getString("seriesId").equals(car.getString("seriesId"))) return false;
        if (!any(p.getString("carType")) && !p.getString("carType").equals(car.getString("carType"))) return false;
        return inRange(car.getDoubleValue("price"), p.getString("priceRange"))
                && inRange(car.getDoubleValue("age"), p.getString("carAge"));
    }

    private static boolean any(String value) {
        return value == null || value.isEmpty() || "0".equals(value);
    }

    private static boolean inRange(double value, String range) {
        if (any(range) || !range.contains("_")) return true;
        String[] ends = range.split("_");
        try {
            double min = Double.parseDouble(ends[0]);
            double max = Double.parseDouble(ends[1]);
            return value >= min && (max >= 999999 || value <= max);
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private static void sort(List<JSONObject> cars, String sort) {
        if ("price_asc".equals(sort)) cars.sort(Comparator.comparingDouble(c -> c.getDoubleValue("price")));
        if ("price_desc".equals(sort)) cars.sort((a, b) -> Double.compare(b.getDoubleValue("price"), a.getDoubleValue("price")));
        if ("age_asc".equals(sort)) cars.sort(Comparator.comparingInt(c -> c.getIntValue("age")));
    }

    private static JSONObject listItem(JSONObject car, JSONObject data) {
        JSONObject item = new JSONObject(true);
        String id = car.getString("infoID");
        item.put("infoID", car.getLongValue("infoID"));
        item.put("title", car.getString("title"));
        item.put("carInfor", (2023 - car.getIntValue("age")) + "年 / " + car.getString("km") + "万公里");
        item.put("jiage", car.getString("price") + "万");
        item.put("pic", car.getString("pic"));
        JSONObject d = new JSONObject(true);
        d.put("clickurl", "https://api.example/car/click?infoId=" + id);
        d.put("source", "list");
        d.put("uniqueid", "u" + id);
        item.put("data", d);
        return item;
    }

    /** The conditions of carlist-filters.json, the brand option list and the brand groups, with the chosen marked. */
    private static JSONObject filterTree(JSONObject params, JSONObject data) throws IOException {
        JSONArray infos = JSON.parseObject(StandInServer.data("carlist-filters.json")).getJSONArray("infos");
        JSONArray brandOptions = new JSONArray();
        brandOptions.add(option("不限", "0", null));
        Map<String, JSONArray> groups = new TreeMap<>();
        for (Object o : data.getJSONArray("brands")) {
            JSONObject brand = (JSONObject) o;
            brandOptions.add(option(brand.getString("text"), brand.getString("value"), icon(brand)));
            JSONObject entry = option(brand.getString("text"), brand.getString("value"), icon(brand));
            entry.put("subFilter", seriesOf(brand, params.getString("seriesId")));
            groups.computeIfAbsent(brand.getString("zimu"), z -> new JSONArray()).add(entry);
        }
        for (Object o : infos) {
            JSONObject info = (JSONObject) o;
            if ("brands".equals(info.get("subFilter"))) info.put("subFilter", brandOptions);
            mark(info.getJSONArray("subFilter"), params.getString(info.getString("paramKey")));
        }
        JSONArray brand = new JSONArray();
        JSONObject none = new JSONObject(true);
        none.put("zimu", "#");
        JSONArray noneList = new JSONArray();
        noneList.add(option("不限", "0", null));
        none.put("brandList", noneList);
        brand.add(none);
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            JSONObject g = new JSONObject(true);
            g.put("zimu", group.getKey());
            g.put("brandList", group.getValue());
            brand.add(g);
        }
        List<JSONObject> allBrands = new ArrayList<>();
        for (Object g : brand) for (Object b : ((JSONObject) g).getJSONArray("brandList")) allBrands.add((JSONObject) b);
        JSONArray flat = new JSONArray();
        flat.addAll(allBrands);
        mark(flat, params.getString("brandId"));
        JSONObject filterInfo = new JSONObject(true);
        filterInfo.put("infos", infos);
        filterInfo.put("brand", brand);
        return filterInfo;
    }

    private static String icon(JSONObject brand) {
        return "https://pic.example/brand/" + brand.getString("value") + ".png";
    }

    private static JSONObject option(String text, String value, String icon) {
        JSONObject o = new JSONObject(true);
        o.put("text", text);
        o.put("value", value);
        o.put("selected", false);
        if (icon != null) o.put("icon", icon);
        return o;
    }

    /** Marks the option whose value was chosen, or "0" (any) when none is. */
    private static void mark(JSONArray options, String chosen) {
        boolean hit = false;
        for (Object o : options) {
            JSONObject option = (JSONObject) o;
            boolean selected = chosen != null && chosen.equals(option.getString("value"));
            option.put("selected", selected);
            hit |= selected;
        }
        if (!hit) {
            for (Object o : options) {
                if ("0".equals(((JSONObject) o).getString("value"))) ((JSONObject) o).put("selected", true);
            }
        }
    }

    private static JSONArray seriesOf(JSONObject brand, String chosen) {
        JSONArray series = new JSONArray();
        series.add(option("不限", "0", null));
        for (Object s : brand.getJSONArray("series")) {
            JSONObject one = (JSONObject) s;
            series.add(option(one.getString("text"), one.getString("value"), null));
        }
        mark(series, chosen);
        return series;
    }

    /** brandvalue: that brand's series, "不限" first; an unknown brand has only "不限". */
    static StandInServer.Reply series(StandInServer.Request request) throws IOException {
        String brandValue = request.param("brandvalue", "");
        JSONArray series = new JSONArray();
        series.add(option("不限", "0", null));
        for (Object o : cars().getJSONArray("brands")) {
            JSONObject brand = (JSONObject) o;
            if (brandValue.equals(brand.getString("value"))) series = seriesOf(brand, null);
        }
        for (Object s : series) ((JSONObject) s).put("selected", false);
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", 0);
        reply.put("respData", series);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    private static JSONObject car(JSONObject data, String infoId) {
        for (Object o : data.getJSONArray("cars")) {
            if (((JSONObject) o).getString("infoID").equals(infoId)) return (JSONObject) o;
        }
        return null;
    }

    /** infoId: the detail sections of that car and three recommendation blocks; an unknown car: respCode 1. */
    static StandInServer.Reply detail(StandInServer.Request request) throws IOException {
        JSONObject data = cars();
        JSONObject car = car(data, request.param("infoId", ""));
        if (car == null) {
            JSONObject reply = new JSONObject(true);
            reply.put("respCode", 1);
            reply.put("errMeg", "no car " + request.param("infoId", ""));
            return StandInServer.Reply.json(reply.toJSONString());
        }
        JSONObject item = listItem(car, data);
        JSONObject shop = data.getJSONObject("shops").getJSONObject(car.getString("local"));
        String pic = car.getString("pic");
        JSONObject info = new JSONObject(true);
        info.put("car_image_area", JSON.parseObject("{\"pic\":[],\"pic_desc\":{},\"sourceText\":\"车源来自白菜二手车商家\"}"));
        JSONArray pics = info.getJSONObject("car_image_area").getJSONArray("pic");
        for (int i = 1; i <= 3; i++) pics.add(pic + "?p=" + i);
        info.getJSONObject("car_image_area").getJSONObject("pic_desc").fluentPut("title", car.getString("title")).fluentPut("desc", item.getString("carInfor"));
        info.put("car_tags_title_area", new JSONObject(true).fluentPut("jiage", car.getString("price"))
                .fluentPut("title", car.getString("title")).fluentPut("jiageUnit", "万"));
        info.put("car_authentication_area", new JSONObject(true).fluentPut("authenTitle", "第三方检测")
                .fluentPut("authenSubTitle", "车况已检测").fluentPut("guaranteeTitle", "七天无理由退车"));
        JSONArray base = new JSONArray();
        base.add(new JSONObject(true).fluentPut("title", (2023 - car.getIntValue("age")) + "年").fluentPut("content", "上牌时间"));
        base.add(new JSONObject(true).fluentPut("title", car.getString("km") + "万公里").fluentPut("content", "表显里程"));
        base.add(new JSONObject(true).fluentPut("title", shop.getString("name")).fluentPut("content", "看车门店"));
        info.put("new_carinfo_area", new JSONObject(true).fluentPut("items_base", base));
        JSONArray mid = new JSONArray();
        for (int i = 1; i <= 6; i++) mid.add(pic + "?m=" + i);
        info.put("car_mid_image_area", new JSONObject(true).fluentPut("mid_text", "车辆图片").fluentPut("pic_list", mid));
        info.put("desc_info_area", new JSONObject(true).fluentPut("title", "车况描述")
                .fluentPut("content", car.getString("title") + "，" + item.getString("carInfor") + "，一手车，按时保养。"));
        info.put("store_info_area", new JSONObject(true).fluentPut("icon", "https://pic.example/shop/" + car.getString("local") + ".png")
                .fluentPut("name", shop.getString("name")).fluentPut("adress", shop.getString("adress"))
                .fluentPut("latitude", shop.getString("latitude")).fluentPut("longitude", shop.getString("longitude")));
        info.put("merchant_desc_area", new JSONObject(true).fluentPut("kanchedizhi", shop.getString("adress"))
                .fluentPut("desc", new JSONObject(true).fluentPut("more_text", "展开").fluentPut("less_text", "收起")
                        .fluentPut("content", shop.getString("name") + "：所有车辆均经过检测，支持分期。"))
                .fluentPut("user_info", new JSONObject(true).fluentPut("user_name", shop.getString("name"))
                        .fluentPut("local_name_color", "#999999").fluentPut("local_name", shop.getString("adress"))
                        .fluentPut("user_pic", "https://pic.example/shop/" + car.getString("local") + ".png")));
        info.put("car_share_area", new JSONObject(true).fluentPut("pic", pic).fluentPut("title", car.getString("title"))
                .fluentPut("url", "https://m.example/car/" + car.getString("infoID") + "?from=share")
                .fluentPut("content", item.getString("carInfor") + " " + item.getString("jiage"))
                .fluentPut("phoneNum", car.getString("phone")).fluentPut("showTelNum", true));

        JSONObject recommend = new JSONObject(true);
        recommend.put("new_recom_price_area", recommend(data, car, "同价位", "price"));
        recommend.put("new_recom_chexi_area", recommend(data, car, "同车系", "seriesId"));
        recommend.put("new_recom_pinpai_area", recommend(data, car, "同品牌", "brandId"));
        JSONObject respData = new JSONObject(true);
        respData.put("info", info);
        respData.put("recommend", recommend);
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", 0);
        reply.put("errMeg", "");
        reply.put("respData", respData);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /** Up to 3 other cars of the same city sharing the key (price: within 30% of this car's). */
    private static JSONObject recommend(JSONObject data, JSONObject car, String text, String key) {
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("cars")) {
            JSONObject other = (JSONObject) o;
            if (list.size() == 3 || other.getString("infoID").equals(car.getString("infoID"))
                    || !other.getString("local").equals(car.getString("local"))) continue;
            boolean same = "price".equals(key)
                    ? Math.abs(other.getDoubleValue("price") - car.getDoubleValue("price")) <= car.getDoubleValue("price") * 0.3
                    : other.getString(key).equals(car.getString(key));
            if (same) list.add(listItem(other, data).fluentPut("infoID", other.getString("infoID")));
        }
        return new JSONObject(true).fluentPut("text", text).fluentPut("targetUrl", "").fluentPut("infoList", list);
    }

    /** infoId: the dealer's number; an unknown car: respCode "1" and no number. */
    static StandInServer.Reply phone(StandInServer.Request request) throws IOException {
        JSONObject car = car(cars(), request.param("infoId", ""));
        JSONObject reply = new JSONObject(true);
        reply.put("errMsg", car == null ? "no car" : "");
        reply.put("respData", car == null ? "" : car.getString("phone"));
        reply.put("respCode", car == null ? "1" : "0");
        return StandInServer.Reply.json(reply.toJSONString());
    }

    /** A list item's click URL (the charged click the detail page reports): acknowledged for its infoId. */
    static StandInServer.Reply click(StandInServer.Request request) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", request.param("infoId", "").isEmpty() ? 1 : 0);
        reply.put("infoId", request.param("infoId", ""));
        return StandInServer.Reply.json(reply.toJSONString());
    }

    private static int intOf(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static StandInServer.Reply ok(JSONObject respData) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", 0);
        reply.put("errMsg", "");
        reply.put("respData", respData);
        return StandInServer.Reply.json(reply.toJSONString());
    }

    private static StandInServer.Reply fail(String message) {
        JSONObject reply = new JSONObject(true);
        reply.put("respCode", 1);
        reply.put("errMsg", message);
        return StandInServer.Reply.json(reply.toJSONString());
    }
}
