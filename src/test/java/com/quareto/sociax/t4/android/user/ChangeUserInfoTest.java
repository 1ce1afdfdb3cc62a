/*
 * Fills a profile's school, department and major through three picker screens and saves it,
 * checking both the app's signed-in user and the stub's users row. pick clicks a row on the
 * profile screen, launches the picker from the intent it started, clicks the wanted entry and
 * hands the picker's result back. The picks must run in this order, since the department row
 * refuses to open before a school is chosen.
 */
package com.quareto.sociax.t4.android.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.unit.UnitSociax;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testbase.StubAppBase;

public class ChangeUserInfoTest extends StubAppBase {

    /** Taps row in the picker the screen started and hands its answer back. */
    private static void pick(ActivityChangeUserInfo a, int row, Class<? extends Activity> type, String choice) {
        a.findViewById(row).performClick();
        Intent started = started(a, type);
        // The picker is launched from the exact intent the profile screen started, so its request
        // extras are used as sent.
        Activity picker = launch(type, started);
        ListView lv = (ListView) picker.findViewById(R.id.lv_list);
        // The picker's list fills asynchronously, so its count must be above zero before entries
        // are searched.
        idleUntil(choice, () -> lv.getCount() > 0);
        int i = 0;
        while (!lv.getItemAtPosition(i).equals(choice)) i++;
        // No row view is passed; position and id are both the found index.
        lv.performItemClick(null, i, i);
        // The picker's result goes back to the screen that started it, as an activity result
        // would.
        giveBack(a, started, picker);
    }

    @Test
    public void savingSchoolDepartmentAndMajorCompletesTheProfile() {
        signIn("wangwu", "111111");
        assertFalse(UnitSociax.hasEduInfo());
        ActivityChangeUserInfo a = launch(ActivityChangeUserInfo.class, null);
        a.findViewById(R.id.rl_select_ept).performClick();
        // Department comes before school is refused with a toast and starts no picker.
        assertEquals("请先选择学校信息", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        pick(a, R.id.rl_select_school, ActivitySearchSchool.class, "浙江大学");
        pick(a, R.id.rl_select_ept, ActivitySearchEpt.class, "管理学院");
        pick(a, R.id.rl_select_major, ActivitySearchMajor.class, "工商管理");
        assertEquals("工商管理", ((TextView) a.findViewById(R.id.tv_select_major)).getText().toString());
        a.findViewById(R.id.btn_save).performClick();
        idleUntil("saved", a::isFinishing);
        assertTrue(UnitSociax.hasEduInfo());
        assertEquals("浙江大学", Quareto.getMy().getEdu());
        // uid 3 is the signed-in account; the saved department reaches the stub's row.
        assertEquals("管理学院", stub().state.find("users", "uid", 3).get("dept").getAsString());
        // Location is never picked, yet after the save the row still holds this value.
        assertEquals("广州 天河区", stub().state.find("users", "uid", 3).get("location").getAsString());
    }
}
