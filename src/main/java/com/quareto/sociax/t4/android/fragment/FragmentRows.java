/*
 * Base for simple one-request lists: initView creates the subclass's adapter once, initData calls
 * load, and this fragment is the request's listener. On success the subclass puts the result into
 * the adapter and the empty hint follows the adapter's count; on error the result is shown as a
 * toast and the list is left as it is.
 */
package com.quareto.sociax.t4.android.fragment;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 一列行（fragment_people_list，没有行时显示 tv_empty）；子类给出适配器、取数据并放进适配器
 */
public abstract class FragmentRows extends FragmentSociax implements ApiHttpClient.HttpResponseListener {
    private BaseAdapter rowsAdapter;
    private TextView tv_empty;

    /** 取数据，结果回调本片段 */
    protected abstract void load();

    /** 列表的适配器（initView 时建一次） */
    protected abstract BaseAdapter createRowsAdapter();

    /** 把取到的数据放进适配器 */
    protected abstract void setRows(Object result);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_people_list;
    }

    @Override
    public void initView() {
        listView = (android.widget.ListView) findViewById(R.id.lv_list);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        rowsAdapter = createRowsAdapter();
        listView.setAdapter(rowsAdapter);
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void onSuccess(Object result) {
        setRows(result);
        // Read after setRows, so the hint reflects the new rows.
        tv_empty.setVisibility(rowsAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Object result) {
        // String.valueOf turns a null result into the text null instead of throwing.
        ToastUtils.showToast(String.valueOf(result));
    }
}
