/*
 * Shows one list screen for a user. The FRAGMENT_TYPE extra picks one of four fragments to add
 * into ll_container, and the same value picks the centre title. onCreate reads the extras first,
 * then lets the base activity set itself up, then adds the fragment through the
 * fragmentTransaction field. The friend, following and followed lists get the USER_ID value; the
 * video list gets none.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentShortVideoWeibo;
import com.quareto.sociax.t4.android.fragment.FragmentUserInfoFollowedWeibo;
import com.quareto.sociax.t4.android.fragment.FragmentUserInfoFollowingWeibo;
import com.quareto.sociax.t4.android.fragment.FragmentUserInfoFriendWeibo;

public class ActivityUserInfoWeiboList extends QuaretoAbscractActivity {

    /**
     * These are the intent extra keys and the values that FRAGMENT_TYPE accepts. Callers put an
     * int holding one of the four constants below.
     */
    public static final String FRAGMENT_TYPE = "fragment_type";
    public static final String USER_ID = "userid";
    public static final int FRAGMENT_FRIEND = 1;
    public static final int FRAGMENT_FOLLOWING = 2;
    public static final int FRAGMENT_FOLLOWED = 3;
    public static final int FRAGMENT_VIDEO = 4;

    private int mFragmentType;
    private int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so getTitleCenter and the other overrides
        // already see the intent values if the base class calls them during its own onCreate.
        initIntent();
        super.onCreate(savedInstanceState);
        initFragment();
    }

    private void initIntent() {
        // A missing type falls back to FRAGMENT_FRIEND and a missing user id to 0. A type outside
        // 1 to 4 adds no fragment, while the title still falls back to the friend title.
        mFragmentType = getIntent().getIntExtra(FRAGMENT_TYPE, FRAGMENT_FRIEND);
        user_id = getIntent().getIntExtra(USER_ID, 0);
    }

    /**
     * 初始化Fragment，根据传进来的mFragmentType，动态显示相应的Fragment
     */
    private void initFragment() {
        // Each case adds exactly one fragment and commits the transaction at once. With no
        // matching case nothing is committed and the container stays empty.
        switch (mFragmentType) {
            case FRAGMENT_FRIEND:
                FragmentUserInfoFriendWeibo friendFragment = new FragmentUserInfoFriendWeibo(user_id);
                fragmentTransaction.add(R.id.ll_container, friendFragment).commit();
                break;
            case FRAGMENT_FOLLOWING:
                FragmentUserInfoFollowingWeibo followingFragment = new FragmentUserInfoFollowingWeibo(user_id);
                fragmentTransaction.add(R.id.ll_container, followingFragment).commit();
                break;
            case FRAGMENT_FOLLOWED:
                FragmentUserInfoFollowedWeibo followedFragment = new FragmentUserInfoFollowedWeibo(user_id);
                fragmentTransaction.add(R.id.ll_container, followedFragment).commit();
                break;
            case FRAGMENT_VIDEO:
                // The video fragment is built without user_id, so the USER_ID extra has no effect
                // for this type.
                FragmentShortVideoWeibo fragmentShortVideoWeibo = new FragmentShortVideoWeibo();
                fragmentTransaction.add(R.id.ll_container, fragmentShortVideoWeibo).commit();
                break;
        }
    }

    @Override
    public String getTitleCenter() {
        String title = "";
        switch (mFragmentType) {
            case FRAGMENT_FRIEND:
                title = "益友";
                break;
            case FRAGMENT_FOLLOWING:
                title = "关注";
                break;
            case FRAGMENT_FOLLOWED:
                title = "粉丝";
                break;
            case FRAGMENT_VIDEO:
                title = "短视频";
                break;
            default:
                title = "益友";
        }
        return title;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo_weibo_list;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
