// Stand-in for the servers the app calls (they cannot be had here): the local server program.
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;
import com.taltevel.ads.internal.util.ByteCompressor;
import com.zenralix.youtunes.datasource.model.ControlCenter;
import com.zenralix.youtunes.datasource.model.YTMusic;
import com.zenralix.youtunes.datasource.security.DeflateCodec;
import com.zenralix.youtunes.datasource.security.PayloadCodec;
import com.zenralix.youtunes.ui.settings.feedback.FeedbackResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The local server for every server the app calls, on 127.0.0.1: HTTPS (the key of keys/server.p12,
 * whose CA the app pins) for the control center, the music API and the ad policy; plain HTTP for
 * search suggestions, the video search page, the video site's playlist API and the FAQ, privacy and
 * share pages. Every path is answered on both ports. Bodies go through the app's own message
 * classes and codecs. Files are read from the working directory, the project's root.
 */
public final class LocalServer {

    /** The seeds MusicServiceClient and ControlServiceClient give KeyedConverterFactory. */
    private static final double MUSIC_SEED = 4.37213640136E07;
    private static final double CONTROL_SEED = 5.6481325225E06;
    private static final String OCTETS = "application/octet-stream";

    private interface Api {
        MessageLite answer(byte[] request) throws IOException;
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private final Music music;
    private final PrivateKey signingKey;
    private final byte[] adPolicy;
    private final Map<String, Api> apis = new LinkedHashMap<>();
    private final HttpsServer https;
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /** The feedback received, as the JSON the app sent. */
    public final List<String> feedback = Collections.synchronizedList(new ArrayList<>());

    /** Publishes a release of the app: from now on the update API offers it to older clients. */
    public void publishRelease(int versionCode, String versionName, boolean force, int displayType) {
        synchronized (music) {
            Music.Release release = music.data.release;
            release.versionCode = versionCode;
            release.versionName = versionName;
            release.title = "Music " + versionName;
            release.force = force;
            release.displayType = displayType;
        }
    }

    /** The push tokens the app registered, each with the user id sent along (empty before sign-in). */
    public Map<String, String> gcmTokens() {
        synchronized (music) {
            return new LinkedHashMap<>(music.gcmTokens);
        }
    }

    /** Usage: LocalServer [httpsPort]; the plain HTTP port is the next one. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        LocalServer server = start(port, port + 1);
        System.out.println("Local server on https://127.0.0.1:" + port + "/ and http://127.0.0.1:" + (port + 1) + "/");
        System.out.println("Settings for the app:");
        server.settings().forEach((name, url) -> System.out.println("  -D" + name + "=" + url));
    }

    /** Starts both servers; port 0 takes a free one (see settings). */
    public static LocalServer start(int httpsPort, int httpPort) throws Exception {
        return new LocalServer(Paths.get(""), httpsPort, httpPort);
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
        executor.shutdownNow();
    }

    /** The system properties that point the app at this server. */
    public Map<String, String> settings() {
        String s = "https://127.0.0.1:" + https.getAddress().getPort() + "/";
        String p = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("control.center.url", s + "cc/");
        settings.put("music.api.url", s + "tube/");
        settings.put("ads.policy.url", s + "ads/policy");
        settings.put("suggest.url", p + "suggest/");
        settings.put("video.search.url", p + "results?search_query=");
        settings.put("youtube.api.url", p);
        settings.put("youtube.url", p);
        settings.put("faq.url", p + "faq.html?l=");
        settings.put("privacy.url", p + "privacy.html");
        return settings;
    }

    private LocalServer(Path root, int httpsPort, int httpPort) throws Exception {
        Path dir = root.resolve("stubs/server");
        music = new Music(dir.resolve("catalogue.json"));
        String pem = new String(Files.readAllBytes(dir.resolve("keys/api-signing-key.pem")), StandardCharsets.US_ASCII);
        signingKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
        adPolicy = Files.readAllBytes(root.resolve("src/main/assets/ad_policy_default.json"));

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("keys/server.p12"))) {
            keys.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "changeit".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 0);

