/*
 * Drives two network engines against an HttpServer on loopback that is recreated for each test.
 * runExchanges is the shared script: each step builds an RxRequest, and serve computes its reply
 * from that request (path, query and form params, headers, body), so a passing check shows both
 * how the request was encoded and how the reply was parsed. The okhttp test also shows that
 * RxHttpManager.prepareNet keeps only its first engine. The volley engine is therefore built
 * straight from the builder instead.
 */
package com.dortefen.commoncode.network.rx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import com.dortefen.commoncode.network.ServerError;
import com.dortefen.commoncode.network.rx.engine.RxHttpEngine;
import com.dortefen.commoncode.network.rx.engine.volley.RxVolleyCall;
import com.dortefen.commoncode.network.rx.engine.volley.RxVolleyNetworkApi;
import com.dortefen.commoncode.network.rx.parser.RxFileDownloadParser;
import com.dortefen.commoncode.network.rx.parser.RxJsonStringParser;
import com.dortefen.commoncode.network.rx.parser.RxXmlPullParser;
import com.dortefen.commoncode.network.toolbox.ICommonHeader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The network engine runs GET and POST (form, multipart) exchanges through its okhttp engine (the one
 * RxHttpManager holds) and its volley engine, with the JSON, XML (cache stream) and download parsers and counted
 * bodies, against a loopback server.
 */
@RunWith(RobolectricTestRunner.class)
public class RxHttpManagerTest {

    /**
     * Set in startServer before every test. base is the URL root for all requests, and dir holds
     * the upload file, the XML cache and downloads.
     */
    private HttpServer server;
    private String base;
    private File dir;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default, so
        // tests don't clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        // Uses the port actually bound, read back from the server.
        base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    @After
    public void stopServer() {
        // Delay 0 closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void okhttpEngineOfRxHttpManagerRunsTheExchanges() throws Throwable {
        // The try below expects a second prepareNet to throw IllegalStateException, so the engine
        // from this call is the one getHttpEngine returns.
        RxHttpManager.prepareNet(builder().build());
        runExchanges(RxHttpManager.getHttpEngine());
        try {
            RxHttpManager.prepareNet(builder().build());
            fail("a second engine was taken");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void volleyEngineRunsTheExchangesAndFailsOnAnErrorStatus() throws Throwable {
        // RxHttpManager takes one engine per process; the volley engine is built as an app supplies it, through a
        // factory creator on RxVolleyNetworkApi and RxVolleyCall
        RxHttpEngine volley = builder().setRxRequestObservableFactory(b -> {
            RxVolleyNetworkApi api = new RxVolleyNetworkApi(b.getContext(), b.getCommonHeader());
            return new RxRequestObservableFactory() {
                @Override
                public <T> Observable<T> createRequestObservable(RxRequest<T> request) {
                    return Observable.fromCallable(() -> {
                        // Rethrows Exceptions and Errors unchanged, so a ServerError reaches the
                        // caller with its own type; any other Throwable is wrapped because call()
                        // cannot throw it.
                        try {
                            return new RxVolleyCall<>(api, request).exec();
                        } catch (Exception | Error e) {
                            throw e;
                        } catch (Throwable t) {
                            throw new RuntimeException(t);
                        }
                    });
                }
            };
        }).build();
        runExchanges(volley);

        try {
            // /missing falls into serve's default branch, which answers 404; the volley call
            // surfaces that as a ServerError carrying the response.
            volley.execSync(new RxRequest<String>().setUrl(base + "/missing")).exec();
            fail("a 404 was taken as a response");
        } catch (ServerError e) {
            assertEquals(404, e.networkResponse.statusCode);
        }
    }

    private RxHttpEngineBuilder builder() {
        // Gives the same header for every URL; serve echoes it back as "common" on /json.
        ICommonHeader common = url -> Collections.singletonMap("X-Common", "c1");
        return new RxHttpEngineBuilder(RuntimeEnvironment.getApplication())
                .setCommonHeader(common).setNetworkScheduler(Schedulers.io());
    }

    private void runExchanges(RxHttpEngine engine) throws Throwable {
        // GET: the params go in the query, the common header is sent, the JSON reply is decoded in its charset
        JSONObject got = engine.exec(new RxRequest<JSONObject>().setUrl(base + "/json")
                .addParam("name", "车 a&b").setParser(json())).toBlocking().single();
        // The value mixes a Chinese character, a space and an ampersand, so it only comes back
        // whole if the query is percent-encoded in UTF-8; an unescaped & would split it into two
        // params.
        assertEquals("GET 车 a&b c1", got.getString("method") + " " + got.getString("name") + " " + got.getString("common"));

        // POST form
        got = engine.exec(new RxRequest<JSONObject>().setUrl(base + "/json").setMethod(1)
                .addParam("name", "x y").setParser(json())).toBlocking().single();
        // setMethod(1) gives a POST, as the echoed method shows; the name arrives in the body,
        // which serve parses only when the Content-Type is form-urlencoded.
        assertEquals("POST x y", got.getString("method") + " " + got.getString("name"));

        // POST multipart: a field, a file and bytes, the upload counted to 100%
        File photo = new File(dir, "photo.png");
        Files.write(photo.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        Progress upload = new Progress();
        String echoed = engine.exec(new RxRequest<String>().setUrl(base + "/upload").setMethod(1)
                .addParam("note", "hello").addFile("photo", photo, "image/png")
                .addBytes("blob", "b.bin", "BYTES".getBytes(StandardCharsets.UTF_8))
                .setRxCountListener(upload)).toBlocking().single();
        // /upload echoes the request Content-Type, then the raw body, so each part's disposition
        // and contents can be found in the text.
        assertTrue(echoed, echoed.startsWith("multipart/form-data"));
        for (String part : new String[]{"name=\"note\"", "hello", "filename=\"photo.png\"", "PNGDATA", "filename=\"b.bin\"", "BYTES"}) {
            assertTrue(part, echoed.contains(part));
        }
        // up starts at -1, so 100 proves the engine reported the finished upload.
        assertEquals(100, upload.up);

        // XML, read through the cache stream, which keeps the bytes as received
        File cache = new File(dir, "cars.xml");
        // Removes any earlier copy, so the file read below can only come from this request.
        cache.delete();
        List<String> cars = engine.execSync(new RxRequest<List<String>>().setUrl(base + "/xml")
                .addParam("names", "a,b").setParser(xml()).setResponseCachePath(cache.getPath())).exec();
        assertEquals(Arrays.asList("a", "b"), cars);
        assertEquals(carsXml("a,b"), new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));

        // a download into a directory, named by Content-Disposition, the download counted to 100%
        Progress download = new Progress();
        // size sets how many bytes serve generates with fileBytes; the same generator builds the
        // expected content.
        File file = engine.exec(new RxRequest<File>().setUrl(base + "/file").addParam("size", "20000")
                .setDownloadDir(dir.getPath()).setParser(new RxFileDownloadParser())
                .setRxCountListener(download)).toBlocking().single();
        assertEquals(new File(dir, "report.bin"), file);
        assertArrayEquals(fileBytes(20000), Files.readAllBytes(file.toPath()));
        assertEquals(100, download.down);
    }

    private static RxJsonStringParser<JSONObject> json() {
        // Parses the decoded reply text as a JSONObject; a JSONException propagates out of parse.
        return new RxJsonStringParser<JSONObject>() {
            @Override
            public JSONObject parse(String data) throws org.json.JSONException {
                return new JSONObject(data);
            }
        };
    }

    private static RxXmlPullParser<List<String>> xml() {
        return new RxXmlPullParser<List<String>>() {
            @Override
            public List<String> parse(XmlPullParser p) throws Exception {
                List<String> names = new ArrayList<>();
                // Walks every event up to END_DOCUMENT; nextText reads a car's text and stops on
                // its end tag, so next() carries on after it. For example,
                // <cars><car>a</car><car>b</car></cars> gives [a, b].
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e == XmlPullParser.START_TAG && "car".equals(p.getName())) {
                        names.add(p.nextText());
                    }
                }
                return names;
            }
        };
    }

