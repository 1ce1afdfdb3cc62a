/*
 * Exercises the community details screen for three cases: an owner, an owner editing intro and
 * charter, and a plain member quitting. Before touching the approval switch, tests wait until
 * every background task of the screen has ended. A late header fetch would set the switch again,
 * and the switch's listener would save that value. State rows are read straight from the stub
 * tables, so saves are checked on the data as well as on screen. Tests that change approval or
 * membership put the values back before ending.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.kyleduo.switchbutton.SwitchButton;
import com.landevik.R;
import com.quareto.sociax.t4.android.user.ActivityFollowUser;
import com.quareto.sociax.t4.android.widget.HorizontalListView;

import org.junit.Test;
import android.os.Looper;
import android.os.Parcelable;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;

import java.util.Arrays;

/** Community details: owner, members, applicants; the owner's approval switch; editing intro and charter; quitting. */
public class CommunityInfo02Test extends WeibaTestBase {

    /**
     * The same weiba(...) object is passed as a Parcelable here and as a Serializable elsewhere,
     * so it must implement both for these casts to succeed.
     */
    private static ActivityCommunityInfo02 open(int weibaId) {
        return launch(ActivityCommunityInfo02.class,
                intent(ActivityCommunityInfo02.class).putExtra("weiba_info", (Parcelable) weiba(weibaId)));
    }

    /**
     * Waits for both header fetches (onCreate's and onResume's) to land: a later one sets the switch again, and
     * its listener would send the state it set.
     */
    private static void headerLoaded() {
        // No background thread is still in the screen's work while no thread's stack trace
        // mentions a nested or anonymous class of the activity (a name with "$"). Draining the
        // main looper afterwards delivers any results those threads posted.
        until("header fetches", () -> Thread.getAllStackTraces().values().stream()
                .noneMatch(t -> Arrays.toString(t).contains(ActivityCommunityInfo02.class.getName() + "$")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ownerSeesMembersApplicantsAndSavesTheSwitch() {
        // The later waits read approve from this same object, so they rely on it being the row the
        // stub updates when the save arrives.
        JsonObject w = stub().state.find("weiba", "weiba_id", 2);
        int members = stub().state.findAll("weiba_follow", "weiba_id", 2).size();
        int applicants = stub().state.findAll("weiba_apply", "weiba_id", 2).size();
        ActivityCommunityInfo02 a = open(2);
        until("info", () -> text(a, R.id.tv_community_name).equals("摄影协会"));
        headerLoaded();
        assertEquals(String.valueOf(members), text(a, R.id.tv_member_number));
        assertEquals(String.valueOf(applicants), text(a, R.id.tv_wait_number));
        assertEquals(members, ((HorizontalListView) a.findViewById(R.id.lv_community_member)).getAdapter().getCount());
        assertEquals(applicants, ((HorizontalListView) a.findViewById(R.id.lv_community_wait)).getAdapter().getCount());
        // Exactly one entry is expected in the owner strip, and the ll_verify block shows only for
        // the owner.
        assertEquals(1, ((HorizontalListView) a.findViewById(R.id.lv_community_master)).getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_verify).getVisibility());

        a.findViewById(R.id.ll_edit_community).performClick();
        // The edit screen receives the current approval setting, 1 for community 2; taking the
        // intent also clears it from the queue.
        assertEquals(1, shadowOf(a).getNextStartedActivityForResult().intent.getIntExtra("approve", 0));
        SwitchButton verify = (SwitchButton) a.findViewById(R.id.tb_verify);
        assertTrue(verify.isChecked());
        verify.setChecked(false);
        // Both the stored value and the success toast are awaited, so the switch is known to have
        // reached the server.
        until("saved", () -> w.get("approve").getAsInt() == 0 && "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
        // Switching back restores approve to 1 for the tests that follow.
        verify.setChecked(true);
        until("saved again", () -> w.get("approve").getAsInt() == 1);

        a.findViewById(R.id.ll_community_member).performClick();
        ActivityFollowUser all = next(a, ActivityFollowUser.class);
        until("members", () -> text(all.getWindow().getDecorView()).contains("赵六"));
    }

    @Test
    public void editingIntroAndCharterSavesAndShows() {
        ActivityCommunityInfo02 a = open(5);
        until("info", () -> text(a, R.id.tv_community_name).equals("考研互助"));
        headerLoaded();
        // Community 5 has an empty charter, shown on screen as the placeholder text.
        assertEquals("这个社群没有写章程", text(a, R.id.tv_community_charter));
        JsonObject w = stub().state.find("weiba", "weiba_id", 5);
        SwitchButton verify = (SwitchButton) a.findViewById(R.id.tb_verify);
        // Turning approval on and then off leaves approve at 0 and also proves that saves work for
        // this community.
        verify.setChecked(true);
        until("approval on", () -> w.get("approve").getAsInt() == 1);
        verify.setChecked(false);
        until("approval off", () -> w.get("approve").getAsInt() == 0);
        assertEquals("", w.get("charter").getAsString());
        a.findViewById(R.id.ll_edit_community).performClick();
        // Peeking leaves the intent in the queue for next() and keeps it so the edit result can be
        // delivered against this request.
        Intent editIntent = shadowOf(a).peekNextStartedActivityForResult().intent;
        ActivityCommunityInfoForEdit edit = next(a, ActivityCommunityInfoForEdit.class);
        EditText intro = (EditText) edit.findViewById(R.id.tv_community_intro);
        EditText charter = (EditText) edit.findViewById(R.id.tv_community_charter);

        // The checks run in order: intro first, then charter, each with its own toast and no save.
        intro.setText("");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写简介", ShadowToast.getTextOfLatestToast());
        intro.setText("一起准备考研");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals("请填写章程", ShadowToast.getTextOfLatestToast());

        charter.setText("互相监督，每日打卡");
        edit.findViewById(R.id.btn_save).performClick();
        until("saved", edit::isFinishing);
        assertEquals("一起准备考研", w.get("intro").getAsString());
        assertEquals("互相监督，每日打卡", w.get("charter").getAsString());

        // The edit screen's result is delivered back as if it had returned, and the details screen
        // must show the new texts from it.
        shadowOf(a).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals("一起准备考研", text(a, R.id.tv_community_intro));
        assertEquals("互相监督，每日打卡", text(a, R.id.tv_community_charter));
    }

    @Test
    public void memberQuitsAfterConfirming() {
        // Community 1 has uid 1 as a member but not as owner, so the quit action shows and the
        // approval block is GONE.
        ActivityCommunityInfo02 a = open(1);
        until("quit shown", () -> a.findViewById(R.id.tv_quit_community).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_verify).getVisibility());
        a.findViewById(R.id.tv_quit_community).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(text(confirm.getWindow().getDecorView()).contains("确认退出社群吗?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until("left", a::isFinishing);
        assertEquals(1, shadowOf(a).getResultIntent().getIntExtra(ActivityApplyCommunity.STATUS, -1));
        assertTrue(stub().state.findAll("weiba_follow", "weiba_id", 1).stream().noneMatch(f -> f.get("uid").getAsInt() == 1));
        // The follow row is put back so later tests still find uid 1 in community 1.
        JsonObject back = new JsonObject();
        back.addProperty("weiba_id", 1);
        back.addProperty("uid", 1);
        stub().state.insert("weiba_follow", back);
    }
}
