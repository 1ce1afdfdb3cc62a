/*
 * Opens each of the four article libraries from the two host screens and checks their category
 * column and posts. Each library lists one extra row before its categories. Choosing the first
 * category highlights it and fills the content fragment with only that category's posts, and
 * tapping a post opens that library's detail screen with the same post. Further tests check that a
 * video lesson plays its own video and that a library survives recreation. A last test checks
 * that, with the server down, each library lists its own cached categories rather than the last
 * one loaded.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.helpself.ActivityASSHelpSelf;
import com.quareto.sociax.t4.android.helpself.ActivityFuckHelpSelf;
import com.quareto.sociax.t4.android.lesson.LessonTestBase;
import com.quareto.sociax.t4.model.ModelPost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

/** The four article libraries, opened from their hosts. */
public class HelpSelfLibrariesTest extends LessonTestBase {

    /**
     * Rows are expected to have a plain ColorDrawable background; the cast fails on any other
     * drawable.
     */
    private static int background(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    /** Opens a library from its host; its categories list once they come (from the server or its cache). */
    private FragmentActivity openLibrary(FragmentActivity host, int entry, Class<? extends FragmentActivity> screen, int cid) {
        host.findViewById(entry).performClick();
        FragmentActivity a = open(screen, started(host, screen));
        ListView left = (ListView) a.findViewById(R.id.listview);
        int categories = stub().state.findAll("weiba", "cid", cid).size();
        // The category column has one row more than the weiba rows for the cid; index 0 is the
        // extra row, so three categories give four rows.
        idleUntil("categories", () -> left.getAdapter() != null && left.getAdapter().getCount() == categories + 1);
        return a;
    }

    private FragmentActivity checkLibrary(FragmentActivity host, int entry, Class<? extends FragmentActivity> screen, String title, int cid, Class<?> detail) {
        FragmentActivity a = openLibrary(host, entry, screen, cid);
        assertEquals(title, ((TextView) a.findViewById(R.id.tv_title_center)).getText().toString());
        ListView left = (ListView) a.findViewById(R.id.listview);
        List<JsonObject> categories = stub().state.findAll("weiba", "cid", cid);

        // Row 1 is the first category, matching categories.get(0) below.
        left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
        // The condition is always true; the call is used for the idling it does before the check.
        idleUntil("chosen category", () -> true);
        // The row is built again after the click so its styling reflects the selection: white with
        // the indicator for the chosen row, light grey for row 0.
        View chosen = left.getAdapter().getView(1, null, left);
        assertEquals(categories.get(0).get("weiba_name").getAsString(), ((TextView) chosen.findViewById(R.id.tv)).getText());
        assertEquals(0xffffffff, background(chosen));
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.iv).getVisibility());
        assertEquals(0xfff3f3f3, background(left.getAdapter().getView(0, null, left)));

        FragmentSociax list = (FragmentSociax) content(a, R.id.fragment_container);
        AdapterSociaxList adapter = adapter(list.getPullRefreshView().getRefreshableView());
        int weiba = categories.get(0).get("weiba_id").getAsInt();
        int n = stub().state.findAll("posts", "weiba_id", weiba).size();
        // Every listed post must belong to the chosen weiba, and the count must match the table,
        // for example three posts giving [id, id, id].
        idleUntil("its posts", () -> adapter.getList().size() == n && weibaIds(adapter).equals(Collections.nCopies(n, weiba)));

