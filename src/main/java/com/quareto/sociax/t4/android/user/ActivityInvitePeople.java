/*
 * Adds a FragmentInvitePeople to ll_container after the base setup and supplies the title string,
 * the layout and a back-arrow title bar.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentInvitePeople;

/**
 * 邀请好友：本月邀请排行和邀请按钮，由 FragmentInvitePeople 显示
 */
public class ActivityInvitePeople extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because the ll_container it fills belongs to the layout named
        // by getLayoutId.
        fragmentTransaction.add(R.id.ll_container, new FragmentInvitePeople()).commit();
    }

    @Override
    public String getTitleCenter() {
        return getString(R.string.title_invite_people);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_people;
    }

    /**
     * Replaces the default title bar with a LeftAndRightTitle that uses img_back as its image.
     */
    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
