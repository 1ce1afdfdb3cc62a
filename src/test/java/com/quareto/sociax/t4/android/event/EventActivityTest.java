/*
 * Drives the "my events" screen under Robolectric against a stub server whose state tables the
 * tests read and change directly. Each test signs in a stub user, builds EventActivity with
 * setup(), and uses idleUntil to wait for the asynchronous list load before asserting. The
 * title-right button opens a popup whose entries switch which list is fetched into the same
 * ListView, so the tests re-read that list after each switch. The helpers for list, adapter, row,
 * tapRow and started come from EventTests and its base class.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.EventListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** My events: posted, joined and starred lists switched by the title menu; a row opens the event. */
public class EventActivityTest extends EventTests {

    /**
     * Scans every adapter item and compares names exactly. As an idleUntil condition it stays
     * false until the asynchronous load has put a row with that name into the adapter.
     */
    private static boolean lists(ListView lv, String name) {
        EventListAdapter ad = adapter(lv);
        for (int i = 0; i < ad.getCount(); i++) if (ad.getItem(i).getName().equals(name)) return true;
        return false;
    }

    @Test
    public void listsSwitchByMenuAndRowOpensEvent() {
        signIn("lisi", "654321");
        EventActivity a = Robolectric.buildActivity(EventActivity.class).setup().get();
        idleUntil("posted", () -> lists(list(a, R.id.event_fragment_list_lv), "校园歌手大赛决赛"));

        a.findViewById(R.id.iv_title_right).performClick();
        popup().findViewById(R.id.event_guanzhu_tv).performClick();
        // This user has no starred events, so the wait is for the empty-data toast rather than for
        // a row. Both the no-data view and an adapter count of zero are then checked.
        idleUntil("starred (none)", () -> "暂无相关数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_data_tv).getVisibility());
        assertEquals(0, adapter(list(a, R.id.event_fragment_list_lv)).getCount());

        a.findViewById(R.id.iv_title_right).performClick();
        popup().findViewById(R.id.event_canyu_tv).performClick();
        idleUntil("joined", () -> lists(list(a, R.id.event_fragment_list_lv), "西湖环湖跑"));
        ListView lv = list(a, R.id.event_fragment_list_lv);
        // The row text is also passed as the assertion message, so a failure shows what the row
        // actually rendered.
        assertTrue(row(lv, 0), row(lv, 0).contains("人参与活动"));

        EventListAdapter ad = adapter(lv);
        tapRow(lv, 0);
        Intent detail = started(a, EventDetailActivity.class);
        // The detail screen must receive the first item's eid as an int extra. The -1 default
        // makes a missing extra fail the comparison.
        assertEquals(ad.getItem(0).getEid(), detail.getIntExtra("eid", -1));
    }

    @Test
    public void chosenListSurvivesRecreationAndLeavingEarly() {
        signIn("lisi", "654321");
        ActivityController<EventActivity> c = Robolectric.buildActivity(EventActivity.class).setup();
        c.get().findViewById(R.id.iv_title_right).performClick();
        popup().findViewById(R.id.event_canyu_tv).performClick();
        idleUntil("joined", () -> lists(list(c.get(), R.id.event_fragment_list_lv), "西湖环湖跑"));
        // recreate() tears the activity down and builds a new one. The second wait passes only if
        // the rebuilt screen loads the joined list again rather than the default posted list.
        c.recreate();
        idleUntil("joined again", () -> lists(list(c.get(), R.id.event_fragment_list_lv), "西湖环湖跑"));

        // the empty answer arrives after the screen is gone (the server answers once the lock is let go)
        signIn("wangwu", "111111");
        // Snapshot of the toast count, so the wait below can detect a toast that appears only
        // after the screen is destroyed.
        int toasts = ShadowToast.shownToastCount();
        synchronized (stub().state) {
            // The whole lifecycle, through destroy(), runs while the stub state's monitor is held.
            // The request is therefore still unanswered when the activity is already gone.
            Robolectric.buildActivity(EventActivity.class).setup().pause().stop().destroy();
        }
        // Passing means the late empty reply still ended in a toast, with no failure from the
        // destroyed activity.
        idleUntil("empty answer", () -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void emptyNoticeGoesWhenTheListFills() {
        signIn("youke", "123456");
        ActivityController<EventActivity> c = Robolectric.buildActivity(EventActivity.class).setup();
        EventActivity a = c.get();
        idleUntil("posted (none)", () -> a.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);

        JsonObject e = new JsonObject();
        e.addProperty("uid", 160410);
        e.addProperty("name", "游客的活动");
        e.addProperty("stime", State.now() + 3600);
        e.addProperty("etime", State.now() + 7200);
        // The row is inserted straight into the stub's events table, with start and end 3600 and
        // 7200 after State.now(), so the event lies ahead. The table assigns the eid key.
        stub().state.insert("events", "eid", e);
        // The row was added after the first load, so pause then resume is what makes the screen
        // fetch again. Once the row shows, the no-data view must be GONE.
        c.pause().resume();
        idleUntil("posted", () -> lists(list(a, R.id.event_fragment_list_lv), "游客的活动"));
        assertEquals(View.GONE, a.findViewById(R.id.no_data_tv).getVisibility());
    }
}
