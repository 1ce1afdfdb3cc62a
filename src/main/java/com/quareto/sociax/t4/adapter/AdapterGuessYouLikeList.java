/*
 * Supplies the "guess you like" post list. Header and new refreshes fetch a fresh first page, and
 * a footer refresh fetches the page after getMaxid. Every row is drawn by the inherited
 * processGuessYouLikeType1. The class extends AdapterPostList, passing null as the third
 * constructor argument, and registers as a scroll listener whose callbacks do nothing; the
 * ListView constructor also stores the view in mListView.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

public class AdapterGuessYouLikeList extends AdapterPostList implements AbsListView.OnScrollListener {
    private boolean isLoadAccess;

    public boolean isLoadAccess() {
        return isLoadAccess;
    }

    public AdapterGuessYouLikeList(FragmentSociax context, ListData<SociaxItem> list, ListView listView) {
        super(context, list, null);
        mListView = listView;

    }

    public AdapterGuessYouLikeList(FragmentSociax context, ListData<SociaxItem> list) {
        super(context, list, null);

    }

    public AdapterGuessYouLikeList(QuaretoAbscractActivity context, ListData<SociaxItem> list) {
        super(context, list, null);

    }

    /**
     * 猜你喜欢
     *
     * @throws VerifyErrorException
     * @throws ApiException
     * @throws ListAreEmptyException
     * @throws DataInvalidException
     */
    @Override
    public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // Header refresh reloads from the start instead of fetching items above the first row; the
        // actual request size is set inside refreshNew.
        return refreshNew(5);
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {

        ListData<SociaxItem> list = null;
        try {
            // Requests pages of 5 after getMaxid(). If the API rejects the parameters, the
            // exception is printed and null is returned, so callers must handle a null list.
            list = getApi().getPostGuessYouLike(5, getMaxid(), httpListener);
        } catch (ExceptionIllegalParameter exceptionIllegalParameter) {
            exceptionIllegalParameter.printStackTrace();
        }
        return list;
    }

    @Override
    public ListData<SociaxItem> refreshNew(int count) throws VerifyErrorException, ApiException,
            ListAreEmptyException, DataInvalidException {
        ListData<SociaxItem> list = null;
        try {
            // Always asks for 10 posts starting from max id 0, which is the first page. As in
            // refreshFooter, an ExceptionIllegalParameter makes this return null.
            list = getApi().getPostGuessYouLike(10, 0, httpListener);
        } catch (ExceptionIllegalParameter exceptionIllegalParameter) {
            exceptionIllegalParameter.printStackTrace();
        }
        return list;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /******************猜你喜欢**********************/
        // The holder passed in is null; row reuse is left to processGuessYouLikeType1.
        return processGuessYouLikeType1(position, convertView, parent, null);
    }
}
