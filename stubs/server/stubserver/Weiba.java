// Stands in for the app's server: handlers of the communities and their posts, public static Object Mod_act(Req r, State s).
// Tables: weiba (communities), weiba_follow (members), weiba_apply (applications), posts, post_comments. Lessons serves its categories and lessons from the same weiba, posts and post_comments.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class Weiba {

    /** A community with its posts: weiba_info, follow (1 = the caller is a member) and a page of weiba_post. */
    public static Object Weiba_weiba_detail(Req r, State s) {
        JsonObject w = weiba(s, r.p("weiba_id"));
        JsonObject answer = new JsonObject();
        answer.add("weiba_info", info(s, w));
        answer.addProperty("follow", isMember(s, w, uid(r, s)) ? 1 : 0);
        int wid = i(w, "weiba_id");
        answer.add("weiba_post", page(r, s, "posts", "post_id", p -> i(p, "weiba_id") == wid, p -> post(s, p)));
        return answer;
    }

    /** The communities in service, most members first (newest first among equals), count of them after the row max_id. */
    public static Object Weiba_all(Req r, State s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : s.table("weiba")) if (i(w, "status") == 1 && community(w)) rows.add(listed(r, s, w));
        rows.sort((a, b) -> i(b, "follower_count") != i(a, "follower_count")
                ? i(b, "follower_count") - i(a, "follower_count") : i(b, "weiba_id") - i(a, "weiba_id"));
        int from = 0;
        for (int k = 0; k < rows.size(); k++) if (i(rows.get(k), "weiba_id") == r.i("max_id", 0)) from = k + 1;
        int count = r.i("count", 10) > 0 ? r.i("count", 10) : 10;
        return State.array(rows.subList(from, Math.min(from + count, rows.size())));
    }

    /** The question-and-answer communities (cid 2). */
    public static Object Weiba_faq(Req r, State s) {
        return page(r, s, "weiba", "weiba_id",
                w -> i(w, "status") == 1 && i(w, "cid") == 2, w -> listed(r, s, w));
    }

    /** The communities a user (uid, else the caller) created or joined, those under review included. */
    public static Object Weiba_my(Req r, State s) {
        int uid = r.i("uid", 0) > 0 ? r.i("uid", 0) : uid(r, s);
        return page(r, s, "weiba", "weiba_id", w -> isMember(s, w, uid) && community(w), w -> listed(r, s, w));
    }

    /** The communities a user (uid, else the caller) runs. */
    public static Object Weiba_own(Req r, State s) {
        int uid = r.i("uid", 0) > 0 ? r.i("uid", 0) : uid(r, s);
        return page(r, s, "weiba", "weiba_id",
                w -> i(w, "admin_uid") == uid && i(w, "status") == 1 && community(w), w -> listed(r, s, w));
    }

    /** Joins a community that needs no approval. */
    public static Object Weiba_follow(Req r, State s) {
        JsonObject w = weiba(s, r.p("weiba_id"));
        int uid = uid(r, s);
        if (isMember(s, w, uid)) throw new Req.Fail("你已经是社群成员");
        if (i(w, "approve") == 1) throw new Req.Fail("加入该社群需要申请");
        addMember(s, i(w, "weiba_id"), uid);
        return Req.ok("加入成功");
    }

    /** Leaves a community; its owner can't. */
    public static Object Weiba_unfollow(Req r, State s) {
        JsonObject w = weiba(s, r.p("weiba_id"));
        int uid = uid(r, s);
        if (!isMember(s, w, uid)) throw new Req.Fail("你不是社群成员");
        if (i(w, "admin_uid") == uid) throw new Req.Fail("社群创建者不能退出社群");
        for (JsonObject f : new ArrayList<>(s.findAll("weiba_follow", "weiba_id", i(w, "weiba_id")))) {
            if (i(f, "uid") == uid) s.table("weiba_follow").remove(f);
        }
        return Req.ok("已退出社群");
    }

    /** Applies to join (weiba_id, reason). */
    public static Object Weiba_apply(Req r, State s) {
        JsonObject w = weiba(s, r.p("weiba_id"));
        int uid = uid(r, s);
        if (r.p("reason") == null || r.p("reason").trim().isEmpty()) throw new Req.Fail("请填写申请原因");
        if (isMember(s, w, uid)) return status(0, "你已经是社群成员");
        for (JsonObject a : s.findAll("weiba_apply", "weiba_id", i(w, "weiba_id"))) {
            if (i(a, "uid") == uid) return status(0, "你已申请，请等待审核");
        }
        JsonObject a = new JsonObject();
        a.addProperty("weiba_id", i(w, "weiba_id"));
        a.addProperty("uid", uid);
        a.addProperty("reason", r.p("reason"));
        a.addProperty("ctime", State.now());
        s.insert("weiba_apply", "apply_id", a);
        return Req.ok("申请已提交，请等待审核");
    }

    /** The applicants of a community, newest first: the user's fields with reason and ctime. */
    public static Object Weiba_apply_list(Req r, State s) {
        int wid = weiba(s, r.p("weiba_id")).get("weiba_id").getAsInt();
        return page(r, s, "weiba_apply", "apply_id", a -> i(a, "weiba_id") == wid, a -> {
            JsonObject u = user(s, i(a, "uid"));
            u.addProperty("apply_id", i(a, "apply_id"));
            u.addProperty("reason", str(a, "reason"));
            u.addProperty("ctime", (long) i(a, "ctime"));
            return u;
        });
    }

    /** The members of a community, newest first: the users' fields. */
    public static Object Weiba_members(Req r, State s) {
        int wid = weiba(s, r.p("weiba_id")).get("weiba_id").getAsInt();
        List<JsonObject> rows = s.findAll("weiba_follow", "weiba_id", wid);
        JsonArray out = new JsonArray();
        for (int i = rows.size() - 1; i >= 0 && out.size() < r.i("count", 20); i--) {
            out.add(user(s, rows.get(i).get("uid").getAsInt()));
        }
        return out;
    }

    /** The users who joined last (largest uid first), for ActivityFollowUser's "recent_user". */
    public static Object Users_recent(Req r, State s) {
        return page(r, s, "users", "uid", u -> true, u -> Core.pub(u));
    }

    /** A community's profile for its details page: owner, members, applicants and settings. */
    public static Object Weiba_community_info(Req r, State s) {
        JsonObject w = weiba(s, r.p("weiba_id"));
        int wid = i(w, "weiba_id");
        JsonObject o = new JsonObject();
        o.addProperty("weiba_id", wid);
        o.addProperty("weiba_name", str(w, "weiba_name"));
        o.addProperty("avatar_big", str(w, "avatar_big"));
        o.addProperty("ctime", i(w, "ctime"));
        o.addProperty("intro", str(w, "intro"));
        String charter = str(w, "charter");
        o.add("charter", charter.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(charter));
        o.addProperty("approve", i(w, "approve"));
        o.add("manager", member(s, i(w, "admin_uid")));
        JsonArray follow = new JsonArray();
        for (JsonObject f : s.findAll("weiba_follow", "weiba_id", wid)) follow.add(member(s, i(f, "uid")));
        o.add("follow", follow);
        o.addProperty("followcount", follow.size());
        JsonArray apply = new JsonArray();
        for (JsonObject a : s.findAll("weiba_apply", "weiba_id", wid)) apply.add(member(s, i(a, "uid")));
        o.add("apply", apply);
        o.addProperty("applycount", apply.size());
        return o;
    }

    /** The owner edits intro, charter, approve ("1"/"0", "" = unchanged), logo and bg (attach ids, "" = unchanged). */
    public static Object Weiba_edit_community(Req r, State s) {
        JsonObject w = weiba(s, r.p("weiba_id"));
        if (i(w, "admin_uid") != uid(r, s)) throw new Req.Fail("只有社群创建者可以修改");
        if (notEmpty(r.p("intro"))) w.addProperty("intro", r.p("intro"));
        if (notEmpty(r.p("charter"))) w.addProperty("charter", r.p("charter"));
        if (notEmpty(r.p("approve"))) w.addProperty("approve", r.i("approve", 0) == 1 ? 1 : 0);
        if (notEmpty(r.p("logo"))) setImage(s, w, r.p("logo"), "avatar_big", "avatar_middle");
        if (notEmpty(r.p("bg"))) setImage(s, w, r.p("bg"), "bg_community");
        return Req.ok("修改成功");
    }

    /** Creates a community (weiba_name, logo and bg attach ids, intro, charter, approve, who_can_post, commit);
     *  it waits for review (status 0) and its creator is its first member. */
    public static Object Weiba_create(Req r, State s) {
        String name = r.p("weiba_name");
        if (!notEmpty(name)) throw new Req.Fail("请填写社群名称");
        if (s.find("weiba", "weiba_name", name.trim()) != null) throw new Req.Fail("社群名称已存在");
        int uid = uid(r, s);
        JsonObject w = new JsonObject();
        w.addProperty("weiba_name", name.trim());
        w.addProperty("uid", uid);
        w.addProperty("admin_uid", uid);
        w.addProperty("avatar_big", s.url + "data/weiba_default.png");
        w.addProperty("avatar_middle", s.url + "data/weiba_default.png");
        w.addProperty("bg_community", "");
        w.addProperty("intro", r.p("intro") == null ? "" : r.p("intro"));
        w.addProperty("charter", r.p("charter") == null ? "" : r.p("charter"));
        w.addProperty("approve", r.i("approve", 0));
        w.addProperty("who_can_post", r.i("who_can_post", 0));
        w.addProperty("cid", 1);
        w.addProperty("status", 0);
        w.addProperty("commit", r.i("commit", 1));
        w.addProperty("ctime", State.now());
        setImage(s, w, r.p("logo"), "avatar_big", "avatar_middle");
        setImage(s, w, r.p("bg"), "bg_community");
        s.insert("weiba", "weiba_id", w);
        addMember(s, i(w, "weiba_id"), uid);
        JsonObject answer = Req.ok(r.i("commit", 1) == 1 ? "提交成功，请等待审核" : "保存成功");
        answer.addProperty("weiba_id", i(w, "weiba_id"));
        return answer;
    }

    /** All posts of a community (weiba_id, count, max_id), newest first. */
    public static Object Weiba_post_all(Req r, State s) {
        int wid = r.i("weiba_id", 0);
        return page(r, s, "posts", "post_id", p -> wid == 0 || i(p, "weiba_id") == wid, p -> post(s, p));
    }

    /** The digest (精华) posts of a community. */
    public static Object Weiba_post_digest(Req r, State s) {
        int wid = r.i("weiba_id", 0);
        return page(r, s, "posts", "post_id",
                p -> (wid == 0 || i(p, "weiba_id") == wid) && i(p, "digest") == 1, p -> post(s, p));
    }

    /** The hot posts of all communities: read 100 times or more, or with 3 replies or more. */
    public static Object Weiba_post_hot(Req r, State s) {
        return page(r, s, "posts", "post_id",
                p -> i(p, "read_count") >= 100 || replies(s, p) >= 3, p -> post(s, p));
    }

    /** The showcase of projects: digest posts of the project communities (cid 5). */
    public static Object Weiba_projects_show(Req r, State s) {
        return page(r, s, "posts", "post_id", p -> {
            JsonObject w = s.find("weiba", "weiba_id", i(p, "weiba_id"));
            return w != null && i(w, "cid") == 5 && i(p, "digest") == 1;
        }, p -> post(s, p));
    }

    /** A post's comments (post_id, count, max_id), newest first. */
    public static Object Weiba_comment_list(Req r, State s) {
        int pid = r.i("post_id", 0);
        return page(r, s, "post_comments", "comment_id", c -> i(c, "post_id") == pid, c -> comment(s, c));
    }

    /** Replies to a post (post_id, content) or to one of its comments (to_comment_id, to_uid). */
    public static Object Weiba_reply_post(Req r, State s) {
        JsonObject p = s.find("posts", "post_id", r.i("post_id", 0));
        if (p == null) throw new Req.Fail("帖子不存在");
        if (!notEmpty(r.p("content"))) throw new Req.Fail("内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("post_id", i(p, "post_id"));
        c.addProperty("uid", uid(r, s));
        c.addProperty("content", r.p("content"));
        c.addProperty("to_comment_id", r.i("to_comment_id", 0));
        c.addProperty("to_uid", r.i("to_uid", 0));
        c.addProperty("ctime", State.now());
        s.insert("post_comments", "comment_id", c);
        return Req.ok("评论成功");
    }

    // ---- rows as the app reads them

    /** A community row with its counts computed from the members and posts (kept on the row for other readers). */
    static JsonObject info(State s, JsonObject w) {
        int wid = i(w, "weiba_id");
        w.addProperty("follower_count", s.findAll("weiba_follow", "weiba_id", wid).size());
        w.addProperty("thread_count", s.findAll("posts", "weiba_id", wid).size());
        return w.deepCopy();
    }

    /** A community in a list: its row with follow (1 = the caller is a member). */
    static JsonObject listed(Req r, State s, JsonObject w) {
        JsonObject o = info(s, w);
        JsonObject me = r.me(s);
        o.addProperty("follow", me != null && isMember(s, w, i(me, "uid")) ? 1 : 0);
        return o;
    }

    /** A post with its author, community and reply count. */
    public static JsonObject post(State s, JsonObject p) {
        p.addProperty("reply_count", replies(s, p));
        JsonObject o = p.deepCopy();
        JsonObject u = user(s, i(p, "post_uid"));
        o.add("user_info", u);
        o.addProperty("uname", str(u, "name"));
        o.addProperty("uface", str(u, "avatar_middle"));
        JsonObject w = s.find("weiba", "weiba_id", i(p, "weiba_id"));
        if (w != null) o.addProperty("weiba_name", str(w, "weiba_name"));
        return o;
    }

    /** A comment with its author's name and face. */
    static JsonObject comment(State s, JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = user(s, i(c, "uid"));
        o.add("user_info", u);
        o.addProperty("uname", str(u, "name"));
        o.addProperty("name", str(u, "name"));
        o.addProperty("remark", "");
        o.addProperty("avatar", str(u, "avatar_middle"));
        return o;
    }

    /** A person in the community_info lists. */
    static JsonObject member(State s, int uid) {
        JsonObject u = user(s, uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid);
        o.addProperty("name", str(u, "name"));
        o.addProperty("avatar", str(u, "avatar_middle"));
        JsonArray groups = new JsonArray();
        JsonObject g = new JsonObject();
        g.addProperty("user_group_id", u.has("level") ? i(u, "level") : 1);
        groups.add(g);
        o.add("user_group", groups);
        return o;
    }

    // ---- helpers

    /** Rows of table that match, newest (largest id) first, below max_id when given, at most count (default 10). */
    private static JsonArray page(Req r, State s, String table, String idKey, Predicate<JsonObject> match,
                                  Function<JsonObject, JsonObject> row) {
        List<JsonObject> rows = new ArrayList<>();
        int maxId = r.i("max_id", 0);
        for (JsonObject o : s.table(table)) {
            if (match.test(o) && (maxId <= 0 || o.get(idKey).getAsInt() < maxId)) rows.add(o);
        }
        rows.sort((a, b) -> b.get(idKey).getAsInt() - a.get(idKey).getAsInt());
        int count = r.i("count", 10) > 0 ? r.i("count", 10) : 10;
        JsonArray out = new JsonArray();
        for (JsonObject o : rows.subList(0, Math.min(count, rows.size()))) out.add(row.apply(o));
        return out;
    }

    private static JsonObject weiba(State s, String id) {
        JsonObject w = s.find("weiba", "weiba_id", id);
        if (w == null) throw new Req.Fail("社群不存在");
        return w;
    }

    private static int uid(Req r, State s) {
        JsonObject me = r.me(s);
        if (me == null) throw new Req.Fail("请先登录");
        return i(me, "uid");
    }

    /** A community: clubs, questions or projects (cid 1, 2 or 5), not a lesson or article category. */
    static boolean community(JsonObject w) {
        return i(w, "cid") == 1 || i(w, "cid") == 2 || i(w, "cid") == 5;
    }

    private static boolean isMember(State s, JsonObject w, int uid) {
        for (JsonObject f : s.findAll("weiba_follow", "weiba_id", i(w, "weiba_id"))) {
            if (i(f, "uid") == uid) return true;
        }
        return false;
    }

    private static void addMember(State s, int wid, int uid) {
        JsonObject f = new JsonObject();
        f.addProperty("weiba_id", wid);
        f.addProperty("uid", uid);
        s.insert("weiba_follow", f);
        for (JsonObject a : new ArrayList<>(s.findAll("weiba_apply", "weiba_id", wid))) {
            if (i(a, "uid") == uid) s.table("weiba_apply").remove(a);
        }
    }

    private static int replies(State s, JsonObject p) {
        return s.findAll("post_comments", "post_id", i(p, "post_id")).size();
    }

    /** Sets the keys to the URL of the picture uploaded through Event_uploadImage (table event_images), if there is one. */
    private static void setImage(State s, JsonObject w, String attachId, String... keys) {
        if (!notEmpty(attachId)) return;
        JsonObject a = s.find("event_images", "attach_id", attachId.trim());
        if (a == null) return;
        for (String k : keys) w.addProperty(k, str(a, "url"));
    }

    /** A user as others see it; a row without a user record gets an empty name and face. */
    private static JsonObject user(State s, int uid) {
        JsonObject u = Core.user(s, uid);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("uid", uid);
        }
        for (String k : new String[]{"uname", "name", "avatar_middle"}) {
            if (!u.has(k)) u.addProperty(k, "");
        }
        return u;
    }

    /** The row's number under key, 0 when it has none. */
    private static int i(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : 0;
    }

    /** The row's text under key, "" when it has none. */
    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : "";
    }

    private static boolean notEmpty(String v) {
        return v != null && !v.trim().isEmpty();
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o;
    }
}
