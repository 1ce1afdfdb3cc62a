/*
 * Loads up to 20 hot articles from offset 0 in one request and passes type through, so the
 * no-argument form sends a null type.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 热门文章（阅读多的在前）；"recent" 为近期的热门文章
 */
public class FragmentHotInfo extends FragmentPostRows {
    private String type;

    public FragmentHotInfo() {
    }

    public FragmentHotInfo(String type) {
        this.type = type;
    }

    @Override
    protected void load() {
        new Api.WeibaApi().getHotPostList(type, 20, 0, this);
    }
}
