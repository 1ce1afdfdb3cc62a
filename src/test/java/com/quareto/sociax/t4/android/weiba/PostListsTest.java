/*
 * Checks the post lists hosted by ActivityWeibaCommon against counts worked out from the stub's
 * posts table. The walk test opens a community's all-posts list, pages it through the fragment's
 * pull-up handler, then switches to the digest and hot tabs, waiting for each tab's adapter type
 * and row count. The project test reaches its list from the 社群 entry and also opens the project
 * type for community 1. Expected counts are capped with Math.min so they hold for any seed.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterPostDigestList;
import com.quareto.sociax.t4.adapter.AdapterPostHotList;
import com.quareto.sociax.t4.android.fragment.BaseFragmentPostList;
import com.quareto.sociax.t4.model.ModelPost;

import org.junit.Test;

import java.util.function.Predicate;

/** The post lists (all, digest, hot of a community's walk; projects) page through the server's posts. */
public class PostListsTest extends WeibaTestBase {

    private static ListView list(ActivityWeibaCommon a) {
        return list(a, R.id.pull_refresh_list);
    }

    private static ListAdapter posts(ActivityWeibaCommon a) {
        return adapter(list(a));
    }

    /**
     * Counting straight from the stub's posts table keeps the expectations in step with whatever
     * the seed holds.
     */
    private static int count(Predicate<JsonObject> match) {
        return (int) stub().state.table("posts").stream().filter(match).count();
    }

    private static ActivityWeibaCommon open(int type, int weibaId) {
        return launch(ActivityWeibaCommon.class, intent(ActivityWeibaCommon.class)
                .putExtra("type", type).putExtra("weiba_id", weibaId));
    }

    @Test
    public void walkPagesAllThenDigestAndHot() {
        int all = count(p -> p.get("weiba_id").getAsInt() == 1);
        ActivityWeibaCommon a = open(ActivityWeibaCommon.FRAGMENT_WEIBA_WALK, 1);
        until("first page", () -> posts(a) != null && posts(a).getCount() == 5);
        // The fragment is fetched once and kept; the later pull-up on the hot tab uses this same
        // object, so the tabs share one fragment.
        BaseFragmentPostList f = (BaseFragmentPostList) a.getSupportFragmentManager().findFragmentById(R.id.ll_content);
        // Pages come 5 rows at a time, so after one pull-up the count is 10, or all posts if
        // fewer: with 7 posts it is 7.
        f.onPullUpToRefresh(null);
        until("all posts", () -> posts(a).getCount() == Math.min(10, all));

        a.findViewById(R.id.rb_walk_digest).performClick();
        int digest = count(p -> p.get("weiba_id").getAsInt() == 1 && p.get("digest").getAsInt() == 1);
        until("digest", () -> posts(a) instanceof AdapterPostDigestList && posts(a).getCount() == digest);
        assertEquals(1, ((ModelPost) posts(a).getItem(0)).getWeiba_id());

        a.findViewById(R.id.rb_walk_hot).performClick();
        // Hot means at least 100 reads or at least 3 comments, and the predicate does not filter
        // by weiba_id, so posts of any community count.
        int hot = count(p -> p.get("read_count").getAsInt() >= 100
                || stub().state.findAll("post_comments", "post_id", p.get("post_id").getAsInt()).size() >= 3);
        until("hot", () -> posts(a) instanceof AdapterPostHotList && posts(a).getCount() == Math.min(5, hot));
        f.onPullUpToRefresh(null);
        until("more hot", () -> posts(a).getCount() == Math.min(10, hot));
    }

    @Test
    public void projectsOfTheProjectCommunity() {
        int projects = count(p -> p.get("weiba_id").getAsInt() == 12);
        ActivityWeibaCommon a = entry(R.id.tv_weiba_project);
        // The project list shows up to 6 rows: with 4 posts in community 12 it expects 4.
        until("projects", () -> posts(a) != null && posts(a).getCount() == Math.min(6, projects));
        assertEquals(12, ((ModelPost) posts(a).getItem(0)).getWeiba_id());
        // Opening the project type with community 1 shows the list follows the weiba_id extra
        // rather than being fixed to community 12.
        ActivityWeibaCommon other = open(ActivityWeibaCommon.FRAGMENT_WEIBA_PROJECT_SHOW, 1);
        until("community 1's posts", () -> posts(other) != null && posts(other).getCount() > 0);
        assertEquals(1, ((ModelPost) posts(other).getItem(0)).getWeiba_id());
    }
}
