/*
 * Exercises the invite ranking screen on its own activity, fed from the stub's invites table. The
 * first test rebuilds that table so the monthly ranking is known in advance, then checks the top
 * names, a row's link to the user page and the share text of the invite popup. The second holds
 * the stub's state lock while the screen is created, tapped and destroyed, so the ranking can only
 * arrive afterwards.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.android.user.ActivityInvitePeople;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.State;

public class InvitePeopleTest extends HomeTestBase {

    /**
     * Adds n identical invite rows for uid, all stamped with ctime.
     */
    private static void invites(int uid, int n, long ctime) {
        for (int i = 0; i < n; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("uid", uid);
            row.addProperty("ctime", ctime);
            stub().state.insert("invites", row);
        }
    }

    @Test
    public void invitePageShowsThisMonthsTopThreeAndSharesTheInvite() {
        stub().state.table("invites").clear();
        invites(4, 3, State.now());
        invites(2, 2, State.now());
        invites(3, 1, State.now());
        // uid 1 has the most invites, but 62 × 86400 = 5,356,800 seconds puts all nine about two
        // months back, so the month's ranking is uid 4 (3), uid 2 (2), uid 3 (1).
        invites(1, 9, State.now() - 62L * 86400);
        signIn("zhangsan", "123456");
        ActivityInvitePeople page = Robolectric.buildActivity(ActivityInvitePeople.class).setup().get();
        TextView first = (TextView) page.findViewById(R.id.tv_name_1);
        idleUntil("ranking", () -> first.getText().length() > 0);
        assertEquals("赵六", first.getText().toString());
        assertEquals("邀约3人", ((TextView) page.findViewById(R.id.tv_invite_num_1)).getText().toString());
        assertEquals("王五", ((TextView) page.findViewById(R.id.tv_name_3)).getText().toString());
        page.findViewById(R.id.rl_people_2).performClick();
        Intent user = started(page, ActivityUserInfo_2.class);
        assertEquals(2, user.getIntExtra("uid", 0));

        page.findViewById(R.id.btn_invite).performClick();
        // The share popup is its own window, so the newest root view in the window manager's list
        // is the one searched for the button.
        List<View> windows = ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "getWindowViews");
        clickText(windows.get(windows.size() - 1), "分享");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(stub().url() + "invite.html?uid=1"));
        assertTrue(text.contains("张三邀请你加入示例社区"));
    }

    @Test
    public void rowsDoNothingBeforeTheRankingAndARankingAfterLeavingIsDropped() throws InterruptedException {
        signIn("zhangsan", "123456");
        synchronized (stub().state) { // the stub answers the ranking only once the screen has gone
            ActivityController<ActivityInvitePeople> c = Robolectric.buildActivity(ActivityInvitePeople.class).setup();
            c.get().findViewById(R.id.rl_people_1).performClick();
            assertNull(shadowOf(c.get()).getNextStartedActivity());
            c.pause().stop().destroy();
        }
        // About one second of real time (40 × 25 ms) with the main looper idled at each step, so
        // the late ranking reply is delivered to the destroyed screen; the test passes if nothing
        // throws.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Walks the view tree depth-first and clicks every TextView whose text equals label exactly,
     * not only the first one found.
     */
    private static void clickText(View v, String label) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) clickText(((android.view.ViewGroup) v).getChildAt(i), label);
        }
    }
}
