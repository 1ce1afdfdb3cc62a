/*
 * Lists weiba items for the uid passed in its arguments, with dividers set to zero height, on top
 * of the list fragment it extends. onCreate reads the refresh flag and the uid, and createAdapter
 * hands that uid, with a new empty list, to AdapterWeibaMy. Successful loads choose the
 * pull-to-refresh mode from the page size before passing the data to the parent, and follow
 * changes patch the matching row in place.
 */
package com.quareto.sociax.t4.android.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.adapter.AdapterWeibaMy;
import com.quareto.sociax.t4.android.weiba.ActivitySearchWeiba;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 我创建的和我加入的微吧内容
 */
public class FragmentWeibaMy extends FragmentWeibaList {

    /**
     * Read from the "uid" argument and 0 when it is absent. createAdapter uses whatever value it
     * holds at that moment.
     */
    private int mUid;

    public static FragmentWeibaMy newInstance(Bundle bundle) {
        FragmentWeibaMy fg = new FragmentWeibaMy();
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
        listView.setDividerHeight(0);
    }

    @Override
    public AdapterSociaxList createAdapter() {
        list = new ListData<SociaxItem>();
        return new AdapterWeibaMy(this,list,mUid);
    }
    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        // Example: an empty page with a non-null adapter.getLast() shows a no-more toast and sets
        // PULL_FROM_START. With downToRefresh false, the mode ends as DISABLED.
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
        // A null weiba or id 0 reloads through the parent. Otherwise the first equal row has its
        // follow flag copied and the list is redrawn. Nothing happens if no row matches.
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
