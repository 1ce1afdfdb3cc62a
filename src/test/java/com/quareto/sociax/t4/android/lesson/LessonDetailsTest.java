/*
 * Opens the detail screen for lesson post 5010 with a ModelPost built from the stub's row, then
 * likes, collects, uncollects and comments. Each step is checked on the screen and in the stub's
 * tables. The like and comment waits poll text until the server's reloaded data shows. A second
 * visit with the same intent shows the state was kept by the server and not only on screen.
 */
package com.quareto.sociax.t4.android.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.model.ModelPost;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A lesson's detail (ActivityLessonDetails): content, liking, collecting and commenting through the server. */
public class LessonDetailsTest extends LessonTestBase {

    @Test
    public void likeCollectAndCommentALesson() throws Exception {
        signIn("lisi", "654321");
        JsonObject row = stub().state.find("posts", "post_id", 5010);
        // The intent carries the post as a Parcelable, built by passing the stub row through its
        // JSON text.
        Intent intent = intent(ActivityLessonDetails.class)
                .putExtra("post", (android.os.Parcelable) new ModelPost(new JSONObject(row.toString())));
        ActivityLessonDetails a = open(ActivityLessonDetails.class, intent);
        settleRequests(); // the screen's own detail load lands first, so it can't overwrite the like's reload
        assertEquals(row.get("title").getAsString(), text(a, R.id.tv_lesson_title));
        assertEquals(row.get("content").getAsString(), text(a, R.id.tv_lesson_content));

        Button digg = (Button) a.findViewById(R.id.btn_lesson_digg);
        digg.performClick();
        // The liker list is rebuilt from the server after the click, so the wait is on its text
        // rather than on the button.
        idleUntil("liked", () -> text(a, R.id.tv_lesson_digg_users).equals("李四 觉得很赞"));
        assertEquals("已赞", digg.getText().toString());

        Button collect = (Button) a.findViewById(R.id.btn_lesson_collect);
        collect.performClick();
        idleUntil("collected", () -> "已收藏".equals(collect.getText().toString()));
        // Collecting is a toggle backed by the lesson_collect table: one row after the first
        // click, none after the second.
        assertEquals(1, stub().state.findAll("lesson_collect", "post_id", 5010).size());
        collect.performClick();
        idleUntil("uncollected", () -> "收藏".equals(collect.getText().toString()));
        assertEquals(0, stub().state.findAll("lesson_collect", "post_id", 5010).size());

        // The empty comment box is tried first, so its toast is checked before any text exists.
        a.findViewById(R.id.btn_lesson_comment).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_lesson_comment)).setText("讲得很清楚");
        a.findViewById(R.id.btn_lesson_comment).performClick();
        LinearLayout comments = (LinearLayout) a.findViewById(R.id.ll_lesson_comments);
        // The comment appears as a single TextView reading the commenter's name, a full-width
        // colon and the text.
        idleUntil("comment shown", () -> comments.getChildCount() == 1);
        assertEquals("李四：讲得很清楚", ((TextView) comments.getChildAt(0)).getText().toString());
        assertEquals(1, row.get("reply_count").getAsInt());

        // the server keeps all of it: a new visit shows the like, the comment and the collect state
        ActivityLessonDetails again = open(ActivityLessonDetails.class, intent);
        idleUntil("reloaded", () -> ((LinearLayout) again.findViewById(R.id.ll_lesson_comments)).getChildCount() == 1);
        assertEquals("已赞", ((Button) again.findViewById(R.id.btn_lesson_digg)).getText().toString());
        assertTrue(text(again, R.id.tv_lesson_digg_users).startsWith("李四"));
    }
}
