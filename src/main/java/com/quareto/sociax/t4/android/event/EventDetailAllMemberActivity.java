/*
 * Shows the members of one event, named by the "eid" intent extra, in a pull-to-refresh list.
 * onCreate reads the extra, binds the list, registers listeners and starts a page-1 load. A
 * pull-down reloads page 1 and a pull-up asks for the next page; both go through doLoadData, whose
 * callback either replaces or appends the adapter rows and keeps mCurrentPage in step. Tapping a
 * member opens their profile unless their space is marked private.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.adapter.AdapterEventUserList;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

import java.util.List;

public class EventDetailAllMemberActivity extends QuaretoAbscractActivity implements
        PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener{

    protected String eid;
    protected AdapterEventUserList userAdapter;
    /**
     * Starts at 0 and is set to 1 only by a successful refresh, while a pull-up bumps it before
     * sending. Example: after a refresh it is 1, a pull-up asks for page 2, and a non-load_fail
     * error on that request puts it back to 1 so the next pull-up asks for page 2 again.
     */
    private int mCurrentPage = 0 ;
    private PullToRefreshListView pullToRefreshListView;
    private ListView mListView;

    @Override
    public String getTitleCenter() {
        return "全部成员";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntentData();
        initView();
        initListener();
        initData();
    }

    private void initData() {
        pullToRefreshListView.setRefreshing();
        // The adapter starts with no rows; the load callback fills it, so it must exist before the
        // first response arrives.
        userAdapter = new AdapterEventUserList(this, null);
        mListView.setAdapter(userAdapter);
        onPullDownToRefresh(pullToRefreshListView); // the pull-to-refresh library's setRefreshing() calls no listener
    }

    protected void initListViewAttr() {
        mListView.setDivider(new ColorDrawable(0x72cccccc));
        mListView.setDividerHeight(UnitSociax.dip2px(this, 0.2f));
        mListView.setSelector(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
    }

    private void initIntentData() {

        // A missing extra stops the screen with an AssertionError instead of querying members with
        // a null id.
        if(!getIntent().hasExtra("eid")){
            throw new AssertionError("no eid in intent at EventDetailAllMemberActivity!");
        }
        eid = getIntent().getStringExtra("eid");
    }

    private void initListener() {
        pullToRefreshListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
    }

    protected void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mListView = pullToRefreshListView.getRefreshableView();
        initListViewAttr();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_detail_all_member;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        LeftAndRightTitle layout = new LeftAndRightTitle(R.drawable.img_back, this);

        return layout;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page counter becomes 1 only when page 1 has arrived, so a failed refresh leaves it
        // at the pages the list still shows.
        doLoadData(1,true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mCurrentPage++;
        doLoadData(mCurrentPage,false);
    }

    /**
     * One callback serves both directions: isRefresh chooses between replacing the rows and
     * appending a page. Both branches first end the pull indicator so the list can be pulled
     * again.
     */
    public void doLoadData(int page ,final boolean isRefresh){
        ((Quareto)getApplication()).getApiEvent().getEventUsers(eid, page, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                pullToRefreshListView.onRefreshComplete();
                // Leaving the no-data state is what lets onItemClick act on taps.
                userAdapter.setHasData();
                if(isRefresh){
                    mCurrentPage = 1;
                    userAdapter.resetData((List) result);
                }else{
                    userAdapter.addData((List) result);
                }
            }

            @Override
            public void onError(Object result) {
                pullToRefreshListView.onRefreshComplete();
                // Only errors whose text differs from load_fail show the empty state and undo a
                // pull-up's page step. A load_fail message leaves mCurrentPage as it is. Every
                // error is still toasted.
                if(!((String) result).equals(getString(R.string.load_fail))) {
                    if(userAdapter.getCount() == 0){
                        userAdapter.setNoData();
                    }
                    if(!isRefresh){
                        mCurrentPage--;
                    }
                }
                ToastUtils.showToast((String) result);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps do nothing while the adapter is in its no-data state.
        if (!userAdapter.getNoData()) {
            // The adapter index is the position minus one, which skips the header row the
            // refreshable list places before the items; tapping position 1 reads item 0. A privacy
            // value of 1 only shows a toast and opens nothing.
            if (userAdapter.getItem(position - 1).getSpace_privacy() == 1) {
                ToastUtils.showToast(R.string.tip_no_oauth_to_other_home);
            } else {
                Intent intent = new Intent(this, ActivityUserInfo_2.class);
                intent.putExtra("uid", userAdapter.getItem(position - 1).getUid());
                startActivity(intent);
            }

        }
    }
}