    /** Keeps the last progress the engine reported. */
    private static class Progress extends RxCountListener.RxSimpleProgressListener {
        /**
         * -1 means nothing reported yet. volatile because the engine may report from another
         * thread than the one that asserts.
         */
        volatile int up = -1;
        volatile int down = -1;

        @Override
        public void onUploadProgress(int progress) {
            up = progress;
        }

        @Override
        public void onDownloadProgress(int progress) {
            down = progress;
        }
    }

    /**
     * Builds both the /xml reply and the expected cache contents. For example, "a,b" becomes the
     * declaration followed by <cars><car>a</car><car>b</car></cars>.
     */
    private static String carsXml(String names) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><cars>");
        for (String name : names.split(",")) {
            xml.append("<car>").append(name).append("</car>");
        }
        return xml.append("</cars>").toString();
    }

    private static byte[] fileBytes(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // A repeatable pattern that needs no stored fixture. For example, i = 9 gives 279,
            // which truncates to the byte 23.
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    // the loopback server: replies computed from the request
    private void serve(HttpExchange exchange) throws IOException {
        // The whole body is read first, because it is needed both for form params and for the
        // /upload echo.
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> params = new LinkedHashMap<>();
        // Query params go in first, then form params, so a form value replaces a query value with
        // the same key.
        parse(exchange.getRequestURI().getRawQuery(), params);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        String reply;
        String replyType = "text/plain; charset=utf-8";
        // /file and unknown paths send their own reply and return; the other paths fall through to
        // the shared 200 reply below.
        switch (exchange.getRequestURI().getPath()) {
            case "/json":
                try {
                    reply = new JSONObject().put("method", exchange.getRequestMethod()).put("name", params.get("name"))
                            .put("common", exchange.getRequestHeaders().getFirst("X-Common")).toString();
                } catch (org.json.JSONException e) {
                    throw new IOException(e);
                }
                replyType = "application/json; charset=utf-8";
                break;
            case "/upload":
                reply = type + "\n" + new String(body, StandardCharsets.UTF_8);
                break;
            case "/xml":
                reply = carsXml(params.get("names"));
                replyType = "text/xml; charset=utf-8";
                break;
            case "/file":
                exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=report.bin");
                send(exchange, 200, "application/octet-stream", fileBytes(Integer.parseInt(params.get("size"))));
                return;
            default:
                send(exchange, 404, replyType, "no such path".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, 200, replyType, reply.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        // Passing the length fixes Content-Length, and this must happen before the body is
        // written; closing the stream ends the exchange.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            // Splits on the first '=' only; a pair without '=' maps to "", and a repeated key
            // keeps its last value. For example, "a=1&b" gives a→"1" and b→"". URLDecoder also
            // turns '+' into a space.
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
