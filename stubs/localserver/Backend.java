// Stands in for the app's backend services (users, moods, letters, troubles, tarot, config), which can't be had here.
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.format.DateTimeParseException;
import java.util.*;

import localserver.LocalServer.Req;

/** All data in memory; every answer is computed from it and from the request. */
final class Backend {
    static final int LETTERS_PER_DAY = Integer.getInteger("backend.lettersPerDay", 3);
    static final int RECEIVE_PER_DAY = Integer.getInteger("backend.receivePerDay", 5);
    static final int TROUBLES_PER_DAY = Integer.getInteger("backend.troublesPerDay", 1);
    static final String LATEST = System.getProperty("backend.latestVersion", "1.2.1");
    static final String[] MOODS = {"HAPPY", "GENERAL", "UNHAPPY", "TIRED", "ANXIOUS", "ANGRY"};
    static final String[] STYLES = {"LETTER_PAPER_DEFAULT", "LETTER_PAPER_BLUE", "LETTER_PAPER_GREEN", "LETTER_PAPER_GIRL"};
    static final String[] CATEGORIES = {"LOVE", "CAREER", "ACADEMIC", "WEALTH"}, PLACES = {"UPRIGHT", "INVERSION"};
    static final String[] SLOTS = {"Current", "Obstacle", "Result"};

    /** A business error: answered as {"code":code,"msg":message,"data":null}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A stored record: id, owner (author, receiver, sender), creation time. */
    static class Item {
        long id, user, time;
        boolean deleted;
    }

    static final class User extends Item {
        long loginNo;
        boolean tourist;
        String nickName = "", headImg = "", phone = "", pwd = "", cons = "", channel = "", openid = "";
    }

    static final class Letter extends Item {
        long end;
        int target, done;
        String content, signature, style;
        final List<Match> matches = new ArrayList<>();
    }

    /** The letter delivered to one receiver (user), with the replies the two exchange. */
    static final class Match extends Item {
        Letter letter;
        boolean read;
        final Set<Long> hugs = new LinkedHashSet<>(), reporters = new HashSet<>(), hidden = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply extends Item {
        Match match;
        boolean read;
        String content, style;
    }

    static final class Trouble extends Item {
        long decideTime, avoidTime, worstTime;
        int year, month, position;
        boolean decided;
        Boolean acceptable, again;
        String content = "", worst = "", avoid = "", decide = "";
    }

    static final class Tarot extends Item {
        String category, content;
        final String[] cards = new String[3], places = new String[3];
    }

    private final LocalServer server;
    private final Random rnd = new Random();
    private long ids = 1000, registered;
    private final Map<Long, Item> byId = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>(), openids = new HashMap<>(), tourists = new HashMap<>();
    private final Map<String, String> tokenDevice = new HashMap<>();
    private final List<Letter> letters = new ArrayList<>();
    private final List<Trouble> troubles = new ArrayList<>();
    private final List<Tarot> tarots = new ArrayList<>();
    private final Map<Long, TreeMap<LocalDate, String>> moods = new HashMap<>();
    private final Map<String, Object[]> sms = new HashMap<>(), certs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<String>> widgetImages = new HashMap<>();
    /** Refuels as "day:user": one a day each. */
    private final Set<String> refueled = new LinkedHashSet<>();
    private final List<Object> logs = new ArrayList<>();
    private final List<JsonElement> points = new ArrayList<>();
    private final byte[] apk = new byte[300 * 1024];

    Backend(LocalServer server) {
        this.server = server;
        new Random(LATEST.hashCode()).nextBytes(apk);
        apk[0] = 'P';
        apk[1] = 'K';
        int[] colors = {0x8E7CF0, 0xF5A3C7, 0x7CC8F0, 0xF7D774};
        for (String spec : new String[]{"MEDIUM", "SMALL"}) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < colors.length; i++) {
                list.add(store("widget_" + spec.toLowerCase() + "_" + (i + 1) + ".png", png(spec.equals("MEDIUM") ? 329 : 155, 155, colors[i])));
            }
            widgetImages.put(spec, list);
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private <T extends Item> T add(T it, long user) {
        it.id = ++ids;
        it.user = user;
        it.time = now();
        byId.put(it.id, it);
        return it;
    }

    private <T extends Item> T own(long id, Class<T> type, User u, String what) {
        Item it = byId.get(id);
        if (!type.isInstance(it) || it.user != u.id || it.deleted) throw new Fail(1002, what + "不存在");
        return type.cast(it);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static LocalDate today() {
        return LocalDate.now();
    }

    private static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static String fmt(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s);
        } catch (DateTimeParseException e) {
            throw new Fail(1001, "日期格式不正确：" + s);
        }
    }

    private static String oneOf(String v, String[] allowed, String what) {
        if (Arrays.asList(allowed).contains(v)) return v;
        throw new Fail(1001, what + "不正确：" + v);
    }

    private static YearMonth yearMonth(Req r) {
        int month = r.num("month", 0);
        if (month < 1 || month > 12) throw new Fail(1001, "月份不正确");
        return YearMonth.of(r.num("year", today().getYear()), month);
    }

