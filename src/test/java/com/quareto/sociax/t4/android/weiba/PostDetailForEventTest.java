/*
 * Drives the contest-entry detail screen against the stub server, launched with post 15 as a
 * serialized extra. One case waits for the post body to render, then taps the title's right icon
 * and expects a showing popup. Another passes type "1" and checks that back starts NetActivity and
 * finishes the screen. The third signs in as the guest account over the base's 张三 sign-in, waits
 * for the fragment to hold its post, and expects a toast instead of a popup.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.PopupWindow;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.weibo.NetActivity;

import org.junit.Test;
import java.io.Serializable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The contest article screen shows its post and opens the share sheet. */
public class PostDetailForEventTest extends WeibaTestBase {

    @Test
    public void showsThePostAndOpensTheShareSheet() {
        ActivityPostDetailForEvent a = launch(ActivityPostDetailForEvent.class,
                intent(ActivityPostDetailForEvent.class).putExtra("post", (Serializable) post(15)));
        assertEquals("作品：校园四季", ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString());
        // The title is set at launch, but the body only appears after the main looper has run, so
        // this check waits rather than asserting at once.
        until("post", () -> text(a.getWindow().getDecorView()).contains("用一年时间拍下的校园四季"));
        a.findViewById(R.id.iv_title_right).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        assertTrue(share.isShowing());
    }

    @Test
    public void backFromAContestEntryLeavesForTheContestPage() {
        ActivityPostDetailForEvent a = launch(ActivityPostDetailForEvent.class, intent(ActivityPostDetailForEvent.class)
                .putExtra("post", (Serializable) post(15)).putExtra("type", "1"));
        a.onBackPressed();
        started(a, NetActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void theGuestAccountCannotShare() {
        signIn("youke", "123456");
        ActivityPostDetailForEvent a = launch(ActivityPostDetailForEvent.class,
                intent(ActivityPostDetailForEvent.class).putExtra("post", (Serializable) post(15)));
        // The tap is made only once the fragment holds its post, so the outcome comes from the
        // guest account and not from a post still loading.
        until("post", () -> a.fragment.getPost() != null);
        a.findViewById(R.id.iv_title_right).performClick();
        assertEquals("游客账号无法分享", ShadowToast.getTextOfLatestToast());
        // Null means no popup was shown at all in this case, not merely one that was closed again.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
