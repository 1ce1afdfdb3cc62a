/*
 * Shows three options for searching people by sex. A tap on any of them opens ActivitySearchUser
 * with the "type" extra set to 1150 and a "style" of 0, 1 or 2.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;

/**
 * 1150查询男女
 */
public class FindPeopleySexFragment extends FragmentSociax implements View.OnClickListener{
	TextView tvAll, tvBoy, tvGirl;
	@Override
	public int getLayoutId() {
		return R.layout.fragment_findpeople_bysex;
	}

	@Override
	public void initView() {
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvBoy = (TextView) findViewById(R.id.tv_boy);
		tvGirl = (TextView) findViewById(R.id.tv_girl);
	}

	@Override
	public void initIntentData() {
	}

	@Override
	public void initListener() {
		tvAll.setOnClickListener(this);
		tvBoy.setOnClickListener(this);
		tvGirl.setOnClickListener(this);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
		// The intent is built once, and only the "style" extra differs between the three options.
		Intent intent = new Intent(inflater.getContext(), ActivitySearchUser.class);
		intent.putExtra("type", 1150);
		
		// All, boy and girl map to styles 0, 1 and 2. Any other view id starts the search with no
		// "style" extra.
		switch (v.getId()) {
		case R.id.tv_all:
			intent.putExtra("style", 0);
			break;
		case R.id.tv_boy:
			intent.putExtra("style", 1);
			break;
		case R.id.tv_girl:
			intent.putExtra("style", 2);
			break;
		}
		
		startActivity(intent);
	}

}
