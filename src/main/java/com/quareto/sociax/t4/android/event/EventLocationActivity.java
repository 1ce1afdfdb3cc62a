/*
 * Lets the user pick an event location on an AMap map and returns it to the caller as intent
 * extras. When the map turns on its location layer it calls activate, which starts a high-accuracy
 * fix. The first good fix places a marker, stops location and asks for a reverse geocode. Tapping
 * the map reverse-geocodes the tapped point, while tapping a marker's info window opens a popup
 * for typed text. That text is forward-geocoded within the current city, and the first hit is
 * reverse-geocoded too. Every successful reverse lookup lands in onRegeocodeSearched, which sets
 * the six address fields, and the save button returns them with result code LOCATION_RESULT.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.EventEditPopupWindow;
import com.quareto.sociax.t4.util.LogUtils;

import java.util.List;

/**
 * Description  活动地址
 */
public class EventLocationActivity extends QuaretoAbscractActivity implements View.OnClickListener, LocationSource, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnInfoWindowClickListener {

    private AMap aMap;
    private MapView location_map;
    private ImageView iv_back;
    private TextView save_tv;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private GeocodeSearch geocoderSearch;
    private Marker marker;
    private EventEditPopupWindow popupWindow;
    /**
     * Passed to setResult as the result code, not RESULT_OK, so a caller must compare against this
     * value.
     */
    public static final int LOCATION_RESULT = 1201;


