/*
 * Shows one of three lists of the user's events in a pull-to-refresh list, and a case number kept
 * in the fragment arguments picks which list. getEventFragment stores the case, initIntentData
 * reads it back, and getDatas passes it to one of three request methods. Loading starts from
 * onResume while the visible hint is true, from setUserVisibleHint the first time the fragment is
 * shown, and again on each pull-down. All three success handlers work the same way: a zero count
 * empties the adapter and shows no_data_tv, and any other count makes Gson fill eventListModel,
 * which the item-click handler reads to open EventDetailActivity.
 */
package com.quareto.sociax.t4.android.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.landevik.R;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quareto.sociax.t4.adapter.EventListAdapter;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.popupwindow.EventMorePopWindow;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.t4.util.LogUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends FragmentSociax {
    /**
     * Holds the fragment made by the latest getEventFragment call and is replaced on every call;
     * nothing else in this class reads it.
     */
    private static EventFragment eventFragment;
    /**
     * Compared in getDatas against EventMorePopWindow.FAQI, CANYU and GUANZHU; any other value
     * makes getDatas send no request.
     */
    private int eCase;
    private PullToRefreshListView event_fragment_list_lv;
    private EventListModel eventListModel;
    private EventListAdapter mAdapter;
    /**
     * Page number sent with every request; pull-down sets it back to 1 before reloading.
     */
    private int page = 1;
    private TextView no_data_tv;
    /**
     * Keeps setUserVisibleHint from loading more than once; onResume sets it too, so a fragment
     * already loaded there is not loaded a second time when its hint changes.
     */
    private boolean firstVisible = false;
    /** The system recreates the fragment through this constructor; eCase comes back from the arguments. */
    public EventFragment() {
    }

    /**
     * Puts eCase into the arguments as well as the field, so initIntentData can still find it
     * after the system rebuilds the fragment through the public constructor.
     */
    private EventFragment(int eCase) {
        this.eCase = eCase;
        Bundle args = new Bundle();
        args.putInt("eCase", eCase);
        setArguments(args);
    }

   public static EventFragment getEventFragment(int eCase){
        eventFragment = new EventFragment(eCase);
        return eventFragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_event;
    }

    @Override
    public void initView() {
        event_fragment_list_lv = (PullToRefreshListView) findViewById(R.id.event_fragment_list_lv);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
    }

    @Override
    public void initIntentData() {
        // Needs arguments carrying "eCase", which getEventFragment sets or the system restores.
        eCase = getArguments().getInt("eCase");
    }

    @Override
    public void initListener() {
        event_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), EventDetailActivity.class);
                // Subtracts one because the pull-to-refresh list puts its header at row 0, so a
                // tap on the first event gives position 1 and reads index 0. The data comes from
                // eventListModel, the last response that had a non-zero count.
                intent.putExtra("eid", eventListModel.getData().get(position - 1).getEid());
                startActivity(intent);
            }
        });
        event_fragment_list_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getDatas();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads when this fragment is the one shown to the user, for example the current tab, and
        // marks it loaded so setUserVisibleHint skips its own load.
        if (getUserVisibleHint()) {
            getDatas();
            firstVisible = true;
        }
    }

    @Override
    public void initData() {
        // Needs the list view found in initView, so initView has to run before this.
        mAdapter = new EventListAdapter(getActivity());
        event_fragment_list_lv.setAdapter(mAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible() is false until the view is attached, so a hint set before then loads nothing
        // and onResume does the first load instead.
        if (isVisible() && !firstVisible) {
            getDatas();
            firstVisible = true;
        }
    }

    /**
     * 请求数据
     */
    private void getDatas() {
        switch (eCase) {
            case EventMorePopWindow.FAQI:
                myPost();
                break;
            case EventMorePopWindow.CANYU:
                myEnrollment();
                break;
            case EventMorePopWindow.GUANZHU:
                myStar();
                break;
        }
    }
    /**
     * 我参与的活动
     */
    private void myEnrollment() {
        Quareto.getApplication().getApiEvent().myEnrollment(page, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                LogUtils.logE("myEnrollment onSuccess " + json);
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // If the body does not parse or has no "count", the exception is caught and
                    // count stays 0, so the empty state is shown.
                    count = (int) jsonObject.get("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Empty state: the adapter gets an empty list, the no-data text appears, and the
                // pull-down spinner is stopped.
                if (count == 0) {
                    ToastUtils.showToast("暂无相关数据");
                    no_data_tv.setVisibility(View.VISIBLE);
                    mAdapter.setDatas(new ArrayList<EventListModel.DataBean>());
                    event_fragment_list_lv.onRefreshComplete();
                } else {
                    Gson gson = new Gson();
                    // Replaces eventListModel with the whole parsed response so later taps index
                    // into the same list the adapter shows.
                    eventListModel = gson.fromJson(json, EventListModel.class);
                    mAdapter.setDatas(eventListModel.getData());
                    no_data_tv.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    event_fragment_list_lv.onRefreshComplete();
                }
            }

            @Override
            public void onError(Object result) {
                LogUtils.logE("myEnrollment" + result);
                // On failure only the spinner stops; the list keeps whatever it showed before.
                event_fragment_list_lv.onRefreshComplete();
            }
        });
    }

    /**
     * 我收藏的活动
     */
    private void myStar() {
        Quareto.getApplication().getApiEvent().myStar(page, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                LogUtils.logE("myStar onSuccess " + json);
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Reads the count the same way as myEnrollment; a parse failure leaves it at
                    // 0.
                    count = (int) jsonObject.get("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (count == 0) {
                    ToastUtils.showToast("暂无相关数据");
                    no_data_tv.setVisibility(View.VISIBLE);
                    mAdapter.setDatas(new ArrayList<EventListModel.DataBean>());
                    event_fragment_list_lv.onRefreshComplete();
                } else {
                    Gson gson = new Gson();
                    // As in myEnrollment, this replaces the model that the click handler reads.
                    eventListModel = gson.fromJson(json, EventListModel.class);
                    mAdapter.setDatas(eventListModel.getData());
                    no_data_tv.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    event_fragment_list_lv.onRefreshComplete();
                }
            }

            @Override
            public void onError(Object result) {
                LogUtils.logE("myStar" + result);
                // A failed request leaves the previous list in place and only ends the refresh.
                event_fragment_list_lv.onRefreshComplete();
            }
        });
    }

    /**
     * 我发起的活动
     */
    private void myPost() {
        Quareto.getApplication().getApiEvent().myPost(page, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                LogUtils.logE("myPost onSuccess " + json);
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Same count check as the other two lists, against the events-started
                    // endpoint.
                    count = (int) jsonObject.get("count");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (count == 0) {
                    ToastUtils.showToast("暂无相关数据");
                    no_data_tv.setVisibility(View.VISIBLE);
                    mAdapter.setDatas(new ArrayList<EventListModel.DataBean>());
                    event_fragment_list_lv.onRefreshComplete();
                } else {
                    Gson gson = new Gson();
                    // Parsed results become the model that taps look up, as in the other two
                    // handlers.
                    eventListModel = gson.fromJson(json, EventListModel.class);
                    mAdapter.setDatas(eventListModel.getData());
                    no_data_tv.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    event_fragment_list_lv.onRefreshComplete();
                }
            }

            @Override
            public void onError(Object result) {
                LogUtils.logE("myPost" + result);
                // Only the spinner stops; the list shown before stays.
                event_fragment_list_lv.onRefreshComplete();
            }
        });
    }
}
