/*
 * Loads the video lesson home grid. A background thread requests the list from the server and
 * saves any non-empty reply to the cache. If the request fails or returns nothing, it uses the
 * cached copy instead, then passes the string to myHandler. The handler parses the JSON array into
 * JsonData and builds a two-column RecyclerView grid with a MultiTypeAdapter. It fills the grid in
 * groups of a category, four posts and two Gray items, ending with one Gray02. Pulling down
 * repeats the whole load.
 */
package com.quareto.sociax.t4.android.lesson;

import android.app.Activity;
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
import com.quareto.sociax.thinksnsbase.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentVideoLesson extends FragmentSociax implements
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, OnTabListener {


    /**
     * Key under which the last non-empty server reply is stored and read back.
     */
    private static final String CACHE_KEY = "cache_video";
    private static final String NEEDS = "";
    private static final String NEEDS_TYPE = "system";
    /**
     * Column count of the grid; full-width items span both columns.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Shared instance handed out by newInstance; nothing here resets it.
     */
    private static FragmentVideoLesson fragmentVideoLesson = null;

    private MultiTypeAdapter adapter;

    private List<Object> items;

    /**
     * Replaced by the parsed array length before the items loop uses it.
     */
    private int modelNum = 3;

    JsonData data;

    private boolean isLoad = false;

    /**
     * Returns the single shared fragment and creates it on the first call. The unread count goes
     * into its arguments only while the fragment is not added; an added fragment keeps its earlier
     * arguments.
     */
    public static FragmentVideoLesson newInstance(int unread) {
        if (fragmentVideoLesson == null) {
            fragmentVideoLesson = new FragmentVideoLesson();
        }

        if (!fragmentVideoLesson.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("unread", unread);
            fragmentVideoLesson.setArguments(bundle);
        }
        return fragmentVideoLesson;
    }

    @Override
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


    @Override
    public void initIntentData() {

    }

    @Override
    public void initListener() {
    }

    /**
     * Runs the request on a new thread so the network call stays off the UI thread. The finally
     * block posts one message carrying the reply, the cached text, or null when neither exists.
     */
    public void getVideoData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = "";
                try {
                    // Only a non-empty reply overwrites the cache, so an empty answer leaves the
                    // previous copy in place.
                    result = new Api.Credit().getVideoFragmentData(0, 0, NEEDS, NEEDS_TYPE);
                    if (!TextUtils.isEmpty(result)) {
                        saveToCache(result, CACHE_KEY);
                    }
                } catch (ApiException e) {
                    e.printStackTrace();
                } finally {
                    // fall back to the cached data when the request brought nothing
                    if (TextUtils.isEmpty(result)) {
                        result = getCache(CACHE_KEY);
                    }
                    // obtainMessage targets myHandler, so sendToTarget delivers the string to
                    // handleMessage on that handler's looper thread.
                    Message msg = myHandler.obtainMessage();
                    msg.obj = result;
                    msg.sendToTarget();
                }

            }
        }).start();


    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that
     * constructs the fragment. Each message rebuilds the adapter and the grid. An empty or null
     * reply leaves the screen as it was.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONArray js = new JSONArray(result);
                    modelNum = js.length();
                    // Parsing happens before the adapter is made, so a JSONException leaves the
                    // screen untouched. Fewer than four list entries in an element is one case
                    // that throws.
                    data = new JsonData(js);

                    adapter = new MultiTypeAdapter();
                    adapter.register(Post.class, new PostViewBinder());
                    adapter.register(Category.class, new CategoryItemViewBinder());
                    adapter.register(Gray.class, new GrayItemViewBinder());
                    adapter.register(Gray02.class, new Gray02ItemViewBinder());
                    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.video_home_list);
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
                    // Category (and PostList) items take both columns, giving each category a
                    // full-width row. Every other item takes one column, so the four posts fill
                    // two rows of two and the two Gray items share one row.
                    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            Object item = items.get(position);
                            return item instanceof PostList||item instanceof Category? SPAN_COUNT : 1;
                        }
                    };
                    layoutManager.setSpanSizeLookup(spanSizeLookup);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.addItemDecoration(new PostItemDecoration(0, spanSizeLookup));
                    recyclerView.setAdapter(adapter);


                    // Each group adds seven items in a fixed order. With three array elements the
                    // list holds 3 × 7 + 1 = 22 items, and the last is the single Gray02.
                    items = new ArrayList<>();
                    for (int i=0; i < modelNum; i++ ) {
                        items.add(data.categoryList.get(i));
                        items.add(data.postList.get(i)[0]);
                        items.add(data.postList.get(i)[1]);
                        items.add(data.postList.get(i)[2]);
                        items.add(data.postList.get(i)[3]);
                        // The same Gray instance is added twice per group; its binder reads
                        // nothing from it.
                        items.add(data.gray);
                        items.add(data.gray);
                    }
                    items.add(data.gray02);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }
    };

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


    /**
     * JsonData类，读取服务器返回的数据进行封装
     */
    private static class JsonData {
        private Gray gray = new Gray("");
        private Gray02 gray02 = new Gray02("");

        /**
         * Both lists grow together, one entry per array element, so index i in each refers to the
         * same element.
         */
        private List<Category> categoryList = new ArrayList<>();
        private List<Post[]> postList = new ArrayList<>();

        /**
         * Each element must be an object with weiba_name, weiba_id and a list array of at least
         * four posts. Each post needs image, title, read_count and post_id, and only the first
         * four posts are read. A missing key, a wrong type or a short list throws JSONException.
         */
        public JsonData(JSONArray js) throws JSONException {
            for (int i = 0; i < js.length(); i++) {
                JSONObject data = (JSONObject) js.get(i);
                Category category = new Category(data.getString("weiba_name"), data.getInt("weiba_id"), data);
                categoryList.add(category);
                Post[] postArray = new Post[4];
                for (int j = 0; j < 4; j++) {
                    JSONObject postData = (JSONObject) data.getJSONArray("list").get(j);
                    // read_count is read as an int and stored as text; the whole post object also
                    // goes to Post for its ModelPost.
                    Post post = new Post(postData.getString("image"), postData.getString("title"), String.valueOf(postData.getInt("read_count")), postData.getInt("post_id"), postData);
                    postArray[j] = post;
                }
                postList.add(postArray);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Reloads the same way as the first load, rebuilding the adapter when the reply arrives.
        getVideoData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void initData() {

    }

    private void saveToCache(String data, String key) {
        CacheManager.saveObject(getActivity(), data, key);
    }

    /**
     * Returns null rather than an empty string when nothing is cached; the handler treats both as
     * empty.
     */
    private String getCache(String key) {
        boolean isExistCache = CacheManager.isExistDataCache(getActivity(), key);
        if (isExistCache)
            return String.valueOf(CacheManager.readObject(getActivity(), key));
        else
            return null;
    }

    @Override
    public void onTabClickListener() {

    }
}
