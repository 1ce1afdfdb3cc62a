package com.quareto.sociax.t4.android.weiba;

/**
 * 视频帖详情（extra "post"、视频地址 "url"，没有 "url" 时为帖子的视频）：帖子上方播放视频，点击暂停/继续
 */
public class ActivityPostDetailWithVideo extends ActivityPostDetail {
}
