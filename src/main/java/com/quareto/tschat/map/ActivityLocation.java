/*
 * Shows an event location. The intent's address and city fill two text views. When the latitude
 * and longitude extras parse as numbers, a marker titled with the address is placed on the AMap 2D
 * MapView with its info window open. The activity passes onCreate and onDestroy on to the MapView.
 */
package com.quareto.tschat.map;

import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 在地图上显示一个地点（活动地点）：标记在 latitude/longitude，下方是地址和城市
 */
public class ActivityLocation extends QuaretoAbscractActivity {
    private MapView mapView;

    @Override
    public String getTitleCenter() {
        return "活动地点";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String address = getIntent().getStringExtra("address");
        String city = getIntent().getStringExtra("city");
        ((TextView) findViewById(R.id.location_address_tv)).setText(address);
        ((TextView) findViewById(R.id.location_city_tv)).setText(city);
        mapView = (MapView) findViewById(R.id.location_map);
        // The MapView gets the saved state before the map is used.
        mapView.onCreate(savedInstanceState);
        try {
            // A missing extra gives null, which parseDouble rejects with NullPointerException;
            // non-numeric text gives NumberFormatException; either one skips the marker.
            LatLng latLng = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                    Double.parseDouble(getIntent().getStringExtra("longitude")));
            mapView.getMap().addMarker(new MarkerOptions().position(latLng).title(address)).showInfoWindow();
        } catch (NumberFormatException | NullPointerException e) {
            // 没有坐标时只显示地址
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map's resources along with the activity.
        mapView.onDestroy();
    }
}
