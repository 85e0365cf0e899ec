// Stand-in for the app's video server, which can't be had here: a small HTTP server on this
// machine (port 80 for /rest/... and /upload, port 8001 for /sk/<file>, the stored uploads),
// reached through the host name in stubs/hosts. It keeps its data in memory, seeded from
// stubs/server/videos.json, and answers as the app's models read: {"result":"1","body":...},
// a refusal {"result":"0","body":{"message":"..."}}; a wrong verification code and a
// modify-password without a session get an HTTP error status instead, and a refused login carries
// its message as the plain-string body that LoginModel reads.
package videoserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Each API request waits while hold() is in force, then runs route under the server's own monitor,
 * the same one codeFor, userRecords and historyOf take. Route picks a handler from the method and
 * the slash-split path, and handleApi writes the returned Reply as JSON, or a 500 with the
 * exception text. Listings are pages of ten, with each token's history and own videos kept newest
 * first. Uploads are split by Part.parse, saved under random names in a temp directory and served
 * back by handleFile. Login stores a session cookie that modifyPassword looks up. New video ids
 * continue past the largest seeded id.
 */
public class VideoServer {
    private static final int PAGE_SIZE = 10;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, Object>> videos = new ArrayList<>();
    private final Map<String, List<Long>> history = new HashMap<>();
    private final Map<String, List<Long>> own = new HashMap<>();
    private final List<Map<String, Object>> userRecords = new ArrayList<>();
    private final Map<String, String[]> users = new HashMap<>(); // phone -> {user id, password hash}
    private final Map<String, String> codes = new HashMap<>();    // phone -> code
    private final Map<String, String> sessions = new HashMap<>(); // session -> phone
    private final File uploadDir;
    private long nextVideoId;
    private final Object gate = new Object();
    private boolean held;
    private HttpServer api;
    private HttpServer files;

