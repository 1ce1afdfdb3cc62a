// Stands in for the app's server: handlers of the events, public static Object Mod_act(Req r, State s).
// Tables: events {eid, uid, name, cid, stime, etime, area, city, address, place, image, limit_count, price, tips,
// audit, content, longitude, latitude, attach, video, num (enrolments), ctime}; event_categories {cid, name};
// event_images {attach_id, url}; event_enrolments {eid, uid, ctime}; event_stars {eid, uid};
// event_comments {comment_id, eid, uid, content, to_uid, to_comment_id, ctime}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Events {
    static final int PAGE = 10;

    /** Keeps an uploaded picture (form field "pic"); {"status":1,"data":[{"attach_id":..,"url":..}]}. */
    public static Object Event_uploadImage(Req r, State s) {
        me(r, s);
        byte[] pic = r.file("pic");
        if (pic == null || pic.length == 0) throw new Req.Fail("请选择图片");
        JsonObject image = new JsonObject();
        image.addProperty("url", s.saveFile(r.fileNames.get("pic"), pic));
        s.insert("event_images", "attach_id", image);
        JsonArray data = new JsonArray();
        data.add(image);
        JsonObject answer = Req.ok("上传成功");
        answer.add("data", data);
        return answer;
    }

    public static Object Event_getCategory(Req r, State s) {
        return State.array(s.table("event_categories"));
    }

    /** Publishes an event by the signed-in user; every field the form checks is required here too. */
    public static Object Event_create(Req r, State s) {
        JsonObject me = me(r, s);
        String[] required = {"title", "stime", "etime", "address", "image_id", "limit_count", "price", "cid", "content"};
        for (String key : required) {
            if (blank(r.p(key))) throw new Req.Fail("缺少参数 " + key);
        }
        long stime = Long.parseLong(r.p("stime"));
        long etime = Long.parseLong(r.p("etime"));
        if (etime <= stime) throw new Req.Fail("结束时间必须大于开始时间");
        JsonObject image = s.find("event_images", "attach_id", r.p("image_id"));
        if (image == null) throw new Req.Fail("封面不存在");
        if (s.find("event_categories", "cid", r.p("cid")) == null) throw new Req.Fail("分类不存在");
        JsonObject e = new JsonObject();
        e.addProperty("uid", me.get("uid").getAsInt());
        e.addProperty("name", r.p("title"));
        e.addProperty("cid", r.i("cid", 0));
        e.addProperty("stime", stime);
        e.addProperty("etime", etime);
        for (String key : new String[]{"area", "city", "address", "place", "price", "tips", "content",
                "longitude", "latitude", "attach", "video"}) {
            e.addProperty(key, r.p(key) == null ? "" : r.p(key));
        }
        e.addProperty("image", image.get("url").getAsString());
        e.addProperty("limit_count", r.i("limit_count", 0));
        e.addProperty("audit", r.i("audit", 0));
        e.addProperty("num", 0);
        e.addProperty("ctime", State.now());
        s.insert("events", "eid", e);
        JsonObject answer = Req.ok("发布成功");
        answer.addProperty("data", e.get("eid").getAsInt());
        return answer;
    }

    /** All events, newest first, filtered by cid, area (province or city) and wd (in the title); 10 a page. */
    public static Object Event_getList(Req r, State s) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : newest(s.table("events"))) {
            if (!blank(r.p("cid")) && !r.p("cid").equals(str(e, "cid"))) continue;
            if (!blank(r.p("area")) && !r.p("area").equals(str(e, "area")) && !r.p("area").equals(str(e, "city"))) continue;
            if (!blank(r.p("wd")) && !str(e, "name").contains(r.p("wd"))) continue;
            rows.add(e);
        }
        return page(r, s, rows);
    }

    /** Events the signed-in user published. */
    public static Object Event_myPost(Req r, State s) {
        return page(r, s, newest(s.findAll("events", "uid", me(r, s).get("uid").getAsString())));
    }

    /** Events the signed-in user enrolled in. */
    public static Object Event_myEnrollment(Req r, State s) {
        return page(r, s, linked(s, "event_enrolments", me(r, s)));
    }

    /** Events the signed-in user follows. */
    public static Object Event_myStar(Req r, State s) {
        return page(r, s, linked(s, "event_stars", me(r, s)));
    }

    public static Object Event_getInfo(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject e = event(r, s);
        JsonObject d = new JsonObject();
        d.addProperty("name", str(e, "name"));
        d.addProperty("image", str(e, "image"));
        for (String key : new String[]{"city", "area", "latitude", "longitude", "price", "tips", "content"}) {
            d.addProperty(key, str(e, key));
        }
        d.addProperty("location", str(e, "address"));
        d.addProperty("stime", e.get("stime").getAsLong());
        d.addProperty("etime", e.get("etime").getAsLong());
        JsonObject cate = s.find("event_categories", "cid", e.get("cid"));
        d.addProperty("cate", cate == null ? "" : str(cate, "name"));
        List<JsonObject> enrolled = s.findAll("event_enrolments", "eid", e.get("eid"));
        int limit = e.get("limit_count").getAsInt();
        d.addProperty("remainder", limit > 0 ? String.valueOf(Math.max(0, limit - enrolled.size())) : "");
        JsonObject owner = Core.user(s, e.get("uid"));
        JsonObject apply = new JsonObject();
        apply.addProperty("uname", owner == null ? "" : str(owner, "name"));
        d.add("apply_user", apply);
        JsonArray users = new JsonArray();
        for (JsonObject en : enrolled) users.add(member(s, en.get("uid")));
        d.add("join_users", users);
        if (!str(e, "attach").isEmpty()) {
            JsonArray images = new JsonArray();
            for (String id : str(e, "attach").split(",")) {
                JsonObject image = s.find("event_images", "attach_id", id.trim());
                if (image != null) images.add(str(image, "url"));
            }
            d.add("image_list", images);
        }
        if (!str(e, "video").isEmpty()) {
            JsonObject video = new JsonObject();
            video.addProperty("url", str(e, "video"));
            video.addProperty("imgurl", str(e, "image"));
            JsonArray videos = new JsonArray();
            videos.add(video);
            d.add("video_list", videos);
        }
        d.addProperty("star", has(s, "event_stars", e, me));
        d.addProperty("enrollment", has(s, "event_enrolments", e, me));
        return d;
    }

    /** {"data":1}: the user now follows the event. */
    public static Object Event_star(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject e = event(r, s);
        if (!has(s, "event_stars", e, me)) s.insert("event_stars", link(e, me));
        return flag("关注成功", 1);
    }

    /** {"data":0}: the user no longer follows the event. */
    public static Object Event_unStar(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject e = event(r, s);
        s.table("event_stars").removeIf(row -> same(row, e, me));
        return flag("已取消关注", 0);
    }

    /** Only the publisher deletes; the event's enrolments, stars and comments go with it. */
    public static Object Event_delEvent(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject e = event(r, s);
        if (!str(e, "uid").equals(str(me, "uid"))) throw new Req.Fail("只能删除自己发起的活动");
        for (String table : new String[]{"events", "event_enrolments", "event_stars", "event_comments"}) {
            s.remove(table, "eid", e.get("eid"));
        }
        return flag("删除成功", 1);
    }

    /** Enrols the signed-in user while the event has not ended and places are left. */
    public static Object Event_enroll(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject e = event(r, s);
        if (has(s, "event_enrolments", e, me)) throw new Req.Fail("已经报名了");
        if (e.get("etime").getAsLong() < State.now()) throw new Req.Fail("活动已结束");
        int limit = e.get("limit_count").getAsInt();
        if (limit > 0 && s.findAll("event_enrolments", "eid", e.get("eid")).size() >= limit) throw new Req.Fail("名额已满");
        JsonObject en = link(e, me);
        en.addProperty("ctime", State.now());
        s.insert("event_enrolments", en);
        e.addProperty("num", s.findAll("event_enrolments", "eid", e.get("eid")).size());
        return flag("报名成功", 1);
    }

    /** Members in enrolment order, 10 a page (page from 1); an empty page is an error. */
    public static Object Event_getEventUsers(Req r, State s) {
        me(r, s);
        JsonObject e = event(r, s);
        List<JsonObject> enrolled = s.findAll("event_enrolments", "eid", e.get("eid"));
        int page = Math.max(1, r.i("page", 1));
        JsonArray users = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(enrolled.size(), page * PAGE); i++) {
            users.add(member(s, enrolled.get(i).get("uid")));
        }
        if (users.size() == 0) throw new Req.Fail("没有更多成员了");
        return users;
    }

    /** Comments newest first, those older than min_id ("0": from the newest); 10 a page; {"count":n,"comment":[..]}. */
    public static Object Event_getComment(Req r, State s) {
        JsonObject e = event(r, s);
        List<JsonObject> all = newestBy(s.findAll("event_comments", "eid", e.get("eid")), "comment_id");
        int minId = r.i("min_id", 0);
        JsonArray page = new JsonArray();
        for (JsonObject c : all) {
            if (page.size() == PAGE) break;
            if (minId > 0 && c.get("comment_id").getAsInt() >= minId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("comment_id", c.get("comment_id").getAsInt());
            o.addProperty("eid", e.get("eid").getAsInt());
            o.addProperty("title", str(e, "name"));
            o.addProperty("content", str(c, "content"));
            o.addProperty("ctime", c.get("ctime").getAsLong());
            JsonObject u = Core.user(s, c.get("uid"));
            o.addProperty("uid", c.get("uid").getAsInt());
            o.addProperty("uname", u == null ? "" : str(u, "name"));
            o.addProperty("avatar", u == null ? "" : str(u, "face"));
            o.addProperty("space_privacy", u == null || !u.has("space_privacy") ? 0 : u.get("space_privacy").getAsInt());
            page.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("comment", page);
        return answer;
    }

    /** A comment (a reply when to_comment_id names one of this event's comments); {"data":1}, or {"data":0} for a reply to a deleted comment. */
    public static Object Event_postComment(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject e = event(r, s);
        if (blank(r.p("content"))) throw new Req.Fail("评论内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("eid", e.get("eid").getAsInt());
        c.addProperty("uid", me.get("uid").getAsInt());
        c.addProperty("content", r.p("content"));
        c.addProperty("to_uid", r.i("to_uid", 0));
        JsonObject to = s.find("event_comments", "comment_id", r.p("to_comment_id"));
        if (r.i("to_uid", 0) > 0 && to == null) return flag("回复的评论已删除", 0);
        c.addProperty("to_comment_id", to != null && same(to, e, null) && r.i("to_uid", 0) > 0 ? r.i("to_comment_id", 0) : 0);
        c.addProperty("ctime", State.now());
        s.insert("event_comments", "comment_id", c);
        return flag("评论成功", 1);
    }

    /** Deletes one's own comment. */
    public static Object Event_deleteComment(Req r, State s) {
        JsonObject me = me(r, s);
        JsonObject c = s.find("event_comments", "comment_id", r.p("comment_id"));
        if (c == null) throw new Req.Fail("评论不存在");
        if (!str(c, "uid").equals(str(me, "uid"))) throw new Req.Fail("只能删除自己的评论");
        s.remove("event_comments", "comment_id", c.get("comment_id"));
        return flag("删除成功", 1);
    }

    // ---- helpers

    private static JsonObject me(Req r, State s) {
        JsonObject me = r.me(s);
        if (me == null) throw new Req.Fail("请先登录");
        return me;
    }

    private static JsonObject event(Req r, State s) {
        JsonObject e = s.find("events", "eid", r.p("eid"));
        if (e == null) throw new Req.Fail("活动不存在");
        return e;
    }

    /** {"count":total,"data":[list rows of this page]} */
    private static JsonObject page(Req r, State s, List<JsonObject> rows) {
        int page = Math.max(1, r.i("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(rows.size(), page * PAGE); i++) {
            JsonObject e = rows.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("eid", e.get("eid").getAsInt());
            o.addProperty("name", str(e, "name"));
            o.addProperty("area", str(e, "area"));
            o.addProperty("image", str(e, "image"));
            o.addProperty("location", str(e, "address"));
            o.addProperty("stime", e.get("stime").getAsLong());
            o.addProperty("etime", e.get("etime").getAsLong());
            o.addProperty("num", e.has("num") ? e.get("num").getAsInt() : 0);
            o.addProperty("price", str(e, "price"));
            data.add(o);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", rows.size());
        answer.add("data", data);
        return answer;
    }

    /** The events that rows of a link table (eid, uid) tie to the user, newest link first. */
    private static List<JsonObject> linked(State s, String table, JsonObject me) {
        List<JsonObject> links = s.findAll(table, "uid", me.get("uid"));
        List<JsonObject> events = new ArrayList<>();
        for (int i = links.size() - 1; i >= 0; i--) {
            JsonObject e = s.find("events", "eid", links.get(i).get("eid"));
            if (e != null) events.add(e);
        }
        return events;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        return newestBy(rows, "eid");
    }

    private static List<JsonObject> newestBy(List<JsonObject> rows, String key) {
        List<JsonObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt()));
        return out;
    }

    private static JsonObject member(State s, JsonElement uid) {
        JsonObject u = Core.user(s, uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", uid.getAsInt());
        o.addProperty("uname", u == null ? "" : str(u, "name"));
        o.addProperty("avatar", u == null ? "" : str(u, "face"));
        o.addProperty("space_privacy", u == null || !u.has("space_privacy") ? 0 : u.get("space_privacy").getAsInt());
        return o;
    }

    private static JsonObject link(JsonObject e, JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("eid", e.get("eid").getAsInt());
        o.addProperty("uid", me.get("uid").getAsInt());
        return o;
    }

    /** The row belongs to the event (and to the user, when given). */
    private static boolean same(JsonObject row, JsonObject e, JsonObject me) {
        return str(row, "eid").equals(str(e, "eid")) && (me == null || str(row, "uid").equals(str(me, "uid")));
    }

    private static boolean has(State s, String table, JsonObject e, JsonObject me) {
        for (JsonObject row : s.table(table)) if (same(row, e, me)) return true;
        return false;
    }

    private static JsonObject flag(String msg, int data) {
        JsonObject o = Req.ok(msg);
        o.addProperty("data", data);
        return o;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }
}
