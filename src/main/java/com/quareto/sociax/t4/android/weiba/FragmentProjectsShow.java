/*
 * Lists project posts in a pull-to-refresh list with a one-pixel divider, loading the first page
 * in initData and further pages when the last row comes into view. mIsRefreshHeader records
 * whether the latest request started from the top, so executeDataSuccess can jump back to row 0
 * after a reload. executeDataSuccess also switches the footer between a spinner and a
 * no-more-content message based on the size of the page just loaded. Tapping a row opens
 * ActivityPostDetail with that post.
 */
package com.quareto.sociax.t4.android.weiba;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.adapter.AdapterProjectsShowList;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;

public class FragmentProjectsShow extends FragmentSociax implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Its onItemClick has an empty body, so selections through this listener do nothing.
     */
    AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        }
    };
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Created by createAdapter and used for every refresh, page count and click lookup below.
     */
    protected AdapterSociaxList adapter1;
    /**
     * True for loads from the top and false for next-page loads; executeDataSuccess scrolls to row
     * 0 only when true.
     */
    private boolean mIsRefreshHeader;
    private SmallDialog mSmallAddDialog;
    private LinearLayout mMyFooterView;
    private ProgressBar mProgressBar;
    private TextView mLoadTip;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_projects_show;
    }
    @Override
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_attend_school);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = mPullToRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.bg_ios));
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.bg_listview_divider)));
        // A 1 px line between rows, in the divider colour.
        listView.setDividerHeight(1);
        listView.setSelector(R.drawable.list_selector);
        // Sets adapter1, so it must run before setAdapter.
        createAdapter();
        listView.setAdapter(adapter1);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mSmallAddDialog = new SmallDialog(getActivity(),
                getResources().getString(R.string.loading_more));
        // Footer inflated without a parent, hidden until the last-item listener or
        // executeDataSuccess shows it.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.listitem_footer_view, null);
        mMyFooterView = (LinearLayout) view;
        mMyFooterView.setVisibility(View.GONE);
        listView.addFooterView(mMyFooterView);
    }
    @Override
    public AdapterSociaxList createAdapter() {
        ListData<SociaxItem> list = new ListData<SociaxItem>();
        adapter1 = new AdapterProjectsShowList(this, list);
        return adapter1;
    }
    /**
     * Dims the whole activity window: lp.alpha of 1.0 leaves it opaque, 0.5 half transparent, and
     * the dim-behind flag is added on every call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }
    @Override
    public void initIntentData() {
    }
    @Override
    public void initListener() {
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Any non-empty list requests the next page, unlike the five-row threshold in the
                // help lists.
                if (adapter1.getList().size() == 0) {
                    mMyFooterView.setVisibility(View.GONE);
                } else {
                    // Spinner and text views are looked up here for the first time, so they stay
                    // null until this branch runs.
                    mProgressBar = (ProgressBar) mMyFooterView.findViewById(R.id.progressbar);
                    mLoadTip = (TextView) mMyFooterView.findViewById(R.id.text);
                    mMyFooterView.setVisibility(View.VISIBLE);
                    // Cleared before loading more so the list does not jump to the top when the
                    // page arrives.
                    mIsRefreshHeader = false;
                    adapter1.doRefreshFooter();
                }
            }
        });
    }
    @Override
    public void initData() {
        // The first load starts from the top, so the list scrolls to row 0 once it arrives.
        mIsRefreshHeader = true;
        adapter1.doRefreshHeader();
    }
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if (adapter1 != null) {
            mIsRefreshHeader = true;
            adapter1.doRefreshHeader();
        }
    }
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if (adapter1 != null) {
            mIsRefreshHeader = false;
            adapter1.doRefreshFooter();
        }
    }
    @Override
    public PullToRefreshListView getPullRefreshView() {
        return mPullToRefreshListView;
    }
    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        // Base handling runs first; the checks below read the adapter's updated list.
        super.executeDataSuccess(list);
        if (adapter1.getList().size() == 0) {
            mMyFooterView.setVisibility(View.GONE);
            adapter1.notifyDataSetChanged();
        } else {
            // Fewer than 5 rows in this page: e.g. 4 rows with a refresh state of 1 hides the
            // spinner and shows the no-more-content text, while a page of exactly 5 goes to the
            // spinner branch.
            if (list.size() < 5) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter1.getRefreshState() == 1) {
                    mMyFooterView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mLoadTip.setText("没有更多内容了");
                }
            } else {
                mMyFooterView.setVisibility(View.VISIBLE);
                if (mLoadTip != null) {
                    mLoadTip.setText("");
                }
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            }
            // Redraws before scrolling so setSelection works on the new rows.
            adapter1.notifyDataSetChanged();
            if (mIsRefreshHeader) {
                listView.setSelection(0);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The footer's negative id fails this check; otherwise the id is the index into adapter1.
        if (parent == listView && id >= 0) {
            ModelPost model = (ModelPost) adapter1.getItem((int) id);
            // Posts without a user are skipped.
            if (model == null || model.getUser() == null) {
                return;
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("post", model);
                ActivityStack.startActivity(getActivity(),ActivityPostDetail.class, bundle);
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
    }
}
