/*
 * Reuses the ActivityFindPeople screen unchanged and only replaces the centre title with 找好友.
 */
package com.quareto.sociax.t4.android.user;

import com.quareto.sociax.t4.android.findpeople.ActivityFindPeople;

/**
 * 找好友：按性别查找，及按关键字和条件搜索
 */
public class ActivityFindMyFriend extends ActivityFindPeople {

    @Override
    public String getTitleCenter() {
        return "找好友";
    }
}
