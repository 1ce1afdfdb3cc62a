/*
 * Checks the home screen when the server cannot be reached. A first run with the server up fills
 * the help-centre list with four entries. A fifth province is then added and the server taken
 * down, and the offline run must still show four, the earlier answer, while the all page's post
 * list stays empty. The second test clears the static checkinfoData of both home fragments and
 * records any uncaught exception, showing that check-in taps do not throw with no data and no
 * cache. The previous exception handler is restored in finally.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.checkin.ActivityCheckIn;
import com.quareto.sociax.t4.android.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class CacheFallbackTest extends HomeTestBase {

    @Test
    public void pagesShowTheLastAnswerWhenTheServerIsDown() {
        signIn("zhangsan", "123456");
        ActivityHome home = openHome(1, 0);
        // Four help centres in the live answer; the offline run must show the same count.
        idleUntil("help data", () -> ((HorizontalListView) find(home, R.id.lv_help_act_info)).getAdapter().getCount() == 4);
        endHome();

        // Added before going offline, so a live answer would hold five. It is removed in finally
        // so later tests see the table unchanged.
        stub().state.insert("provinces", row("{id:5,name:'新资助中心',logo:'',qq:'',email:'',tel:''}"));
        serverDown();
        try {
            ActivityHome offline = openHome(1, 0);
            HorizontalListView centres = (HorizontalListView) find(offline, R.id.lv_help_act_info);
            idleUntil("cached help data", () -> centres.getAdapter().getCount() > 0);
            assertEquals(4, centres.getAdapter().getCount());

            offline.findViewById(R.id.tv_tab_home).performClick();
            offline.findViewById(R.id.tv_home_page_1).performClick();
            ListView posts = ((FragmentAll) shown(offline)).getPullRefreshView().getRefreshableView();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Scrolls past the list headers to the first data position and gives the page time;
            // with the server down no post rows appear.
            posts.setSelection(posts.getHeaderViewsCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(0, adapter(posts).getCount());
        } finally {
            stub().state.remove("provinces", "id", 5);
        }
    }

    @Test
    public void aFirstLaunchWithoutServerOrCacheStillOpensTheCheckIn() {
        signIn("zhangsan", "123456");
        serverDown();
        // The static field keeps its value between tests in one JVM, so it is nulled for both
        // fragments to start with nothing loaded.
        ReflectionHelpers.setStaticField(FragmentAll.class, "checkinfoData", null); // as in a new process
        ReflectionHelpers.setStaticField(FragmentAllNew.class, "checkinfoData", null);
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // The handler keeps the last uncaught exception from any thread, so a crash is caught by
        // the later assert instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
        try {
            ActivityHome home = openHome(0, 0);
            find(home, R.id.ll_daily_sign).performClick();
            // With nothing loaded, check-in is still opened, carrying the text "null" as its data
            // extra.
            assertEquals("null", started(home, ActivityCheckIn.class).getStringExtra("checkinfoData"));
            home.findViewById(R.id.tv_home_page_1).performClick();
            // Waits for the all page's loading dialog to close before tapping check-in a second
            // time.
            idleUntil("the all page's load", () -> !ShadowDialog.getLatestDialog().isShowing());
            find(home, R.id.ll_daily_sign).performClick();
            next(home, ActivityCheckIn.class);
            assertNull(crash[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
