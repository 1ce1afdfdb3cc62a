/*
 * Loads an event's member list against the stub server while one member's space_privacy flag is
 * set. The flag is set, check() runs, and a finally block removes the flag again, so the shared
 * stub user is restored for later tests. check() covers the first page, a failed refresh followed
 * by a pull-up, and tapping each member row.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterEventUserList;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** All members of an event, paged; a privacy-protected member shows the toast, another opens the profile. */
public class EventDetailAllMemberActivityTest extends EventTests {

    @Test
    public void membersPagedAndPrivacyRespected() {
        signIn("zhangsan", "123456");
        // The flag is set on uid 3 before the screen loads, so that member's row starts out
        // privacy-protected.
        stub().state.find("users", "uid", 3).addProperty("space_privacy", 1);
        try {
            check();
        } finally {
            stub().state.find("users", "uid", 3).remove("space_privacy");
        }
    }

    private void check() {
        EventDetailAllMemberActivity a = Robolectric.buildActivity(EventDetailAllMemberActivity.class,
                new Intent().putExtra("eid", "1")).setup().get();
        ListView lv = list(a, R.id.pull_refresh_list);
        AdapterEventUserList users = adapter(lv);
        idleUntil("members", () -> users.getCount() == 2);
        assertEquals("王五", row(lv, 0).trim());

        // a refresh that fails keeps the page count: the next pull-up asks for page 2, not page 1 again
        serverDown();
        // serverDown makes the refresh fail. pointAtStub restores the server before the pull-up,
        // so only the refresh is affected.
        a.onPullDownToRefresh(null);
        idleUntil("refresh failed", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        pointAtStub();
        a.onPullUpToRefresh(null);
        idleUntil("no next page", () -> "没有更多成员了".equals(ShadowToast.getTextOfLatestToast()));
        // Two rows remain: the failed refresh did not clear the list, and page 2 added nothing.
        assertEquals(2, users.getCount());

        tapRow(lv, 0);
        // Row 0 is the privacy-protected uid 3, so only a toast is shown and no profile opens.
        assertEquals("您没有权限查看他的个人主页", ShadowToast.getTextOfLatestToast());
        tapRow(lv, 1);
        Intent profile = started(a, ActivityUserInfo_2.class);
        // Row 1 opens the profile screen with uid 4 as an int extra.
        assertEquals(4, profile.getIntExtra("uid", 0));
    }
}
