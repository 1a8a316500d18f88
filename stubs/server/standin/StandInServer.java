// Stand-in for the maker's HTTP server: serves the BpService endpoints the app calls (and weather/3d) from in-memory data.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class StandInServer {
    private static StandInServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final JsonArray sports;
    private final Map<String, JsonArray> forecasts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), sentCodes = new HashMap<>();
    /** WeChat's OAuth side: each sign-in code that a WeChat client issued, with its user's openid; good once. */
    private final Map<String, String> wxCodes = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>(), byPhone = new HashMap<>(), bySocial = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int seq = 1;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class User {
        int id;
        String phone = "", password, nickname, avatar = "", birthday = "", height = "", weight = "";
        int sex, heartRate;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        final List<Integer> recent = new ArrayList<>();
        final Map<Integer, Integer> uses = new HashMap<>();
        final Set<Integer> favs = new HashSet<>();
        final List<JsonObject> workouts = new ArrayList<>();
        final List<Rec> records = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
        final List<String> feedbackPhones = new ArrayList<>();
    }

    static class Rec {
        int id, type;
        String value;
        LocalDateTime time;
        JsonObject origin;
    }

    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) running = new StandInServer(port);
        return running;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8686);
        System.out.println("[standin] listening on http://127.0.0.1:" + running.port() + "/");
    }

    private StandInServer(int port) throws IOException {
        sports = JsonParser.parseString(read("sports.json")).getAsJsonArray();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(read("weather.json")).getAsJsonObject().entrySet())
            forecasts.put(e.getKey(), e.getValue().getAsJsonArray());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        http.start();
    }

    public void stop() {
        http.stop(0);
        synchronized (StandInServer.class) {
            if (running == this) running = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public synchronized String lastCode(String phone) {
        return sentCodes.get(phone);
    }

    public synchronized void wxIssued(String code, String openid) {
        wxCodes.put(code, openid);
    }

    public synchronized List<String> feedback(String phone) {
        return new ArrayList<>(byPhone.get(phone).feedback);
    }

    /** The contact numbers that came with [phone]'s feedback. */
    public synchronized List<String> feedbackPhones(String phone) {
        return new ArrayList<>(byPhone.get(phone).feedbackPhones);
    }

    /** Each day is {textDay, tempMin, tempMax}. */
    public synchronized void putForecast(String location, String[]... days) {
        JsonArray daily = new JsonArray();
        for (String[] d : days) {
            JsonObject o = new JsonObject();
            o.addProperty("textDay", d[0]);
            o.addProperty("tempMin", d[1]);
            o.addProperty("tempMax", d[2]);
            daily.add(o);
        }
        forecasts.put(location, daily);
    }

    private static String read(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream(name)) {
            if (in != null) return new String(readAll(in), StandardCharsets.UTF_8);
        }
        File f = new File("stubs/server/standin", name);
        try {
            File project = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile().getParentFile();
            if (new File(project, f.getPath()).isFile()) f = new File(project, f.getPath());
        } catch (Exception ignored) {
        }
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring(7));
                }
                send(ex, bytes == null ? 404 : 200, bytes == null ? "application/octet-stream" : URLConnection.guessContentTypeFromName(path), bytes == null ? new byte[0] : bytes);
            } else if (path.startsWith("/icons/")) {
                send(ex, 200, "image/png", icon(path.replaceAll("\\D", "")));
            } else if (path.equals("/weather/3d")) {
                JsonObject o = new JsonObject();
                synchronized (this) {
                    JsonArray daily = forecasts.get(params(ex.getRequestURI().getRawQuery()).get("location"));
                    o.add("daily", daily != null ? daily : forecasts.get("default"));
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
            } else {
                JsonObject envelope = new JsonObject();
                try {
                    JsonElement data;
                    synchronized (this) {
                        data = api(ex, path, body);
                    }
                    envelope.addProperty("code", 200);
                    envelope.addProperty("message", "ok");
                    envelope.add("data", data);
                } catch (Fail f) {
                    envelope.addProperty("code", f.code);
                    envelope.addProperty("message", f.getMessage());
                    envelope.add("data", JsonNull.INSTANCE);
                }
                send(ex, envelope.get("code").getAsInt() == 404 ? 404 : 200, "application/json; charset=utf-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        try {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i < 0) map.put(URLDecoder.decode(pair, "UTF-8"), "");
                else map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return map;
    }

    private JsonElement api(HttpExchange ex, String path, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> p = params(ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded"))
            p.putAll(params(new String(body, StandardCharsets.UTF_8)));
        JsonObject json = type.startsWith("application/json") ? JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject() : null;
        String token = ex.getRequestHeaders().getFirst("User-Token");
        User u = token == null ? null : tokens.get(token);
        switch (path) {
            case "/default/verify-code": {
                String phone = str(p, "phone");
                if (!phone.matches("\\d{11}")) throw new Fail(400, "手机号格式不正确");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                sentCodes.put(phone, code);
                // The code is printed and kept in sentCodes for lastCode instead of going out by
                // text message.
                System.out.println("[sms] " + phone + " " + code);
                return JsonNull.INSTANCE;
            }
            case "/user/sms-login": {
                String phone = str(p, "phone");
                checkCode(phone, str(p, "verify_code"));
                User user = byPhone.get(phone);
                boolean first = user == null;
                if (first) {
                    user = newUser();
                    user.phone = phone;
                    byPhone.put(phone, user);
                }
                return login(user, first);
            }
            case "/user/pwd-login": {
                User user = byPhone.get(str(p, "phone"));
                if (user == null) throw new Fail(400, "该手机号未注册");
                if (user.password == null || !user.password.equals(str(p, "password"))) throw new Fail(400, "密码错误");
                return login(user, false);
            }
            case "/user/forget-pwd": {
                String phone = str(p, "phone");
                User user = byPhone.get(phone);
                if (user == null) throw new Fail(400, "该手机号未注册");
                checkCode(phone, str(p, "verify_code"));
                user.password = str(p, "password");
                return login(user, false);
            }
            case "/user/qq-login":
                return social("qq:" + str(p, "openid"));
            case "/user/wb-login":
                return social("wb:" + str(p, "access_token"));
            case "/user/wx-login": {
                String openid = wxCodes.remove(str(p, "code"));
                if (openid == null) throw new Fail(400, "微信授权失败");
                return social("wx:" + openid);
            }
        }
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        switch (path) {
            case "/user/set-pwd":
                u.password = str(p, "password");
                return JsonNull.INSTANCE;
            case "/user/bind-phone": {
                String phone = str(p, "phone");
                checkCode(phone, str(p, "verify_code"));
                User other = byPhone.get(phone);
                if (other != null && other != u) throw new Fail(400, "该手机号已绑定其他账号");
                byPhone.remove(u.phone);
                u.phone = phone;
                byPhone.put(phone, u);
                return login(u, u.password == null);
            }
            case "/user/get-info": {
                JsonObject o = new JsonObject();
                o.add("userinfo", userinfo(u));
                return o;
            }
            case "/user/set-info":
                setInfo(u, json);
                return new JsonArray();
            case "/default/upload-image": {
                byte[] img = part(type, body, "img");
                if (img == null) throw new Fail(400, "请选择图片");
                String ext = "";
                try {
                    String mime = URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(img));
                    if (mime != null && mime.startsWith("image/")) ext = "." + mime.substring(6);
                } catch (IOException ignored) {
                }
                String name = UUID.randomUUID().toString().replace("-", "") + ext;
                files.put(name, img);
                JsonObject o = new JsonObject();
                o.addProperty("url", "http://127.0.0.1:" + port() + "/files/" + name);
                return o;
            }
            case "/user-feedback/add":
                if (str(p, "content").trim().isEmpty()) throw new Fail(400, "请输入反馈内容");
                u.feedback.add(str(p, "content"));
                if (p.containsKey("phone")) u.feedbackPhones.add(str(p, "phone"));
                return new JsonArray();
            case "/device/add": {
                JsonObject test = json.getAsJsonObject("data").getAsJsonObject("test");
                String deviceId = test.has("deviceId") ? test.get("deviceId").getAsString() : test.get("deviceid").getAsString();
                JsonObject d = u.devices.get(deviceId);
                if (d == null) {
                    d = new JsonObject();
                    d.addProperty("id", seq++);
                    u.devices.put(deviceId, d);
                }
                JsonObject t = new JsonObject();
                t.addProperty("deviceid", deviceId);
                t.add("address", test.get("address"));
                t.add("name", test.get("name"));
                JsonObject data = new JsonObject();
                data.add("test", t);
                d.add("data", data);
                return new JsonArray();
            }
            case "/device/list": {
                JsonArray a = new JsonArray();
                for (JsonObject d : u.devices.values()) a.add(d);
                return a;
            }
            case "/device/del": {
                int id = num(p, "id", 0);
                if (!u.devices.values().removeIf(d -> d.get("id").getAsInt() == id)) throw new Fail(400, "设备不存在");
                return new JsonArray();
            }
            case "/sport/category-list":
                return sportList(u, p);
            case "/sport/fav-category": {
                int id = sportId(p);
                if (!u.favs.remove(id)) u.favs.add(id);
                return new JsonArray();
            }
            case "/sport/select-category": {
                Integer id = sportId(p);
                u.recent.remove(id);
                u.recent.add(0, id);
                u.uses.merge(id, 1, Integer::sum);
                return new JsonArray();
            }
            case "/data/upload-v2":
                upload(u, json);
                return new JsonArray();
            case "/data/list-v2":
                return pageOf(u.workouts, num(p, "page", 1), Math.max(1, num(p, "page_size", 10)));
            case "/data/detail":
                for (JsonObject w : u.workouts)
                    if (w.get("id").getAsInt() == num(p, "id", 0)) return w;
                throw new Fail(400, "运动记录不存在");
            case "/data/statis":
                return statis(u);
            case "/user-record/add":
                addRecord(u, num(p, "type", 0), str(p, "value"), str(p, "time"));
                return new JsonArray();
            case "/user-record/del": {
                Set<Integer> ids = new HashSet<>();
                for (String s : str(p, "id").split(","))
                    if (s.trim().matches("\\d+")) ids.add(Integer.parseInt(s.trim()));
                if (!u.records.removeIf(r -> ids.contains(r.id))) throw new Fail(400, "记录不存在");
                return new JsonArray();
            }
            case "/user-record/history":
                return history(u, num(p, "type", 0), num(p, "page", 1), Math.max(1, num(p, "page_size", 10)));
            case "/user-record/chart":
                return chart(u, num(p, "type", 0), num(p, "time_block", 7));
        }
        throw new Fail(404, "接口不存在");
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return p.containsKey(key) ? Integer.parseInt(p.get(key).trim()) : def;
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误: " + key);
        }
    }

    private void checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
    }

    private User newUser() {
        User user = new User();
        user.id = seq++;
        user.nickname = "用户" + user.id;
        return user;
    }

    private JsonObject social(String key) {
        User user = bySocial.get(key);
        boolean first = user == null;
        if (first) bySocial.put(key, user = newUser());
        return login(user, first);
    }

    private JsonObject login(User user, boolean first) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("is_first", first ? 1 : 0);
        o.add("userinfo", userinfo(user));
        return o;
    }

    private static JsonObject userinfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar_url", u.avatar);
        o.addProperty("phone", u.phone);
        o.addProperty("sex_name", u.sex == 1 ? "男" : u.sex == 2 ? "女" : "");
        o.addProperty("birthday_format", u.birthday.isEmpty() ? "" : LocalDate.parse(u.birthday).format(DAY));
        o.addProperty("height", u.height);
        o.addProperty("weight", u.weight);
        o.addProperty("heart_rate", u.heartRate);
        return o;
    }

    private void setInfo(User u, JsonObject json) {
        if (json == null) throw new Fail(400, "参数错误");
        String oldHeight = u.height, oldWeight = u.weight;
        if (json.has("nickname")) u.nickname = json.get("nickname").getAsString();
        if (json.has("avatar_url")) u.avatar = json.get("avatar_url").getAsString();
        if (json.has("height")) u.height = json.get("height").getAsString();
        if (json.has("weight")) u.weight = json.get("weight").getAsString();
        if (json.has("sex")) u.sex = json.get("sex").getAsInt();
        if (json.has("heart_rate")) u.heartRate = json.get("heart_rate").getAsInt();
        if (json.has("birthday")) {
            String b = json.get("birthday").getAsString();
            try {
                u.birthday = b.isEmpty() ? "" : LocalDate.parse(b, DateTimeFormatter.ofPattern("y-M-d")).toString();
            } catch (RuntimeException e) {
                throw new Fail(400, "生日格式不正确");
            }
        }
        if (!u.height.isEmpty() && !u.weight.isEmpty() && !(u.height.equals(oldHeight) && u.weight.equals(oldWeight)))
            addBmi(u, u.weight, LocalDateTime.now().withSecond(0).withNano(0));
    }

    private JsonObject sport(JsonElement s, User u) {
        JsonObject o = s.getAsJsonObject().deepCopy();
        int id = o.get("category_id").getAsInt();
        if (o.get("icon_url").getAsString().isEmpty()) o.addProperty("icon_url", "http://127.0.0.1:" + port() + "/icons/" + id + ".png");
        o.addProperty("is_fav", u.favs.contains(id) ? 1 : 0);
        return o;
    }

    private JsonElement find(int id) {
        for (JsonElement s : sports)
            if (s.getAsJsonObject().get("category_id").getAsInt() == id) return s;
        return null;
    }

    private int sportId(Map<String, String> p) {
        int id = num(p, "category_id", 0);
        if (find(id) == null) throw new Fail(400, "运动项目不存在");
        return id;
    }

    private JsonArray sportList(User u, Map<String, String> p) {
        JsonArray a = new JsonArray();
        if (p.containsKey("keyword")) {
            for (JsonElement s : sports)
                if (s.getAsJsonObject().get("name").getAsString().contains(str(p, "keyword").trim())) a.add(sport(s, u));
            return a;
        }
        int type = num(p, "type", 1);
        if (type == 2) {
            for (int id : u.recent) a.add(sport(find(id), u));
        } else if (type == 3) {
            List<Integer> ids = new ArrayList<>(u.uses.keySet());
            ids.sort(Comparator.comparingInt((Integer id) -> -u.uses.get(id)).thenComparingInt(u.recent::indexOf));
            for (int id : ids) a.add(sport(find(id), u));
        } else if (type == 5) {
            Set<Integer> done = new HashSet<>();
            for (JsonObject w : u.workouts) done.add(w.getAsJsonObject("data").get("type").getAsInt());
            for (JsonElement s : sports)
                if (done.contains(s.getAsJsonObject().get("category_id").getAsInt())) a.add(sport(s, u));
        } else {
            for (JsonElement s : sports)
                if (type != 4 || u.favs.contains(s.getAsJsonObject().get("category_id").getAsInt())) a.add(sport(s, u));
        }
        return a;
    }

    private void upload(User u, JsonObject e) {
        if (e == null || !e.has("id")) throw new Fail(400, "参数错误");
        JsonObject d = new JsonObject();
        for (String k : new String[]{"id", "type", "startTime", "endTime", "duration", "calorie", "minHeart", "maxHeart", "aveHeart", "category_name", "category_icon"})
            d.add(k.toLowerCase(), e.has(k) ? e.get(k) : e.get(k.toLowerCase()));
        JsonElement params = e.get("params");
        if (params != null && params.isJsonPrimitive()) {
            try {
                params = JsonParser.parseString(params.getAsString());
            } catch (RuntimeException ignored) {
            }
        }
        d.add("params", params);
        JsonArray hearts = new JsonArray();
        if (e.has("hearts") && e.get("hearts").isJsonArray())
            for (JsonElement h : e.getAsJsonArray("hearts")) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"timestamp", "heart", "second"}) o.add(k, h.getAsJsonObject().get(k));
                hearts.add(o);
            }
        d.add("hearts", hearts);
        JsonObject w = null;
        for (JsonObject old : u.workouts)
            if (old.getAsJsonObject("data").get("id").getAsLong() == e.get("id").getAsLong()) w = old;
        if (w == null) {
            w = new JsonObject();
            w.addProperty("id", seq++);
            u.workouts.add(w);
        }
        w.add("data", d);
        u.workouts.sort(Comparator.comparingLong((JsonObject o) -> -o.getAsJsonObject("data").get("starttime").getAsLong()));
    }

    private static JsonObject statis(User u) {
        int cal = 0, heart = 0;
        long seconds = 0;
        double metres = 0;
        for (JsonObject w : u.workouts) {
            JsonObject d = w.getAsJsonObject("data");
            cal += d.get("calorie").getAsInt();
            heart += d.get("aveheart").getAsInt();
            seconds += d.get("duration").getAsLong();
            JsonElement params = d.get("params");
            if (params != null && params.isJsonObject() && params.getAsJsonObject().has("distance"))
                metres += params.getAsJsonObject().get("distance").getAsDouble();
        }
        JsonObject o = new JsonObject();
        o.addProperty("train_num", u.workouts.size());
        o.addProperty("avg_heart", u.workouts.isEmpty() ? 0 : heart / u.workouts.size());
        o.addProperty("cal", cal);
        o.addProperty("duration", seconds / 3600.0);
        o.addProperty("distance", metres / 1000.0);
        return o;
    }

    /** Page [page] (from 1) of [all] in pages of [size], with the number of pages. */
    private static JsonObject pageOf(List<? extends JsonElement> all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, all.size()); i++) list.add(all.get(i));
        JsonObject pager = new JsonObject();
        pager.addProperty("total_page", (all.size() + size - 1) / size);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("pager", pager);
        return o;
    }

    private Rec add(User u, int type, String value, LocalDateTime time, JsonObject origin) {
        Rec r = new Rec();
        r.id = seq++;
        r.type = type;
        r.value = value;
        r.time = time;
        r.origin = origin;
        u.records.add(r);
        return r;
    }

    private Rec latest(User u, int type) {
        Rec best = null;
        for (Rec r : u.records)
            if (r.type == type && (best == null || !r.time.isBefore(best.time))) best = r;
        return best;
    }

    private void addBmi(User u, String weight, LocalDateTime time) {
        double m = Double.parseDouble(u.height) / 100;
        JsonObject origin = new JsonObject();
        origin.addProperty("height", u.height);
        origin.addProperty("weight", weight);
        add(u, 6, String.format(java.util.Locale.US, "%.1f", Double.parseDouble(weight) / (m * m)), time, origin);
    }

    private void addRecord(User u, int type, String value, String time) {
        if (type < 1 || type > 5) throw new Fail(400, "记录类型不正确");
        LocalDateTime t;
        try {
            t = LocalDateTime.parse(time, TIME);
            Double.parseDouble(value);
        } catch (RuntimeException e) {
            throw new Fail(400, "数据格式不正确");
        }
        add(u, type, value, t, null);
        if (type == 4 && !u.height.isEmpty()) addBmi(u, value, t);
        Rec waist = latest(u, 2), hip = latest(u, 3);
        if ((type == 2 || type == 3) && waist != null && hip != null && Double.parseDouble(hip.value) > 0) {
            JsonObject origin = new JsonObject();
            origin.addProperty("waist", waist.value);
            origin.addProperty("hip", hip.value);
            add(u, 7, String.format(java.util.Locale.US, "%.2f", Double.parseDouble(waist.value) / Double.parseDouble(hip.value)), t, origin);
        }
    }

    private List<Rec> ofType(User u, int type) {
        List<Rec> list = new ArrayList<>();
        for (Rec r : u.records) if (r.type == type) list.add(r);
        list.sort(Comparator.comparing((Rec r) -> r.time).thenComparingInt(r -> r.id));
        return list;
    }

    private static JsonObject row(Rec r) {
        JsonObject o = new JsonObject();
        o.addProperty("value", r.value);
        o.addProperty("date", r.time.getMonthValue() + "/" + r.time.getDayOfMonth());
        o.addProperty("create_time", r.time.format(TIME));
        o.addProperty("record_id", r.id);
        o.add("origin_data", r.origin);
        return o;
    }

    private JsonObject history(User u, int type, int page, int size) {
        Map<LocalDate, JsonArray> days = new LinkedHashMap<>();
        List<Rec> list = ofType(u, type);
        for (int i = list.size() - 1; i >= 0; i--) days.computeIfAbsent(list.get(i).time.toLocalDate(), d -> new JsonArray());
        for (Rec r : list) days.get(r.time.toLocalDate()).add(row(r));
        List<JsonObject> groups = new ArrayList<>();
        days.forEach((day, records) -> {
            JsonObject g = new JsonObject();
            g.addProperty("date_time", day.format(DAY));
            g.add("records", records);
            groups.add(g);
        });
        return pageOf(groups, page, size);
    }

    private JsonArray chart(User u, int type, int days) {
        Map<LocalDate, Rec> last = new HashMap<>();
        for (Rec r : ofType(u, type)) last.put(r.time.toLocalDate(), r);
        JsonArray a = new JsonArray();
        LocalDate today = LocalDate.now();
        // time_block 0 is every record: the days from the oldest one to today
        if (days == 0) for (LocalDate d : last.keySet()) days = Math.max(days, (int) ChronoUnit.DAYS.between(d, today) + 1);
        for (int i = days - 1; i >= 0; i--) {
            LocalDate d = today.minusDays(i);
            Rec r = last.get(d);
            JsonObject o = r != null ? row(r) : new JsonObject();
            o.addProperty("value", r != null ? r.value : "0");
            o.addProperty("date", d.getMonthValue() + "/" + d.getDayOfMonth());
            a.add(o);
        }
        return a;
    }

    private static byte[] part(String contentType, byte[] body, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (int i = s.indexOf(boundary); i >= 0; ) {
            int next = s.indexOf("\r\n" + boundary, i + boundary.length());
            if (next < 0) break;
            String chunk = s.substring(i + boundary.length() + 2, next);
            int h = chunk.indexOf("\r\n\r\n");
            if (h >= 0 && chunk.substring(0, h).matches("(?is).*content-disposition:[^\r\n]*name=\"" + name + "\".*"))
                return chunk.substring(h + 4).getBytes(StandardCharsets.ISO_8859_1);
            i = next + 2;
        }
        return null;
    }

    private byte[] icon(String id) throws IOException {
        int index = 0;
        for (int i = 0; i < sports.size(); i++)
            if (String.valueOf(sports.get(i).getAsJsonObject().get("category_id")).equals(id)) index = i;
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor(index / (float) sports.size(), 0.6f, 0.85f));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
