// Stands in for the app's server: handlers of the people search and profiles, public static Object Mod_act(Req r, State s).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

final class People {

    /**
     * Finds people. type: null = by key (uname or name) and the filters sex, edu, dept, major, home (each word);
     * 1 same school, 2 same home town, 3 a shared tag, 4 same department (as user uid); 113 same city as me;
     * 1150 by sex only; 173 people I don't follow. Ordered by uid, count after max_id.
     */
    public static Object Users_searchUser(Req r, State s) {
        JsonObject me = r.me(s);
        JsonObject ref = s.find("users", "uid", r.p("uid") != null ? r.p("uid") : uid(me));
        String type = has(r.p("type")) ? r.p("type") : null;
        Set<String> myTags = tags(s, ref);
        Set<String> followed = new HashSet<>();
        for (JsonObject f : s.findAll("user_follow", "uid", uid(me))) followed.add(str(f, "fid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : sorted(s.table("users"), "uid")) {
            if (u.get("uid").getAsInt() <= r.i("max_id", 0)) continue;
            boolean other = ref == null || u.get("uid").getAsInt() != ref.get("uid").getAsInt();
            boolean ok;
            if (type == null) {
                ok = (has(r.p("key")) ? str(u, "uname").contains(r.p("key")) || str(u, "name").contains(r.p("key")) : true)
                        && (!has(r.p("sex")) || r.p("sex").equals(str(u, "sex")))
                        && (!has(r.p("edu")) || str(u, "edu").contains(r.p("edu").trim()))
                        && (!has(r.p("dept")) || str(u, "dept").contains(r.p("dept").trim()))
                        && (!has(r.p("major")) || str(u, "major").contains(r.p("major").trim()));
                if (has(r.p("home"))) {
                    for (String w : r.p("home").trim().split("\\s+")) ok &= str(u, "location").contains(w);
                }
            } else if ("1".equals(type)) {
                ok = other && same(ref, u, "edu");
            } else if ("2".equals(type) || "113".equals(type)) {
                ok = other && ref != null && has(str(ref, "location"))
                        && city(u).equals(city(ref));
            } else if ("3".equals(type)) {
                Set<String> t = tags(s, u);
                t.retainAll(myTags);
                ok = other && !t.isEmpty();
            } else if ("4".equals(type)) {
                ok = other && same(ref, u, "dept");
            } else if ("1150".equals(type)) {
                ok = other && (!has(r.p("sex")) || r.p("sex").equals(str(u, "sex")));
            } else if ("173".equals(type)) {
                ok = other && !followed.contains(str(u, "uid"));
            } else {
                throw new Req.Fail("未知的查找类型");
            }
            if (ok && out.size() < r.i("count", 20)) out.add(person(u));
        }
        return State.array(out);
    }

    /** Schools whose name holds key: [{id, name}]. */
    public static Object Public_search_school(Req r, State s) {
        return pick(s.table("schools"), "school_id", r.p("key"));
    }

    /** Departments of school_id whose name holds key. */
    public static Object Public_get_ept(Req r, State s) {
        return pick(s.findAll("depts", "school_id", r.p("school_id")), "ept_id", r.p("key"));
    }

    /** Majors of ept_id whose name holds key. */
    public static Object Public_get_major(Req r, State s) {
        return pick(s.findAll("majors", "ept_id", r.p("ept_id")), "major_id", r.p("key"));
    }

    /** Areas under pid (0 = provinces) whose name holds key. */
    public static Object Public_getArea(Req r, State s) {
        return pick(s.findAll("areas", "pid", r.i("pid", 0)), "area_id", r.p("key"));
    }

    /** A user's profile, is_liked = the requester likes it; a look at someone else's page counts as a visit. */
    public static Object Users_profile(Req r, State s) {
        JsonObject me = login(r, s);
        JsonObject user = s.find("users", "uid", r.p("uid"));
        if (user == null) throw new Req.Fail("用户不存在");
        if (!same(me, user, "uid")) {
            JsonObject visit = null;
            for (JsonObject v : s.findAll("user_visit", "uid", str(user, "uid"))) {
                if (same(v, me, "vid", "uid")) visit = v;
            }
            if (visit == null) {
                visit = new JsonObject();
                visit.addProperty("uid", user.get("uid").getAsInt());
                visit.addProperty("vid", me.get("uid").getAsInt());
                s.insert("user_visit", visit);
            }
            visit.addProperty("ctime", State.now());
        }
        return profile(s, me, user);
    }

    /** Likes uid's page, or takes the like back; answers the profile. */
    public static Object Users_like(Req r, State s) {
        JsonObject me = login(r, s);
        JsonObject user = s.find("users", "uid", r.p("uid"));
        if (user == null) throw new Req.Fail("用户不存在");
        if (same(me, user, "uid")) throw new Req.Fail("不能给自己点赞");
        JsonObject like = liked(s, me, user);
        if (like != null) {
            s.table("user_like").remove(like);
        } else {
            like = new JsonObject();
            like.addProperty("uid", user.get("uid").getAsInt());
            like.addProperty("vid", me.get("uid").getAsInt());
            like.addProperty("ctime", State.now());
            s.insert("user_like", like);
        }
        return profile(s, me, user);
    }

    /** Who visited (type visit) or liked (type like) uid's page, latest first. */
    public static Object Users_visitors(Req r, State s) {
        List<JsonObject> rows = s.findAll("like".equals(r.p("type")) ? "user_like" : "user_visit", "uid", r.p("uid"));
        rows.sort(Comparator.comparingLong((JsonObject v) -> v.get("ctime").getAsLong()).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject v : rows) {
            JsonObject u = s.find("users", "uid", str(v, "vid"));
            if (u == null) continue;
            JsonObject p = person(u);
            p.addProperty("ctime", v.get("ctime").getAsLong());
            out.add(p);
        }
        return out;
    }

    /** The weibo of uid's friends (follow each other), of those uid follows (my) and of uid's followers (fme). */
    public static Object Weibo_friend_weibo(Req r, State s) {
        String uid = r.p("uid");
        Set<String> following = new HashSet<>(), followers = new HashSet<>();
        for (JsonObject f : s.findAll("user_follow", "uid", uid)) following.add(str(f, "fid"));
        for (JsonObject f : s.findAll("user_follow", "fid", uid)) followers.add(str(f, "uid"));
        Set<String> friends = new HashSet<>(following);
        friends.retainAll(followers);
        JsonObject o = new JsonObject();
        o.add("friend", weibo(s, friends, r));
        o.add("my", weibo(s, following, r));
        o.add("fme", weibo(s, followers, r));
        return o;
    }

    /** The weibo uid saved, latest saved first, count after max_id (a feed_id). */
    public static Object Weibo_collect(Req r, State s) {
        List<JsonObject> saved = s.findAll("weibo_collect", "uid", r.p("uid"));
        saved.sort(Comparator.comparingLong((JsonObject c) -> c.get("ctime").getAsLong()).reversed());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : saved) {
            JsonObject w = s.find("weibo", "feed_id", str(c, "feed_id"));
            if (w != null) rows.add(w);
        }
        return page(s, rows, r);
    }

