/*
 * Checks the help tab's aid and start sub-pages of ActivityHome against the stub server's state.
 * Each test signs in and opens the home screen with openHome(1, page). It waits with idleUntil
 * until the page's asynchronous data has landed, then calls drain so that later started and next
 * calls see only the intents caused by its own taps. The first test reads the digit counters and
 * taps each tile. The other two change stub rows to take the start page down its apply,
 * incomplete-profile and guest branches. Seeded rows and the activity are undone by the base
 * class's @After methods.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.findpeople.ActivityHotInfo;
import com.quareto.sociax.t4.android.helpme.ActivityAppleNow;
import com.quareto.sociax.t4.android.info.ActivityInformation;
import com.quareto.sociax.t4.android.user.ActivityChangeUserInfo;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.android.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class HelpPagesTest extends HomeTestBase {

    /**
     * Joins the text of the given TextViews in order, each looked up in the page now shown; six
     * views showing 0, 1, 2, 0, 0, 0 give "012000", so a whole counter compares as one string.
     */
    private static String digits(ActivityHome home, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) find(home, id)).getText();
        return s;
    }

    /**
     * The six digit views of each counter, left to right, read together through digits.
     */
    private static final int[] AMOUNT = {R.id.tv_huoyue1, R.id.tv_huoyue2, R.id.tv_huoyue3, R.id.tv_huoyue4, R.id.tv_huoyue5, R.id.tv_huoyue6};
    private static final int[] NUM = {R.id.tv_dianzan1, R.id.tv_dianzan2, R.id.tv_dianzan3, R.id.tv_dianzan4, R.id.tv_dianzan5, R.id.tv_dianzan6};

    @Test
    public void helpPageShowsAidSectionsAndOpensEachTile() {
        seed();
        signIn("zhangsan", "123456");
        ActivityHome home = openHome(1, 0);
        HorizontalListView faq = (HorizontalListView) find(home, R.id.lv_help_act_faq);
        HorizontalListView centres = (HorizontalListView) find(home, R.id.lv_help_act_info);
        HorizontalListView other = (HorizontalListView) find(home, R.id.lv_help_act_other);
        // Waits for exactly four centres and a non-empty FAQ list; the FAQ is later searched for
        // the title of the post that seed adds.
        idleUntil("help data", () -> centres.getAdapter().getCount() == 4 && faq.getAdapter().getCount() > 0);
        drain(home);

        assertEquals(1, ((ViewPager) ((ViewGroup) find(home, R.id.fc_ads)).getChildAt(0)).getAdapter().getCount());
        assertEquals("012000", digits(home, AMOUNT));
        assertEquals("000003", digits(home, NUM));
        assertTrue(((TextView) find(home, R.id.description_view)).getText().toString().startsWith("        助学行动"));

        // Rows are located by their rendered text rather than a fixed index, so the order the
        // server returns them in does not matter.
        tapItem(faq, positionOf(faq, "助学金怎么申请"));
        started(home, ActivityPostDetailForNews.class);
        tapItem(centres, positionOf(centres, "湖北资助中心"));
        Intent centre = started(home, ActivityInformation.class);
        assertEquals("027-0000004", centre.getStringExtra("tel"));
        tapItem(other, positionOf(other, "勤工助学岗位申请"));
        // Only the url extra is checked here, so next takes the intent without asserting which
        // activity it targets.
        assertEquals(stub().url() + "page/work.html", next(home).getStringExtra("url"));
        find(home, R.id.ll_help_act_intro).performClick();
        Intent intro = started(home, NetActivity.class);
        assertEquals(stub().url() + "page/aid_intro.html", intro.getStringExtra("url"));
        find(home, R.id.ll_help_act_faq).performClick();
        Intent all = started(home, ActivityHotInfo.class);
        assertEquals(3, all.getIntExtra("type", 0));
        assertTrue(all.getStringExtra("AQ").contains("助学金怎么申请"));
    }

    @Test
    public void startPageAppliesForAUserWithEducation() {
        List<JsonObject> study = stub().state.findAll("aid_grants", "kind", "study");
        stub().state.remove("aid_grants", "kind", "study"); // the answer then has the start-up totals only
        try {
            signIn("zhangsan", "123456");
            ActivityHome home = openHome(1, 1);
            idleUntil("start data", () -> digits(home, AMOUNT).length() == 6);
            assertEquals("035000", digits(home, AMOUNT));
            drain(home);
            find(home, R.id.bt_apply_bp).performClick();
            Intent apply = started(home, ActivityAppleNow.class);
            assertEquals("BP", apply.getStringExtra("type"));
        } finally {
            study.forEach(g -> stub().state.insert("aid_grants", g));
        }
    }

    @Test
    public void startPageAsksOthersToCompleteTheirProfileAndTipsTheGuest() {
        stub().state.find("users", "uid", 3).addProperty("edu", "");
        signIn("wangwu", "111111");
        ActivityHome home = openHome(1, 1);
        drain(home);
        find(home, R.id.bt_apply_fan).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("请您完善资料后再申请"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread tasks queued by the button click before checking that the profile
        // editor was started.
        shadowOf(Looper.getMainLooper()).idle();
        started(home, ActivityChangeUserInfo.class);

        signIn("youke", "123456");
        find(home, R.id.bt_apply_fan).performClick();
        assertEquals("游客账号无法申请", ShadowToast.getTextOfLatestToast());
    }
}
