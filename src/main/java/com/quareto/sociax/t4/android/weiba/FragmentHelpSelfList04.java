/*
 * Same pull-to-refresh post list and intro-dialog button as FragmentHelpSelfList03, differing in
 * its adapter, AdapterSelfStartListNew02, and in requesting category id 7. initView wires the
 * list, adapter and a hidden footer; initData passes the weiba id and category to the adapter and
 * refreshes from the top. Each loaded page goes through executeDataSuccess, which sets the footer
 * to a spinner or a no-more-data image. Pulling down reloads, reaching the last row fetches more
 * once over five rows are held, and a tapped row opens ActivityPostDetail.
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
import com.quareto.sociax.t4.adapter.AdapterSelfStartListNew02;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.utils.ActivityStack;
import com.quareto.sociax.thinksnsbase.utils.UnitSociax;

//自我启动
public class FragmentHelpSelfList04 extends FragmentSociax implements  AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Writes the id into the arguments as well as the field, so initIntentData can restore it
     * after the framework rebuilds the fragment.
     */
    public FragmentHelpSelfList04(int weibaid) {
        this.weibaid = weibaid;
        Bundle args = new Bundle();
        args.putInt("weibaid", weibaid);
        setArguments(args);
    }

    /**
     * The framework re-creates fragments through this no-arg constructor; initIntentData then
     * reads weibaid back from the arguments.
     */
    public FragmentHelpSelfList04() {
    }
    /**
     * Weiba id handed to the adapter in initData.
     */
    private int weibaid;
    public static final String TAG = "FragmentHelpSelfList";
    private PullToRefreshListView mPullToRefreshListView;
    protected AdapterSelfStartListNew02 adapter;
    /**
     * Checked at the end of executeDataSuccess to choose whether to scroll back to row 0.
     */
    protected boolean mIsRefreshHeader;
    private boolean mIsRequestCondSucc;//是否请求吧别数据成功
    private boolean mIsRequesting;//是否正在请求吕别数据
    private SmallDialog mSmallAddDialog;
    private LinearLayout mMyFooterView;
    private ProgressBar mProgressBar;
    private TextView mLoadTip;
    private ImageView mNoDataTip;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_help_self_list;
    }
    @Override
    public void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_attend_school);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Inherited listView field; onItemClick accepts clicks only from this view.
        listView = mPullToRefreshListView.getRefreshableView();
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDivider(null);
        listView.setSelector(R.drawable.list_selector);
        listView.setFocusable(false);
        // Assigns the adapter field, so it has to come before setAdapter.
        createAdapter();
        listView.setAdapter(adapter);
        mPullToRefreshListView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        mSmallAddDialog = new SmallDialog(getActivity(),
                getResources().getString(R.string.loading_more));
        // Footer inflated without a parent and added below the rows, hidden until
        // executeDataSuccess or the last-item listener shows it.
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.listitem_footer_view, null);
        mMyFooterView = (LinearLayout) view;
        mNoDataTip = (ImageView) view.findViewById(R.id.iv_no_more_data);
        mNoDataTip.setImageResource(R.drawable.tip_no_data);
        mMyFooterView.setVisibility(View.GONE);
        listView.addFooterView(mMyFooterView);
        initUpload();
    }

    private void initUpload() {
        ImageButton ib_new = (ImageButton) findViewById(R.id.ib_new);
        ib_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View theFpcIntro = View.inflate(getContext(), R.layout.goto_the_fucking_pc_layout, null);
                final Dialog fpcDialog = new AlertDialog.Builder(getContext()).create();
                // The dialog is shown first because AlertDialog builds its own layout on first
                // show; setContentView afterwards swaps in the intro view.
                fpcDialog.show();
                fpcDialog.setContentView(theFpcIntro);
                RelativeLayout rl_content = (RelativeLayout) theFpcIntro.findViewById(R.id.rl_content);
                int windowWidth = UnitSociax.getWindowWidth(getContext());
                // Box width is 586/750 of the window; e.g. 720 px gives 720*586/750 = 562 after
                // integer division.
                int wantWidth = windowWidth * 586 / 750;
                // Height follows a 293:378 ratio from that width, e.g. (int)(378.0*562/293.0) =
                // 725.
                int wantHeight = (int) (378.0 * wantWidth / 293.0);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wantWidth, wantHeight);
                rl_content.setLayoutParams(params);
                rl_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fpcDialog.dismiss();
                    }
                });
            }
        });
    }
    @Override
    public AdapterSociaxList createAdapter() {
        ListData<SociaxItem> list = new ListData<SociaxItem>();
        // Empty list at first; only refreshes add rows.
        adapter = new AdapterSelfStartListNew02(this, list);
        return adapter;
    }
    @Override
    public void initIntentData() {
        // Without arguments, weibaid is left as the constructor set it.
        if (getArguments() != null) {
            weibaid = getArguments().getInt("weibaid");
        }
    }
    @Override
    public void initListener() {
        mPullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                // Only lists of more than five rows request the next page; at five or fewer the
                // footer is hidden instead.
                if (adapter.getList().size() <= 5) {
                    mMyFooterView.setVisibility(View.GONE);
                } else {
                    // These two footer views stay null until this branch first runs, which is why
                    // executeDataSuccess null-checks them in its else branch.
                    mProgressBar = (ProgressBar) mMyFooterView.findViewById(R.id.progressbar);
                    mLoadTip = (TextView) mMyFooterView.findViewById(R.id.text);
                    mMyFooterView.setVisibility(View.VISIBLE);
                    adapter.doRefreshFooter();
                }
            }
        });
            // Marks a request as running when neither flag is set; initData resets both flags to
            // false.
            if (!mIsRequestCondSucc && !mIsRequesting) {
                doDataRequest();
            }
    }
    /**
     * 标记为正在请求数据
     */
    private void doDataRequest() {
        // Sets the flag and nothing else.
        if (!mIsRequesting) {
            mIsRequesting = true;
        }
    }
    /**
     * 重置请求状态，设置微吧和分类后刷新列表
     */
    @Override
    public void initData() {
        mIsRequesting = false;
        mIsRequestCondSucc = false;
        adapter.setWeibaId(weibaid);
        // Category 7 here against 6 in FragmentHelpSelfList03; both values must reach the adapter
        // before doRefreshHeader.
        adapter.setMcid(7);
        adapter.doRefreshHeader();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The footer's negative id fails this check, so footer taps do nothing; otherwise the id
        // indexes the adapter.
        if (parent == listView && id >= 0) {
            ModelPost model = (ModelPost)adapter.getItem((int) id);
            // Rows whose post has no user are not opened.
            if (model == null || model.getUser() == null) {
                return;
            } else {
                Bundle bundle = new Bundle();
                // Passes the post as a Parcelable under "post" to ActivityPostDetail.
                bundle.putParcelable("post", model);
                ActivityStack.startActivity(getActivity(),ActivityPostDetail.class, bundle);
            }
        }
    }
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            adapter.doRefreshHeader();
        }
    }
    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        if (adapter != null) {
            adapter.doRefreshFooter();
        }
    }
    @Override
    public PullToRefreshListView getPullRefreshView() {
        return mPullToRefreshListView;
    }
    @Override
    public void executeDataSuccess(ListData<SociaxItem> list) {
        // The base class processes the page before the footer logic below reads the adapter's
        // list.
        super.executeDataSuccess(list);
        // Nothing loaded at all: hide the footer.
        if (adapter.getList().size() == 0) {
            mMyFooterView.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            // Decided by the page just returned; e.g. 4 rows with a refresh state of 1 turns the
            // footer into the no-more-data image with spinner and text hidden.
            if (list.size() <= 5) {
                mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                if (adapter.getRefreshState() == 1) {
                    mMyFooterView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mLoadTip.setVisibility(View.GONE);
                    mNoDataTip.setVisibility(View.VISIBLE);
                }
            } else {
                // Over five rows suggests more pages, so the spinner shows with empty text.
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
            // Scrolls to the top only while the flag is set.
            if (mIsRefreshHeader) {
                listView.setSelection(0);
            }
        }
    }
}