    /** Short-video weibo (type video), latest first. */
    public static Object Weibo_video(Req r, State s) {
        List<JsonObject> rows = s.findAll("weibo", "type", "video");
        rows.sort(Comparator.comparingLong((JsonObject w) -> w.get("publish_time").getAsLong()).reversed());
        return page(s, rows, r);
    }

    /** Recommended weibo: the most liked first. */
    public static Object Weibo_recommend(Req r, State s) {
        List<JsonObject> rows = new ArrayList<>(s.table("weibo"));
        rows.sort(Comparator.comparingInt((JsonObject w) -> w.get("digg_count").getAsInt()).reversed());
        return page(s, rows, r);
    }

    /** Saves my school (edu), department, major and home town (location); answers my profile. */
    public static Object Users_saveInfo(Req r, State s) {
        JsonObject me = login(r, s);
        for (String key : new String[]{"edu", "dept", "major", "location"}) {
            if (r.p(key) != null) me.addProperty(key, r.p(key).trim());
        }
        return profile(s, me, me);
    }

    /** Hot articles: the most read first; type recent = only the 10 latest posts. */
    public static Object Weiba_hot_post_list(Req r, State s) {
        List<JsonObject> rows = new ArrayList<>(s.table("posts"));
        if ("recent".equals(r.p("type"))) {
            rows.sort(Comparator.comparingLong((JsonObject p) -> p.get("post_time").getAsLong()).reversed());
            rows = new ArrayList<>(rows.subList(0, Math.min(10, rows.size())));
        }
        rows.sort(Comparator.comparingInt((JsonObject p) -> p.get("read_count").getAsInt()).reversed());
        return posts(s, rows, r);
    }

