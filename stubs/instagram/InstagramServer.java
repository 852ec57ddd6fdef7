// Stand-in for the Instagram API and its sign-in server (the legacy API is gone): a small HTTP server on
// 127.0.0.1 that answers the endpoints the apps call from the users and posts in data.json beside it,
// and serves their pictures as small solid PNGs. Sign-in is a plain stand-in: authorize redirects to the
// redirect_uri with a code for the data's own user, and the code is exchanged once for a token.
// Run alone: mvn -q compile exec:java -Dexec.mainClass=instagram.InstagramServer -Dexec.args=8080
package instagram;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Serves Instagram-shaped JSON from a local data file over HTTP on the loopback address, and
 * answers every picture URL with a 32-pixel solid PNG; handle serves sign-in and image requests
 * itself and passes calls carrying a known access_token to api, which builds its responses through
 * post and user.
 */
public class InstagramServer {
    public final String url;
    private final HttpServer mServer;
    private final JSONObject mData;
    private final Map<String, JSONObject> mUsers = new HashMap<>();
    private final Map<String, String> mCodes = new ConcurrentHashMap<>();
    private final Map<String, String> mTokens = new ConcurrentHashMap<>();

    public InstagramServer(int port, String dataFile) throws IOException, JSONException {
        mData = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        JSONArray users = mData.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            mUsers.put(users.getJSONObject(i).getString("id"), users.getJSONObject(i));
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        url = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public static void main(String[] args) throws Exception {
        InstagramServer server = new InstagramServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/instagram/data.json");
        System.out.println("Instagram stand-in at " + server.url);
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String query = exchange.getRequestURI().getRawQuery();
            if ("POST".equals(exchange.getRequestMethod())) {
                query = read(exchange.getRequestBody());
            }
            Map<String, String> params = params(query);
            String[] path = exchange.getRequestURI().getPath().split("/");
            if (path.length == 3 && path[1].equals("img")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                send(exchange, 200, png(Integer.parseInt(path[2].replace(".png", ""), 16)));
            } else if (path.length == 3 && path[2].equals("authorize")) {
                String code = UUID.randomUUID().toString();
                mCodes.put(code, mData.getString("self"));
                exchange.getResponseHeaders().set("Location", params.get("redirect_uri") + "?code=" + code);
                send(exchange, 302, new byte[0]);
            } else if (path.length == 3 && path[2].equals("access_token")) {
                // Only the code is checked; Instagram also requires client_id, client_secret,
                // grant_type and a matching redirect_uri before it exchanges a code.
                String userId = params.get("code") == null ? null : mCodes.remove(params.get("code"));
                if (userId == null) {
                    send(exchange, 400, new JSONObject().put("error_type", "OAuthException").put("code", 400)
                            .put("error_message", "Matching code was not found or was already used."));
                    return;
                }
                String token = userId + "." + UUID.randomUUID();
                mTokens.put(token, userId);
                send(exchange, 200, new JSONObject().put("access_token", token).put("user", user(userId)));
            } else {
                String self = params.get("access_token") == null ? null : mTokens.get(params.get("access_token"));
                if (self == null) {
                    send(exchange, 400, error("OAuthAccessTokenException", "The access_token provided is invalid."));
                    return;
                }
                api(exchange, path, params, self);
            }
        } catch (JSONException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private interface Filter {
        boolean accept(JSONObject post) throws JSONException;
    }

    // /v1/users/self/feed, /v1/users/{id}/media/recent, /v1/tags/{tag}/media/recent, /v1/users/{id}/,
    // /v1/users/{id}/follows (paged by cursor)
    private void api(HttpExchange exchange, String[] path, Map<String, String> params, String self)
            throws IOException, JSONException {
        final String id = path.length > 3 && path[3].equals("self") ? self : path.length > 3 ? path[3] : "";
        String route = path.length > 3 ? path[2] + "/" + String.join("/", Arrays.copyOfRange(path, 4, path.length)) : "";
        final JSONObject user = mUsers.get(id);
        if (route.equals("tags/media/recent")) {
            sendPosts(exchange, self, post -> contains(post.getJSONArray("tags"), id.toLowerCase()));
        } else if (user == null || !route.startsWith("users/")) {
            send(exchange, 400, error("APINotFoundError", "this request does not exist"));
        } else if (route.equals("users/feed")) {
            sendPosts(exchange, self, post -> post.getString("user").equals(id)
                    || contains(user.getJSONArray("follows"), post.getString("user")));
        } else if (route.equals("users/media/recent")) {
            sendPosts(exchange, self, post -> post.getString("user").equals(id));
        } else if (route.equals("users/")) {
            int media = 0;
            int followedBy = 0;
            JSONArray posts = mData.getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                media += posts.getJSONObject(i).getString("user").equals(id) ? 1 : 0;
            }
            for (JSONObject other : mUsers.values()) {
                followedBy += contains(other.getJSONArray("follows"), id) ? 1 : 0;
            }
            send(exchange, 200, new JSONObject().put("data", user(id).put("bio", user.getString("bio"))
                    .put("website", user.getString("website")).put("counts", new JSONObject().put("media", media)
                            .put("follows", user.getJSONArray("follows").length()).put("followed_by", followedBy))));
        } else if (route.equals("users/follows")) {
            JSONArray follows = user.getJSONArray("follows");
            int size = mData.getInt("follows_page_size");
            int from = params.containsKey("cursor") ? Integer.parseInt(params.get("cursor")) : 0;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(from + size, follows.length()); i++) {
                page.put(user(follows.getString(i)));
            }
            Object next = from + size >= follows.length() ? JSONObject.NULL : url + "/v1/users/" + path[3]
                    + "/follows?access_token=" + params.get("access_token") + "&cursor=" + (from + size);
            send(exchange, 200, new JSONObject().put("data", page).put("pagination", new JSONObject().put("next_url", next)));
        } else {
            send(exchange, 400, error("APINotFoundError", "this request does not exist"));
        }
    }

