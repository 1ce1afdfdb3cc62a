/*
 * Shows categories fetched for cid 4 and a FragmentHelpSelfList02 for the selected category's
 * weiba id. A worker thread calls the API and caches any non-empty reply under CACHE_KEY, falling
 * back to that cache when the reply is empty or the call fails. On the main thread findDataHandler
 * reads the "weiba" array and refills the static mCondList02, which starts with an id-0 entry,
 * then binds a new adapter. Clicking an entry records mPosition02 and replaces the fragment. The
 * static list and position carry the last choice into the next instance, which uses them before
 * fresh data loads.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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

public class ActivityHelpSelf02 extends QuaretoAbscractActivity implements AdapterView.OnItemClickListener {
    private final static String CACHE_KEY = "ActivityHelpSelf02";
    private ListView listView;
    private AdapterHelpSelfF02 adapter;
    private FragmentHelpSelfList02 myFragment;

    /**
     * Static fields of this class, kept apart from the other help screens' lists, so each screen
     * remembers its own selection.
     */
    protected static ArrayList<ModelCond> mCondList02 = new ArrayList<ModelCond>();
    public static int mPosition02 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragment is created in initView from the previous instance's list before initData
        // starts the fetch.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        getFindData(4);
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        // Example: a stored list of five entries with mPosition02 at 1 opens the second entry's
        // fragment. An empty list means a first visit, and id 0 is used.
        if (mCondList02.size() > 0) {
            myFragment = new FragmentHelpSelfList02(mCondList02.get(mPosition02).getWeibaId());
        } else {
            myFragment = new FragmentHelpSelfList02(0);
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
        return "学有所悟";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition02 = position;
        // Lets the list redraw for the new position, then swaps the fragment for one built from
        // the clicked entry's id.
        adapter.notifyDataSetChanged();
        myFragment = new FragmentHelpSelfList02(mCondList02.get(position).getWeibaId());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        fragmentTransaction.commit();
    }

    public void getFindData(final int cid) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // An ApiException leaves this empty, which makes finally read the cache.
                String result = "";

                try {
                    result = new Api.Credit()
                            .getSelfHelpData(cid);
                    // Caching only non-empty replies keeps the last good copy when a request
                    // fails.
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // With no cache file the result is null, and the handler then does nothing.
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    Message msg = findDataHandler.obtainMessage();
                    // Set for the message but never checked by handleMessage.
                    msg.what = HANDLER_GET_F;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    private static final int HANDLER_GET_F = 256;

    /**
     * Runs on the main thread where it was created. Invalid JSON, or a reply without "weiba",
     * keeps the list already shown.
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
     * Clears before refilling so reloads don't duplicate entries. Slot 0 is always the id-0 entry,
     * and server item i goes to slot i+1. A parse failure midway keeps the partial list without
     * setting a new adapter.
     */
    public void processGetConditionResultSucc(JSONArray jsonArray) {
        int size = jsonArray.length();
        try {
            mCondList02.clear();
            mCondList02.add(new ModelCond(0, "全        部"));

            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ModelCond md = new ModelCond(jsonObject);
                mCondList02.add(md);
            }
            adapter = new AdapterHelpSelfF02(ActivityHelpSelf02.this, mCondList02);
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
