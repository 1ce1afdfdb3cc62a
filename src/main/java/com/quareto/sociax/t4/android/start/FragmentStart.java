/*
 * Builds a two-column start screen from server JSON. getVideoData fetches on a background thread,
 * caches any non-empty reply, falls back to the cache when the fetch yields nothing, and posts the
 * string to myHandler. The handler parses it through JsonData into categories with four posts
 * each, then builds a new MultiTypeAdapter, grid layout and item list on the Handler's thread. The
 * same fetch runs from initView and again on pull-down refresh, and newInstance hands out one
 * shared instance kept in a static field.
 */
package com.quareto.sociax.t4.android.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.landevik.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.cache.CacheManager;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.android.interfaces.OnTabListener;
import com.quareto.sociax.t4.android.lesson.Category;
import com.quareto.sociax.t4.android.lesson.CategoryItemViewBinder;
import com.quareto.sociax.t4.android.lesson.Gray;
import com.quareto.sociax.t4.android.lesson.Gray02;
import com.quareto.sociax.t4.android.lesson.Gray02ItemViewBinder;
import com.quareto.sociax.t4.android.lesson.GrayItemViewBinder;
import com.quareto.sociax.t4.android.lesson.Post;
import com.quareto.sociax.t4.android.lesson.PostItemDecoration;
import com.quareto.sociax.t4.android.lesson.PostList;
import com.quareto.sociax.t4.android.lesson.PostViewBinder;
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentStart extends FragmentSociax implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, OnTabListener {
    /**
     * Grid column count: PostList and Category rows span both columns and everything else takes
     * one, so posts appear two per row.
     */
    private static final int SPAN_COUNT = 2;
    private static final String CACHE_KEY = "cache_start";
    /**
     * Shared instance returned by newInstance and reused across calls.
     */
    private static FragmentStart fragmentVideoLesson;
    private static final String NEEDS = "";
    private static final String NEEDS_TYPE = "system";

    private List<Object> items;
    JsonData data;
    private MultiTypeAdapter adapter;

    /**
     * Number of category sections to lay out, replaced by the JSON array length before items are
     * built.
     */
    private int modelNum = 3;
    private boolean isLoad = false;

    public static FragmentStart newInstance(int unread) {
        if (fragmentVideoLesson == null) {
            fragmentVideoLesson = new FragmentStart();
        }
        // Arguments are replaced only while the fragment isn't added; for an added instance the
        // unread value passed here is ignored.
        if (!fragmentVideoLesson.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", unread);
            fragmentVideoLesson.setArguments(bundle);
        }
        return fragmentVideoLesson;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_home;
    }

    @Override
    public void initView() {
        getVideoData();
    }

    /**
     * @param myurl 图片网址
     * @return Bitmap
     * @category 连接网络 获取图片
     */
    public Bitmap returnBitMap(String myurl) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(myurl);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, so view work here runs on
     * that thread. A null or empty msg.obj, as when neither the fetch nor the cache gives data,
     * leaves the screen unchanged.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                try {
                    // 将数据填充到多类型适配器
                    JSONArray js = new JSONArray(result);
                    modelNum = js.length();
                    data = new JsonData(js);
                    adapter = new MultiTypeAdapter();
                    adapter.register(Post.class, new PostViewBinder());
                    adapter.register(Category.class, new CategoryItemViewBinder());
                    adapter.register(Gray.class, new GrayItemViewBinder());
                    adapter.register(Gray02.class, new Gray02ItemViewBinder());
                    RecyclerView list = (RecyclerView) findViewById(R.id.video_home_list);
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
                    // Reads the items field at layout time; items is assigned further down, before
                    // setItems, so lookups see the current list.
                    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            Object item = items.get(position);
                            return item instanceof PostList || item instanceof Category ? SPAN_COUNT : 1;
                        }
                    };
                    layoutManager.setSpanSizeLookup(spanSizeLookup);
                    list.setLayoutManager(layoutManager);
                    int space = 0;
                    list.addItemDecoration(new PostItemDecoration(space, spanSizeLookup));
                    list.setAdapter(adapter);
                    items = new ArrayList<>();
                    // Each section adds seven items: a full-width Category header, four Posts in
                    // two rows of two, and two Gray cells filling one more row. For example, 3
                    // sections give 21 items, plus the trailing Gray02 for 22.
                    for (int i = 0; i < modelNum; i++) {
                        items.add(data.categoryList.get(i));
                        items.add(data.postList.get(i)[0]);
                        items.add(data.postList.get(i)[1]);
                        items.add(data.postList.get(i)[2]);
                        items.add(data.postList.get(i)[3]);
                        items.add(data.gray);
                        items.add(data.gray);
                    }
                    items.add(data.gray02);
                    //大功告成！通知数据更新吧
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Each call starts a new thread. result starts empty so that after an ApiException the finally
     * block still falls back to the cache and sends exactly one message; only non-empty replies
     * are cached, so a failed fetch never overwrites stored data.
     */
    public void getVideoData() {
        new Thread(new Runnable() {
            String result = "";

            @Override
            public void run() {
                try {
                    Api.Credit credit = new Api.Credit();
                    result = credit.getStartFragmentData(0, 0, NEEDS, NEEDS_TYPE);
                    if (!TextUtils.isEmpty(result)) {
                        // 数据获取成功后缓存数据
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // getCache may return null here, which the handler treats as no data.
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * @category 数据result,转化成bean
     */
    private static class JsonData {
        private Gray gray = new Gray("");
        private Gray02 gray02 = new Gray02("");
        private List<Category> categoryList = new ArrayList<>();
        private List<Post[]> postList = new ArrayList<>();

        public JsonData(JSONArray js) throws JSONException {
            for (int i = 0; i < js.length(); i++) {
                JSONObject data = (JSONObject) js.get(i);
                Category category = new Category(data.getString("weiba_name"), data.getInt("weiba_id"), data);
                categoryList.add(category);
                Post[] postArray = new Post[4];
                for (int j = 0; j < 4; j++) {
                    JSONObject postData = (JSONObject) data.getJSONArray("list").get(j);
                    // read_count is read as an int and passed to Post as text; the raw JSON object
                    // is passed along as well.
                    Post post = new Post(postData.getString("image"), postData.getString("title"), String.valueOf(postData.getInt("read_count")), postData.getInt("post_id"), postData);
                    postArray[j] = post;
                }
                postList.add(postArray);
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down re-runs the full fetch, and the handler rebuilds the adapter and layout from
        // scratch; pull-up does nothing.
        getVideoData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onTabClickListener() {

    }

    /***
     * 保存数据
     *
     * @param data 数据
     * @param key  缓存文件名称
     */
    private void saveToCache(String data, String key) {
        // Stores the raw JSON string under key so getCache can return it when a later fetch gives
        // nothing.
        CacheManager.saveObject(getActivity(), data, key);
    }

    /***
     * 获取数据缓存
     */
    private String getCache(String key) {
        // Returns null when no cache exists for key; otherwise String.valueOf turns the stored
        // object back into the string that saveToCache wrote.
        boolean isCache = CacheManager.isExistDataCache(getActivity(), key);
        return isCache ? String.valueOf(CacheManager.readObject(getActivity(), key)) : null;
    }
}
