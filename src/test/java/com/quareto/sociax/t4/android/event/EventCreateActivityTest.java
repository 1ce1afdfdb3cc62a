/*
 * Walks the event creation screen from the "my events" popup through every field: title, uploaded
 * cover, end and start times, place, member limit, fee, category and detail text. Publishing is
 * tried between steps to check the order of validation toasts. The stub's events table must not
 * grow until everything is valid. After publishing, the test reads the stored row back to check
 * each field's stored form, then checks the new event in a fresh "my events" list. Other tests
 * open the creation screen directly to check the time-picker rules and the confirm-before-leaving
 * popup.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.adapter.EventListAdapter;
import com.quareto.sociax.t4.android.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/** Creating an event from "my events": every field through its own picker or screen, then publishing. */
public class EventCreateActivityTest extends EventTests {

    /** Opens the time picker of the row, turns the day wheel by days, confirms. */
    static void pickTime(EventCreateActivity a, int row, int days) {
        a.findViewById(row).performClick();
        WheelView wheel = (WheelView) popup().findViewById(R.id.pick_days_pop_wv);
        // The day wheel moves relative to its current item, so days 0 keeps the starting day and 2
        // lands two days later. The hour and minute wheels are never touched.
        wheel.setCurrentItem(wheel.getCurrentItem() + days);
        popup().findViewById(R.id.pick_pop_confirm_tv).performClick();
    }

    @Test
    public void publishesEventWithEveryField() throws Exception {
        signIn("zhangsan", "123456");
        EventActivity events = Robolectric.buildActivity(EventActivity.class).setup().get();
        events.findViewById(R.id.iv_title_right).performClick();
        popup().findViewById(R.id.event_chuangjian_tv).performClick();
        // The create entry starts the next screen asynchronously. open() then idles the main
        // looper, checks that the started intent names EventCreateActivity, and launches it.
        idleUntil("create screen", () -> shadowOf(events).peekNextStartedActivity() != null);
        EventCreateActivity a = open(events, EventCreateActivity.class);
        // Event count before any publish attempt. It is compared after the refused attempts to
        // prove none of them reached the server.
        int before = stub().state.table("events").size();

        a.findViewById(R.id.tv_title_right).performClick();
        // An empty title is the first thing publishing reports.
        assertEquals("请填写活动标题", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.event_name_tv)).setText("篮球友谊赛");

        File cover = new File(a.getCacheDir(), "cover.png");
        // The seed image is copied under the fixed name cover.png, so the stored event's image
        // path can later be checked by its ending.
        Files.copy(seedFile("event_1.png").toPath(), cover.toPath());
        a.findViewById(R.id.event_upload_img).performClick();
        tapMenu("本地图片");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // Request code 156 is the local-image pick. picked() returns the copied file's path as
        // that pick's result.
        assertEquals(156, pick.requestCode);
        int images = stub().state.table("event_images").size();
        picked(a, pick.intent, cover.getPath());
        // Waits for both a new event_images row on the server and the dismissal of the upload
        // progress dialog.
        idleUntil("cover uploaded", () -> stub().state.table("event_images").size() > images
                && !ShadowDialog.getLatestDialog().isShowing());
        ImageView shown = (ImageView) a.findViewById(R.id.event_upload_img);
        // A GlideBitmapDrawable in the view shows Glide has loaded the uploaded cover.
        idleUntil("cover shown", () -> shown.getDrawable() instanceof GlideBitmapDrawable);

        // The end time is set first, two days ahead, so that a later start pick can be measured
        // against it.
        pickTime(a, R.id.event_etime_ll, 2);

