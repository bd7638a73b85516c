// Stand-in replacement of the app's backend (the real one can't be had): its endpoints, working on the data file's data in memory.
package com.evranex.server;

import com.evranex.server.AgentServer.Fail;
import com.evranex.server.AgentServer.Req;
import com.evranex.server.AgentServer.Upload;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The endpoints of the app's backend, one handler per path, with the
 * field names the app parses. Handlers run one at a time (the caller holds the AgentServer lock).
 */
class Endpoints {

    interface Handler {
        Object handle(Req q) throws Fail;
    }

    static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
    /** /Api multipart endpoints whose sign covers these parts in this order. */
    static final Map<String, String[]> SIGNED = new HashMap<String, String[]>();

    static {
        ROUTES.put("/broker/Dynamic/getNewsList", Endpoints::newsList);
        ROUTES.put("/broker/Dynamic/newsDetail", Endpoints::newsDetail);
        ROUTES.put("/broker/Newhouse/houseList", Endpoints::houseList);
        ROUTES.put("/broker/Newhouse/houseDetail", Endpoints::houseDetail);
        ROUTES.put("/broker/Newhouse/getHouseDetail", Endpoints::projectDetail);
        ROUTES.put("/Api/Index/getHousePhoto", Endpoints::housePhoto);
        ROUTES.put("/Api/Index/getNewsInfo", Endpoints::houseNews);
        ROUTES.put("/Api/Mixed/getKLiner", Endpoints::kLiner);
        ROUTES.put("/Api/Secondhand/getSecondDetail", Endpoints::secondDetail);
        ROUTES.put("/broker/Login/getPlace", Endpoints::place);
        ROUTES.put("/broker/Mixed/feedback", Endpoints::feedback);
        ROUTES.put("/broker/Mixed/versioncheck", Endpoints::versionCheck);
        ROUTES.put("/Api/Login/getVerifyCode", Endpoints::verifyCode);
        ROUTES.put("/broker/Login/memberRegist", Endpoints::register);
        ROUTES.put("/broker/Login/getUserInfo", Endpoints::userInfo);
        ROUTES.put("/broker/Login/updateUser", Endpoints::updateUser);
        ROUTES.put("/broker/Login/newPassword", Endpoints::newPassword);
        ROUTES.put("/broker/Login/memberLogin", Endpoints::login);
        ROUTES.put("/broker/Intention/addCustomer", Endpoints::addCustomer);
        ROUTES.put("/broker/Intention/customerList", Endpoints::customerList);
        ROUTES.put("/broker/Intention/customerDetails", Endpoints::customerDetails);
        ROUTES.put("/Api/Login/getAllLocation", Endpoints::allLocation);
        ROUTES.put("/Api/Secondhand/getConfig", Endpoints::config);
        ROUTES.put("/Api/Secondhand/issueSecondHouse", Endpoints::issueSecond);
        ROUTES.put("/Api/Secondhand/getMyPublishList", Endpoints::myPublishList);
        ROUTES.put("/Api/Secondhand/deleteSecondHouse", Endpoints::deleteSecond);
        ROUTES.put("/broker/Usercenter/myCommission", Endpoints::myCommission);
        ROUTES.put("/broker/Usercenter/commissionDetail", Endpoints::commissionDetail);
        ROUTES.put("/broker/Usercenter/totalCommission", Endpoints::totalCommission);
        ROUTES.put("/broker/Login/getUserStatus", Endpoints::userStatus);
        SIGNED.put("/Api/Secondhand/issueSecondHouse", new String[] { "client_key", "uid", "pid", "cid", "did",
                "living_room", "decorate", "support_facility", "property_right_type", "property", "orientation", "app_key" });
        SIGNED.put("/Api/Secondhand/deleteSecondHouse", new String[] { "client_key", "uid", "pids", "app_key" });
    }

    private static final String PENDING = "待审核";
    private static final Random RANDOM = new Random();

    // ---- news

    static Object newsList(Req q) {
        List<JsonObject> news = rows("news");
        news.sort(Comparator.comparing((JsonObject n) -> s(n, "addtime")).reversed());
        return page(news, q);
    }

