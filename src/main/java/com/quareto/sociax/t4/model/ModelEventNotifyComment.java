/*
 * Comment on an event, also passed as a notice when comments change. It has no setters, so callers
 * can only read its values. Its ctime is a long, unlike the string kept by ModelComment.
 */
package com.quareto.sociax.t4.model;

import java.io.Serializable;

/**
 * 活动评论（也用作评论变化的 EventBus 通知）
 */
public class ModelEventNotifyComment implements Serializable {
    private int comment_id;
    private int eid;
    private int uid;
    private String uname;
    private String remark;
    private String avatar;
    private int space_privacy;
    private String content;
    private String title;
    private long ctime;

    public int getComment_id() {
        return comment_id;
    }

    public int getEid() {
        return eid;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getRemark() {
        return remark;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSpace_privacy() {
        return space_privacy;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public long getCtime() {
        return ctime;
    }
}
