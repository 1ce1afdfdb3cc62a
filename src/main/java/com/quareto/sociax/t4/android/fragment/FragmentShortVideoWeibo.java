/*
 * Loads up to 50 video weibo from offset 0 in one request.
 */
package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.api.Api;

/**
 * 短视频微博
 */
public class FragmentShortVideoWeibo extends FragmentWeiboRows {

    @Override
    protected void load() {
        new Api.WeiboApi().getVideoWeibo(50, 0, this);
    }
}
