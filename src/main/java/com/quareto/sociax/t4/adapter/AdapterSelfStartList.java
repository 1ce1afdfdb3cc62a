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
 * 我发起的微吧帖子列表适配器
 */
public class AdapterSelfStartList extends AdapterPostList {

	private int mWeibaId, mType;

	public void setWeibaId(int weibaId) {
		mWeibaId = weibaId;
	}

	public void setType(int type) {
		this.mType = type;
	}

	public AdapterSelfStartList(FragmentSociax context,
			ListData<SociaxItem> list) {
		super(context, list, null);
	}

	/* header 方法调用 new 调用 */
	@Override
	public ListData<SociaxItem> refreshHeader(SociaxItem obj)
			throws ListAreEmptyException, ApiException,
			VerifyErrorException, DataInvalidException {
		// The count argument is not used here or in refreshNew. Every request asks for 6 items.
		return refreshNew(6);
	}

	@Override
	public ListData<SociaxItem> refreshFooter(SociaxItem obj)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> postPostAll = null;
		try {
			// -3 and -4 (the hosts' 全部 tabs) take getPostSelfStartPostAll, as in refreshNew. Any
			// other mWeibaId pages on from getMaxid() in its own weiba.
			if (mWeibaId == -3 || mWeibaId == -4) {
				postPostAll = getApi().getPostSelfStartPostAll(
						3, mType,
						6, getMaxid(), httpListener);
			} else {
				postPostAll = getApi().getPostSelfStart(mWeibaId,
						3, mType,
						6, getMaxid(), httpListener);
			}
		} catch (ExceptionIllegalParameter e) {
			// A rejected parameter is only logged, and the method returns null, so callers must
			// handle null.
			e.printStackTrace();
		}
		return postPostAll;
	}

	@Override
	public ListData<SociaxItem> refreshNew(int count)
			throws VerifyErrorException, ApiException,
			ListAreEmptyException, DataInvalidException {
		ListData<SociaxItem> postPostAll = null;
		try {
			// -3 and -4 (the hosts' 全部 tabs) take getPostSelfStartPostAll, as in refreshFooter.
			// Max id 0 loads from the top instead of paging on from getMaxid().
			if (mWeibaId == -3 || mWeibaId == -4) {
				postPostAll = getApi().getPostSelfStartPostAll(
						3, mType, 6, 0,
						httpListener);
			} else {
				postPostAll = getApi().getPostSelfStart(mWeibaId,
						3, mType, 6, 0,
						httpListener);
			}
		} catch (ExceptionIllegalParameter e) {
			e.printStackTrace();
		}
		return postPostAll;
	}

}
