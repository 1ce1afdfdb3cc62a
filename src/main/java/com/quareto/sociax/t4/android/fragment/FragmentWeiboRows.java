package com.quareto.sociax.t4.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterFriendWeiboList;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 一列微博（AdapterFriendWeiboList 的行，点开微博详情）；子类从服务器取
 */
public abstract class FragmentWeiboRows extends FragmentSociax implements ApiHttpClient.HttpResponseListener {
    protected AdapterFriendWeiboList weiboAdapter;
    private TextView tv_empty;

    /** 取数据，结果回调本片段 */
    protected abstract void load();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_people_list;
    }

    @Override
    public void initView() {
        listView = (android.widget.ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        list = new ListData<SociaxItem>();
        weiboAdapter = new AdapterFriendWeiboList((QuaretoAbscractActivity) getActivity(), list);
        listView.setAdapter(weiboAdapter);
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void onSuccess(Object result) {
        weiboAdapter.refreshData((ListData<SociaxItem>) result);
        tv_empty.setVisibility(weiboAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Object result) {
        ToastUtils.showToast(String.valueOf(result));
    }
}
