/*
 * Loads up to 50 weibo for the given uid in one request, using the fme list kind.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 用户的粉丝发的微博
 */
public class FragmentUserInfoFollowedWeibo extends FragmentWeiboRows {
    private int uid;

    public FragmentUserInfoFollowedWeibo(int uid) {
        this.uid = uid;
    }

    @Override
    protected void load() {
        new Api.WeiboApi().getFriendWeibo(uid, 50, "fme", this);
    }
}