    static Object newsDetail(Req q) throws Fail {
        return need(find("news", "nid", q.get("nid")), "该资讯不存在");
    }

    // ---- new houses

    static Object houseList(Req q) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject h : rows("houses"))
            list.add(listRow(house(s(h, "pid"))));
        return page(list, q);
    }

    static Object houseDetail(Req q) throws Fail {
        JsonObject h = house(q.get("pid"));
        JsonObject d = listRow(h);
        copy(h, d, "city", "status", "address", "tel400", "deadline", "sellPoint", "rule");
        d.add("main_hx", photos(h).get(0).getAsJsonObject().get("images"));
        return d;
    }

    static Object projectDetail(Req q) throws Fail {
        JsonObject h = house(q.get("hid"));
        JsonObject d = new JsonObject();
        d.addProperty("hid", h.get("pid").getAsInt());
        d.addProperty("price", h.get("price").getAsInt());
        copy(h, d, "name", "unit", "opentime", "livedate", "channel", "bulidType", "fixStatus", "userCount", "greenratio",
                "plotratio", "park", "rightYear", "developers", "manager", "address", "lat", "lng", "city", "district",
                "saletext");
        d.addProperty("phone", s(h, "tel400"));
        JsonArray groups = photos(h);
        JsonArray header = new JsonArray();
        for (int i = 1; i < groups.size(); i++)
            header.addAll(groups.get(i).getAsJsonObject().getAsJsonArray("images"));
        d.add("pic_header", header);
        d.add("main_hx", groups.get(0).getAsJsonObject().get("images"));
        JsonArray news = new JsonArray();
        for (JsonElement n : h.getAsJsonArray("news"))
            news.add(copy(n.getAsJsonObject(), new JsonObject(), "newsid", "title", "addtime"));
        d.add("news", news);
        return d;
    }

    static Object housePhoto(Req q) throws Fail {
        return photos(house(q.get("hid")));
    }

    static Object houseNews(Req q) throws Fail {
        return house(q.get("hid")).get("news");
    }

    static Object kLiner(Req q) throws Fail {
        JsonObject h = house(q.get("hid"));
        int price = h.get("price").getAsInt();
        JsonArray points = new JsonArray();
        long max = 0, min = Long.MAX_VALUE;
        for (JsonElement e : price == 0 ? new JsonArray() : h.getAsJsonArray("kline")) {
            long p = Math.round(price * e.getAsJsonArray().get(1).getAsDouble());
            max = Math.max(max, p);
            min = Math.min(min, p);
            points.add(obj("date", e.getAsJsonArray().get(0).getAsString(), "price", String.valueOf(p)));
        }
        return obj("max", String.valueOf(max), "min", String.valueOf(points.size() == 0 ? 0 : min), "k_data", points);
    }

    /** A new-house record merged over houseDefaults. */
    private static JsonObject house(String pid) throws Fail {
        JsonObject h = need(find("houses", "pid", pid), "该楼盘不存在");
        JsonObject merged = AgentServer.db.getAsJsonObject("houseDefaults").deepCopy();
        for (Map.Entry<String, JsonElement> e : h.entrySet())
            merged.add(e.getKey(), e.getValue());
        return merged;
    }

    private static JsonObject listRow(JsonObject h) {
        JsonObject row = copy(h, new JsonObject(), "pid", "name", "unit", "fee_unit", "num");
        row.addProperty("price", s(h, "price"));
        row.addProperty("fee", s(h, "fee"));
        row.addProperty("pic", url("h" + s(h, "pid") + ".png"));
        return row;
    }

    /** The project's pictures grouped by type name (the gallery's tab tags); the floor plans come first. */
    private static JsonArray photos(JsonObject h) {
        int hid = h.get("pid").getAsInt();
        int n = 0;
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonElement> type : h.getAsJsonObject("photos").entrySet()) {
            JsonArray images = new JsonArray();
            for (JsonElement desc : type.getValue().getAsJsonArray()) {
                n++;
                images.add(obj("pid", hid * 100 + n, "pic", url("h" + hid + "-" + n + ".png"), "desc", desc.getAsString()));
            }
            groups.add(obj("type_name", type.getKey(), "images", images));
        }
        return groups;
    }

    // ---- places

    static Object place(Req q) {
        JsonArray cities = new JsonArray();
        for (JsonObject c : cities()) {
            JsonArray districts = new JsonArray();
            for (JsonElement d : c.getAsJsonArray("district"))
                districts.add(obj("district_id", s(d.getAsJsonObject(), "did"), "district_name", s(d.getAsJsonObject(), "dname")));
            cities.add(obj("city_id", s(c, "cid"), "city_name", s(c, "cname"), "district", districts));
        }
        return obj("city", cities);
    }

    static Object allLocation(Req q) {
        return obj("provices", AgentServer.db.get("provices"));
    }

    private static List<JsonObject> cities() {
        List<JsonObject> cities = new ArrayList<JsonObject>();
        for (JsonObject p : rows("provices"))
            for (JsonElement c : p.getAsJsonArray("cities"))
                cities.add(c.getAsJsonObject());
        return cities;
    }

    private static String cityName(String cid) {
        for (JsonObject c : cities())
            if (s(c, "cid").equals(cid))
                return s(c, "cname");
        return "";
    }

    private static String districtName(String did) {
        for (JsonObject c : cities())
            for (JsonElement d : c.getAsJsonArray("district"))
                if (s(d.getAsJsonObject(), "did").equals(did))
                    return s(d.getAsJsonObject(), "dname");
        return "";
    }

    // ---- settings

    static Object feedback(Req q) throws Fail {
        if (q.get("content").trim().isEmpty())
            throw new Fail("请填写反馈内容");
        JsonObject f = obj("content", q.get("content"), "email", q.get("email"), "phone", q.get("phone"),
                "type", q.get("type"), "addtime", now("yyyy-MM-dd HH:mm:ss"));
        AgentServer.db.getAsJsonArray("feedback").add(f);
        System.out.println("[agent-server] feedback: " + f);
        return new JsonObject();
    }

    static Object versionCheck(Req q) throws Fail {
        JsonObject newest = null;
        for (JsonObject v : rows("versions"))
            if (newest == null || v.get("code").getAsInt() > newest.get("code").getAsInt())
                newest = v;
        // the app sends its versionName
        if (newest == null || s(newest, "version").equals(q.get("local_version").trim()))
            throw new Fail("当前已是最新版本");
        return obj("newVersion", s(newest, "version"), "apkDownloadUrl", AgentServer.base + "/download/" + s(newest, "file"),
                "apkLength", newest.get("size").getAsInt(), "updateMessage", s(newest, "message"));
    }

    /** The update file a version entry names: that many bytes. */
    static byte[] updateFile(String file) {
        synchronized (AgentServer.class) {
            for (JsonObject v : rows("versions"))
                if (s(v, "file").equals(file)) {
                    byte[] data = new byte[v.get("size").getAsInt()];
                    for (int i = 0; i < data.length; i++)
                        data[i] = (byte) i;
                    return data;
                }
        }
        return null;
    }

    // ---- accounts

    static Object verifyCode(Req q) throws Fail {
        String phone = q.get("phone").trim();
        String type = q.get("type");
        if (!phone.matches("1\\d{10}"))
            throw new Fail("请输入正确的手机号码");
        if (!type.equals("3") && !type.equals("4"))
            throw new Fail("验证码类型错误");
        boolean registered = find("users", "phone", phone) != null;
        if (type.equals("3") && registered)
            throw new Fail("该手机号已注册，请直接登录");
        if (type.equals("4") && !registered)
            throw new Fail("该手机号尚未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        AgentServer.codes.put(phone, type + ":" + code);
        System.out.println("[agent-server] SMS stand-in: code " + code + " for " + phone + " (type " + type + ")");
        return new JsonObject();
    }

    private static void checkCode(String phone, String type, String code) throws Fail {
        if (!(type + ":" + code.trim()).equals(AgentServer.codes.get(phone)))
            throw new Fail("验证码错误");
        AgentServer.codes.remove(phone);
    }

    static Object register(Req q) throws Fail {
        String phone = q.get("usr_phone").trim();
        if (find("users", "phone", phone) != null)
            throw new Fail("该手机号已注册，请直接登录");
        checkCode(phone, "3", q.get("auth_code"));
        if (q.get("usr_psw").isEmpty() || q.get("name").trim().isEmpty())
            throw new Fail("注册信息不完整");
        JsonObject u = obj("member_id", nextId("users", "member_id"), "phone", phone, "password", q.get("usr_psw"),
                "status", "0", "nickName", q.get("name"), "gender", 1, "cid", q.get("cid"), "did", q.get("did"),
                "company", q.get("company"), "workplace", q.get("workplace"), "headPic", "", "identity_card", "", "calling_card", "");
        AgentServer.db.getAsJsonArray("users").add(u);
        return new JsonObject();
    }

    static Object login(Req q) throws Fail {
        JsonObject u = find("users", "phone", q.get("usr_phone").trim());
        if (u == null || !s(u, "password").equalsIgnoreCase(q.get("usr_psw")))
            throw new Fail("手机号或密码错误");
        return obj("member_id", u.get("member_id").getAsInt(), "phone", s(u, "phone"), "headPic", url(s(u, "headPic")),
                "status", s(u, "status"));
    }

    static Object newPassword(Req q) throws Fail {
        String phone = q.get("phone").trim();
        JsonObject u = need(find("users", "phone", phone), "该手机号尚未注册");
        checkCode(phone, "4", q.get("auth_code"));
        if (q.get("newPassword").isEmpty())
            throw new Fail("请输入新密码");
        u.addProperty("password", q.get("newPassword"));
        return new JsonObject();
    }

    static Object userStatus(Req q) throws Fail {
        return obj("status", s(user(q), "status"));
    }

    static Object userInfo(Req q) throws Fail {
        JsonObject u = user(q);
        return obj("status", s(u, "status"), "headPic", url(s(u, "headPic")), "nickName", s(u, "nickName"),
                "gender", u.get("gender").getAsInt(), "city", cityName(s(u, "cid")), "district", districtName(s(u, "did")),
                "company", s(u, "company"), "workplace", s(u, "workplace"), "identity_card", url(s(u, "identity_card")),
                "calling_card", url(s(u, "calling_card")));
    }

    /** Stores the supplied fields and pictures; a status "0"/"6" agent who sends pictures goes to "2". */
    static Object updateUser(Req q) throws Fail {
        JsonObject u = user(q);
        if (q.get("gender").matches("[01]"))
            u.addProperty("gender", Integer.parseInt(q.get("gender")));
        String[][] fields = { { "name", "nickName" }, { "cid", "cid" }, { "did", "did" }, { "company", "company" },
                { "workplace", "workplace" } };
        for (String[] f : fields)
            if (q.opt(f[0]) != null)
                u.addProperty(f[1], q.opt(f[0]));
        String[][] pictures = { { "icon", "headPic" }, { "identity", "identity_card" }, { "calling", "calling_card" } };
        String pic = "";
        boolean sent = false;
        for (String[] p : pictures) {
            for (Upload file : q.files(p[0])) {
                u.addProperty(p[1], AgentServer.storeUpload(file));
                sent = true;
                if (p[0].equals("icon"))
                    pic = url(s(u, "headPic"));
            }
        }
        if (sent && (s(u, "status").equals("0") || s(u, "status").equals("6")))
            u.addProperty("status", "2");
        return obj("pic", pic, "status", s(u, "status"));
    }

    private static JsonObject user(Req q) throws Fail {
        return need(find("users", "member_id", q.get("uid")), "用户不存在，请重新登录");
    }

    // ---- customers

    static Object addCustomer(Req q) throws Fail {
        JsonObject u = user(q);
        String pid = q.opt("pid");
        JsonObject c;
        if (pid != null) {
            c = own(find("customers", "pid", pid), u, "该客户不存在");
        } else {
            if (q.get("name").trim().isEmpty() || !q.get("phone").trim().matches("1\\d{10}"))
                throw new Fail("请填写客户姓名和正确的手机号码");
            c = obj("pid", String.valueOf(nextId("customers", "pid")), "uid", u.get("member_id").getAsInt(),
                    "status", PENDING, "addtime", now("yyyy-MM-dd HH:mm"));
            AgentServer.db.getAsJsonArray("customers").add(c);
        }
        for (String f : new String[] { "name", "phone", "city", "house" })
            if (q.opt(f) != null)
                c.addProperty(f, q.opt(f));
        c.addProperty("sex", q.get("sex").equals("0") ? 0 : 1);
        return new JsonObject();
    }

    static Object customerList(Req q) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject c : owned("customers", "pid", user(q)))
            list.add(copy(c, new JsonObject(), "pid", "name", "phone", "status", "house", "addtime"));
        return page(list, q);
    }

    static Object customerDetails(Req q) throws Fail {
        JsonObject c = own(find("customers", "pid", q.get("pid")), user(q), "该客户不存在");
        return copy(c, new JsonObject(), "pid", "uid", "name", "phone", "sex", "city", "house");
    }

    // ---- second-hand houses

    static Object config(Req q) {
        return AgentServer.db.get("config");
    }

    static Object issueSecond(Req q) throws Fail {
        JsonObject u = user(q);
        JsonObject h = obj("hid", String.valueOf(nextId("seconds", "hid")), "uid", u.get("member_id").getAsInt());
        for (String f : new String[] { "pid", "cid", "did", "property", "community", "price", "area", "living_room", "hall",
                "toilet", "living_floor", "total_floor", "decorate", "support_facility", "orientation", "link_address",
                "house_build_year", "property_right_type", "house_title", "house_des", "link_name", "link_phone" })
            h.addProperty(f, q.get(f));
        JsonArray pics = new JsonArray();
        for (Upload file : q.files("pic[]"))
            pics.add(AgentServer.storeUpload(file));
        h.add("pics", pics);
        h.addProperty("status", PENDING);
        h.addProperty("addtime", now("yyyy-MM-dd HH:mm"));
        AgentServer.db.getAsJsonArray("seconds").add(h);
        return new JsonObject();
    }

    static Object myPublishList(Req q) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject h : owned("seconds", "hid", user(q)))
            list.add(obj("hid", s(h, "hid"), "name", s(h, "community"), "totalPrice", s(h, "price"), "room",
                    s(h, "living_room"), "buildingArea", s(h, "area"), "status", s(h, "status"), "addtime", s(h, "addtime")));
        return page(list, q);
    }

    static Object deleteSecond(Req q) throws Fail {
        JsonObject u = user(q);
        List<String> hids = Arrays.asList(q.get("pids").replace(" ", "").split(","));
        JsonArray all = AgentServer.db.getAsJsonArray("seconds");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject h = all.get(i).getAsJsonObject();
            if (hids.contains(s(h, "hid")) && s(h, "uid").equals(s(u, "member_id")))
                all.remove(i);
        }
        return new JsonArray();
    }

    static Object secondDetail(Req q) throws Fail {
        JsonObject h = need(find("seconds", "hid", q.get("hid")), "该房源不存在");
        List<String> facilities = new ArrayList<String>();
        for (String f : s(h, "support_facility").split(","))
            if (!f.isEmpty())
                facilities.add(describe("facility", f, f));
        JsonArray pics = new JsonArray();
        int n = 0;
        for (JsonElement p : h.getAsJsonArray("pics"))
            pics.add(obj("pid", h.get("hid").getAsInt() * 100 + (++n), "pic", url(p.getAsString()), "desc", ""));
        return obj("hid", h.get("hid").getAsInt(), "hotTitle", s(h, "house_title"), "name", s(h, "community"),
                "totalPrice", s(h, "price"), "buildingArea", s(h, "area"),
                "channel", describe("dwelling_type", s(h, "property"), ""),
                "room", s(h, "living_room") + "室" + s(h, "hall") + "厅" + s(h, "toilet") + "卫",
                "whatFloor", s(h, "living_floor") + "/" + s(h, "total_floor") + "层",
                "fixStatus", describe("decorate", s(h, "decorate"), ""),
                "right", describe("equities", s(h, "property_right_type"), ""),
                "towards", describe("towards", s(h, "orientation"), ""), "buildTime", s(h, "house_build_year"),
                "facility", String.join(",", facilities), "publishTime", s(h, "addtime"), "describe", s(h, "house_des"),
                "address", s(h, "link_address"), "contact", s(h, "link_name"), "phone", s(h, "link_phone"),
                "lat", "", "lng", "", "pic_header", pics);
    }

    /** The describe text of an option list entry with this id. */
    private static String describe(String list, String id, String def) {
        for (JsonElement e : AgentServer.db.getAsJsonObject("config").getAsJsonArray(list))
            if (s(e.getAsJsonObject(), "id").equals(id))
                return s(e.getAsJsonObject(), "describe");
        return def;
    }

    // ---- commissions

    static Object myCommission(Req q) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject c : owned("commissions", "bid", user(q)))
            list.add(commission(c, "bid", "pid", "house_name", "fee", "status", "addtime"));
        return page(list, q);
    }

    static Object commissionDetail(Req q) throws Fail {
        JsonObject c = own(find("commissions", "bid", q.get("bid")), user(q), "该佣金记录不存在");
        return commission(c, "bid", "pid", "house_name", "fee", "status", "addtime", "endtime", "remark");
    }

    static Object totalCommission(Req q) throws Fail {
        long total = 0;
        for (JsonObject c : owned("commissions", "bid", user(q)))
            total += c.get("fee").getAsLong();
        return obj("total_fee", total + "元");
    }

    private static JsonObject commission(JsonObject c, String... keys) {
        JsonObject out = copy(c, new JsonObject(), keys);
        JsonObject h = find("houses", "pid", s(c, "pid"));
        out.addProperty("house_name", h == null ? "" : s(h, "name"));
        out.addProperty("fee", c.get("fee").getAsLong() + "元");
        return out;
    }

    // ---- shared helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2)
            o.add((String) keyValues[i], AgentServer.GSON.toJsonTree(keyValues[i + 1]));
        return o;
    }

    /** Copies these keys from one record to another, "" for a missing one. */
    private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys)
            to.add(k, from.has(k) ? from.get(k) : AgentServer.GSON.toJsonTree(""));
        return to;
    }

    static List<JsonObject> rows(String list) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : AgentServer.db.getAsJsonArray(list))
            rows.add(e.getAsJsonObject());
        return rows;
    }

    private static JsonObject find(String list, String key, String value) {
        for (JsonObject o : rows(list))
            if (s(o, key).equals(value.trim()))
                return o;
        return null;
    }

    private static JsonObject need(JsonObject o, String message) throws Fail {
        if (o == null)
            throw new Fail(message);
        return o;
    }

    /** The record if it belongs to the user. */
    private static JsonObject own(JsonObject o, JsonObject user, String message) throws Fail {
        if (o == null || !s(o, "uid").equals(s(user, "member_id")))
            throw new Fail(message);
        return o;
    }

    /** The user's records, newest (highest id) first. */
    private static List<JsonObject> owned(String list, String idKey, JsonObject user) {
        List<JsonObject> mine = new ArrayList<JsonObject>();
        for (JsonObject o : rows(list))
            if (s(o, "uid").equals(s(user, "member_id")))
                mine.add(o);
        mine.sort(Comparator.comparingInt((JsonObject o) -> o.get(idKey).getAsInt()).reversed());
        return mine;
    }

    private static int nextId(String list, String idKey) {
        int max = 0;
        for (JsonObject o : rows(list))
            max = Math.max(max, o.get(idKey).getAsInt());
        return max + 1;
    }

    /** Page "page" (from 1) of 10 rows; past the last page an empty list. */
    private static JsonArray page(Iterable<?> rows, Req q) {
        JsonArray all = AgentServer.GSON.toJsonTree(rows).getAsJsonArray();
        int from = (Math.max(q.getInt("page", 1), 1) - 1) * AgentServer.PAGE_SIZE;
        JsonArray page = new JsonArray();
        for (int i = from; i < all.size() && i < from + AgentServer.PAGE_SIZE; i++)
            page.add(all.get(i));
        return page;
    }

    /** The URL of a picture the data names (served by this server), "" for none. */
    private static String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : AgentServer.base + "/img/" + name;
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }
}
