/*
 * Lists the weibas a user manages; it matches the Q&A list except that each page comes from
 * getOwnWeiba for uid.
 */
package com.quareto.sociax.t4.adapter;

import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 用户管理的微吧
 */
public class AdapterWeibaOwn extends AdapterWeibaFAQ {
	/**
	 * Read only by request, which the constructor never calls.
	 */
	private int uid;

	public AdapterWeibaOwn(FragmentSociax fragment, ListData<SociaxItem> list, int uid) {
		super(fragment, list);
		this.uid = uid;
	}

	@Override
	protected void request(int maxId) {
		getApi().getOwnWeiba(uid, PAGE_COUNT, maxId, httpListener);
	}
}
