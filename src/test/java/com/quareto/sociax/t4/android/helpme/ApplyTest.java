/*
 * Drives the application form and the progress screen against the stub's applications table. Each
 * form is opened with a type extra, filled through fill and sent with the apply button. A
 * successful send finishes the activity, shows a toast and appends one row, which the tests check
 * by comparing the table size before and after. The failure cases check that a blank field sends
 * nothing and that a refused token still finishes with the failure toast. The progress test
 * submits one application, then edits the newest row's times array in the stub and relaunches to
 * watch the steps advance.
 */
package com.quareto.sociax.t4.android.helpme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.model.ModelUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testbase.StubAppBase;

/** Applying for each programme (ActivityAppleNow) and the progress screen (ApplyStatusActivity). */
public class ApplyTest extends StubAppBase {

    private ActivityAppleNow open(String type) {
        return launch(ActivityAppleNow.class, intent(ActivityAppleNow.class).putExtra("type", type));
    }

    /** Types the age, the phone (unless null) and the reason into the form. */
    private static void fill(ActivityAppleNow a, String age, String phone, String intro) {
        ((EditText) a.findViewById(R.id.et_age)).setText(age);
        // A null phone leaves that field as the layout had it, which is how the empty-field test
        // triggers its toast.
        if (phone != null) ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_intro)).setText(intro);
    }

    @Test
    public void eachTypeIsPrefilledAndRecordedByTheServer() {
        ModelUser me = signIn("zhangsan", "123456");
        // Each pair is the type extra and the title the server must record for it.
        String[][] types = {{"BP", "申请BP"}, {"FAN", "申请泛海扬帆行动"}, {"VOLUNTEER", "申请成为志愿者"}, {"STUDY", "申请助学金"}};
        for (String[] t : types) {
            ActivityAppleNow a = open(t[0]);
            assertEquals(me.getName(), text(a, R.id.et_name));
            assertEquals(me.getEdu(), text(a, R.id.et_school));
            assertEquals(me.getMajor(), text(a, R.id.et_zhuanye));
            boolean volunteer = t[0].equals("VOLUNTEER");
            assertEquals(volunteer ? View.GONE : View.VISIBLE, a.findViewById(R.id.ll_select_city).getVisibility());
            if (!volunteer) {
                Spinner province = (Spinner) a.findViewById(R.id.spinner_sheng);
                assertEquals("北京", province.getSelectedItem());
                assertEquals(34, province.getCount());
                Spinner city = (Spinner) a.findViewById(R.id.spinner_shi);
                // The city spinner refills asynchronously after a province change, so each change
                // is followed by a wait on the city's selected item.
                province.setSelection(2);
                idleUntil("cities of 广东", () -> "广州".equals(city.getSelectedItem()));
                city.setSelection(1);
                idleUntil("深圳 picked", () -> true);
                // 云南 is found by name; switching province after picking the second city must reset
                // the city to the new list's first entry.
                for (int i = 0; i < province.getCount(); i++) if ("云南".equals(province.getItemAtPosition(i))) province.setSelection(i);
                idleUntil("cities of 云南 from the first", () -> "昆明".equals(city.getSelectedItem()));
            }
            fill(a, "20", "13800000000", "家庭困难，想" + t[1]);
            int before = stub().state.table("applications").size();
            a.findViewById(R.id.bt_apply_now).performClick();
            idleUntil("sent", () -> a.isFinishing());
            assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
            List<JsonObject> rows = stub().state.table("applications");
            assertEquals(before + 1, rows.size());
            // The newest application is the table's last row.
            JsonObject row = rows.get(rows.size() - 1);
            assertEquals(t[1], row.get("title").getAsString());
            if (!volunteer) {
                assertEquals("云南", row.get("province").getAsString());
                assertEquals("昆明", row.get("city").getAsString());
            }
            assertEquals("20", row.get("age").getAsString());
        }
    }

    @Test
    public void anEmptyFieldShowsItsToastAndSendsNothing() {
        signIn("zhangsan", "123456");
        ActivityAppleNow a = open("BP");
        // The phone is left blank, so the click must show a toast and neither add a row nor finish
        // the screen.
        fill(a, "20", null, "说明");
        int before = stub().state.table("applications").size();
        a.findViewById(R.id.bt_apply_now).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        idleUntil("nothing", () -> true);
        assertEquals(before, stub().state.table("applications").size());
        assertTrue(!a.isFinishing());
    }

    @Test
    public void aRefusedApplicationSaysItFailed() {
        signIn("zhangsan", "123456");
        // Replacing the signed-in token with one the stub rejects makes the submission fail after
        // it has been sent.
        Request.setToken("expired");
        ActivityAppleNow a = open("FAN");
        fill(a, "20", "13800000000", "说明");
        a.findViewById(R.id.bt_apply_now).performClick();
        idleUntil("answer", () -> a.isFinishing());
        assertEquals("提交失败！请核对信息后重新提交", ShadowToast.getTextOfLatestToast());
    }

    /** No step is done before applying; then the steps follow the newest application as the server moves it on. */
    @Test
    public void progressShowsStepsAndMyApplications() {
        signIn("lisi", "654321");
        ApplyStatusActivity none = launch(ApplyStatusActivity.class, null);
        // With no application yet, even the first step's time stays invisible.
        assertEquals(View.INVISIBLE, none.findViewById(R.id.tv_time_1).getVisibility());
        ActivityAppleNow a = open("STUDY");
        fill(a, "19", "13900000000", "学费");
        a.findViewById(R.id.bt_apply_now).performClick();
        idleUntil("sent", () -> a.isFinishing());

        ApplyStatusActivity s = launch(ApplyStatusActivity.class, null);
        RecyclerView list = (RecyclerView) s.findViewById(R.id.rv_apply_home);
        idleUntil("my applications", () -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.INVISIBLE, s.findViewById(R.id.tv_time_2).getVisibility());
        assertEquals(0xffe2e2e2, ((ColorDrawable) s.findViewById(R.id.view_line_1).getBackground()).getColor());
        // The list is measured and laid out at 720 × 1200 so it creates child views; getChildAt(0)
        // then reads the first one.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.text);
        // A row reads title, two spaces, status, two spaces and the first step's time, and tapping
        // it shows the same text as a toast.
        assertTrue(first.getText().toString(), first.getText().toString().startsWith("申请助学金  已提交"));
        assertTrue(first.getText().toString().endsWith("  " + text(s, R.id.tv_time_1)));
        first.performClick();
        assertEquals(first.getText().toString(), ShadowToast.getTextOfLatestToast());

        List<JsonObject> rows = stub().state.table("applications");
        // Appending a second timestamp to the newest row's times moves it on one step; a fresh
        // launch reloads it, and the line between steps 1 and 2 turns from 0xffe2e2e2 to
        // 0xff9edbfa.
        rows.get(rows.size() - 1).getAsJsonArray("times").add("2026-01-05 10:00");
        ApplyStatusActivity moved = launch(ApplyStatusActivity.class, null);
        idleUntil("audited", () -> moved.findViewById(R.id.tv_time_2).getVisibility() == View.VISIBLE);
        assertEquals("2026-01-05 10:00", text(moved, R.id.tv_time_2));
        assertEquals(View.INVISIBLE, moved.findViewById(R.id.tv_time_3).getVisibility());
        assertEquals(0xff9edbfa, ((ColorDrawable) moved.findViewById(R.id.view_line_1).getBackground()).getColor());
        assertEquals(0xffe2e2e2, ((ColorDrawable) moved.findViewById(R.id.view_line_2).getBackground()).getColor());
    }
}
