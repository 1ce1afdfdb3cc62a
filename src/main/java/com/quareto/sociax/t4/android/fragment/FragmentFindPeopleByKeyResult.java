/*
 * Shows the people who match the filters that FragmentFindPeopleByKey put into the activity
 * intent. initIntentData reads the seven string extras into fields, and initView builds the list
 * and calls searchPeople with them. AdapterFindPeopleByKey then loads the rows. Tapping a row
 * opens that user's profile unless another user's space is marked private.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.adapter.AdapterFindPeopleByKey;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

public class FragmentFindPeopleByKeyResult extends FragmentSociax {
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Filter values copied from the intent; an extra that is absent leaves its field null.
     */
    private String key;
    private String edu;
    private String major;
    private String type;
    private String sex;
    private String dept;
    private String home;
    public FragmentFindPeopleByKeyResult() {
    }

    @Override
    public void initView() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_ios)));
        listView.setDividerHeight(1);
        listView.setSelector(getResources().getDrawable(R.drawable.listitem_selector));
        list = new ListData<>();
        // Uses whatever the filter fields hold at this point. If initIntentData has not filled
        // them yet, the search runs with every filter null.
        try {
            searchPeople(key, type, sex, edu, dept, major, home);
        } catch (ApiException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void initIntentData() {
        key = getActivity().getIntent().getStringExtra("key");
        type = getActivity().getIntent().getStringExtra("type");
        sex = getActivity().getIntent().getStringExtra("sex");
        edu = getActivity().getIntent().getStringExtra("edu");
        dept = getActivity().getIntent().getStringExtra("dept");
        major = getActivity().getIntent().getStringExtra("major");
        home = getActivity().getIntent().getStringExtra("home");

    }

    @Override
    public void initListener() {
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getDataSize() == 0) {
                    return;
                }

                ModelSearchUser u = (ModelSearchUser) adapter.getItem((int) id);

                // Same privacy rule as the search screen: only the signed-in user may open a
                // profile whose space_privacy is 1.
                if (Quareto.getMy().getUid() != u.getUid() && 1 == u.getSpace_privacy()) {
                    ToastUtils.showToast(R.string.tip_no_oauth_to_other_home);
                } else {
                    Intent intent = new Intent(getActivity(),
                            ActivityUserInfo_2.class);
                    intent.putExtra("uid", u.getUid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The first call builds the adapter with the filters and the uid extra, which falls back to
     * the signed-in user's uid. Later calls swap the new filters into the existing adapter.
     */
    private void searchPeople(String key, String type, String sex, String edu, String dept, String major, String home) throws ApiException {
        if (adapter == null) {
            adapter = new AdapterFindPeopleByKey(this, list, getActivity().getIntent().getIntExtra("uid", Quareto.getMy().getUid()), key, type, sex,edu, dept, major, home);
            listView.setAdapter(adapter);
        } else {
            ((AdapterFindPeopleByKey) adapter).setKey(key, type, sex, edu, dept, major, home);
        }
        // Both paths then empty the list before loading the initial data, so rows from an earlier
        // filter set are never kept.
        adapter.clearList();
        adapter.loadInitData();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_findpeople_bykey_result;
    }

    @Override
    public PullToRefreshListView getPullRefreshView() {
        return pullToRefreshListView;
    }
}
