/*
 * Lists categories fetched for cid 6 next to a FragmentHelpSelfList03 for whichever category is
 * selected. The API call runs on a worker thread. Non-empty replies are saved under CACHE_KEY, and
 * the cache is used when the reply is empty or the call throws. findDataHandler, on the main
 * thread, parses "weiba", rebuilds the static mCondList after an id-0 first entry and attaches a
 * new adapter. Item clicks save mPosition and swap in the matching fragment. Since both fields are
 * static, a fresh instance reopens the last chosen category before its own fetch finishes.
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

public class ActivityHelpSelf03 extends QuaretoAbscractActivity implements AdapterView.OnItemClickListener {
    private final static String CACHE_KEY = "ActivityHelpSelf03";
    private ListView listView;
    private AdapterHelpSelfF03 adapter;
    private FragmentHelpSelfList03 myFragment;

    /**
     * Static fields of this class, separate from ActivityHelpSelf's fields of the same names, so
     * the selection survives this activity.
     */
    public static int mPosition = 0;
    protected static ArrayList<ModelCond> mCondList = new ArrayList<ModelCond>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView builds the fragment from the list left by an earlier instance, and only then
        // does initData request new data.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        getFindData(6);
    }

    private void initView() {

        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);

        // Example: a stored list of three entries with mPosition 2 opens the last entry's
        // fragment. A first visit has an empty list and uses id 0.
        if (mCondList.size() > 0) {
            myFragment = new FragmentHelpSelfList03(mCondList.get(mPosition).getWeibaId());
        } else {
            myFragment = new FragmentHelpSelfList03(0);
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
        return "创业案例";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPosition = position;
        // Redraws the rows for the new position, then replaces the fragment with one for the
        // clicked entry's id.
        adapter.notifyDataSetChanged();
        myFragment = new FragmentHelpSelfList03(mCondList.get(position).getWeibaId());
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myFragment);
        fragmentTransaction.commit();
    }

    public void getFindData(final int cid) {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Remains empty if the API throws, which routes finally to the cache.
                String result = "";

                try {
                    result = new Api.Credit()
                            .getSelfHelpData(cid);
                    // Only non-empty replies are written, so the cache keeps the last successful
                    // response.
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // If no cache file exists, result turns null and the handler ignores it.
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    Message msg = findDataHandler.obtainMessage();
                    // The handler never reads this tag.
                    msg.what = HANDLER_GET_F;
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();

    }

    private static final int HANDLER_GET_F = 256;

    /**
     * Bound to the main thread at creation, so it can update the list. A non-JSON reply, or one
     * without "weiba", changes nothing.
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
     * Clearing first prevents duplicates across loads. The id-0 entry always sits at index 0,
     * shifting server item i to index i+1. If parsing fails partway, the entries added so far
     * remain and the adapter is not replaced.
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
            adapter = new AdapterHelpSelfF03(ActivityHelpSelf03.this, mCondList);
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
