/*
 * Stand-in for the app's PHP backend, which can't be had here: serves getcategories.php,
 * getalbums.php and gettracks.php from stubs/server/catalogue.txt, and the album pictures and MP3
 * files under stubs/server/files. Run from the project root: java stubs/server/backend/BackendStub.java [port]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {
    static final int PAGE = 6;
    static final String DIR = "stubs/server/";

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    public static HttpServer start(int port) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(DIR + "catalogue.txt").toPath())) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) rows.add(line.split("\\|"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                answer(ex, rows);
            } finally {
                ex.close();
            }
        });
        server.start();
        return server;
    }

    static void answer(HttpExchange ex, List<String[]> rows) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/";
        Map<String, String> cats = new HashMap<>();
        for (String[] r : rows) if (r[0].equals("category")) cats.put(r[1], r[2]);
        StringBuilder items = new StringBuilder();
        String name = null;
        String[] error = null;
        if (path.endsWith("/getcategories.php")) {
            name = "categories";
            int pos = 0;
            for (String[] r : rows) {
                if (r[0].equals("category")) add(items, "categoryid", r[1], "categoryname", r[2], "pos", "" + pos++);
            }
        } else if (path.endsWith("/getalbums.php")) {
            name = "albums";
            String cat = q.getOrDefault("catid", ""), search = q.getOrDefault("search", "").toLowerCase();
            int start = parse(q.get("start")), pos = 0, count = 0;
            for (String[] r : rows) {
                if (r[0].equals("album") && (cat.isEmpty() || cat.equals(r[2])) && r[3].toLowerCase().contains(search)
                        && pos++ >= start && count++ < PAGE) {
                    add(items, "id", r[1], "albumname", r[3], "albumpic", base + r[1] + ".jpg",
                            "catid", r[2], "catname", cats.get(r[2]), "pos", "" + (pos - 1));
                }
            }
            if (count == 0) error = new String[]{"No more albums", "NO_ALBUMS"};
        } else if (path.endsWith("/gettracks.php")) {
            name = "tracks";
            String album = q.getOrDefault("albumid", ""), albumname = null;
            for (String[] r : rows) if (r[0].equals("album") && r[1].equals(album)) albumname = r[3];
            for (String[] r : rows) {
                if (r[0].equals("track") && r[2].equals(album)) {
                    add(items, "id", r[1], "trackname", r[3], "albumname", albumname,
                            "trackurl", base + r[1] + ".mp3", "albumid", album);
                }
            }
            if (albumname == null) error = new String[]{"Album not found", "NO_ALBUM"};
        } else if (path.startsWith("/files/") && !path.contains("..") && new File(DIR + path).isFile()) {
            send(ex, path.endsWith(".mp3") ? "audio/mpeg" : "image/jpeg", Files.readAllBytes(new File(DIR + path).toPath()));
            return;
        } else {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String json = error == null
                ? "{\"success\":1,\"" + name + "\":[" + items + "]}"
                : "{\"success\":0,\"message\":" + str(error[0]) + ",\"errorcode\":" + str(error[1]) + "}";
        send(ex, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    static void add(StringBuilder items, String... fields) {
        items.append(items.length() == 0 ? "{" : ",{");
        for (int i = 0; i < fields.length; i += 2) {
            items.append(i == 0 ? "" : ",").append(str(fields[i])).append(':').append(str(fields[i + 1]));
        }
        items.append('}');
    }

    static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return q;
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
