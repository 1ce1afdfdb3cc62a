/*
 * Drives the find-people form under Robolectric as the signed-in user "zhangsan". The tests fill
 * the keyword and pick a sex from a dialog. They hand location, school, department and major
 * choices back from picker activities, then check the extras of the intent each search button
 * starts and the rows the result screens list. The helpers share the form field, which is rebuilt
 * before each test. pick relies on tap having returned the intent the form just started, so it
 * asserts that intent's component before it launches the picker.
 */
package com.quareto.sociax.t4.android.findpeople;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.android.user.ActivityEditLocationInfo;
import com.quareto.sociax.t4.android.user.ActivitySearchEpt;
import com.quareto.sociax.t4.android.user.ActivitySearchMajor;
import com.quareto.sociax.t4.android.user.ActivitySearchSchool;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.model.ModelSearchUser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import testbase.StubAppBase;

public class FindPeopleTest extends StubAppBase {
    private ActivityFindPeople form;

    @Before
    public void openForm() {
        // Signs in before the activity is built; the quick-search test later expects this user's
        // uid, 1, in its intent.
        signIn("zhangsan", "123456");
        form = Robolectric.buildActivity(ActivityFindPeople.class).setup().get();
        // Runs the main-looper tasks queued during setup, so the form's first load has finished
        // before a test touches its views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next intent Robolectric recorded as started by the form, or null when the click
     * started none, as when the form shows a toast instead.
     */
    private Intent tap(int id) {
        form.findViewById(id).performClick();
        return shadowOf(form).getNextStartedActivity();
    }

    /** The rows' texts once the list has loaded them. */
    private static List<String> rows(Activity a, int id) {
        ListView lv = list(a, id);
        awaitRows(lv);
        List<String> out = new ArrayList<>();
        ListAdapter ad = lv.getAdapter();
        // Skips header and footer views so the list holds data rows only; e.g. an adapter count of
        // 5 with one header and one footer reads positions 1 to 3.
        for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
            Object item = ad.getItem(i);
            // Search users are named by getUname; any other item falls back to String.valueOf, so
            // plain text rows compare directly.
            out.add(item instanceof ModelSearchUser ? ((ModelSearchUser) item).getUname() : String.valueOf(item));
        }
        return out;
    }

    private static void tapRow(Activity a, int id, String text) {
        ListView lv = list(a, id);
        // The index is among data rows only, so the header count is added back to get the ListView
        // position; the id argument is the data index.
        int i = rows(a, id).indexOf(text);
        lv.performItemClick(null, i + lv.getHeaderViewsCount(), i);
    }

