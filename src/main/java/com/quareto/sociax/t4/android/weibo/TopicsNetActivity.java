package com.quareto.sociax.t4.android.weibo;

/**
 * 话题列表网页（extra "url", "title"）
 */
public class TopicsNetActivity extends NetActivity {
}
