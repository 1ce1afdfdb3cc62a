/*
 * Base for the pick-from-list screens. Subclasses supply load, which queries the server with this
 * activity as the response listener, and putResult, which writes the chosen item into the result
 * Intent. onCreate wires the list and the search box and then loads with an empty key. Each text
 * change loads again, and onSuccess replaces the stored items and the shown names together.
 */
package com.quareto.sociax.t4.android.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校、院系、专业的选择页：输入框过滤，点一项带着 名称/id 返回 RESULT_OK
 */
public abstract class ActivitySearchBase extends QuaretoAbscractActivity implements ApiHttpClient.HttpResponseListener {
    /**
     * Protected so subclasses can reset the query, as the location picker does by clearing it.
     */
    protected EditText et_search;
    /**
     * Kept parallel to adapter: index i holds the JSON object whose name is row i, so a click
     * position leads straight back to its id.
     */
    private List<JSONObject> items = new ArrayList<JSONObject>();
    private ArrayAdapter<String> adapter;

    /** 按输入的文字向服务器取选项（JSON 数组，每项 id、name） */
    protected abstract void load(String key);

    /** 选中一项时放进返回的 Intent；返回 false 时不关闭（还要往下选） */
    protected abstract boolean putResult(Intent data, String id, String name);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_search = (EditText) findViewById(R.id.et_search);
        ListView listView = (ListView) findViewById(R.id.lv_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject item = items.get(position);
                Intent data = new Intent();
                // Missing id or name keys become empty strings through optString instead of
                // failing; the screen stays open whenever putResult returns false.
                if (putResult(data, item.optString("id"), item.optString("name"))) {
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including a setText from code, with surrounding spaces
                // trimmed off the key.
                load(s.toString().trim());
            }
        });
        // The first load uses an empty key, so the list is filled before the user types.
        load("");
    }

    @Override
    public void onSuccess(Object result) {
        JSONArray array = (JSONArray) result;
        // Both lists are cleared together so positions stay aligned; responses are not matched to
        // their key, so whichever arrives last decides the rows.
        items.clear();
        adapter.clear();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.optJSONObject(i));
            adapter.add(array.optJSONObject(i).optString("name"));
        }
    }

    @Override
    public void onError(Object result) {
        ToastUtils.showToast(String.valueOf(result));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_pick;
    }

    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }
}
