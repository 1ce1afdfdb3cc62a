/*
 * Lists weiba items under grey one-pixel dividers, on top of the list fragment it extends.
 * newInstance stores the arguments, onCreate reads the refresh flag from them, and createAdapter
 * binds a new empty list to AdapterWeibaFAQ. Each successful load picks the pull-to-refresh mode
 * from the page size before passing the data to the parent, and follow changes patch the matching
 * row in place.
 */
package com.quareto.sociax.t4.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.adapter.AdapterWeibaFAQ;
import com.quareto.sociax.t4.android.weiba.ActivitySearchWeiba;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 答疑的内容
 */
public class FragmentWeibaFAQ extends FragmentWeibaList {
    public static FragmentWeibaFAQ newInstance(Bundle bundle) {
        FragmentWeibaFAQ fg = new FragmentWeibaFAQ();
        fg.setArguments(bundle);
        return fg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing argument means true, which keeps pull-down enabled.
            downToRefresh = getArguments().getBoolean("down_to_refresh", true);
        }
    }

    @Override
    public void initView() {
        super.initView();
        listView.setDivider(new ColorDrawable(0xffdddddd));
        listView.setDividerHeight(1);
    }

    @Override
    public AdapterSociaxList createAdapter() {
        list = new ListData<SociaxItem>();
        return new AdapterWeibaFAQ(this,list);
    }

    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        // Example: 3 items with a non-null adapter.getLast() and downToRefresh false sets
        // PULL_FROM_START, and then DISABLED overrides it. With 5 or more items, both ends are
        // enabled.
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
        // Hides the host's loading indicator only when the fragment sits in the search screen.
        if(getActivity() instanceof ActivitySearchWeiba) {
            ((ActivitySearchWeiba)getActivity()).hideLoading();
        }
    }


    @Override
    public void refreshWeibaList(ModelWeiba weiba) {
        // Otherwise only the first row equal to weiba gets its follow flag. A weiba that is not in
        // the list changes nothing.
        if(weiba==null||weiba.getWeiba_id()==0) {//非关注暂停操作，刷新数据
            super.refreshWeibaList(weiba);
            return;
        }
        int size = adapter.getDataSize();
        ListData<SociaxItem> datas = adapter.getList();
        for(int i=0;i<size;i++) {
            if(datas.get(i).equals(weiba)) {//找到这条数据，更新
                ((ModelWeiba)datas.get(i)).setFollow(weiba.isFollow());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
