// Stand-in for the SHOUTcast directory server, for runs and tests: answers the directory's XML
// endpoints, the tune-in .m3u, station logos and a short audio stream from the station list in
// resources/directory/stub/stations.tsv. Clients reach it as their HTTP proxy
// (http.proxyHost=127.0.0.1, http.proxyPort=<port>), so it routes on host and path.
package directory.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

public final class DirectoryServer {

    /** Host of the logo and stream URLs the stub hands out; requests to it come through the proxy. */
    public static final String STUB_HOST = "stub.directory.test";
    /** The data file, a class path resource beside this class. */
    public static final String DATA_FILE = "stations.tsv";

    record Genre(int id, int parentId, String name) {}

    record Station(int id, String name, int br, String mt, int lc, int ml, List<String> genres, String ct) {}

    private final HttpServer server;
    private final ExecutorService executor;
    private final List<Genre> genres = new ArrayList<>();
    private final List<Station> stations = new ArrayList<>();

    private DirectoryServer(int port) throws IOException {
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    /** Starts a server on the given port (0 = any free port); see {@link #port()}. */
    public static DirectoryServer start(int port) throws IOException {
        DirectoryServer directory = new DirectoryServer(port);
        directory.server.start();
        return directory;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Usage: DirectoryServer [port]; prints the port it listens on and serves until killed. */
    public static void main(String[] args) throws IOException {
        DirectoryServer directory = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(directory.port());
    }

    private void load() throws IOException {
        InputStream in = DirectoryServer.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IOException(DATA_FILE + " is not on the class path beside " + DirectoryServer.class.getName());
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] f = line.split("\t", -1);
                if (f[0].equals("genre")) {
                    genres.add(new Genre(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3]));
                } else {
                    List<String> stationGenres = Stream.of(f[7], f[8], f[9]).filter(g -> !g.isEmpty()).collect(Collectors.toList());
                    stations.add(new Station(Integer.parseInt(f[1]), f[2], Integer.parseInt(f[3]), f[4],
                            Integer.parseInt(f[5]), Integer.parseInt(f[6]), stationGenres, f[10]));
                }
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            route(exchange);
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void route(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = uri.getPath();
        Map<String, String> query = parseQuery(uri.getRawQuery());

        // Every station is returned, ordered by listeners, and the k dev key is not checked,
        // whereas SHOUTcast's Top500 needs that key and gives at most 500 stations.
        if (host.equals("api.shoutcast.com") && path.equals("/legacy/Top500")) {
            sendStations(exchange, stations, query);
        } else if (host.equals("api.shoutcast.com") && path.equals("/legacy/stationsearch")) {
            String[] words = query.getOrDefault("search", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
            sendStations(exchange, stations.stream().filter(s -> matchesAll(s, words)).collect(Collectors.toList()), query);
        } else if (host.equals("api.shoutcast.com") && path.equals("/legacy/genresearch")) {
            List<String> names = genreAndSubGenres(query.getOrDefault("genre", ""));
            sendStations(exchange, stations.stream()
                    .filter(s -> s.genres().stream().anyMatch(g -> names.contains(g.toLowerCase(Locale.ROOT))))
                    .collect(Collectors.toList()), query);
        } else if (host.equals("api.shoutcast.com") && path.equals("/genre/secondary")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<response><statusCode>200</statusCode><statusText>Ok</statusText><data>");
            appendGenres(xml, Integer.parseInt(query.getOrDefault("parentid", "0")));
            send(exchange, 200, "text/xml; charset=UTF-8", xml.append("</data></response>\n").toString().getBytes(StandardCharsets.UTF_8));
        } else if (host.equals("yp.shoutcast.com") && path.equals("/sbin/tunein-station.m3u") && station(query.get("id")) != null) {
            Station s = station(query.get("id"));
            String m3u = "#EXTM3U\n#EXTINF:-1," + s.name() + "\n" + streamUrl(s, 1) + "\n#EXTINF:-1," + s.name() + "\n" + streamUrl(s, 2) + "\n";
            send(exchange, 200, "audio/x-mpegurl", m3u.getBytes(StandardCharsets.UTF_8));
        } else if (host.equals(STUB_HOST) && path.matches("/logo/\\d+\\.png") && station(path.substring(6, path.length() - 4)) != null) {
            send(exchange, 200, "image/png", logo(station(path.substring(6, path.length() - 4))));
        } else if (host.equals(STUB_HOST) && path.matches("/stream/\\d+(/2)?") && station(path.split("/")[2]) != null) {
            send(exchange, 200, "audio/wav", tone(station(path.split("/")[2]), path.endsWith("/2") ? 2 : 1));
        } else {
            send(exchange, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Every word of the search in the station's name or one of its genres. */
    private static boolean matchesAll(Station s, String[] words) {
        String text = (s.name() + " " + String.join(" ", s.genres())).toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** The genre's name and those of its sub-genres, lower case. */
    private List<String> genreAndSubGenres(String name) {
        List<String> names = new ArrayList<>(List.of(name.toLowerCase(Locale.ROOT)));
        for (Genre g : genres) {
            if (g.name().equalsIgnoreCase(name)) {
                genres.stream().filter(sub -> sub.parentId() == g.id()).forEach(sub -> names.add(sub.name().toLowerCase(Locale.ROOT)));
            }
        }
        return names;
    }

    /** Orders by listeners, then applies br, mt and limit=N or limit=offset,N. */
    private void sendStations(HttpExchange exchange, List<Station> found, Map<String, String> query) throws IOException {
        Stream<Station> result = found.stream()
                .filter(s -> !query.containsKey("br") || s.br() == Integer.parseInt(query.get("br")))
                .filter(s -> !query.containsKey("mt") || s.mt().equalsIgnoreCase(query.get("mt")))
                .sorted(Comparator.comparingInt(Station::lc).reversed());
        if (query.containsKey("limit")) {
            String[] limit = query.get("limit").split(",");
            long offset = limit.length > 1 ? Long.parseLong(limit[0].trim()) : 0;
            result = result.skip(offset).limit(Long.parseLong(limit[limit.length - 1].trim()));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n<stationlist>\n"
                + "<tunein base=\"/sbin/tunein-station.pls\" base-m3u=\"/sbin/tunein-station.m3u\" base-xspf=\"/sbin/tunein-station.xspf\"/>\n");
        result.forEach(s -> {
            xml.append("<station name=\"").append(escape(s.name())).append("\" mt=\"").append(escape(s.mt()))
                    .append("\" id=\"").append(s.id()).append("\" br=\"").append(s.br()).append('"');
            for (int i = 0; i < s.genres().size(); i++) {
                xml.append(" genre").append(i == 0 ? "" : String.valueOf(i + 1)).append("=\"").append(escape(s.genres().get(i))).append('"');
            }
            if (!s.ct().isEmpty()) {
                xml.append(" ct=\"").append(escape(s.ct())).append('"');
            }
            xml.append(" lc=\"").append(s.lc()).append("\" logo=\"http://").append(STUB_HOST).append("/logo/").append(s.id())
                    .append(".png\" ml=\"").append(s.ml()).append("\"/>\n");
        });
        send(exchange, 200, "text/xml; charset=UTF-8", xml.append("</stationlist>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The genres under parentId, each with its own sub-genres nested, as /genre/secondary gives them. */
    private void appendGenres(StringBuilder xml, int parentId) {
        xml.append("<genrelist>");
        for (Genre g : genres) {
            if (g.parentId() != parentId) {
                continue;
            }
            boolean hasChildren = genres.stream().anyMatch(sub -> sub.parentId() == g.id());
            xml.append("<genre name=\"").append(escape(g.name())).append("\" id=\"").append(g.id()).append("\" parentid=\"")
                    .append(g.parentId()).append("\" haschildren=\"").append(hasChildren).append('"');
            if (hasChildren) {
                xml.append(">");
                appendGenres(xml, g.id());
                xml.append("</genre>");
            } else {
                xml.append("/>");
            }
        }
        xml.append("</genrelist>");
    }

    private Station station(String id) {
        return stations.stream().filter(s -> String.valueOf(s.id()).equals(id)).findFirst().orElse(null);
    }

    private static String streamUrl(Station s, int stream) {
        return "http://" + STUB_HOST + "/stream/" + s.id() + (stream == 2 ? "/2" : "");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A 64x64 PNG in one colour picked from the station id. */
    private static byte[] logo(Station s) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        // Logos are drawn here rather than served as artwork: the hue is the id times 0.618034,
        // mod 1, so id 3 gives 1.854102, then 0.854102, at fixed saturation and brightness.
        int rgb = Color.HSBtoRGB((s.id() * 0.618034f) % 1f, 0.65f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Three seconds of a sine tone as 8 kHz 16-bit mono WAV; the pitch depends on station and stream. */
    private static byte[] tone(Station s, int stream) {
        int rate = 8000;
        int samples = rate * 3;
        // Instead of a continuous live stream, each request gets a finished three-second clip;
        // station 5 gives 220 + 5×40 = 420 Hz on stream 1 and 530 Hz on /2, and ids 5 and 17 share
        // a pitch since only the id mod 12 counts.
        double frequency = 220 + (s.id() % 12) * 40 + (stream - 1) * 110;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        wav.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * frequency * i / rate) * 8000));
        }
        return wav.array();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
