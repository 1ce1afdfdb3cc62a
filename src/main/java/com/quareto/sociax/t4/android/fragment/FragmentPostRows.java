/*
 * Fills FragmentRows with an article adapter: setRows casts the loader's result to a list of
 * ModelPost and hands it to the adapter, so each subclass's load must deliver that type.
 */
package com.quareto.sociax.t4.android.fragment;

import android.widget.BaseAdapter;

import com.quareto.sociax.t4.adapter.AdapterBasePostList;
import com.quareto.sociax.t4.model.ModelPost;

import java.util.List;

/**
 * 一列文章（AdapterBasePostList 的行，点开文章详情）；子类给出文章
 */
public abstract class FragmentPostRows extends FragmentRows {
    protected AdapterBasePostList postAdapter;

    @Override
    protected BaseAdapter createRowsAdapter() {
        postAdapter = new AdapterBasePostList(getActivity());
        return postAdapter;
    }

    @Override
    protected void setRows(Object result) {
        postAdapter.setData((List<ModelPost>) result);
    }
}
