/*
 * Lists the user's own applications, one row per application, and passes the newest one's step
 * times to the hosting progress screen. initData fetches the list on a plain background thread and
 * hands the raw JSON string to a Handler, which parses it, fills the MultiTypeAdapter with
 * HelpMeItem rows and toggles the empty hint. The host must be an ApplyStatusActivity, because the
 * handler casts getActivity to that type.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.helpme.ApplyStatusActivity;
import com.quareto.sociax.t4.android.helpme.HelpMeItem;
import com.quareto.sociax.t4.android.helpme.HelpMeItemViewBinder;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请进度页下方：我提交过的申请（类型、状态、时间）；最新一条的各步时间交给进度页
 */
public class FragmentApplyHome extends FragmentSociax {
    private ModelNotification mdNotification;
    private MultiTypeAdapter adapter;
    private TextView tvEmpty;

    public FragmentApplyHome(ModelNotification notification) {
        this.mdNotification = notification;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apply_home;
    }

    @Override
    public void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_apply_home);
        tvEmpty = (TextView) findViewById(R.id.tv_apply_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultiTypeAdapter();
        // Each HelpMeItem in the adapter's items is drawn by HelpMeItemViewBinder, the only binder
        // registered.
        adapter.register(HelpMeItem.class, new HelpMeItemViewBinder());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initIntentData() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The network call blocks, so it runs off the main thread, and the result goes back
        // through handler before any view is touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // On ApiException, result stays null and the message is still sent, so the
                    // handler returns without touching the list.
                    result = new Api.Credit().getApplyList();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Created together with the fragment, so handleMessage runs on that thread's looper, where it
     * updates the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Skips empty replies and replies that arrive after the fragment's view is gone.
            if (TextUtils.isEmpty(result) || getView() == null) {
                return;
            }
            try {
                JSONArray array = new JSONArray(result);
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject apply = array.getJSONObject(i);
                    // Each row's text joins title, status and time with two spaces: title A,
                    // status pending and time today give "A  pending  today". The second argument
                    // is empty and the row keeps the application's id.
                    items.add(new HelpMeItem(apply.getString("title") + "  " + apply.getString("status")
                            + "  " + apply.getString("time"), "", apply.getInt("id")));
                }
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                // An empty array leaves the list empty and shows the hint.
                tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                // Index 0 is taken as the latest application, and its times array goes to the host
                // screen.
                if (array.length() > 0) {
                    ((ApplyStatusActivity) getActivity()).loadData(array.getJSONObject(0).getJSONArray("times"));
                }
            } catch (JSONException e) {
                // A missing field in any row throws before setItems, so no rows are shown, while a
                // missing times array throws after the list is already filled.
                e.printStackTrace();
            }
        }
    };
}
