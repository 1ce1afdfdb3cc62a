/*
 * Opens the hot-info screen with different "type" and "AQ" extras and checks its title, the order
 * and content of its rows, and where a row tap leads. A class-wide setup inserts two posts by user
 * 1: a newer one with a million reads and a cover image, and an older one with a single read. The
 * open helper signs in and launches a fresh screen each time. rows maps list items to post titles,
 * weibo author names or plain text. A null type gives hot articles, 5 recent hot articles, 1 my
 * articles, 2 hot topics, 3 aid questions from the AQ JSON, and 4 other aid pages.
 */
package com.quareto.sociax.t4.android.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.t4.model.ModelWeibo;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.State;
import testbase.StubAppBase;

public class HotInfoTest extends StubAppBase {

    @BeforeClass
    public static void twoArticlesByZhangsan() {
        // This post is older by 100 time units, so a latest-first list and a most-read list both
        // put the million-read post ahead of it.
        post(9001, "读的人少的文章", 1, State.now() - 100);
        post(9002, "读的人多的文章", 1000000, State.now());
        // Only the more-read post gets an image, giving one text-only row and one row with a
        // cover.
        stub().state.find("posts", "post_id", 9002).addProperty("image", stub().url() + "data/event_1.png");
    }

    /**
     * Inserts a post in community 1 by user 1 with no replies; the title doubles as the content.
     */
    private static void post(int id, String title, int reads, long time) {
        JsonObject p = new JsonObject();
        p.addProperty("post_id", id);
        p.addProperty("weiba_id", 1);
        p.addProperty("post_uid", 1);
        p.addProperty("title", title);
        p.addProperty("content", title);
        p.addProperty("post_time", time);
        p.addProperty("type", "post");
        p.addProperty("read_count", reads);
        p.addProperty("reply_count", 0);
        stub().state.insert("posts", p);
    }

    /**
     * A null type or AQ leaves that extra out, so the screen uses its default; the hot-articles
     * test relies on this.
     */
    private ActivityHotInfo open(Integer type, String aq) {
        signIn("zhangsan", "123456");
        Intent i = intent(ActivityHotInfo.class).putExtra("uid", 1);
        if (type != null) i.putExtra("type", type);
        if (aq != null) i.putExtra("AQ", aq);
        return launch(ActivityHotInfo.class, i);
    }

    /** The titles (articles), authors (weibo) or texts the list shows once it has rows. */
    private static List<String> rows(ActivityHotInfo a) {
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        awaitRows(lv);
        List<String> out = new ArrayList<>();
        // Unlike the find-people helper, no header or footer is skipped here, so every adapter
        // position is a row.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object o = lv.getAdapter().getItem(i);
            out.add(o instanceof ModelPost ? ((ModelPost) o).getTitle()
                    : o instanceof ModelWeibo ? ((ModelWeibo) o).getUsername() : String.valueOf(o));
        }
        return out;
    }

    @Test
    public void hotAndRecentArticlesMostReadFirst() {
        ActivityHotInfo hot = open(null, null);
        assertEquals("热门文章", hot.getTitleCenter());
        List<String> titles = rows(hot);
        assertEquals("读的人多的文章", titles.get(0));
        ListView lv = (ListView) hot.findViewById(R.id.lv_list);
        // Checks every adjacent pair for non-increasing read counts, not just the first row.
        for (int i = 1; i < lv.getAdapter().getCount(); i++) {
            assertTrue(((ModelPost) lv.getAdapter().getItem(i - 1)).getRead_count()
                    >= ((ModelPost) lv.getAdapter().getItem(i)).getRead_count());
        }
        ActivityHotInfo recent = open(5, null);
        assertEquals("近期热门文章", recent.getTitleCenter());
        assertEquals("读的人多的文章", rows(recent).get(0));
    }

    @Test
    public void myArticlesLatestFirst() {
        ActivityHotInfo mine = open(1, null);
        assertEquals("我的文章", mine.getTitleCenter());
        List<String> titles = rows(mine);
        // Only the first two rows are compared, because other posts by user 1 may follow them.
        assertEquals(List.of("读的人多的文章", "读的人少的文章"), titles.subList(0, 2));
        // a row recycled between the text-only article and the one with a cover takes the other's layout
        ListView lv = (ListView) mine.findViewById(R.id.lv_list);
        // Row 1 is built fresh, then handed to row 0 as its convertView, and row 0's view back to
        // row 1. The cover image must appear on the cover row and vanish when the text row reuses
        // that view.
        View text = lv.getAdapter().getView(1, null, lv);
        View cover = lv.getAdapter().getView(0, text, lv);
        assertNotNull(cover.findViewById(R.id.iv_article_one_img));
        assertNull(lv.getAdapter().getView(1, cover, lv).findViewById(R.id.iv_article_one_img));
    }

    @Test
    public void hotTopicsAreTheMostLikedWeibo() {
        ActivityHotInfo topics = open(2, null);
        assertEquals("热门话题", topics.getTitleCenter());
        // 李四's weibo leads the hot-topic list.
        assertEquals("李四", rows(topics).get(0));
    }

    @Test
    public void aidQuestionsAreTheHelpPagesPostsAndOpenOne() {
        // what the help page hands on: the posts of the aid Q&A community as the server sends them
        com.google.gson.JsonArray aq = new com.google.gson.JsonArray();
        // Builds the AQ extra from the posts of community 7, formatted by the server state's own
        // post builder. The expected values therefore come from the same JSON the screen parses.
        for (JsonObject p : stub().state.findAll("posts", "weiba_id", 7)) aq.add(stubserver.Weiba.post(stub().state, p));
        ActivityHotInfo a = open(3, aq.toString());
        assertEquals("资助答疑", a.getTitleCenter());
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        // Waits until the adapter holds one row per JSON post.
        idleUntil("rows", () -> lv.getAdapter().getCount() == aq.size());
        JsonObject first = aq.get(0).getAsJsonObject();
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(first.get("title").getAsString(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(first.getAsJsonObject("user_info").get("name").getAsString(),
                ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // The reply count is compared as the text the row shows.
        assertEquals(first.get("reply_count").getAsString(), ((TextView) row.findViewById(R.id.tv_post_comment)).getText().toString());
        lv.performItemClick(row, 0, 0);
        Intent detail = started(a, ActivityPostDetailForNews.class);
        // The detail screen receives the tapped post as a serialized ModelPost carrying the first
        // entry's id.
        assertEquals(first.get("post_id").getAsInt(), ((ModelPost) detail.getSerializableExtra("post")).getPost_id());
    }

    @Test
    public void otherAidOpensItsPage() {
        // For type 4 the AQ extra is an array of subject and url; each subject becomes a row, and
        // a tap opens NetActivity with that url.
        ActivityHotInfo other = open(4, "[{\"subject\":\"助学贷款\",\"url\":\"http://aid.example/loan\"}]");
        assertEquals("其他资助", other.getTitleCenter());
        assertEquals(List.of("助学贷款"), rows(other));
        ListView lv = (ListView) other.findViewById(R.id.lv_list);
        lv.performItemClick(null, 0, 0);
        Intent page = started(other, NetActivity.class);
        assertEquals("http://aid.example/loan", page.getStringExtra("url"));
    }
}
