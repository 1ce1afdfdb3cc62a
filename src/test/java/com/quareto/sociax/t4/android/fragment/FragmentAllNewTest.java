/*
 * Checks the home tab's first page. With seeded data it shows the tab labels, recommended
 * communities, weibo, articles and newest real users, each tap opens its screen with the expected
 * extras, and the create, vote and start-up links work. The second test signs in as lisi and
 * checks the daily pop. It starts ActivityHots on the first load, but not on a same-day refresh,
 * and not for a new user even when the stored pop value has changed.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.checkin.ActivityHots;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetailNew;
import com.quareto.sociax.t4.android.weibo.ActivityCreatePost;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.model.ModelWeibo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class FragmentAllNewTest extends HomeTestBase {

    @Test
    public void discoverPageShowsItsSectionsAndOpensEachItem() {
        seed();
        signIn("zhangsan", "123456");
        ActivityHome home = openHome(0, 0);
        // text() joins the tab labels, each followed by one space.
        assertEquals("首页 帮扶 发现 ", text(home.findViewById(R.id.ll_home_tabs)));
        ListView weibas = (ListView) find(home, R.id.lv_recmm_weiba);
        ListView weibo = (ListView) find(home, R.id.lv_weibo);
        ListView articles = (ListView) find(home, R.id.lv_article);
        HorizontalListView realUsers = (HorizontalListView) find(home, R.id.lv_real_user);
        idleUntil("discover data", () -> weibas.getAdapter().getCount() > 0 && realUsers.getAdapter().getCount() > 0);
        drain(home);

        tapItem(weibas, positionOf(weibas, "首页社群3"));
        started(home, ActivityWeibaDetailNew.class);
        int hot = positionOf(weibo, "首页微博");
        assertTrue(text(weibo.getAdapter().getView(hot, null, weibo)).contains("李四"));
        // The weibo row's face is its author's avatar_middle from the users table.
        assertEquals(stub().state.find("users", "uid", 2).get("avatar_middle").getAsString(),
                ((ModelWeibo) weibo.getAdapter().getItem(hot)).getUserface());
        tapItem(weibo, hot);
        started(home, ActivityWeiboDetail.class);
        tapItem(articles, positionOf(articles, "首页帖子"));
        started(home, ActivityPostDetailForNews.class);
        tapItem(realUsers, 0);
        Intent user = started(home, ActivityUserInfo_2.class);
        // The first real-user tile opens the user with the largest uid in the users table.
        assertEquals(newestUid(), user.getIntExtra("uid", 0));

        String act = "";
        for (int id : new int[]{R.id.tv_huoyue1, R.id.tv_huoyue2, R.id.tv_huoyue3, R.id.tv_huoyue4, R.id.tv_huoyue5, R.id.tv_huoyue6}) {
            act += ((TextView) find(home, id)).getText();
        }
        // Each of the six views holds exactly one digit of the activity count.
        assertTrue(act.matches("\\d{6}"));

        find(home, R.id.iv_img_to_create).performClick();
        Intent create = started(home, ActivityCreatePost.class);
        // The create button opens posting into community 62.
        assertEquals(62, create.getIntExtra("weiba_id", 0));
        find(home, R.id.iv_img_to_vote).performClick();
        Intent vote = started(home, NetActivity.class);
        // The vote page URL starts with the server URL, the contest page and an oauth_token query.
        assertTrue(vote.getStringExtra("url").startsWith(stub().url() + "page/contest.html?oauth_token="));

        find(home, R.id.ll_fan).performClick();
        idleUntil("start-up page", () -> shown(home) instanceof FragmentStudentsStart);
    }

    /**
     * Scans every user for the highest uid; an empty table gives 0.
     */
    private static int newestUid() {
        int max = 0;
        for (com.google.gson.JsonObject u : stub().state.table("users")) max = Math.max(max, u.get("uid").getAsInt());
        return max;
    }

    @Test
    public void dailyPopOpensOncePerDayAndNotForNewUsers() {
        signIn("lisi", "654321");
        ActivityHome home = startHome();
        Intent[] pop = new Intent[1];
        // The lambda stores each intent it takes in the array, so the first one started is kept
        // for the asserts below.
        idleUntil("pop", () -> (pop[0] = next(home)) != null);
        assertEquals(ActivityHots.class.getName(), pop[0].getComponent().getClassName());
        assertTrue(pop[0].getStringExtra("pop").contains("今日推荐"));
        FragmentAllNew page = (FragmentAllNew) shown(home);
        page.onPullDownToRefresh(null);
        idleUntil("refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
        // A second load on the same day starts nothing.
        assertNull(next(home));

        // Changes the stored pop value so the day check cannot block the pop; with new_user set,
        // no pop may start anyway.
        home.getSharedPreferences("pop", 0).edit().putInt("pop", 19700000).commit();
        home.new_user = true;
        page.onPullDownToRefresh(null);
        idleUntil("refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(home));
    }
}
