// Stands in for the app's server: handlers of the home screens, public static Object Mod_act(Req r, State s).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Home {
    private static final double NEAR_KM = 50;

    /**
     * Discover data of the home pages and the discover tabs: every section, whatever "needs" asks; a place other than
     * 0,0 is stored as the caller's and gives the people nearby (none without one).
     */
    public static Object Public_find_data(Req r, State s) {
        JsonObject me = r.me(s);
        double lat = d(r.p("latitude")), lng = d(r.p("longitude"));
        if (me != null && (lat != 0 || lng != 0)) {
            s.remove("user_locations", "uid", str(me, "uid"));
            JsonObject loc = new JsonObject();
            loc.addProperty("uid", i(me, "uid"));
            loc.addProperty("latitude", lat);
            loc.addProperty("longitude", lng);
            s.insert("user_locations", loc);
        }
        JsonObject o = new JsonObject();
        common(r, s, me, o);
        o.add("weiba", hotWeiba(s, 3));
        o.add("weibas", hotWeiba(s, 8));
        o.add("topics", pick(Misc.topics(s), 8));
        o.add("channels", pick(s.table("channels"), 8));
        o.add("information", pick(latest(s, "information", "id"), 8));
        o.add("users", users(s, me, byScore(s), 10));
        o.add("near_users", users(s, me, near(s, me, lat, lng), 10));
        o.add("gifts", pick(s.table("gifts"), 8));
        o.add("jipu_goods", pick(s.table("jipu_goods"), 8));
        return o;
    }

    /** The newer home page: the same head plus recommended communities, hot weibo, articles, new users and the contest. */
    public static Object Public_find_data_new(Req r, State s) {
        JsonObject me = r.me(s);
        JsonObject o = new JsonObject();
        common(r, s, me, o);
        o.add("weiba", hotWeiba(s, 5));
        o.add("weibo", pick(hotWeibo(s), 5));
        o.add("commend", posts(s, pick(sorted(s, "posts", "read_count"), 5)));
        JsonArray realname = new JsonArray();
        for (JsonObject u : newest(s, 8)) {
            JsonObject x = new JsonObject();
            x.addProperty("uid", i(u, "uid"));
            JsonObject avatar = new JsonObject();
            avatar.addProperty("avatar_middle", avatar(u));
            x.add("avatar", avatar);
            realname.add(x);
        }
        o.add("realname", realname);
        JsonObject set = settings(s);
        if (set.has("likes")) o.add("likes", set.get("likes"));
        if (set.has("contest")) {
            JsonObject c = set.getAsJsonObject("contest");
            o.add("vote", c);
            o.addProperty("weiba_id", i(c, "weiba_id"));
            o.addProperty("url", str(c, "url"));
        }
        return o;
    }

    /** The three hottest weibo for the home footer. */
    public static Object Public_hot_topics(Req r, State s) {
        return pick(hotWeibo(s), 3);
    }

    /** Community id to name, for every community. */
    public static Object Weiba_get_weiba_name(Req r, State s) {
        JsonObject o = new JsonObject();
        for (JsonObject w : s.table("weiba")) o.addProperty(str(w, "weiba_id"), str(w, "weiba_name"));
        return o;
    }

    /** Posts the user may like: others' posts, newest first, paged by max_id. */
    public static Object Weiba_guess_you_like(Req r, State s) {
        JsonObject me = r.me(s);
        int count = r.i("count", 10), maxId = r.i("max_id", 0);
        List<JsonObject> posts = latest(s, "posts", "post_id");
        JsonArray out = new JsonArray();
        for (JsonObject p : posts) {
            if (out.size() >= count) break;
            if (maxId > 0 && i(p, "post_id") >= maxId) continue;
            if (me != null && i(p, "post_uid") == i(me, "uid")) continue;
            out.add(Weiba.post(s, p));
        }
        return out;
    }

    /** Help and start-up pages: slides, FAQ posts, aid centres, other aid, the intro and the totals of each kind of grant given. */
    public static Object Public_helpme(Req r, State s) {
        JsonObject set = settings(s);
        JsonObject o = new JsonObject();
        o.add("slide1", banners(s, "help"));
        o.add("slide2", banners(s, "start"));
        o.add("FAQ", posts(s, State.array(s.findAll("posts", "weiba_id", i(set, "faq_weiba_id")))));
        o.add("province", State.array(s.table("provinces")));
        o.add("other", State.array(s.table("aid_links")));
        JsonObject intr = new JsonObject();
        intr.addProperty("abstract", str(set, "intro_abstract"));
        intr.addProperty("url", str(set, "intro_url"));
        o.add("intr", intr);
        for (String kind : new String[]{"study", "start"}) {
            if (!s.findAll("aid_grants", "kind", kind).isEmpty()) o.add(kind + "data", grants(s, kind));
        }
        return o;
    }

    /** The lesson pages' ad slider (FunctionAdvertise1.initAds). */
    public static Object Public_getSlideShow1(Req r, State s) {
        return banners(s, "lesson");
    }

    /** This month's top three inviters and the signed-in user's invite link. */
    public static Object Public_invite_rank(Req r, State s) {
        JsonObject me = r.me(s);
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        long monthStart = c.getTimeInMillis() / 1000;
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (JsonObject u : s.table("users")) counts.put(i(u, "uid"), 0);
        for (JsonObject inv : s.table("invites")) {
            if (l(inv, "ctime") >= monthStart) counts.merge(i(inv, "uid"), 1, Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> rank = new ArrayList<>(counts.entrySet());
        rank.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray users = new JsonArray();
        for (Map.Entry<Integer, Integer> e : rank) {
            if (users.size() == 3) break;
            JsonObject u = s.find("users", "uid", e.getKey());
            if (u == null) continue;
            JsonObject x = u.deepCopy();
            x.addProperty("name", name(u));
            x.addProperty("avatar_middle", avatar(u));
            x.addProperty("count", e.getValue());
            users.add(x);
        }
        JsonObject o = new JsonObject();
        o.add("user", users);
        o.addProperty("url", s.url + "invite.html?uid=" + (me == null ? 0 : i(me, "uid")));
        return o;
    }

    // ---- sections

    private static void common(Req r, State s, JsonObject me, JsonObject o) {
        o.add("banner", banners(s, "home"));
        o.add("ranking", ranking(s, me));
        o.add("event", pick(latest(s, "events", "eid"), 6));
        o.add("province", State.array(s.table("provinces")));
        JsonObject data = new JsonObject();
        int act = 0, digg = 0;
        for (JsonObject e : s.table("events")) act += i(e, "num");
        for (JsonObject p : s.table("posts")) digg += i(p, "praise");
        for (JsonObject w : s.table("weibo")) digg += i(w, "digg_count");
        data.addProperty("act", String.valueOf(act));
        data.addProperty("digg", String.valueOf(digg));
        o.add("data", data);
        o.add("checkinfo", checkinfo(s, me));
        JsonObject set = settings(s);
        if (set.has("pop")) o.add("pop", set.get("pop"));
    }

    private static JsonArray ranking(State s, JsonObject me) {
        JsonArray out = new JsonArray();
        for (JsonObject u : byScore(s)) {
            if (out.size() == 10) break;
            JsonObject x = new JsonObject();
            x.addProperty("uid", i(u, "uid"));
            x.addProperty("uname", name(u));
            x.addProperty("name", name(u));
            x.addProperty("avatar", avatar(u));
            x.addProperty("space_privacy", i(u, "space_privacy"));
            x.addProperty("intro", str(u, "intro"));
            x.addProperty("score", score(s, u));
            x.addProperty("cover", str(u, "cover"));
            JsonObject follow = new JsonObject();
            follow.addProperty("following", me != null && follows(s, i(me, "uid"), i(u, "uid")) ? 1 : 0);
            x.add("followStatus", follow);
            x.add("medals", u.has("medals") ? u.get("medals") : new JsonArray());
            JsonArray groups = new JsonArray();
            if (u.has("level")) {
                JsonObject g = new JsonObject();
                g.addProperty("user_group_id", i(u, "level"));
                groups.add(g);
            }
            x.add("user_group", groups);
            out.add(x);
        }
        return out;
    }

    private static JsonArray users(State s, JsonObject me, List<JsonObject> list, int max) {
        JsonArray out = new JsonArray();
        for (JsonObject u : list) {
            if (out.size() == max) break;
            if (me != null && i(u, "uid") == i(me, "uid")) continue;
            JsonObject x = new JsonObject();
            x.addProperty("uid", i(u, "uid"));
            x.addProperty("uname", name(u));
            x.addProperty("avatar", avatar(u));
            x.addProperty("space_privacy", i(u, "space_privacy"));
            out.add(x);
        }
        return out;
    }

    /** Users whose last known place is within NEAR_KM of (lat, lng), nearest first. */
    private static List<JsonObject> near(State s, JsonObject me, double lat, double lng) {
        List<JsonObject> out = new ArrayList<>();
        if (lat == 0 && lng == 0) return out;
        List<double[]> dist = new ArrayList<>();
        for (JsonObject loc : s.table("user_locations")) {
            double km = km(lat, lng, d(str(loc, "latitude")), d(str(loc, "longitude")));
            JsonObject u = s.find("users", "uid", i(loc, "uid"));
            if (u != null && km <= NEAR_KM) {
                out.add(u);
                dist.add(new double[]{km});
            }
        }
        List<Integer> idx = new ArrayList<>();
        for (int k = 0; k < out.size(); k++) idx.add(k);
        idx.sort(Comparator.comparingDouble(k -> dist.get(k)[0]));
        List<JsonObject> sorted = new ArrayList<>();
        for (int k : idx) sorted.add(out.get(k));
        return sorted;
    }

    private static JsonArray hotWeiba(State s, int n) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : s.table("weiba")) if (Weiba.community(w)) list.add(Weiba.info(s, w));
        list.sort((a, b) -> i(b, "follower_count") - i(a, "follower_count"));
        JsonArray out = new JsonArray();
        for (JsonObject w : list) {
            if (out.size() == n) break;
            JsonObject x = w;
            x.addProperty("imageUrl", str(w, "avatar_big").isEmpty() ? str(w, "avatar_middle") : str(w, "avatar_big"));
            out.add(x);
        }
        return out;
    }

    private static List<JsonObject> hotWeibo(State s) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : s.table("weibo")) {
            JsonObject x = w.deepCopy();
            Misc.author(s, x);
            list.add(x);
        }
        list.sort((a, b) -> (i(b, "digg_count") + i(b, "comment_count")) - (i(a, "digg_count") + i(a, "comment_count")));
        return list;
    }

    /** Posts with their authors, as the app reads them. */
    private static JsonArray posts(State s, JsonArray rows) {
        JsonArray out = new JsonArray();
        for (JsonElement p : rows) out.add(Weiba.post(s, p.getAsJsonObject()));
        return out;
    }

    private static JsonArray banners(State s, String place) {
        return State.array(s.findAll("banners", "place", place));
    }

    private static JsonObject grants(State s, String kind) {
        int amount = 0, num = 0;
        for (JsonObject g : s.findAll("aid_grants", "kind", kind)) {
            amount += i(g, "amount");
            num++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("amount", String.valueOf(amount));
        o.addProperty("num", String.valueOf(num));
        return o;
    }

    private static JsonObject checkinfo(State s, JsonObject me) {
        JsonObject o = new JsonObject();
        List<JsonObject> mine = me == null ? new ArrayList<>() : s.findAll("checkins", "uid", i(me, "uid"));
        long today = State.now() / 86400;
        boolean checked = false;
        for (JsonObject c : mine) checked |= l(c, "ctime") / 86400 == today;
        o.addProperty("ischeck", checked);
        o.addProperty("total_num", mine.size());
        int con = 0;
        for (long day = checked ? today : today - 1; ; day--) {
            boolean found = false;
            for (JsonObject c : mine) found |= l(c, "ctime") / 86400 == day;
            if (!found) break;
            con++;
        }
        o.addProperty("con_num", con);
        return o;
    }

    private static JsonObject settings(State s) {
        List<JsonObject> t = s.table("home_settings");
        return t.isEmpty() ? new JsonObject() : t.get(0);
    }

    // ---- users

    private static List<JsonObject> byScore(State s) {
        List<JsonObject> list = new ArrayList<>(s.table("users"));
        list.sort((a, b) -> score(s, b) - score(s, a));
        return list;
    }

    private static List<JsonObject> newest(State s, int n) {
        List<JsonObject> list = latest(s, "users", "uid");
        return list.subList(0, Math.min(n, list.size()));
    }

    /** Activity score: 5 a post, 2 a weibo, 1 a check-in, plus any score the user row keeps. */
    private static int score(State s, JsonObject u) {
        int uid = i(u, "uid");
        return i(u, "score") + 5 * s.findAll("posts", "post_uid", uid).size()
                + 2 * s.findAll("weibo", "uid", uid).size() + s.findAll("checkins", "uid", uid).size();
    }

    private static boolean follows(State s, int uid, int fid) {
        for (JsonObject f : s.findAll("user_follow", "uid", uid)) if (i(f, "fid") == fid) return true;
        return false;
    }

    private static String name(JsonObject u) {
        String n = str(u, "name");
        return n.isEmpty() ? str(u, "uname") : n;
    }

    private static String avatar(JsonObject u) {
        for (String k : new String[]{"avatar_middle", "avatar", "face", "userface"}) {
            if (u.has(k) && u.get(k).isJsonPrimitive() && !str(u, k).isEmpty()) return str(u, k);
        }
        return "";
    }

    // ---- helpers

    private static List<JsonObject> sorted(State s, String table, String key) {
        List<JsonObject> list = new ArrayList<>(s.table(table));
        list.sort((a, b) -> i(b, key) - i(a, key));
        return list;
    }

    private static List<JsonObject> latest(State s, String table, String idKey) {
        return sorted(s, table, idKey);
    }

    private static JsonArray pick(List<JsonObject> rows, int n) {
        return State.array(rows.subList(0, Math.min(n, rows.size())));
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double d(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
