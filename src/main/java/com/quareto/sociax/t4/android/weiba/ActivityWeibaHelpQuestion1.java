package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.info.ActivityInformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 各省资助中心：extra "faq" 为省份 JSON 数组 [{id, name, tel, qq, email}]，点一个打开它的资助中心
 */
public class ActivityWeibaHelpQuestion1 extends QuaretoAbscractActivity {
	private JSONArray provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			provinces = new JSONArray(getIntent().getStringExtra("faq"));
		} catch (JSONException e) {
			provinces = new JSONArray();
		}
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 0; i < provinces.length(); i++) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", provinces.optJSONObject(i).optString("name"));
			row.put("tel", "电话：" + provinces.optJSONObject(i).optString("tel"));
			rows.add(row);
		}
		ListView lv_province = (ListView) findViewById(R.id.lv_province);
		lv_province.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[]{"name", "tel"}, new int[]{android.R.id.text1, android.R.id.text2}));
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				JSONObject province = provinces.optJSONObject(position);
				Intent intent = new Intent(ActivityWeibaHelpQuestion1.this, ActivityInformation.class);
				intent.putExtra("id", province.optInt("id"));
				intent.putExtra("title", province.optString("name"));
				intent.putExtra("tel", province.optString("tel"));
				intent.putExtra("qq", province.optString("qq"));
				intent.putExtra("email", province.optString("email"));
				startActivity(intent);
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "资助中心";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weiba_help_question1;
	}
}
