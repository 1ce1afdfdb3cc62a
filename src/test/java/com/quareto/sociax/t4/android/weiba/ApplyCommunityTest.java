/*
 * Walks the application flow for community 2, which approves its members, as a non-member. An
 * empty reason is rejected with a toast and the form stays open. A reason submits, and the form
 * finishes with STATUS 1. A second application while the first is pending finishes with STATUS 0
 * and a waiting message. Another account then opens the pending-applicants screen for the same
 * community and finds both the applicant's name and the reason.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.android.user.ActivityWaitUser;

import org.junit.Test;
import java.io.Serializable;
import org.robolectric.shadows.ShadowToast;

/** Applying to join a community that approves its members; the applicant then shows among the applicants. */
public class ApplyCommunityTest extends WeibaTestBase {

    @Test
    public void applyWithAReasonThenListedAsApplicant() {
        signIn("lisi", "654321");
        ActivityWeibaDetail detail = launch(ActivityWeibaDetail.class,
                intent(ActivityWeibaDetail.class).putExtra("weiba", (Serializable) weiba(2)));
        // The button label is only set once the detail has loaded the membership state; clicking
        // earlier could take another path.
        until("apply button", () -> text(detail.findViewById(R.id.btn_weiba_follow)).contains("申请加入"));
        detail.findViewById(R.id.btn_weiba_follow).performClick();
        ActivityApplyCommunity apply = next(detail, ActivityApplyCommunity.class);
        assertEquals("李四", ((android.widget.TextView) apply.findViewById(R.id.tv_my_username)).getText().toString());

        apply.findViewById(R.id.btn_apply).performClick();
        // Validation happens before any request, so the toast appears at once and the form must
        // not finish.
        assertEquals("请填写申请原因", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        ((EditText) apply.findViewById(R.id.et_reason)).setText("想学习拍摄技巧");
        apply.findViewById(R.id.btn_apply).performClick();
        until("applied", apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        // STATUS 1 in the result intent marks an accepted application.
        assertEquals(1, shadowOf(apply).getResultIntent().getIntExtra(ActivityApplyCommunity.STATUS, 0));

        // Applying again while the first application is pending still opens the form; it is the
        // server that refuses the duplicate.
        detail.findViewById(R.id.btn_weiba_follow).performClick();
        ActivityApplyCommunity again = next(detail, ActivityApplyCommunity.class);
        ((EditText) again.findViewById(R.id.et_reason)).setText("再申请一次");
        again.findViewById(R.id.btn_apply).performClick();
        until("refused", again::isFinishing);
        assertEquals(0, shadowOf(again).getResultIntent().getIntExtra(ActivityApplyCommunity.STATUS, -1));
        assertEquals("你已申请，请等待审核", shadowOf(again).getResultIntent().getStringExtra(ActivityApplyCommunity.MSG));

        // The session switches so that the applicant list is read by an account other than the
        // applicant.
        signIn("zhangsan", "123456");
        ActivityWaitUser wait = launch(ActivityWaitUser.class, intent(ActivityWaitUser.class).putExtra("weiba_id", 2));
        // Matching on the reason text also waits out the list being created, since
        // pull_refresh_list may be null at first.
        until("applicant", () -> wait.findViewById(R.id.pull_refresh_list) != null
                && text(list(wait, R.id.pull_refresh_list))
                .contains("想学习拍摄技巧"));
        ListView lv = list(wait, R.id.pull_refresh_list);
        assertTrue(text(lv).contains("李四"));
    }
}
