/*
 * Picks one of six weiba list fragments from the "type" intent extra and adds it to the content
 * area, taking the screen title from the "name" extra. It also sees every touch before the views
 * do. A mostly horizontal rightward swipe with low vertical speed calls onBackPressed to close the
 * screen. A VelocityTracker is obtained lazily for each gesture, fed every event and recycled on
 * ACTION_UP.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaAll;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaFAQ;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaMy;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaOwn;

public class ActivityWeibaCommon extends QuaretoAbscractActivity {

    /**
     * These values are matched against the "type" extra in initFragment, and type 0 is also the
     * default when the extra is missing.
     */
    public static final int FRAGMENT_WEIBA_WALK 		= 0;
    public static final int FRAGMENT_WEIBA_ALL 		  = 1;
    public static final int FRAGMENT_FAQ   		      = 2;
    public static final int FRAGMENT_WEIBA_PROJECT_SHOW = 3;
    public static final int FRAGMENT_WEIBA_MY       = 4;
    public static final int FRAGMENT_WEIBA_OWN      = 5;

    /**
     * Thresholds used by dispatchTouchEvent: distances are in raw screen pixels and speed is in
     * pixels per second.
     */
    private static final int XDISTANCE_MIN = 250;    // 滑动的距离
    private static final int YDISTANCE_MIN = 100;    // 偏移量
    private static final int YSPEED_MIN = 1500;      // 速度
    private VelocityTracker mVelocityTracker;
    private float xDown;
    private float xMove;
    private float yDown;
    private float yMove;
    private String name = "社群";
    private	int type = 0;
    private int mUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the extras before super.onCreate, so name, type and mUid already hold their intent
        // values while the superclass sets up the screen.
        initIntent();
        super.onCreate(savedInstanceState);
        initFragment();
    }
    /**
     * 根据条件加载响应的fragment
     */
    private void initFragment() {
        // Example: type 3 with weiba_id 12 adds a FragmentWeibaProject whose arguments carry
        // weiba_id 12. A type outside 0 to 5 adds no fragment and leaves the content area empty.
        switch (type) {
            case FRAGMENT_WEIBA_WALK:
                // args is declared in the first case and reassigned in the others, since all cases
                // share one switch scope.
                Bundle args = new Bundle();
                args.putInt("weiba_id", getIntent().getIntExtra("weiba_id", 0));
                FragmentWeibaWalk fragment = FragmentWeibaWalk.newInstance(args);
                fragmentTransaction.add(R.id.ll_content, fragment)
                        .commit();
                break;
            case FRAGMENT_WEIBA_ALL:
                args = new Bundle();
                args.putBoolean("down_to_refresh", true);
                FragmentWeibaAll fragmentWeibaAll = FragmentWeibaAll.newInstance(args);
                fragmentTransaction.add(R.id.ll_content,fragmentWeibaAll)
                        .commit();
                break;
            case FRAGMENT_FAQ:
                args = new Bundle();
                args.putBoolean("down_to_refresh", true);
                FragmentWeibaFAQ fragmentWeibaFAQ = FragmentWeibaFAQ.newInstance(args);
                fragmentTransaction.add(R.id.ll_content,fragmentWeibaFAQ)
                        .commit();
                break;
            case FRAGMENT_WEIBA_PROJECT_SHOW:
                args = new Bundle();
                args.putInt("weiba_id", getIntent().getIntExtra("weiba_id", 0));
                FragmentWeibaProject pFragment = FragmentWeibaProject.newInstance(args);
                fragmentTransaction.add(R.id.ll_content, pFragment)
                        .commit();
                break;
            case FRAGMENT_WEIBA_MY:
                args = new Bundle();
                args.putBoolean("down_to_refresh", true);
                // Only types 4 and 5 pass the uid, which is 0 when the extra is absent.
                args.putInt("uid", mUid);
                FragmentWeibaMy fragmentWeibaMy = FragmentWeibaMy.newInstance(args);
                fragmentTransaction.add(R.id.ll_content,fragmentWeibaMy)
                        .commit();
                break;
            case FRAGMENT_WEIBA_OWN:
                args = new Bundle();
                args.putBoolean("down_to_refresh", true);
                args.putInt("uid", mUid);
                FragmentWeibaOwn fragmentWeibaOwn = FragmentWeibaOwn.newInstance(args);
                fragmentTransaction.add(R.id.ll_content,fragmentWeibaOwn)
                        .commit();
                break;
            default:
                break;
        }
    }
    /**
     * 初始化Intent保存的数据
     */
    private void initIntent() {
        name = getIntent().getStringExtra("name");
        // A weiba_id of 7 replaces any passed name with a fixed title, and an empty or missing
        // name then falls back to another fixed title.
        if (getIntent().getIntExtra("weiba_id", 0)==7) name="资助答疑";
        if (TextUtils.isEmpty(name)) name = "微吧";
        mUid = getIntent().getIntExtra("uid",0);
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public String getTitleCenter() {
        return name;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back,this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event, including DOWN and UP, is added to the tracker before the switch, so the
        // velocity covers the whole gesture.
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

                //滑动的距离
                int distanceX = (int) (xMove - xDown);
                int distanceY = (int) (yMove - yDown);
                //获取顺时速度
                int ySpeed = getScrollVelocity();
                //关闭Activity需满足以下条件：
                //1.x轴滑动的距离>XDISTANCE_MIN
                //2.y轴偏移量小于YDISTANCE_MIN
                //3.y轴的速度小于YSPEED_MIN
                if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN && ySpeed < YSPEED_MIN){
                    // Example: down at (100, 500) and a move to (400, 550) with a vertical speed
                    // of 800 give distanceX 300 > 250 and distanceY 50 inside ±100, so the screen
                    // closes. A leftward swipe gives a negative distanceX and never qualifies.
                    onBackPressed();
                }

                break;
            case MotionEvent.ACTION_UP:
                recycleVelocityTracker();
                break;
        }

        // The event is always passed on, so child views still receive the swipe even when it
        // closes the screen.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 创建VelocityTracker对象，并将触摸界面的滑动事件加入到VelocityTracker当中
     * @param event
     */
    private void createVelocityTracker(MotionEvent event) {
        // A tracker is obtained only when none exists, so one instance collects a gesture's events
        // until ACTION_UP drops it.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * 回收VelocityTracker对象
     */
    private void recycleVelocityTracker(){
        mVelocityTracker.recycle();
        mVelocityTracker = null;
    }

    /**
     * 获取手指在content界面滑动的顺时速度
     */
    private int getScrollVelocity(){
        // computeCurrentVelocity(1000) gives pixels per second, and taking the absolute value
        // makes upward and downward motion count alike against YSPEED_MIN.
        mVelocityTracker.computeCurrentVelocity(1000);
        int velocity = (int)mVelocityTracker.getYVelocity();
        return Math.abs(velocity);
    }

}
