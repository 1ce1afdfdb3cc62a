/*
 * Hosts the search-result fragment in ll_container; subclasses change the title, layout or extras
 * and still get the same fragment. The fragment takes its search criteria from this activity, so a
 * caller must supply them when starting it.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.os.Bundle;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentFindPeopleByKeyResult;

/**
 * 找人结果：FragmentFindPeopleByKeyResult 读本页的 key、type、sex、edu、dept、major、home、uid
 */
public class ActivitySearchUserResult extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager.beginTransaction().replace(R.id.ll_container, new FragmentFindPeopleByKeyResult()).commit();
    }

    @Override
    public String getTitleCenter() {
        return "搜索结果";
    }

    @Override
    protected int getLayoutId() {
        // Subclasses that add a panel in ll_top override this with a layout that has that
        // container.
        return R.layout.activity_userinfo_weibo_list;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
