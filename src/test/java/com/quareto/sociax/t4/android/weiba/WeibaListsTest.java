/*
 * Checks the community lists of ActivityWeibaCommon against names and counts worked out from the
 * stub's weiba and weiba_follow tables. expected filters and sorts the table as the screen should,
 * names reads the screen's rows back through the unwrapped adapter, and waitRows polls until the
 * inner ListView exists and shows the wanted count. The recommended list is read from lv_list
 * instead of the pull-to-refresh list; the other lists come from 社群's entries, which pass the
 * signed-in uid 1.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaList;
import com.quareto.sociax.t4.model.ModelWeiba;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** ActivityWeibaCommon's community lists: recommended, and FAQ, mine, a user's own from 社群's entries; paging; opening a community. */
public class WeibaListsTest extends WeibaTestBase {

    private static ListView list(ActivityWeibaCommon a) {
        return list(a, R.id.pull_refresh_list);
    }

    private static AdapterSociaxList adapter(ActivityWeibaCommon a) {
        return (AdapterSociaxList) adapter(list(a));
    }

    /**
     * The view lookup comes first because the list may not be inflated yet, and the && order keeps
     * list(a) and its adapter from being used while it is null.
     */
    private static void waitRows(ActivityWeibaCommon a, int rows) {
        until(rows + " rows", () -> a.findViewById(R.id.pull_refresh_list) != null
                && list(a).getAdapter() != null && adapter(a).getCount() == rows);
    }

    private static List<String> names(ActivityWeibaCommon a) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter(a).getCount(); i++) names.add(((ModelWeiba) adapter(a).getItem(i)).getWeiba_name());
        return names;
    }

    /** Communities of the stub matching, newest first (most members first when byMembers). */
    private static List<String> expected(java.util.function.Predicate<JsonObject> match, boolean byMembers) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : stub().state.table("weiba")) if (match.test(w)) rows.add(w);
        rows.sort((x, y) -> y.get("weiba_id").getAsInt() - x.get("weiba_id").getAsInt());
        // This relies on List.sort being stable: equal member counts keep the newest-first order,
        // e.g. ids 9 and 7 with 3 members each stay 9 then 7, both below a 5-member community.
        if (byMembers) rows.sort((x, y) -> members(y) - members(x));
        List<String> names = new ArrayList<>();
        for (JsonObject w : rows) names.add(w.get("weiba_name").getAsString());
        return names;
    }

    private static int members(JsonObject w) {
        return stub().state.findAll("weiba_follow", "weiba_id", w.get("weiba_id").getAsInt()).size();
    }

    /** All hot communities (clubs, questions, projects; no lesson categories) by members, 20 a page as the list scrolls. */
    @Test
    public void recommendedCommunitiesShowTheirCountsAndOpenOne() {
        List<JsonObject> extra = new ArrayList<>(); // more communities than a page
        // Fifteen copies of community 8 under new names make the recommended list longer than its
        // first page of 20.
        for (int i = 0; i < 15; i++) {
            JsonObject w = stub().state.find("weiba", "weiba_id", 8).deepCopy();
            w.addProperty("weiba_name", "新社团" + i);
            extra.add(stub().state.insert("weiba", "weiba_id", w));
        }
        // Recommended means status 1 and cid 1, 2 or 5, ordered by member count, so the copies
        // count only if community 8 itself matches.
        List<String> all = expected(w -> w.get("status").getAsInt() == 1
                && java.util.Arrays.asList(1, 2, 5).contains(w.get("cid").getAsInt()), true);
        ActivityWeibaCommon a = launch(ActivityWeibaCommon.class,
                intent(ActivityWeibaCommon.class).putExtra("type", ActivityWeibaCommon.FRAGMENT_WEIBA_ALL));
        ListView lv = (ListView) a.findViewById(R.id.lv_list);
        until("rows", () -> lv.getAdapter().getCount() == 20);
        // Selecting row 19, the last of the first page, loads the next page as scrolling there
        // would.
        lv.setSelection(19);
        until("next page", () -> lv.getAdapter().getCount() == all.size());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) names.add(((ModelWeiba) lv.getAdapter().getItem(i)).getWeiba_name());
        assertEquals(all, names);
        JsonObject first = stub().state.find("weiba", "weiba_name", all.get(0));
        View row = lv.getAdapter().getView(0, null, lv);
        // The first row's counts are checked against the stub: members from weiba_follow, and
        // posts counted by the community's weiba_id.
        assertEquals(String.valueOf(members(first)), text(row.findViewById(R.id.tv_community_people_num)).trim());
        assertEquals(String.valueOf(stub().state.findAll("posts", "weiba_id", first.get("weiba_id").getAsInt()).size()),
                text(row.findViewById(R.id.tv_community_post_num)).trim());

        // With no header rows, position 1 is the second community, so the detail screen must show
        // all.get(1).
        lv.performItemClick(null, 1, 1);
        ActivityWeibaDetail detail = next(a, ActivityWeibaDetail.class);
        until("detail", () -> text(detail.findViewById(R.id.tv_weiba_name)).contains(all.get(1)));
        // The copies are removed from the shared state so later tests don't see them.
        stub().state.table("weiba").removeAll(extra);
    }

    @Test
    public void faqListsOnlyQuestionCommunities() {
        List<String> faq = expected(w -> w.get("status").getAsInt() == 1 && w.get("cid").getAsInt() == 2, false);
        ActivityWeibaCommon a = entry(R.id.tv_weiba_faq);
        // The FAQ list's first page shows at most 5 rows, so only that many leading expected names
        // are compared.
        waitRows(a, Math.min(5, faq.size()));
        assertEquals(faq.subList(0, adapter(a).getCount()), names(a));
    }

    @Test
    public void myListShowsReviewedOnesAndEndsWithCreate() {
        ActivityWeibaCommon a = entry(R.id.tv_weiba_my);
        assertEquals(1, a.getIntent().getIntExtra("uid", 0)); // the signed-in user
        // Six rows: five communities, then a create row, checked below by its 创建社群 text.
        waitRows(a, 6);
        ListView lv = list(a);
        boolean sawAudit = false;
        for (int i = 0; i < 5; i++) {
            View row = adapter(a).getView(i, null, lv);
            boolean review = ((ModelWeiba) adapter(a).getItem(i)).getStatus() == 0;
            // Status 0 marks a community under review, and a row shows the audit icon exactly when
            // its community has that status.
            assertEquals(review, row.findViewById(R.id.iv_audit_icon).getVisibility() == View.VISIBLE);
            sawAudit |= review;
        }
        assertTrue("a community under review is listed with its icon", sawAudit);
        assertTrue(text(adapter(a).getView(5, null, lv)).contains("创建社群"));
    }

    @Test
    public void ownListShowsTheCommunitiesTheUserRuns() {
        List<String> own = expected(w -> w.get("status").getAsInt() == 1 && w.get("admin_uid").getAsInt() == 1, false);
        ActivityWeibaCommon a = entry(R.id.tv_weiba_own);
        assertEquals(1, a.getIntent().getIntExtra("uid", 0)); // the signed-in user
        // All of uid 1's active communities fit on the first page here, so the whole expected list
        // is compared.
        waitRows(a, own.size());
        assertEquals(own, names(a));
    }
}
