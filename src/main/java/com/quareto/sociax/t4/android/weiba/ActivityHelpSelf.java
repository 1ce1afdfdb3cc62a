/*
 * Shows a list of categories fetched for cid 3 and, in a fragment container, a
 * FragmentHelpSelfList built for the chosen category's weiba id. The fetch runs on a worker
 * thread. A non-empty reply is cached under CACHE_KEY, and an empty or failed reply falls back to
 * the cached copy. findDataHandler parses the "weiba" array on the main thread, rebuilds the
 * static mCondList behind a leading id-0 entry and sets the adapter. A click stores mPosition,
 * refreshes the adapter and swaps in a fragment for that entry. Because the list and position are
 * static, a new instance opens on the last selection before its own data arrives.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.model.ModelCond;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHelpSelf extends QuaretoAbscractActivity implements AdapterView.OnItemClickListener {
    private final static String CACHE_KEY = "ActivityHelpSelf";
    private ListView listView;
    private ViewStub mWeibaNew;
    private ImageButton ibNew = null;
    private AdapterHelpSelfF adapter;
    private FragmentHelpSelfList myFragment;

    /**
     * Static, so the selection and the list outlive this activity and belong to the class, not to
     * one instance.
     */
    public static int mPosition = 0;
    protected static ArrayList<ModelCond> mCondList = new ArrayList<ModelCond>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs first and builds the fragment from whatever mCondList still holds from an
        // earlier instance. initData then fetches fresh categories.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        getFindData(3);
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        // Example: if a previous visit left four entries and mPosition 2, the fragment opens for
        // the third entry's id. On a first visit the list is empty, so id 0 is used.
        if (mCondList.size() > 0) {
            myFragment = new FragmentHelpSelfList(mCondList.get(mPosition).getWeibaId());
        } else {
            myFragment = new FragmentHelpSelfList(0);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_self_f;
    }

    @Override
    public String getTitleCenter() {
        return "它山之石";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        // Redraws rows after mPosition changes. The fragment is then replaced by a new one for the
        // clicked entry's id.
        adapter.notifyDataSetChanged();
        myFragment = new FragmentHelpSelfList(mCondList.get(position).getWeibaId());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        fragmentTransaction.commit();
    }

    public void getFindData(final int cid) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Stays empty when the API throws ApiException, which sends control to the cache
                // lookup in finally.
                String result = "";

                try {
                    result = new Api.Credit()
                            .getSelfHelpData(cid);
                    // Only non-empty replies are cached, so a failed request never overwrites the
                    // last good copy.
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // Falls back to the last cached reply. With no cache file, result becomes null
                    // and the handler skips it.
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    Message msg = findDataHandler.obtainMessage();
                    // Tag only; handleMessage does not look at what.
                    msg.what = HANDLER_GET_F;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    private static final int HANDLER_GET_F = 256;

    /**
     * Created with the activity on the main thread, so it may touch the list view. A reply that is
     * not JSON, or that has no "weiba" key, leaves the current list unchanged.
     */
    private Handler findDataHandler = new Handler() {
        public void handleMessage(Message msg) {

            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {

                try {
                    JSONObject js = new JSONObject(result);
                    if (js.has("weiba")) {
                        JSONArray data = js.getJSONArray("weiba");
                        processGetConditionResultSucc(data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Clearing first keeps repeated loads from stacking entries. Index 0 is always the id-0 entry,
     * so the server's item i lands at i+1. If an item fails to parse, the entries added so far
     * stay and no new adapter is set.
     */
    public void processGetConditionResultSucc(JSONArray jsonArray) {
        int size = jsonArray.length();
        try {
            mCondList.clear();
            mCondList.add(new ModelCond(0, "全        部"));

            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelCond md = new ModelCond(jsonObject);
                mCondList.add(md);
            }
            adapter = new AdapterHelpSelfF(ActivityHelpSelf.this, mCondList);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存对象
     */
    private void saveToCache(String data, String key) {
        CacheManager.saveObject(getApplicationContext(), data, key);
    }

    /**
     * 获取缓存数据
     */
    private String getCache(String key) {
        String result = null;
        boolean hasFile = CacheManager.isExistDataCache(getApplicationContext(),
                key);
        if (hasFile) {
            result = String.valueOf(CacheManager.readObject(getApplicationContext(),
                    key));
        }
        return result;
    }


}
