/*
 * Shows a fixed JSON array of other aid entries as a plain text list of their subjects, and
 * tapping a row opens the entry's url in the in-app web screen with the subject as its title.
 * Nothing is fetched, so the list is exactly the array given to the constructor.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.landevik.R;
import com.quareto.sociax.t4.android.weibo.NetActivity;

import org.json.JSONArray;

/**
 * 其他资助：每项 subject、url，点开网页
 */
public class FragmentOtherZiZhu extends FragmentSociax {
    private JSONArray data;

    public FragmentOtherZiZhu(JSONArray data) {
        this.data = data;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_people_list;
    }

    @Override
    public void initView() {
        listView = (android.widget.ListView) findViewById(R.id.lv_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        // Rows are added in array order, so list position i matches array index i, and the click
        // handler relies on that.
        for (int i = 0; i < data.length(); i++) {
            // optString gives an empty string when an entry has no subject.
            adapter.add(data.optJSONObject(i).optString("subject"));
        }
        listView.setAdapter(adapter);
        // The hint depends only on the array length and is checked once here.
        findViewById(R.id.tv_empty).setVisibility(data.length() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), NetActivity.class);
                // Position is used as the array index directly, because this list has no header
                // rows to subtract.
                intent.putExtra("url", data.optJSONObject(position).optString("url"));
                intent.putExtra("title", data.optJSONObject(position).optString("subject"));
                startActivity(intent);
            }
        });
    }
}
