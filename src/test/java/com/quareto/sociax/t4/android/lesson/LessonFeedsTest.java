/*
 * Tests the feeds, lesson grids and project showcase of the two self-help hosts against the stub.
 * tab clicks a radio button and returns the FragmentSociax placed in fl_help_self_content.
 * checkFeed walks one feed through its counters, category tabs, paging and row tap, and checkGrid
 * checks a category grid's items and its first cell. Other tests switch the stub off with
 * serverDown and back on with pointAtStub to cover empty tabs, replies arriving after a screen is
 * left, and the grid cache. One test follows a row into post detail to post a reply, and the
 * showcase test adds a row to the stub and removes it in finally.
 */
package com.quareto.sociax.t4.android.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.helpself.ActivityASSHelpSelf;
import com.quareto.sociax.t4.android.helpself.ActivityFuckHelpSelf;
import com.quareto.sociax.t4.android.weiba.ActivityCommentInput;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetail;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** The study and self-start feeds, the lesson grids and the project showcase in their hosts. */
public class LessonFeedsTest extends LessonTestBase {

    /**
     * Idling the main looper lets the click's fragment change commit before the content container
     * is read.
     */
    private FragmentSociax tab(android.support.v4.app.FragmentActivity host, int tab) {
        host.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (FragmentSociax) content(host, R.id.fl_help_self_content);
    }

    /** Counters and tabs of kind cid, the first page, a tab's posts, "全部", one more page, and a row opening its post. */
    private void checkFeed(android.support.v4.app.FragmentActivity host, FragmentSociax f, int cid, List<String> titles,
                           int tabWeiba) {
        // posts[0] is expected in the count header and as the list's final size, posts[1] in the
        // read header.
        int[] posts = postsOfCid(cid);
        RadioGroup count = (RadioGroup) f.findViewById(HEADER_COUNT);
        idleUntil("counters", () -> count.getChildCount() > 0);
        assertEquals(String.valueOf(posts[0]), digits(count));
        assertEquals(String.valueOf(posts[1]), digits((RadioGroup) f.findViewById(HEADER_READ)));
        View indicator = f.findViewById(R.id.magic_indicator1);
        assertEquals(titles, tabTitles(indicator));

        PullToRefreshListView pull = f.getPullRefreshView();
        AdapterSociaxList adapter = adapter(pull.getRefreshableView());
        // The first page holds six rows; tab 1 narrows it to four, all from the tabWeiba
        // community, e.g. 501 for the study feed.
        idleUntil("first page", () -> adapter.getList().size() == 6);

        tabs(indicator).get(1).performClick();
        idleUntil("the tab's posts", () -> adapter.getList().size() == 4
                && weibaIds(adapter).equals(Collections.nCopies(4, tabWeiba)));
        // Tab 0 is 全部 and restores six rows; scrolling to the end then loads more until the list
        // holds every post of the kind.
        tabs(indicator).get(0).performClick();
        idleUntil("all again", () -> adapter.getList().size() == 6);
        scrollToEnd(pull);
        idleUntil("the next page", () -> adapter.getList().size() == posts[0]);

        // Row 0 is captured before the tap so the started detail can be matched by post id.
        ModelPost first = (ModelPost) adapter.getItem(0);
        tapRow(pull.getRefreshableView(), 0);
        Intent opened = started(host, ActivityPostDetail.class);
        assertEquals(first.getPost_id(), ((ModelPost) opened.getParcelableExtra("post")).getPost_id());
    }

    @Test
    public void studyFeed() {
        signIn("zhangsan", "123456");
        ActivityFuckHelpSelf host = open(ActivityFuckHelpSelf.class);
        FragmentSociax f = tab(host, R.id.rb_attend_school);
        checkFeed(host, f, 4, Arrays.asList("全部", "学习方法", "英语学习", "考研经验"), 501);
    }