        ModelPost first = (ModelPost) adapter.getItem(0);
        tapRow(list.getPullRefreshView().getRefreshableView(), 0);
        // The detail screen depends on the library: the first two hosts' libraries open
        // ActivityPostDetailForNews, the last two ActivityPostDetail.
        Intent opened = started(a, detail);
        assertEquals(first.getPost_id(), ((ModelPost) opened.getParcelableExtra("post")).getPost_id());
        return a;
    }

    /** Each library's categories and the chosen one's posts; a video lesson there opens playing its own video. */
    @Test
    public void eachLibraryShowsItsCategoriesAndTheChosenOnesPosts() {
        signIn("zhangsan", "123456");
        FragmentActivity study = open(ActivityFuckHelpSelf.class);
        checkLibrary(study, R.id.tv_help_self_01, ActivityHelpSelf.class, "它山之石", 3, ActivityPostDetailForNews.class);
        // The second library's screen is kept for the video check below, since its chosen
        // category's posts are still loaded.
        FragmentActivity learned = checkLibrary(study, R.id.tv_help_self_02, ActivityHelpSelf02.class, "学有所悟", 4, ActivityPostDetailForNews.class);
        FragmentActivity start = open(ActivityASSHelpSelf.class);
        checkLibrary(start, R.id.tv_help_self_03, ActivityHelpSelf03.class, "创业案例", 6, ActivityPostDetail.class);
        checkLibrary(start, R.id.tv_help_self_04, ActivityHelpSelf04.class, "行研报告", 7, ActivityPostDetail.class);

        // a video lesson of the chosen category opens playing its own video
        ListView rows = ((FragmentSociax) content(learned, R.id.fragment_container)).getPullRefreshView().getRefreshableView();
        AdapterSociaxList posts = adapter(rows);
        int video = 0;
        while (!"video".equals(((ModelPost) posts.getItem(video)).getPostType())) video++;
        tapRow(rows, video);
        ActivityPostDetailWithVideo detail = open(ActivityPostDetailWithVideo.class, started(learned, ActivityPostDetailWithVideo.class));
        ListView shown = ((FragmentSociax) content(detail, R.id.ll_content)).getPullRefreshView().getRefreshableView();
        // The player sits in the last header view of the detail list, so that position is built
        // and searched for a VideoView.
        VideoView player = find(shown.getAdapter().getView(shown.getHeaderViewsCount() - 1, null, shown), VideoView.class);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(((ModelPost) posts.getItem(video)).getVideo(), shadowOf(player).getVideoURIString());
    }

    /** 学有所悟 comes back when the system re-creates it (a rotation), its list with it. */
    @Test
    public void aLibraryIsRecreated() {
        signIn("zhangsan", "123456");
        // The activity is set up, then recreated as on rotation; the recreated instance must
        // rebuild its fragment and load posts.
        ActivityController<ActivityHelpSelf02> c = Robolectric.buildActivity(ActivityHelpSelf02.class).setup();
        c.recreate();
        FragmentSociax list = (FragmentSociax) content(c.get(), R.id.fragment_container);
        AdapterSociaxList posts = adapter(list.getPullRefreshView().getRefreshableView());
        idleUntil("its posts", () -> posts.getList().size() > 0);
        // The controller is torn down so the activity does not outlive the test.
        c.pause().stop().destroy();
    }

    /** With the server down, 行研报告 lists its own categories from its cache, though 学有所悟 loaded after it. */
    @Test
    public void aLibraryOfflineShowsItsOwnCachedCategories() {
        signIn("zhangsan", "123456");
        FragmentActivity start = open(ActivityASSHelpSelf.class);
        // The report library (cid 7) loads first and the 学有所悟 library (cid 4) after it, so the
        // most recent cache write belongs to cid 4.
        openLibrary(start, R.id.tv_help_self_04, ActivityHelpSelf04.class, 7);
        openLibrary(open(ActivityFuckHelpSelf.class), R.id.tv_help_self_02, ActivityHelpSelf02.class, 4);
        serverDown();
        // Reopened offline, the report library must still show the right count for cid 7, and its
        // first category must be cid 7's and not cid 4's.
        FragmentActivity reports = openLibrary(start, R.id.tv_help_self_04, ActivityHelpSelf04.class, 7);
        ListView left = (ListView) reports.findViewById(R.id.listview);
        assertEquals(stub().state.findAll("weiba", "cid", 7).get(0).get("weiba_name").getAsString(),
                ((TextView) left.getAdapter().getView(1, null, left).findViewById(R.id.tv)).getText().toString());
    }
}
