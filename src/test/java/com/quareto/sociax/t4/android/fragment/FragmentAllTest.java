/*
 * Covers FragmentAll, the home tab's second page. Seeded server data fills the rank, events, posts
 * and hot-topic views; each tap leads to its screen or to a toast, and a refresh shows a newly
 * inserted event. The medal test gives 李四 six medals and checks that a recycled rank row hides
 * medals for a user without them. The third test trims communities and empties events to check the
 * second community slot, and that the events list hides on an empty answer and shows again after a
 * refresh. Each test restores the shared tables it changed, in finally or right after use.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.user.ActivityInvitePeople;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.android.weibo.ActivityWeiboDetail;
import com.quareto.sociax.t4.android.widget.HorizontalListView;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentAllTest extends HomeTestBase {

    @Test
    public void allPageShowsTheServersSectionsAndOpensEachItem() {
        seed();
        signIn("zhangsan", "123456");
        ActivityHome home = openHome(0, 1);
        FragmentAll all = (FragmentAll) shown(home);
        HorizontalListView rank = (HorizontalListView) find(home, R.id.lv_find1);
        HorizontalListView events = (HorizontalListView) find(home, R.id.lv_event);
        ListView posts = all.getPullRefreshView().getRefreshableView();
        TextView topic = (TextView) find(home, R.id.tv_article_title);
        // Waits until the rank, the post adapter and the topic title all have content before any
        // tap.
        idleUntil("home data", () -> rank.getAdapter().getCount() > 0 && all.adapter1.getCount() > 0
                && topic.getText().length() > 0);
        drain(home);

        tapItem(rank, positionOf(rank, "隐私用户"));
        assertEquals("您没有权限查看他的个人主页", ShadowToast.getTextOfLatestToast());
        tapItem(rank, positionOf(rank, "李四"));
        Intent user = started(home, ActivityUserInfo_2.class);
        assertEquals(2, user.getIntExtra("uid", 0));

        tapItem(events, positionOf(events, "首页活动"));
        // The event tile starts an activity carrying the event's eid, 9101.
        assertEquals(9101, next(home).getIntExtra("eid", 0));

        find(home, R.id.iv_naw_1).performClick();
        Intent weiba = started(home, ActivityWeibaDetail.class);
        assertEquals("首页社群3", ((ModelWeiba) weiba.getSerializableExtra("weiba")).getWeiba_name());

        // The expected count sums every event's num, treating a missing num as 0. The radio
        // group's texts with spaces removed must match; e.g. nums 3 and 12 give "15".
        int act = stub().state.table("events").stream().mapToInt(e -> e.has("num") ? e.get("num").getAsInt() : 0).sum();
        assertEquals(String.valueOf(act), text(find(home, R.id.rg_digg_gadiogroup)).replace(" ", ""));
        assertTrue(topic.getText().toString().contains("首页微博"));
        find(home, R.id.ll_hot_topic).performClick();
        started(home, ActivityWeiboDetail.class);

        int post = positionOf(posts, "首页帖子");
        // positionOf gives a ListView position, headers included, and the click passes that
        // position's item id.
        posts.performItemClick(null, post, posts.getAdapter().getItemId(post));
        started(home, ActivityPostDetail.class);

        find(home, R.id.ll_invite_friend).performClick();
        started(home, ActivityInvitePeople.class);
        find(home, R.id.ll_event).performClick();
        started(home, com.quareto.sociax.t4.android.event.EventActivity.class);

        // Event 9102 is removed once the refresh has shown it, so later tests see the events table
        // unchanged.
        stub().state.insert("events", row("{eid:9102,name:'新活动',image:'',num:1}"));
        all.onPullDownToRefresh(null);
        idleUntil("refreshed events", () -> positionOf(events, "新活动") >= 0);
        stub().state.remove("events", "eid", 9102);

        find(home, R.id.ll_help_act_faq).performClick();
        idleUntil("help tab", () -> shown(home) instanceof FragmentHelpMe);
    }

    @Test
    public void rankRowsShowTheirOwnMedals() {
        seed();
        JsonObject lisi = stub().state.find("users", "uid", 2);
        com.google.gson.JsonArray six = new com.google.gson.JsonArray();
        // Gives 李四 six medal image URLs; the users row is shared, so the medals are removed in
        // finally.
        for (int i = 0; i < 6; i++) six.add(stub().url() + "data/event_1.png");
        lisi.add("medals", six);
        try {
            signIn("zhangsan", "123456");
            ActivityHome home = openHome(0, 1);
            HorizontalListView rank = (HorizontalListView) find(home, R.id.lv_find1);
            idleUntil("rank", () -> rank.getAdapter().getCount() > 0);
            View row = rank.getAdapter().getView(positionOf(rank, "李四"), null, rank);
            assertEquals(View.VISIBLE, row.findViewById(R.id.rb_5).getVisibility());
            // Reusing 李四's row, medals shown, for 隐私用户 must hide rb_1, so medal visibility is set
            // per row.
            row = rank.getAdapter().getView(positionOf(rank, "隐私用户"), row, rank);
            assertEquals(View.GONE, row.findViewById(R.id.rb_1).getVisibility());
        } finally {
            lisi.remove("medals");
        }
    }

    @Test
    public void twoCommunitiesFillTheirSlotsAndEventsShowAgainAfterAnEmptyAnswer() {
        // table returns the live lists, and the copies are what restore them afterwards.
        List<JsonObject> weiba = stub().state.table("weiba"), events = stub().state.table("events");
        List<JsonObject> allWeiba = new ArrayList<>(weiba), allEvents = new ArrayList<>(events);
        // Drops communities with an id above 2 in categories 1, 2 or 5, leaving two to fill the
        // slots.
        weiba.removeIf(w -> w.get("weiba_id").getAsInt() > 2 && List.of(1, 2, 5).contains(w.get("cid").getAsInt()));
        events.clear();
        try {
            signIn("zhangsan", "123456");
            ActivityHome home = openHome(0, 1);
            FragmentAll all = (FragmentAll) shown(home);
            HorizontalListView rank = (HorizontalListView) find(home, R.id.lv_find1);
            idleUntil("home data", () -> rank.getAdapter().getCount() > 0);
            // An empty events answer hides the events list.
            assertEquals(View.GONE, find(home, R.id.lv_event).getVisibility());
            drain(home);
            // The second community slot opens a community detail.
            find(home, R.id.iv_naw_2).performClick();
            started(home, ActivityWeibaDetail.class);

            events.addAll(allEvents);
            all.onPullDownToRefresh(null);
            HorizontalListView shown = (HorizontalListView) find(home, R.id.lv_event);
            idleUntil("events again", () -> shown.getAdapter().getCount() > 0);
            assertEquals(View.VISIBLE, shown.getVisibility());
        } finally {
            weiba.clear();
            weiba.addAll(allWeiba);
            events.clear();
            events.addAll(allEvents);
        }
    }
}
