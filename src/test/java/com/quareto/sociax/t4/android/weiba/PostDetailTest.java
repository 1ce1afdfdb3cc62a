/*
 * Exercises the post detail screen: its comments loading in pages, and replies through
 * ActivityCommentInput, including empty, over-long and failing sends. The helpers reach the inner
 * ListView of the pull-to-refresh list and unwrap its header adapter to read comments. send fills
 * the input screen the detail started, waits for it to finish, then calls the fragment's
 * onActivityResult directly with that screen's result code and intent. The tests read and change
 * the stub server's shared state, so a post removed mid-test is put back within the same test.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentPostDetailForEvent;
import com.quareto.sociax.t4.model.ModelComment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Reading a post with its comments (10 a page), replying to the post and to a comment (its row or its text). */
public class PostDetailTest extends WeibaTestBase {

    private static ListView list(Activity a) {
        return list(a, R.id.pull_refresh_list);
    }

    private static ListAdapter comments(Activity a) {
        return adapter(list(a));
    }

    private static String firstContent(Activity a) {
        AdapterSociaxList comments = (AdapterSociaxList) comments(a);
        // Returns null on an empty list so the polling conditions can compare against it before
        // any comment loads, instead of failing on getItem(0).
        return comments.getDataSize() == 0 ? null : ((ModelComment) comments.getItem(0)).getContent();
    }

    private static ActivityPostDetail open(int postId) {
        Bundle data = new Bundle();
        data.putSerializable("post", post(postId));
        return launch(ActivityPostDetail.class, intent(ActivityPostDetail.class).putExtras(data));
    }

    /** Sends a reply from the input screen the detail opened; returns to the detail with its result. */
    private static void send(ActivityPostDetail detail, String text) {
        Intent input = shadowOf(detail).peekNextStartedActivityForResult().intent;
        ActivityCommentInput in = next(detail, ActivityCommentInput.class);
        ((EditText) in.findViewById(R.id.et_send_content)).setText(text);
        in.findViewById(R.id.tv_title_right).performClick();
        // As the failure case below shows, a failed send leaves the screen open, so finishing
        // marks a send the stub accepted.
        until("sent", in::isFinishing);
        FragmentPostDetailForEvent f = (FragmentPostDetailForEvent) detail.getSupportFragmentManager()
                .findFragmentById(R.id.ll_content);
        // The result goes to the fragment in ll_content by a direct call with request code 100,
        // because the input screen was built separately and nothing routes its result back on its
        // own.
        f.onActivityResult(100, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
    }

    @Test
    public void commentsPageByTen() {
        // The total is read from the stub before opening, so the second page's expected count is
        // capped by it: with 25 comments it is 20, with 14 it is 14.
        int total = stub().state.findAll("post_comments", "post_id", 1).size();
        ActivityPostDetail a = open(1);
        until("post", () -> text(a.getWindow().getDecorView()).contains("本周六友谊赛报名"));
        until("first page", () -> list(a).getAdapter() != null && comments(a).getCount() == 10);
        ((FragmentPostDetailForEvent) a.getSupportFragmentManager().findFragmentById(R.id.ll_content)).doRefreshFooter();
        until("second page", () -> comments(a).getCount() == Math.min(20, total));
    }

    @Test
    public void replyToThePostAndToAComment() {
        ActivityPostDetail a = open(2);
        // The later item click relies on the first row carrying a comment id above zero, so the
        // wait includes that check.
        until("comments", () -> list(a).getAdapter() != null && comments(a).getCount() >= 1
                && ((ModelComment) comments(a).getItem(0)).getComment_id() > 0);

        a.findViewById(R.id.tv_post_reply).performClick();
        // Peeking leaves this intent queued, so the later send(a, ...) takes it and launches a
        // fresh input screen for the actual post reply.
        ActivityCommentInput empty = launch(ActivityCommentInput.class, shadowOf(a).peekNextStartedActivity());
        empty.findViewById(R.id.tv_title_right).performClick();
        assertEquals(empty.getString(R.string.alert_no_content), ShadowToast.getTextOfLatestToast());
        ((EditText) empty.findViewById(R.id.et_send_content)).setText(new String(new char[141]).replace('\0', '长'));
        empty.findViewById(R.id.tv_title_right).performClick();
        assertEquals(empty.getString(R.string.out_of_content_length), ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        JsonObject post = stub().state.find("posts", "post_id", 2);
        stub().state.remove("posts", "post_id", 2); // deleted meanwhile: the reply fails
        ((EditText) empty.findViewById(R.id.et_send_content)).setText("还在吗");
        empty.findViewById(R.id.tv_title_right).performClick();
        until("failure told", () -> "评论失败".equals(ShadowToast.getTextOfLatestToast()));
        // The post goes back right after the failure, since the remaining steps and other tests
        // share the stub's state.
        stub().state.insert("posts", post);
        // After the failure the latest dialog must be closed and the screen still open for another
        // try.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(empty.isFinishing());

        send(a, "我也想知道");
        until("reply listed", () -> "我也想知道".equals(firstContent(a)));

        ModelComment first = (ModelComment) comments(a).getItem(0);
        // Position getHeaderViewsCount() is the first comment row, just past the pull-to-refresh
        // header.
        list(a).performItemClick(null, list(a).getHeaderViewsCount(), 0);
        Intent toComment = started(a, ActivityCommentInput.class);
        assertEquals(first.getComment_id(), ((ModelComment) toComment.getSerializableExtra("comment")).getComment_id());
        ModelComment second = (ModelComment) comments(a).getItem(1);
        // Tapping a comment's text, not its whole row, is the second way to reply; it queues an
        // input intent that send then picks up.
        comments(a).getView(1, null, list(a)).findViewById(R.id.tv_comment_content).performClick();
        send(a, "谢谢");
        List<JsonObject> replies = stub().state.findAll("post_comments", "post_id", 2);
        JsonObject last = replies.get(replies.size() - 1);
        // The stored content carries the reply prefix naming the second comment's author, and
        // to_comment_id links it to that comment.
        assertEquals("回复@李四：谢谢", last.get("content").getAsString());
        assertEquals(second.getComment_id(), last.get("to_comment_id").getAsInt());
        // New replies are listed first, so the stored reply becomes row 0 once the list reloads.
        until("reply listed", () -> last.get("content").getAsString().equals(firstContent(a)));
        assertTrue(comments(a).getCount() >= 3);
    }
}
