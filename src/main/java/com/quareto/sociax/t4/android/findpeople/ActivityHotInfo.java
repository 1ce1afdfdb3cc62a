/*
 * Shows one of six content lists in a single activity, picked by the integer "type" extra, with a
 * matching centre title. For the two support types it also reads a JSON array from the "AQ" extra
 * and hands it to the fragment. The type is read before super.onCreate and the fragment is
 * committed after it. dispatchTouchEvent watches every touch and goes back on a long, level, slow
 * rightward swipe, while still passing the event on.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentAQ;
import com.quareto.sociax.t4.android.fragment.FragmentHotInfo;
import com.quareto.sociax.t4.android.fragment.FragmentMyArticle;
import com.quareto.sociax.t4.android.fragment.FragmentOtherZiZhu;
import com.quareto.sociax.t4.android.fragment.FragmentWeiboListViewRecommend;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 热门专栏
 */
public class ActivityHotInfo extends QuaretoAbscractActivity
{
    public static final int TYPE_HOT = 0;           //热门文章
    public static final int TYPE_MY = 1;            //我的文章
    public static final int TYPE_TOPICS = 2;        //热门话题
    public static final int TYPE_AQ = 3;            //资助答疑
    public static final int TYPE_OTHER = 4;         //其他资助
    public static final int TYPE_RECENT_HOT = 5;//近期热门文章

    /**
     * Holds one of the TYPE_ constants. It falls back to TYPE_HOT (0) when the intent has no
     * "type" extra.
     */
    private int mType;
    private int mUid;
    public final static String TYPE = "type";
    public final static String DATAS = "AQ";
    public final static String UID = "uid";
    /**
     * Starts as an empty array, so if parsing fails the support fragments still receive a
     * non-null, empty array.
     */
    private JSONArray faqJsonArray = new JSONArray();
    private ListData<SociaxItem> listData = new ListData<SociaxItem>();//AQ 数据
    Fragment fragment;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        // The type and data are read before super.onCreate, so they are already set if base-class
        // setup asks for the title.
        initIntent();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate because it commits into the linear_fragment container through
        // the inherited fragmentManager.
        initData();
    }

    public void initIntent()
    {
        if (getIntent().hasExtra(TYPE))
        {
            mType = getIntent().getIntExtra(TYPE, 0);
        }
        else
        {
            mType = 0;
        }
         // Only the TYPE_MY fragment uses this; it is 0 when the extra is absent.
         mUid = getIntent().getIntExtra(UID, 0);
        if(mType==TYPE_AQ){
            //在答疑添加数据
            String jsStr=getIntent().getStringExtra(DATAS);
            try
            {
                faqJsonArray = new JSONArray(jsStr);
                // Cleared only after the array has parsed. If a later item fails, the posts built
                // before it stay in the list.
                listData.clear();
                for(int i=0;i<faqJsonArray.length();i++){
                    ModelPost modelPost = new ModelPost(faqJsonArray.getJSONObject(i));
                    listData.add(modelPost);
                }
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
        if(mType==TYPE_OTHER){
            //其他资助数据
            String jsStr=getIntent().getStringExtra(DATAS);
            try
            {
                faqJsonArray = new JSONArray(jsStr);
            }
            catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    private void initData()
    {
        // This switch and the one in getTitleCenter must list the same types, so that the fragment
        // and the title match.
        switch (mType) {
            case TYPE_HOT:
                fragment=new FragmentHotInfo();
                break;
            case TYPE_MY:
                fragment=new FragmentMyArticle(mUid);
                break;
            case TYPE_TOPICS:
                fragment=new FragmentWeiboListViewRecommend();
                break;
            case TYPE_AQ:
                fragment=new FragmentAQ(listData);
                break;
            case TYPE_OTHER:
                fragment=new FragmentOtherZiZhu(faqJsonArray);
                break;
            case TYPE_RECENT_HOT:
                // Same fragment class as TYPE_HOT, with the "recent" argument passed to its
                // constructor.
                fragment=new FragmentHotInfo("recent");
                break;
        }
        // replace swaps out whatever the container holds, so only the chosen list is shown.
        fragmentManager.beginTransaction().replace(R.id.linear_fragment, fragment).commit();
    }

    @Override public String getTitleCenter()
    {
        // 区别资助和专栏显示不同的标题
        String centerTitle = "";
        // A type outside 0–5 leaves the title as the empty string.
        switch (mType) {
            case TYPE_HOT:
                centerTitle = "热门文章";
                break;
            case TYPE_MY:
                centerTitle = "我的文章";
                break;
            case TYPE_TOPICS:
                centerTitle = "热门话题";
                break;
            case TYPE_AQ:
                centerTitle = "资助答疑";
                break;
            case TYPE_OTHER:
                centerTitle = "其他资助";
                break;
            case TYPE_RECENT_HOT:
                centerTitle = "近期热门文章";
                break;
        }

        return centerTitle;
    }

    @Override protected com.quareto.sociax.component.CustomTitle setCustomTitle()
    {
        return new LeftAndRightTitle(R.drawable.img_back,ActivityHotInfo.this);
    }

    @Override protected int getLayoutId()
    {
        return R.layout.hot_topics_home;
    }

    // implementation of the touch screen slide functions
    /**
     * 用于用户手指移动的最小距离(X)
     */
    private static final int XDISTANCE_MIN = 250;

    /**
     * 用于用户手指移动的最大距离(Y)
     */
    private static final int YDISTANCE_MIN = 100;
    /**
     * 用于用户手指移动的最大速度（Y）
     */
    private static final int YSPEED_MIN = 1500;

    /**
     * Raw screen coordinates of the touch-down, so scrolling inside child views does not shift
     * them.
     */
    private float xDown;

    private float xMove;

    private float yDown;

    private float yMove;

    private VelocityTracker mVelocityTracker;
    /**
     * Every touch reaches here before any child view. The event is always forwarded to super, so
     * the swipe check never consumes it.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent event)
    {
        createVelocityTracker(event);
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getRawX();
                yDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                xMove = event.getRawX();
                yMove = event.getRawY();
                // 滑动的距离
                int distanceX = (int)(xMove - xDown);
                int distanceY = (int)(yMove - yDown);

                int ySpeed = getScrollVelocity();
                // 向右滑动足够距离、Y轴偏移和速度都较小时返回
                if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN
                    && ySpeed < YSPEED_MIN)
                {
                    // The check runs on each MOVE event, so it is repeated while the finger keeps
                    // meeting the condition.
                    onBackPressed();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tracker is released on finger-up, and createVelocityTracker obtains a new
                // one on the next event.
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 创建用于获取用户手指滑动速度的VelocityTracker对象
     */
    private void createVelocityTracker(MotionEvent event)
    {
        // Created lazily, so the first event after each recycle starts a fresh velocity history.
        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象
     */
    private void recycleVelocityTracker()
    {
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }
    /**
     * Y轴滑动速度的大小
     */
    private int getScrollVelocity()
    {
        // A unit of 1000 gives pixels per second. Math.abs makes upward and downward motion count
        // the same.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int)mVelocityTracker.getYVelocity();

        return Math.abs(velocity);
    }

}
