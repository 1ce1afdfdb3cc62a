/*
 * Parses the province list from the "faq" extra into FindListviewModel rows and shows them in
 * lv_province through AdapterHelpActView1. Tapping a row sends that province's id, name, phone, QQ
 * and email to ActivityInformation. The adapter field is shared between onCreate and the click
 * listener, which reads items back from it by position.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.landevik.R;
import com.quareto.sociax.t4.adapter.AdapterHelpActView1;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.info.ActivityInformation;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.unit.SociaxUIUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 各省资助中心：extra "faq" 为省份 JSON 数组 [{id, name, logo, tel, qq, email}]，以 AdapterHelpActView1 的
 * 标志块列出，点一个打开它的资助中心
 */
public class ActivityWeibaHelpQuestion1 extends QuaretoAbscractActivity {
	private AdapterHelpActView1 adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<FindListviewModel> data = new ArrayList<FindListviewModel>();
		try {
			// If the "faq" string is not a JSON array, the constructor throws, the catch below
			// swallows the error, and the list is shown with no rows.
			JSONArray provinces = new JSONArray(getIntent().getStringExtra("faq"));
			for (int i = 0; i < provinces.length(); i++) {
				JSONObject j = provinces.optJSONObject(i);
				// Missing keys become empty strings and an id of 0 instead of failing, so a
				// partial province entry still gets a row.
				data.add(new FindListviewModel(j.optString("name"), j.optString("logo"), j.optInt("id"),
						j.optString("qq"), j.optString("email"), j.optString("tel"), AdapterHelpActView1.SQ));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each row spans the full width and is 78dp tall, converted to pixels for the current
		// screen density.
		adapter = new AdapterHelpActView1(this, 1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, SociaxUIUtils.dip2px(this, 78)));
		adapter.refresh(data);
		ListView lv_province = (ListView) findViewById(R.id.lv_province);
		lv_province.setAdapter(adapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position maps straight to an adapter item because no header views are added
				// to this list.
				FindListviewModel province = (FindListviewModel) adapter.getItem(position);
				Intent intent = new Intent(ActivityWeibaHelpQuestion1.this, ActivityInformation.class);
				intent.putExtra("id", province.getId());
				intent.putExtra("title", province.getTv_bottom());
				intent.putExtra("tel", province.getTel());
				intent.putExtra("qq", province.getQq());
				intent.putExtra("email", province.getEmail());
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
