package car.wuba.saas.router.core;

import android.net.Uri;

import car.wuba.saas.router.annotation.Provider;
import car.wuba.saas.router.annotation.Service;
import car.wuba.saas.router.bean.RouterRequest;
import car.wuba.saas.router.provider.IProvider;
import car.wuba.saas.router.service.IService;

import java.util.List;

/**
 * Puts a route's action name and JSON into its uri as query parameters and reads them back, with
 * provider = host and service = the one path segment; keys come from the Provider/Service annotations.
 */
public class RouterParser {
    private static final String PARAM_METHOD = "method";
    private static final String PARAM_JSON = "params";

    public static Uri toUri(String uri, String method, String json) {
        // A null uri becomes an empty one, which parses to an empty provider and service.
        Uri.Builder builder = Uri.parse(uri == null ? "" : uri).buildUpon();
        if (method != null) {
            // The builder encodes values, so JSON containing & or = survives; getQueryParameter
            // decodes it back.
            builder.appendQueryParameter(PARAM_METHOD, method);
        }
        if (json != null) {
            builder.appendQueryParameter(PARAM_JSON, json);
        }
        return builder.build();
    }

    /** An opaque uri or one with other than one path segment gives empty parts. */
    public static RouterRequest parseUri2Request(Uri uri) {
        if (!uri.isHierarchical()) {
            // Opaque, e.g. "CarRouter:x" without "//": it has no host or path to read.
            return new RouterRequest(uri.getScheme(), "", "", "", null);
        }
        List<String> segments = uri.getPathSegments();
        return new RouterRequest(uri.getScheme(), uri.getHost() == null ? "" : uri.getHost(),
                segments.size() == 1 ? segments.get(0) : "",
                uri.getQueryParameter(PARAM_METHOD), uri.getQueryParameter(PARAM_JSON));
    }

    public static String getKeyFromProvider(IProvider provider) {
        Provider annotation = provider.getClass().getAnnotation(Provider.class);
        return annotation == null ? "" : annotation.key();
    }

    public static String getKeyFromService(Class<? extends IService> service) {
        Service annotation = service.getAnnotation(Service.class);
        return annotation == null ? "" : annotation.key();
    }
}
