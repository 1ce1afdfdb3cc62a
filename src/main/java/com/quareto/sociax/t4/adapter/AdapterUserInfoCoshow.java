/*
 * Shows a user's profile section as a single row in the outer list; that row holds three nested
 * post lists for friends, follows and fans. refreshNew creates the three child
 * AdapterFriendWeiboList adapters, shows a loading dialog, sets the adapter state to 18 and
 * requests all three feeds in one call. The response is split by key, and each part is posted
 * through MyHandler. processHandler then refreshes the matching child adapter and shows either
 * that list or its no-data tip. It writes into the viewHolder field last filled by getView, so a
 * row must have been bound before results arrive.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.landevik.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.user.ActivityUserInfoWeiboList;
import com.quareto.sociax.t4.component.SmallDialog;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.exception.WeiboDataInvalidException;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterUserInfoCoshow extends AdapterSociaxList {
    /**
     * Message codes for the three feeds; processHandler switches on them to pick the child adapter
     * and views to update.
     */
    public static final int HANDLER_FOLLOWING = 1;
    public static final int HANDLER_FOLLOWED = 2;
    public static final int HANDLER_FRIEND = 3;
    private LayoutInflater mInflater;
    private MyHandler mHandler;
    /**
     * Holder of the most recently created or recycled row, shared between getView and
     * processHandler; results are written into whichever row it points at.
     */
    ViewHolder viewHolder = null;
    private ModelUser mUser;
    /**
     * The three child adapters stay null until refreshNew first runs, and getView attaches them
     * only after that.
     */
    private AdapterFriendWeiboList mAdapterFollow;
    private AdapterFriendWeiboList mAdapterFollowed;
    private AdapterFriendWeiboList mAdapterFriend;
    private SmallDialog smallAddDialog;

    public AdapterUserInfoCoshow(QuaretoAbscractActivity context,
                                 ListData<SociaxItem> list, ModelUser user) {
        super(context, list);
        mInflater = LayoutInflater.from(context);
        mUser = user;
        mHandler = new MyHandler(this);

        // Loading dialog shown while the feed request in refreshNew is in flight.
        smallAddDialog = new SmallDialog(context, context.getResources().getString(R.string.loading_more));
    }

    public AdapterUserInfoCoshow(FragmentSociax fragment,
                                 ListData<SociaxItem> list, ModelUser user) {
        super(fragment, list);
        mInflater = LayoutInflater.from(context);
        mUser = user;
        mHandler = new MyHandler(this);

        smallAddDialog = new SmallDialog(context, context.getResources().getString(R.string.loading_more));
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets the three-section layout (type 1). Other positions get the
        // empty/loading layout (type 2) only while the list is null or empty and the state is 18,
        // the value refreshNew sets while its request runs.
        if (position == 0) {
            return 1;
        }
        if ((list == null || list.size() == 0)
                && adapterState == 18) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getCount() {
        // The outer list always has exactly one row, the three-section layout.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getMaxid() {
        return 0;
    }

    /**
     * 根据所有子项的高度设置 ListView 的高度，使其完整显示
     */
    public static void setListViewHeightBasedOnChildren2(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        // Each row is built with no convertView and measured with measure(0, 0), an UNSPECIFIED
        // spec in both directions, so it reports its natural height. Three rows of 120px with a
        // 2px divider give 360 + 2 × 2 = 364px, since n rows have n − 1 dividers between them.
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // Setting the params again makes the ListView lay out with this fixed height.
        listView.setLayoutParams(params);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // New views are built per view type; recycled views give back their ViewHolder from the
        // tag.
        if (convertView == null) {
            if (type == 1) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.fragment_userinfo_coshow, null);

                viewHolder.friendArticle = (ListView) convertView
                        .findViewById(R.id.lv_friend_article);
                viewHolder.followArticle = (ListView) convertView
                        .findViewById(R.id.lv_attend_article);
                viewHolder.followedArticle = (ListView) convertView
                        .findViewById(R.id.lv_fans_article);

                viewHolder.friendLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_my_friend_title);
                viewHolder.followLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_my_attend_title);
                viewHolder.followedLayout = (LinearLayout) convertView
                        .findViewById(R.id.ll_my_fans_title);

                viewHolder.friendNoDataTip = (TextView) convertView.findViewById(R.id.tv_no_friend_weibo);
                viewHolder.followingNoDataTip = (TextView) convertView.findViewById(R.id.tv_no_following_weibo);
                viewHolder.followedNoDataTip = (TextView) convertView.findViewById(R.id.tv_no_followed_weibo);

                convertView.setTag(viewHolder);
            } else if (type == 2) {
                // The type 2 row is an EmptyLayout that fills the list below its headers. Its
                // height is the list height minus the sum of the header children's bottom edges,
                // or 500 when that is not positive. A 1200px list with one header whose bottom is
                // at 400 gets an 800px row. parent is cast to ListView, so this row must be shown
                // inside one.
                convertView = new EmptyLayout(parent.getContext());
                // 解决listview 高度显示不够的问题
                ListView listView = (ListView) parent;
                int width = listView.getWidth();
                int height = listView.getHeight();
                int count = listView.getHeaderViewsCount();
                int headerH = 0;
                for (int i = 0; i < count; i++) {
                    headerH += listView.getChildAt(i).getBottom();
                }
                height = height - headerH;
                if (height <= 0) {
                    height = 500;
                }
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        width, height);
                convertView.setLayoutParams(params);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (type == 1) {
            // refreshNew creates all three child adapters together, so a non-null friend adapter
            // means the other two exist as well.
            if (mAdapterFriend != null) {
                viewHolder.friendArticle.setAdapter(mAdapterFriend);
                viewHolder.followArticle.setAdapter(mAdapterFollow);
                viewHolder.followedArticle.setAdapter(mAdapterFollowed);

            }
            // Each title opens ActivityUserInfoWeiboList for this user with a fragment_type: 1 for
            // friendLayout, 2 for followLayout, 3 for followedLayout. The listeners are set again
            // on every bind.
            viewHolder.friendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityUserInfoWeiboList.class);
                    intent.putExtra("fragment_type", 1);
                    intent.putExtra("userid", mUser.getUid());
                    context.startActivity(intent);
                }
            });
            viewHolder.followLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityUserInfoWeiboList.class);
                    intent.putExtra("fragment_type", 2);
                    intent.putExtra("userid", mUser.getUid());
                    context.startActivity(intent);
                }
            });
            viewHolder.followedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ActivityUserInfoWeiboList.class);
                    intent.putExtra("fragment_type", 3);
                    intent.putExtra("userid", mUser.getUid());
                    context.startActivity(intent);
                }
            });
        } else if (type == 2) {
            ((EmptyLayout) convertView).setErrorType(EmptyLayout.NETWORK_LOADING);
        }
        return convertView;
    }

    private void processHandler(Message msg) {
        // msg.obj is the ListData passed to sendHandlerMessage. An empty list hides that section's
        // nested ListView and shows its no-data tip instead; a non-empty list does the reverse.
        ListData<SociaxItem> data = (ListData<SociaxItem>) msg.obj;
        switch (msg.what) {
            case HANDLER_FOLLOWING:
                mAdapterFollow.refreshData(data);
                if (data.size() == 0) {
                    viewHolder.followArticle.setVisibility(View.GONE);
                    viewHolder.followingNoDataTip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.followArticle.setVisibility(View.VISIBLE);
                    viewHolder.followingNoDataTip.setVisibility(View.GONE);
                }
                break;
            case HANDLER_FOLLOWED:
                mAdapterFollowed.refreshData(data);
                if (data.size() == 0) {
                    viewHolder.followedArticle.setVisibility(View.GONE);
                    viewHolder.followedNoDataTip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.followedArticle.setVisibility(View.VISIBLE);
                    viewHolder.followedNoDataTip.setVisibility(View.GONE);
                }
                break;
            case HANDLER_FRIEND:
                mAdapterFriend.refreshData(data);
                if (data.size() == 0) {
                    viewHolder.friendArticle.setVisibility(View.GONE);
                    viewHolder.friendNoDataTip.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.friendArticle.setVisibility(View.VISIBLE);
                    viewHolder.friendNoDataTip.setVisibility(View.GONE);
                }
                // The friend feed is resized to fit its children; the other two nested lists are
                // MyListViews, which measure all their rows.
                if (viewHolder != null && viewHolder.friendArticle != null) {
                    setListViewHeightBasedOnChildren2(viewHolder.friendArticle);
                }
                break;
            default:
                break;
        }
    }

    private void sendHandlerMessage(int what, ListData<SociaxItem> returnlist) {
        // Results go through MyHandler instead of being applied directly, so view updates run on
        // the Looper thread the handler was created on, the one that constructed this adapter.
        final Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = returnlist;
        mHandler.sendMessage(msg);
    }

    @Override
    public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // Child adapters are created once and kept across refreshes; later refreshes only replace
        // their data through processHandler.
        if (mAdapterFriend == null) {
            mAdapterFriend = new AdapterFriendWeiboList(super.context,
                    new ListData<SociaxItem>());
        }
        if (mAdapterFollow == null) {
            mAdapterFollow = new AdapterFriendWeiboList(super.context,
                    new ListData<SociaxItem>());
        }
        if (mAdapterFollowed == null) {
            mAdapterFollowed = new AdapterFriendWeiboList(super.context,
                    new ListData<SociaxItem>());
        }
        // The dialog and state 18 are set before the request starts; onSuccess and onFailure both
        // hide the dialog and restore state 17.
        smallAddDialog.show();
        setAdapterState(18);

        // One request returns all three feeds for this user.
        new Api.WeiboApi().getFriendWeibo(mUser.getUid(), 20, 0,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        String jsonData = new String(responseBody);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonData);
                            int len;
                            ListData<SociaxItem> friendWeibos = new ListData<SociaxItem>();
                            // A missing "friend" key leaves the list empty, which processHandler
                            // shows as the no-data tip; the "my" and "fme" keys below are read the
                            // same way. Friend, following and followed results are posted in that
                            // order, each as soon as it is parsed.
                            if (jsonObject.has("friend")) {
                                JSONArray joinArray = jsonObject
                                        .getJSONArray("friend");
                                len = joinArray.length();
                                for (int i = 0; i < len; i++) {
                                    ModelWeibo weibo = new ModelWeibo(joinArray
                                            .getJSONObject(i));
                                    friendWeibos.add(weibo);
                                }
                            }
                            sendHandlerMessage(HANDLER_FRIEND, friendWeibos);
                            ListData<SociaxItem> followingWeibos = new ListData<SociaxItem>();
                            if (jsonObject.has("my")) {
                                JSONArray joinArray = jsonObject
                                        .getJSONArray("my");
                                len = joinArray.length();
                                for (int i = 0; i < len; i++) {
                                    ModelWeibo weibo = new ModelWeibo(joinArray
                                            .getJSONObject(i));
                                    followingWeibos.add(weibo);
                                }
                            }
                            sendHandlerMessage(HANDLER_FOLLOWING, followingWeibos);
                            ListData<SociaxItem> followedWeibos = new ListData<SociaxItem>();
                            if (jsonObject.has("fme")) {
                                JSONArray joinArray = jsonObject
                                        .getJSONArray("fme");
                                len = joinArray.length();
                                for (int i = 0; i < len; i++) {
                                    ModelWeibo weibo = new ModelWeibo(joinArray
                                            .getJSONObject(i));
                                    followedWeibos.add(weibo);
                                }
                            }
                            sendHandlerMessage(HANDLER_FOLLOWED, followedWeibos);

                        } catch (JSONException e) {
                            // A parse error stops at the failing feed. Messages already posted
                            // stay, later feeds get none, and execution falls through to hide the
                            // dialog and restore state 17.
                            e.printStackTrace();
                        } catch (WeiboDataInvalidException e) {
                            e.printStackTrace();
                        }
                        smallAddDialog.hide();
                        setAdapterState(17);
                        Log.v("zcg", "onSuccess:" + new String(responseBody));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        Log.v("zcg", "onFailure:" + (responseBody == null ? "" : new String(responseBody)));
                        smallAddDialog.hide();
                        setAdapterState(17);
                    }
                });
        // The request is asynchronous, so this returns the superclass result at once; the three
        // feeds arrive later through MyHandler.
        return super.refreshNew(count);
    }

    class ViewHolder {
        public ListView followArticle;
        public ListView followedArticle;
        public ListView friendArticle;
        public LinearLayout followLayout;
        public LinearLayout followedLayout;
        public LinearLayout friendLayout;
        public TextView followingNoDataTip;
        public TextView followedNoDataTip;
        public TextView friendNoDataTip;
    }

    /**
     * Holds the adapter only weakly, so pending messages don't keep it alive; a message that
     * arrives after the adapter is collected is dropped.
     */
    public static class MyHandler extends Handler {
        private WeakReference<AdapterUserInfoCoshow> mWeakRef;

        public MyHandler(AdapterUserInfoCoshow adapterUserInfoCoshow) {
            mWeakRef = new WeakReference<AdapterUserInfoCoshow>(
                    adapterUserInfoCoshow);
        }

        @Override
        public void handleMessage(Message msg) {
            AdapterUserInfoCoshow adapter = mWeakRef.get();
            if (adapter != null) {
                adapter.processHandler(msg);
            }
        }
    }

}
