// Stands in for the app's server: handlers of the other screens the home pages open, public static Object Mod_act(Req r, State s).
// Tables: checkins, information, topics, channels, weibo, weibo_comments, gifts; posts and weiba as Weiba keeps them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class Misc {

    /** Checks the signed-in user in for today (once a day); answers the new check-in info. */
    public static Object Checkin_checkin(Req r, State s) {
        int uid = uid(r, s);
        if (checkinfo(s, uid).get("ischeck").getAsBoolean()) throw new Req.Fail("今天已经签到过了");
        JsonObject c = new JsonObject();
        c.addProperty("uid", uid);
        c.addProperty("ctime", State.now());
        s.insert("checkins", c);
        return checkinfo(s, uid);
    }

    /** News, newest first (count, max_id). */
    public static Object Information_news_list(Req r, State s) {
        return page(r, s, "information", "id", x -> true);
    }

    /** All topics, each with its weibo count (kept on the row), most weibo first. */
    public static Object Topic_list(Req r, State s) {
        return State.array(topics(s));
    }

    /** The weibo of a topic (topic_id), newest first. */
    public static Object Topic_weibo(Req r, State s) {
        int id = r.i("topic_id", 0);
        return weibo(s, page(r, s, "weibo", "feed_id", w -> i(w, "topic_id") == id));
    }

    /** All channels, each with its weibo count (kept on the row). */
    public static Object Channel_list(Req r, State s) {
        for (JsonObject c : s.table("channels")) {
            c.addProperty("count", s.findAll("weibo", "channel_id", i(c, "channel_category_id")).size());
        }
        return State.array(s.table("channels"));
    }

    /** The weibo of a channel (channel_id), newest first. */
    public static Object Channel_weibo(Req r, State s) {
        int id = r.i("channel_id", 0);
        return weibo(s, page(r, s, "weibo", "feed_id", w -> i(w, "channel_id") == id));
    }

    /** The gifts of the score shop. */
    public static Object Gift_list(Req r, State s) {
        return State.array(s.table("gifts"));
    }

    /** One gift by id. */
    public static Object Gift_detail(Req r, State s) {
        JsonObject g = s.find("gifts", "id", r.p("id"));
        if (g == null) throw new Req.Fail("礼物不存在");
        return g;
    }

    /** A weibo's comments (feed_id), newest first, with the commenters' names and faces. */
    public static Object Weibo_comments(Req r, State s) {
        if (s.find("weibo", "feed_id", r.p("feed_id")) == null) throw new Req.Fail("微博不存在");
        int id = r.i("feed_id", 0);
        JsonArray out = new JsonArray();
        for (Object o : page(r, s, "weibo_comments", "comment_id", c -> i(c, "feed_id") == id)) {
            JsonObject c = ((JsonObject) o).deepCopy();
            author(s, c);
            out.add(c);
        }
        return out;
    }

    /** A new post (title, content, type) by the signed-in user in the community weiba_id. */
    public static Object Weiba_create_post(Req r, State s) {
        int uid = uid(r, s);
        if (s.find("weiba", "weiba_id", r.p("weiba_id")) == null) throw new Req.Fail("社群不存在");
        if (empty(r.p("title"))) throw new Req.Fail("标题不能为空");
        if (empty(r.p("content"))) throw new Req.Fail("内容不能为空");
        JsonObject p = new JsonObject();
        p.addProperty("weiba_id", r.i("weiba_id", 0));
        p.addProperty("post_uid", uid);
        p.addProperty("title", r.p("title").trim());
        p.addProperty("content", r.p("content"));
        p.addProperty("post_time", State.now());
        p.addProperty("post_type", "post");
        p.addProperty("type", r.i("type", 0));
        p.addProperty("image", "");
        p.add("img", new JsonArray());
        p.addProperty("read_count", 0);
        p.addProperty("praise", 0);
        p.addProperty("digest", 0);
        p.addProperty("is_final", 0);
        p.addProperty("video", "");
        p.addProperty("reply_count", 0);
        s.insert("posts", "post_id", p);
        JsonObject o = Req.ok("发布成功");
        o.addProperty("post_id", i(p, "post_id"));
        return o;
    }

    /** Communities in service whose name contains key (all for an empty key), with member and post counts and follow (1 = the caller is a member). */
    public static Object Weiba_search_weiba(Req r, State s) {
        String key = r.p("key") == null ? "" : r.p("key").trim();
        JsonArray out = new JsonArray();
        for (JsonObject w : s.table("weiba")) {
            if (w.has("status") && i(w, "status") != 1 || !Weiba.community(w) || !str(w, "weiba_name").contains(key)) continue;
            out.add(Weiba.listed(r, s, w));
        }
        return out;
    }

    // ---- helpers

    /** {ischeck: checked in today, con_num: days in a row up to today (or yesterday), total_num: all days}. */
    static JsonObject checkinfo(State s, int uid) {
        List<Long> days = new ArrayList<>();
        for (JsonObject c : s.findAll("checkins", "uid", uid)) days.add(l(c, "ctime") / 86400);
        long today = State.now() / 86400;
        boolean checked = days.contains(today);
        int con = 0;
        for (long day = checked ? today : today - 1; days.contains(day); day--) con++;
        JsonObject o = new JsonObject();
        o.addProperty("ischeck", checked);
        o.addProperty("con_num", con);
        o.addProperty("total_num", days.size());
        return o;
    }

    /** All topics, each with its weibo count (kept on the row), most weibo first. */
    static List<JsonObject> topics(State s) {
        List<JsonObject> rows = new ArrayList<>(s.table("topics"));
        for (JsonObject t : rows) t.addProperty("count", s.findAll("weibo", "topic_id", i(t, "topic_id")).size());
        rows.sort((a, b) -> i(b, "count") - i(a, "count"));
        return rows;
    }

    /** Weibo rows as the app reads them: the author's name and face, the comment count (kept on the row). */
    private static JsonArray weibo(State s, JsonArray rows) {
        JsonArray out = new JsonArray();
        for (Object o : rows) {
            JsonObject w = (JsonObject) o;
            w.addProperty("comment_count", s.findAll("weibo_comments", "feed_id", i(w, "feed_id")).size());
            JsonObject x = w.deepCopy();
            author(s, x);
            out.add(x);
        }
        return out;
    }

    static void author(State s, JsonObject x) {
        JsonObject u = s.find("users", "uid", i(x, "uid"));
        if (u == null) return;
        x.addProperty("uname", str(u, "name"));
        x.addProperty("avatar", str(u, "avatar_middle"));
        x.addProperty("space_privacy", i(u, "space_privacy"));
    }

    /** Live rows of table that match, largest id first, below max_id when given, at most count (default 20). */
    private static JsonArray page(Req r, State s, String table, String idKey, Predicate<JsonObject> match) {
        List<JsonObject> rows = new ArrayList<>();
        int maxId = r.i("max_id", 0);
        for (JsonObject o : s.table(table)) {
            if (match.test(o) && (maxId <= 0 || i(o, idKey) < maxId)) rows.add(o);
        }
        rows.sort((a, b) -> i(b, idKey) - i(a, idKey));
        int count = r.i("count", 20) > 0 ? r.i("count", 20) : 20;
        return State.array(rows.subList(0, Math.min(count, rows.size())));
    }

    private static int uid(Req r, State s) {
        JsonObject me = r.me(s);
        if (me == null) throw new Req.Fail("请先登录");
        return me.get("uid").getAsInt();
    }

    private static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static int i(JsonObject o, String k) {
        return (int) l(o, k);
    }

    private static long l(JsonObject o, String k) {
        try {
            return (long) Double.parseDouble(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
