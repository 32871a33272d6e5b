/*
 * Stub server: a small working replacement, on this machine, for the two servers that the app
 * calls and that can't be had here: the Spotify Web API (under /v1) and the queue backend
 * (/tunnel/authenticate, /cluster/ping). It serves its own data file, stub-data.json (users with
 * their sign-in codes, artists, albums, tracks, playlists, categories), and computes every answer
 * from that data and the request. Alone: mvn -q compile exec:java@stub -Dport=8080
 */
package com.pelvarex.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    private final HttpServer server;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> artists = new HashMap<>();
    private final Map<String, JsonObject> albums = new HashMap<>();
    private final Map<String, JsonObject> tracks = new LinkedHashMap<>();
    private final Map<String, JsonObject> playlists = new LinkedHashMap<>();
    private final JsonObject categories;
    private final byte[] cover;

    /** Access and refresh tokens that this stub handed out, each to its user's id. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    /** Devices that pinged, by hostId. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/cover.png")) {
            cover = in.readAllBytes();
        }
        index(data, "users", users);
        index(data, "artists", artists);
        index(data, "albums", albums);
        index(data, "tracks", tracks);
        index(data, "playlists", playlists);
        categories = data.getAsJsonObject("categories");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on " + stub.getUrl());
        System.out.println("  -Dqueue.backend.url=" + stub.getUrl() + "/ -Dspotify.api.url=" + stub.getUrl() + "/v1");
    }

    private static void index(JsonObject data, String name, Map<String, JsonObject> into) {
        for (JsonElement element : data.getAsJsonArray(name)) {
            into.put(element.getAsJsonObject().get("id").getAsString(), element.getAsJsonObject());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("GET") && path.startsWith("/images/")) {
                // Every /images/ path gets the same PNG bytes, whatever id and width it names,
                // unlike Spotify, whose image URLs give each cover.
                send(exchange, 200, "image/png", cover);
            } else if (method.equals("POST") && path.equals("/tunnel/authenticate")) {
                authenticate(exchange);
            } else if (method.equals("POST") && path.equals("/cluster/ping")) {
                ping(exchange);
            } else if (method.equals("GET") && path.startsWith("/v1/")) {
                webApi(exchange, path.substring("/v1/".length()).split("/"));
            } else {
                error(exchange, 404, "not found");
            }
        } catch (RuntimeException e) {
            error(exchange, 400, String.valueOf(e.getMessage()));
        } finally {
            exchange.close();
        }
    }

    //  Queue backend

    private void authenticate(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        String grantType = string(request, "grant_type");
        String userId = null;
        if ("authorization_code".equals(grantType)) {
            for (JsonObject user : users.values()) {
                if (user.has("code") && user.get("code").getAsString().equals(string(request, "code"))) {
                    userId = user.get("id").getAsString();
                }
            }
        } else if ("refresh_token".equals(grantType) && string(request, "refresh_token") != null) {
            userId = refreshTokens.get(string(request, "refresh_token"));
        } else {
            error(exchange, 400, "unsupported_grant_type");
            return;
        }
        if (userId == null) {
            error(exchange, 400, "invalid_grant");
            return;
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", "at-" + UUID.randomUUID());
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", 3600);
        // Access tokens stay valid here for the server's whole life, unlike Spotify's, which stop
        // working after expires_in seconds.
        accessTokens.put(token.get("access_token").getAsString(), userId);
        if (grantType.equals("authorization_code")) {
            token.addProperty("refresh_token", "rt-" + UUID.randomUUID());
            refreshTokens.put(token.get("refresh_token").getAsString(), userId);
        }
        json(exchange, 200, token);
    }

    private void ping(HttpExchange exchange) throws IOException {
        Map<String, String> form = query(body(exchange));
        JsonObject response = new JsonObject();
        String hostId = form.get("hostId");
        response.addProperty("success", hostId != null && !hostId.isEmpty());
        if (response.get("success").getAsBoolean()) {
            JsonObject device = devices.computeIfAbsent(hostId, id -> {
                JsonObject created = new JsonObject();
                String owner = form.getOrDefault("userId", "host").toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
                created.addProperty("hostSlug", owner + "-" + (devices.size() + 1));
                created.addProperty("hostId", id);
                return created;
            });
            device.addProperty("hostIp", form.get("hostIp"));
            device.addProperty("hostExtIp", exchange.getRemoteAddress().getAddress().getHostAddress());
            device.addProperty("hostPort", form.get("hostPort"));
            device.addProperty("hostType", form.get("hostType"));
            device.addProperty("wifiSsid", form.get("wifiSsid"));
            device.addProperty("lastPing", Instant.now().toString());
            device.addProperty("status", "true".equals(form.get("isPlaying")) ? "playing" : "idle");
            response.add("device", device);
        }
        json(exchange, 200, response);
    }

    //  Spotify Web API

    private void webApi(HttpExchange exchange, String[] path) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String userId = authorization == null ? null : accessTokens.get(authorization.replaceFirst("^Bearer ", ""));
        if (userId == null) {
            error(exchange, 401, "The access token expired or is invalid");
            return;
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject response = null;
        if (path.length == 1 && path[0].equals("me")) {
            response = user(users.get(userId), base);
        } else if (path.length == 2 && path[0].equals("tracks") && tracks.containsKey(path[1])) {
            response = track(tracks.get(path[1]), base);
        } else if (path.length == 3 && path[0].equals("users") && path[2].equals("playlists") && users.containsKey(path[1])) {
            JsonArray items = new JsonArray();
            for (JsonObject playlist : playlists.values()) {
                if (playlist.get("owner").getAsString().equals(path[1])) {
                    items.add(playlist(playlist, base));
                }
            }
            response = new JsonObject();
            response.add("items", items);
            response.addProperty("total", items.size());
        } else if (path.length >= 4 && path[0].equals("users") && path[2].equals("playlists") && playlists.containsKey(path[3])
                && playlists.get(path[3]).get("owner").getAsString().equals(path[1])) {
            JsonObject playlist = playlists.get(path[3]);
            if (path.length == 4) {
                response = playlist(playlist, base);
            } else if (path.length == 5 && path[4].equals("tracks")) {
                response = page(playlist.getAsJsonArray("tracks"), query, base);
            }
        } else if (path.length == 4 && path[0].equals("browse") && path[1].equals("categories") && path[3].equals("playlists")
                && categories.has(path[2])) {
            JsonArray items = new JsonArray();
            for (JsonElement id : categories.getAsJsonArray(path[2])) {
                // offset is ignored, so every call starts at the first playlist of the category,
                // whereas Spotify pages these lists with offset.
                if (items.size() < number(query, "limit", 20)) {
                    items.add(playlist(playlists.get(id.getAsString()), base));
                }
            }
            JsonObject page = new JsonObject();
            page.add("items", items);
            page.addProperty("total", categories.getAsJsonArray(path[2]).size());
            response = new JsonObject();
            response.add("playlists", page);
        } else if (path.length == 1 && path[0].equals("search") && "track".equals(query.get("type")) && query.get("q") != null) {
            response = new JsonObject();
            response.add("tracks", search(query, base));
        }
        if (response == null) {
            error(exchange, 404, "non existing id");
        } else {
            json(exchange, 200, response);
        }
    }

    private JsonObject page(JsonArray ids, Map<String, String> query, String base) {
        int offset = number(query, "offset", 0);
        int limit = Math.min(number(query, "limit", 100), 100);
        JsonArray items = new JsonArray();
        for (int i = offset; i < ids.size() && i < offset + limit; i++) {
            JsonObject item = new JsonObject();
            item.add("track", track(tracks.get(ids.get(i).getAsString()), base));
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", ids.size());
        page.addProperty("limit", limit);
        page.addProperty("offset", offset);
        page.add("items", items);
        return page;
    }

    /** Tracks whose name or an artist's name holds q, playable in the given country. */
    private JsonObject search(Map<String, String> query, String base) {
        String q = query.get("q").toLowerCase(Locale.ROOT);
        String country = query.get("country");
        // offset is ignored and the answer always says 0, unlike Spotify search, which pages by
        // offset.
        int limit = Math.min(number(query, "limit", 20), 50);
        JsonArray items = new JsonArray();
        int total = 0;
        for (JsonObject track : tracks.values()) {
            boolean matches = track.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q);
            for (JsonElement artist : track.getAsJsonArray("artists")) {
                matches |= artists.get(artist.getAsString()).get("name").getAsString().toLowerCase(Locale.ROOT).contains(q);
            }
            if (matches && (country == null || track.getAsJsonArray("available_markets").contains(new JsonPrimitive(country)))) {
                total++;
                if (items.size() < limit) {
                    items.add(track(track, base));
                }
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", total);
        page.addProperty("limit", limit);
        page.addProperty("offset", 0);
        page.add("items", items);
        return page;
    }

    //  Answers built from the data

    private JsonObject user(JsonObject data, String base) {
        JsonObject user = data.deepCopy();
        user.remove("code");
        user.addProperty("type", "user");
        user.addProperty("href", base + "/v1/users/" + data.get("id").getAsString());
        return user;
    }

    private JsonObject track(JsonObject data, String base) {
        String id = data.get("id").getAsString();
        JsonObject track = data.deepCopy();
        track.addProperty("type", "track");
        track.addProperty("uri", "spotify:track:" + id);
        track.addProperty("href", base + "/v1/tracks/" + id);
        // Every track is reported as not explicit, whereas Spotify gives each track's own flag.
        track.addProperty("explicit", false);
        JsonArray trackArtists = new JsonArray();
        for (JsonElement artistId : data.getAsJsonArray("artists")) {
            JsonObject artist = artists.get(artistId.getAsString()).deepCopy();
            artist.addProperty("type", "artist");
            artist.addProperty("uri", "spotify:artist:" + artistId.getAsString());
            trackArtists.add(artist);
        }
        track.add("artists", trackArtists);
        JsonObject album = albums.get(data.get("album").getAsString()).deepCopy();
        album.addProperty("type", "album");
        // album_type is always "album", whereas Spotify also gives "single" and "compilation".
        album.addProperty("album_type", "album");
        album.addProperty("uri", "spotify:album:" + album.get("id").getAsString());
        album.add("images", images(album, base));
        track.add("album", album);
        return track;
    }

    private JsonObject playlist(JsonObject data, String base) {
        String href = base + "/v1/users/" + data.get("owner").getAsString() + "/playlists/" + data.get("id").getAsString();
        JsonObject playlist = new JsonObject();
        playlist.addProperty("id", data.get("id").getAsString());
        playlist.addProperty("name", data.get("name").getAsString());
        playlist.addProperty("href", href);
        // collaborative is always false here, whatever the playlist.
        playlist.addProperty("collaborative", false);
        playlist.add("owner", user(users.get(data.get("owner").getAsString()), base));
        playlist.add("images", images(data, base));
        JsonObject playlistTracks = new JsonObject();
        playlistTracks.addProperty("total", data.getAsJsonArray("tracks").size());
        playlistTracks.addProperty("href", href + "/tracks");
        playlist.add("tracks", playlistTracks);
        return playlist;
    }

    /** Square covers, one for each width that the data lists, all served as /images/. */
    private JsonArray images(JsonObject data, String base) {
        JsonArray images = new JsonArray();
        for (JsonElement width : data.getAsJsonArray("images")) {
            JsonObject image = new JsonObject();
            image.addProperty("url", base + "/images/" + data.get("id").getAsString() + "-" + width.getAsInt() + ".png");
            // width and height are always set, whereas Spotify can give null.
            image.addProperty("width", width.getAsInt());
            image.addProperty("height", width.getAsInt());
            images.add(image);
        }
        return images;
    }

    //  HTTP helpers

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static int number(Map<String, String> query, String name, int fallback) {
        return query.containsKey(name) ? Integer.parseInt(query.get(name)) : fallback;
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static void error(HttpExchange exchange, int status, String message) throws IOException {
        // Errors are a bare message under "error", whereas the Web API sends an object with status
        // and message there.
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        json(exchange, status, error);
    }

    private static void json(HttpExchange exchange, int status, JsonObject body) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