        apis.put("home", b -> music.home(YTMusic.HomeRequest.parseFrom(b)));
        apis.put("home_playlist_all", b -> music.homePlaylistAll(YTMusic.HomePlaylistAllRequest.parseFrom(b)));
        apis.put("home_newrelease_all", b -> music.homeNewreleaseAll(YTMusic.HomeNewreleaseAllRequest.parseFrom(b)));
        apis.put("category_detail", b -> music.categoryDetail(YTMusic.CategoryDetailRequest.parseFrom(b)));
        apis.put("list_detail", b -> music.listDetail(YTMusic.ListDetailRequest.parseFrom(b)));
        apis.put("playlist", b -> music.playlist(YTMusic.PlaylistRequest.parseFrom(b)));
        apis.put("album", b -> music.album(YTMusic.AlbumRequest.parseFrom(b)));
        apis.put("artist", b -> music.artist(YTMusic.ArtistRequest.parseFrom(b)));
        apis.put("topchart", b -> music.topchart(YTMusic.TopchartRequest.parseFrom(b)));
        apis.put("track", b -> music.track(YTMusic.TrackRequest.parseFrom(b)));
        apis.put("new_search", b -> music.newSearch(YTMusic.NewSearchRequest.parseFrom(b)));
        apis.put("search_more", b -> music.searchMore(YTMusic.SearchMoreRequest.parseFrom(b)));
        apis.put("search_hotspot", b -> music.searchHotspot(YTMusic.HotspotRequest.parseFrom(b)));
        apis.put("related_playlist", b -> music.relatedPlaylist(YTMusic.RelatedPlaylistRequest.parseFrom(b)));
        apis.put("create_user", b -> music.createUser(YTMusic.CreateUserRequest.parseFrom(b)));
        apis.put("user_info", b -> music.userInfo(YTMusic.UserInfoRequest.parseFrom(b)));
        apis.put("create_playlist", b -> music.createPlaylist(YTMusic.CreatePlaylistRequest.parseFrom(b)));
        apis.put("update_playlist", b -> music.updatePlaylist(YTMusic.UpdatePlaylistRequest.parseFrom(b)));
        apis.put("delete_playlist", b -> music.deletePlaylist(YTMusic.DeletePlaylistRequest.parseFrom(b)));
        apis.put("add_favorite", b -> music.addFavorite(YTMusic.AddFavoriteRequest.parseFrom(b)));
        apis.put("collect_youtube_item", b -> music.collectYoutubeItem(YTMusic.CollectYoutubeItemRequest.parseFrom(b)));
        apis.put("import_playlist", b -> music.importPlaylist(YTMusic.ImportPlaylistRequest.parseFrom(b)));
        apis.put("update_playlist_meta", b -> music.updatePlaylistMeta(YTMusic.UpdatePlaylistMetaRequest.parseFrom(b)));
        apis.put("update_album_meta", b -> music.updateAlbumMeta(YTMusic.UpdateAlbumMetaRequest.parseFrom(b)));
        apis.put("invalid_vid", b -> music.invalidVid(YTMusic.InvalidVIDRequest.parseFrom(b)));
        apis.put("gcm_token", b -> music.gcmToken(YTMusic.GcmTokenRequest.parseFrom(b)));
        apis.put("update", b -> music.update(YTMusic.UpdateRequest.parseFrom(b)));
        apis.put("policy", b -> music.policy(YTMusic.PolicyRequest.parseFrom(b)));