    private static Map<String, Object> page(List<?> all, Req r) {
        int size = Math.max(1, r.num("pageSize", 10)), cur = Math.max(1, r.num("pageNumber", 1));
        int from = (int) Math.min(all.size(), (long) (cur - 1) * size);
        return m("records", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))), "current", cur,
                "pages", (all.size() + size - 1) / size, "total", all.size(), "size", size, "orders", new ArrayList<>());
    }

    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> out = m();
        for (String k : keys) out.put(k, from.get(k));
        return out;
    }

    /** The id a path ends with ("letter/detail/12" gives 12), else -1. */
    private static long idOf(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        return last.matches("\\d{1,18}") ? Long.parseLong(last) : -1;
    }

    /** The path with its id replaced by #: "detail/12" gives "detail/#". */
    private static String key(String path) {
        return idOf(path) < 0 ? path : path.substring(0, path.lastIndexOf('/') + 1) + "#";
    }

    private static byte[] png(int w, int h, int rgb) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Keeps bytes under a relative path that GET serves; returns the path. */
    private String store(String name, byte[] data) {
        String path = "files/" + ++ids + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(path, data);
        return path;
    }

    private String apkPath() {
        return "download/constellation-" + LATEST + ".apk";
    }

    synchronized byte[] file(String path) {
        return path.equals(apkPath()) ? apk : files.get(path);
    }

    synchronized Map<String, Object> call(String path, Req r) {
        try {
            String api = path.replaceFirst("^(constellation|bury)-jyxq/", "");
            return m("code", 0, "msg", "ok", "data", api(api, r));
        } catch (Fail f) {
            return m("code", f.code, "msg", f.getMessage(), "data", null);
        }
    }

    private Object api(String path, Req r) {
        switch (path) {
            case "app/version.end": return version(r);
            case "app/hot/version.end": return m("version", Integer.getInteger("backend.hotfixVersion", -1));
            case "app/version/param.end": return m("showDivine", Integer.getInteger("backend.showDivine", 1));
            case "sys/param/batch.end": return sysParams(r);
            case "count/batch.end": return bury(r);
            case "copywriter/load/single.end": return m("copywriter", Texts.copy(r.need("copywriterPosition"), today(), 0));
            case "copywriter/load/many.end": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < 5; i++) list.add(m("copywriter", Texts.copy(r.need("copywriterPosition"), today(), i)));
                return list;
            }
            case "upload/image": return upload(r);
            case "adv/list.end": {
                // -Dbackend.adType (30001 CSJ, 30002 GDT): the ad network configured for every place; none by default
                String place = r.need("locationId"), type = System.getProperty("backend.adType", "");
                if (type.isEmpty() || !Arrays.asList(r.str("supportedTypeIds").split(",")).contains(type)) throw new Fail(1002, "广告位" + place + "暂无广告");
                return m("typeId", Long.parseLong(type), "lwAdvertReps", List.of(m("id", ++ids, "thirdId", type + place, "groupId", 1, "pageId", 1)));
            }
            case "feedback/submit": return log("feedback", anyUser(r).id, "content", r.need("content"));
            case "user/share": return log("share", r.lng("shareUserId", -1), "scene", r.need("scene"), "destination", r.need("destination"));
            case "user/widget/append.end":
                return log("widget", r.lng("userId", -1), "widgetSpecifications", oneOf(r.str("widgetSpecifications"), new String[]{"MEDIUM", "SMALL"}, "规格"),
                        "widgetType", oneOf(r.str("widgetType"), new String[]{"FORTUNE_SCORE", "FIT_AND_TABOO", "CHICKEN_SOUP", "USER_MOODS"}, "类型"));
            case "user/bind/deviceInfo.end": return log("device", anyUser(r).id, "device", device(r), "jpushRegisterId", r.str("jpushRegisterId"));
            case "user/init/deviceInfo.end": return initDevice(r);
            case "user/login/weChat.end": return login(r, "wx:" + r.need("weChatAuthorizedCode"));
            case "user/login/qq.end": return login(r, "qq:" + r.need("qqAccessToken"));
            case "user/loginOut.end": {
                anyUser(r);
                tokens.remove(r.token());
                return touristSession(tokenDevice.remove(r.token()));
            }
            case "user/account/cancel": return cancel(r);
            case "user/headImg/update": me(r).headImg = r.need("headImg"); return null;
            case "user/nickName/update": {
                String name = r.need("nickName");
                if (name.length() > 20) throw new Fail(1001, "昵称不能超过20个字");
                me(r).nickName = name;
                return null;
            }
            case "user/constellation/bind": me(r).cons = oneOf(r.need("constellation"), Texts.CONS, "星座"); return null;
            case "moods/submit": {
                User u = me(r);
                String mood = oneOf(r.need("moodStatus"), MOODS, "心情");
                LocalDate d = date(r.need("recordDate"));
                if (d.isAfter(today())) throw new Fail(1001, "不能记录未来的心情");
                moods.computeIfAbsent(u.id, k -> new TreeMap<>()).put(d, mood);
                return null;
            }
            case "moods/week/list": return moodWeek(me(r).id);
            case "moods/history": {
                YearMonth ym = yearMonth(r);
                return moodList(me(r).id, ym.atDay(1), ym.atEndOfMonth());
            }
            case "fortune/constellation.end": return fortune(r);
            case "fortune/widget/score.end": return pick(fortune(r), "careerScore", "compositeScore", "loveScore", "wealthScore");
            case "fortune/widget/fitAndTaboo.end": return pick(fortune(r), "thingToDo", "thingNotToDo");
            case "activityUserRefuel/status": return m("whetherRefueling", refueled.contains(today() + ":" + anyUser(r).id));
            case "activityUserRefuel/refueled/count": return m("refueledCount", refueled.size());
            case "activityUserRefuel/refuel":
                if (!refueled.add(today() + ":" + anyUser(r).id)) throw new Fail(1003, "你已经加过油啦");
                return null;
            default:
        }
        if (path.startsWith("user/")) return account(path.substring(5), r);
        if (path.startsWith("letter/")) return letterApi(path.substring(7), r);
        if (path.startsWith("trouble/")) return troubleApi(path.substring(8), r);
        if (path.startsWith("tarot/")) return tarotApi(path.substring(6), r);
        if (widgetImages.containsKey(path.replaceFirst("^widgetBackgroundImg/", ""))) {
            return m("list", widgetImages.get(path.replaceFirst("^widgetBackgroundImg/", "")));
        }
        if (path.matches("moods/week/-?\\d{1,18}/list\\.end")) return moodWeek(Long.parseLong(path.split("/")[2]));
        throw new Fail(404, "接口不存在：" + path);
    }

    private Object log(String kind, long user, Object... kv) {
        Map<String, Object> entry = m(kv);
        entry.putAll(m("kind", kind, "userId", user, "time", now()));
        logs.add(entry);
        return null;
    }

    private static int versionNum(String v) {
        String[] s = (v + ".0.0").split("\\D+");
        return Integer.parseInt("0" + s[0]) * 10000 + Integer.parseInt("0" + s[1]) * 100 + Integer.parseInt("0" + s[2]);
    }

    /** Compares the appVersion the client sends (header or parameter) with the latest version held. */
    private Object version(Req r) {
        String client = r.header("appVersion").isEmpty() ? r.str("appVersion") : r.header("appVersion");
        String min = System.getProperty("backend.minVersion", "");
        boolean update = client.matches("\\d.*") && versionNum(client) < versionNum(LATEST);
        return m("version", LATEST, "versionNum", String.valueOf(versionNum(LATEST)),
                "description", System.getProperty("backend.updateNotes", "修复已知问题，优化使用体验"), "update", update,
                "setUpdate", update && !min.isEmpty() && versionNum(client) < versionNum(min), "linkUrl", server.baseUrl() + apkPath());
    }

    private Object sysParams(Req r) {
        Map<String, Object> all = m("qqNo", "800012345", "qqSecret", "kXq2u8ZrF0aLm3Jd", "weixinNo", "xingzuo_kefu",
                "weixinGzhNo", "星座小助手", "shareAppQrCode", server.baseUrl() + apkPath(),
                "shareFortureQrCode", server.baseUrl() + apkPath(), "augurWechatNo", "tarot_augur", "tarotCount", Texts.TAROT.size());
        if (r.str("codes").isEmpty()) return all;
        Map<String, Object> out = m();
        for (String code : r.str("codes").split("\\s*,\\s*")) if (all.containsKey(code)) out.put(code, all.get(code));
        return out;
    }

    private Object bury(Req r) {
        JsonElement e = JsonParser.parseString(r.str("points").isEmpty() ? (r.array == null ? "[]" : r.array) : r.str("points"));
        if (!e.isJsonArray()) throw new Fail(1001, "points 应为数组");
        List<String> codes = new ArrayList<>();
        for (JsonElement p : e.getAsJsonArray()) {
            points.add(p);
            JsonObject d = p.getAsJsonObject().getAsJsonObject("data");
            JsonElement what = d.has("buttonCode") ? d.get("buttonCode") : d.has("page") ? d.get("page") : d.get("typeId");
            codes.add(p.getAsJsonObject().get("code").getAsString() + " " + what);
        }
        if (!codes.isEmpty()) System.out.println("[LocalServer] usage points: " + String.join(", ", codes));
        return m("received", e.getAsJsonArray().size(), "total", points.size());
    }

    private Object upload(Req r) {
        anyUser(r);
        byte[] data = r.files.get("file");
        if (data == null || data.length == 0) throw new Fail(1001, "缺少上传文件");
        String path = store(r.str("uploadBussiness").toLowerCase() + "_" + r.fileNames.get("file"), data);
        return m("url", path, "fullUrl", server.baseUrl() + path);
    }

    private User anyUser(Req r) {
        User u = tokens.get(r.token());
        if (u == null || u.deleted) throw new Fail(401, "登录已失效，请重新登录");
        return u;
    }

    private User me(Req r) {
        User u = anyUser(r);
        if (u.tourist) throw new Fail(401, "请先登录");
        return u;
    }

    private static String device(Req r) {
        String d = r.str("androidId") + "|" + r.str("imei") + "|" + r.str("oaId");
        return d.equals("||") ? "unknown" : d;
    }

    private User newUser(boolean tourist) {
        User u = add(new User(), 0);
        u.tourist = tourist;
        if (!tourist) u.loginNo = ++registered;
        // -Dbackend.accountAgeDays: a user signing up is dated that many days back, as one who registered earlier
        u.time -= Integer.getInteger("backend.accountAgeDays", 0) * 86_400_000L;
        u.nickName = tourist ? "游客" : String.format("星友%05d", u.loginNo);
        users.put(u.id, u);
        return u;
    }

    /** The session answer; a null token issues a new one for the device. */
    private Map<String, Object> session(User u, String token, String device, boolean newUser) {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, u);
            tokenDevice.put(token, device);
        }
        return m("token", token, "loggedType", u.tourist ? "TOURIST" : "LOGGED", "newUser", newUser,
                "userBasicInfo", m("id", u.id, "nickName", u.nickName, "headImg", u.headImg, "phoneNumber", u.phone,
                        "appPassword", u.pwd, "constellation", u.cons, "createTime", u.time, "userLoginNo", u.loginNo,
                        "sex", "", "spreadChannel", u.channel));
    }

    private Map<String, Object> touristSession(String device) {
        return session(tourists.computeIfAbsent(device, d -> newUser(true)), null, device, false);
    }

    /** Renews the session of a known token (same user), else gives the device its tourist session. */
    private Object initDevice(Req r) {
        User u = tokens.get(r.token());
        long userId = r.lng("userId", -1);
        if (u != null && !u.deleted && (userId <= 0 || userId == u.id)) return session(u, r.token(), null, false);
        return touristSession(device(r));
    }

    private Object login(Req r, String openid) {
        User u = openids.get(openid);
        if (u == null) {
            openids.put(openid, u = newUser(false));
            u.openid = openid;
            u.channel = r.header("channel");
            return session(u, null, device(r), true);
        }
        return session(u, null, device(r), false);
    }

    private Object cancel(Req r) {
        User u = me(r);
        u.deleted = true;
        openids.remove(u.openid);
        tokens.values().removeIf(x -> x == u);
        refueled.removeIf(k -> k.endsWith(":" + u.id));
        for (Letter l : letters) if (l.user == u.id) l.deleted = true;
        return touristSession(tokenDevice.get(r.token()));
    }

    private static String phone(String p) {
        if (!p.matches("1\\d{10}")) throw new Fail(1001, "请输入正确的手机号");
        return p;
    }

    private void sendSms(String phone) {
        String code = String.format("%04d", rnd.nextInt(10000));
        sms.put(phone, new Object[]{code, now() + 5 * 60_000L});
        System.out.println("[LocalServer] SMS to " + phone + ": verification code " + code);
    }

    private void checkSms(String phone, String code) {
        Object[] e = sms.get(phone);
        if (e == null || (long) e[1] < now()) throw new Fail(1004, "验证码已失效，请重新获取");
        if (!e[0].equals(code)) throw new Fail(1004, "验证码错误");
        sms.remove(phone);
    }

    /** user/app/password/* and user/phoneNumber/*: the app PIN and the phone bound to it, checked by SMS codes. */
    private Object account(String path, Req r) {
        User u = me(r);
        switch (path) {
            case "app/password/validCode": {
                String phone = phone(r.need("phoneNumber"));
                if (!u.phone.isEmpty() && !u.phone.equals(phone)) throw new Fail(1001, "与绑定的手机号不一致");
                sendSms(phone);
                return null;
            }
            case "app/password/setup": {
                String pwd = r.need("appPassword"), phone = r.str("phoneNumber");
                if (phone.isEmpty() && u.phone.isEmpty()) throw new Fail(1001, "请填写手机号");
                if (!phone.isEmpty()) u.phone = phone(phone);
                u.pwd = pwd;
                return null;
            }
            case "app/password/clear": u.pwd = ""; return null;
            case "app/password/reset":
                if (!phone(r.need("phoneNumber")).equals(u.phone)) throw new Fail(1001, "与绑定的手机号不一致");
                checkSms(u.phone, r.need("smsCode"));
                u.pwd = "";
                return null;
            case "phoneNumber/validCode":
                if (u.phone.isEmpty()) throw new Fail(1001, "还没有绑定手机号");
                sendSms(u.phone);
                return null;
            case "phoneNumber/validCode/check": {
                checkSms(u.phone, r.need("smsCode"));
                String cert = UUID.randomUUID().toString().replace("-", "");
                certs.put(cert, new Object[]{u.id, now() + 10 * 60_000L});
                return m("smsCert", cert);
            }
            case "phoneNumber/update": {
                String phone = phone(r.need("newPhoneNumber"));
                Object[] c = certs.remove(r.str("smsCert"));
                if (c == null || (long) c[0] != u.id || (long) c[1] < now()) throw new Fail(1000001, "验证已失效，请重新获取验证码");
                u.phone = phone;
                return null;
            }
            default: throw new Fail(404, "接口不存在：user/" + path);
        }
    }

    private Object moodWeek(long uid) {
        LocalDate monday = today().with(DayOfWeek.MONDAY);
        return moodList(uid, monday, monday.plusDays(6));
    }

    private Object moodList(long uid, LocalDate from, LocalDate to) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<LocalDate, String> e : moods.getOrDefault(uid, new TreeMap<>()).subMap(from, true, to, true).entrySet()) {
            list.add(m("recordDate", ms(e.getKey()), "moodType", e.getValue()));
        }
        return m("userMoodsList", list);
    }

    private Map<String, Object> fortune(Req r) {
        String cons = oneOf(r.need("constellation"), Texts.CONS, "星座");
        String type = r.str("dateType").isEmpty() ? "DAY" : oneOf(r.str("dateType"), new String[]{"YEAR", "MONTH", "WEEK", "DAY"}, "日期类型");
        return Texts.fortune(cons, r.str("currentDate").isEmpty() ? today() : date(r.str("currentDate")), type);
    }

    private String sig(Letter l, long uid) {
        User u = users.get(uid);
        return uid == l.user ? l.signature : u == null || u.nickName.isEmpty() ? "星友" : u.nickName;
    }

    private static long other(Match x, long uid) {
        return uid == x.letter.user ? x.user : x.letter.user;
    }

    private static long lastSender(Match x) {
        return x.replies.isEmpty() ? x.letter.user : x.replies.get(x.replies.size() - 1).user;
    }

    private static Reply lastFromOther(Match x, long me) {
        Reply last = null;
        for (Reply y : x.replies) if (y.user != me) last = y;
        return last;
    }

    private static boolean allRead(Match x, long me) {
        for (Reply y : x.replies) if (y.user != me && !y.read) return false;
        return true;
    }

    private String status(Letter l) {
        if (l.done >= l.target) return "DISTRIBUTION_COMPLETE";
        return l.deleted || now() > l.end ? "STOP_DISTRIBUTION" : "BEING_DISTRIBUTED";
    }

    private List<Match> matchesOf(long uid) {
        List<Match> out = new ArrayList<>();
        for (Letter l : letters) for (Match x : l.matches) if (x.user == uid || l.user == uid) out.add(x);
        return out;
    }

    private int receivedToday(long uid) {
        int n = 0;
        for (Match x : matchesOf(uid)) if (x.user == uid && x.time >= ms(today())) n++;
        return n;
    }

    private boolean pending(Letter l, User u) {
        if (l.user == u.id || !"BEING_DISTRIBUTED".equals(status(l))) return false;
        for (Match x : l.matches) if (x.user == u.id) return false;
        return true;
    }

    private void deliver(Letter l, long receiver) {
        Match x = add(new Match(), receiver);
        x.letter = l;
        l.matches.add(x);
        if (++l.done >= l.target) l.end = now();
    }

    /** The matching an id names for this user: a matching id, or the id of a letter or reply in one of the user's matchings. */
    private Match match(long id, User u) {
        Item o = byId.get(id);
        if (o instanceof Reply) o = ((Reply) o).match;
        if (o instanceof Letter) {
            Letter l = (Letter) o;
            o = null;
            for (Match x : l.matches) if (x.user == u.id || (l.user == u.id && o == null && !x.replies.isEmpty())) o = x;
        }
        if (!(o instanceof Match) || (o.user != u.id && ((Match) o).letter.user != u.id)) throw new Fail(1002, "信件不存在");
        return (Match) o;
    }

    /** A LetterDetailEntity.LetterReply: the letter itself (y == null) or a reply within matching x. */
    private Map<String, Object> entry(Match x, Reply y) {
        Letter l = x.letter;
        long s = y == null ? l.user : y.user;
        return m("letterId", l.id, "matchingId", x.id, "replyId", y == null ? 0L : y.id, "senderUserId", s,
                "content", y == null ? l.content : y.content, "createTime", y == null ? l.time : y.time,
                "signature", sig(l, s), "fromUserSignature", sig(l, s), "toUserSignature", sig(l, other(x, s)),
                "style", y == null ? l.style : y.style, "isReply", y != null, "isRead", y == null ? x.read : y.read);
    }

    private List<String> huggers(Letter l) {
        Set<Long> ids = new LinkedHashSet<>();
        for (Match x : l.matches) ids.addAll(x.hugs);
        ids.remove(l.user);
        List<String> out = new ArrayList<>();
        for (long id : ids) out.add(users.get(id).headImg);
        return out;
    }

    /** Received view: the letter; thread view: the latest message from the other side, the rest as history. */
    private Map<String, Object> detail(Match x, long me, boolean thread) {
        Reply shown = thread ? lastFromOther(x, me) : null;
        if (thread && shown == null && !x.replies.isEmpty()) shown = x.replies.get(x.replies.size() - 1);
        Map<String, Object> d = entry(x, shown);
        List<Object> history = new ArrayList<>();
        if (shown != null) history.add(entry(x, null));
        for (Reply y : x.replies) if (y != shown) history.add(entry(x, y));
        d.putAll(m("distributionsEndTime", x.letter.end, "status", status(x.letter), "embraceHeadImg", huggers(x.letter),
                "isEmbrace", x.hugs.contains(me), "isReply", lastSender(x) == me, "canReply", lastSender(x) != me, "letterReply", history));
        return d;
    }

    /** A ReplyDetailEntity: the letter itself (y == null) or one reply. */
    private Map<String, Object> replyDetail(Match x, Reply y, long me) {
        Map<String, Object> d = entry(x, y);
        long s = (long) d.get("senderUserId");
        d.putAll(m("userId", s, "fromUserId", s, "toUserId", other(x, s), "sourceUserId", x.letter.user, "isEmbrace", x.hugs.contains(me)));
        return d;
    }

    /** A LetterRecordListEntity record: my letter (x == null), a received letter (y == null) or the latest reply to me. */
    private Map<String, Object> record(Letter l, Match x, Reply y, long me, boolean read, String kind) {
        long s = y == null ? l.user : y.user, time = y != null ? y.time : x != null ? x.time : l.time;
        return m("id", l.id, "matchingId", x == null ? 0L : x.id, "replyId", y == null ? 0L : y.id,
                "content", y == null ? l.content : y.content, "sender", sig(l, s), "signature", sig(l, s),
                "fromUserSignature", sig(l, s), "toUserSignature", x == null ? "" : sig(l, other(x, s)), "ascription", kind,
                "distributedNumber", l.done, "distributionsNumber", l.target, "distributionsEndTime", fmt(l.end),
                "status", status(l), "isReport", x != null && x.reporters.contains(me), "isRead", read, "createDate", fmt(time),
                "createTime", time, "updateTime", fmt(time), "sensitiveStatus", "NORMAL", "userId", s, "style", y == null ? l.style : y.style);
    }

    private Map<String, Object> nextDispatch(User u) {
        boolean full = receivedToday(u.id) >= RECEIVE_PER_DAY, any = false;
        for (Letter l : letters) any |= pending(l, u);
        long intervals = full ? (ms(today().plusDays(1)) - now()) / 1000 : any ? 0 : 600;
        return m("canYouReceive", !full && any, "intervals", intervals);
    }

    private Map<String, Object> letterPage(List<Object> list, Req r, User u) {
        Map<String, Object> p = page(list, r);
        p.put("nextLetterDispatchTime", now() + (long) nextDispatch(u).get("intervals") * 1000);
        return p;
    }

    private Object letterApi(String path, Req r) {
        User u = me(r);
        List<Object> list = new ArrayList<>();
        long id = idOf(path);
        Match hit;
        switch (key(path)) {
            case "limit": {
                int n = 0;
                for (Letter l : letters) if (l.user == u.id && l.time >= ms(today())) n++;
                if (n >= LETTERS_PER_DAY) throw new Fail(1003, "今天已经写了" + n + "封信，明天再来吧");
                return m("enabled", true);
            }
            case "write": {
                letterApi("limit", r);
                String content = r.need("content"), signature = r.need("signature");
                int target = r.num("distributionsNumber", 0);
                if (target < 1 || target > 20) throw new Fail(1001, "收信人数不正确");
                Letter l = add(new Letter(), u.id);
                l.content = content;
                l.signature = signature;
                l.target = target;
                l.style = r.str("style").isEmpty() ? STYLES[0] : oneOf(r.str("style"), STYLES, "信纸");
                l.end = l.time + 24 * 3600_000L;
                letters.add(l);
                List<User> others = new ArrayList<>();
                for (User o : users.values()) if (!o.tourist && !o.deleted && o.id != u.id) others.add(o);
                Collections.shuffle(others, rnd);
                for (User o : others) if (l.done < l.target && receivedToday(o.id) < RECEIVE_PER_DAY) deliver(l, o.id);
                return m("letterId", l.id, "distributedNumber", l.done);
            }
            case "signature/library": return m("list", Texts.signatures(rnd, 10));
            case "distribute": {
                int n = 0;
                for (Letter l : letters) {
                    if (n < 3 && receivedToday(u.id) < RECEIVE_PER_DAY && pending(l, u)) {
                        deliver(l, u.id);
                        n++;
                    }
                }
                return m("distributedNumber", n);
            }
            case "next/remaining": return nextDispatch(u);
            case "page":
                for (int i = letters.size() - 1; i >= 0; i--) {
                    Letter l = letters.get(i);
                    boolean read = true;
                    for (Match x : l.matches) read &= allRead(x, u.id);
                    if (l.user == u.id && !l.deleted) list.add(record(l, null, null, u.id, read, "SEND"));
                }
                return letterPage(list, r, u);
            case "received/page": {
                List<Match> got = new ArrayList<>();
                for (Match x : matchesOf(u.id)) if (x.user == u.id && !x.deleted) got.add(x);
                got.sort(Comparator.comparingLong((Match x) -> -x.time));
                for (Match x : got) list.add(record(x.letter, x, null, u.id, x.read, "RECEIVED"));
                return letterPage(list, r, u);
            }
            case "reply/page": {
                List<Reply> last = new ArrayList<>();
                for (Match x : matchesOf(u.id)) if (lastFromOther(x, u.id) != null && !x.hidden.contains(u.id)) last.add(lastFromOther(x, u.id));
                last.sort(Comparator.comparingLong((Reply y) -> -y.time));
                for (Reply y : last) list.add(record(y.match.letter, y.match, y, u.id, allRead(y.match, u.id), "REPLY"));
                return letterPage(list, r, u);
            }
            case "reply": {
                hit = match(r.lng("matchingId", -1), u);
                String content = r.need("content");
                if (lastSender(hit) == u.id) throw new Fail(1003, "等对方回信后再写吧");
                Reply y = add(new Reply(), u.id);
                y.match = hit;
                y.content = content;
                y.style = r.str("style").isEmpty() ? hit.letter.style : oneOf(r.str("style"), STYLES, "信纸");
                hit.replies.add(y);
                if (hit.user == u.id) hit.read = true;
                return m("replyId", y.id);
            }
            case "report": {
                hit = match(r.lng("matchingId", 0) > 0 ? r.lng("matchingId", 0) : r.lng("letterId", -1), u);
                String content = r.need("reportContent");
                if (!hit.reporters.add(u.id)) throw new Fail(1003, "你已经举报过了");
                return log("report", u.id, "letterId", hit.letter.id, "matchingId", hit.id, "replyId", r.lng("replyId", 0),
                        "contact", r.str("contact"), "reportContent", content);
            }
            case "received/unread/number": {
                int n = 0;
                for (Match x : matchesOf(u.id)) if (x.user == u.id && !x.read && !x.deleted) n++;
                return m("number", n);
            }
            case "reply/unread/number": {
                int n = 0;
                for (Match x : matchesOf(u.id)) for (Reply y : x.replies) if (y.user != u.id && !y.read && !x.hidden.contains(u.id)) n++;
                return m("number", n);
            }
            case "detail/#": {
                Item o = byId.get(id);
                Letter l = own(o instanceof Match ? ((Match) o).letter.id : id, Letter.class, u, "信件");
                for (Match x : l.matches) if (lastFromOther(x, u.id) != null && !x.hidden.contains(u.id)) list.add(entry(x, lastFromOther(x, u.id)));
                List<String> hugs = huggers(l);
                return m("letterId", l.id, "content", l.content, "createTime", l.time, "distributionsEndTime", l.end,
                        "signature", l.signature, "fromUserSignature", l.signature, "toUserSignature", "", "status", status(l),
                        "style", l.style, "embraceHeadImg", hugs, "isEmbrace", !hugs.isEmpty(), "isRead", true, "isReply", !list.isEmpty(),
                        "canReply", false, "letterReply", list, "distributedNumber", l.done, "distributionsNumber", l.target);
            }
            case "received/detail/#": return detail(received(id, u), u.id, false);
            case "reply/detail/#": return detail(match(id, u), u.id, true);
            case "reply/#": {
                hit = match(id, u);
                Reply y = byId.get(id) instanceof Reply ? (Reply) byId.get(id) : lastFromOther(hit, u.id);
                if (y == null) throw new Fail(1002, "回信不存在");
                return replyDetail(hit, y, u.id);
            }
            case "#": return replyDetail(match(id, u), null, u.id);
            case "embrace/#":
                hit = match(id, u);
                if (hit.letter.user == u.id && hit.replies.isEmpty()) throw new Fail(1001, "不能给自己的信抱抱");
                hit.hugs.add(u.id);
                return null;
            case "received/read/#": received(id, u).read = true; return null;
            case "reply/read/#":
                for (Reply y : match(id, u).replies) if (y.user != u.id) y.read = true;
                return null;
            case "delete/#": own(id, Letter.class, u, "信件").deleted = true; return null;
            case "received/delete/#": received(id, u).deleted = true; return null;
            case "reply/delete/#": match(id, u).hidden.add(u.id); return null;
            default: throw new Fail(404, "接口不存在：letter/" + path);
        }
    }

    private Match received(long id, User u) {
        Match x = match(id, u);
        if (x.user != u.id) throw new Fail(1002, "信件不存在");
        return x;
    }

    private static Map<String, Object> trouble(Trouble t) {
        String status = t.worst.isEmpty() || t.acceptable == null ? "WAIT_TO_SUBMIT_THE_WORST_RESULT"
                : t.acceptable ? "WORST_RESULT_HAS_BEEN_ACCEPTED" : t.again == null ? "WAIT_TO_CHOOSE_TO_ACCEPT_AGAIN"
                : t.again ? "ACCEPT_AGAIN_HAS_BEEN_ACCEPTED" : t.avoid.isEmpty() ? "WAIT_TO_SUBMIT_THINGS_TO_AVOID"
                : "THINGS_TO_AVOID_HAS_BEEN_ACCEPTED";
        return m("id", t.id, "submitTime", t.time, "createTime", t.time, "month", t.month, "year", t.year, "position", t.position,
                "troubleStatus", status, "isDecide", t.decided, "isComplete", status.endsWith("ACCEPTED"), "content", t.content,
                "thingToDecide", t.decide, "decideSubmitTime", t.decideTime, "thingToAvoid", t.avoid, "avoidSubmitTime", t.avoidTime,
                "isAcceptable", Boolean.TRUE.equals(t.acceptable), "isAcceptableAgain", Boolean.TRUE.equals(t.again),
                "worstResult", t.worst, "worstResultSubmitTime", t.worstTime);
    }

    /** The user's troubles of a month, or all of them when ym is null. */
    private List<Trouble> mine(User u, YearMonth ym) {
        List<Trouble> out = new ArrayList<>();
        for (Trouble t : troubles) {
            if (t.user == u.id && !t.deleted && (ym == null || (t.year == ym.getYear() && t.month == ym.getMonthValue()))) out.add(t);
        }
        return out;
    }

    private static List<Object> records(List<Trouble> list, Comparator<Trouble> order) {
        list.sort(order);
        List<Object> out = new ArrayList<>();
        for (Trouble t : list) out.add(trouble(t));
        return out;
    }

    private Object troubleApi(String path, Req r) {
        User u = me(r);
        long id = idOf(path);
        Trouble t;
        switch (key(path)) {
            case "limit": {
                int n = 0;
                for (Trouble o : troubles) if (o.user == u.id && o.time >= ms(today())) n++;
                if (n >= TROUBLES_PER_DAY) throw new Fail(1003, "今天已经写过烦恼了，明天再来吧");
                return null;
            }
            case "submit": {
                troubleApi("limit", r);
                String content = r.need("content");
                YearMonth ym = YearMonth.now();
                int max = ym.lengthOfMonth() * 3, pos = r.num("position", 0);
                Set<Integer> taken = new HashSet<>();
                for (Trouble o : mine(u, ym)) taken.add(o.position);
                if (pos < 1 || pos > max || taken.contains(pos)) {
                    for (pos = 1; taken.contains(pos); ) pos++;
                    if (pos > max) throw new Fail(1003, "这个月的烦恼瓶已经装满了");
                }
                t = add(new Trouble(), u.id);
                t.content = content;
                t.year = ym.getYear();
                t.month = ym.getMonthValue();
                t.position = pos;
                t.worst = r.str("worstResult");
                t.worstTime = t.time;
                t.acceptable = r.bool("isAcceptable");
                t.again = r.bool("isAcceptableAgain");
                t.avoid = r.str("thingToAvoid");
                t.avoidTime = t.avoid.isEmpty() ? 0 : t.time;
                troubles.add(t);
                return m("id", t.id, "position", t.position);
            }
            case "list": return m("records", records(mine(u, yearMonth(r)), Comparator.comparingInt(o -> o.position)));
            case "page": return page(records(mine(u, yearMonth(r)), Comparator.comparingLong(o -> -o.time)), r);
            case "user/solved": {
                List<Trouble> solved = mine(u, null);
                solved.removeIf(o -> !o.decided);
                return page(records(solved, Comparator.comparingLong(o -> -o.decideTime)), r);
            }
            case "solveWorries/submit":
                t = own(r.lng("id", -1), Trouble.class, u, "烦恼");
                t.decide = r.need("content");
                t.decided = true;
                t.decideTime = now();
                return null;
            case "worstResult/submit":
                t = own(r.lng("id", -1), Trouble.class, u, "烦恼");
                t.worst = r.need("content");
                t.acceptable = Boolean.TRUE.equals(r.bool("isAcceptable"));
                t.worstTime = now();
                return null;
            case "acceptAgain":
                own(r.lng("id", -1), Trouble.class, u, "烦恼").again = Boolean.TRUE.equals(r.bool("isAcceptAgain"));
                return null;
            case "thingsToAvoid/submit":
                t = own(r.lng("id", -1), Trouble.class, u, "烦恼");
                t.avoid = r.need("content");
                t.avoidTime = now();
                return null;
            case "move": {
                JsonElement e = JsonParser.parseString(r.array != null ? r.array : r.str("list").isEmpty() ? "[]" : r.str("list"));
                if (!e.isJsonArray()) throw new Fail(1001, "参数应为数组");
                Map<Trouble, Integer> moves = new LinkedHashMap<>();
                for (JsonElement el : e.getAsJsonArray()) {
                    JsonObject o = el.getAsJsonObject();
                    t = own(o.get("id").getAsLong(), Trouble.class, u, "烦恼");
                    int pos = o.get("position").getAsInt();
                    if (pos < 1 || pos > YearMonth.of(t.year, t.month).lengthOfMonth() * 3) throw new Fail(1001, "位置不正确：" + pos);
                    moves.put(t, pos);
                }
                moves.forEach((moved, pos) -> moved.position = pos);
                return null;
            }
            case "monthNumber/#": {
                List<Object> months = new ArrayList<>();
                for (int month = 1; month <= 12; month++) {
                    months.add(m("month", month, "number", mine(u, YearMonth.of((int) id, month)).size(), "isChose", false));
                }
                return m("records", months);
            }
            case "user/solved/details/#": return trouble(own(id, Trouble.class, u, "烦恼"));
            case "user/delete/#": own(id, Trouble.class, u, "烦恼").deleted = true; return null;
            default: throw new Fail(404, "接口不存在：trouble/" + path);
        }
    }

    private static Map<String, Object> tarot(Tarot t) {
        Map<String, Object> d = Texts.tarot(t.category, t.content, t.cards, t.places);
        d.put("id", t.id);
        d.put("createTime", t.time);
        return d;
    }

    private Object tarotApi(String path, Req r) {
        long id = idOf(path);
        switch (key(path)) {
            case "draw": {
                List<String> deck = new ArrayList<>(Texts.TAROT);
                Collections.shuffle(deck, rnd);
                return Texts.tarot("", "", deck.subList(0, 3).toArray(new String[0]),
                        new String[]{PLACES[rnd.nextInt(2)], PLACES[rnd.nextInt(2)], PLACES[rnd.nextInt(2)]});
            }
            case "record/submit": {
                User u = me(r);
                String category = oneOf(r.need("category"), CATEGORIES, "问题分类"), content = r.need("content");
                Tarot t = new Tarot();
                for (int i = 0; i < 3; i++) {
                    t.cards[i] = oneOf(r.need("tarot" + SLOTS[i]), Texts.TAROT.toArray(new String[0]), "牌");
                    t.places[i] = oneOf(r.need("tarot" + SLOTS[i] + "Place"), PLACES, "正逆位");
                }
                if (new HashSet<>(Arrays.asList(t.cards)).size() < 3) throw new Fail(1001, "三张牌不能重复");
                add(t, u.id);
                t.category = category;
                t.content = content;
                tarots.add(t);
                return tarot(t);
            }
            case "user/history": {
                User u = me(r);
                List<Object> list = new ArrayList<>();
                for (int i = tarots.size() - 1; i >= 0; i--) {
                    Tarot t = tarots.get(i);
                    if (t.user == u.id && !t.deleted) {
                        list.add(pick(tarot(t), "id", "createTime", "category", "content", "tarotCurrentPicture", "tarotObstaclePicture", "tarotResultPicture"));
                    }
                }
                return page(list, r);
            }
            case "question/barrage": {
                Map<String, Integer> asked = new LinkedHashMap<>();
                Map<String, String> category = new HashMap<>();
                for (int i = tarots.size() - 1; i >= 0; i--) {
                    asked.merge(tarots.get(i).content, 1, Integer::sum);
                    category.putIfAbsent(tarots.get(i).content, tarots.get(i).category);
                }
                List<Object> list = new ArrayList<>();
                for (Map.Entry<String, Integer> e : asked.entrySet()) {
                    if (list.size() < Math.max(1, r.num("pageSize", 500))) {
                        list.add(m("category", category.get(e.getKey()), "content", e.getKey(),
                                "questionIsEmphasis", e.getValue() > 1 || list.size() < 3, "questionOrder", list.size() + 1));
                    }
                }
                return m("records", list);
            }
            case "user/history/details/#": return tarot(own(id, Tarot.class, me(r), "记录"));
            case "user/history/delete/#": own(id, Tarot.class, me(r), "记录").deleted = true; return null;
            default: throw new Fail(404, "接口不存在：tarot/" + path);
        }
    }
}