    /**
     * The six fields are set only in onRegeocodeSearched, except that onConfirm briefly puts typed
     * text in address before the lookups replace it.
     */
    private String address;
    private String area;
    private String city;
    private String place;
    /**
     * Kept as text and sent under the extra key "longtitude".
     */
    private String longitude;
    private String latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        // Passes the saved state to the MapView after initView has found it and before initData,
        // whose initMap calls getMap on it.
        location_map.onCreate(savedInstanceState);
        initData();
    }

    /**
     * 初始化View
     */
    private void initView() {
        location_map = (MapView) findViewById(R.id.location_map);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        save_tv = (TextView) findViewById(R.id.save_tv);
        iv_back.setOnClickListener(this);
        save_tv.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initMap();
        // The popup is built once here and reused for every info-window tap.
        popupWindow = new EventEditPopupWindow.Builder(EventLocationActivity.this).
                setTitle("修改活动具体地址（地区、城市默认地图选点区域）").
                setOnPopConfirm(new EventEditPopupWindow.OnPopConfirm() {
                    @Override
                    public void onConfirm(String et_content) {
                        address = et_content;
                        // Searches the typed text within city, which comes from the last
                        // successful reverse lookup and is null if none has finished yet.
                        GeocodeQuery query = new GeocodeQuery(address, city);
                        geocoderSearch.getFromLocationNameAsyn(query);
                        popupWindow.dismiss();
                    }
                }).
                setOnPopCancel(new EventEditPopupWindow.OnPopCancel() {
                    @Override
                    public void onCancel() {
                        popupWindow.dismiss();
                    }
                }).
                build();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check means repeated calls do not register listeners or create a geocoder a
        // second time.
        if (aMap == null) {
            aMap = location_map.getMap();
            // Registering this activity as the location source makes the map call activate once
            // the location layer is enabled on the next line.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
            aMap.setMyLocationStyle(new MyLocationStyle());
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setOnMapClickListener(this);
            aMap.setOnMapLoadedListener(this);
            aMap.setOnInfoWindowClickListener(this);
            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
        }
    }

    @Override
    public String getTitleCenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_location_activity;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // The client is created and started only on the first activate; later calls only replace
        // mListener.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Asks for the address within 200 * 100 = 20000 metres of the tapped point, in AMap
        // coordinates; the answer arrives in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200 * 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.save_tv:
                // place is set only by a successful reverse lookup, so saving is refused until one
                // has finished.
                if (TextUtils.isEmpty(place)) {
                    Toast.makeText(EventLocationActivity.this, "定位不够精确", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra("address", address);
                intent.putExtra("area", area);
                intent.putExtra("city", city);
                intent.putExtra("place", place);
                intent.putExtra("longtitude", longitude);
                intent.putExtra("latitude", latitude);
                // The caller receives LOCATION_RESULT with address, area, city, place, longitude
                // under "longtitude", and latitude.
                setResult(LOCATION_RESULT, intent);
                finish();
                break;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // An error code of 0 marks a good fix; any other code goes to the else branch.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null
                    && aMapLocation.getErrorCode() == 0) {
                // Clears old markers, passes the fix to the map's location dot, and places a
                // marker titled with the fix's address.
                clearMarker();
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                marker = aMap.addMarker(new MarkerOptions().position(latLng).title(aMapLocation.getAddress()));
                marker.showInfoWindow();
                // Location stops after the first good fix, so later positions no longer move the
                // marker; the reverse lookup below then replaces this marker with its own.
                mlocationClient.stopLocation();
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200 * 100, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            } else {
                // A failed fix is only logged; stopLocation is not reached on this path, so the
                // client keeps running.
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                LogUtils.logE("AmapErr " + errText);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destroy to the map view and frees the location client if activate ever created
        // it.
        location_map.onDestroy();
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        // Every reverse lookup, whether from a tap, a fix or a typed address, ends here and, when
        // it succeeded, sets all six result fields. A failed one changes nothing.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
            return;
        }
        // Removes every on-screen marker, then destroys the old marker reference too before a new
        // one is added.
        clearMarker();
        LogUtils.logE("latLonPoint" + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getProvince() + (regeocodeResult.getRegeocodeAddress().getRoads().isEmpty() ? "" : regeocodeResult.getRegeocodeAddress().getRoads().get(0).getDirection()) + regeocodeResult.getRegeocodeAddress().getFormatAddress());
        LatLonPoint latLonPoint = regeocodeResult.getRegeocodeQuery().getPoint();
        // The new marker goes at the point that was queried, not at any point inside the result,
        // so it sits exactly where the user tapped or where the geocode hit was.
        LatLng latLng = new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        if (marker != null) {
            marker.destroy();
        }
        marker = aMap.addMarker(new MarkerOptions().position(latLng).title(regeocodeResult.getRegeocodeAddress().getFormatAddress()));
        marker.showInfoWindow();
        // Joins four parts with no separator, for example province "Zhejiang", city "Hangzhou",
        // district "Xihu" and township "Lingyin" give "ZhejiangHangzhouXihuLingyin".
        address = regeocodeResult.getRegeocodeAddress().getProvince() + regeocodeResult.getRegeocodeAddress().getCity() + regeocodeResult.getRegeocodeAddress().getDistrict() + regeocodeResult.getRegeocodeAddress().getTownship();
        area = regeocodeResult.getRegeocodeAddress().getProvince();
        city = regeocodeResult.getRegeocodeAddress().getCity();
        // Built from township, towncode, neighborhood and building joined together; the save
        // button tests only that this text is not empty.
        place = regeocodeResult.getRegeocodeAddress().getTownship() + regeocodeResult.getRegeocodeAddress().getTowncode() + regeocodeResult.getRegeocodeAddress().getNeighborhood() + regeocodeResult.getRegeocodeAddress().getBuilding();
        // Coordinates are taken from the query point and turned into text by joining with an empty
        // string.
        longitude = "" + regeocodeResult.getRegeocodeQuery().getPoint().getLongitude();
        latitude = "" + regeocodeResult.getRegeocodeQuery().getPoint().getLatitude();
        LogUtils.logE("onRegeocodeSearched " + " address:" + address + "  area:" + area + "  city:" + city + "  place:" + place + "  longtitude:" + longitude + "  latitude:" + latitude);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // 输入的地址未能解析出坐标
        if (geocodeResult == null || geocodeResult.getGeocodeAddressList() == null || geocodeResult.getGeocodeAddressList().isEmpty()) {
            return;
        }
        LogUtils.logE("onGeocodeSearched " + "city: " + geocodeResult.getGeocodeQuery().getCity() + " getLocationName: " + geocodeResult.getGeocodeQuery().getLocationName() + " getProvince: " + geocodeResult.getGeocodeAddressList().get(0).getProvince() + " getCity: " + geocodeResult.getGeocodeAddressList().get(0).getCity() + " getFormatAddress: " + geocodeResult.getGeocodeAddressList().get(0).getFormatAddress() + " getAdcode: " + geocodeResult.getGeocodeAddressList().get(0).getAdcode() + " getBuilding: " + geocodeResult.getGeocodeAddressList().get(0).getBuilding() + " getDistrict: " + geocodeResult.getGeocodeAddressList().get(0).getDistrict() + " getTownship: " + geocodeResult.getGeocodeAddressList().get(0).getTownship());
        // Takes the first hit's coordinates and reverse-geocodes them, so the typed text in
        // address is replaced by the looked-up address, just as a map tap would set it.
        LatLonPoint latLonPoint = new LatLonPoint(geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLatitude(), geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint().getLongitude());
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200 * 100, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    private void clearMarker() {
        // getMapScreenMarkers returns the markers on the visible part of the map; each is removed
        // and the map is redrawn.
        List<Marker> marks = aMap.getMapScreenMarkers();
        for (int j = 0; j < marks.size(); j++) {
            Marker mark = marks.get(j);
            mark.remove();
        }
        aMap.invalidate();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        LogUtils.logE("onInfoWindowClick" + marker.getTitle());
        // Any marker's info window opens the address popup centred over the map, 100 pixels up.
        popupWindow.showPopAsLocation(location_map, 0, -100, Gravity.CENTER);
    }
}
