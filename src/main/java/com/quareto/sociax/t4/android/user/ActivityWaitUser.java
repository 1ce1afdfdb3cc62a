/*
 * Shows the FragmentWaitUser list for the group given by the weiba_id extra, with the visit-user
 * layout and a fixed centre title. onCreate reads the id, lets the base activity set itself up,
 * then adds the fragment and commits the transaction that was begun when the activity was
 * constructed.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWaitUser;

public class ActivityWaitUser extends QuaretoAbscractActivity   {

	/**
	 * The transaction is begun in a field initializer, so it already exists before onCreate.
	 * initFragment commits it once, and a committed transaction cannot be committed again.
	 */
	protected FragmentManager fragmentManager = getSupportFragmentManager();
	protected FragmentTransaction fragmentTransaction = fragmentManager
			.beginTransaction();

	private String mTitle, mType;

	/**
	 * Defaults to 0 when the extra is missing. It is passed on unchanged under the same weiba_id
	 * key in the fragment's arguments.
	 */
	private int weiba_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initIntent();
		super.onCreate(savedInstanceState);
		initFragment();
	}

	private void initIntent() {
		weiba_id = getIntent().getIntExtra("weiba_id", 0);
	}

	private void initFragment() {
		FragmentWaitUser fragment = new FragmentWaitUser();
		Bundle bundle  = new Bundle();
		bundle.putInt("weiba_id", weiba_id);
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.ll_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public String getTitleCenter() {
		return "申请人";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_visit_user;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		return new LeftAndRightTitle(R.drawable.img_back, this);
	}

}
