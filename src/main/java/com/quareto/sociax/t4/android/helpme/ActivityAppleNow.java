/*
 * Shows an application form whose title and fields depend on the intent's "type" extra, fills
 * province and city spinners from the bundled city.json asset, and submits the form on a
 * background thread. onCreate must run initJsonData, initView, initDatas and setSpinnerData in
 * that order: parsing fills jsonObject, initDatas turns it into allProv, cityMap and areaMap, and
 * the spinner code then reads those. On first load the spinners are preset from the
 * space-separated "address" extra; after that, picking a province resets the city list to that
 * province's first city. The submit result comes back through helpmeHandler, which shows a toast
 * and leaves the screen, and a long rightward swipe also leaves it.
 */
package com.quareto.sociax.t4.android.helpme;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.presenter.HelpMePresenter;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.yixia.camera.util.StringUtils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请现在界面
 */
public class ActivityAppleNow extends QuaretoAbscractActivity {

    protected static final String TAG = "ActivityAppleNow";
    private Spinner spinner_sheng, spinner_shi;
    private EditText et_age, et_phone, et_intro;
    private TextView et_name, et_school, et_zhuanye;
    private Button btn_confirm;
    /**
     * Parsed city.json, held only from initJsonData until the end of initDatas, which sets it back
     * to null.
     */
    private JSONObject jsonObject;
    private String allAddress;
    /**
     * The "address" extra split on single spaces: index 0 is the province, 1 the city, 2 the area;
     * it stays null unless both "address" and "allAddress" are non-empty.
     */
    private String[] allSpinList;

    private String[] allProv;//所有省
    /**
     * Selected province name, set by the province spinner listener and sent as the first location
     * field on submit.
     */
    private String provinceName;
    /**
     * Holds the city spinner's current item, set both by the city listener and by
     * updateCityAndArea; this is what gets submitted after provinceName.
     */
    private String areaName;
    private String address;
    private HelpMePresenter helpMePresenter;
    /**
     * Province name to its city names, built by initDatas; a province whose JSON entry has no "c"
     * array gets no key.
     */
    private Map<String, String[]> cityMap = new HashMap<>();
    /**
     * City name to its area names; a city whose JSON entry has no "a" array gets no key.
     */
    private Map<String, String[]> areaMap = new HashMap<>();
    private ArrayAdapter<String> areaAdapter, cityAdapter, provinceAdapter;
    /**
     * The intent's "type" extra, compared against BP, VOLUNTEER and FAN; read in getTitleCenter
     * and again in initJsonData.
     */
    private String type;

    /**
     * True until the city spinner reports its first selection; while true, the province listener
     * applies the city and area from allSpinList instead of resetting to the first city.
     */
    private Boolean isFirstLoad = true; //是否第一次加载
    /**
     * Checked and cleared only inside updateArea.
     */
    private Boolean ifSetFirstAddress = true;

    private LinearLayout ll_select_city, ll_select_xian;
    private View v1, v2;
    private TextView textView4;

