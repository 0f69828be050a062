// Backend stand-in for the app's HTTP API: one handler per ApiService endpoint, plus the files,
// uploads, contract pages and shop-authorisation page the answers point to. Every answer is
// computed from the Store's state.
package backend;

import backend.BackendServer.Raw;
import backend.BackendServer.Req;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static backend.Store.s;

final class Api {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    final Store store;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();

    Api(Store store) {
        this.store = store;
        // accounts
        open("POST /api/user/getAuthCode", this::authCode);
        open("POST /api/user/appRegister", this::register);
        open("POST /api/user/forgetPassword", this::resetPassword);
        open("POST /api/user/appLogin", this::login);
        open("POST /api/user/oauthLogin", this::oneKeyLogin);
        user("POST /api/user/appEditPassword", this::changePassword);
        user("POST /api/user/userInfo", (q, u) -> ok(store.userBean(u)));
        user("POST /api/user/logout", (q, u) -> {
            u.remove("token");
            return ok(null);
        });
        user("POST /api/username", this::rename);
        user("POST /api/uploadThumb", (q, u) -> {
            String path = upload(q);
            if (path == null) return fail(400, "请选择图片");
            u.addProperty("avatar", path);
            return ok(store.base + path);
        });
        // shop binding, customer staff, contract, reimbursement
        user("POST /api/user/taobaoAuthCheck", this::shopCheck);
        user("POST /api/user/taobaoAuth", this::shopAuth);
        user("POST /api/relevance/customerStaff", this::bindStaff);
        user("PUT /api/relevance/initiative", this::initiative);
        user("POST /api/signedContract", this::signContract);
        user("POST /api/contract", (q, u) -> contract(u, ".html"));
        user("POST /api/downLoadContract", (q, u) -> contract(u, ".pdf"));
        user("POST /api/reimbursement", this::reimburse);
        // goods, home, collections
        open("GET /api/home/info", q -> home());
        open("GET /app/goods/goodsType", q -> ok(store.goodsTypes));
        open("GET /app/goods/list", this::goodsList);
        open("GET /app/goods/*", this::goodsDetail);
        user("GET /api/userCollection/list", this::collections);
        user("POST /api/userCollection", this::collect);
        user("DELETE /api/userCollection", this::uncollect);
        // releases and drop-ship orders
        user("POST /api/release/releaseGoods", this::release);
        user("GET /api/release/list", this::releases);
        user("DELETE /api/release", this::deleteReleases);
        user("POST /api/agentDelivery", this::addOrder);
        user("POST /api/agentDelivery/uploadThumb", (q, u) -> {
            String path = upload(q);
            return path == null ? fail(400, "请选择图片") : ok(path);
        });
        user("GET /api/agentDelivery/list", this::orders);
        user("GET /api/agentDelivery/*", this::order);
        // decorations, courses
        open("GET /api/decorate/query", this::decorations);
        user("POST /api/decorate/save", this::saveScheme);
        user("GET /api/decorate/record", (q, u) -> ok(filter(u.getAsJsonArray("schemes"), o -> o.get("state").getAsInt() == q.num("state", 0))));
        open("GET /api/course/banner", q -> courseBanners());
        open("GET /api/course/hotCourse", q -> ok(courses(c -> true, 4)));
        open("GET /api/course/queryVideoType", q -> ok(courses(c -> s(c, "type").equals(q.q("videoType")), 100)));
        user("GET /api/course/querySectionVideo", this::sections);
        // configuration
        open("GET /api/config/config/*", q -> store.seed.getAsJsonObject("config").has(q.last())
                ? ok(s(store.seed.getAsJsonObject("config"), q.last())) : fail(404, "配置不存在"));
        open("GET /api/config/serviceMarket", q -> ok(JsonParser.parseString(s(store.seed.getAsJsonObject("config"), "SERVICE_MARKET"))));
        open("GET /api/config/product", q -> products());
        open("GET /api/config/appVersion/android", q -> ok(store.seed.getAsJsonObject("appVersion")));
        open("GET /api/other/advertising/consumption", this::adRecord);
        // what the answers point to
        open("GET /files/*", q -> file(q.last()));
        open("GET /uploads/*", q -> store.uploads.containsKey(q.last()) ? Raw.of(mime(q.last()), store.uploads.get(q.last())) : notFound());
        open("GET /contract/*", this::contractFile);
        open("GET /oauth/taobao", this::oauthPage);
    }