        a.findViewById(R.id.event_location_rl).performClick();
        // The place screen's result is handed back with LOCATION_RESULT and the same extras
        // EventLocationActivity returns. The "address" extra is shown verbatim, and "place"
        // becomes the event's place field.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, EventLocationActivity.LOCATION_RESULT,
                new Intent().putExtra("address", "北京市北京市海淀区燕园街道").putExtra("area", "北京市")
                        .putExtra("city", "北京市").putExtra("place", "燕园街道110108001体育馆")
                        .putExtra("longtitude", "116.31").putExtra("latitude", "39.99"));
        assertEquals("北京市北京市海淀区燕园街道", text(a, R.id.event_location_tv));

        a.findViewById(R.id.event_number_rl).performClick();
        ((EditText) popup().findViewById(R.id.edit_pop_et)).setText("20");
        popup().findViewById(R.id.edit_pop_confirm_tv).performClick();

        a.findViewById(R.id.event_money_rl).performClick();
        // The fee is entered on its own screen. giveBack passes that screen's result to the
        // creation screen through the intent it was started with.
        EventCastActivity cast = open(a, EventCastActivity.class);
        ((EditText) cast.findViewById(R.id.event_cast_et)).setText("15");
        ((EditText) cast.findViewById(R.id.event_cast_detail_et)).setText("含场地费");
        cast.findViewById(R.id.tv_title_right).performClick();
        giveBack(a, cast);

        a.findViewById(R.id.event_category_rl).performClick();
        ((WheelView) popup().findViewById(R.id.pick_pop_wv)).setCurrentItem(1);
        popup().findViewById(R.id.pick_pop_confirm_tv).performClick();
        assertEquals("体育运动", text(a, R.id.event_category_tv));

        pickTime(a, R.id.event_stime_ll, 3); // after the end: refused, and not kept
        // The publish toast asks for a start time, which shows the refused three-day pick left the
        // start empty.
        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals("请选择活动开始时间", ShadowToast.getTextOfLatestToast());
        // One day ahead is after now and before the end two days ahead, so it is accepted and
        // shown as yyyy-MM-dd HH:mm.
        pickTime(a, R.id.event_stime_ll, 1);
        assertTrue(text(a, R.id.event_stime_tv).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        a.findViewById(R.id.tv_title_right).performClick();
        // With a start time set, the next missing field reported is the detail text.
        assertEquals("请输入活动详情", ShadowToast.getTextOfLatestToast());
        assertEquals(before, stub().state.table("events").size());

        a.findViewById(R.id.event_detail_rl).performClick();
        EventDetailCreateActivity detail = open(a, EventDetailCreateActivity.class);
        ((EditText) detail.findViewById(R.id.event_detail_et)).setText("三对三，欢迎报名");
        detail.findViewById(R.id.tv_title_right).performClick();
        giveBack(a, detail);

        a.findViewById(R.id.tv_title_right).performClick();
        // The progress dialog is already showing when the publish tap returns. The activity
        // finishes only once the server has answered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil("published", a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject e = stub().state.find("events", "name", "篮球友谊赛");
        // uid 1 is the signed-in stub user, so the event is owned by whoever published it.
        assertEquals(1, e.get("uid").getAsInt());
        assertEquals(2, e.get("cid").getAsInt());
        assertEquals(20, e.get("limit_count").getAsInt());
        assertEquals("15", e.get("price").getAsString());
        assertEquals("含场地费", e.get("tips").getAsString());
        assertEquals("三对三，欢迎报名", e.get("content").getAsString());
        assertEquals("燕园街道110108001体育馆", e.get("place").getAsString());
        assertTrue(e.get("image").getAsString().endsWith("cover.png"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 1);
        Calendar start = Calendar.getInstance();
        // stime is stored in seconds, hence the factor of 1000. Its day of year must be
        // tomorrow's.
        start.setTimeInMillis(e.get("stime").getAsLong() * 1000);
        assertEquals(day.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        // Start is today+1 and end is today+2 on the same hour wheel, so they are exactly 86400
        // seconds (one day) apart.
        assertEquals(86400, e.get("etime").getAsLong() - e.get("stime").getAsLong());

        EventActivity mine = Robolectric.buildActivity(EventActivity.class).setup().get();
        // A freshly built "my events" screen shows the posted list by default. The test expects
        // the new event as its first row.
        idleUntil("listed", () -> {
            EventListAdapter ad = adapter(list(mine, R.id.event_fragment_list_lv));
            return ad.getCount() > 0 && ad.getItem(0).getName().equals("篮球友谊赛");
        });
    }

    @Test
    public void timePickerRules() {
        signIn("zhangsan", "123456");
        // The screen is built directly with an empty category list extra, without going through
        // EventActivity.
        EventCreateActivity a = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent().putExtra("category", new ArrayList<>())).setup().get();
        // Offset 0 leaves the wheel on the current day, which is not later than now. The pick is
        // refused and the field stays empty.
        pickTime(a, R.id.event_stime_ll, 0);
        assertEquals("开始时间必须大于当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.event_stime_tv));

        // a one-digit day of October..December ("2027年10月5日 周二") is read as yyyy-10-05
        LocalDate today = LocalDate.now();
        LocalDate oct5 = LocalDate.of(today.getYear(), 10, 5);
        // If this year's 5 October is today or already past, next year's is used, so the day
        // offset is always positive.
        if (!oct5.isAfter(today)) oct5 = oct5.plusYears(1);
        pickTime(a, R.id.event_stime_ll, (int) ChronoUnit.DAYS.between(today, oct5));
        assertTrue(text(a, R.id.event_stime_tv), text(a, R.id.event_stime_tv).startsWith(oct5.getYear() + "-10-05 "));

        pickTime(a, R.id.event_stime_ll, 3);
        pickTime(a, R.id.event_etime_ll, 2);
        // Start is three days ahead and end two days ahead, so the end is refused and its field
        // stays empty.
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.event_etime_tv));
        // the refused end was not kept, so a later start is taken
        pickTime(a, R.id.event_stime_ll, 4);
        // LocalDate's toString is ISO yyyy-MM-dd, matching the date part of the shown text before
        // the space.
        assertTrue(text(a, R.id.event_stime_tv).startsWith(today.plusDays(4) + " "));
    }

    @Test
    public void backAsksBeforeLeaving() {
        signIn("zhangsan", "123456");
        EventCreateActivity a = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent().putExtra("category", new ArrayList<>())).setup().get();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The back key down and up are dispatched, then the main looper is idled so the
        // confirmation popup can appear. The screen must not be finishing until that popup's
        // confirm button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        popup().findViewById(R.id.edit_pop_confirm_tv).performClick();
        assertTrue(a.isFinishing());
    }
}
