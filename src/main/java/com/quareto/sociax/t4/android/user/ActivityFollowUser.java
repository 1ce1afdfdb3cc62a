/*
 * Hosts one FragmentWaitUser in ll_container and passes it the intent's type and weiba_id as
 * arguments; the same type also picks the title.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWaitUser;

/**
 * 一组用户：type "weiba_follower" 为社群（weiba_id）的成员，"recent_user" 为最近加入的用户
 */
public class ActivityFollowUser extends QuaretoAbscractActivity {
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// type is set before super.onCreate, so getTitleCenter already has it if the title is
		// asked for during base setup.
		type = getIntent().getStringExtra("type");
		super.onCreate(savedInstanceState);
		FragmentWaitUser fragment = new FragmentWaitUser();
		Bundle args = new Bundle();
		args.putString("type", type);
		// A missing weiba_id becomes 0, and it is passed even for recent_user lists.
		args.putInt("weiba_id", getIntent().getIntExtra("weiba_id", 0));
		fragment.setArguments(args);
		fragmentTransaction.add(R.id.ll_container, fragment).commit();
	}

	@Override
	public String getTitleCenter() {
		// Any type other than weiba_follower, null included, gets 最近活跃.
		return "weiba_follower".equals(type) ? "社群成员" : "最近活跃";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_visit_user;
	}
}