    /** The articles uid wrote, latest first. */
    public static Object Weiba_user_post_list(Req r, State s) {
        List<JsonObject> rows = s.findAll("posts", "post_uid", r.p("uid"));
        rows.sort(Comparator.comparingLong((JsonObject p) -> p.get("post_time").getAsLong()).reversed());
        return posts(s, rows, r);
    }

    /** count posts after the one whose post_id is max_id, with post_type and the author (user_info, uface). */
    private static JsonArray posts(State s, List<JsonObject> rows, Req r) {
        return rowsAfter(rows, "post_id", r, p -> {
            p.addProperty("post_type", str(p, "type"));
            JsonObject u = Core.user(s, str(p, "post_uid"));
            if (u != null) {
                p.add("user_info", u);
                p.addProperty("uface", str(u, "avatar_middle"));
            }
        });
    }

    private static JsonArray weibo(State s, Set<String> authors, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : s.table("weibo")) if (authors.contains(str(w, "uid"))) rows.add(w);
        rows.sort(Comparator.comparingLong((JsonObject w) -> w.get("publish_time").getAsLong()).reversed());
        return page(s, rows, r);
    }

    /** count rows after the one whose feed_id is max_id (all from the start when 0), with the author's name and face. */
    private static JsonArray page(State s, List<JsonObject> rows, Req r) {
        return rowsAfter(rows, "feed_id", r, w -> {
            JsonObject u = s.find("users", "uid", str(w, "uid"));
            if (u != null) {
                w.addProperty("uname", str(u, "name"));
                w.addProperty("avatar", str(u, "avatar_middle"));
                w.addProperty("space_privacy", u.has("space_privacy") ? u.get("space_privacy").getAsInt() : 0);
            }
        });
    }

    /** Copies of count rows (default 20) after the one whose idKey is max_id (all from the start when none is), each filled in by fill. */
    private static JsonArray rowsAfter(List<JsonObject> rows, String idKey, Req r, Consumer<JsonObject> fill) {
        int start = 0;
        for (int i = 0; i < rows.size(); i++) if (str(rows.get(i), idKey).equals(r.p("max_id"))) start = i + 1;
        JsonArray out = new JsonArray();
        for (int i = start; i < rows.size() && out.size() < r.i("count", 20); i++) {
            JsonObject row = rows.get(i).deepCopy();
            fill.accept(row);
            out.add(row);
        }
        return out;
    }

    private static JsonObject profile(State s, JsonObject me, JsonObject user) {
        JsonObject o = Core.pub(user);
        o.addProperty("is_liked", liked(s, me, user) != null ? 1 : 0);
        return o;
    }

    private static JsonObject liked(State s, JsonObject me, JsonObject user) {
        for (JsonObject l : s.findAll("user_like", "uid", str(user, "uid"))) if (same(l, me, "vid", "uid")) return l;
        return null;
    }

    /** A user as a row of a people list. */
    private static JsonObject person(JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("uid", u.get("uid").getAsInt());
        p.addProperty("uname", str(u, "name"));
        p.addProperty("avatar", str(u, "avatar_middle"));
        p.addProperty("intro", str(u, "intro"));
        p.addProperty("space_privacy", u.has("space_privacy") ? u.get("space_privacy").getAsInt() : 0);
        return p;
    }

    private static JsonArray pick(List<JsonObject> rows, String idKey, String key) {
        JsonArray out = new JsonArray();
        for (JsonObject row : rows) {
            if (has(key) && !str(row, "name").contains(key)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(row, idKey));
            o.addProperty("name", str(row, "name"));
            out.add(o);
        }
        return out;
    }

    private static JsonObject login(Req r, State s) {
        JsonObject me = r.me(s);
        if (me == null) throw new Req.Fail("请先登录");
        return me;
    }

    private static Set<String> tags(State s, JsonObject u) {
        Set<String> t = new HashSet<>();
        if (u != null) for (String tag : str(u, "user_tag").split(",")) if (has(tag)) t.add(tag.trim());
        return t;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort(Comparator.comparingInt((JsonObject o) -> o.get(key).getAsInt()));
        return out;
    }

    /** The city: the first word of location. */
    private static String city(JsonObject u) {
        return str(u, "location").trim().split("\\s+")[0];
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return same(a, b, key, key);
    }

    private static boolean same(JsonObject a, JsonObject b, String keyA, String keyB) {
        return a != null && b != null && has(str(a, keyA)) && str(a, keyA).equals(str(b, keyB));
    }

    private static String uid(JsonObject u) {
        return u == null ? null : str(u, "uid");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static boolean has(String v) {
        return v != null && !v.trim().isEmpty();
    }
}
