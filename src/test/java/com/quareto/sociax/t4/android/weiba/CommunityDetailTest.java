package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.adapter.AdapterWeibaEvents;
import com.quareto.sociax.t4.adapter.AdapterPostList;

import org.junit.Test;
import java.io.Serializable;

/** A community's home: header, counts, paged posts, the events tab; following changes badge and count. */
public class CommunityDetailTest extends WeibaTestBase {

    private static ListAdapter adapter(ActivityCommunityDetail a) {
        ListView lv = list(a, R.id.pull_refresh_list_weiba);
        return adapter(lv);
    }

    @Test
    public void headerPostsPagesAndEvents() {
        int posts = stub().state.findAll("posts", "weiba_id", 1).size();
        ActivityCommunityDetail a = launch(ActivityCommunityDetail.class,
                intent(ActivityCommunityDetail.class).putExtra("weiba", (Serializable) weiba(1)));
        until("posts", () -> adapter(a) instanceof AdapterPostList && adapter(a).getCount() == 5);
        until("header", () -> text(a, R.id.tv_weiba_title1).equals("篮球社"));
        assertEquals("帖子  " + posts, text(a, R.id.tv_post_count));
        assertEquals("成员  " + stub().state.findAll("weiba_follow", "weiba_id", 1).size(), text(a, R.id.tv_member_count));

        a.onPullUpToRefresh(null);
        until("second page", () -> adapter(a).getCount() == Math.min(10, posts));

        a.findViewById(R.id.rb_activity).performClick();
        int events = stub().state.table("events").size();
        until("events", () -> adapter(a) instanceof AdapterWeibaEvents && adapter(a).getCount() == Math.min(10, events));
    }

    @Test
    public void followingAndLeavingChangeBadgeAndCount() {
        ActivityCommunityDetail home = launch(ActivityCommunityDetail.class,
                intent(ActivityCommunityDetail.class).putExtra("weiba", (Serializable) weiba(8)));
        int members = stub().state.findAll("weiba_follow", "weiba_id", 8).size();
        until("header", () -> text(home, R.id.tv_member_count).equals("成员  " + members));
        assertTrue(home.findViewById(R.id.tv_weiba_isfollow).getVisibility() != View.VISIBLE);

        ActivityWeibaDetail detail = launch(ActivityWeibaDetail.class,
                intent(ActivityWeibaDetail.class).putExtra("weiba", (Serializable) weiba(8)));
        until("join button", () -> text(detail.findViewById(R.id.btn_weiba_follow)).contains("加入社群"));
        detail.findViewById(R.id.btn_weiba_follow).performClick();
        until("joined", () -> text(home, R.id.tv_member_count).equals("成员  " + (members + 1)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_weiba_isfollow).getVisibility());

        until("leave button", () -> text(detail.findViewById(R.id.btn_weiba_follow)).contains("退出社群"));
        detail.findViewById(R.id.btn_weiba_follow).performClick();
        until("left", () -> text(home, R.id.tv_member_count).equals("成员  " + members));
        assertTrue(home.findViewById(R.id.tv_weiba_isfollow).getVisibility() != View.VISIBLE);
    }
}