    /** Opens the picker the form started, taps the rows in turn, hands its result back to the form. */
    private void pick(Class<? extends Activity> type, Intent started, String... choices) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        Activity picker = launch(type, started);
        for (String c : choices) {
            // Each tap can reload the picker's list, so a later level such as the district is
            // awaited before it is tapped.
            idleUntil("choice " + c, () -> rows(picker, R.id.lv_list).contains(c));
            tapRow(picker, R.id.lv_list, c);
            // Lets the tap's handling run before the next choice is awaited or the result is
            // handed back.
            shadowOf(Looper.getMainLooper()).idle();
        }
        giveBack(form, started, picker);
    }

    @Test
    public void keywordAndFiltersFindThePersonAndOpenTheProfile() {
        ((EditText) form.findViewById(R.id.et_search)).setText("孙");
        // Sex comes from a dialog list; item 2 shows as "女" on the form and travels as "2" in the
        // search intent's sex extra.
        form.findViewById(R.id.rl_select_sex).performClick();
        AlertDialog sexes = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sexes).clickOnItem(2);
        pick(ActivityEditLocationInfo.class, tap(R.id.rl_select_home), "北京", "朝阳区");
        pick(ActivitySearchSchool.class, tap(R.id.rl_select_school), "北京大学");
        pick(ActivitySearchEpt.class, tap(R.id.rl_select_ept), "信息科学技术学院");
        pick(ActivitySearchMajor.class, tap(R.id.rl_select_major), "软件工程");
        assertEquals("女", text(form, R.id.tv_select_sex));
        // Each picked place level is followed by one space, so two levels end in a trailing space.
        assertEquals("北京 朝阳区 ", text(form, R.id.tv_select_home));

        Intent search = tap(R.id.btn_search);
        assertEquals(ActivitySearchUserResult.class.getName(), search.getComponent().getClassName());
        assertEquals("孙", search.getStringExtra("key"));
        assertEquals("2", search.getStringExtra("sex"));
        assertEquals("北京大学", search.getStringExtra("edu"));
        assertEquals("信息科学技术学院", search.getStringExtra("dept"));
        assertEquals("软件工程", search.getStringExtra("major"));
        // A keyword search carries no type extra, unlike the quick searches below.
        assertNull(search.getStringExtra("type"));

        ActivitySearchUserResult result = launch(ActivitySearchUserResult.class, search);
        // 孙七 is the only user matching the keyword together with every chosen filter.
        assertEquals(List.of("孙七"), rows(result, R.id.pull_refresh_list));
        tapRow(result, R.id.pull_refresh_list, "孙七");
        Intent profile = started(result, ActivityUserInfo_2.class);
        // The result row opens the profile with that user's uid, 5.
        assertEquals(5, profile.getIntExtra("uid", 0));

        ((EditText) form.findViewById(R.id.et_search)).setText("");
        // A new school clears the chosen department and major, so both texts join to empty. The
        // emptied keyword is then sent as no key extra at all.
        pick(ActivitySearchSchool.class, tap(R.id.rl_select_school), "复旦大学");
        assertEquals("", text(form, R.id.tv_select_ept) + text(form, R.id.tv_select_major));
        Intent again = tap(R.id.btn_search);
        assertEquals("复旦大学", again.getStringExtra("edu"));
        assertNull(again.getStringExtra("key"));
        assertNull(again.getStringExtra("dept"));
        assertNull(again.getStringExtra("major"));
    }

    @Test
    public void departmentAndMajorNeedTheirParentFirst() {
        // Null means nothing started: without a school the form only shows a toast for both
        // department and major.
        assertNull(tap(R.id.rl_select_ept));
        assertEquals("请先选择学校信息", ShadowToast.getTextOfLatestToast());
        assertNull(tap(R.id.rl_select_major));
        assertEquals("请先选择学校信息", ShadowToast.getTextOfLatestToast());
        pick(ActivitySearchSchool.class, tap(R.id.rl_select_school), "复旦大学");
        // With a school but no department, the major picker is still refused and the toast asks
        // for the department.
        assertNull(tap(R.id.rl_select_major));
        assertEquals("请先选择院系信息", ShadowToast.getTextOfLatestToast());
        Intent ept = tap(R.id.rl_select_ept);
        // The department picker gets the chosen school's id as text and lists only that school's
        // departments.
        assertEquals("2", ept.getStringExtra("school_id"));
        assertEquals(List.of("新闻学院"), rows(launch(ActivitySearchEpt.class, ept), R.id.lv_list));
    }

    @Test
    public void quickSearchesSendOnlyTheirType() {
        // Each quick button sends its own type code (same tag "3", same school "1", same bd "4")
        // and no keyword. Same tag also sends the user's int uid.
        Intent sameTag = tap(R.id.btn_same_tag);
        assertEquals("3", sameTag.getStringExtra("type"));
        assertNull(sameTag.getStringExtra("key"));
        assertEquals(1, sameTag.getIntExtra("uid", 0));
        assertEquals(List.of("孙七"), rows(launch(ActivitySearchUserResult.class, sameTag), R.id.pull_refresh_list));
        assertEquals(List.of("孙七"), rows(launch(ActivitySearchUserResult.class, tap(R.id.btn_same_home)),
                R.id.pull_refresh_list));
        assertEquals("1", tap(R.id.btn_same_school).getStringExtra("type"));
        assertEquals("4", tap(R.id.btn_same_bd).getStringExtra("type"));
    }

    @Test
    public void aPrivateProfileShowsTheToastInstead() {
        ((EditText) form.findViewById(R.id.et_search)).setText("王");
        // The keyword "王" lists 王五, whose profile is private.
        ActivitySearchUserResult result = launch(ActivitySearchUserResult.class, tap(R.id.btn_search));
        tapRow(result, R.id.pull_refresh_list, "王五");
        assertEquals("您没有权限查看他的个人主页", ShadowToast.getTextOfLatestToast());
        // The private profile starts no activity; only the toast is shown.
        assertNull(shadowOf(result).getNextStartedActivity());
    }

    @Test
    public void searchingBySexListsThatSex() {
        // tv_girl opens ActivitySearchUser with int extras type 1150 and style 2. That screen
        // lists three users under the title "女生".
        Intent girls = tap(R.id.tv_girl);
        assertEquals(ActivitySearchUser.class.getName(), girls.getComponent().getClassName());
        assertEquals(1150, girls.getIntExtra("type", 0));
        assertEquals(2, girls.getIntExtra("style", 0));
        ActivitySearchUser a = launch(ActivitySearchUser.class, girls);
        assertEquals(List.of("李四", "赵六", "孙七"), rows(a, R.id.pull_refresh_list));
        assertEquals("女生", a.getTitleCenter());
        // The "all" listing leaves out 张三, the user signed in for these tests.
        assertFalse(rows(launch(ActivitySearchUser.class, tap(R.id.tv_all)), R.id.pull_refresh_list).contains("张三"));
    }
}
