/*
 * Carries one page of event comments together with a separate total count, which getCommentCount
 * returns instead of the size of the comment list.
 */
package com.quareto.sociax.t4.android.event;

import com.quareto.sociax.t4.model.ModelEventNotifyComment;

import java.util.List;

/**
 * 一页活动评论及评论总数
 */
public class ModelExpandComment {
    private int count;
    private List<ModelEventNotifyComment> comment;

    public List<ModelEventNotifyComment> getComment() {
        return comment;
    }

    public int getCommentCount() {
        return count;
    }
}
