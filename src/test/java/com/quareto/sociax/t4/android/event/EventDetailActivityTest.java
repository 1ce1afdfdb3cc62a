/*
 * Opens the event detail screen for seeded or freshly inserted events and checks what it shows and
 * what its buttons do. Following and unfollowing, enrolling, and deleting are each checked against
 * the stub server's tables. The private open(int) waits for both the detail and comment requests
 * to finish. The inherited open(Activity, Class) launches the screens that the detail screen
 * starts. The last test checks that an ended event disables enrolling and that another user's
 * event cannot be deleted.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterEventComment;
import com.quareto.sociax.t4.android.video.ActivityVideoDetail;
import com.quareto.tschat.map.ActivityLocation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Viewing an event: details, members, five comments, fee notice, enrolling, following, deleting. */
public class EventDetailActivityTest extends EventTests {

    /**
     * Overloads the inherited open with an eid. It waits until the title is filled and the comment
     * count label has its prefix, which means both the detail and the comment requests have been
     * answered.
     */
    private static EventDetailActivity open(int eid) {
        EventDetailActivity a = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent().putExtra("eid", eid)).setup().get();
        idleUntil("details", () -> !text(a, R.id.tv_detail_label).isEmpty()
                && text(a, R.id.tv_detail_comment_count).startsWith("评论"));
        return a;
    }

    @Test
    public void showsEventAndFollowingTogglesLabel() {
        signIn("zhangsan", "123456");
        EventDetailActivity a = open(1);
        // The detail screen loads only five comments, even when the event has more.
        idleUntil("comments", () -> this.<AdapterEventComment>adapter(list(a, R.id.pull_refresh_list)).getCount() == 5);
        assertEquals("校园歌手大赛决赛", text(a, R.id.tv_detail_label));
        assertEquals("李四", text(a, R.id.tv_detail_initiator));
        assertEquals("2人", text(a, R.id.tv_detail_members));
        // The expected count is read from the stub table, so the label is checked against all
        // comments of event 1, not just the five shown.
        assertEquals("评论(" + stub().state.findAll("event_comments", "eid", 1).size() + ")",
                text(a, R.id.tv_detail_comment_count));
        assertNotNull(a.findViewById(R.id.rv_image_group));
        assertTrue(text(a, R.id.tv_detail_apply).startsWith("立即报名(剩余"));
        a.findViewById(R.id.tv_detail_apply).performClick();
        // Tapping enroll on event 1 gives the not-yet-started toast even though the label offers
        // enrolling.
        assertEquals("活动还未开始,敬请期待", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.rl_detail_place).performClick();
        ActivityLocation place = open(a, ActivityLocation.class);
        assertEquals("上海市上海市杨浦区五角场街道", ((TextView) place.findViewById(R.id.location_address_tv)).getText().toString());
        // The coordinates reach the location screen as string extras.
        assertEquals("31.3012", place.getIntent().getStringExtra("latitude"));

        assertEquals("已关注", text(a, R.id.tv_detail_attention));
        a.findViewById(R.id.btn_detail_attention).performClick();
        idleUntil("unfollowed", () -> text(a, R.id.tv_detail_attention).equals("关注活动"));
        // Unfollowing must remove the signed-in user's (uid 1) row from event_stars. Following
        // again restores the label, leaving the event starred as before.
        assertTrue(stub().state.findAll("event_stars", "eid", 1).stream().noneMatch(r -> r.get("uid").getAsInt() == 1));
        a.findViewById(R.id.btn_detail_attention).performClick();
        idleUntil("followed", () -> text(a, R.id.tv_detail_attention).equals("已关注"));
    }

    @Test
    public void feeNoticeAndEnrolling() {
        signIn("wangwu", "111111");
        EventDetailActivity a = open(2);
        a.findViewById(R.id.rl_detail_price).performClick();
        assertTrue(text(popup()).contains("费用含茶点和书签"));
        // Event 2 has two places left, shown in the apply label.
        assertEquals("立即报名(剩余2个名额)", text(a, R.id.tv_detail_apply));

        a.findViewById(R.id.tv_detail_apply).performClick();
        EventApplyActivity apply = open(a, EventApplyActivity.class);
        apply.findViewById(R.id.event_apply_btn).performClick();
        // The apply screen finishes after enrolling. giveBack passes its result to the detail
        // screen, which then shows the enrolled label.
        idleUntil("enrolled", apply::isFinishing);
        giveBack(a, apply);
        assertEquals("已报名", text(a, R.id.tv_detail_apply));
        // uid 3 is the user signed in for this test.
        assertTrue(stub().state.findAll("event_enrolments", "eid", 2).stream().anyMatch(r -> r.get("uid").getAsInt() == 3));
    }

    @Test
    public void deletingAsksAndRemovesTheEvent() {
        signIn("zhangsan", "123456");
        JsonObject e = new JsonObject();
        e.addProperty("uid", 1);
        e.addProperty("name", "待删除的活动");
        e.addProperty("cid", 1);
        e.addProperty("stime", State.now() + 3600);
        e.addProperty("etime", State.now() + 7200);
        e.addProperty("limit_count", 0);
        // insert returns the stored row, including the eid it assigned. A limit_count of 0 and a
        // start an hour ahead make a plain event owned by uid 1.
        int eid = stub().state.insert("events", "eid", e).get("eid").getAsInt();
        EventDetailActivity a = open(eid);

        a.findViewById(R.id.iv_title_right).performClick();
        popup().findViewById(R.id.tv_event_more_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除这个活动吗？", shadowOf(ask).getMessage().toString());
        // The positive button confirms the delete. Success is seen three ways: the row disappears,
        // EventActivity is started, and the success toast is shown.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil("deleted", () -> stub().state.find("events", "eid", eid) == null);
        idleUntil("back to my events", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        started(a, EventActivity.class);
        assertNull(stub().state.find("events", "eid", eid));
    }

    @Test
    public void endedEventAndAnotherUsersEvent() {
        signIn("zhangsan", "123456");
        EventDetailActivity a = open(3);
        assertEquals("活动已结束", text(a, R.id.tv_detail_apply));
        // Event 3 has ended, so the apply view shows the ended label and is disabled.
        assertTrue(!a.findViewById(R.id.tv_detail_apply).isEnabled());
        ((View) a.findViewById(R.id.img_vedio).getParent()).performClick();
        Intent video = started(a, ActivityVideoDetail.class);
        assertTrue(video.getStringExtra("url").endsWith("event_3.mp4"));

        a.findViewById(R.id.iv_title_right).performClick();
        popup().findViewById(R.id.tv_event_more_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Event 3 belongs to another user, so the server refuses the delete with the
        // own-events-only toast.
        idleUntil("refused", () -> "只能删除自己发起的活动".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(stub().state.find("events", "eid", 3));
        // After the refusal the row is still stored and no screen has been started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
