// Stand-in for the app's own backend (not available): a loopback HTTP server answering the calls
// of network.RequestCenter in the {code, msg, info} envelope, from the data file
// standin/data.json, with users, codes, comments, counts, avatars and feedback kept in memory.
package standin.server;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StandInServer {
    private static final int PAGE_SIZE = 8;
    private static final long HOUR = 3600 * 1000L;

    private final HttpServer http;
    private final JSONObject data;
    private final long started = System.currentTimeMillis();
    private final Random random = new Random();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final List<JSONObject> comments = new CopyOnWriteArrayList<>();
    private final Map<Long, Integer> views = new ConcurrentHashMap<>();
    private final Map<String, Integer> adClicks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    private final List<String> feedback = new CopyOnWriteArrayList<>();

    private StandInServer(int port) throws IOException {
        data = JSON.parseObject(new String(resource("data.json"), StandardCharsets.UTF_8));
        for (JSONObject c : data.getJSONArray("comments").toList(JSONObject.class)) {
            comments.add(comment(c.getLongValue("cid"), c.getLongValue("id"), c.getLongValue("pid"),
                    c.getString("user"), "", c.getString("text"), started - (20 - c.getLongValue("id")) * 60000));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public int adClicks(String adId) {
        return adClicks.getOrDefault(adId, 0);
    }

    public int views(long contentId) {
        return views.getOrDefault(contentId, 0);
    }

    public String codeFor(String account) {
        return codes.get(account);
    }

    public List<String> feedback() {
        return new ArrayList<>(feedback);
    }

    /**
     * The latest version served, changeable by tests.
     */
    public JSONObject version() {
        return data.getJSONObject("version");
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin/" + name)) {
            if (in == null) {
                return null;
            }
            return in.readAllBytes();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (path.startsWith("/api/")) {
                Object[] answer = api(path.substring(5), p, body, type);
                JSONObject o = new JSONObject();
                o.put("code", answer[0]);
                o.put("msg", answer[1]);
                o.put("info", answer.length > 2 ? answer[2] : null);
                reply(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && html(path.substring(6).replace(".html", "")) != null) {
                reply(ex, 200, "text/html; charset=utf-8", html(path.substring(6).replace(".html", "")).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/avatar/") && avatars.containsKey(path.substring(8))) {
                reply(ex, 200, "image/png", avatars.get(path.substring(8)));
            } else if (path.startsWith("/media/") && path.endsWith(".mp4")) {
                // every video has its own address; the same placeholder clip is served for each
                reply(ex, 200, "video/mp4", resource("video.mp4"));
            } else if (path.startsWith("/img/") && resource(path.substring(path.lastIndexOf('/') + 1)) != null) {
                reply(ex, 200, "image/png", resource(path.substring(path.lastIndexOf('/') + 1)));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static Object[] ok(String msg, Object info) {
        return new Object[]{200, msg, info};
    }

    private static Object[] fail(String msg) {
        return new Object[]{202, msg};
    }

    private Object[] api(String call, Map<String, String> p, byte[] body, String type) {
        String pageParam = p.getOrDefault("page", "1");
        int page = Integer.parseInt(pageParam.isEmpty() ? "1" : pageParam);
        int size = Integer.parseInt(p.getOrDefault("pageSize", String.valueOf(PAGE_SIZE)));
        switch (call) {
            case "ad": {
                List<Object> ads = new ArrayList<>();
                for (JSONObject a : data.getJSONArray("ads").toList(JSONObject.class)) {
                    if (String.valueOf(a.getIntValue("kind")).equals(p.get("type"))) {
                        JSONObject o = a.clone();
                        o.remove("kind");
                        o.remove("hours");
                        o.put("img", abs(a.getString("img")));
                        o.put("url", abs(a.getString("url")));
                        // live for the entry's hours from now (a day where it gives none); below zero, ended
                        o.put("end_time", System.currentTimeMillis() + a.getLongValue("hours", 24) * HOUR);
                        ads.add(o);
                    }
                }
                List<Object> rows = page(ads, page, PAGE_SIZE);
                return rows == null ? end() : ok("成功", rows);
            }
            case "ad/count":
                adClicks.merge(p.get("id"), 1, Integer::sum);
                return ok("成功", null);
            case "news/count":
                views.merge(Long.parseLong(p.get("contentId")), 1, Integer::sum);
                return ok("成功", null);
            case "version": {
                JSONObject v = data.getJSONObject("version").clone();
                v.put("appLink", abs(v.getString("appLink")));
                return ok("成功", v);
            }
            case "channel": {
                List<Object> list = new ArrayList<>();
                for (JSONObject c : data.getJSONArray("channels").toList(JSONObject.class)) {
                    if (String.valueOf(c.getIntValue("type")).equals(p.get("type"))) {
                        list.add(JSONObject.of("channelId", c.get("channelId"), "channelName", c.get("channelName")));
                    }
                }
                return ok("成功", list);
            }
            case "news/list": {
                long ch = Long.parseLong(p.get("channelId"));
                if (data.getJSONArray("channels").stream().noneMatch(c -> ((JSONObject) c).getLongValue("channelId") == ch)) {
                    return fail("频道不存在");
                }
                Object[] r = newsList(a -> a.getLongValue("ch") == ch, page, size);
                JSONArray banners = data.getJSONObject("banners").getJSONArray(String.valueOf(ch));
                if (r[0].equals(200) && page == 1 && "1".equals(p.get("banner")) && banners != null) {
                    List<Object> list = new ArrayList<>();
                    for (Object id : banners) {
                        list.add(news(article(((Number) id).longValue())));
                    }
                    ((JSONObject) r[2]).put("bannerList", list);
                }
                return r;
            }
            case "video/list":
                return newsList(a -> a.getIntValue("type") == 1300, page, size);
            case "search": {
                String key = p.getOrDefault("keyword", "").trim();
                if (key.isEmpty()) {
                    return fail("请输入关键词");
                }
                return newsList(a -> a.getString("title").contains(key), page, size);
            }
            case "news/related": {
                JSONObject a = article(Long.parseLong(p.get("contentId")));
                if (a == null) {
                    return fail("文章不存在");
                }
                return newsList(o -> o.getLongValue("ch") == a.getLongValue("ch") && o.getLongValue("id") != a.getLongValue("id"), 1, 4);
            }
            case "news/detail": {
                JSONObject a = article(Long.parseLong(p.get("contentId")));
                return a == null ? fail("文章不存在") : ok("成功", news(a));
            }
            case "paper": {
                List<Object> list = new ArrayList<>();
                for (JSONObject o : data.getJSONArray("papers").toList(JSONObject.class)) {
                    list.add(JSONObject.of("date", o.get("date"), "title", o.get("title"), "url", abs("/page/" + o.getString("id") + ".html")));
                }
                return ok("成功", list);
            }
            case "comment/onoff": {
                JSONObject a = article(Long.parseLong(p.get("contentId")));
                return a != null && a.getBooleanValue("comment", true) ? ok("评论已开启", null) : fail("评论已关闭");
            }
            case "comment/list":
                return commentList(Long.parseLong(p.get("contentId")), page, size);
            case "comment/send":
                return sendComment(p);
            case "feedback":
                if (p.getOrDefault("content", "").trim().isEmpty()) {
                    return fail("内容不能为空");
                }
                feedback.add(p.get("content"));
                return ok("提交成功", null);
            default:
                return user(call, p, body, type);
        }
    }

    private Object[] end() {
        return new Object[]{201, "没有更多数据"};
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        if (page > 1 && from >= all.size()) {
            return null;
        }
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    private String abs(String path) {
        return path != null && path.startsWith("/") ? baseUrl() + path : path;
    }

    private JSONObject article(long id) {
        for (JSONObject a : data.getJSONArray("articles").toList(JSONObject.class)) {
            if (a.getLongValue("id") == id) {
                return a;
            }
        }
        return null;
    }

    private Object[] newsList(Predicate<JSONObject> filter, int page, int size) {
        List<Object> all = new ArrayList<>();
        for (JSONObject a : data.getJSONArray("articles").toList(JSONObject.class)) {
            if (filter.test(a)) {
                all.add(news(a));
            }
        }
        List<Object> rows = page(all, page, size);
        if (rows == null) {
            return end();
        }
        return ok("成功", JSONObject.of("articleList", JSONObject.of("list", rows, "pageNum", page)));
    }

    private JSONObject news(JSONObject a) {
        long id = a.getLongValue("id");
        JSONObject n = JSONObject.of("contentId", id, "contentTypeId", a.get("type"), "contentTitle", a.get("title"));
        n.put("contentAuthor", a.getOrDefault("author", "本报记者"));
        n.put("contentSource", a.getOrDefault("source", "本站"));
        n.put("contentReleaseTime", started - (id % 100) * HOUR);
        n.put("contentListImg", List.of(abs("/img/a.png"), abs("/img/b.png"), abs("/img/c.png")));
        if (a.getBooleanValue("page", true)) {
            n.put("contentStaticPage", abs("/page/" + id + ".html"));
        }
        if (a.getIntValue("type") == 1300) {
            n.put("mediaUrl", abs("/media/" + id + ".mp4"));
        }
        n.put("pv", views(id));
        n.put("comments", comments.stream().filter(c -> c.getLongValue("cid") == id).count());
        return n;
    }

    private String html(String name) {
        String title = null;
        JSONObject a = name.matches("\\d+") ? article(Long.parseLong(name)) : null;
        if (a != null && a.getBooleanValue("page", true)) {
            title = a.getString("title");
        }
        for (JSONObject o : data.getJSONArray("ads").toList(JSONObject.class)) {
            if (name.equals("ad" + o.getString("id"))) {
                title = o.getString("title");
            }
        }
        for (JSONObject o : data.getJSONArray("papers").toList(JSONObject.class)) {
            if (name.equals(o.getString("id"))) {
                title = o.getString("date") + " " + o.getString("title");
            }
        }
        if (name.equals("app")) {
            title = "新版本下载";
        }
        return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><img src=\"/img/a.png\"><img src=\"/img/b.png\"></body></html>";
    }

    private static JSONObject comment(long cid, long id, long pid, String user, String userId, String text, long time) {
        JSONObject c = JSONObject.of("cid", cid, "id", id, "parentId", pid, "commUsername", user, "commUserid", userId);
        c.put("commContent", text);
        c.put("commTime", time);
        c.put("image", "");
        return c;
    }

    private JSONObject findComment(long id) {
        for (JSONObject c : comments) {
            if (c.getLongValue("id") == id) {
                return c;
            }
        }
        return null;
    }

    /** Top-level comments newest first, each with all replies under it (oldest first). */
    private Object[] commentList(long cid, int page, int size) {
        List<JSONObject> tops = new ArrayList<>();
        int total = 0;
        for (JSONObject c : comments) {
            if (c.getLongValue("cid") == cid) {
                total++;
                if (c.getLongValue("parentId") == 0) {
                    tops.add(0, c);
                }
            }
        }
        List<JSONObject> rows = page(tops, page, size);
        if (rows == null) {
            return end();
        }
        List<Object> list = new ArrayList<>();
        for (JSONObject top : rows) {
            List<Object> replies = new ArrayList<>();
            for (JSONObject c : comments) {
                JSONObject root = c;
                while (root != null && root.getLongValue("parentId") != 0) {
                    root = findComment(root.getLongValue("parentId"));
                }
                if (c != top && root == top) {
                    replies.add(c);
                }
            }
            list.add(JSONObject.of("parentBean", top, "secoundBeans", replies));
        }
        return ok("成功", JSONObject.of("list", list, "total", total));
    }

    private synchronized Object[] sendComment(Map<String, String> p) {
        long cid = Long.parseLong(p.get("contentId"));
        long pid = Long.parseLong(p.getOrDefault("parentId", "0"));
        JSONObject a = article(cid);
        JSONObject parent = findComment(pid);
        if (a == null || !a.getBooleanValue("comment", true)) {
            return fail("评论已关闭");
        }
        if (p.getOrDefault("userId", "").isEmpty()) {
            return fail("请先登录");
        }
        if (p.getOrDefault("content", "").trim().isEmpty()) {
            return fail("评论内容不能为空");
        }
        if (pid != 0 && (parent == null || parent.getLongValue("cid") != cid)) {
            return fail("回复的评论不存在");
        }
        long id = comments.stream().mapToLong(c -> c.getLongValue("id")).max().orElse(0) + 1;
        JSONObject c = comment(cid, id, pid, p.get("userName"), p.get("userId"), p.get("content"), System.currentTimeMillis());
        JSONObject u = users.get(p.get("userId"));
        c.put("image", u == null ? "" : u.getString("frontUserImage"));
        if (parent != null) {
            c.put("parentName", parent.getString("commUsername"));
        }
        comments.add(c);
        return ok("评论成功", null);
    }

    private JSONObject userOut(JSONObject u) {
        JSONObject o = u.clone();
        o.remove("frontUserPassword");
        return o;
    }

    private JSONObject findUser(String account) {
        for (JSONObject u : users.values()) {
            if (account.equals(u.getString("frontUserEmail")) || account.equals(u.getString("frontUserMobile"))
                    || account.equals(u.getString("frontUserName")) || account.equals(u.getString("frontUserId"))) {
                return u;
            }
        }
        return null;
    }

    private synchronized Object[] user(String call, Map<String, String> p, byte[] body, String type) {
        JSONObject u = users.get(p.getOrDefault("userId", p.getOrDefault("frontUserId", "")));
        switch (call) {
            case "user/code": {
                String account = p.getOrDefault("account", "").trim();
                if (account.isEmpty()) {
                    return fail("账号不能为空");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(account, code);
                System.out.println("[stand-in server] verification code for " + account + ": " + code);
                return ok("验证码已发送", null);
            }
            case "user/register": {
                String email = p.getOrDefault("frontUserEmail", "");
                String account = email.isEmpty() ? p.getOrDefault("frontUserPhone", "") : email;
                String name = p.getOrDefault("frontUserName", "");
                if (account.isEmpty() || name.isEmpty() || p.getOrDefault("frontUserPassword", "").isEmpty()) {
                    return fail("注册信息不完整");
                }
                if (!p.getOrDefault("phoneCode", "").equals(codes.get(account))) {
                    return fail("验证码错误");
                }
                if (findUser(account) != null || findUser(name) != null) {
                    return fail("账号已存在");
                }
                codes.remove(account);
                String id = String.valueOf(1001 + users.size());
                JSONObject n = JSONObject.of("frontUserId", id, "frontUserName", name, "frontUserEmail", email,
                        "frontUserMobile", p.getOrDefault("frontUserPhone", ""), "frontUserPassword", p.get("frontUserPassword"));
                n.put("frontUserImage", "");
                n.put("frontUserState", 1);
                n.put("frontUserCreateTime", String.valueOf(System.currentTimeMillis()));
                users.put(id, n);
                return ok("注册成功", userOut(n));
            }
            case "user/login": {
                JSONObject f = findUser(p.getOrDefault("account", ""));
                if (f == null || !f.getString("frontUserPassword").equals(p.get("password"))) {
                    return fail("账号或密码错误");
                }
                f.put("frontUserLoginCount", f.getIntValue("frontUserLoginCount") + 1);
                f.put("frontUserLastlogintime", String.valueOf(System.currentTimeMillis()));
                return ok("登录成功", userOut(f));
            }
            case "user/info":
                return u == null ? fail("用户不存在") : ok("成功", userOut(u));
            case "user/change": {
                if (u == null) {
                    return fail("用户不存在");
                }
                String[][] fields = {{"userName", "frontUserName"}, {"mobile", "frontUserMobile"}, {"email", "frontUserEmail"},
                        {"userImage", "frontUserImage"}, {"userAddress", "frontUserAddress"}};
                for (String[] f : fields) {
                    if (!p.getOrDefault(f[0], "").isEmpty()) {
                        u.put(f[1], p.get(f[0]));
                    }
                }
                return ok("修改成功", userOut(u));
            }
            case "user/icon": {
                byte[] file = multipartFile(body, type);
                if (file == null || file.length == 0) {
                    return fail("上传失败");
                }
                String key = (avatars.size() + 1) + ".png";
                avatars.put(key, file);
                return ok("上传成功", abs("/avatar/" + key));
            }
            case "user/email": {
                String email = p.getOrDefault("email", "");
                if (u == null) {
                    return fail("用户不存在");
                }
                if (email.isEmpty() || !p.getOrDefault("code", "").equals(codes.get(email))) {
                    return fail("验证码错误");
                }
                JSONObject other = findUser(email);
                if (other != null && other != u) {
                    return fail("该邮箱已被使用");
                }
                codes.remove(email);
                u.put("frontUserEmail", email);
                return ok("修改成功", userOut(u));
            }
            case "user/pwd":
                if (u == null || !u.getString("frontUserPassword").equals(p.get("oldPwd"))) {
                    return fail("原密码错误");
                }
                if (p.getOrDefault("newPwd", "").isEmpty()) {
                    return fail("新密码不能为空");
                }
                u.put("frontUserPassword", p.get("newPwd"));
                return ok("修改成功", null);
            default:
                return new Object[]{404, "unknown call " + call};
        }
    }

    /** Content of the first file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body, String type) {
        if (type == null || !type.contains("boundary=")) {
            return null;
        }
        byte[] boundary = ("\r\n--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int part = text.indexOf("filename=");
        int start = part < 0 ? -1 : text.indexOf("\r\n\r\n", part);
        if (start < 0) {
            return null;
        }
        int end = text.indexOf(new String(boundary, StandardCharsets.ISO_8859_1), start + 4);
        return Arrays.copyOfRange(body, start + 4, end < 0 ? body.length : end);
    }
}
