/*
 * Checks a community's home screen against the stub's tables: header title, post and member
 * counts, posts paged five at a time, and an events tab with its own refresh and paging. The first
 * test temporarily grows the events table to more than one page and removes what it added. The
 * second test joins and then leaves community 8 from a separate detail screen while the home
 * screen stays open. It checks that the member count and follow badge update on the home screen
 * and return to their starting values.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.adapter.AdapterWeibaEvents;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.adapter.AdapterPostList;
import com.quareto.sociax.t4.model.EventListModel;

import org.junit.Test;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A community's home: header, counts, paged posts, the events tab; following changes badge and count. */
public class CommunityDetailTest extends WeibaTestBase {

    /**
     * Resolves the adapter afresh on each call, because switching tabs replaces the list's
     * adapter.
     */
    private static ListAdapter adapter(ActivityCommunityDetail a) {
        ListView lv = list(a, R.id.pull_refresh_list_weiba);
        return adapter(lv);
    }

    @Test
    public void headerPostsPagesAndEvents() {
        // The post total is read from state before launch, so later expectations are independent
        // of what the screen reports.
        int posts = stub().state.findAll("posts", "weiba_id", 1).size();
        ActivityCommunityDetail a = launch(ActivityCommunityDetail.class,
                intent(ActivityCommunityDetail.class).putExtra("weiba", (Serializable) weiba(1)));
        until("posts", () -> adapter(a) instanceof AdapterPostList && adapter(a).getCount() == 5);
        until("header", () -> text(a, R.id.tv_weiba_title1).equals("篮球社"));
        // The label joins the word and the number with two spaces, so the expected string must
        // match that spacing exactly.
        assertEquals("帖子  " + posts, text(a, R.id.tv_post_count));
        assertEquals("成员  " + stub().state.findAll("weiba_follow", "weiba_id", 1).size(), text(a, R.id.tv_member_count));

        // Pulling up appends the next page, so the count reaches at most 10; with 7 posts it stops
        // at 7.
        a.onPullUpToRefresh(null);
        until("second page", () -> adapter(a).getCount() == Math.min(10, posts));

        // The events tab swaps in an AdapterWeibaEvents holding the first page of up to ten
        // events.
        a.findViewById(R.id.rb_activity).performClick();
        int events = stub().state.table("events").size();
        until("events", () -> adapter(a) instanceof AdapterWeibaEvents && adapter(a).getCount() == Math.min(10, events));

        // pulled while the events tab shows: its own list refreshes (the pull then ends) and pages on
        List<Integer> added = new ArrayList<>();
        // The do-while inserts at least one copy even if the table already has eleven rows; it
        // then continues until there is more than one page, for example three copies when eight
        // events exist. Each copy gets a fresh eid from insert.
        do {
            added.add(stub().state.insert("events", "eid", stub().state.table("events").get(0).deepCopy()).get("eid").getAsInt());
        } while (stub().state.table("events").size() < 11);
        int total = stub().state.table("events").size();
        PullToRefreshListView pull = a.findViewById(R.id.pull_refresh_list_weiba);
        // Putting the widget into its refreshing state first makes the later !isRefreshing wait
        // prove that the events refresh ended the pull.
        pull.setRefreshing(false);
        a.onPullDownToRefresh(pull);
        // The newest inserted eid must come first, which holds only if the refreshed list is
        // ordered by eid descending.
        until("events refreshed", () -> !pull.isRefreshing()
                && ((EventListModel.DataBean) adapter(a).getItem(0)).getEid() == added.get(added.size() - 1));
        a.onPullUpToRefresh(pull);
        until("next events", () -> adapter(a).getCount() == Math.min(20, total));
        // The copies are removed so later tests see the events table as seeded.
        for (int eid : added) stub().state.remove("events", "eid", eid);
    }

    @Test
    public void followingAndLeavingChangeBadgeAndCount() {
        // Community 8 starts unfollowed, so the badge is hidden and the join button reads 加入社群.
        ActivityCommunityDetail home = launch(ActivityCommunityDetail.class,
                intent(ActivityCommunityDetail.class).putExtra("weiba", (Serializable) weiba(8)));
        int members = stub().state.findAll("weiba_follow", "weiba_id", 8).size();
        until("header", () -> text(home, R.id.tv_member_count).equals("成员  " + members));
        assertTrue(home.findViewById(R.id.tv_weiba_isfollow).getVisibility() != View.VISIBLE);

        ActivityWeibaDetail detail = launch(ActivityWeibaDetail.class,
                intent(ActivityWeibaDetail.class).putExtra("weiba", (Serializable) weiba(8)));
        until("join button", () -> text(detail.findViewById(R.id.btn_weiba_follow)).contains("加入社群"));
        // Joining happens on a different activity; the still-open home screen must pick up the
        // change and raise its count by one.
        detail.findViewById(R.id.btn_weiba_follow).performClick();
        until("joined", () -> text(home, R.id.tv_member_count).equals("成员  " + (members + 1)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_weiba_isfollow).getVisibility());

        until("leave button", () -> text(detail.findViewById(R.id.btn_weiba_follow)).contains("退出社群"));
        // Leaving restores the original member count, so the test leaves the follow table as it
        // found it.
        detail.findViewById(R.id.btn_weiba_follow).performClick();
        until("left", () -> text(home, R.id.tv_member_count).equals("成员  " + members));
        assertTrue(home.findViewById(R.id.tv_weiba_isfollow).getVisibility() != View.VISIBLE);
    }
}
