/*
 * Feeds a short "guess you like" block of three posts. Header and new refreshes request the first
 * three, and a footer refresh requests the three after getMaxid. Each row is rendered by the
 * inherited processGuessYouLikeType1, and the row count follows the list size directly. The class
 * extends AdapterPostList with a null third constructor argument and registers as a scroll
 * listener whose callbacks do nothing; the ListView constructor keeps the view in mListView.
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

public class AdapterGuessYouLikeListForThree extends AdapterPostList implements AbsListView.OnScrollListener {
    private boolean isLoadAccess;

    public boolean isLoadAccess() {
        return isLoadAccess;
    }

    public AdapterGuessYouLikeListForThree(FragmentSociax context, ListData<SociaxItem> list, ListView listView) {
        super(context, list, null);
        mListView = listView;

    }

    public AdapterGuessYouLikeListForThree(FragmentSociax context, ListData<SociaxItem> list) {
        super(context, list, null);

    }

    public AdapterGuessYouLikeListForThree(QuaretoAbscractActivity context, ListData<SociaxItem> list) {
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
        // Reloads the first page through refreshNew, and that request always asks for 3 posts from
        // offset 0.
        return refreshNew(10);
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem obj) throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {

        ListData<SociaxItem> list = null;
        try {
            // Requests three posts after getMaxid(). An ExceptionIllegalParameter is printed and
            // leaves the list null, which is what the caller receives.
            list = getApi().getPostGuessYouLike(3, getMaxid(), httpListener);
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
            // Max id 0 selects the first page, again limited to three posts.
            list = getApi().getPostGuessYouLike(3, 0, httpListener);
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

    /** One row per post: an empty list (loading, empty or failed) has none, not the parent's placeholder row. */
    @Override
    public int getCount() {
        // Requires a non-null list, because there is no null guard here.
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        /******************猜你喜欢**********************/
        // The holder passed in is null; row reuse is left to processGuessYouLikeType1.
        return processGuessYouLikeType1(position, convertView, parent, null);
    }
}
