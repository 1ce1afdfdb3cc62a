/*
 * Opens community 7's profile as a member, taps the unfollow action on its single profile row,
 * confirms the dialog, and checks that the screen closes and the follow row is gone from state. It
 * then re-inserts the row so other tests keep seeing uid 1 as a member.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;

import org.junit.Test;
import android.os.Parcelable;
import org.robolectric.shadows.ShadowAlertDialog;

/** The community profile (ActivityCommunityInfo): a member unfollows after confirming, and the screen closes. */
public class CommunityInfoTest extends WeibaTestBase {

    /**
     * Membership is decided straight from the weiba_follow table, independent of what any screen
     * shows.
     */
    private static boolean member(int weibaId) {
        return stub().state.findAll("weiba_follow", "weiba_id", weibaId).stream().anyMatch(f -> f.get("uid").getAsInt() == 1);
    }

    @Test
    public void unfollowFromTheProfile() {
        assertTrue(member(7));
        ActivityCommunityInfo a = launch(ActivityCommunityInfo.class,
                intent(ActivityCommunityInfo.class).putExtra("weiba_info", (Parcelable) weiba(7)));
        ListView lv = list(a, R.id.pull_refresh_community_info);
        // The profile list holds exactly one row, the community card.
        until("profile", () -> lv.getAdapter() != null && adapter(lv).getCount() == 1);
        // The row is built directly through the adapter, not taken from the laid-out list, and its
        // exit button's listener must still act on the activity.
        View row = adapter(lv).getView(0, null, lv);
        assertTrue(text(row).contains("资助答疑"));
        row.findViewById(R.id.tv_exit_community).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确认取消关注吗?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("closed", a::isFinishing);
        assertFalse(member(7));
        // The follow row is restored after the check so membership of community 7 is unchanged for
        // other tests.
        JsonObject back = new JsonObject();
        back.addProperty("weiba_id", 7);
        back.addProperty("uid", 1);
        stub().state.insert("weiba_follow", back);
    }
}
