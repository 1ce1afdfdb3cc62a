/*
 * Builds the find-people screen from two fragments in one layout: a sex-filter panel in ll_top and
 * a keyword search panel in ll_container. The title text is fixed, and the title bar uses the back
 * icon on its left button.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.os.Bundle;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentFindPeopleByKey;

/**
 * 找人：按性别查找，及按关键字和条件搜索
 */
public class ActivityFindPeople extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both replacements go in one transaction, so the two panels are added together.
        fragmentManager.beginTransaction().replace(R.id.ll_top, new FindPeopleySexFragment())
                .replace(R.id.ll_container, new FragmentFindPeopleByKey()).commit();
    }

    @Override
    public String getTitleCenter() {
        return "找人";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_people;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
