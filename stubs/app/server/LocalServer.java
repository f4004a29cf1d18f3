package app.server;

import app.media.util.ServerUrl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

/**
 * Stands in for the maker's servers (music lists and music files, themes, sticker GIFs, the app
 * wall's config, gift lists, strings and images, the privacy text): one HTTP file server on this
 * machine serving stubs/server-data, one folder per host the code names. start() also sets the
 * setting ServerUrl reads (system property app.server), so the app's urls come here; stop() ends
 * both. A "Range: bytes=N-[M]" request, as the downloads send to resume, gets 206 with
 * Content-Range.
 */
public class LocalServer {
    private static final File ROOT = new File(System.getProperty("basedir", "."), "stubs/server-data");
    private static HttpServer server;

    /** Starts the server on a free port of the loopback address; returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LocalServer::serve);
            server.start();
        }
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        System.setProperty(ServerUrl.PROPERTY, base);
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty(ServerUrl.PROPERTY);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        File file = new File(ROOT, URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8"));
        byte[] data = file.getCanonicalPath().startsWith(ROOT.getCanonicalPath()) && file.isFile()
                ? Files.readAllBytes(file.toPath()) : null;
        String range = exchange.getRequestHeaders().getFirst("Range");
        int start = 0;
        int end = data == null ? 0 : data.length - 1;
        int status = data == null ? 404 : 200;
        if (data != null && range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            end = bounds[1].isEmpty() ? end : Math.min(end, Integer.parseInt(bounds[1]));
            status = start > end ? 416 : 206;
            exchange.getResponseHeaders().set("Content-Range", status == 206
                    ? "bytes " + start + "-" + end + "/" + data.length : "bytes */" + data.length);
        }
        if (status == 404 || status == 416) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, end - start + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data, start, end - start + 1);
        }
    }
}
