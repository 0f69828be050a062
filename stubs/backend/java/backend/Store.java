// Backend stand-in for the app's HTTP API: the in-memory state (users, tokens, auth codes, goods,
// goods types, courses, decorations, uploads and each user's collections, orders, releases,
// saved decorations, contract, shop binding and staff relevance), seeded from backend/seed.json,
// and the JSON shapes the app's beans read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

final class Store {
    final String base;
    final JsonObject seed;
    final List<JsonObject> users = new ArrayList<>();
    final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    final JsonArray goodsTypes = new JsonArray();
    final Map<String, JsonObject> typeByCid = new HashMap<>();
    final List<JsonObject> decorations = new ArrayList<>();
    /** Auth codes by mobile: {code, until}. */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Taobao authorisation codes handed out by the stand-in's OAuth page: code -> user id. */
    final Map<String, Long> oauthCodes = new HashMap<>();
    final Map<Long, Integer> courseViews = new HashMap<>();
    private long nextId = 10000;

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            seed = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("goodsTypes")) {
            JsonObject top = type(e.getAsJsonObject(), "0");
            JsonArray children = new JsonArray();
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("children")) children.add(type(c.getAsJsonObject(), s(top, "cid")));
            top.add("children", children);
            goodsTypes.add(top);
        }
        int sort = 0;
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = goodsBean(e.getAsJsonObject(), ++sort);
            goods.put(g.get("id").getAsLong(), g);
        }
        for (JsonElement e : seed.getAsJsonArray("decorations")) decorations.add(decoration(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("courses")) courseViews.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject().get("views").getAsInt());
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            u.addProperty("createTime", now());
            users.add(u);
            if (u.has("taobao")) bindShop(u, s(u.getAsJsonObject("taobao"), "nick"), u.getAsJsonObject("taobao").get("days").getAsInt());
            if (u.has("contract")) u.getAsJsonObject("contract").addProperty("signTime", now());
            JsonArray collections = new JsonArray();
            if (u.has("collections")) for (JsonElement id : u.getAsJsonArray("collections")) collections.add(collection("1", id.getAsString()));
            u.add("collections", collections);
            JsonArray orders = new JsonArray();
            if (u.has("orders")) for (JsonElement o : u.getAsJsonArray("orders")) orders.add(order(o.getAsJsonObject()));
            u.add("orders", orders);
            for (String list : new String[]{"releases", "schemes", "relevances"}) u.add(list, new JsonArray());
        }
    }

    long id() {
        return ++nextId;
    }

    static String now() {
        return at(System.currentTimeMillis());
    }

    static String at(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A seed image name ("goods1") is a served file; anything with a slash is taken as given. */
    String img(String name) {
        return name.contains("/") ? name : base + "files/" + name + ".png";
    }

    // ---- users, tokens, auth codes ----

    JsonObject userByToken(String token) {
        if (token.isEmpty()) return null;
        for (JsonObject u : users) if (token.equals(s(u, "token"))) return u;
        return null;
    }

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users) if (mobile.equals(s(u, "mobile"))) return u;
        return null;
    }

    JsonObject userById(long id) {
        for (JsonObject u : users) if (u.get("id").getAsLong() == id) return u;
        return null;
    }

    /** A new trial user (type 0), as registration and a first one-key login make. */
    JsonObject addTrialUser(String mobile, String password, String cid) {
        JsonObject u = new JsonObject();
        long id = users.stream().mapToLong(x -> x.get("id").getAsLong()).max().orElse(0) + 1;
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("password", password);
        u.addProperty("type", 0);
        u.addProperty("rate", s(seed, "trialRate"));
        u.addProperty("nickname", "用户" + mobile.substring(mobile.length() - 4));
        u.addProperty("avatar", "avatar");
        u.addProperty("cid", cid);
        u.addProperty("createTime", now());
        for (String list : new String[]{"collections", "orders", "releases", "schemes", "relevances"}) u.add(list, new JsonArray());
        users.add(u);
        return u;
    }

    /** Token and user for a login; a user logged out earlier gets a fresh token. */
    JsonObject login(JsonObject u) {
        if (s(u, "token").isEmpty()) u.addProperty("token", Long.toHexString(Double.doubleToLongBits(Math.random())) + Long.toHexString(System.nanoTime()));
        JsonObject o = new JsonObject();
        o.addProperty("token", s(u, "token"));
        o.add("user", userBean(u));
        return o;
    }

    String newCode(String mobile) {
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
        System.out.println("[backend] auth code for " + mobile + ": " + code);
        return code;
    }

    String lastCode(String mobile) {
        String[] c = codes.get(mobile);
        return c == null ? null : c[0];
    }

    /** Checks and uses up the code sent to a mobile. */
    boolean useCode(String mobile, String code) {
        String[] c = codes.get(mobile);
        if (c == null || !c[0].equals(code) || Long.parseLong(c[1]) < System.currentTimeMillis()) return false;
        codes.remove(mobile);
        return true;
    }

    String typeName(int type) {
        JsonArray names = seed.getAsJsonArray("typeNames");
        return type >= 0 && type < names.size() ? names.get(type).getAsString() : "";
    }

    JsonObject userBean(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsInt());
        o.addProperty("mobile", s(u, "mobile"));
        o.addProperty("username", s(u, "nickname"));
        o.addProperty("realName", s(u, "realName"));
        o.addProperty("wangwangAccount", s(u, "wangwang"));
        o.addProperty("rate", s(u, "rate"));
        o.addProperty("userType", u.get("type").getAsInt());
        o.addProperty("userTypeStr", typeName(u.get("type").getAsInt()));
        String avatar = s(u, "avatar");
        o.addProperty("base", base);
        o.addProperty("thumb", avatar.contains("/") ? avatar : "files/" + avatar + ".png");
        o.addProperty("createTime", s(u, "createTime"));
        return o;
    }

    // ---- shop binding ----

    void bindShop(JsonObject u, String nick, int days) {
        JsonObject t = new JsonObject();
        t.addProperty("nick", nick);
        t.addProperty("until", System.currentTimeMillis() + days * 86_400_000L);
        u.add("taobao", t);
    }

    boolean shopBound(JsonObject u) {
        return u.has("taobao") && u.getAsJsonObject("taobao").get("until").getAsLong() > System.currentTimeMillis();
    }

    JsonObject authCheckBean(JsonObject u) {
        JsonObject t = u.has("taobao") ? u.getAsJsonObject("taobao") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("channelUrl", base + "oauth/taobao?state=" + u.get("id").getAsLong());
        if (t.has("nick")) {
            o.addProperty("nick", s(t, "nick"));
            o.addProperty("avatar", img("icon"));
            o.addProperty("sessionEndTime", at(t.get("until").getAsLong()));
        }
        return o;
    }

    // ---- goods and goods types ----

    private JsonObject type(JsonObject seedType, String parentCid) {
        JsonObject t = new JsonObject();
        t.addProperty("cid", s(seedType, "cid"));
        t.addProperty("name", s(seedType, "name"));
        t.addProperty("pid", parentCid);
        typeByCid.put(s(t, "cid"), t);
        return t;
    }

    private JsonObject goodsBean(JsonObject e, int sort) {
        long id = e.get("id").getAsLong();
        JsonObject leaf = typeByCid.get(s(e, "cid"));
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", s(e, "name"));
        g.addProperty("content", s(e, "content"));
        g.addProperty("cid", s(leaf, "cid"));
        g.addProperty("pid", s(leaf, "pid"));
        g.addProperty("costPrice", s(e, "cost"));
        g.addProperty("salesPrice", s(e, "sale"));
        g.addProperty("browse", e.get("browse").getAsInt());
        g.addProperty("deliveryVolume", e.get("volume").getAsInt());
        g.addProperty("sort", sort);
        JsonArray seedPics = e.getAsJsonArray("pics"), pics = new JsonArray();
        g.addProperty("thumb", img(seedPics.get(0).getAsString()));
        for (int i = 1; i < seedPics.size(); i++) {
            JsonObject pic = new JsonObject();
            pic.addProperty("id", id * 10 + pics.size());
            pic.addProperty("goodsId", id);
            pic.addProperty("picUrl", img(seedPics.get(i).getAsString()));
            pics.add(pic);
        }
        g.add("picsList", pics);
        g.addProperty("skus", Api.GSON.toJson(props(e.getAsJsonObject("skus"))));
        g.addProperty("props", Api.GSON.toJson(props(e.getAsJsonObject("props"))));
        return g;
    }

    /** PropsBean entries (PropName, ValueName), one per value. */
    private static JsonArray props(JsonObject byName) {
        JsonArray list = new JsonArray();
        for (Entry<String, JsonElement> prop : byName.entrySet()) {
            JsonArray values = prop.getValue().isJsonArray() ? prop.getValue().getAsJsonArray() : new JsonArray();
            if (!prop.getValue().isJsonArray()) values.add(prop.getValue());
            for (JsonElement value : values) {
                JsonObject o = new JsonObject();
                o.addProperty("PropName", prop.getKey());
                o.addProperty("ValueName", value.getAsString());
                list.add(o);
            }
        }
        return list;
    }

    // ---- per-user records ----

    JsonObject collection(String type, String targetId) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("targetId", targetId);
        c.addProperty("createTime", now());
        return c;
    }

    /** A drop-ship order (DeliveryBean fields) built from the app's or the seed's fields. */
    JsonObject order(JsonObject in) {
        long id = id();
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(id));
        o.addProperty("agentNo", "DF" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        for (String k : new String[]{"goodsId", "money", "recipientName", "recipientMobile", "recipientAddress", "remark", "courierName", "courierNo"})
            if (in.has(k)) o.addProperty(k, s(in, k));
        o.addProperty("specificationUrl", in.has("specificationUrl") ? s(in, "specificationUrl") : "files/goods1.png");
        o.addProperty("urlBase", base);
        int status = in.has("status") ? in.get("status").getAsInt() : 1;
        o.addProperty("status", status);
        o.addProperty("createTime", now());
        if (status == 2) o.addProperty("deliveryTime", now());
        return o;
    }

    private JsonObject decoration(JsonObject e) {
        String id = s(e, "id");
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("tid", "T" + id);
        d.addProperty("mmid", "MM" + id);
        d.addProperty("theme", "theme-" + s(e, "style"));
        d.addProperty("name", s(e, "name"));
        d.addProperty("imgBase", img("decoration"));
        for (String k : new String[]{"color", "type", "style", "site"}) d.addProperty(k, s(e, k));
        d.addProperty("hot", e.get("hot").getAsInt());
        return d;
    }
}