    @Test
    public void selfStartFeeds() {
        signIn("zhangsan", "123456");
        ActivityASSHelpSelf host = open(ActivityASSHelpSelf.class);
        List<String> titles = Arrays.asList("全部", "创业故事", "融资入门");
        // Both self-start tabs show the same kind-3 feed, so one set of expectations serves both.
        checkFeed(host, tab(host, R.id.rb_self_start), 3, titles, 511);
        checkFeed(host, tab(host, R.id.rb_self_start_all), 3, titles, 511);
    }

    /** With the server down a feed offers no tab to tap; leaving a feed before its counters come back is safe. */
    @Test
    public void feedsWithTheServerDownAndFeedsLeftBeforeTheirReply() {
        signIn("zhangsan", "123456");
        ActivityFuckHelpSelf study = open(ActivityFuckHelpSelf.class);
        ActivityASSHelpSelf start = open(ActivityASSHelpSelf.class);
        // Tabs built while the server is down have no titles; pointAtStub then restores the server
        // before the fast switching below.
        serverDown();
        assertEquals(Collections.emptyList(), tabTitles(tab(study, R.id.rb_attend_school).findViewById(R.id.magic_indicator1)));
        assertEquals(Collections.emptyList(), tabTitles(tab(start, R.id.rb_self_start).findViewById(R.id.magic_indicator1)));

        pointAtStub();
        // Each click leaves the previous tab before its reply can arrive; the following second of
        // real time lets those late replies land on fragments no longer shown, and the test passes
        // if nothing throws.
        start.findViewById(R.id.rb_projects_show).performClick();
        start.findViewById(R.id.rb_self_start).performClick();
        start.findViewById(R.id.rb_self_start_all).performClick();
        start.findViewById(R.id.rb_projects_show).performClick();
        long replied = System.currentTimeMillis() + 1000;
        idleUntil("the late replies", () -> System.currentTimeMillis() > replied);
    }

