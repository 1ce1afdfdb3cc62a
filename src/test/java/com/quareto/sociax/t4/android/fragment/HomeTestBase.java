package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quareto.sociax.t4.android.ActivityHome;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.State;
import testbase.StubAppBase;

/** Home-screen tests: the stub's home rows (three big communities, an event, a post, a weibo, a private user). */
abstract class HomeTestBase extends StubAppBase {

    static void seed() {
        State s = stub().state;
        if (s.find("weiba", "weiba_id", 9001) != null) return;
        for (int i = 1; i <= 3; i++) {
            s.insert("weiba", like(s.find("weiba", "weiba_id", 1), "{weiba_id:900" + i + ",weiba_name:'首页社群" + i + "'}"));
            for (int uid = 0; uid < 50 + i; uid++) s.insert("weiba_follow", row("{weiba_id:900" + i + ",uid:" + (20000 + uid) + "}"));
        }
        JsonObject event = s.find("events", "eid", 1);
        s.insert("events", like(event, "{eid:9101,name:'首页活动'}"));
        JsonObject post = s.find("posts", "post_id", 1);
        s.insert("posts", like(post, "{post_id:9201,weiba_id:9001,title:'首页帖子',post_uid:2,read_count:999999,digest:0}"));
        s.insert("posts", like(post, "{post_id:9202,weiba_id:7,title:'助学金怎么申请',post_uid:3,read_count:5,digest:0}"));
        s.insert("weibo", like(s.find("weibo", "feed_id", 1), "{feed_id:9301,uid:2,content:'首页微博',topic_id:0,channel_id:0,"
                + "digg_count:99999,comment_count:5,publish_time:" + State.now() + "}"));
        s.insert("users", like(s.find("users", "uid", 3), "{uid:9401,uname:'hidden',name:'隐私用户',space_privacy:1,score:100000}"));
    }

    /** Takes the home rows out again, so other areas' tests see their own seed only. */
    @After
    public void unseed() {
        State s = stub().state;
        for (int i = 1; i <= 3; i++) {
            s.remove("weiba", "weiba_id", 9000 + i);
            s.remove("weiba_follow", "weiba_id", 9000 + i);
        }
        s.remove("events", "eid", 9101);
        s.remove("posts", "post_id", 9201);
        s.remove("posts", "post_id", 9202);
        s.remove("weibo", "feed_id", 9301);
        s.remove("topics", "topic_id", 9501);
        s.remove("weibo", "topic_id", 9501);
        s.remove("users", "uid", 9401);
        s.remove("user_locations", "uid", 1);
        s.remove("user_locations", "uid", 2);
    }

    /** A copy of a seeded row with some fields changed. */
    static JsonObject like(JsonObject seeded, String changes) {
        JsonObject copy = seeded.deepCopy();
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : row(changes).entrySet()) copy.add(e.getKey(), e.getValue());
        return copy;
    }

    static JsonObject row(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static ActivityController<ActivityHome> controller;

    /** ActivityHome as the launcher opens it (its home fragments are process-wide, so each test ends it). */
    static ActivityHome startHome() {
        controller = Robolectric.buildActivity(ActivityHome.class).setup();
        return controller.get();
    }

    @After
    public void endHome() {
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** ActivityHome on bottom tab `tab`, sub-page `page`. */
    static ActivityHome openHome(int tab, int page) {
        ActivityHome home = startHome();
        idleUntil("the first page", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        int[] tabIds = {com.landevik.R.id.tv_tab_home, com.landevik.R.id.tv_tab_help, com.landevik.R.id.tv_tab_find};
        home.findViewById(tabIds[tab]).performClick();
        int[] pageIds = {com.landevik.R.id.tv_home_page_0, com.landevik.R.id.tv_home_page_1, com.landevik.R.id.tv_home_page_2};
        home.findViewById(pageIds[page]).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        return home;
    }

    /**
     * Lets the device's time pass in small steps, with short real pauses in which AMap's location client works on its
     * own thread, until cond holds; the device's GPS gives fix (when not null) at each step. Fails after 20 s.
     */
    static void located(String what, Location fix, BooleanSupplier cond) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            if (fix != null) shadowOf(lm).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The home page now shown. */
    static Fragment shown(ActivityHome home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) return f;
        }
        return null;
    }

    /** A view of the home page now shown. */
    static View find(ActivityHome home, int id) {
        return shown(home).getView().findViewById(id);
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Clears the intents started so far. */
    static void drain(Activity a) {
        while (next(a) != null) {
        }
    }

    static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    static int positionOf(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        }
        return -1;
    }
}
