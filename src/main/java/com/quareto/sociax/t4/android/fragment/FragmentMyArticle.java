/*
 * Loads the first 20 articles posted by the given user in a single request, with no paging.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 用户 uid 发的文章
 */
public class FragmentMyArticle extends FragmentPostRows {
    private int uid;

    public FragmentMyArticle(int uid) {
        this.uid = uid;
    }

    @Override
    protected void load() {
        new Api.WeibaApi().getUserPostList(uid, 20, 0, this);
    }
}
