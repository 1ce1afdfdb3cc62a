/*
 * Lists weiba items tied to the uid from its arguments, without visible dividers, on top of the
 * list fragment it extends. onCreate reads the refresh flag and the uid, and createAdapter gives
 * that uid and a new empty list to AdapterWeibaOwn, so the uid is 0 if the adapter is made before
 * onCreate. Each successful load sets the pull-to-refresh mode from the page size, then passes the
 * data to the parent and hides the search screen's loading view when hosted there.
 */
package com.quareto.sociax.t4.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.adapter.AdapterWeibaOwn;
import com.quareto.sociax.t4.android.weiba.ActivitySearchWeiba;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 个人页的微吧
 */
public class FragmentWeibaOwn extends FragmentWeibaList {
    private int mUid;

    public static FragmentWeibaOwn newInstance(Bundle bundle) {
        FragmentWeibaOwn fg = new FragmentWeibaOwn();
        fg.setArguments(bundle);
        return fg;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            downToRefresh = getArguments().getBoolean("down_to_refresh",true);
            mUid = getArguments().getInt("uid", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        listView.setDivider(new ColorDrawable(0xffdddddd));
        // A height of zero hides the dividers even though a colour is set.
        listView.setDividerHeight(0);
    }

    @Override
    public AdapterSociaxList createAdapter() {
        list = new ListData<SociaxItem>();
        return new AdapterWeibaOwn(this,list,mUid);
    }
    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        // A page of 4 or fewer items falls to the else branch. The toast appears only when that
        // page is empty and adapter.getLast() is non-null.
        if(list!=null&&list.size()>=5) {
            pullRefresh.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            if(adapter.getLast()!=null) {
                if(list==null||list.size()==0) {
                    Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                }
                pullRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            if(downToRefresh==false) {
                pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
            }
        }
        super.executeDataSuccess(list);
        if(getActivity() instanceof ActivitySearchWeiba) {
            ((ActivitySearchWeiba)getActivity()).hideLoading();
        }
    }

    @Override
    public void refreshWeibaList(ModelWeiba weiba) {
        if(weiba==null||weiba.getWeiba_id()==0) {//非关注暂停操作，刷新数据
            super.refreshWeibaList(weiba);
            return;
        }
        int size = adapter.getDataSize();
        ListData<SociaxItem> datas = adapter.getList();
        for(int i=0;i<size;i++) {
            // Only the first equal row is updated, and the cast expects the list items here to be
            // ModelWeiba.
            if(datas.get(i).equals(weiba)) {//找到这条数据，更新
                ((ModelWeiba)datas.get(i)).setFollow(weiba.isFollow());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
