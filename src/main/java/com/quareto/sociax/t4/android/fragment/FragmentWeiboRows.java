/*
 * Base for fragments that show a list of weibo. createRowsAdapter makes a fresh list and an
 * AdapterFriendWeiboList over it, and setRows hands each server result to that adapter's
 * refreshData. Subclasses only decide which request to send.
 */
package com.quareto.sociax.t4.android.fragment;

import android.widget.BaseAdapter;

import com.quareto.sociax.t4.adapter.AdapterFriendWeiboList;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 一列微博（AdapterFriendWeiboList 的行，点开微博详情）；子类从服务器取
 */
public abstract class FragmentWeiboRows extends FragmentRows {
    protected AdapterFriendWeiboList weiboAdapter;

    @Override
    protected BaseAdapter createRowsAdapter() {
        list = new ListData<SociaxItem>();
        weiboAdapter = new AdapterFriendWeiboList((QuaretoAbscractActivity) getActivity(), list);
        return weiboAdapter;
    }

    @Override
    protected void setRows(Object result) {
        // The cast is unchecked. A result that is not a ListData fails here with a
        // ClassCastException.
        weiboAdapter.refreshData((ListData<SociaxItem>) result);
    }
}
