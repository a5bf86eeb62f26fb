// The static hosts of the hybrid pages' scripts and styles (https://static.example/...): a resource's body is
// computed from its path, so a page can tell which file and version it got.
package server;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridRoutes {

    /** The paths of the static files asked for, in order. */
    public static final List<String> fetched = new CopyOnWriteArrayList<>();

    static void register(StandInServer s) {
        s.route("/static/", request -> {
            fetched.add(request.path);
            String type = request.path.endsWith(".css") ? "text/css" : "application/javascript";
            return new StandInServer.Reply(200, type,
                    ("/* " + request.path + " */ window.loaded = '" + request.path + "';").getBytes(StandardCharsets.UTF_8));
        });
    }
}