    /**
     * Accepted values of the "type" extra; any other value gets the default title and the full
     * form with location.
     */
    public static final String BP = "BP";
    public static final String VOLUNTEER = "VOLUNTEER";
    public static final String FAN = "FAN";
    /**
     * Created with the activity on the main thread, so the submit thread can hand its result here
     * for the toasts. A result equal to "false" counts as failure and any other string as success;
     * either way the screen is closed afterwards.
     */
    private Handler helpmeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!msg.obj.equals("false")) {
                Toast.makeText(getApplicationContext(), "提交成功！", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "提交失败！请核对信息后重新提交", Toast.LENGTH_LONG).show();
            }
            onBackPressed();
        }
    };
    private int resultCode = 102;

    @Override
    public String getTitleCenter() {
        // The intent must carry a "type" extra: switching on a null String throws
        // NullPointerException.
        type = getIntent().getStringExtra("type");
        String name = "";
        switch (type) {
            case FAN:
                name = "申请泛海扬帆行动";
                break;
            case BP:
                name = "申请BP";
                break;
            case VOLUNTEER:
                name = "申请成为志愿者";
                break;
            default:
                name = "申请助学金";
                break;
        }
        return name;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_now;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, ActivityAppleNow.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        helpMePresenter = new HelpMePresenter();

        //json解析
        initJsonData();
        //初始化View控件
        initView();
        //数据处理
        initDatas();
        //添加点击事件
        initClick();
        //调用各种数据
        setSpinnerData();

    }

    //更新地区列表
    private void setSpinnerData() {
        // address supplies the preset names, while allAddress is only checked for being non-empty;
        // both must be non-empty before address is split, e.g. "P C A" gives allSpinList
        // {"P","C","A"}.
        address = getIntent().getStringExtra("address");//获取上个页面传过来的地址信息
        allAddress = getIntent().getStringExtra("allAddress"); //获取上个页面传过来的地址信息
        if (address != null && !address.equals("") && allAddress != null && !allAddress.equals(""))
            allSpinList = address.split(" ");
        provinceAdapter = new ArrayAdapter<>(this, R.layout.my_spinner_item);
        //绑定 Adapter到控件
        int provinceIndex = 0;
        // provinceIndex stays 0, the first province, when there is no usable address or no name matches.
        for (int i = 0; i < allProv.length; i++) {
            if (address != null && !address.equals("") && allAddress != null && !allAddress.equals(""))
                if (allSpinList.length > 0 && allSpinList[0].equals(allProv[i])) {
                    provinceIndex = i;
                }
            // Provinces are added in JSON order, so provinceIndex is also the adapter position.
            provinceAdapter.add(allProv[i]);
        }
        provinceAdapter.setDropDownViewResource(R.layout.my_spinner_item);
        spinner_sheng.setAdapter(provinceAdapter);

        // The province listener is attached afterwards in setListener; its first-load branch
        // depends on the spinner reporting this initial selection after layout.
        spinner_sheng.setSelection(provinceIndex);

        //设置市和区的两个ArrayAdapter，然后向里面动态的添加数据
        cityAdapter = new ArrayAdapter<String>(this, R.layout.my_spinner_item);
        cityAdapter.setDropDownViewResource(R.layout.my_spinner_item);
        spinner_shi.setAdapter(cityAdapter);

        // The area adapter uses the platform's stock spinner layouts and is refilled by
        // updateArea.
        areaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        //动态的为spinner设置点击事件
        setListener();
    }

    //更新监听
    private void setListener() {
        //获取当前所选择的省份
        spinner_sheng.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // On first load, a preset of exactly two parts selects that city, and one of three or
            // more selects the city and area; otherwise, and on every later pick, the province's
            // first city is used. Example: allSpinList {"P","C"} leads to
            // updateCityAndArea(province, "C", null).
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                provinceName = parent.getSelectedItem() + "";
                if (isFirstLoad) {
                    if ((address != null && !address.equals("") && allAddress != null && !allAddress.equals("")) && (allSpinList.length > 1 && allSpinList.length < 3)) {
                        updateCityAndArea(provinceName, allSpinList[1], null);
                    } else if ((address != null && !address.equals("") && allAddress != null && !allAddress.equals("")) && allSpinList.length >= 3) {
                        updateCityAndArea(provinceName, allSpinList[1], allSpinList[2]);
                    } else {
                        updateCityAndArea(provinceName, null, null);
                    }
                } else {
                    updateCityAndArea(provinceName, null, null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //获取当前所选择的市的信息
        spinner_shi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // After the first load each city pick refills the area list; the first callback only
            // clears isFirstLoad, so later province picks reset the city list.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                areaName = parent.getSelectedItem() + "";
                if (!isFirstLoad) {
                    updateArea(parent.getSelectedItem() + "", null);
                } else {

                    if (address != null && !address.equals("") && allAddress != null && !allAddress.equals("") && allSpinList.length == 4) {
                    }
                }
                isFirstLoad = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * 判断城市,参数(各级默认位置:省,市,区均可以为null)
     *
     * @param province 省
     * @param city 市
     * @param area 区
     */
    private void updateCityAndArea(Object province, Object city, Object area) {
        // Refills the city adapter with the province's cities, finds the position of the given
        // city name, selects it and passes the city on to updateArea. province must be a cityMap
        // key, since a missing key leaves cityArray null and the loop throws NullPointerException.
        int cityIndex = 0;
        String[] cityArray = cityMap.get(province);
        cityAdapter.clear();
        // Example: cities {"X","Y","Z"} with city "Y" leave cityIndex at 1.
        for (int i = 0; i < cityArray.length; i++) {
            if (city != null) {
                // With no matching city name, cityIndex stays 0.
                if (city.toString().equals(cityArray[i])) {

                    cityIndex = i;
                }
            }
            cityAdapter.add(cityArray[i]);
        }
        cityAdapter.notifyDataSetChanged();
        if (city == null) {
            // Put the city spinner back on its first city; it reports no new selection when it already stood there, so take that city here.
            spinner_shi.setSelection(0);
            areaName = cityArray[0];
            updateArea(cityArray[0], null);
        } else {
            // With a preset city, its position (0 if not found) is selected and the preset area is
            // passed on.
            spinner_shi.setSelection(cityIndex);
            updateArea(city, area);
        }

    }

    /**
     * 判断区域
     * 起始调用第一个参数起始值是所在城市默认的市位置,第二个参数,起始值是所在城市默认的区位置
     * 递归调用第一个参数是市的新选择值,第二个参数,起始值是所在城市默认的区位置
     *
     * @param city 市
     * @param area 区
     */
    private void updateArea(Object city, Object area) {
        // Refills the area adapter with the city's areas; a city without an areaMap entry leaves
        // it empty. areaCommit records whether the preset area name appears in that list.
        boolean areaCommit = false;
        String[] areaArray = areaMap.get(city);
        areaAdapter.clear();
        if (areaArray != null) {
            for (int i = 0; i < areaArray.length; i++) {
                if (area != null) {

                    if (area.toString().equals(areaArray[i])) {
                        areaCommit = true;
                    }

                }
                areaAdapter.add(areaArray[i]);
            }
            areaAdapter.notifyDataSetChanged();
        }


        if (areaCommit) {
        } else if (ifSetFirstAddress) {
            // Only an incoming address of exactly three parts whose area was not found clears
            // ifSetFirstAddress.
            if (address != null && !address.equals("") && allAddress != null && !allAddress.equals("") && allSpinList.length == 3) {
                ifSetFirstAddress = false;
            }
        }
    }

    //设置数据和文件解析调用
    private void initDatas() {
        // Walks "citylist": each entry's "p" is a province name, its "c" array holds cities named
        // under "n", and each city's "a" array holds areas named under "s". A province without "c"
        // is still listed in allProv, and a city without "a" is still listed in its province's
        // array. initJsonData must have produced jsonObject first.
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("citylist");

            // One slot per province; a JSONException partway through leaves the remaining slots
            // null.
            allProv = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) { //循环省
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String provStr = jsonP.getString("p");  //省名字
                allProv[i] = provStr;
                JSONArray jsonCity;
                try {
                    jsonCity = jsonP.getJSONArray("c"); //获取市集合
                } catch (Exception e) {
                    continue;
                }
                String[] allCity = new String[jsonCity.length()];
                for (int c = 0; c < jsonCity.length(); c++) { //循环市
                    JSONObject jsonCy = jsonCity.getJSONObject(c);
                    String cityStr = jsonCy.getString("n");
                    allCity[c] = cityStr;
                    JSONArray jsonArea;
                    try {
                        jsonArea = jsonCy.getJSONArray("a");   //获取区集合
                    } catch (Exception e) {
                        continue;
                    }
                    String[] allArea = new String[jsonArea.length()];
                    for (int a = 0; a < jsonArea.length(); a++) { //循环区
                        JSONObject jsonAa = jsonArea.getJSONObject(a);
                        String areaStr = jsonAa.getString("s");  //区名
                        allArea[a] = areaStr;
                    }
                    areaMap.put(cityStr, allArea);
                }
                cityMap.put(provStr, allCity);
            }
            // Name, school and major are prefilled from the current user and shown in TextViews,
            // while age, phone and intro are typed into EditTexts.
            et_name.setText(Quareto.getMy().getName());   //姓名
            et_school.setText(Quareto.getMy().getEdu());//毕业院校
            et_zhuanye.setText(Quareto.getMy().getMajor());//专业
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Drops the parsed tree once the arrays and maps hold what the spinners need.
        jsonObject = null;
    }

    //解析Json文件
    private void initJsonData() {
        // Reads the whole city.json asset into one string, decoding its bytes as GB2312, then
        // parses it; any failure is only printed and leaves jsonObject null.
        try {
            type = getIntent().getStringExtra("type");
            StringBuffer sb = new StringBuffer();
            InputStream is = getAssets().open("city.json");
            int len = -1;
            // The read buffer is sized by available(); each chunk read is decoded on its own and
            // appended.
            byte[] by = new byte[is.available()];
            while ((len = is.read(by)) != -1) {
                sb.append(new String(by, 0, len, "gb2312"));
            }
            is.close();

            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    //点击事件
    private void initClick() {
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Volunteers have the location rows hidden again on every tap.
                if (type.equals(VOLUNTEER)) {
                    ll_select_city.setVisibility(View.GONE);
                    ll_select_xian.setVisibility(View.GONE);
                    v1.setVisibility(View.GONE);
                    v2.setVisibility(View.GONE);
                }
                // Taken together the clauses require name, age, school, major, phone and intro
                // from every applicant; non-volunteers also need provinceName and areaName, while
                // volunteers skip the location.
                if ((StringUtils.isBlank(provinceName) || StringUtils.isBlank(areaName) || StringUtils.isBlank(et_name.getText().toString())
                        || StringUtils.isBlank(et_age.getText().toString()) || StringUtils.isBlank(et_school.getText().toString())
                        || StringUtils.isBlank(et_zhuanye.getText().toString())
                        || StringUtils.isBlank(et_phone.getText().toString()) || StringUtils.isBlank(et_intro.getText().toString())) && !type.equals(VOLUNTEER)
                        ||
                        StringUtils.isBlank(et_name.getText().toString())
                                || StringUtils.isBlank(et_age.getText().toString()) || StringUtils.isBlank(et_school.getText().toString())
                                || StringUtils.isBlank(et_zhuanye.getText().toString())
                                || StringUtils.isBlank(et_phone.getText().toString()) || StringUtils.isBlank(et_intro.getText().toString())
                                && type.equals(VOLUNTEER)) {

                    Toast.makeText(getApplicationContext(), "内容不能为空！", Toast.LENGTH_LONG).show();
                } else {

                    // The request runs on a new thread; the finally block posts whatever result
                    // holds to helpmeHandler, which shows the toast and closes the screen on the
                    // main thread.
                    new Thread(new Runnable() {
                        String result = "";

                        @Override
                        public void run() {
                            try {
                                result = new Api.Credit().applyHelpMe(provinceName, areaName, et_name.getText().toString(),
                                        et_age.getText().toString(), et_school.getText().toString(), et_zhuanye.getText().toString(),
                                        et_phone.getText().toString(), et_intro.getText().toString(), type, "system");
                            } catch (ApiException e) {
                                e.printStackTrace();
                                // 请求异常按提交失败处理
                                result = "false";
                            } finally {

                                Message msg = helpmeHandler.obtainMessage();
                                msg.obj = result;
                                msg.sendToTarget();
                            }
                        }
                    }).start();

                }
            }
        });
    }


    /**
     * Binds the form views and needs type already set, which initJsonData does; for volunteers it
     * hides both location rows and the dividers v1 and v2 and relabels the intro field as a
     * personal profile.
     */
    private void initView() {
        spinner_sheng = (Spinner) findViewById(R.id.spinner_sheng);
        spinner_shi = (Spinner) findViewById(R.id.spinner_shi);
        btn_confirm = (Button) findViewById(R.id.bt_apply_now);
        et_name = (TextView) findViewById(R.id.et_name);
        et_age = (EditText) findViewById(R.id.et_age);
        et_school = (TextView) findViewById(R.id.et_school);
        et_zhuanye = (TextView) findViewById(R.id.et_zhuanye);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_intro = (EditText) findViewById(R.id.et_intro);

        ll_select_xian = (LinearLayout) findViewById(R.id.ll_select_xian);
        ll_select_city = (LinearLayout) findViewById(R.id.ll_select_city);
        v1 = (View) findViewById(R.id.v1);
        v2 = (View) findViewById(R.id.v2);
        textView4 = (TextView) findViewById(R.id.textView4);

        if (type.equals(VOLUNTEER)) {
            ll_select_city.setVisibility(View.GONE);
            ll_select_xian.setVisibility(View.GONE);
            v1.setVisibility(View.GONE);
            v2.setVisibility(View.GONE);
            textView4.setText("个人简介");
            et_intro.setHint("个人简介....");
        }


    }

    /**
     * Swipe-to-close thresholds: the finger must move right more than 250 px while staying within
     * 100 px vertically, with vertical speed under 1500 px per second.
     */
    private static final int XDISTANCE_MIN = 250;    // 滑动的距离
    private static final int YDISTANCE_MIN = 100;   // 滑动的距离
    private static final int YSPEED_MIN = 1500;     // 滑动的速度
    private float xMove, xDown, yDown, yMove;
    private VelocityTracker mVelocityTracker;

    /**
     * Sees every touch before the views do and still passes it on via super, so the form keeps
     * working. Example: down at x=100, y=500 and a move to x=400, y=540 give distanceX 300 and
     * distanceY 40, so if vertical speed is under 1500 px/s, onBackPressed runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is fed to the tracker before the switch, so the tracker exists whenever
        // getScrollVelocity or recycleVelocityTracker runs.
        createVelocityTracker(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下
                xDown = ev.getRawX();
                yDown = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:// 移动
                xMove = ev.getRawX();
                yMove = ev.getRawY();
                // 滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                // 获取瞬时速度
                int ySpeed = getScrollVelocity();
                // 关闭Activity需满足以下条件：
                // 第一：向右滑动的距离大于最小距离
                // 第二：手指在Y轴上的移动距离不能超过最小距离
                // 第三：手指移动速度不能大于最小速度
                if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN && ySpeed < YSPEED_MIN) {
                    onBackPressed();
                }
                break;
            case MotionEvent.ACTION_UP:// 抬起
                // Releasing on up means the next gesture starts with a fresh tracker from
                // createVelocityTracker.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中。
     *
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象。
     */
    private void recycleVelocityTracker() {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取手指在Y轴上的滑动速度。
     *
     * @return 滑动速度，以每秒钟移动了多少像素值为单位。
     */
    private int getScrollVelocity() {
        // Units of 1000 give pixels per second; the sign is dropped, so upward and downward
        // movement count alike.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int) mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }
}
