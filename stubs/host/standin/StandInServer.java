/*
 * Answers every request through one method, answer, which routes by host and path to handlers that
 * build HTML, JSON or tab-separated text from the rows of sounds.tsv, videos.tsv and
 * playlists.tsv. Media bodies are always the same generated WAV tone or PNG. The served config,
 * its status and the set of dropped paths are shared mutable state that tests change between
 * calls, and resetConfig restores all three. start has to run before the app makes any request,
 * since it sets the proxy and trust-store properties that route traffic here.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Stand-in for the remote hosts the app talks to (its config server, the sound site, the suggestion
 * service and the video site), none of which can be reached here. It listens on 127.0.0.1 only and is
 * the HTTP proxy that the JVM's standard proxy properties name: one port for plain requests, one for
 * CONNECT tunnels, where it presents a certificate that the run trusts through javax.net.ssl.trustStore.
 * Every answer is computed from the request and the small data set in stubs/host/standin/data.
 */
public final class StandInServer {
    private static final String[] HOSTS = {"config-api.example", "freesound.org", "suggestqueries.google.com",
            "www.youtube.com", "i.ytimg.com", "localhost"};
    private static final int PAGE_SIZE = 3;
    private static StandInServer instance;

    private final Path data;
    private final MockWebServer plain = new MockWebServer();
    private final MockWebServer tunnel = new MockWebServer();
    private final List<String[]> sounds;
    private final List<String[]> videos;
    private final Map<String, List<String>> playlists = new LinkedHashMap<>();
    private final byte[] tone = wavTone();
    private final byte[] image = png();
    private JsonObject config;
    private int configStatus = 200;
    private final Set<String> failingPaths = ConcurrentHashMap.newKeySet();

    private StandInServer(Path data) throws IOException {
        this.data = data;
        sounds = readTsv("sounds.tsv");
        videos = readTsv("videos.tsv");
        for (String[] row : readTsv("playlists.tsv")) {
            playlists.put(row[0], Arrays.asList(row[1].split(",")));
        }
        resetConfig();
    }