    /** A grid of each category with its four newest posts; a post opens the lesson. */
    private void checkGrid(android.support.v4.app.FragmentActivity host, int cid) {
        RecyclerView grid = (RecyclerView) host.findViewById(R.id.video_home_list);
        List<com.google.gson.JsonObject> categories = stub().state.findAll("weiba", "cid", cid);
        // Each category adds seven adapter items and one closing item follows, e.g. three
        // categories give 3 × 7 + 1 = 22.
        idleUntil("grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == categories.size() * 7 + 1);
        List<?> items = ((MultiTypeAdapter) grid.getAdapter()).getItems();
        assertEquals(categories.get(0).get("weiba_name").getAsString(), ((Category) items.get(0)).title);
        Post post = (Post) items.get(1);
        assertEquals(categories.get(0).get("weiba_id").getAsInt(), post.post.getWeiba_id());
        // Posts run newest first, so the first post's id is greater than the fourth's.
        assertTrue(post.post_id > ((Post) items.get(4)).post_id);
        assertEquals(Gray02.class, items.get(items.size() - 1).getClass());

        View cell = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(post.text, ((TextView) cell.findViewById(R.id.tv_lesson_post_title)).getText().toString());
        cell.performClick();
        Intent opened = started(host, ActivityLessonDetails.class);
        assertEquals(post.post_id, ((com.quareto.sociax.t4.model.ModelPost) opened.getParcelableExtra("post")).getPost_id());
    }


    /** The showcased projects, three a page: a fourth added to the stub shows on the next page, then the end. */
    @Test
    public void projectShowcasePagesThroughItsPosts() {
        // A copy of post 18 with a new title becomes the fourth showcased project; the finally
        // removes it by the post_id that fourth holds at that point.
        JsonObject fourth = stub().state.find("posts", "post_id", 18).deepCopy();
        fourth.addProperty("title", "校园打印店");
        stub().state.insert("posts", "post_id", fourth);
        try {
            signIn("zhangsan", "123456");
            ActivityASSHelpSelf host = open(ActivityASSHelpSelf.class);
            FragmentSociax f = tab(host, R.id.rb_projects_show);
            PullToRefreshListView pull = f.getPullRefreshView();
            AdapterSociaxList adapter = adapter(pull.getRefreshableView());
            // With three rows a page, scrolling to the end fetches the one extra row, and the
            // footer tip then shows the end text.
            idleUntil("first page", () -> adapter.getList().size() == 3);
            scrollToEnd(pull);
            TextView tip = (TextView) pull.getRefreshableView().findViewById(R.id.text);
            idleUntil("the end", () -> "没有更多内容了".equals(tip.getText().toString()));
            List<String> titles = new ArrayList<>();
            for (SociaxItem p : adapter.getList()) titles.add(((ModelPost) p).getTitle());
            // The added project comes first, ahead of the three original ones.
            assertEquals(Arrays.asList("校园打印店", "二手自行车租赁", "校园跑腿小程序", "校园二手书平台"), titles);
        } finally {
            stub().state.remove("posts", "post_id", fourth.get("post_id").getAsInt());
        }
    }

    /** Both grids from the server; the video grid then falls back to its own cache (not the start grid's, loaded after it) when the server is down. */
    @Test
    public void videoLessonAndStartGridsAndTheCacheWhenTheServerIsDown() {
        signIn("zhangsan", "123456");
        checkGrid(open(ActivityFuckHelpSelf.class), 4);
        checkGrid(open(ActivityASSHelpSelf.class), 3);
        // The open screens are closed before the server goes down, so the video grid reopens from
        // scratch and must fill from its own cache.
        closeScreens();
        serverDown();
        checkGrid(open(ActivityFuckHelpSelf.class), 4);
    }

    /** A study feed row opens its lesson in the communities' post detail, and a reply posted there is listed under it. */
    @Test
    public void aFeedRowOpensItsPostWhereAReplyShows() {
        signIn("zhangsan", "123456");
        ActivityFuckHelpSelf host = open(ActivityFuckHelpSelf.class);
        ListView rows = tab(host, R.id.rb_attend_school).getPullRefreshView().getRefreshableView();
        AdapterSociaxList feed = adapter(rows);
        idleUntil("first page", () -> feed.getList().size() == 6);
        ModelPost post = (ModelPost) feed.getItem(0);
        tapRow(rows, 0);
        // The started intent is opened as a real activity here, and the same is done for the
        // comment input below.
        ActivityPostDetail detail = open(ActivityPostDetail.class, shadowOf(host).getNextStartedActivity());
        assertEquals(post.getTitle(), ((TextView) detail.findViewById(R.id.tv_post_title)).getText().toString());

        detail.findViewById(R.id.tv_post_reply).performClick();
        ActivityCommentInput in = open(ActivityCommentInput.class, shadowOf(detail).getNextStartedActivity());
        ((EditText) in.findViewById(R.id.et_send_content)).setText("这节课很有用");
        in.findViewById(R.id.tv_title_right).performClick();
        idleUntil("sent", in::isFinishing);
        FragmentSociax f = (FragmentSociax) content(detail, R.id.ll_content);
        // The comment screen's result is handed to the detail's fragment by hand with request code
        // 100, after which its list must show the new reply.
        f.onActivityResult(100, shadowOf(in).getResultCode(), shadowOf(in).getResultIntent());
        ListView comments = f.getPullRefreshView().getRefreshableView();
        AdapterSociaxList listed = adapter(comments);
        idleUntil("reply listed", () -> listed.getDataSize() == 1
                && "这节课很有用".equals(((ModelComment) listed.getItem(0)).getContent()));
        // The stub's post_comments row for the reply is tied to the opened post.
        assertEquals(post.getPost_id(), stub().state.findAll("post_comments", "content", "这节课很有用").get(0)
                .get("post_id").getAsInt());
    }
}
