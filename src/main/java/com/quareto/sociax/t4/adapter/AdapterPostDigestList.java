/*
 * Supplies the digest posts of one weiba to the AdapterPostList base, five per page, and passes
 * the adapter's httpListener with each request. refreshHeader and refreshNew both fetch the newest
 * page with max id 0. refreshFooter fetches the next older page after getMaxid(). An
 * ExceptionIllegalParameter is printed and produces a null result.
 */
package com.quareto.sociax.t4.adapter;

import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

/**
 * 帖子精华消息
 */
public class AdapterPostDigestList extends AdapterPostList {

	public AdapterPostDigestList(FragmentSociax fragment,
			ListData<SociaxItem> list, int weiba_id) {
		super(fragment, list, weiba_id, null);
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		// The item argument is unused; a pull-down refresh reloads the first page.
		return refreshNew(5);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> listData = null;
		try {
			listData = getApi().getPostDigest(weiba_id, 5,
					getMaxid(), httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return listData;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> listData = null;
		try {
			// The count argument is ignored, so the page size stays 5.
			listData = getApi().getPostDigest(weiba_id, 5, 0,
					httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return listData;
	}

}
