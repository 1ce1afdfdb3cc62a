/*
 * Shows a community's profile as a list with pull-to-refresh turned off, fed by
 * AdapterCommunityInfo from the community passed in the intent plus any copy cached in the local
 * database. Leaving the community goes through a confirmation dialog and then
 * WeibaDetailPresenter. The result comes back in changeWeibaFollow, which closes the screen or
 * reloads the list.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.db.WeibaSqlHelper;
import com.quareto.sociax.t4.adapter.AdapterCommunityInfo;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popupwindow.PopUpWindowAlertDialog;
import com.quareto.sociax.t4.android.view.IWeibaDetailView;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.t4.component.SmallDialog;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class ActivityCommunityInfo extends QuaretoAbscractActivity
        implements  IWeibaDetailView, AdapterCommunityInfo.Callback {

    public static final int PAGE_COUNT = 0;
    private static final int MAX_MEMBER_COUNT = 5;
    private ListView listView;
    protected PullToRefreshListView pullRefresh;
    protected AdapterSociaxList adapter;
    // 微吧数据实体
    private ModelWeiba mWeibaData;
    // 微吧详情数据
    private JSONObject mWeibaDetail;
    private WeibaDetailPresenter mPresenter;
    private EmptyLayout emptyLayout;
    private SmallDialog smallDialog;
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
        initView();
    }

    private void initIntentData() {
        // Reads the community as a Parcelable under "weiba_info"; the presenter receives the same
        // object, with this activity as its view.
        mWeibaData = getIntent().getParcelableExtra("weiba_info");
        mPresenter = new WeibaDetailPresenter(mWeibaData, this);
    }

    private void initView() {
        smallDialog = new SmallDialog(this, "请稍候");
        smallDialog.setCanceledOnTouchOutside(false);
        pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_community_info);
        listView = pullRefresh.getRefreshableView();
        pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // When a cached community exists for this id, its stored JSON goes to the adapter; with no
        // cache the adapter gets null in that place.
        ModelWeiba localWeiba = WeibaSqlHelper.getInstance(this).getWeibaInfo(mWeibaData.getWeiba_id());
        if (localWeiba != null) {
            adapter = new AdapterCommunityInfo(this, null, mWeibaData, localWeiba.getJsonObject(), this);
        } else {
            adapter = new AdapterCommunityInfo(this, null, mWeibaData, null, this);
        }
        listView.setAdapter(adapter);
        adapter.loadInitData();
    }


    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    public String getTitleCenter() {
        return "社群资料";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_info;
    }

    @Override
    public void setWeibaHeaderContent(JSONObject jsonObject) {

    }

    @Override
    public void exitCommunity() {
        PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(this);
        // Confirming shows the wait dialog, then asks the presenter to change the follow state;
        // cancelling does nothing.
        builder.setMessage("确认取消关注吗?", 18);
        builder.setTitle(null, 0);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                smallDialog.show();
                mPresenter.changeWeibaFollow(true);

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.create();
    }

    @Override
    public void changeWeibaFollow(int state, String message) {
        if(state == 1){

            if(!mWeibaData.isFollow()){
                finish();
            }
            adapter.doUpdataList();
        }else {
            Toast.makeText(this,message, Toast.LENGTH_SHORT).show();
        }
        smallDialog.dismiss();
    }

}
