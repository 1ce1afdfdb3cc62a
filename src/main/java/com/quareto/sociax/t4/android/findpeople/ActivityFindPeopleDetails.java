/*
 * Reuses the user-search result screen but switches to the find-people layout and adds the
 * sex-filter panel in ll_top above the results.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.os.Bundle;

import com.landevik.R;

/**
 * 推荐用户（type 173），上方可按性别查找
 */
public class ActivityFindPeopleDetails extends ActivitySearchUser {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already put the result fragment into ll_container.
        fragmentManager.beginTransaction().replace(R.id.ll_top, new FindPeopleySexFragment()).commit();
    }

    @Override
    public String getTitleCenter() {
        return "推荐用户";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_people;
    }
}
