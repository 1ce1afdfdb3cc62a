/*
 * Shows an application's progress as four steps, each with an icon, a name and a time, joined by
 * three connector lines, and hosts FragmentApplyHome below them. onCreate binds the views, then
 * draws the empty state with loadData(null), then puts the fragment into ll_container. Calling
 * loadData again redraws every step.
 */
package com.quareto.sociax.t4.android.helpme;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentApplyHome;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.ModelNotification;

import org.json.JSONArray;

/*
  通过申请列表状态显示
 */
public class ApplyStatusActivity extends QuaretoAbscractActivity{
    private ImageView[] mIvApplyStatusImage;
    private TextView[] mTvApplyStatusName;
    private TextView[] mTvApplyStatusTime;
    private ListView mLvApplyStatusList;
    private View[] mViewLine;


    /**
     * The first four entries are the pending icons and the last four the done icons, so step i
     * uses index i while pending and i + 4 once done.
     */
    private int[] mImageId = {R.drawable.uncommit, R.drawable.unaudit, R.drawable.unpay, R.drawable.unfinish,
                              R.drawable.commit, R.drawable.audit, R.drawable.pay, R.drawable.finish};
    /**
     * Static, so it is shared by every instance; initHome points it at the home fragment.
     */
    public static FragmentSociax currentFragment;
    private FragmentApplyHome mFgApplyHome;
    private ModelNotification mdNotification;
    private int mCurrentStatus;// 当前状态  1：已提交 2：已审核 3：已打款 4：已完成

    /**
     * Four steps and three connector lines between them; initView fills these arrays, so it must
     * run before loadData.
     */
    public ApplyStatusActivity() {
        mIvApplyStatusImage = new ImageView[4];
        mTvApplyStatusName = new TextView[4];
        mTvApplyStatusTime = new TextView[4];
        mViewLine = new View[3];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadData(null);
        initHome();
    }

    private void initView() {

        mIvApplyStatusImage[0] = (ImageView) findViewById(R.id.iv_image_1);
        mIvApplyStatusImage[1] = (ImageView) findViewById(R.id.iv_image_2);
        mIvApplyStatusImage[2] = (ImageView) findViewById(R.id.iv_image_3);
        mIvApplyStatusImage[3] = (ImageView) findViewById(R.id.iv_image_4);

        mTvApplyStatusName[0] = (TextView) findViewById(R.id.tv_status_1);
        mTvApplyStatusName[1] = (TextView) findViewById(R.id.tv_status_2);
        mTvApplyStatusName[2] = (TextView) findViewById(R.id.tv_status_3);
        mTvApplyStatusName[3] = (TextView) findViewById(R.id.tv_status_4);

        mTvApplyStatusTime[0] = (TextView) findViewById(R.id.tv_time_1);
        mTvApplyStatusTime[1] = (TextView) findViewById(R.id.tv_time_2);
        mTvApplyStatusTime[2] = (TextView) findViewById(R.id.tv_time_3);
        mTvApplyStatusTime[3] = (TextView) findViewById(R.id.tv_time_4);

        mViewLine[0] = (View) findViewById(R.id.view_line_1);
        mViewLine[1] = (View) findViewById(R.id.view_line_2);
        mViewLine[2] = (View) findViewById(R.id.view_line_3);
     }

    /** times: the done steps' times of the newest application (null: none) */
    public void loadData(JSONArray times){

        // The number of times is the number of finished steps; with more than four times, only the
        // first four are shown.
        mCurrentStatus = times == null ? 0 : times.length();

        for (int i=0;i<4;i++) {
            if (i < mCurrentStatus) {
                mIvApplyStatusImage[i].setImageResource(mImageId[i + 4]);
                mTvApplyStatusTime[i].setVisibility(View.VISIBLE);
                mTvApplyStatusTime[i].setText(times.optString(i));
            } else {
                mIvApplyStatusImage[i].setImageResource(mImageId[i]);
                // INVISIBLE rather than GONE keeps the row's layout space.
                mTvApplyStatusTime[i].setVisibility(View.INVISIBLE);
            }

            if(i<3){
                if(i < mCurrentStatus - 1){
                    mViewLine[i].setBackgroundColor(Color.parseColor("#9edbfa"));
                }else{
                    mViewLine[i].setBackgroundColor(Color.parseColor("#e2e2e2"));
                }
            }
        }
    }
    @Override
    public String getTitleCenter() {
        return  "进度查询";

    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, ApplyStatusActivity.this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_status;
    }

    public void initHome() {

        // The fragment is created once per activity and reused on later calls.
        if (mFgApplyHome == null)
            mFgApplyHome = new FragmentApplyHome(mdNotification);
        currentFragment = mFgApplyHome;
        // commitAllowingStateLoss lets the replace go through even after state was saved, at the
        // cost of it possibly being lost on restore.
        fragmentManager.beginTransaction()
                .replace(R.id.ll_container, mFgApplyHome)
                .commitAllowingStateLoss();
    }
}