    private void open(String route, Function<Req, Object> handler) {
        routes.put(route, handler);
    }

    /** A route for a logged-in user: a missing or unknown token header answers 401. */
    private void user(String route, BiFunction<Req, JsonObject, Object> handler) {
        routes.put(route, q -> {
            JsonObject u = store.userByToken(q.token);
            return u == null ? fail(401, "登录已失效，请重新登录") : handler.apply(q, u);
        });
    }

    Object answer(Req q) {
        Function<Req, Object> handler = routes.get(q.method + " " + q.path);
        if (handler == null) handler = routes.get(q.method + " " + q.path.substring(0, q.path.lastIndexOf('/') + 1) + "*");
        return handler != null ? handler.apply(q)
                : new Raw(404, "application/json; charset=utf-8", GSON.toJson(fail(404, "no such endpoint")).getBytes(StandardCharsets.UTF_8), null);
    }

    static JsonObject ok(Object data) {
        return envelope(200, "success", data);
    }

    static JsonObject fail(int status, String message) {
        return envelope(status, message, null);
    }

    static JsonObject envelope(int status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement e ? e : GSON.toJsonTree(data));
        return o;
    }

    static JsonArray filter(JsonArray list, java.util.function.Predicate<JsonObject> keep) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) if (keep.test(e.getAsJsonObject())) out.add(e);
        return out;
    }

    /** One page (1-based) of a list, wrapped as ListBean (list, total, page, limit). */
    static JsonObject page(List<JsonObject> all, int page, int limit) {
        page = Math.max(page, 1);
        limit = limit > 0 ? limit : 10;
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * limit).limit(limit).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("page", page);
        o.addProperty("limit", limit);
        return o;
    }

    // ---- accounts ----

    private Object authCode(Req q) {
        String mobile = q.q("mobile");
        if (!mobile.matches("1\\d{10}")) return fail(400, "手机号格式错误");
        store.newCode(mobile);
        return ok(null);
    }

    private Object register(Req q) {
        String mobile = q.q("mobile");
        if (store.userByMobile(mobile) != null) return fail(409, "该手机号已注册");
        if (q.q("password").length() < 6) return fail(400, "密码至少6位");
        if (!store.useCode(mobile, q.q("authCode"))) return fail(400, "验证码错误");
        return ok(store.login(store.addTrialUser(mobile, q.q("password"), q.q("cid"))));
    }

    private Object resetPassword(Req q) {
        JsonObject u = store.userByMobile(q.q("mobile"));
        if (u == null) return fail(404, "该手机号未注册");
        if (q.q("password").length() < 6) return fail(400, "密码至少6位");
        if (!store.useCode(q.q("mobile"), q.q("authCode"))) return fail(400, "验证码错误");
        u.addProperty("password", q.q("password"));
        return ok(store.login(u));
    }

    private Object login(Req q) {
        JsonObject u = store.userByMobile(q.q("mobile"));
        if (u == null || !s(u, "password").equals(q.q("password"))) return fail(401, "手机号或密码错误");
        return ok(store.login(u));
    }

    private Object oneKeyLogin(Req q) {
        String mobile = s(store.seed.getAsJsonObject("oneKeyTokens"), q.q("accessToken"));
        if (mobile.isEmpty()) return fail(401, "一键登录失败，请使用密码登录");
        JsonObject u = store.userByMobile(mobile);
        return ok(store.login(u != null ? u : store.addTrialUser(mobile, "", q.q("cid"))));
    }

    private Object changePassword(Req q, JsonObject u) {
        if (q.q("password").length() < 6) return fail(400, "密码至少6位");
        if (!store.useCode(s(u, "mobile"), q.q("authCode"))) return fail(400, "验证码错误");
        u.addProperty("password", q.q("password"));
        return ok(null);
    }

    private Object rename(Req q, JsonObject u) {
        String name = q.q("username").trim();
        if (name.isEmpty() || name.length() > 20) return fail(400, "昵称长度为1到20个字");
        u.addProperty("nickname", name);
        JsonObject o = new JsonObject();
        o.addProperty("username", name);
        return ok(o);
    }

    /** Stores the file part of a multipart upload and returns its served path, "uploads/<name>". */
    private String upload(Req q) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(q.type);
        if (!b.find()) return null;
        String body = new String(q.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!f.find()) continue;
            String name = store.id() + "-" + f.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
            store.uploads.put(name, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            return "uploads/" + name;
        }
        return null;
    }

    // ---- shop binding, staff, contract, reimbursement ----

    private Object shopCheck(Req q, JsonObject u) {
        if (!u.has("contract")) return fail(403, "请先签署合同，再绑定店铺");
        if (!store.shopBound(u)) return envelope(409, "店铺未授权或授权已过期", store.authCheckBean(u));
        return ok(store.authCheckBean(u));
    }

    private Object shopAuth(Req q, JsonObject u) {
        Long owner = store.oauthCodes.remove(q.q("code"));
        if (owner == null || owner != u.get("id").getAsLong()) return fail(400, "授权码无效");
        store.bindShop(u, s(u, "nickname") + "的小店", 30);
        return ok(store.authCheckBean(u));
    }

    private Object oauthPage(Req q) {
        JsonObject u = store.userById(q.num("state", -1));
        if (u == null) return page("店铺授权", "未知用户");
        String code = Long.toHexString(System.nanoTime());
        store.oauthCodes.put(code, u.get("id").getAsLong());
        return new Raw(302, "text/plain", new byte[0], store.base + "oauth/taobao/callback?code=" + code + "&state=" + q.q("state"));
    }

    private Object bindStaff(Req q, JsonObject u) {
        JsonObject staff = null;
        for (JsonElement e : store.seed.getAsJsonArray("staff")) if (s(e.getAsJsonObject(), "mobile").equals(q.q("mobile"))) staff = e.getAsJsonObject();
        if (staff == null) return fail(404, "客服不存在");
        for (JsonElement e : u.getAsJsonArray("relevances"))
            if (s(e.getAsJsonObject(), "staffId").equals(s(staff, "id"))) return ok(e);
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(store.id()));
        r.addProperty("staffId", s(staff, "id"));
        r.addProperty("initiative", false);
        u.getAsJsonArray("relevances").add(r);
        return ok(r);
    }

    private Object initiative(Req q, JsonObject u) {
        for (JsonElement e : u.getAsJsonArray("relevances")) {
            JsonObject r = e.getAsJsonObject();
            if (s(r, "id").equals(q.q("id"))) {
                r.addProperty("initiative", true);
                return ok(r);
            }
        }
        return fail(404, "关联不存在");
    }

    private Object signContract(Req q, JsonObject u) {
        if (!q.q("idCard").matches("\\d{17}[\\dXx]")) return fail(400, "身份证格式错误");
        if (q.q("address").isBlank()) return fail(400, "地址不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("idCard", q.q("idCard"));
        c.addProperty("address", q.q("address"));
        c.addProperty("signTime", Store.now());
        u.add("contract", c);
        return contract(u, ".html");
    }

    /** The contract's page or PDF address; 410 while the user has signed none. */
    private Object contract(JsonObject u, String kind) {
        if (!u.has("contract")) return fail(410, "暂无合同，请先签署");
        return ok(store.base + "contract/" + s(u, "id") + kind);
    }

    private Object contractFile(Req q) {
        String name = q.last();
        JsonObject u = name.matches("\\d+\\.(html|pdf)") ? store.userById(Long.parseLong(name.substring(0, name.indexOf('.')))) : null;
        if (u == null || !u.has("contract")) return notFound();
        JsonObject c = u.getAsJsonObject("contract");
        if (name.endsWith(".pdf")) return file("contract.pdf");
        return page("店BOSS服务合同", "甲方：" + (s(u, "realName").isEmpty() ? s(u, "nickname") : s(u, "realName")) + "（" + s(u, "mobile") + "）<br>身份证号：" + s(c, "idCard")
                + "<br>地址：" + s(c, "address") + "<br>签署时间：" + s(c, "signTime")
                + "<br>服务版本：" + store.typeName(u.get("type").getAsInt())
                + "<br><a href=\"" + store.base + "contract/" + s(u, "id") + ".pdf\">下载合同</a>");
    }

    private Object reimburse(Req q, JsonObject u) {
        String path = upload(q);
        return path == null ? fail(400, "请选择图片") : ok(store.base + path);
    }

    // ---- home, goods, collections ----

    private JsonObject banner(long id, JsonObject e, String url) {
        JsonObject b = new JsonObject();
        b.addProperty("id", id);
        b.addProperty("name", s(e, "name"));
        b.addProperty("imgBase", store.base);
        b.addProperty("imgPath", "files/" + s(e, "img") + ".png");
        b.addProperty("url", url);
        return b;
    }

    private Object home() {
        JsonObject h = store.seed.getAsJsonObject("home");
        JsonObject o = new JsonObject();
        o.addProperty("videoPath", s(h, "video"));
        JsonArray banners = new JsonArray(), types = new JsonArray();
        for (JsonElement e : h.getAsJsonArray("banners")) banners.add(banner(banners.size() + 1, e.getAsJsonObject(), ""));
        for (JsonElement e : h.getAsJsonArray("hotTypes")) {
            JsonObject t = new JsonObject(), type = store.typeByCid.get(s(e.getAsJsonObject(), "typeId"));
            t.addProperty("id", types.size() + 1);
            t.addProperty("typeId", type.get("cid").getAsInt());
            t.addProperty("typeName", s(type, "name"));
            t.addProperty("name", s(type, "name"));
            t.addProperty("imgBase", store.base);
            t.addProperty("imgPath", "files/" + s(e.getAsJsonObject(), "img") + ".png");
            types.add(t);
        }
        o.add("bannerList", banners);
        o.add("hotTypeList", types);
        return ok(o);
    }

    private Object goodsList(Req q) {
        String cid = q.q("cid"), pid = q.q("pid"), name = q.q("name").trim();
        Comparator<JsonObject> order = switch (q.q("order")) {
            case "browse" -> Comparator.comparingInt((JsonObject g) -> g.get("browse").getAsInt()).reversed();
            case "delivery_volume" -> Comparator.comparingInt((JsonObject g) -> g.get("deliveryVolume").getAsInt()).reversed();
            default -> Comparator.comparingInt(g -> g.get("sort").getAsInt());
        };
        List<JsonObject> found = store.goods.values().stream()
                .filter(g -> cid.isEmpty() || cid.equals(s(g, "cid")) || cid.equals(s(g, "pid")))
                .filter(g -> pid.isEmpty() || pid.equals("0") || pid.equals(s(g, "pid")))
                .filter(g -> name.isEmpty() || s(g, "name").contains(name))
                .sorted(order).collect(Collectors.toList());
        return ok(page(found, q.num("page", 1), q.num("limit", 10)));
    }

    private JsonObject goods(String id) {
        try {
            return store.goods.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Object goodsDetail(Req q) {
        JsonObject g = goods(q.last());
        if (g == null) return fail(404, "商品不存在");
        g.addProperty("browse", g.get("browse").getAsInt() + 1);
        return ok(g);
    }

    private Object collections(Req q, JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("collections")) {
            JsonObject c = e.getAsJsonObject();
            if ((q.q("type").isEmpty() || q.q("type").equals(s(c, "type"))) && (q.q("targetId").isEmpty() || q.q("targetId").equals(s(c, "targetId"))))
                list.add(goods(s(c, "targetId")));
        }
        return ok(list.isEmpty() ? null : list);
    }

    private JsonObject findCollection(Req q, JsonObject u) {
        for (JsonElement e : u.getAsJsonArray("collections"))
            if (s(e.getAsJsonObject(), "type").equals(q.q("type")) && s(e.getAsJsonObject(), "targetId").equals(q.q("targetId"))) return e.getAsJsonObject();
        return null;
    }

    private Object collect(Req q, JsonObject u) {
        if (goods(q.q("targetId")) == null) return fail(404, "商品不存在");
        if (findCollection(q, u) != null) return fail(409, "已收藏");
        u.getAsJsonArray("collections").add(store.collection(q.q("type"), q.q("targetId")));
        return ok(null);
    }

    private Object uncollect(Req q, JsonObject u) {
        JsonObject c = findCollection(q, u);
        if (c == null) return fail(404, "未收藏");
        u.getAsJsonArray("collections").remove(c);
        return ok(null);
    }

    // ---- releases and drop-ship orders ----

    /** Ids in a JSON body: a list of ids or of objects with goodsId/id, or an object holding them. */
    private static List<Long> ids(JsonElement e) {
        List<Long> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.addAll(ids(x));
        else if (e.isJsonPrimitive()) out.add(e.getAsLong());
        else for (String k : new String[]{"goodsIds", "ids", "goodsId", "id", "list", "goods"}) out.addAll(ids(e.getAsJsonObject().get(k)));
        return out.size() > 1 ? out.stream().distinct().collect(Collectors.toList()) : out;
    }

    private Object release(Req q, JsonObject u) {
        List<Long> ids = ids(JsonParser.parseString(q.text().isEmpty() ? "[]" : q.text()));
        if (ids.isEmpty()) return fail(400, "请选择商品");
        boolean bound = store.shopBound(u);
        for (long id : ids) {
            JsonObject g = store.goods.get(id);
            if (g == null) return fail(404, "商品不存在：" + id);
            JsonObject r = new JsonObject();
            r.addProperty("id", store.id());
            r.addProperty("price", new BigDecimal(s(g, "costPrice")).multiply(new BigDecimal(s(u, "rate"))).setScale(2, RoundingMode.HALF_UP).toPlainString());
            r.addProperty("status", bound ? 1 : 2);
            r.addProperty("statusName", bound ? "发布成功" : "发布失败");
            r.addProperty("createTime", Store.now());
            r.add("goodsEntity", g);
            u.getAsJsonArray("releases").add(r);
        }
        return ok(null);
    }

    private Object releases(Req q, JsonObject u) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("releases"))
            if (q.q("status").isEmpty() || q.q("status").equals(s(e.getAsJsonObject(), "status"))) all.add(0, e.getAsJsonObject());
        return ok(page(all, q.num("page", 1), q.num("limit", 10)));
    }

    private Object deleteReleases(Req q, JsonObject u) {
        List<Long> ids = ids(JsonParser.parseString(q.text().isEmpty() ? "[]" : q.text()));
        JsonArray kept = filter(u.getAsJsonArray("releases"), r -> !ids.contains(r.get("id").getAsLong()));
        int removed = u.getAsJsonArray("releases").size() - kept.size();
        if (removed == 0) return fail(404, "记录不存在");
        u.add("releases", kept);
        return ok(removed);
    }

    private Object addOrder(Req q, JsonObject u) {
        if (u.get("type").getAsInt() == 0) return fail(403, "体验用户不支持一件代发，请升级");
        JsonObject in = JsonParser.parseString(q.text().isEmpty() ? "{}" : q.text()).getAsJsonObject();
        if (goods(s(in, "goodsId")) == null) return fail(404, "商品不存在");
        for (String k : new String[]{"recipientName", "recipientMobile", "recipientAddress", "money", "voucherUrl", "specificationUrl"})
            if (s(in, k).isBlank()) return fail(400, "请填写完整信息：" + k);
        in.remove("status");
        in.remove("courierName");
        in.remove("courierNo");
        JsonObject o = store.order(in);
        u.getAsJsonArray("orders").add(o);
        return ok(o.get("id"));
    }

    private Object orders(Req q, JsonObject u) {
        JsonArray all = u.getAsJsonArray("orders"), newest = new JsonArray();
        for (int i = all.size() - 1; i >= 0; i--)
            if (q.num("status", -1) == -1 || q.q("status").equals(s(all.get(i).getAsJsonObject(), "status"))) newest.add(all.get(i));
        return ok(newest);
    }

    private Object order(Req q, JsonObject u) {
        for (JsonElement e : u.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!s(o, "id").equals(q.last())) continue;
            JsonObject r = o.deepCopy();
            int status = o.get("status").getAsInt();
            r.addProperty("statusName", status == 1 ? "待发货" : status == 2 ? "已发货" : "已驳回");
            return ok(r);
        }
        return fail(404, "代发记录不存在");
    }

    // ---- decorations ----

    private Object decorations(Req q) {
        List<JsonObject> found = store.decorations.stream()
                .filter(d -> s(d, "name").contains(q.q("name").trim()))
                .filter(d -> q.num("color", 0) == 0 || s(d, "color").equals(q.q("color")))
                .filter(d -> q.num("type", 0) == 0 || s(d, "type").equals(q.q("type")))
                .filter(d -> q.num("style", 0) == 0 || s(d, "style").equals(q.q("style")))
                .filter(d -> q.q("wuxian").isEmpty() || q.q("wuxian").equals("/" + s(d, "site")))
                .sorted(Comparator.comparingInt((JsonObject d) -> d.get("hot").getAsInt()).reversed())
                .collect(Collectors.toList());
        return ok(page(found, q.num("page", 1), 10).get("list"));
    }

    private Object saveScheme(Req q, JsonObject u) {
        if (u.get("type").getAsInt() == 0) return fail(403, "体验用户不能保存装修方案");
        if (q.q("name").isBlank()) return fail(400, "模板名称不能为空");
        JsonObject r = new JsonObject();
        r.addProperty("name", q.q("name"));
        r.addProperty("imgUrl", q.q("imgBase"));
        r.addProperty("state", 0);
        r.addProperty("createTime", Store.now());
        u.getAsJsonArray("schemes").add(r);
        return ok(r);
    }

    // ---- courses ----

    private Object courseBanners() {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("courseBanners"))
            list.add(banner(list.size() + 1, e.getAsJsonObject(), store.base + "course?id=" + s(e.getAsJsonObject(), "course")));
        return ok(list);
    }

    private JsonObject course(JsonObject c) {
        long id = c.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("courseName", s(c, "name"));
        o.addProperty("imgBase", store.img("course"));
        o.addProperty("pageView", String.valueOf(store.courseViews.get(id)));
        o.addProperty("userType", 0);
        return o;
    }

    private JsonArray courses(java.util.function.Predicate<JsonObject> keep, int max) {
        JsonArray list = new JsonArray();
        List<JsonObject> all = new ArrayList<>();
        store.seed.getAsJsonArray("courses").forEach(e -> all.add(e.getAsJsonObject()));
        all.stream().filter(keep)
                .sorted(Comparator.comparingInt((JsonObject c) -> store.courseViews.get(c.get("id").getAsLong())).reversed())
                .limit(max).map(this::course).forEach(list::add);
        return list;
    }

    /** Sections of a course with their videos, each its own address of the placeholder file; a video above the user's type comes with an empty address (locked). */
    private Object sections(Req q, JsonObject u) {
        JsonArray out = new JsonArray();
        for (JsonElement e : store.seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            long id = c.get("id").getAsLong();
            if (!String.valueOf(id).equals(q.q("parentId"))) continue;
            store.courseViews.merge(id, 1, Integer::sum);
            int i = 0;
            for (JsonElement se : c.getAsJsonArray("sections")) {
                JsonObject section = new JsonObject(), sc = se.getAsJsonObject();
                long sid = id * 100 + ++i;
                section.addProperty("id", sid);
                section.addProperty("courseName", s(sc, "name"));
                JsonArray children = new JsonArray();
                for (JsonElement ve : sc.getAsJsonArray("videos")) {
                    JsonArray v = ve.getAsJsonArray();
                    JsonObject video = new JsonObject();
                    video.addProperty("id", sid * 100 + children.size() + 1);
                    video.addProperty("courseName", v.get(0).getAsString());
                    video.addProperty("video", u.get("type").getAsInt() >= v.get(2).getAsInt() ? store.base + "files/" + v.get(1).getAsString() + ".mp4?v=" + (sid * 100 + children.size() + 1) : "");
                    video.addProperty("userType", v.get(2).getAsInt());
                    video.addProperty("videoTime", v.get(3).getAsString());
                    video.addProperty("imgBase", store.img("course"));
                    video.add("children", new JsonArray());
                    children.add(video);
                }
                section.add("children", children);
                out.add(section);
            }
        }
        return ok(out);
    }

    // ---- configuration, ad record ----

    /** The paid tiers, types 1 to 5, by name. */
    private Object products() {
        JsonArray list = new JsonArray();
        for (int type = 1; type <= 5; type++) {
            JsonObject p = new JsonObject();
            p.addProperty("productName", store.typeName(type));
            list.add(p);
        }
        return ok(list);
    }

    /** The ad click recorded for a device, handed out once. */
    private Object adRecord(Req q) {
        for (JsonElement e : store.seed.getAsJsonArray("adClicks")) {
            JsonObject a = e.getAsJsonObject();
            if (!s(a, "id").equals(q.q("id")) || !s(a, "os").equals(q.q("os")) || a.has("used")) continue;
            a.addProperty("used", true);
            JsonObject t = new JsonObject();
            for (String k : new String[]{"cid", "callback", "oaid", "os"}) t.addProperty(k, s(a, k));
            t.addProperty("androidId", s(a, "id"));
            return ok(t);
        }
        return fail(404, "无广告记录");
    }

    // ---- files and pages ----

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "pdf" -> "application/pdf";
            case "mp4" -> "video/mp4";
            case "apk" -> "application/vnd.android.package-archive";
            default -> "application/octet-stream";
        };
    }

    private static Object file(String name) {
        try (InputStream in = Api.class.getResourceAsStream("/backend/files/" + name)) {
            return in == null || name.contains("..") ? notFound() : Raw.of(mime(name), in.readAllBytes());
        } catch (IOException e) {
            return notFound();
        }
    }

    private static Raw notFound() {
        return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
    }

    private static Raw page(String title, String html) {
        return Raw.of("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + html + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
