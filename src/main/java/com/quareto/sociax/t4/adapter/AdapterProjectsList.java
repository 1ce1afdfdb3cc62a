/*
 * Loads posts through getPostGYG six at a time for the AdapterPostList base. Each request sends
 * mWeibaId, which setWeibaId sets, not the weiba_id field that the constructor fills. So
 * setWeibaId has to be called before the first refresh, or the requests carry 0. refreshHeader and
 * refreshNew fetch the newest page with max id 0, and refreshFooter fetches the page after
 * getMaxid(). An ExceptionIllegalParameter produces a null result.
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

public class AdapterProjectsList extends AdapterPostList {

    private int mWeibaId;

    public void setWeibaId(int weiba_id) {
        mWeibaId = weiba_id;
    }

    private int mType;

    public void setType(int type) {
        mType = type;
    }

	public AdapterProjectsList(FragmentSociax fragment,
                               ListData<SociaxItem> list, int weiba_id) {
		super(fragment, list, null);
		this.weiba_id = weiba_id;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws ListAreEmptyException, ApiException, VerifyErrorException,
			DataInvalidException {
		// refreshNew ignores the 6 passed here and sets the page size itself.
		return refreshNew(6);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException, ListAreEmptyException,
			DataInvalidException {
		ListData<SociaxItem> listData = null;
		try {
			listData = getApi()
					.getPostGYG(mWeibaId, 6, getMaxid(), httpListener);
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
			listData = getApi()
					 .getPostGYG(mWeibaId, 6, 0, httpListener);
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return listData;
	}


}
