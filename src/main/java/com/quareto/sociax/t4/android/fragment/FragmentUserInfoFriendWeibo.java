/*
 * Loads up to 50 weibo for the given uid in one request, using the friend list kind.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 用户的益友发的微博
 */
public class FragmentUserInfoFriendWeibo extends FragmentWeiboRows {
    private int uid;

    public FragmentUserInfoFriendWeibo(int uid) {
        this.uid = uid;
    }

    @Override
    protected void load() {
        new Api.WeiboApi().getFriendWeibo(uid, 50, "friend", this);
    }
}
