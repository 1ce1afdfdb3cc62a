/*
 * Holds an event's detail text, attachment and video strings without setters, and is Serializable
 * so it can travel as an intent extra.
 */
package com.quareto.sociax.t4.android.event;

import java.io.Serializable;

/**
 * 活动详情编辑结果：正文、附件、视频
 */
public class EventDetailBean implements Serializable {
    private String content;
    private String attach;
    private String video;

    /**
     * Any of the three may be empty; EventDetailCreateActivity passes "" for attach and video.
     */
    public EventDetailBean(String content, String attach, String video) {
        this.content = content;
        this.attach = attach;
        this.video = video;
    }

    public String getContent() {
        return content;
    }

    public String getAttach() {
        return attach;
    }

    public String getVideo() {
        return video;
    }

    @Override
    public String toString() {
        return "EventDetailBean{content=" + content + ", attach=" + attach + ", video=" + video + "}";
    }
}
