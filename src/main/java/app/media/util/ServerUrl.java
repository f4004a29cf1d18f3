package app.media.util;

/**
 * Where the app's server files are fetched from. With the system property "app.server" set to a
 * base address, an http(s) url is sent there with its host as the first path segment:
 * https://cdn.example/config/wall.xml becomes http://127.0.0.1:8080/cdn.example/config/wall.xml
 * for app.server=http://127.0.0.1:8080. Without it, and for any other url, the url is kept.
 */
public class ServerUrl {
    public static final String PROPERTY = "app.server";

    public static String map(String url) {
        String base = System.getProperty(PROPERTY);
        return base == null || url == null ? url : url.replaceFirst("^https?://", base + "/");
    }
}
