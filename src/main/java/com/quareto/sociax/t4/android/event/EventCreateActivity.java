/*
 * Runs the screen where a user fills in a new event and publishes it. Each row opens a pop window
 * or a child activity, and the value it returns is stored in a field. The cover image is uploaded
 * as soon as it is picked, and the attachment id the server returns is kept. When the title-bar
 * publish button is pressed, checkData checks those fields in a fixed order and stops at the first
 * missing one, then postEvent sends them all in one call. onCreate must look up the views before
 * building the pop windows and click listeners that use them, and the publish dialog is stored in
 * a field so that postEvent's callbacks can close it.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.landevik.R;
import com.google.gson.Gson;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.component.TimeUtils;
import com.quareto.sociax.net.Post;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.img.Bimp;
import com.quareto.sociax.t4.android.popupwindow.EventDateWindow;
import com.quareto.sociax.t4.android.popupwindow.EventEditPopupWindow;
import com.quareto.sociax.t4.android.popupwindow.EventPickPopupWindow;
import com.quareto.sociax.t4.android.popupwindow.EventPickTimePopWindow;
import com.quareto.sociax.t4.android.popupwindow.PopupWindowListDialog;
import com.quareto.sociax.t4.android.temp.SelectImageListener;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.EventCiModel;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.t4.util.LogUtils;
import com.quareto.sociax.thinksnsbase.exception.UserDataInvalidException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.FormFile;
import com.quareto.sociax.unit.FormPost;
import com.quareto.sociax.unit.SociaxUIUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EventCreateActivity extends QuaretoAbscractActivity implements View.OnClickListener {

    /**
     * Cover preview. It is clickable to choose a picture, and after a successful upload it shows
     * the uploaded local file.
     */
    private ImageView event_upload_img;
    private SelectImageListener selectImageListener;
    private TextView event_stime_tv;
    private TextView event_etime_tv;
    private EditText event_name_et;
    /**
     * There are two pickers built from the same lists; each one has its own dismiss listener that
     * writes either sTime or eTime.
     */
    private EventPickTimePopWindow eventPickSTimePopWindow;
    private EventPickTimePopWindow eventPickETimePopWindow;
    private TextView event_detail_tv;
    private TextView event_location_tv;
    private TextView event_number_tv;
    private TextView event_money_tv;
    private TextView event_category_tv;
    private RelativeLayout event_detail_rl;
    private RelativeLayout event_category_rl;
    private RelativeLayout event_money_rl;
    private RelativeLayout event_number_rl;
    private RelativeLayout event_location_rl;

    /**
     * MONEY_REQUEST and DETAIL_REQUEST are request codes. LOCATION_RESULT is only used as the
     * request code when the location screen is launched; its result is matched by
     * EventLocationActivity's own result code.
     */
    public static final int MONEY_REQUEST = 1235;
    public static final int DETAIL_REQUEST = 1241;
    public static final int LOCATION_RESULT = 1200;
    private CheckBox is_check_cb;
    private LinearLayout event_etime_ll;
    private LinearLayout event_stime_ll;
    /**
     * Progress dialog shown while publishing. It is a field because the callbacks in postEvent
     * dismiss it.
     */
    private SmallDialog dialog;

    @Override
    public String getTitleCenter() {
        return "创建活动";
    }

    @Override
    protected CustomTitle setCustomTitle() {
        // The right-hand title text is the publish button; its click handler comes from
        // getRightListener.
        LeftAndRightTitle leftAndRightTitle = new LeftAndRightTitle(R.drawable.img_back,
                "发布", this);
        return leftAndRightTitle;
    }

    @Override
    public View.OnClickListener getLeftListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow shows the same exit prompt that dispatchKeyEvent shows for the
                // hardware back key.
                eventExitPopWindow.showPopAsLocation(event_create_ll, 0, -100, Gravity.CENTER);
            }
        };
    }

    private EventEditPopupWindow eventEditPopupWindow;
    private EventEditPopupWindow eventExitPopWindow;
    private EventDateWindow eventDateWindow;
    /**
     * Target file for the camera capture. selectPicFromCamera sets it before launching the camera,
     * and the request-107 branch of onActivityResult reads it back.
     */
    private File cameraFile;
    /**
     * These three lists fill both time pickers: days hold date labels and hours and minutes hold
     * two-digit strings. initTimePickers fills them.
     */
    private List<String> days;
    private List<String> hours;
    private List<String> minutes;
    /**
     * Scratch calendar and date that are reused and overwritten for each generated day label.
     */
    private Calendar calendar;
    private Date date;

    @Override
    protected int getLayoutId() {
        return R.layout.event_create_activity;
    }


    private LinearLayout event_create_ll;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // 启动时隐藏软键盘
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initView must run first, because initData and initListener use the views it finds.
        initView();
        initData();
        initListener();
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday.
     */
    private String[] weeks = {"周日", "周一", "周二", "周三",
            "周四", "周五", "周六",};

    /**
     * Start and end of the event in whole seconds. A value of 0 means not chosen yet, and both
     * checkData and the end-time check test for that.
     */
    private long sTime = 0;
    private long eTime = 0;
    private ArrayList<EventCiModel> categoryList;

    private void initData() {
        // Builds the picker lists and both time pop windows before the other pop windows are
        // created.
        initTimePickers();
        // The category list comes from the "category" extra set by whoever starts this screen; the
        // category picker shows it and uses it to resolve the chosen name to an id.
        categoryList = (ArrayList<EventCiModel>) getIntent().getSerializableExtra("category");
        selectImageListener = new SelectImageListener(this, null);
        eventEditPopupWindow = new EventEditPopupWindow.Builder(EventCreateActivity.this)
                .setTitle("报名人数")
                .setHint("填0是默认不限制人数")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setOnPopConfirm(new EventEditPopupWindow.OnPopConfirm() {
                    @Override
                    public void onConfirm(String et_content) {
                        // The typed text is kept as it is in mainNumber; the number input type
                        // only limits the keyboard to digits.
                        event_number_tv.setText(et_content);
                        mainNumber = et_content;
                        eventEditPopupWindow.dismiss();
                    }
                })
                .setOnDismissListener(new EventEditPopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SociaxUIUtils.hideSoftKeyboard(EventCreateActivity.this, event_name_et);
                    }
                })
                .build();
        eventDateWindow = new EventDateWindow.Builder(EventCreateActivity.this).setWidth(WindowManager.LayoutParams.MATCH_PARENT).build();
        // Exit prompt without an input field. Confirming closes the screen and cancelling just
        // hides the prompt.
        eventExitPopWindow = new EventEditPopupWindow.Builder(EventCreateActivity.this)
                .setTitle("提示")
                .setContent("内容尚未发布，是否返回")
                .setConfirmText("确定返回")
                .setCancelText("继续填写")
                .setIsEdit(false)
                .setOnPopConfirm(new EventEditPopupWindow.OnPopConfirm() {
                    @Override
                    public void onConfirm(String et_content) {
                        finish();
                        eventExitPopWindow.dismiss();
                    }
                })
                .setOnPopCancel(new EventEditPopupWindow.OnPopCancel() {
                    @Override
                    public void onCancel() {
                        eventExitPopWindow.dismiss();
                    }
                })
                .setOnDismissListener(new EventEditPopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        SociaxUIUtils.hideSoftKeyboard(EventCreateActivity.this, event_name_et);
                    }
                })
                .build();
    }

    private void initView() {
        event_name_et = (EditText) findViewById(R.id.event_name_tv);
        event_upload_img = (ImageView) findViewById(R.id.event_upload_img);
        event_detail_tv = (TextView) findViewById(R.id.event_detail_tv);
        event_stime_tv = (TextView) findViewById(R.id.event_stime_tv);
        event_etime_tv = (TextView) findViewById(R.id.event_etime_tv);
        event_location_tv = (TextView) findViewById(R.id.event_location_tv);
        event_number_tv = (TextView) findViewById(R.id.event_number_tv);
        event_money_tv = (TextView) findViewById(R.id.event_money_tv);
        event_category_tv = (TextView) findViewById(R.id.event_category_tv);

        event_detail_rl = (RelativeLayout) findViewById(R.id.event_detail_rl);
        event_category_rl = (RelativeLayout) findViewById(R.id.event_category_rl);
        event_money_rl = (RelativeLayout) findViewById(R.id.event_money_rl);
        event_number_rl = (RelativeLayout) findViewById(R.id.event_number_rl);
        event_location_rl = (RelativeLayout) findViewById(R.id.event_location_rl);
        is_check_cb = (CheckBox) findViewById(R.id.is_check_cb);
        event_etime_ll = (LinearLayout) findViewById(R.id.event_etime_ll);
        event_stime_ll = (LinearLayout) findViewById(R.id.event_stime_ll);

        event_create_ll = (LinearLayout) findViewById(R.id.event_create_ll);


    }

    private void initListener() {
        event_upload_img.setOnClickListener(this);
        event_stime_ll.setOnClickListener(this);
        event_etime_ll.setOnClickListener(this);
        event_location_rl.setOnClickListener(this);
        event_number_rl.setOnClickListener(this);
        event_money_rl.setOnClickListener(this);
        event_category_rl.setOnClickListener(this);
        event_detail_rl.setOnClickListener(this);
        is_check_cb.setOnClickListener(this);

    }

    /**
     * Form state gathered from pop windows and child screens. checkData reads it and postEvent
     * sends it.
     */
    private String content;
    private String price;
    private String tips;
    private String mainNumber;

    private String imgId;
    private String cateId;
    private String place;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.event_upload_img: {
                // The name field is passed only so the image-source dialog can get a Context from
                // it.
                showSelectImagePopUpWindow(event_name_et);
                break;
            }
            case R.id.event_stime_ll: {
                SociaxUIUtils.hideSoftKeyboard(EventCreateActivity.this, event_name_et);
                // Hides the keyboard before the time picker slides up so the two do not overlap.
                eventPickSTimePopWindow.showPopAtDown(event_create_ll);
                break;
            }
            case R.id.event_etime_ll: {
                SociaxUIUtils.hideSoftKeyboard(EventCreateActivity.this, event_name_et);
                eventPickETimePopWindow.showPopAtDown(event_create_ll);
                break;
            }
            case R.id.event_location_rl: {
                Intent intent = new Intent(EventCreateActivity.this, EventLocationActivity.class);
                startActivityForResult(intent, LOCATION_RESULT);
                break;
            }
            case R.id.event_number_rl: {
                // Raises the keyboard together with the participant-count input pop window; the
                // pop window's dismiss listener hides it again.
                eventEditPopupWindow.showPopAsLocation(event_create_ll, 0, -100, Gravity.CENTER);
                SociaxUIUtils.showSoftKeyboard(EventCreateActivity.this, event_name_et);
                break;
            }
            case R.id.event_money_rl: {
                Intent intent = new Intent(this, EventCastActivity.class);
                // Hands the current price and tips to the fee screen; they are null until that
                // screen has returned a result once.
                intent.putExtra("cast", price);
                intent.putExtra("cast_detail", tips);
                startActivityForResult(intent, MONEY_REQUEST);
                break;
            }
            case R.id.event_category_rl: {
                SociaxUIUtils.hideSoftKeyboard(EventCreateActivity.this, event_name_et);
                // A new picker is created on every click, with the current category label passed
                // as its initial selection.
                eventPickPopupWindow = new EventPickPopupWindow(EventCreateActivity.this, categoryList, 0, WindowManager.LayoutParams.FILL_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, event_category_tv.getText().toString());
                eventPickPopupWindow.setDismissDialogListener(new EventPickPopupWindow.DismissListener() {
                    @Override
                    public void onDismiss(String select) {
                        // An empty selection leaves the label and cateId as they were. Otherwise
                        // the first category whose name equals the selection supplies cateId, so
                        // if two categories share a name, the earlier one wins.
                        if (!select.equals("")) {
                            event_category_tv.setText(select);
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (select.equals(categoryList.get(i).getName())) {
                                    cateId = categoryList.get(i).getCid() + "";
                                    break;
                                }
                            }
                        }
                    }
                });
                eventPickPopupWindow.showPopAtDown(event_create_ll);
                break;
            }
            case R.id.event_detail_rl: {
                Intent intent = new Intent(this, EventDetailCreateActivity.class);
                // Sends the current detail text to the detail editor; the result comes back under
                // DETAIL_REQUEST.
                intent.putExtra("detail_bean", content);
                startActivityForResult(intent, DETAIL_REQUEST);
                break;
            }
            default:
                break;
        }
    }

    private EventPickPopupWindow eventPickPopupWindow;


    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created before postEvent because postEvent's success and error
                // callbacks both dismiss this field.
                if (checkData()) {
                    dialog = new SmallDialog(EventCreateActivity.this, "正在发布");
                    dialog.show();
                    postEvent();
                }
            }
        };
    }

    private int audit;
    private String mid;
    private String areaId;
    private String cityId;
    private String address;
    private String title;
    private String longitude;
    private String latitude;
    private String video;
    private String attach;

    /**
     * Checks the fields in a fixed order and shows a toast only for the first missing one. For
     * example, if the title is filled but no cover has been uploaded, only the cover message
     * appears, even when the address is also empty. audit is 1 when the checkbox is ticked and 0
     * otherwise.
     */
    private boolean checkData() {

        boolean canPost = false;
        audit = is_check_cb.isChecked() ? 1 : 0;
        title = event_name_et.getText().toString();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请填写活动标题", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(imgId)) {
            Toast.makeText(this, "请上传活动封面", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(address)) {
            Toast.makeText(this, "请选择活动地址", Toast.LENGTH_SHORT).show();
        } else if (sTime == 0) {
            Toast.makeText(EventCreateActivity.this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
        } else if (eTime == 0) {
            Toast.makeText(EventCreateActivity.this, "请选择活动结束时间", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mainNumber)) {
            Toast.makeText(EventCreateActivity.this, "请输入活动人数", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(price)) {
            Toast.makeText(EventCreateActivity.this, "请输入活动金额", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cateId)) {
            Toast.makeText(EventCreateActivity.this, "请选择活动类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(content)) {
            Toast.makeText(EventCreateActivity.this, "请输入活动详情", Toast.LENGTH_SHORT).show();
        } else {
            canPost = true;
        }
        return canPost;
    }

    private void initTimePickers() {
        hours = new ArrayList<>();
        minutes = new ArrayList<>();
        calendar = Calendar.getInstance();
        date = new Date();
        // One loop fills both lists: values under 10 get a leading zero for both, 10 to 23 go to
        // both, and 24 to 59 go only to minutes. That gives hours "00" to "23" (24 entries) and
        // minutes "00" to "59" (60 entries).
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                hours.add("0" + i);
                minutes.add("0" + i);
                LogUtils.logE("0" + i);
            } else if (i < 24) {
                hours.add(i + "");
                minutes.add(i + "");
            } else {
                minutes.add(i + "");
            }
        }
        // Today's time is read once, so every label is offset from the same base even though date
        // is overwritten on each step.
        final long today = date.getTime();
        // No scheduler is set here, so the 2000 day labels are built synchronously on this thread.
        // onStart creates the list before the first onNext, so days is full by the time the
        // pickers below receive it.
        Observable.range(1, 2000)
                .map(new Func1<Integer, String>() {
                    @Override
                    public String call(Integer integer) {
                        // Day n is shifted by n minus 1 whole days in milliseconds, so n = 1 is
                        // today and n = 3 is today plus 172,800,000 ms. The trailing 1000L makes
                        // the final multiplication use long arithmetic.
                        date.setTime(today + (integer - 1) * 24 * 60 * 60 * 1000L);
                        calendar.setTime(date);
                        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 indexes weeks, which
                        // starts at 周日. A result looks like "2024年3月5日 周二", with month and day not
                        // zero-padded.
                        String day = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日 " + weeks[calendar.get(Calendar.DAY_OF_WEEK) - 1];
                        LogUtils.logE(day);
                        return day;
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onStart() {
                        days = new ArrayList<>();
                    }

                    @Override
                    public void onCompleted() {
                        LogUtils.logE("daysSize" + days.size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.logE(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        days.add(s);
                    }
                });
        eventPickSTimePopWindow = new EventPickTimePopWindow(this, days, hours, minutes, 0, WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        eventPickSTimePopWindow.setDismissDialogListener(new EventPickTimePopWindow.DismissListener() {
            @Override
            public void onDismiss(String time) {
                if (!time.equals("")) {
                    // The picked text is parsed with the pattern "yyyy-MM-dd HH:mm" and divided by
                    // 1000, so it compares in seconds against now / 1000 and against eTime.
                    long picked = TimeUtils.getTime(time, "yyyy-MM-dd HH:mm") / 1000;
                    LogUtils.logE("time:" + time + picked);
                    Date date = new Date();
                    // A start in the past is refused. For example, if now is 1000 s and the pick
                    // is 999 s, a toast is shown and sTime stays unchanged.
                    if (picked < date.getTime() / 1000) {
                        Toast.makeText(EventCreateActivity.this, "开始时间必须大于当前时间", Toast.LENGTH_SHORT).show();
                    } else if (picked >= eTime && eTime != 0) {
                        Toast.makeText(EventCreateActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        sTime = picked;
                        event_stime_tv.setText(time);
                        LogUtils.logE("sTime" + sTime);
                    }
                }
            }
        });
        eventPickETimePopWindow = new EventPickTimePopWindow(this, days, hours, minutes, 0, WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        eventPickETimePopWindow.setDismissDialogListener(new EventPickTimePopWindow.DismissListener() {
            @Override
            public void onDismiss(String time) {
                if (!time.equals("")) {
                    long picked = TimeUtils.getTime(time, "yyyy-MM-dd HH:mm") / 1000;
                    LogUtils.logE("time:" + time + picked);
                    // The end must be strictly after sTime. While sTime is still 0, any positive
                    // pick passes; picking an end equal to the start shows the toast and keeps the
                    // old eTime.
                    if (sTime >= picked) {
                        Toast.makeText(EventCreateActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                    } else {
                        eTime = picked;
                        event_etime_tv.setText(time);
                        LogUtils.logE("eTime" + eTime);
                    }
                }
            }
        });
    }

    /**
     * 从相机取得
     */
    private void selectPicFromCamera() {
        // Checks the SD card first; without one, only a toast is shown and the camera is never
        // launched.
        if (!UnitSociax.hasSdcard()) {
            Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        // Photos go into a quareto_cache folder under external storage. Each one is named by the
        // current millisecond time, and the result comes back with request code 107.
        cameraFile = new File(Environment.getExternalStorageDirectory(),
                "quareto_cache");
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        cameraFile = new File(cameraFile, System.currentTimeMillis() + ".jpg");
        startActivityForResult(new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 107);

    }

    /**
     * 从本地取得
     */
    private void selectPicFromLocal() {
        // Opens the multi-image selector with no camera tile and an empty preselection list; its
        // result arrives under request code 156.
        Intent getImage = new Intent(this, MultiImageSelectorActivity.class);
        getImage.putExtra("show_camera", false);
        getImage.putExtra("select_count_mode", 0);
        getImage.putStringArrayListExtra("default_list", new ArrayList<String>());
        startActivityForResult(getImage, 156);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK results are routed by request code. The location and fee screens answer with
        // their own result codes instead, so those branches below depend only on the result code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 156:
                    List<String> list = data
                            .getStringArrayListExtra("select_result");
                    // Only the first selected path is used; an empty or missing list changes
                    // nothing.
                    if (list != null && list.size() > 0) {
                        final String path = list.get(0);
                        selectImageListener.setImagePath(path);
                        setImgFileMessage(path);
                    }
                    break;
                case 107:
                    // 处理相机取得的图片
                    if (cameraFile != null && cameraFile.exists()) {
                        final String cameraPath = cameraFile.getAbsolutePath();
                        setImgFileMessage(cameraPath);
                    }
                    break;
                case DETAIL_REQUEST:
                    EventDetailBean bean = (EventDetailBean) data.getExtras().getSerializable("detail_bean");
                    LogUtils.logE("DETAIL_REQUEST" + bean.toString());
                    // Video and attachment are only replaced by non-empty values, so earlier ones
                    // survive a result without them, while content is always overwritten.
                    if (bean.getVideo() != "" && !TextUtils.isEmpty(bean.getVideo())) {
                        video = bean.getVideo();
                    }
                    if (bean.getAttach() != "" && !TextUtils.isEmpty(bean.getAttach())) {
                        attach = bean.getAttach();
                    }
                    content = bean.getContent();
                    event_detail_tv.setText(content);
                    break;
                default:
                    break;
            }
        } else if (resultCode == EventLocationActivity.LOCATION_RESULT) {
            // Address, area, city, place and coordinates come back together; address is the value
            // checkData requires.
            address = data.getStringExtra("address");
            areaId = data.getStringExtra("area");
            cityId = data.getStringExtra("city");
            place = data.getStringExtra("place");
            longitude = data.getStringExtra("longtitude");
            latitude = data.getStringExtra("latitude");

            event_location_tv.setText(address);
            LogUtils.logE(address + areaId + cityId + place + longitude + latitude);
        } else if (resultCode == EventCastActivity.CAST_RESULT) {
            Bundle bundle = data.getExtras();

            // The label shows the price; tips is only sent with the event and handed back to the
            // fee screen on the next visit.
            price = bundle.getString("cast");
            tips = bundle.getString("cast_detail");
            event_money_tv.setText(price);
        }
    }

    /**
     * @param v 特定view 点击弹出对话框
     */
    private void showSelectImagePopUpWindow(View v) {
        final PopupWindowListDialog.Builder builder = new PopupWindowListDialog.Builder(v.getContext());
        // Positions follow the order of datas below: 0 is the gallery, 1 is the camera, and any
        // other position dismisses the dialog.
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    selectPicFromLocal();
                } else if (position == 1) {
                    selectPicFromCamera();
                } else {
                    builder.dismiss();
                }
            }
        });
        final List<String> datas = new ArrayList<String>();
        datas.add("本地图片");
        datas.add("相机拍照");
        datas.add("取消");
        builder.create(datas);
    }

    /**
     * @param img_path 根据地址 上传图片并显示为活动封面
     */
    private void setImgFileMessage(final String img_path) {

        // This local upload dialog is separate from the publish dialog field.
        final SmallDialog dialog = new SmallDialog(this, "正在上传");
        dialog.show();
        // The filter runs uploadImage and drops the path when it returns null, so onNext never
        // runs and only onCompleted closes the dialog. The flatMap runs uploadImage on the path
        // and emits the response text.
        Observable.just(img_path)
                .filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {

                        return uploadImage(img_path) != null;
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        String json = (String) uploadImage(s);
                        return Observable.just(json);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                        LogUtils.logE("setImgFileMessage onCompleted");
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dialog.dismiss();
                        LogUtils.logE("setImgFileMessage" + e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        dialog.dismiss();
                        LogUtils.logE("setImgFileMessage" + s);
                        // If the JSON cannot be parsed, status stays 0 and neither the preview nor
                        // imgId changes.
                        int status = 0;
                        try {
                            JSONObject object = new JSONObject(s);
                            status = (Integer) object.get("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (status == 1) {
                            Quareto application = (Quareto) getApplicationContext();
                            LogUtils.logE("setImgFileMessage" + img_path);
                            application.displayImage(img_path, event_upload_img);
                            Gson gson = new Gson();
                            EventPhotosBean photosBean = gson.fromJson(s, EventPhotosBean.class);
                            // The attach_id of the first data entry becomes imgId, which checkData
                            // requires and postEvent sends as the cover.
                            imgId = photosBean.getData().get(0).getAttach_id() + "";
                        }
                    }
                });
    }

    /**
     * Posts the file at the given path as a multipart form field named "pic", using the file name
     * as the filename. It returns the response text, or null when the path is null or empty or an
     * IOException occurs. It does network I/O, so setImgFileMessage calls it off the main thread.
     */
    public Object uploadImage(String imageUrl) {
        String resultStr = null;
        Uri.Builder uri = Api.createUrlBuild("Event", "uploadImage");
        Post post = new Post();
        post.setUri(uri);
        File uploadFile = null;
        if (imageUrl != null && imageUrl.length() > 0) {
            try {
                uploadFile = new File(imageUrl);
                InputStream is = Bimp.getInputStreamFromLocal(
                        imageUrl,
                        false);
                FormFile formFile = new FormFile(is,
                        uploadFile.getName(), "pic",
                        "application/octet-stream");
                resultStr = FormPost.post(uri.toString(), null, formFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultStr;
    }

    private void postEvent() {
        try {
            // The user id of the logged-in user; if reading it throws, mid keeps its previous
            // value, which is null at first.
            mid = Quareto.getUserSql().getLoginedUser().getUid() + "";
        } catch (UserDataInvalidException e) {
            e.printStackTrace();
        }
        // Reads the checkbox and title again at send time, the same way checkData does.
        audit = is_check_cb.isChecked() ? 1 : 0;
        title = event_name_et.getText().toString();
        LogUtils.logE("  tittle " + title + "  sTime " + sTime + "  eTime " + eTime + "  areaId " + areaId + "  cityId  " + cityId
                + "  address " + address + "  place  " + place + "  imgId  " + imgId + "  mainNumber " + mainNumber + "  price " + price
                + "  tips " + tips + "  cateId " + cateId + "  audit " + audit + "  content " + content
                + "  longitude " + longitude + "  latitude " + latitude + "  mid " + mid + "  attach " + attach + "  video " + video);
        // sTime and eTime are sent as strings of whole seconds, and audit is sent as the integer 0
        // or 1.
        Quareto.getApplication().getApiEvent().create(
                title, sTime + "", eTime + "", areaId, cityId, address, place, imgId, mainNumber, price, tips, cateId, audit, content, longitude, latitude, mid, attach, video,
                new ApiHttpClient.HttpResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        String json = (String) result;
                        LogUtils.logE("postEvent" + json);
                        // On success the dialog and the screen both close; on error only the
                        // dialog closes, so the form stays filled for another try.
                        dialog.dismiss();
                        Toast.makeText(EventCreateActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onError(Object result) {
                        LogUtils.logE("postEvent" + result);
                        ToastUtils.showToast("发布失败");
                        dialog.dismiss();
                    }
                }
        );
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the first ACTION_DOWN of a back press opens the exit prompt, so holding the key
        // does not reopen it repeatedly. The back key is consumed, so only the prompt's confirm
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            eventExitPopWindow.showPopAsLocation(event_create_ll, 0, -100, Gravity.CENTER);
        }
        // Every back key event returns true, including key-ups and repeats, so the framework never
        // gets to finish the screen from the back key; all other keys go through the normal
        // dispatch.
        return keyCode == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
}
