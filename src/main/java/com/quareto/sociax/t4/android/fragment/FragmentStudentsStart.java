/*
 * Builds a start screen: a pull-to-refresh scroll view holding an ad carousel, three intro texts,
 * two apply buttons and two rows of six digit boxes. On initData or a pull-down, getFindData
 * fetches a JSON string on a background thread, caches it under CACHE_KEY, falls back to the
 * cached copy when the fetch yields nothing, and posts the string to myHandler. The handler closes
 * the loading and refresh state, then fills the carousel from "slide2" and the digit boxes from
 * "startdata". initView must run before a fetch finishes, because the handler and the lifecycle
 * methods use the views and dialog it binds.
 */
package com.quareto.sociax.t4.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.function.FunctionAdvertise1;
import com.quareto.sociax.t4.android.helpme.ActivityAppleNow;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
import com.quareto.sociax.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.quareto.sociax.t4.android.user.ActivityChangeUserInfo;
import com.quareto.sociax.t4.android.weibo.NetActivity;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小助手页面
 */
public class FragmentStudentsStart extends FragmentSociax implements PullToRefreshBase.OnRefreshListener2, OnTabListener {

    private Button bt_apply_fan,bt_apply_bp;
    private PullToRefreshScrollView sv_find;
    /**
     * Created in initView; the handler dismisses it whenever a result arrives, so that must not
     * happen before initView.
     */
    private SmallDialog smallAddDialog;
    /**
     * Key under which the last non-empty server response is stored and read back when a fetch
     * fails or returns nothing.
     */
    private static final String CACHE_KEY = "cache_helpme_start";
    /**
     * Passed as the only argument of getHelpMeFragmentData on each fetch.
     */
    private static final String NEEDS_TYPE = "system";
    private FunctionAdvertise1 fc_ads;
    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the fragment,
     * and the view updates below run there rather than on the fetch thread.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Runs for every result, empty or not, so the loading state never stays open after a
            // fetch.
            if (smallAddDialog.isShowing())
                smallAddDialog.dismiss();
            if (sv_find != null) {
                sv_find.onRefreshComplete();
            }
            // Either the fresh response, the cached copy, or null when neither exists;
            // TextUtils.isEmpty treats null and "" alike, so nothing is parsed then.
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject js = new JSONObject(result);
                    // The ads are handled first, so a later error in "startdata" still leaves the
                    // carousel updated. When "slide2" is present but empty or not an array, an
                    // empty list is still passed to setAdsData.
                    if (js.has("slide2")) {
                        ListData<SociaxItem> data = new ListData<>();
                        JSONArray adsArr = js.optJSONArray("slide2");
                        if (adsArr != null && adsArr.length() > 0) {
                            for (int i = 0; i < adsArr.length(); i++) {
                                ModelAds ads = new ModelAds(adsArr.optJSONObject(i));
                                data.add(ads);
                            }
                        }
                        fc_ads.setAdsData(data);
                    }
                    // getString throws when "amount" or "num" is missing; the catch below then
                    // only prints the error and leaves the digit boxes as they were.
                    if (js.has("startdata")) {
                        JSONObject data = js.getJSONObject("startdata");
                        initViewTwoNew(data.getString("amount"),data.getString("num"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 初始化轮播图
     */
    private void initAds() {
        // Sizes the carousel to the full window width, with a height of about 0.433 of that width,
        // truncated to whole pixels. For example, 1000 px wide gives 433 px high.
        fc_ads = (FunctionAdvertise1) findViewById(R.id.fc_ads);
        int width=UnitSociax.getWindowWidth(getActivity());
        double rate=0.433333333333333333333333333;
        int height = (int) (rate*width);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
        fc_ads.setLayoutParams(params);
    }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_students_start;
        }
    TextView tv_intro,tv_shenqing,tv_bp;
    @Override
        public void initView() {
            sv_find = (PullToRefreshScrollView) findViewById(R.id.sv_find11);
            // Only pull-down is enabled, so onPullUpToRefresh is never triggered by this view.
            sv_find.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            smallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));
            initAds();
            tv_intro = (TextView) findViewById(R.id.description_view1);
            tv_shenqing = (TextView) findViewById(R.id.description_view102);
            tv_bp = (TextView) findViewById(R.id.description_view_bp);
            tv_intro.setText("        "+"为了支持大学生就业、创业，特别是帮助贫困的有志青年脱贫致富，示例集团自2010年起，分5年每年捐赠1000万元，在重庆、昆明、兰州、武汉及山东省实施“示例行动”。");
            // Tapping the intro text opens NetActivity with a fixed page address passed in the
            // "url" extra.
            tv_intro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), NetActivity.class);
                    intent.putExtra("url","http://api.app.example/api.php?mod=Information&act=reader&id=1");
                    startActivity(intent);
                }
            });
            tv_shenqing.setText("        "+"如果你是来自重庆、昆明、兰州、武汉及山东省的有志大学生，如果你有不错的创业项目有待实现，那快点击下方按钮，上传资料来申请吧！");
            tv_bp.setText("        "+"示例投资公司是示例集团旗下从事创业投资的业务平台，为优秀大学生青年创业项目提供融资孵化服务。");
            bt_apply_fan = (Button) findViewById(R.id.bt_apply_fan);
            // Both apply buttons follow the same steps and differ only in the "type" extra sent to
            // ActivityAppleNow: "FAN" here and "BP" for the other button.
            bt_apply_fan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A single fixed uid is refused with a tip message and never reaches the
                    // profile check or the apply screen.
                    if (Quareto.getMy().getUid() == 160410){
                        com.quareto.sociax.t4.unit.UnitSociax.guestTip("游客账号无法申请",getContext());
                    }else {


                    // With the required profile data present, the apply screen opens directly.
                    // Otherwise a dialog offers to open ActivityChangeUserInfo or to cancel, and
                    // nothing is submitted.
                    if (com.quareto.sociax.t4.unit.UnitSociax.hasEduInfo()) {
                        // 有文化信息
                            Intent intent = new Intent(getActivity(), ActivityAppleNow.class);
                            intent.putExtra("type", "FAN");
                            startActivity(intent);
                    } else {
                        // 无文化信息
                        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getContext());
                        builder.setMessage("请您完善资料后再申请", 16);
                        builder.setTitle(null, 0);
                        // The positive choice closes the dialog before starting the profile
                        // editor, so the dialog is gone when the user returns.
                        builder.setPositiveButton("完善", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(getContext(), ActivityChangeUserInfo.class);
                                        startActivity(intent);
                                    }
                                });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create();
                    }
                }
            }
            });
            bt_apply_bp = (Button) findViewById(R.id.bt_apply_bp);
            bt_apply_bp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same fixed-uid check as the first button.
                    if (Quareto.getMy().getUid() == 160410){
                        com.quareto.sociax.t4.unit.UnitSociax.guestTip("游客账号无法申请",getContext());
                    }else {


                        // Same flow as the first button, with "BP" as the type.
                        if (com.quareto.sociax.t4.unit.UnitSociax.hasEduInfo()) {
                            // 有文化信息
                            Intent intent = new Intent(getActivity(), ActivityAppleNow.class);
                            intent.putExtra("type", "BP");
                            startActivity(intent);
                        } else {
                            // 无文化信息
                            PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(getContext());
                            builder.setMessage("请您完善资料后再申请", 16);
                            builder.setTitle(null, 0);
                            builder.setPositiveButton("完善", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(getContext(), ActivityChangeUserInfo.class);
                                            startActivity(intent);
                                        }
                                    });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create();
                        }
                    }
                }
            });
        }

    /**
     * 加载视频资源并进行循环播放
     */
    public static VideoView videoView;
    /**
     * Plays the packaged raw video in a box sized to the window width, with a height of about
     * 0.4387 of that width (1000 px wide gives 438 px). The completion listener restarts it so it
     * loops, and a tap on the surrounding layout toggles pause and play. The result is kept in the
     * static videoView field.
     */
    public void initVideo(){
        //获取视频资源
        Uri uri = Uri.parse("android.resource://"+getActivity().getPackageName()+"/"+R.raw.video);
        videoView = (VideoView)findViewById(R.id.videoView);
        int width=UnitSociax.getWindowWidth(getActivity());
        double rate=0.43866666666666665;
        int height = (int) (rate*width);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(width,height);
        RelativeLayout rl_video= (RelativeLayout) findViewById(R.id.rl_video);
        rl_video.setLayoutParams(params);
        // Passing null removes the playback controller, so the tap listener below is the only way
        // to pause or resume.
        videoView.setMediaController(null);
        //播放完成回调
        videoView.setOnCompletionListener( new MyPlayerOnCompletionListener());
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    videoView.pause();
                }else{
                    videoView.start();
                }
            }
        });
        videoView.setVideoURI(uri);
        videoView.start();
    }
    /**
     * Restarts the shared static videoView when playback ends, which turns the one-shot video into
     * a loop.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }

    }
        @Override
        public void initIntentData() {

        }

        @Override
        public void initListener() {
            // Connects the pull gestures of sv_find to onPullDownToRefresh and onPullUpToRefresh.
            sv_find.setOnRefreshListener(this);
        }

        /**
         * Each call starts a new thread. Overlapping refreshes are not prevented, so each one
         * posts its own message and the last to arrive decides what is shown.
         */
        public void getFindData() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String result = "";
                    try {
                        // A non-empty response replaces the cache before it is shown, so the cache
                        // always holds the latest good data.
                        result = new Api.Credit().getHelpMeFragmentData(NEEDS_TYPE);
                        if (!TextUtils.isEmpty(result)) {
                            saveToCache(result, CACHE_KEY);
                        }
                    } catch (ApiException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after a success, an empty reply or an ApiException, so the handler
                        // always receives a message. The cache is read only when the fetch gave
                        // nothing.
                        if (TextUtils.isEmpty(result)) {
                            result = getCache(CACHE_KEY);
                        }
                        Message msg = myHandler.obtainMessage();
                        msg.obj = result;
                        msg.sendToTarget();
                    }
                }
            }).start();
        }

        @Override
        public void initData() {
            getFindData();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onStop(){
            // Pauses the carousel's automatic cycling while the screen is not visible; onResume
            // restarts it.
            fc_ads.stopAutoCycle();
            super.onStop();
        }

        @Override
        public void onResume() {
            // The isCycling check keeps a second cycle from being started when the carousel is
            // already running.
            if (!fc_ads.isCycling()) {
                fc_ads.startCycle();
            }
            super.onResume();
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            getFindData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }


        // 按key缓存数据

        private void saveToCache(String data, String key) {
            // Stores the raw response string under the given key through CacheManager.
            CacheManager.saveObject(getActivity(), data, key);
        }

        // 如果有缓存，就取得缓存数据，否则为null
        private String getCache(String key) {
            // Reads the stored object and turns it into a string only when an entry exists for the
            // key; otherwise returns null.
            return CacheManager.isExistDataCache(getActivity(), key) ? String.valueOf(CacheManager.readObject(getActivity(), key)) : null;
        }

    @Override
    public void onTabClickListener() {

    }

    /**
     * Fills the two RadioGroups with one digit button for each character of amount and num. Unlike
     * initViewTwoNew, nothing is padded or cut, so the number of buttons follows the string
     * length.
     */
    public void initViewTwo(String amount,String num){

        final RadioGroup rg_money_gadiogroup = (RadioGroup) findViewById(R.id.rg_money_gadiogroup);
        final RadioGroup rg_num_gadiogroup = (RadioGroup) findViewById(R.id.rg_num_gadiogroup);
        addview(rg_money_gadiogroup,amount);
        addview(rg_num_gadiogroup,num);
    }
    public void initViewTwoNew(String amount,String num){
        // Six boxes per row, in order from the first digit to the last, one row for amount and one
        // for num.
        TextView tv_huoyue1 = (TextView) findViewById(R.id.tv_huoyue1);
        TextView tv_huoyue2 = (TextView) findViewById(R.id.tv_huoyue2);
        TextView tv_huoyue3 = (TextView) findViewById(R.id.tv_huoyue3);
        TextView tv_huoyue4 = (TextView) findViewById(R.id.tv_huoyue4);
        TextView tv_huoyue5 = (TextView) findViewById(R.id.tv_huoyue5);
        TextView tv_huoyue6 = (TextView) findViewById(R.id.tv_huoyue6);
        TextView tv_dianzan1 = (TextView) findViewById(R.id.tv_dianzan1);
        TextView tv_dianzan2 = (TextView) findViewById(R.id.tv_dianzan2);
        TextView tv_dianzan3 = (TextView) findViewById(R.id.tv_dianzan3);
        TextView tv_dianzan4 = (TextView) findViewById(R.id.tv_dianzan4);
        TextView tv_dianzan5 = (TextView) findViewById(R.id.tv_dianzan5);
        TextView tv_dianzan6 = (TextView) findViewById(R.id.tv_dianzan6);
        // Shorter strings are padded with leading zeros to six characters, and characters after
        // the sixth are ignored. For example, "12345" puts "012345" one digit in each box.
        amount = String.format("%6s", amount).replace(' ', '0');
        num = String.format("%6s", num).replace(' ', '0');
        tv_huoyue1.setText(amount.substring(0,1));
        tv_huoyue2.setText(amount.substring(1,2));
        tv_huoyue3.setText(amount.substring(2,3));
        tv_huoyue4.setText(amount.substring(3,4));
        tv_huoyue5.setText(amount.substring(4,5));
        tv_huoyue6.setText(amount.substring(5,6));
        tv_dianzan1.setText(num.substring(0,1));
        tv_dianzan2.setText(num.substring(1,2));
        tv_dianzan3.setText(num.substring(2,3));
        tv_dianzan4.setText(num.substring(3,4));
        tv_dianzan5.setText(num.substring(4,5));
        tv_dianzan6.setText(num.substring(5,6));
    }
    /**
     * Splits the string into one-character strings in order. For example, "305" gives ["3", "0",
     * "5"], and an empty string gives an empty list.
     */
    public List<String> getDigits(String number){
        List<String> list=new ArrayList<>();
        for (int i=0;i<number.length();i++) {
            list.add(number.substring(i,i+1));
        }
        return list;
    }
    public void addview(RadioGroup rg,String number){
        // Clears earlier buttons so that a repeated call replaces the digits instead of adding to
        // them.
        rg.removeAllViews();
        // Buttons get ids 0, 1, 2 and so on in digit order; the same ids repeat in each group.
        int id=0;
        for (String num:getDigits(number)) {
            RadioButton rb = new RadioButton(getContext());
            setRadioBtnAttribute(rb, num, id++);
            // The button must be added before its layout params are read and changed. The cast
            // holds because setRadioBtnAttribute gave it LinearLayout.LayoutParams. The margins are
            // in pixels: 3 on the left and 12 on the right.
            rg.addView(rb);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rb.getLayoutParams();
            layoutParams.setMargins(3, 0, 12, 0);
            rb.setLayoutParams(layoutParams);
        }
    }
    /**
     * Does nothing when given null. Otherwise it turns the radio button into a plain digit tile
     * with the given text and id and a WRAP_CONTENT layout, which addview later reads back as
     * LinearLayout.LayoutParams.
     */
    private void setRadioBtnAttribute(RadioButton codeBtn, String btnContent, int id) {
        if (codeBtn != null) {

            // A drawable with a null bitmap replaces the radio circle, so only the background and
            // the centered digit are shown.
            codeBtn.setButtonDrawable(new BitmapDrawable((Bitmap) null));

            codeBtn.setBackgroundResource(R.drawable.ic_fragment_all_shuzi);

            codeBtn.setId(id);

            codeBtn.setText(btnContent);

            codeBtn.setGravity(Gravity.CENTER);
            // The size is given in scaled pixels, the default unit of setTextSize.
            codeBtn.setTextSize(12);
            LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

            codeBtn.setLayoutParams(rlp);
        }
    }

}
