// Stands in for the app's server: handlers of the lessons, study and start-up feeds and aid, public static Object Mod_act(Req r, State s).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Lessons {
    /** The categories are communities and the lessons their posts: the tables Weiba reads. */
    private static final String WEIBA = "weiba";
    private static final String POSTS = "posts";
    private static final String APPLY = "applications";
    /** An application's steps, in order. */
    private static final String[] STEPS = {"已提交", "已审核", "已打款", "已完成"};
    private static final String COMMENTS = "post_comments";
    private static final String DIGG = "lesson_digg";
    private static final String COLLECT = "lesson_collect";

    /** A library's home: the read and post counters of category kind cid, and its categories. */
    public static Object Lesson_get_home(Req r, State s) {
        int read = 0;
        int count = 0;
        for (JsonObject post : postsOfCid(s, r.i("cid", 0))) {
            read += post.get("read_count").getAsInt();
            count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("read", String.valueOf(read));
        data.addProperty("count", String.valueOf(count));
        JsonObject home = new JsonObject();
        home.add("data", data);
        home.add("weiba", Lesson_condition(r, s));
        return home;
    }

    /** The categories of kind cid. */
    public static JsonArray Lesson_condition(Req r, State s) {
        JsonArray out = new JsonArray();
        for (JsonObject w : s.findAll(WEIBA, "cid", r.i("cid", 0))) {
            JsonObject cond = new JsonObject();
            cond.addProperty("weiba_id", w.get("weiba_id").getAsInt());
            cond.addProperty("weiba_name", w.get("weiba_name").getAsString());
            out.add(cond);
        }
        return out;
    }

    /** The lesson grids: type video shows the study categories (cid 4), start the start-up ones (cid 3); newest four posts each. */
    public static Object Lesson_lesson(Req r, State s) {
        int cid = "start".equals(r.p("type")) ? 3 : 4;
        JsonArray out = new JsonArray();
        for (JsonObject w : s.findAll(WEIBA, "cid", cid)) {
            List<JsonObject> posts = page(s.findAll(POSTS, "weiba_id", w.get("weiba_id").getAsInt()), 4, 0);
            if (posts.size() < 4) continue;
            JsonObject category = w.deepCopy();
            JsonArray list = new JsonArray();
            for (JsonObject p : posts) list.add(Weiba.post(s, p));
            category.add("list", list);
            out.add(category);
        }
        return out;
    }

    /** A lesson with its comments and the users who liked it; is_digg / is_collect for the signed-in user. */
    public static Object Lesson_detail(Req r, State s) {
        JsonObject row = lesson(r, s);
        int postId = row.get("post_id").getAsInt();
        JsonObject me = r.me(s);
        JsonObject detail = new JsonObject();
        detail.add("post", Weiba.post(s, row));
        JsonArray comments = new JsonArray();
        for (JsonObject c : s.findAll(COMMENTS, "post_id", postId)) comments.add(comment(c, s));
        detail.add("comments", comments);
        JsonArray users = new JsonArray();
        boolean digg = false;
        for (JsonObject d : s.findAll(DIGG, "post_id", postId)) {
            JsonObject u = s.find("users", "uid", d.get("uid").getAsInt());
            if (u != null) {
                u = u.deepCopy();
                u.remove("password");
                users.add(u);
            }
            digg |= me != null && d.get("uid").getAsInt() == me.get("uid").getAsInt();
        }
        detail.add("digg_users", users);
        detail.addProperty("is_digg", digg ? 1 : 0);
        detail.addProperty("is_collect", me != null && mine(s, COLLECT, postId, me) != null ? 1 : 0);
        return detail;
    }

    /** Likes a lesson once per user. */
    public static Object Lesson_digg(Req r, State s) {
        JsonObject me = signedIn(r, s);
        JsonObject row = lesson(r, s);
        int postId = row.get("post_id").getAsInt();
        if (mine(s, DIGG, postId, me) != null) throw new Req.Fail("已经赞过了");
        JsonObject d = new JsonObject();
        d.addProperty("post_id", postId);
        d.addProperty("uid", me.get("uid").getAsInt());
        s.insert(DIGG, d);
        row.addProperty("praise", s.findAll(DIGG, "post_id", postId).size());
        return Req.ok("赞成功");
    }

    /** Collects a lesson, or takes it out of the collection. */
    public static Object Lesson_collect(Req r, State s) {
        JsonObject me = signedIn(r, s);
        int postId = lesson(r, s).get("post_id").getAsInt();
        JsonObject c = mine(s, COLLECT, postId, me);
        if (c != null) {
            s.table(COLLECT).remove(c);
            return Req.ok("已取消收藏");
        }
        c = new JsonObject();
        c.addProperty("post_id", postId);
        c.addProperty("uid", me.get("uid").getAsInt());
        s.insert(COLLECT, c);
        return Req.ok("收藏成功");
    }

    /** Comments on a lesson; answers the new comment, and the lesson's reply count grows. */
    public static Object Lesson_comment(Req r, State s) {
        JsonObject me = signedIn(r, s);
        JsonObject row = lesson(r, s);
        String content = r.p("content");
        if (content == null || content.trim().isEmpty()) throw new Req.Fail("评论不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("post_id", row.get("post_id").getAsInt());
        c.addProperty("uid", me.get("uid").getAsInt());
        c.addProperty("content", content);
        c.addProperty("to_comment_id", 0);
        c.addProperty("to_uid", 0);
        c.addProperty("ctime", State.now());
        s.insert(COMMENTS, "comment_id", c);
        Weiba.post(s, row); // recounts its reply_count
        return comment(c, s);
    }

    private static JsonObject lesson(Req r, State s) {
        JsonObject row = s.find(POSTS, "post_id", r.i("post_id", 0));
        if (row == null) throw new Req.Fail("课程不存在");
        return row;
    }

    private static JsonObject mine(State s, String table, int postId, JsonObject me) {
        for (JsonObject row : s.findAll(table, "post_id", postId)) {
            if (row.get("uid").getAsInt() == me.get("uid").getAsInt()) return row;
        }
        return null;
    }

    private static JsonObject comment(JsonObject c, State s) {
        JsonObject out = c.deepCopy();
        JsonObject author = s.find("users", "uid", c.get("uid").getAsInt());
        out.addProperty("uname", author == null ? "" : author.get("name").getAsString());
        out.add("avatar", author == null ? null : author.get("avatar_middle"));
        return out;
    }

    public static Object Lesson_getPostSelfStudy(Req r, State s) {
        return posts(r, s, 4);
    }

    public static Object Lesson_getPostSelfStudyPostAll(Req r, State s) {
        return posts(r, s, r.i("cid", 4));
    }

    public static Object Lesson_getPostPostAll(Req r, State s) {
        return posts(r, s, r.i("cid", 0));
    }

    public static Object Lesson_getPostSelfStart(Req r, State s) {
        return posts(r, s, r.i("cid", 3));
    }

    public static Object Lesson_getPostSelfStartPostAll(Req r, State s) {
        return posts(r, s, r.i("cid", 3));
    }

    public static Object Public_applyBP(Req r, State s) {
        return apply(r, s, "BP", "申请BP");
    }

    public static Object Public_applyFan(Req r, State s) {
        return apply(r, s, "FAN", "申请泛海扬帆行动");
    }

    public static Object Public_applyVolunteer(Req r, State s) {
        return apply(r, s, "VOLUNTEER", "申请成为志愿者");
    }

    public static Object Public_applyStudy(Req r, State s) {
        return apply(r, s, "STUDY", "申请助学金");
    }

    /** The signed-in user's applications, newest first: status is the last step done, times each done step's time. */
    public static Object Public_applyList(Req r, State s) {
        JsonObject me = signedIn(r, s);
        List<JsonObject> mine = s.findAll(APPLY, "uid", me.get("uid").getAsInt());
        JsonArray out = new JsonArray();
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject a = mine.get(i);
            JsonArray times = a.getAsJsonArray("times");
            JsonObject item = new JsonObject();
            item.addProperty("id", a.get("id").getAsInt());
            item.addProperty("title", a.get("title").getAsString());
            item.addProperty("status", STEPS[times.size() - 1]);
            item.addProperty("time", times.get(0).getAsString());
            item.add("times", times);
            out.add(item);
        }
        return out;
    }

    private static JsonObject apply(Req r, State s, String type, String title) {
        JsonObject me = signedIn(r, s);
        String[] fields = {"province", "city", "name", "age", "school", "major", "phone", "intro"};
        JsonObject row = new JsonObject();
        row.addProperty("uid", me.get("uid").getAsInt());
        row.addProperty("type", type);
        row.addProperty("title", title);
        for (String f : fields) row.addProperty(f, r.p(f) == null ? "" : r.p(f));
        JsonArray times = new JsonArray(); // a time for each step done
        times.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.add("times", times);
        s.insert(APPLY, "id", row);
        JsonObject answer = Req.ok("提交成功");
        answer.addProperty("id", row.get("id").getAsInt());
        return answer;
    }

    private static JsonObject signedIn(Req r, State s) {
        JsonObject me = r.me(s);
        if (me == null) throw new Req.Fail("请先登录");
        return me;
    }

    /** A page of posts: of category weiba_id when one is given (not 0), else of every category of kind cid. */
    private static JsonArray posts(Req r, State s, int cid) {
        int weibaId = r.i("weiba_id", 0);
        List<JsonObject> rows = weibaId != 0 ? s.findAll(POSTS, "weiba_id", weibaId) : postsOfCid(s, cid);
        JsonArray out = new JsonArray();
        for (JsonObject p : page(rows, r.i("count", 6), r.i("max_id", 0))) out.add(Weiba.post(s, p));
        return out;
    }

    private static List<JsonObject> postsOfCid(State s, int cid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : s.findAll(WEIBA, "cid", cid)) out.addAll(s.findAll(POSTS, "weiba_id", w.get("weiba_id").getAsInt()));
        return out;
    }

    /** Newest first (by post_id), those below maxId when it is above 0, at most count. */
    private static List<JsonObject> page(List<JsonObject> rows, int count, int maxId) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> b.get("post_id").getAsInt() - a.get("post_id").getAsInt());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : sorted) {
            if (out.size() >= count) break;
            if (maxId <= 0 || p.get("post_id").getAsInt() < maxId) out.add(p);
        }
        return out;
    }
}