    /** Starts the server once for this JVM and points the proxy and trust store properties at it. */
    public static synchronized StandInServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            StandInServer server = new StandInServer(Paths.get(System.getProperty("standin.data", "stubs/host/standin/data")));
            server.listen();
            instance = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    private void listen() throws Exception {
        HeldCertificate root = new HeldCertificate.Builder().certificateAuthority(0).commonName("Stand-in CA").build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().commonName("stand-in").signedBy(root);
        for (String host : HOSTS) {
            leaf.addSubjectAlternativeName(host);
        }
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder()
                .heldCertificate(leaf.build(), root.certificate()).build();
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        };
        plain.setDispatcher(dispatcher);
        // MockWebServer reads the tunnel's socket policy from peek() before each CONNECT
        tunnel.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        tunnel.useHttps(serverCerts.sslSocketFactory(), true);
        tunnel.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        plain.start(loopback, 0);
        tunnel.start(loopback, 0);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("stand-in-ca", root.certificate());
        File trustFile = File.createTempFile("stand-in-trust", ".p12");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "standin".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getPort()));
    }

    /** Back to the config of data/config.json, answered with 200. */
    public synchronized void resetConfig() throws IOException {
        config = JsonParser.parseString(new String(Files.readAllBytes(data.resolve("config.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        configStatus = 200;
        failingPaths.clear();
    }

    /** Sets one top-level key of the config it serves. */
    public synchronized void setConfig(String key, JsonElement value) {
        config.add(key, value);
    }

    /** The status the config route answers with (200 serves the config). */
    public synchronized void setConfigStatus(int status) {
        configStatus = status;
    }

    /** Paths (without the query) whose requests are dropped (the connection closes) from now on. */
    public void failPath(String path) {
        failingPaths.add(path);
    }

    MockResponse answer(RecordedRequest request) {
        if ("CONNECT".equals(request.getMethod())) {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END).clearHeaders();
        }
        // the request line's target: absolute ("http://host/path") when it came as a plain proxy request
        String[] line = request.getRequestLine().split(" ");
        String target = line.length > 1 ? line[1] : "/";
        String host = request.getHeader("Host");
        if (target.startsWith("http://") || target.startsWith("https://")) {
            URI uri = URI.create(target);
            host = uri.getHost();
            target = uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : "");
        }
        host = host == null ? "" : host.replaceAll(":\\d+$", "");
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> query = query(target);
        MockResponse response;
        if (failingPaths.contains(path)) {
            response = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
        } else {
            switch (host) {
                case "config-api.example":
                    response = configRoute(path);
                    break;
                case "freesound.org":
                    response = soundSite(path, query);
                    break;
                case "suggestqueries.google.com":
                    response = suggestions(path, query);
                    break;
                case "www.youtube.com":
                case "i.ytimg.com":
                    response = videoSite(path, query);
                    break;
                // A host that is not listed here gets its connection closed after the request
                // instead of any answer.
                default:
                    response = new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
            }
        }
        if ("HEAD".equals(request.getMethod())) {
            Buffer body = response.getBody();
            long length = body != null ? body.size() : 0;
            response.setBody(new Buffer()).setHeader("Content-Length", length);
        }
        return response;
    }

    private synchronized MockResponse configRoute(String path) {
        if (!path.equals("/music/config.php")) {
            return new MockResponse().setResponseCode(404);
        }
        if (configStatus != 200) {
            return new MockResponse().setResponseCode(configStatus).setBody("unavailable");
        }
        return text(config.toString(), "application/json");
    }

    private MockResponse soundSite(String path, Map<String, String> query) {
        if (path.equals("/search/")) {
            String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
            List<String[]> found = new ArrayList<>();
            for (String[] s : sounds) {
                if (q.isEmpty() || matches(q, s[1] + " " + s[2] + " " + s[3])) {
                    found.add(s);
                }
            }
            if (query.getOrDefault("s", "").startsWith("created")) {
                found.sort((a, b) -> b[4].compareTo(a[4]));
            }
            // All matching sounds come back in one page, with no paging, unlike the real site's
            // paged search results.
            return soundList(found);
        }
        if (path.equals("/browse/tags/")) {
            StringBuilder html = new StringBuilder("<html><body><div id=\"tags-mode-input-section\">");
            for (String tag : allTags()) {
                html.append("<a href=\"/browse/tags/").append(tag).append("/\">").append(tag).append("</a> ");
            }
            return text(html.append("</div></body></html>").toString(), "text/html");
        }
        if (path.startsWith("/browse/tags/")) {
            String tag = path.substring("/browse/tags/".length()).replace("/", "");
            List<String[]> found = new ArrayList<>();
            for (String[] s : sounds) {
                if (Arrays.asList(s[3].split(" ")).contains(tag)) {
                    found.add(s);
                }
            }
            return found.isEmpty() ? new MockResponse().setResponseCode(404) : soundList(found);
        }
        if (path.startsWith("/data/previews/")) {
            String id = path.substring("/data/previews/".length()).replaceAll("\\.(mp3|ogg)$", "");
            // Every preview, whether .mp3 or .ogg, is the same one-second tone sent as audio/wav,
            // unlike the real site's MP3 and OGG files.
            return sound(id) != null ? media(tone, "audio/wav") : missingMedia();
        }
        if (path.startsWith("/data/displays/")) {
            return media(image, "image/png");
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse soundList(List<String[]> found) {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String[] s : found) {
            String base = "http://freesound.org/data/";
            html.append("<div class=\"bw-search__result\">")
                    .append("<div class=\"bw-player\" data-sound-id=\"").append(s[0])
                    .append("\" data-title=\"").append(s[1])
                    .append("\" data-mp3=\"").append(base).append("previews/").append(s[0]).append(".mp3")
                    .append("\" data-ogg=\"").append(base).append("previews/").append(s[0]).append(".ogg")
                    .append("\" data-waveform=\"").append(base).append("displays/").append(s[0]).append("_wave.png")
                    .append("\"></div>")
                    .append("<p class=\"max-h-60px-md-50px\">").append(s[2]).append("</p>")
                    .append("<ul class=\"bw-player__tags-list-height\">");
            for (String tag : s[3].split(" ")) {
                html.append("<li><a href=\"/browse/tags/").append(tag).append("/\">").append(tag).append("</a></li>");
            }
            html.append("</ul></div>");
        }
        return text(html.append("</body></html>").toString(), "text/html");
    }

    private MockResponse suggestions(String path, Map<String, String> query) {
        if (!path.equals("/complete/search")) {
            return new MockResponse().setResponseCode(404);
        }
        // Suggestions come only from titles in videos.tsv that contain the whole query as one
        // substring, lowercased, so an empty query yields an empty list.
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder json = new StringBuilder("[").append(quote(q)).append(",[");
        boolean first = true;
        for (String[] v : videos) {
            if (!q.isEmpty() && v[1].toLowerCase(Locale.ROOT).contains(q)) {
                json.append(first ? "" : ",").append(quote(v[1].toLowerCase(Locale.ROOT)));
                first = false;
            }
        }
        return text(json.append("]]").toString(), "application/json");
    }

    private MockResponse videoSite(String path, Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        // /results, /playlist and /watch answer with tab-separated text lines instead of the real
        // site's HTML pages, so only a client that reads this line format can parse them.
        if (path.equals("/results")) {
            String q = query.getOrDefault("search_query", "").trim().toLowerCase(Locale.ROOT);
            List<String[]> found = new ArrayList<>();
            for (String[] v : videos) {
                if (matches(q, v[1] + " " + v[2])) {
                    found.add(v);
                }
            }
            return videoPage(found, page, "https://www.youtube.com/results?search_query=" + encode(q));
        }
        if (path.equals("/playlist")) {
            List<String> ids = playlists.get(query.getOrDefault("list", ""));
            if (ids == null) {
                return new MockResponse().setResponseCode(404);
            }
            List<String[]> found = new ArrayList<>();
            for (String id : ids) {
                found.add(video(id));
            }
            return videoPage(found, page, "https://www.youtube.com/playlist?list=" + query.get("list"));
        }
        if (path.equals("/watch")) {
            String[] v = video(query.getOrDefault("v", ""));
            if (v == null) {
                return new MockResponse().setResponseCode(404);
            }
            String base = "https://www.youtube.com/stream/" + v[0];
            String audio = v.length > 3 ? v[3] : "m4a"; // a fourth column names another audio format
            return text("title\t" + v[1] + "\n"
                    + "audio\t" + base + "." + audio + "\t" + audio + "\n"
                    + "video\t" + base + "-360.mp4\tmp4\t360p\n"
                    + "video\t" + base + "-720.mp4\tmp4\t720p\n", "text/plain");
        }
        if (path.startsWith("/stream/")) {
            String id = path.substring("/stream/".length()).replaceAll("(-\\d+)?\\.(m4a|webm|mp4)$", "");
            return video(id) != null ? media(tone, "audio/wav") : missingMedia();
        }
        if (path.startsWith("/vi/")) {
            return media(image, "image/png");
        }
        return new MockResponse().setResponseCode(404);
    }

    private MockResponse videoPage(List<String[]> found, int page, String pageUrl) {
        StringBuilder body = new StringBuilder();
        // Pages hold three rows each. For example, 7 matches give page 1 rows 0 to 2 plus a next
        // line to page=2, while page 3 holds row 6 alone and has no next line.
        int from = (page - 1) * PAGE_SIZE;
        for (int i = from; i < Math.min(found.size(), from + PAGE_SIZE); i++) {
            String[] v = found.get(i);
            body.append("stream\t").append(v[0]).append('\t').append(v[1]).append('\t').append(v[2])
                    .append("\thttps://i.ytimg.com/vi/").append(v[0]).append("/default.png\n");
        }
        if (found.size() > from + PAGE_SIZE) {
            body.append("next\t").append(pageUrl).append("&page=").append(page + 1).append('\n');
        }
        return text(body.toString(), "text/plain");
    }

    private String[] sound(String id) {
        for (String[] s : sounds) {
            if (s[0].equals(id)) {
                return s;
            }
        }
        return null;
    }

    private String[] video(String id) {
        for (String[] v : videos) {
            if (v[0].equals(id)) {
                return v;
            }
        }
        return null;
    }

    private List<String> allTags() {
        List<String> tags = new ArrayList<>();
        for (String[] s : sounds) {
            for (String tag : s[3].split(" ")) {
                if (!tags.contains(tag)) {
                    tags.add(tag);
                }
            }
        }
        Collections.sort(tags);
        return tags;
    }

    private static boolean matches(String query, String text) {
        String lower = text.toLowerCase(Locale.ROOT);
        for (String word : query.split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> query(String target) {
        Map<String, String> params = new LinkedHashMap<>();
        int q = target.indexOf('?');
        if (q < 0) {
            return params;
        }
        String raw = target.substring(q + 1);
        if (raw.contains("#")) {
            raw = raw.substring(0, raw.indexOf('#'));
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
        return params;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static MockResponse text(String body, String type) {
        return new MockResponse().setHeader("Content-Type", type + "; charset=utf-8").setBody(body);
    }

    /** Media answer after a short latency and arrive at a modest rate (about 27 kB/s), as over a real network. */
    private static MockResponse media(byte[] bytes, String type) {
        return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().write(bytes))
                .setHeadersDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS)
                .throttleBody(4096, 150, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private static MockResponse missingMedia() {
        return new MockResponse().setResponseCode(404)
                .setHeadersDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private List<String[]> readTsv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(name), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    /** One second of a 440 Hz tone, 8 kHz 16-bit mono PCM in a WAV container. */
    static byte[] wavTone() {
        int rate = 8000;
        int samples = rate;
        Buffer wav = new Buffer();
        wav.writeUtf8("RIFF").writeIntLe(36 + samples * 2).writeUtf8("WAVE")
                .writeUtf8("fmt ").writeIntLe(16).writeShortLe(1).writeShortLe(1)
                .writeIntLe(rate).writeIntLe(rate * 2).writeShortLe(2).writeShortLe(16)
                .writeUtf8("data").writeIntLe(samples * 2);
        for (int i = 0; i < samples; i++) {
            wav.writeShortLe((int) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.readByteArray();
    }

    /** A small solid placeholder image (32x32 PNG, one colour). */
    static byte[] png() {
        int size = 32;
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            rows[i++] = 0;
            for (int x = 0; x < size; x++) {
                rows[i++] = 0x03;
                rows[i++] = (byte) 0x9B;
                rows[i++] = (byte) 0xE5;
            }
        }
        Buffer header = new Buffer().writeInt(size).writeInt(size).writeByte(8).writeByte(2).writeByte(0).writeByte(0).writeByte(0);
        ByteArrayOutputStream deflated = new ByteArrayOutputStream();
        try (java.util.zip.DeflaterOutputStream out = new java.util.zip.DeflaterOutputStream(deflated)) {
            out.write(rows);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Buffer png = new Buffer().write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.readByteArray());
        chunk(png, "IDAT", deflated.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.readByteArray();
    }

    private static void chunk(Buffer png, String type, byte[] data) {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.writeInt(data.length).writeUtf8(type).write(data).writeInt((int) crc.getValue());
    }
}
