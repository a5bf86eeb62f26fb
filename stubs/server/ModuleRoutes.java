// The car lookup the modules' HTTP clients (CarHttpClient, RxHttpClient) are tried against: the reply is
// computed from the request's infoid and Cookie over data/module-cars.json, in the servers' respCode/respData form.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class ModuleRoutes {

    static void register(StandInServer s) {
        s.route("/module/car", ModuleRoutes::car);
    }

    /**
     * GET or POST with infoid: respCode 0 and the car as respData; 1 when there is no such car; -10 (login expired)
     * for a members-only car when the Cookie carries no PPU. No infoid: HTTP 400.
     */
    private static StandInServer.Reply car(StandInServer.Request request) throws IOException {
        String id = request.param("infoid", null);
        if (id == null) {
            return new StandInServer.Reply(400, "text/plain", "infoid missing".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject reply = new JSONObject(true);
        for (Object item : JSON.parseArray(StandInServer.data("module-cars.json"))) {
            JSONObject car = (JSONObject) item;
            if (!id.equals(car.getString("infoid"))) continue;
            if (car.getBooleanValue("vipOnly") && !request.headers.getOrDefault("cookie", "").contains("PPU=")) {
                reply.put("respCode", -10);
                reply.put("errMsg", "login expired");
            } else {
                reply.put("respCode", 0);
                reply.put("errMsg", "");
                reply.put("respData", car);
            }
            return StandInServer.Reply.json(reply.toJSONString());
        }
        reply.put("respCode", 1);
        reply.put("errMsg", "no car " + id);
        return StandInServer.Reply.json(reply.toJSONString());
    }
}
