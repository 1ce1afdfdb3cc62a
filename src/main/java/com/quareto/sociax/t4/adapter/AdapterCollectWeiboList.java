/*
 * Lists the weibo posts a user has collected, five per page, through collectWeibo, and reuses the
 * row drawing of AdapterWeiboList. The first load and a pull-down both fetch from cursor 0, while
 * loading more passes getMaxid() so the next page starts after the last loaded item. Both
 * constructors store the uid passed in, and every request is made for that uid.
 */
package com.quareto.sociax.t4.adapter;

import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

public class AdapterCollectWeiboList extends AdapterWeiboList {
	/**
	 * This initializer runs after the super constructor, and the constructor argument then
	 * overwrites it. Quareto.getMy() must not be null when the object is built.
	 */
	int uid = Quareto.getMy().getUid();
	public AdapterCollectWeiboList(QuaretoAbscractActivity context,
			ListData<SociaxItem> list,int uid) {
		super(context, list,uid);
		this.uid = uid;
	}

	public AdapterCollectWeiboList(FragmentSociax fragmentSociax,
			ListData<SociaxItem> list,int uid) {
		super(fragmentSociax, list,uid);
		this.uid = uid;
	}
	
	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> listSociaxs = null;
		try {
			// An ExceptionIllegalParameter from collectWeibo is printed and null is returned, so
			// callers must handle a null list.
			listSociaxs = this.getApiWeibo().collectWeibo(uid, 5, 0, httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return listSociaxs;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem maxSociax)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// The item argument is ignored, so a pull-down always reloads the first five collected
		// posts.
		return this.refreshNew(5);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem minSociax)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> listSociaxs = null;
		try {
			// The cursor comes from the last loaded item, so a footer load right after an empty
			// first page passes whatever getMaxid() gives for no items.
			listSociaxs = this.getApiWeibo().collectWeibo(uid, 5, 
					this.getMaxid(), httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return listSociaxs;
	}
	
}