        for (HttpServer server : Arrays.asList(https, http)) {
            server.createContext("/cc/getapis", wrap(this::controlCenter));
            server.createContext("/tube/", wrap(this::musicApi));
            server.createContext("/ads/policy", wrap(this::adPolicy));
            server.createContext("/suggest/", wrap(this::suggestions));
            server.createContext("/results", wrap(this::videoSearch));
            server.createContext("/youtube/v3/", wrap(this::playlistApi));
            server.createContext("/get_video_info", wrap(this::videoInfo));
            server.createContext("/videoplayback", wrap(this::videoStream));
            server.createContext("/faq.html", wrap(this::page));
            server.createContext("/privacy.html", wrap(this::page));
            server.createContext("/share/", wrap(this::page));
            server.setExecutor(executor);
            server.start();
        }
    }

    /** The API directory: every API name on this server, signed with the key of the app's youtunes.pem. */
    private void controlCenter(HttpExchange exchange) throws Exception {
        ControlCenter.GetApisRequest.parseFrom(PayloadCodec.decryptPayload(read(exchange), CONTROL_SEED));
        String base = (exchange instanceof HttpsExchange ? "https://" : "http://") + exchange.getRequestHeaders().getFirst("Host");
        ControlCenter.ApiGroup.Builder group = ControlCenter.ApiGroup.newBuilder();
        List<String> names = new ArrayList<>(apis.keySet());
        names.add("feedback");
        for (String name : names) {
            group.addApis(ControlCenter.Api.newBuilder().setName(name).setUrl(base + "/tube/" + name));
        }
        group.addApis(ControlCenter.Api.newBuilder().setName("share_track").setUrl(base + "/share/track"));
        group.addApis(ControlCenter.Api.newBuilder().setName("share_list").setUrl(base + "/share/list"));
        byte[] list = ControlCenter.ApiGroupList.newBuilder().addGroups(group).build().toByteArray();
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signingKey);
        signature.update(list);
        ControlCenter.GetApisResponse response = ControlCenter.GetApisResponse.newBuilder().setStatus(1)
                .setApiGroupListBytes(ByteString.copyFrom(list)).setSign(ByteString.copyFrom(signature.sign())).build();
        send(exchange, 200, OCTETS, PayloadCodec.encryptPayload(response.toByteArray(), CONTROL_SEED));
    }

    /** POST /tube/NAME: the request message of that API in, its response message out. */
    private void musicApi(HttpExchange exchange) throws Exception {
        String name = exchange.getRequestURI().getPath().substring("/tube/".length());
        if (name.equals("feedback")) {
            feedback(exchange);
            return;
        }
        Api api = apis.get(name);
        if (api == null) {
            send(exchange, 404, "text/plain", ("no API " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] request = PayloadCodec.decryptPayload(read(exchange), MUSIC_SEED);
        MessageLite answer;
        synchronized (music) {
            answer = api.answer(request);
        }
        if (answer == null) {
            send(exchange, 401, "text/plain", "sign-in not accepted".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, OCTETS, PayloadCodec.encryptPayload(answer.toByteArray(), MUSIC_SEED));
    }

    /** Deflated JSON of a FeedbackRequest in, the JSON of a FeedbackResponse out. */
    private void feedback(HttpExchange exchange) throws IOException {
        String json = new String(DeflateCodec.decompress(read(exchange)), StandardCharsets.UTF_8);
        JsonObject sent = JsonParser.parseString(json).getAsJsonObject();
        if (!sent.has("content")) {
            send(exchange, 400, "text/plain", "no content".getBytes(StandardCharsets.UTF_8));
            return;
        }
        feedback.add(json);
        System.out.println("feedback from " + sent.get("contactInfo") + ": " + sent.get("content"));
        send(exchange, 200, "application/json", new Gson().toJson(new FeedbackResponse()).getBytes(StandardCharsets.UTF_8));
    }

    /** The ad SDK posts its device and app details, gzipped JSON; the answer is the ad placement policy, likewise. */
    private void adPolicy(HttpExchange exchange) throws IOException {
        JsonParser.parseString(new String(ByteCompressor.decompress(read(exchange)), StandardCharsets.UTF_8)).getAsJsonObject();
        send(exchange, 200, OCTETS, ByteCompressor.compress(adPolicy));
    }

    /** GET /suggest/...?q=: the query and the names that complete it, as a JSON array. */
    private void suggestions(HttpExchange exchange) throws IOException {
        String q = query(exchange).getOrDefault("q", "");
        List<String> found;
        synchronized (music) {
            found = music.suggestions(q);
        }
        send(exchange, 200, "application/json; charset=UTF-8", new Gson().toJson(Arrays.asList(q, found)).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /results?search_query=: a result page, one lockup block with a watch link a video, the best match first. */
    private void videoSearch(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Search</title></head><body><ol>");
        synchronized (music) {
            for (Music.Track t : music.bestVideos(query(exchange).getOrDefault("search_query", ""))) {
                html.append("<li><div class=\"yt-lockup-thumbnail contains-addto\"><a href=\"/watch?v=").append(t.vid)
                        .append("\"><img src=\"").append(Music.image(t.vid, "mqdefault")).append("\"></a></div>")
                        .append("<div class=\"yt-lockup-content\"><a href=\"/watch?v=").append(t.vid).append("\">")
                        .append(escape(music.videoTitle(t))).append("</a></div></li>");
            }
        }
        send(exchange, 200, "text/html; charset=UTF-8", html.append("</ol></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The video site's Data API v3 playlists (mine) and playlistItems lists, paged by maxResults and
     * pageToken, for the account the bearer token of the sign-in stand-in names.
     */
    private void playlistApi(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String[] token = auth == null || !auth.startsWith("Bearer ") ? new String[0]
                : new String(Base64.getUrlDecoder().decode(auth.substring(7).trim()), StandardCharsets.UTF_8).split("\n");
        if (token.length != 2 || !token[1].contains("youtube")) {
            sendJson(exchange, 401, map("error", map("code", 401, "message", "Login Required")));
            return;
        }
        Map<String, String> query = query(exchange);
        String path = exchange.getRequestURI().getPath();
        List<Object> items = new ArrayList<>();
        String kind;
        synchronized (music) {
            List<Music.Account> lists = music.accountPlaylists(token[0]);
            if (path.endsWith("/playlists")) {
                kind = "youtube#playlistListResponse";
                for (Music.Account list : lists) {
                    String cover = list.items.isEmpty() ? null : music.tracks.get(list.items.get(0)).vid;
                    items.add(map("kind", "youtube#playlist", "id", list.id,
                            "snippet", map("title", list.title, "channelTitle", token[0], "thumbnails", thumbnails(cover))));
                }
            } else if (path.endsWith("/playlistItems")) {
                kind = "youtube#playlistItemListResponse";
                Music.Account list = lists.stream().filter(l -> l.id.equals(query.get("playlistId"))).findFirst().orElse(null);
                if (list == null) {
                    sendJson(exchange, 404, map("error", map("code", 404, "message", "Playlist not found")));
                    return;
                }
                for (int i = 0; i < list.items.size(); i++) {
                    Music.Track t = music.tracks.get(list.items.get(i));
                    items.add(map("kind", "youtube#playlistItem", "id", list.id + "." + i,
                            "snippet", map("playlistId", list.id, "position", i, "title", music.videoTitle(t),
                                    "thumbnails", thumbnails(t.vid), "resourceId", map("kind", "youtube#video", "videoId", t.vid)),
                            "contentDetails", map("videoId", t.vid)));
                }
            } else {
                sendJson(exchange, 404, map("error", map("code", 404, "message", "Not found")));
                return;
            }
        }
        int from = Integer.parseInt(query.getOrDefault("pageToken", "0"));
        int max = Integer.parseInt(query.getOrDefault("maxResults", "5"));
        Map<String, Object> response = map("kind", kind, "pageInfo", map("totalResults", items.size(), "resultsPerPage", max),
                "items", items.subList(Math.min(from, items.size()), Math.min(from + max, items.size())));
        if (from + max < items.size()) {
            response.put("nextPageToken", String.valueOf(from + max));
        }
        sendJson(exchange, 200, response);
    }

    /** The web player's formats: itag, quality, type and bits per second. The first two play in the page, the others are the hi-fi (adaptive) ones. */
    private static final String[][] FORMATS = {
            {"18", "medium", "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "500000"},
            {"17", "tiny", "video/3gpp; codecs=\"mp4v.20.3, mp4a.40.2\"", "80000"},
            {"137", "hd1080", "video/mp4; codecs=\"avc1.640028\"", "4000000"},
            {"134", "medium", "video/mp4; codecs=\"avc1.4d401e\"", "600000"},
            {"140", "tiny", "audio/mp4; codecs=\"mp4a.40.2\"", "128000"},
            {"251", "tiny", "audio/webm; codecs=\"opus\"", "160000"}};

    /**
     * GET /get_video_info?video_id=: the web player's video info, url-encoded: the streams of a catalogue
     * track or video, those that play in the page in url_encoded_fmt_stream_map and the hi-fi ones in
     * adaptive_fmts (with their byte length, clen), or status=fail for a video the catalogue lacks.
     */
    private void videoInfo(HttpExchange exchange) throws IOException {
        String vid = query(exchange).getOrDefault("video_id", "");
        Music.Track t = video(vid);
        Map<String, Object> info = t == null ? map("status", "fail", "errorcode", 100, "reason", "This video is unavailable.")
                : map("status", "ok", "video_id", vid, "title", music.videoTitle(t), "length_seconds", t.duration);
        if (t != null) {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/videoplayback?id=" + vid;
            List<String> page = new ArrayList<>(), adaptive = new ArrayList<>();
            for (String[] f : FORMATS) {
                String url = base + "&itag=" + f[0] + "&mime=" + URLEncoder.encode(f[2].split(";")[0], StandardCharsets.UTF_8);
                (page.size() < 2 ? page : adaptive).add(form(map("itag", f[0], "quality", f[1], "type", f[2], "bitrate", f[3],
                        "clen", length(t, f[0]), "url", url)));
            }
            info.put("url_encoded_fmt_stream_map", String.join(",", page));
            info.put("adaptive_fmts", String.join(",", adaptive));
        }
        send(exchange, 200, "application/x-www-form-urlencoded", form(info).getBytes(StandardCharsets.UTF_8));
    }

    /** GET /videoplayback?id=&itag=[&range=from-to]: the bytes of a stream, or of the range asked, made from the video and format. */
    private void videoStream(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        Music.Track t = video(query.getOrDefault("id", ""));
        long length = t == null ? -1 : length(t, query.getOrDefault("itag", ""));
        String[] range = query.getOrDefault("range", "0-" + Long.MAX_VALUE).split("-");
        long from = Long.parseLong(range[0]), to = Math.min(Long.parseLong(range[1]), length - 1);
        if (from > to) {
            send(exchange, 404, "text/plain", "no such stream or range".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int seed = (t.vid + query.get("itag")).hashCode();
        exchange.getResponseHeaders().set("Content-Type", query.getOrDefault("mime", OCTETS));
        exchange.sendResponseHeaders(200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[65536];
            for (long at = from; at <= to; at += chunk.length) {
                int n = (int) Math.min(chunk.length, to - at + 1);
                for (int i = 0; i < n; i++) {
                    chunk[i] = (byte) (seed * 31 + at + i);
                }
                out.write(chunk, 0, n);
            }
        }
    }

    private Music.Track video(String vid) {
        synchronized (music) {
            return music.tracks.values().stream().filter(x -> x.vid.equals(vid)).findFirst().orElse(null);
        }
    }

    /** A stream's byte length: the track's duration at the format's bit rate; -1 for an unknown format. */
    private static long length(Music.Track t, String itag) {
        return Arrays.stream(FORMATS).filter(f -> f[0].equals(itag)).mapToLong(f -> t.duration * Long.parseLong(f[3]) / 8).findFirst().orElse(-1);
    }

    private static String form(Map<String, Object> fields) {
        List<String> pairs = new ArrayList<>();
        fields.forEach((k, v) -> pairs.add(URLEncoder.encode(k, StandardCharsets.UTF_8) + "=" + URLEncoder.encode(String.valueOf(v), StandardCharsets.UTF_8)));
        return String.join("&", pairs);
    }

    /** The FAQ, the privacy policy and the share pages (/share/track?vid=|tid=, /share/list?pid=|abid=). */
    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String title;
        StringBuilder body = new StringBuilder();
        if (path.equals("/faq.html")) {
            title = "FAQ";
            music.data.pages.faq.forEach(qa -> body.append("<h3>").append(escape(qa.get(0))).append("</h3><p>")
                    .append(escape(qa.get(1))).append("</p>"));
        } else if (path.equals("/privacy.html")) {
            title = "Privacy policy";
            body.append("<p>").append(escape(music.data.pages.privacy)).append("</p>");
        } else {
            Map.Entry<String, String> asked = query(exchange).entrySet().stream().findFirst().orElse(null);
            synchronized (music) {
                title = asked == null ? null : music.describe(asked.getKey(), asked.getValue());
            }
            if (title == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h1>"
                + escape(title) + "</h1>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /* plumbing */

    private static HttpHandler wrap(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                System.err.println(exchange.getRequestURI() + ": " + e);
                try {
                    send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } catch (IOException ignored) {
                    // the answer had begun already
                }
            } finally {
                exchange.close();
            }
        };
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void sendJson(HttpExchange exchange, int status, Object json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> thumbnails(String vid) {
        return vid == null ? map() : map("default", map("url", Music.image(vid, "default"), "width", 120, "height", 90),
                "medium", map("url", Music.image(vid, "mqdefault"), "width", 320, "height", 180),
                "high", map("url", Music.image(vid, "hqdefault"), "width", 480, "height", 360));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
