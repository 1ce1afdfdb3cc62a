package com.quareto.sociax.t4.android.weiba;

/**
 * 推荐社群打开的微吧详情，与 ActivityWeibaDetail 相同（extra "weiba"）
 */
public class ActivityWeibaDetailNew extends ActivityWeibaDetail {
}
