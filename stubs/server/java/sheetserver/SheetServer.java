// Stand-in for the sheet feeds the app reads: serves the JSON sheets and images under stubs/sheets
// on 127.0.0.1, with every http(s) address of the JVM sent there.
package sheetserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telredex.best.top.latest2019.StringTable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class SheetServer {
    /**
     * A JVM accepts URL.setURLStreamHandlerFactory only once, so later calls find the port in the
     * system property and reuse the running server.
     */
    public static synchronized int start() throws Exception {
        String started = System.getProperty("sheetserver.port");
        if (started != null) {
            return Integer.parseInt(started);
        }
        final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", SheetServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
        int port = server.getAddress().getPort();
        final URL local = new URL("http", "127.0.0.1", port, "/");
        // Every http and https URL opened in this JVM then reaches this local server instead of
        // its real host, and the real address travels along in the X-Sheet-Url header.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null
                : new URLStreamHandler() {
                    @Override
                    protected URLConnection openConnection(URL u) throws IOException {
                        URLConnection c = local.openConnection();
                        c.setRequestProperty("X-Sheet-Url", u.toString());
                        return c;
                    }
                });
        System.setProperty("sheetserver.port", String.valueOf(port));
        return port;
    }

    static String fileFor(String url) {
        String base = StringTable.baseUrl;
        if (url.equals(base + StringTable.settingsPath)) {
            return "settings.json";
        }
        if (url.equals(base + StringTable.moreAppsPath)) {
            return "apps.json";
        }
        if (url.equals(StringTable.categoriesUrl)) {
            return "categories.json";
        }
        if (url.equals(StringTable.backgroundsUrl)) {
            return "backgrounds.json";
        }
        if (url.startsWith(base) && url.substring(base.length()).matches("[\\w-]+")) {
            return url.substring(base.length()) + ".json";
        }
        // Any .png address, from any host, is served as img/ plus its last path segment once query
        // and fragment are cut off, so for example ".../pics/a.png?x=1" gives img/a.png.
        String path = url.split("[?#]")[0];
        return path.endsWith(".png") ? "img/" + path.substring(path.lastIndexOf('/') + 1) : null;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String url = exchange.getRequestHeaders().getFirst("X-Sheet-Url");
        String name = url == null ? null : fileFor(url);
        File file = new File(System.getProperty("sheets.dir", "stubs/sheets"), String.valueOf(name));
        if (name == null || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        exchange.getResponseHeaders().set("Content-Type",
                name.endsWith(".png") ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
