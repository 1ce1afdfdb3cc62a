/*
 * Exercises the discover tab's pages. The first page lists people, communities, goods and topics
 * and opens a screen for each tile. The association page sends the device's GPS fix to the server
 * and lists people nearby. The volunteer page loads and refreshes the shared "cache_find" entry.
 * Each test seeds or edits the server state, signs in, opens a home tab and page, then waits
 * through located, given a fix or null, until the wanted rows show.
 */
package com.quareto.sociax.t4.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.landevik.R;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.ActivityHome;
import com.quareto.sociax.t4.android.jipu.JiPuShopActivity;
import com.quareto.sociax.t4.android.topic.ActivityTopicList;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.weiba.ActivityWeibaDetail;
import com.quareto.sociax.t4.android.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The discover pages ask AMap for one fix; the device gives it the location permission and a GPS fix, or neither. */
public class FindPagesTest extends HomeTestBase {

    /** A fix of the GPS receiver: with satellites and an altitude, else AMap takes it for a mocked one. */
    static Location gps(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAltitude(12);
        Bundle extras = new Bundle();
        extras.putInt("satellites", 8);
        l.setExtras(extras);
        return l;
    }

    @Test
    public void discoverTabShowsTheSectionsAndOpensEachTile() {
        seed();
        State s = stub().state;
        s.insert("topics", row("{topic_id:9501,topic_name:'新话题',pic:''}"));
        // Four copies of feed 1 tied to topic 9501 put the new topic first in the topic list,
        // asserted as position 0.
        for (int i = 1; i <= 4; i++) s.insert("weibo", like(s.find("weibo", "feed_id", 1), "{feed_id:950" + i + ",topic_id:9501}"));
        signIn("zhangsan", "123456");
        ActivityHome home = openHome(2, 0);
        HorizontalListView people = (HorizontalListView) find(home, R.id.lv_find1);
        HorizontalListView weibas = (HorizontalListView) find(home, R.id.lv_weiba1);
        HorizontalListView goods = (HorizontalListView) find(home, R.id.lv_jipu1);
        HorizontalListView topics = (HorizontalListView) find(home, R.id.lv_huati1);
        // No fix is given; the wait ends once the people and goods lists both have rows.
        located("discover sections", null, () -> people.getAdapter().getCount() > 0 && goods.getAdapter().getCount() > 0);
        drain(home);
        assertEquals(0, positionOf(topics, "新话题"));

        tapItem(people, positionOf(people, "隐私用户"));
        assertEquals("您没有权限查看他的个人主页", ShadowToast.getTextOfLatestToast());
        tapItem(people, positionOf(people, "李四"));
        started(home, ActivityUserInfo_2.class);
        tapItem(weibas, positionOf(weibas, "首页社群3"));
        started(home, ActivityWeibaDetail.class);
        tapItem(goods, positionOf(goods, "校园纪念笔记本"));
        Intent shop = started(home, JiPuShopActivity.class);
        // The shop receives the goods id as the string "101".
        assertEquals("101", shop.getStringExtra("id"));
        find(home, R.id.ll_topic1).performClick();
        started(home, ActivityTopicList.class);
    }

    @Test
    public void associationPageSendsTheDevicesPlaceAndListsPeopleNearby() {
        seed();
        JsonObject near = row("{uid:2,latitude:30.001,longitude:120.001}");
        // Removing, then inserting, leaves one location row for uid 2, about 0.001 degrees from
        // the fix sent below.
        stub().state.remove("user_locations", "uid", 2);
        stub().state.insert("user_locations", near);
        signIn("zhangsan", "123456");
        // Fine location is granted before the home opens, so the page can ask for a fix at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityHome home = openHome(2, 1);
        FragmentAsso page = (FragmentAsso) shown(home);
        HorizontalListView nearby = (HorizontalListView) find(home, R.id.lv_near1);

        located("people nearby", gps(30, 120), () -> positionOf(nearby, "李四") >= 0);
        JsonObject mine = stub().state.find("user_locations", "uid", 1);
        assertEquals(30.0, mine.get("latitude").getAsDouble(), 0.01); // AMap gives it in GCJ-02, some hundred metres off

        // A refresh with a null view must keep 李四 listed once its dialog has closed.
        page.onPullDownToRefresh(null);
        idleUntil("refresh", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(positionOf(nearby, "李四") >= 0);
    }

    @Test
    public void volunteerPageLoadsAndRefreshes() {
        signIn("zhangsan", "123456");
        ActivityHome home = openHome(2, 0); // the tab's first page writes the same cache: let its load end first
        located("the tab's first page", null, () -> ((HorizontalListView) find(home, R.id.lv_jipu1)).getAdapter().getCount() > 0);
        // The banner is inserted only after the first page's load has ended, so only the volunteer
        // page's load can put its title into cache_find.
        stub().state.insert("banners", row("{id:99,place:'home',title:'志愿者新招募',image:''}"));
        home.findViewById(R.id.tv_home_page_2).performClick();
        FragmentVolunteer page = (FragmentVolunteer) shown(home);
        located("load", null, () -> String.valueOf(CacheManager.readObject(home, "cache_find")).contains("志愿者新招募"));
        // The community strip is hidden on the volunteer page.
        assertEquals(View.GONE, find(home, R.id.lv_weiba1).getVisibility());

        // With the banner gone, a refresh must rewrite the cache without its title.
        stub().state.remove("banners", "id", 99);
        page.onPullDownToRefresh(null);
        idleUntil("refresh", () -> !String.valueOf(CacheManager.readObject(home, "cache_find")).contains("志愿者新招募"));
    }
}
