/*
 * Shows a pull-to-refresh list of posts for one weibaid, loaded through an
 * AdapterAttendSchoolListNew with mcid 3, and opens a post detail screen when a row is tapped.
 * initView builds the list, the adapter and a hidden footer, and must run before initListener and
 * executeDataSuccess, which both use that footer. initData starts the first load with
 * doRefreshHeader, and the last-item listener from initListener asks the adapter for further
 * pages. Results arrive in executeDataSuccess, which shows the footer as a spinner or a no-data
 * image, or hides it, depending on how many items came back.
 */
package com.quareto.sociax.t4.android.weiba;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.adapter.AdapterAttendSchoolListNew;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

public class FragmentHelpSelfList extends FragmentSociax implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String TAG = "FragmentHelpSelfList";

    // 是否正在请求数据
    private boolean mIsRequesting;
    // 是否请求数据成功
    private boolean mIsRequestCondSucc;
    // 是否是下拉刷新
    protected boolean mIsRefreshHeader;
    private LinearLayout mMyFooterView;
    private ImageView mNoDataTip;
    private TextView mLoadTip;
    private ProgressBar mProgressBar;
    protected AdapterAttendSchoolListNew adapter;

    private PullToRefreshListView mPullToRefreshListView;
    private SmallDialog mSmallAddDialog;
    private int weibaid;

    /**
     * Stores weibaid both in the field and in the arguments bundle, so initIntentData can read it
     * back after the fragment is re-created.
     */
    public FragmentHelpSelfList(int weibaid) {
        this.weibaid = weibaid;
        Bundle args = new Bundle();
        args.putInt("weibaid", weibaid);
        setArguments(args);
    }

    /**
     * The framework re-creates fragments through this no-arg constructor; initIntentData then
     * reads weibaid back from the arguments.
     */
    public FragmentHelpSelfList() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_self_list;
    }

    @Override
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_attend_school);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // listView is the inner ListView of the pull-to-refresh wrapper; the adapter, click
        // listener and footer are attached to it, not to the wrapper.
        listView = mPullToRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_selector);
        listView.setFocusable(false);
        createAdapter();
        // 设置适配器
        listView.setAdapter(adapter);
        // 下拉刷新监听器
        mPullToRefreshListView.setOnRefreshListener(this);
        // 设置ListView监听器
        listView.setOnItemClickListener(this);
        // 创建加载中的SmallDialog
        mSmallAddDialog = new SmallDialog(getActivity(), getResources().getString(R.string.loading_more));
        // 初始化底部布局
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // The footer is inflated with no parent and starts GONE. It is shown only by the last-item
        // listener or by executeDataSuccess once enough items exist.
        mMyFooterView = (LinearLayout) inflater.inflate(R.layout.listitem_footer_view, null);
        mNoDataTip = (ImageView) mMyFooterView.findViewById(R.id.iv_no_more_data);
        mNoDataTip.setImageResource(R.drawable.tip_no_data);
        mMyFooterView.setVisibility(View.GONE);

        listView.addFooterView(mMyFooterView);

        initUpload();
    }

    private void initUpload() {
        ImageButton ib_new = (ImageButton) findViewById(R.id.ib_new);
        ib_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = View.inflate(getContext(), R.layout.goto_the_fucking_pc_layout, null);
                final Dialog dialog = new AlertDialog.Builder(getContext()).create();
                // show() comes before setContentView, so the dialog's window already exists when
                // the custom view replaces the default content.
                dialog.show();
                dialog.setContentView(view);

                RelativeLayout content = view.findViewById(R.id.rl_content);
                int width = UnitSociax.getWindowWidth(getContext());
                // Scales the dialog to 586/750 of the window width and keeps a 293:378 aspect
                // ratio, e.g. width 750 gives 586 x 756, and width 1080 gives 843 x 1087 after
                // integer truncation. Multiplying before dividing keeps 586/750 from truncating to
                // 0.
                width = 586 * width / 750;
                int height = (int) (378 * (double) width / 293);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                content.setLayoutParams(params);
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public AdapterSociaxList createAdapter() {
        ListData<SociaxItem> list = new ListData<SociaxItem>();
        adapter = new AdapterAttendSchoolListNew(this, list);
        return adapter;
    }

    @Override
    public void initIntentData() {
        if (getArguments() != null) {
            weibaid = getArguments().getInt("weibaid");
        }
    }

    @Override
    public void initListener() {
        // 上拉到底部加载更多
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Paging needs more than 5 loaded items. With 3 items the footer stays hidden and
                // no further page is asked for.
                if(adapter.getList().size() <= 5) {
                    mMyFooterView.setVisibility(View.GONE);
                }else {
                    // The progress bar and text are looked up only here, so they stay null until
                    // this branch has run once; executeDataSuccess checks them for null in its
                    // larger-page branch.
                    mProgressBar = (ProgressBar) mMyFooterView.findViewById(R.id.progressbar);
                    mLoadTip = (TextView) mMyFooterView.findViewById(R.id.text);
                    mMyFooterView.setVisibility(View.VISIBLE);
                    adapter.doRefreshFooter();
                }
            }
        });
        // Only sets the requesting flag. initData clears both flags, so the check passes on the
        // first call.
        if (!mIsRequestCondSucc && !mIsRequesting) {
            doDataRequest();
        }
    }

    /**
     * 标记为请求中
     */
    private void doDataRequest() {
        // 如果已经在请求中了，直接返回
        if (!mIsRequesting) {
            mIsRequesting = true;
        }
    }

    @Override
    public void initData() {
        // Both flags are cleared before the request starts, so initListener's check sees a fresh
        // state.
        mIsRequesting = false;
        mIsRequestCondSucc = false;
        // weibaid and mcid are set before doRefreshHeader, so the adapter holds them when the
        // refresh starts.
        adapter.setWeibaId(weibaid);
        adapter.setMcid(3);
        // 请求服务器端数据
        adapter.doRefreshHeader();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Listview Clicked item value
        if (parent == listView) {
            // The id is used as the adapter index. Through ListView's header and footer wrapper,
            // the footer row reports an id of -1, so it is skipped here.
            if (id >= 0) {
                ModelPost post = (ModelPost) adapter.getItem((int) id);
                if (post != null && post.getUser() != null) {

                    Bundle data = new Bundle();
                    data.putParcelable("post" ,post);
                    // Posts whose type is "video" open the video detail screen. Every other type,
                    // including a null type, opens the news detail screen.
                    if ("video".equals(post.getPostType())){
                        ActivityStack.startActivity(getActivity(), ActivityPostDetailWithVideo.class, data);
                    }else {
                        ActivityStack.startActivity(getActivity(), ActivityPostDetailForNews.class, data);
                    }
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 下拉获取最新数据
        if (adapter != null) {
            adapter.doRefreshHeader();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // 上拉加载更多
        if (adapter != null) {
            // The mode is PULL_FROM_START, so the wrapper offers no pull from the end. Paging
            // normally runs through the last-item listener in initListener.
            adapter.doRefreshFooter();
        }
    }

    @Override
    public PullToRefreshListView getPullRefreshView() {
        // Returns null until initView has run.
        return mPullToRefreshListView;
    }

    /**
     * 获取数据成功
     */
    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        super.executeDataSuccess(list);
            //如果第一次刷新数据为空，将footView设为gone,隐藏footView
            if (adapter.getList().size() == 0) {
                mMyFooterView.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            } else {
                // A page of 5 or fewer items keeps pull-from-start only. When getRefreshState() is
                // 1, the footer shows just the no-data image. For example, a page of 4 shows that
                // image and a page of 8 shows the spinner.
                if (list.size() <= 5) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if(adapter.getRefreshState() == 1) {
                        mMyFooterView.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        mLoadTip.setVisibility(View.GONE);
                        mNoDataTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    mMyFooterView.setVisibility(View.VISIBLE);
                    if (mNoDataTip != null) {
                        mNoDataTip.setVisibility(View.GONE);
                    }
                    if (mLoadTip != null) {
                        mLoadTip.setVisibility(View.VISIBLE);
                        mLoadTip.setText("");
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }
                adapter.notifyDataSetChanged();
                // When mIsRefreshHeader is set, the list jumps back to its first row after the new
                // data is bound.
                if (mIsRefreshHeader) {
                    listView.setSelection(0);
                }
            }
    }
}
