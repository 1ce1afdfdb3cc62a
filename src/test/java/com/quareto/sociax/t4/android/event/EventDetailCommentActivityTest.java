/*
 * Works the event comment screen against the stub's event_comments table. The main test pages
 * through all comments, posts a comment, replies, copies and deletes, each time comparing the
 * adapter with the stored rows. newest() takes the last row the stub returns for an event and is
 * used to read back what was just stored. A second test removes the reply target between choosing
 * it and sending, and a third checks the empty state of event 3.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterEventComment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.State;

/** Event comments: paged reading, posting, replying, deleting one's own, copying; blank text can't be sent. */
public class EventDetailCommentActivityTest extends EventTests {

    /**
     * Returns the last row findAll gives, which the tests treat as the most recent insert. An
     * empty result would throw here.
     */
    private static JsonObject newest(int eid) {
        List<JsonObject> all = stub().state.findAll("event_comments", "eid", eid);
        return all.get(all.size() - 1);
    }

    @Test
    public void readPostReplyDeleteCopy() {
        signIn("zhangsan", "123456");
        int total = stub().state.findAll("event_comments", "eid", 1).size();
        EventDetailCommentActivity a = Robolectric.buildActivity(EventDetailCommentActivity.class,
                new Intent().putExtra("eid", "1")).setup().get();
        ListView lv = list(a, R.id.pull_refresh_list);
        AdapterEventComment comments = adapter(lv);
        // Pages hold 10 comments. A single pull-up must reach the full total, so event 1's seeded
        // comments fit in two pages.
        idleUntil("first page", () -> comments.getCount() == 10);
        a.onPullUpToRefresh(null);
        idleUntil("second page", () -> comments.getCount() == total);
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
        pull.setRefreshing();
        // The real pull view is marked as refreshing before the pull-up. The wait ends when the
        // screen stops refreshing, and the unchanged count shows no older comments exist.
        a.onPullUpToRefresh(pull);
        idleUntil("no older comments", () -> !pull.isRefreshing());
        assertEquals(total, comments.getCount());

        EditText et = (EditText) a.findViewById(R.id.et_comment);
        et.setText("   ");
        // Text of only spaces leaves the send button disabled.
        assertFalse(a.findViewById(R.id.btn_send_comment).isEnabled());
        et.setText("我也去");
        a.findViewById(R.id.btn_send_comment).performClick();
        // Posting reloads from page one, so there are 10 rows again and the new comment is first.
        idleUntil("posted and reloaded", () -> comments.getCount() == 10 && comments.getItem(0).getContent().equals("我也去"));
        assertEquals(1, newest(1).get("uid").getAsInt());

        // The stored row behind list item 1 is looked up to get its author, whose name the reply
        // hint must show.
        JsonObject other = stub().state.find("event_comments", "comment_id", comments.getItem(1).getComment_id());
        tapRow(lv, 1);
        tapMenu("评论");
        String name = stub().state.find("users", "uid", other.get("uid")).get("name").getAsString();
        assertEquals("回复" + name, et.getHint().toString());
        et.setText("同去");
        a.findViewById(R.id.btn_send_comment).performClick();
        idleUntil("reply", () -> comments.getItem(0).getContent().endsWith("同去"));
        JsonObject reply = newest(1);
        // The stored reply text gets a reply-to prefix with the author's name. to_comment_id links
        // it to the comment being replied to.
        assertEquals("回复@" + name + "：同去", reply.get("content").getAsString());
        assertEquals(other.get("comment_id").getAsInt(), reply.get("to_comment_id").getAsInt());

        tapRow(lv, 2);
        tapMenu("复制");
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy places the row's content, as the adapter holds it, on the clipboard as the primary
        // clip.
        assertEquals(comments.getItem(2).getContent(), cm.getPrimaryClip().getItemAt(0).getText().toString());

        int mine = comments.getItem(0).getComment_id();
        tapRow(lv, 0);
        tapMenu("删除");
        idleUntil("deleted", () -> stub().state.find("event_comments", "comment_id", mine) == null);
        // Two waits: first the stored row goes, then the reloaded adapter no longer starts with
        // it.
        idleUntil("row gone", () -> comments.getItem(0).getComment_id() != mine);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(comments.getCount() > 0);
        assertNull(stub().state.find("event_comments", "comment_id", mine));
    }

    @Test
    public void replyToADeletedCommentIsRefused() {
        signIn("zhangsan", "123456");
        JsonObject c = new JsonObject();
        c.addProperty("eid", 1);
        c.addProperty("uid", 3);
        c.addProperty("content", "有人一起吗");
        c.addProperty("ctime", State.now());
        // The inserted comment becomes the newest, so it is row 0 of the first page and can be
        // chosen as the reply target.
        stub().state.insert("event_comments", "comment_id", c);
        EventDetailCommentActivity a = Robolectric.buildActivity(EventDetailCommentActivity.class,
                new Intent().putExtra("eid", "1")).setup().get();
        ListView lv = list(a, R.id.pull_refresh_list);
        AdapterEventComment comments = adapter(lv);
        idleUntil("first page", () -> comments.getCount() == 10);
        tapRow(lv, 0);
        tapMenu("评论");
        // The target is removed after it was chosen, so the server refuses the reply.
        stub().state.remove("event_comments", "comment_id", c.get("comment_id"));
        EditText et = (EditText) a.findViewById(R.id.et_comment);
        et.setText("我去");
        a.findViewById(R.id.btn_send_comment).performClick();
        idleUntil("refused", () -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the progress dialog is dismissed and the typed text stays in
        // the box for another try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("我去", et.getText().toString());
    }

    @Test
    public void noCommentsShowsEmptyState() {
        signIn("zhangsan", "123456");
        EventDetailCommentActivity a = Robolectric.buildActivity(EventDetailCommentActivity.class,
                new Intent().putExtra("eid", "3")).setup().get();
        ListView lv = list(a, R.id.pull_refresh_list);
        AdapterEventComment comments = adapter(lv);
        // Event 3 has no comments. The adapter raises its no-data flag and renders one placeholder
        // row.
        idleUntil("empty state", comments::getNoData);
        assertEquals("暂无评论", row(lv, 0).trim());
    }
}
