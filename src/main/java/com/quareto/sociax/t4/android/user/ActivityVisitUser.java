/*
 * Hosts a single FragmentVisitUser list in ll_container, set up by the TYPE and UID extras. The
 * type value also selects the centre title, one for TYPE_LIKE and one for TYPE_VISIT. The extras
 * are read before super.onCreate, and the fragment is added only when there is no saved state.
 */
package com.quareto.sociax.t4.android.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.landevik.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentVisitUser;

public class ActivityVisitUser extends QuaretoAbscractActivity {

	/**
	 * This transaction is begun once, when the activity is constructed, and initFragment commits
	 * it exactly once, on a fresh start; a recreated screen keeps its restored fragment.
	 */
	protected FragmentManager fragmentManager = getSupportFragmentManager();
	protected FragmentTransaction fragmentTransaction = fragmentManager
			.beginTransaction();

	/**
	 * mType is null unless the TYPE extra was supplied. mTitle is rewritten on every
	 * getTitleCenter call.
	 */
	private String mTitle, mType;
	public static final String TYPE = "type";
	public static final String UID = "uid";
	public static final String DATA = "data";
	public static final String TYPE_VISIT = "visit";
	public static final String TYPE_LIKE = "like";
	/**
	 * Stays 0 when the UID extra is absent.
	 */
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initIntent();
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the earlier fragment, so adding another here
		// would stack a second copy in the container.
		if (savedInstanceState == null) {
			initFragment();
		}
	}

	private void initIntent() {
		if (getIntent().hasExtra(TYPE)) {
			mType = getIntent().getStringExtra(TYPE);
		}
		if (getIntent().hasExtra(UID)) {
			uid = getIntent().getIntExtra(UID, 0);
		}
	}

	private void initFragment() {
		FragmentVisitUser fragment = new FragmentVisitUser();
		Bundle bundle  = new Bundle();
		// The fragment's arguments use the literal keys uid and type, which equal the values of
		// the UID and TYPE constants.
		bundle.putInt("uid", uid);
		bundle.putString("type", mType);
		fragment.setArguments(bundle);
		fragmentTransaction.add(R.id.ll_container, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public String getTitleCenter() {
		switch (mType) {
		case TYPE_LIKE:
			mTitle = "点赞";
			break;
		case TYPE_VISIT:
			mTitle = "访问";
			break;
		default:
			mTitle = "";
			break;
		}
		return mTitle;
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
