/*
 * Calls the server's Event module for activities: creating, listing, following, enrolling, members
 * and comments. Each method passes name/value pairs to Api.get or Api.post together with one of
 * three result shapes. TEXT hands back the response re-serialised as JSON text, FLAG reduces it to
 * whether data equals 1, and gson() maps it onto a model class or generic type. The parsers keep
 * no per-call state, so the static instances are shared across calls.
 */
package com.quareto.sociax.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareto.sociax.t4.android.event.ModelExpandComment;
import com.quareto.sociax.t4.model.EventCiModel;
import com.quareto.sociax.t4.model.ModelEventDetail;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient.HttpResponseListener;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient.Parser;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 活动接口（mod=Event），结果在主线程回调
 */
public class ApiEvent {
    private static final String MOD = "Event";
    /**
     * One Gson instance serves every parser that gson() builds; Gson instances can be shared
     * between threads.
     */
    private static final Gson GSON = new Gson();

    /** 回调应答的 JSON 文本 */
    private static final Parser TEXT = new Parser() {
        @Override
        public Object parse(Object json) {
            // The client has already parsed the response, so this re-serialises the JSONObject or
            // JSONArray back to text for callers that parse it themselves.
            return json.toString();
        }
    };

    /** 回调 data 字段是否为 1 */
    private static final Parser FLAG = new Parser() {
        @Override
        public Object parse(Object json) {
            // A missing or non-numeric data field gives 0 from optInt, so it reports false rather
            // than throwing.
            return ((JSONObject) json).optInt("data") == 1;
        }
    };

    /**
     * The response is turned back into text and read by Gson, so type may be a plain class or a
     * TypeToken-built generic type such as ArrayList<EventCiModel>.
     */
    private static Parser gson(final java.lang.reflect.Type type) {
        return new Parser() {
            @Override
            public Object parse(Object json) {
                return GSON.fromJson(json.toString(), type);
            }
        };
    }

    /** 发布活动；回调应答文本 */
    public void create(String title, String stime, String etime, String areaId, String cityId, String address,
                       String place, String imgId, String limitCount, String price, String tips, String cateId,
                       int audit, String content, String longitude, String latitude, String mid, String attach,
                       String video, HttpResponseListener l) {
        // Several names differ on the wire: areaId is sent as area, cityId as city, imgId as
        // image_id and cateId as cid; audit is the only integer field.
        Api.post(l, TEXT, MOD, "create", "title", title, "stime", stime, "etime", etime, "area", areaId,
                "city", cityId, "address", address, "place", place, "image_id", imgId, "limit_count", limitCount,
                "price", price, "tips", tips, "cid", cateId, "audit", audit, "content", content,
                "longitude", longitude, "latitude", latitude, "mid", mid, "attach", attach, "video", video);
    }

    /** 活动列表（按分类、地区、时间、关键字筛选）；回调 {"count":n,"data":[..]} 文本 */
    public void getList(String cid, String area, String time, String wd, String page, HttpResponseListener l) {
        Api.get(l, TEXT, MOD, "getList", "cid", cid, "area", area, "time", time, "wd", wd, "page", page);
    }

    /** 我发起的活动；回调 {"count":n,"data":[..]} 文本 */
    public void myPost(int page, HttpResponseListener l) {
        Api.get(l, TEXT, MOD, "myPost", "page", page);
    }

    /** 我参与的活动 */
    public void myEnrollment(int page, HttpResponseListener l) {
        Api.get(l, TEXT, MOD, "myEnrollment", "page", page);
    }

    /** 我关注的活动 */
    public void myStar(int page, HttpResponseListener l) {
        Api.get(l, TEXT, MOD, "myStar", "page", page);
    }

    /** 活动分类；回调 ArrayList&lt;EventCiModel&gt; */
    public void getCategory(HttpResponseListener l) {
        // The empty anonymous TypeToken subclass keeps the generic element type, which a plain
        // ArrayList.class would lose.
        Api.get(l, gson(new TypeToken<ArrayList<EventCiModel>>() {
        }.getType()), MOD, "getCategory");
    }

    /** 活动详情；回调 ModelEventDetail */
    public void getInfo(String eid, HttpResponseListener l) {
        // A plain class is enough here because ModelEventDetail has no type parameters.
        Api.get(l, gson(ModelEventDetail.class), MOD, "getInfo", "eid", eid);
    }

    /** 关注活动；回调新的关注状态 Boolean */
    public void star(String eid, HttpResponseListener l) {
        // FLAG turns the {data: 1 or 0} reply into a Boolean.
        Api.post(l, FLAG, MOD, "star", "eid", eid);
    }

    /** 取消关注；回调新的关注状态 Boolean */
    public void unStar(String eid, HttpResponseListener l) {
        Api.post(l, FLAG, MOD, "unStar", "eid", eid);
    }

    /** 删除活动；回调是否已删除 Boolean */
    public void delEvent(String eid, HttpResponseListener l) {
        Api.post(l, FLAG, MOD, "delEvent", "eid", eid);
    }

    /** 报名活动；回调是否已报名 Boolean */
    public void enroll(String eid, HttpResponseListener l) {
        Api.post(l, FLAG, MOD, "enroll", "eid", eid);
    }

    /** 活动成员，page 从 1 开始；回调 List&lt;ModelEventDetail.JoinUser&gt; */
    public void getEventUsers(String eid, int page, HttpResponseListener l) {
        // Same TypeToken approach as getCategory, with the nested JoinUser as the element type.
        Api.get(l, gson(new TypeToken<ArrayList<ModelEventDetail.JoinUser>>() {
        }.getType()), MOD, "getEventUsers", "eid", eid, "page", page);
    }

    /**
     * 活动评论，从 comment_id 小于 minId 的开始（"0" 为最新一页）；withCount 时带评论总数。
     * 回调 ModelExpandComment
     */
    public void getMyComment(String eid, String minId, boolean withCount, HttpResponseListener l) {
        // The boolean is sent as 1 or 0; minId stays a string, so "0" asks for the newest page.
        Api.get(l, gson(ModelExpandComment.class), MOD, "getComment", "eid", eid, "min_id", minId,
                "with_count", withCount ? 1 : 0);
    }

    /** 评论活动（to_uid、to_comment_id 为空时不是回复）；回调是否成功 Boolean */
    public void postComment(String eid, String content, String toUid, String toCommentId, HttpResponseListener l) {
        Api.post(l, FLAG, MOD, "postComment", "eid", eid, "content", content, "to_uid", toUid,
                "to_comment_id", toCommentId);
    }

    /** 删除自己的评论；回调服务器的提示 */
    public void deleteComment(int commentId, HttpResponseListener l) {
        Api.post(l, new Parser() {
            @Override
            public Object parse(Object json) {
                // optString gives an empty string when the reply has no msg, so the listener never
                // receives null from this parser.
                return ((JSONObject) json).optString("msg");
            }
        }, MOD, "deleteComment", "comment_id", commentId);
    }
}