    // the posts that pass, newest first
    private void sendPosts(HttpExchange exchange, String self, Filter filter) throws IOException, JSONException {
        JSONArray posts = mData.getJSONArray("posts");
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            if (filter.accept(posts.getJSONObject(i))) {
                found.add(posts.getJSONObject(i));
            }
        }
        // Every matching post comes back in one response, with no pagination object and no count
        // or max_id handling, unlike Instagram's media endpoints, which page their results.
        found.sort(Comparator.comparingInt(post -> post.optInt("minutes_ago")));
        JSONArray data = new JSONArray();
        for (JSONObject post : found) {
            data.put(post(post, self));
        }
        send(exchange, 200, new JSONObject().put("data", data));
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject post(JSONObject post, String self) throws JSONException {
        String createdTime = created(post);
        // The low_resolution, thumbnail and standard_resolution entries all point at this same 32
        // by 32 image, whereas Instagram gives each of these a distinct size.
        JSONObject image = new JSONObject().put("url", url + "/img/" + post.getString("color") + ".png")
                .put("width", 32).put("height", 32);
        JSONObject caption = post.isNull("caption") ? null : new JSONObject().put("id", post.getString("id") + "0")
                .put("text", post.getString("caption")).put("created_time", createdTime)
                .put("from", user(post.getString("user")));
        JSONArray comments = new JSONArray();
        JSONArray given = post.getJSONArray("comments");
        for (int i = 0; i < given.length(); i++) {
            JSONObject comment = given.getJSONObject(i);
            comments.put(new JSONObject().put("id", comment.getString("id")).put("text", comment.getString("text"))
                    .put("created_time", created(comment)).put("from", user(comment.getString("from"))));
        }
        JSONArray likes = new JSONArray();
        JSONArray likers = post.getJSONArray("likes");
        for (int i = 0; i < likers.length(); i++) {
            likes.put(user(likers.getString(i)));
        }
        return new JSONObject().put("id", post.getString("id")).put("type", "image").put("filter", "Normal")
                .put("location", JSONObject.NULL).put("created_time", createdTime)
                .put("link", url + "/p/" + post.getString("id") + "/").put("tags", post.getJSONArray("tags"))
                .put("user", user(post.getString("user"))).put("caption", caption == null ? JSONObject.NULL : caption)
                .put("comments", new JSONObject().put("count", comments.length()).put("data", comments))
                .put("likes", new JSONObject().put("count", likes.length()).put("data", likes))
                .put("user_has_liked", contains(likers, self))
                .put("images", new JSONObject().put("low_resolution", image).put("thumbnail", image)
                        .put("standard_resolution", image));
    }

    // created_time in whole seconds since the epoch, as the API gave it
    private static String created(JSONObject item) throws JSONException {
        // The time is worked out from the current clock, so the same post gets a later
        // created_time on each later request, unlike Instagram's fixed creation times.
        return String.valueOf(System.currentTimeMillis() / 1000L - item.getInt("minutes_ago") * 60L);
    }

    private JSONObject user(String id) throws JSONException {
        JSONObject user = mUsers.get(id);
        return new JSONObject().put("id", id).put("username", user.getString("username"))
                .put("full_name", user.getString("full_name"))
                .put("profile_picture", url + "/img/" + user.getString("color") + ".png");
    }

    private static JSONObject error(String type, String message) throws JSONException {
        return new JSONObject().put("meta", new JSONObject().put("error_type", type).put("code", 400)
                .put("error_message", message));
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> params(String query) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange exchange, int status, JSONObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        send(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
