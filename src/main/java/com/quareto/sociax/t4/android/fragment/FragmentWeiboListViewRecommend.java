/*
 * Fills the inherited weibo rows from a single request for 50 recommended weibo, with 0 as the
 * second argument.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 热门话题：赞多的微博在前
 */
public class FragmentWeiboListViewRecommend extends FragmentWeiboRows {

    @Override
    protected void load() {
        new Api.WeiboApi().getRecommendWeibo(50, 0, this);
    }
}
