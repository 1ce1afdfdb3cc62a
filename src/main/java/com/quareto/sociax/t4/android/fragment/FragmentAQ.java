/*
 * Shows a fixed set of help posts handed in through the constructor, with no loading or refresh:
 * initData pushes them into the adapter and toggles the empty hint, and tapping a row opens that
 * post's news-style detail screen.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterHelp;
import com.quareto.sociax.t4.android.weiba.ActivityPostDetailForNews;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import java.io.Serializable;
import java.util.List;

/**
 * 资助答疑：打开时带来的求助帖（ModelPost，AdapterHelp 的行），点开帖子详情
 */
public class FragmentAQ extends FragmentSociax implements AdapterView.OnItemClickListener {
    private ListData<SociaxItem> posts;
    private AdapterHelp helpAdapter;

    /**
     * The list is kept by reference and is read only when initData runs, after the view is built.
     */
    public FragmentAQ(ListData<SociaxItem> posts) {
        this.posts = posts;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_people_list;
    }

    @Override
    public void initView() {
        listView = (ListView) findViewById(R.id.lv_list);
        helpAdapter = new AdapterHelp(getActivity());
        listView.setAdapter(helpAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // The raw List cast lets the SociaxItem list pass as the adapter's list type.
        helpAdapter.refresh((List) posts);
        // The count is read after refresh, so an empty list shows tv_empty and any rows hide it.
        findViewById(R.id.tv_empty).setVisibility(helpAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActivityPostDetailForNews.class);
        // The tapped row is passed as a Serializable extra under the key post.
        intent.putExtra("post", (Serializable) helpAdapter.getItem(position));
        startActivity(intent);
    }
}
