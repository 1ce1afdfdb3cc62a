/*
 * Loads project-show posts three per page for the AdapterPostList base. For each post it picks
 * either a single large-image layout or a multi-image layout. refreshHeader and refreshNew fetch
 * the newest page with max id 0. refreshFooter passes getMaxid() to get the next older page. An
 * ExceptionIllegalParameter is printed and yields null. The class registers as an
 * AbsListView.OnScrollListener, but both scroll callbacks do nothing.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelPost;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

public class AdapterProjectsShowList extends AdapterPostList implements AbsListView.OnScrollListener {

    /**
     * The field is private and never assigned in this class, so isLoadAccess() returns false.
     */
    private boolean isLoadAccess;

    public boolean isLoadAccess() {
        return isLoadAccess;
    }


    /**
     * Stores the given ListView in the inherited mListView. The two-argument constructor leaves
     * that field as the base class sets it.
     */
    public AdapterProjectsShowList(FragmentSociax fragment,
                                   ListData<SociaxItem> list, ListView listView) {
        super(fragment, list, null);
        this.mListView = listView;
    }

    public AdapterProjectsShowList(FragmentSociax fragment,
                                   ListData<SociaxItem> list) {
        super(fragment, list, null);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public ListData<SociaxItem> refreshHeader(SociaxItem obj) throws VerifyErrorException, ApiException,
            ListAreEmptyException, DataInvalidException {
        // refreshNew ignores this count and always asks for three posts.
        return refreshNew(3);
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem obj)
            throws VerifyErrorException, ApiException, ListAreEmptyException,
            DataInvalidException {
        ListData<SociaxItem> listData = null;
        try {
            listData = getApi().getPostProjectsShow(3,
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
            listData = getApi().getPostProjectsShow(3, 0,
                    httpListener);
        } catch (ExceptionIllegalParameter e) {
            e.printStackTrace();
        }
        return listData;
    }

    @Override
    public View processInfoType(ModelPost modelPost, View convertView, int position, ViewGroup parent,
                                OneImgViewHolder oneImgViewHolder,
                                MultImgViewHolder multImgViewHolder) {
        String img = modelPost.getImage();

        // A post counts as having an image only when the string is non-null, non-empty and not the
        // literal text "null". For example, "null" or "" leads to the multi-image layout.
        if (null != img && img.length() > 0 && !img.equals("null")) {
            //一张大图样式
            return processArticleOneImg(position, convertView, parent, oneImgViewHolder);
        } else {
            //多图
            return processArticleMultImg(position, convertView, parent, multImgViewHolder);
        }
    }
}
