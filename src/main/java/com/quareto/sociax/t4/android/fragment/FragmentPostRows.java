package com.quareto.sociax.t4.android.fragment;

import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterBasePostList;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.List;

/**
 * 一列文章（AdapterBasePostList 的行，点开文章详情）；子类给出文章
 */
public abstract class FragmentPostRows extends FragmentSociax implements ApiHttpClient.HttpResponseListener {
    protected AdapterBasePostList postAdapter;
    private TextView tv_empty;

    /** 取文章，结果回调本片段 */
    protected abstract void load();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_people_list;
    }

    @Override
    public void initView() {
        listView = (android.widget.ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        postAdapter = new AdapterBasePostList(getActivity());
        listView.setAdapter(postAdapter);
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void onSuccess(Object result) {
        postAdapter.setData((List<ModelPost>) result);
        tv_empty.setVisibility(postAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Object result) {
        ToastUtils.showToast(String.valueOf(result));
    }
}