    public VideoServer() throws IOException {
        File seed = new File(System.getProperty("videoserver.seed", "stubs/server/videos.json"));
        String json = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        List<Map<String, Object>> seeded = gson.fromJson(json, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        for (Map<String, Object> video : seeded) {
            long id = ((Number) video.get("video_id")).longValue();
            video.put("video_id", id);
            videos.add(video);
            nextVideoId = Math.max(nextVideoId, id + 1);
        }
        uploadDir = Files.createTempDirectory("videoserver").toFile();
    }

    public synchronized VideoServer start() throws IOException {
        api = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        api.createContext("/", this::handleApi);
        api.setExecutor(Executors.newCachedThreadPool());
        api.start();
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 8001), 0);
        files.createContext("/sk/", this::handleFile);
        files.setExecutor(Executors.newCachedThreadPool());
        files.start();
        return this;
    }

    public synchronized void stop() {
        release();
        if (api != null) api.stop(0);
        if (files != null) files.stop(0);
        api = null;
        files = null;
    }

    // ------------------------------------------------------------------ the stand-in's own calls

    /** The verification code last sent to a phone (the server prints it on its console too). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The device records received, oldest first. */
    public synchronized List<Map<String, Object>> userRecords() {
        return new ArrayList<>(userRecords);
    }

    /** The ids of the videos a token has viewed, newest first. */
    public synchronized List<Long> historyOf(String token) {
        return new ArrayList<>(list(history, token));
    }

    /** Holds every answer of the API back until release(), as a slow network would. */
    public void hold() {
        synchronized (gate) {
            held = true;
        }
    }

    public void release() {
        synchronized (gate) {
            held = false;
            gate.notifyAll();
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handleApi(HttpExchange exchange) throws IOException {
        try {
            synchronized (gate) {
                while (held) gate.wait();
            }
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            Reply reply;
            synchronized (this) {
                reply = route(exchange, path, body);
            }
            send(exchange, reply.status, "application/json; charset=utf-8",
                    (reply.json == null ? "" : gson.toJson(reply.json)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handleFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/sk/".length());
        File file = new File(uploadDir, name);
        if (name.contains("/") || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String type = Files.probeContentType(file.toPath());
            send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
        }
    }

    private Reply route(HttpExchange exchange, String path, byte[] body) throws Exception {
        String method = "HEAD".equals(exchange.getRequestMethod()) ? "GET" : exchange.getRequestMethod();
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        if ("POST".equals(method) && path.equals("/upload")) {
            return upload(exchange, body);
        }
        if (p.length < 3 || !p[0].equals("rest")) return new Reply(404, refusal("no such address"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (p[1].equals("video")) {
            if ("GET".equals(method) && p[2].equals("list") && p.length == 4) {
                return ok(page(videos, Integer.parseInt(p[3])));
            }
            if ("GET".equals(method) && p[2].equals("relate") && p.length == 5) {
                long id = Long.parseLong(p[3]);
                List<Map<String, Object>> others = new ArrayList<>();
                for (Map<String, Object> v : videos) if ((long) v.get("video_id") != id) others.add(v);
                return ok(page(others, Integer.parseInt(p[4])));
            }
            if ("GET".equals(method) && p[2].equals("history") && p.length == 5) {
                return ok(page(byIds(history.get(p[3])), Integer.parseInt(p[4])));
            }
            if ("GET".equals(method) && p[2].equals("my") && p.length == 5) {
                return ok(page(byIds(own.get(p[3])), Integer.parseInt(p[4])));
            }
            if ("POST".equals(method) && p[2].equals("create")) {
                return createVideos(JsonParser.parseString(text).getAsJsonArray());
            }
            if ("POST".equals(method) && p.length == 3 && p[2].matches("\\d+")) {
                return viewRecord(Long.parseLong(p[2]), JsonParser.parseString(text).getAsJsonObject());
            }
        } else if (p[1].equals("user")) {
            if ("POST".equals(method) && p[2].equals("createUserRecord")) {
                Map<String, Object> record = gson.fromJson(text, new TypeToken<Map<String, Object>>() {
                }.getType());
                record.put("cookie_header", exchange.getRequestHeaders().getFirst("cookie"));
                userRecords.add(record);
                return ok(new JsonObject());
            }
            if ("POST".equals(method) && p[2].equals("sendCode") && p.length == 5) {
                return sendCode(p[3], p[4]);
            }
            if ("POST".equals(method) && p[2].equals("register")) {
                return register(JsonParser.parseString(text).getAsJsonObject());
            }
            if ("POST".equals(method) && p[2].equals("login")) {
                return login(exchange, JsonParser.parseString(text).getAsJsonObject());
            }
            if ("POST".equals(method) && p[2].equals("resetPassword")) {
                return resetPassword(JsonParser.parseString(text).getAsJsonObject());
            }
            if ("POST".equals(method) && p[2].equals("modifyPassword")) {
                return modifyPassword(exchange, JsonParser.parseString(text).getAsJsonObject());
            }
        }
        return new Reply(404, refusal("no such address"));
    }

    // ------------------------------------------------------------------ videos

    private List<Map<String, Object>> page(List<Map<String, Object>> all, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (page < 1 || from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private Map<String, Object> video(long id) {
        for (Map<String, Object> v : videos) if ((long) v.get("video_id") == id) return v;
        return null;
    }

    private List<Map<String, Object>> byIds(List<Long> ids) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (ids != null) for (long id : ids) result.add(video(id));
        return result;
    }

    private Reply viewRecord(long id, JsonObject request) {
        Map<String, Object> video = video(id);
        String token = string(request, "token");
        if (video == null) return refused("视频不存在");
        if (token.isEmpty()) return refused("缺少 token");
        List<Long> seen = list(history, token);
        seen.remove(id);
        seen.add(0, id);
        return ok(video);
    }

    private Reply createVideos(JsonArray array) {
        List<Map<String, Object>> created = new ArrayList<>();
        for (JsonElement element : array) {
            JsonObject item = element.getAsJsonObject();
            for (String key : new String[]{"title", "name", "img", "url", "source", "token"}) {
                if (string(item, key).isEmpty()) return refused("缺少 " + key);
            }
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("video_id", nextVideoId++);
            for (String key : new String[]{"title", "name", "img", "url", "source", "description"}) {
                video.put(key, string(item, key));
            }
            videos.add(video);
            list(own, string(item, "token")).add(0, (Long) video.get("video_id"));
            created.add(video);
        }
        return ok(created);
    }

    private Reply upload(HttpExchange exchange, byte[] body) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) {
            return new Reply(400, refusal("需要 multipart/form-data"));
        }
        List<Map<String, Object>> stored = new ArrayList<>();
        for (Part part : Part.parse(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""))) {
            if (part.filename == null) continue;
            if (part.data.length == 0) return new Reply(400, refusal("文件是空的"));
            String suffix = part.filename.contains(".") ? part.filename.substring(part.filename.lastIndexOf('.')) : "";
            String name = UUID.randomUUID().toString().replace("-", "") + suffix;
            Files.write(new File(uploadDir, name).toPath(), part.data);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("successful", true);
            entry.put("url", name);
            stored.add(entry);
        }
        if (stored.isEmpty()) return new Reply(400, refusal("没有文件"));
        return ok(stored);
    }

    // ------------------------------------------------------------------ users

    private Reply sendCode(String phone, String type) {
        if (!phone.matches("1[3-9]\\d{9}")) return refused("手机号不正确");
        if (type.equals("1") && users.containsKey(phone)) return refused("该手机号已注册");
        if (type.equals("2") && !users.containsKey(phone)) return refused("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[videoserver] verification code for " + phone + ": " + code);
        return ok(new JsonObject());
    }

    /** The code must match the one sent to the phone; it is used up by a success. */
    private boolean codeMatches(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    private Reply register(JsonObject request) throws Exception {
        String phone = string(request, "mobile");
        if (users.containsKey(phone)) return refused("该手机号已注册");
        if (!codeMatches(phone, string(request, "valid_code"))) return new Reply(400, refusal("验证码错误"));
        String password = string(request, "password");
        if (password.isEmpty()) return refused("缺少密码");
        codes.remove(phone);
        String userId = String.valueOf(users.size() + 1);
        users.put(phone, new String[]{userId, hash(password)});
        return ok(userId);
    }

    private Reply login(HttpExchange exchange, JsonObject request) throws Exception {
        String[] user = users.get(string(request, "userName"));
        if (user == null || !user[1].equals(hash(string(request, "password")))) {
            Map<String, Object> refused = new LinkedHashMap<>();
            refused.put("result", "0");
            refused.put("body", "手机号或密码错误");
            return new Reply(200, refused);
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, string(request, "userName"));
        exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
        return ok(user[0]);
    }

    private Reply resetPassword(JsonObject request) throws Exception {
        String phone = string(request, "mobile");
        if (!users.containsKey(phone)) return refused("该手机号未注册");
        if (!codeMatches(phone, string(request, "valid_code"))) return new Reply(400, refusal("验证码错误"));
        codes.remove(phone);
        users.get(phone)[1] = hash(string(request, "password"));
        return ok(new JsonObject());
    }

    private Reply modifyPassword(HttpExchange exchange, JsonObject request) throws Exception {
        String phone = null;
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";\\s*")) {
                if (cookie.startsWith("SESSION=")) phone = sessions.get(cookie.substring(8));
            }
        }
        if (phone == null) return new Reply(401, refusal("请先登录"));
        String[] user = users.get(phone);
        if (!user[1].equals(hash(string(request, "old_password")))) return refused("旧密码错误");
        user[1] = hash(string(request, "password"));
        return ok(new JsonObject());
    }

    // ------------------------------------------------------------------ helpers

    private static String hash(String password) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static <K, V> List<V> list(Map<K, List<V>> map, K key) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        return list;
    }

    private static Reply ok(Object body) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "1");
        answer.put("body", body);
        return new Reply(200, answer);
    }

    private static Reply refused(String message) {
        return new Reply(200, refusal(message));
    }

    private static Map<String, Object> refusal(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", "0");
        answer.put("body", Collections.singletonMap("message", message));
        return answer;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static class Reply {
        final int status;
        final Object json;

        Reply(int status, Object json) {
            this.status = status;
            this.json = json;
        }
    }

    /** One part of a multipart/form-data body. */
    private static class Part {
        String filename;
        byte[] data;

        static List<Part> parse(byte[] body, String boundary) {
            List<Part> parts = new ArrayList<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2; // past the delimiter and its CRLF
                int next = indexOf(body, delimiter, headersStart);
                if (next < 0) break;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                if (headersEnd < 0 || headersEnd > next) break;
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                Part part = new Part();
                int f = headers.indexOf("filename=\"");
                if (f >= 0) part.filename = headers.substring(f + 10, headers.indexOf('"', f + 10));
                int dataStart = headersEnd + 4;
                int dataEnd = next - 2; // the CRLF before the next delimiter
                part.data = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                parts.add(part);
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
