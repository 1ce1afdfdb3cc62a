package com.quareto.sociax.t4.android.weiba;

/**
 * 文章详情（extra "post"），与 ActivityPostDetail 相同
 */
public class ActivityPostDetailForNews extends ActivityPostDetail {
}
