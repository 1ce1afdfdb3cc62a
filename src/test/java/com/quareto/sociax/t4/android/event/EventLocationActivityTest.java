/*
 * Feeds EventLocationActivity its map and geocoding callbacks directly, with the reverse-geocode
 * result built by hand as AMap would deliver it. Saving is refused until a lookup has succeeded.
 * After a successful one, save sets LOCATION_RESULT with the address parts and the tapped
 * coordinates as string extras, and finishes. No user is signed in, and the test extends
 * StubAppBase directly.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.landevik.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import testbase.StubAppBase;

/** Picking the event's place: the map tap is geocoded (the result handed in as AMap would), then saved. */
public class EventLocationActivityTest extends StubAppBase {

    @Test
    public void tappedPlaceIsReturnedAndImprecisePlaceIsRefused() {
        ActivityController<EventLocationActivity> c = Robolectric.buildActivity(EventLocationActivity.class).setup();
        EventLocationActivity a = c.get();

        // Saving before any point is chosen shows the not-precise-enough toast and keeps the
        // screen open.
        a.findViewById(R.id.save_tv).performClick();
        assertEquals("定位不够精确", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());

        a.onMapClick(new LatLng(31.3012, 121.5123));
        a.onRegeocodeSearched(null, 1804); // the lookup failed (no network): nothing to save yet
        a.findViewById(R.id.save_tv).performClick();
        assertTrue(!a.isFinishing());
        RegeocodeAddress addr = new RegeocodeAddress();
        addr.setProvince("上海市");
        addr.setCity("上海市");
        addr.setDistrict("杨浦区");
        addr.setTownship("五角场街道");
        addr.setTowncode("310110012");
        addr.setNeighborhood("");
        addr.setBuilding("学生活动中心");
        addr.setFormatAddress("上海市杨浦区五角场街道学生活动中心");
        addr.setRoads(Collections.emptyList()); // no road near the point
        // The tapped point's coordinates go into the query. With code 1000 the address is
        // accepted, as the saved extras below show.
        a.onRegeocodeSearched(new RegeocodeResult(
                new RegeocodeQuery(new LatLonPoint(31.3012, 121.5123), 20000, GeocodeSearch.AMAP), addr), 1000);

        a.findViewById(R.id.save_tv).performClick();
        assertEquals(EventLocationActivity.LOCATION_RESULT, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        // address joins province, city, district and township: 上海市 + 上海市 + 杨浦区 + 五角场街道. The
        // building and the format address are left out.
        assertEquals("上海市上海市杨浦区五角场街道", data.getStringExtra("address"));
        assertEquals("上海市", data.getStringExtra("area"));
        assertEquals("上海市", data.getStringExtra("city"));
        // place joins township, towncode and building, with the empty neighborhood adding nothing.
        assertEquals("五角场街道310110012学生活动中心", data.getStringExtra("place"));
        // Longitude and latitude are the tapped LatLng as strings, under the key "longtitude" as
        // the screen spells it.
        assertEquals("121.5123", data.getStringExtra("longtitude"));
        assertEquals("31.3012", data.getStringExtra("latitude"));
        assertTrue(a.isFinishing());
    }
}
