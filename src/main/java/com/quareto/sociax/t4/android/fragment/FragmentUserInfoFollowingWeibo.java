/*
 * Loads up to 50 weibo for the given uid in one request, using the my list kind.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 用户的关注的人发的微博
 */
public class FragmentUserInfoFollowingWeibo extends FragmentWeiboRows {
    private int uid;

    public FragmentUserInfoFollowingWeibo(int uid) {
        this.uid = uid;
    }

    @Override
    protected void load() {
        new Api.WeiboApi().getFriendWeibo(uid, 50, "my", this);
    }
}
