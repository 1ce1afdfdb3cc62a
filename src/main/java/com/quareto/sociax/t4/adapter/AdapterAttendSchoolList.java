/*
 * Loads self-study posts six at a time for a list, through the API calls inherited from
 * AdapterPostList. setWeibaId and setType pick the board and post type used by the next load. A
 * header refresh starts from max id 0, and a footer refresh continues from getMaxid().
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

import java.util.List;

public class AdapterAttendSchoolList extends AdapterPostList {
	/**
	 * The value -4 switches loading to the all-posts call, which passes a fixed 4 instead of this
	 * id.
	 */
	private int mWeibaId = 0;
	private int mType = 0;

	public void setWeibaId(int id) {
		mWeibaId = id;
	}

	public void setType(int type) {
		mType = type;
	}

	public AdapterAttendSchoolList(FragmentSociax fragment, ListData<SociaxItem> list) {
		super(fragment, list,null);
	}

	@Override
	protected boolean hasMore(List list) {
		// More pages are assumed while a page comes back full, at six or more posts; e.g. five
		// posts end paging.
		return list.size() >= 6;
	}

	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws ListAreEmptyException, ApiException, VerifyErrorException, DataInvalidException {
		// Always asks for the first page of six posts.
		return refreshNew(6);
	}

	public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> list = null;
		try {
			if(mWeibaId ==-4){
				// Passing getMaxid() requests the posts after the last one already shown.
				list =getApi().getPostSelfStudyPostAll(4,mType,6,getMaxid(),httpListener);
			}else {
				list = getApi().getPostSelfStudy(mWeibaId, mType, 6, getMaxid(),httpListener);
			}
		} catch (ExceptionIllegalParameter exceptionIllegalParameter) {
			// The error is only printed, so the method then returns null.
			exceptionIllegalParameter.printStackTrace();
		}
		return list;
	}

	/**
	 * The count argument is not used; the page size is always six, starting from max id 0.
	 */
	public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> list = null;
		try {
			if(mWeibaId ==-4){
				list =getApi().getPostSelfStudyPostAll(4,mType,6,0,httpListener);
			}else {
				list = getApi().getPostSelfStudy(mWeibaId, mType, 6, 0,httpListener);
			}
		} catch (ExceptionIllegalParameter exceptionIllegalParameter) {
			exceptionIllegalParameter.printStackTrace();
		}
		return list;
	}
}
