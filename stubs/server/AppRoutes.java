// The app API (WubaSettingCommon.HTTP_API_DOMAIN, https://app.sample.example/api/log/) as the REST client reaches it:
// the launch ping. The code joins the domain and "api/app/addanalysis/", so the path holds "api/log/" once more.
package server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppRoutes {

    /** The launch pings received: query parameters and headers as sent. */
    public static final List<StandInServer.Request> pings = new CopyOnWriteArrayList<>();

    static void register(StandInServer s) {
        // Answers with the pings seen so far from the same device (header "i") and the session it named.
        s.route("/api/log/api/app/addanalysis/", request -> {
            pings.add(request);
            String device = request.headers.getOrDefault("i", "");
            long count = pings.stream().filter(p -> device.equals(p.headers.getOrDefault("i", ""))).count();
            return StandInServer.Reply.json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uuid\":\""
                    + request.headers.getOrDefault("uuid", "") + "\",\"count\":" + count + "}}");
        });
    }
}
