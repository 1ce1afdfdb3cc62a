/*
 * Loads and renders the comment list under a post. getView picks a layout by view type: type 1 is
 * drawn as a comment row, and types 0 and 2 are drawn as a full-width EmptyLayout showing the
 * no-data or loading state. refreshNew and refreshFooter fetch ten comments per page and never
 * return null or an empty list; they pad with a blank ModelComment, which getView turns into an
 * empty hint or a blank row. addHeader merges a newly loaded first page into the adapter's list
 * and then reports the result to the fragment or the context, whichever is set.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.landevik.R;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ExceptionIllegalParameter;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

public class AdapterPostDetail extends AdapterCommentList {

    public AdapterPostDetail(QuaretoAbscractActivity context,
                             ListData<SociaxItem> list, int feed_id) {
        super(context, list, feed_id);
    }

    public AdapterPostDetail(FragmentSociax fragment, ListData<SociaxItem> list,
                             int feed_id) {
        super(fragment, list, feed_id);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        HolderSociax holder = null;
        // Type 1 uses the comment layout and a holder. Types 0 and 2 use an EmptyLayout sized to
        // fill the list.
        int type = getItemViewType(position);
        // A view without a holder tag is rebuilt. For types 0 and 2 the stored holder is null, so
        // their EmptyLayout is created again on every call instead of being reused.
        if (convertView == null
                || convertView.getTag(R.id.tag_viewholder) == null) {
            if (type == 1) {
                convertView = inflater
                        .inflate(R.layout.listitem_comment_list, null);
                holder = append.initHolder(convertView);
            } else if (type == 0 || type == 2) {
                convertView = new EmptyLayout(parent.getContext());
                ListView listview = (ListView) parent;
                int width = listview.getWidth();
                int height = listview.getHeight();
                int headCount = listview.getHeaderViewsCount();
                int top = 0;
                // Takes the bottom of the last laid-out header of the first headCount children,
                // which is the headers' height from the top. Example: a 1200px list with
                // one header ending at 1000px leaves 200px, which is raised to the 100dp floor
                // (300px at density 3).
                for (int j = 0; j < headCount; j++) {
                    if (listview.getChildAt(j) != null)
                        top = listview.getChildAt(j).getBottom();
                }
                // Subtracting the headers' bottom makes the placeholder fill only the space under
                // them. The 100dp floor keeps it visible when the headers take up nearly all of
                // the list.
                height -= top;
                int minHeight = UnitSociax.dip2px(parent.getContext(), 100);
                if (height < minHeight)
                    height = minHeight;
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        width, height);
                convertView.setLayoutParams(params);
                ((EmptyLayout) convertView).setNoDataContent(parent
                        .getContext().getResources()
                        .getString(R.string.empty_user_comment));
            }

            convertView.setTag(R.id.tag_viewholder, holder);
        } else {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        }
        if (type == 1) {
            final ModelComment comment = (ModelComment) getItem(position);
            // Only an item with a positive id is drawn as a comment. Any other item, such as the
            // blank ModelComment added by the refresh methods, is treated as a placeholder.
            if (comment.getComment_id() > 0) {
                holder.ll_empty.setVisibility(View.GONE);
                holder.ll_content.setVisibility(View.VISIBLE);
                convertView.setTag(R.id.tag_object, comment);

                holder.tv_comment_content
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ((ListView) parent).performItemClick(v, position, position);
                            }
                        });
                append.appendCommentData(holder, comment);
            } else {
                // A placeholder that is the only item shows the empty hint. When real comments are
                // also present, the placeholder row shows nothing.
                if (getCount() == 1) {
                    holder.ll_content.setVisibility(View.GONE);
                    holder.ll_empty.setVisibility(View.VISIBLE);
                } else {
                    holder.ll_content.setVisibility(View.GONE);
                    holder.ll_empty.setVisibility(View.GONE);
                }
            }

        } else if (type == 2) {
            ((EmptyLayout) convertView).setErrorType(EmptyLayout.NETWORK_LOADING);

        } else {
            ((EmptyLayout) convertView).setErrorType(EmptyLayout.NODATA);

        }

        return convertView;
    }

    @Override
    public ListData<SociaxItem> refreshNew(int count)
            throws VerifyErrorException, ApiException, ListAreEmptyException,
            DataInvalidException {
        ListData<SociaxItem> caches = null;
        try {
            // Requests the first page with max id 0 and a page size of ten; the count argument is
            // not used.
            caches = getApi().getPostCommentList(
                    10, feed_id, 0, httpListener);
        } catch (ExceptionIllegalParameter e) {
            e.printStackTrace();
        } finally {
            // The return sits in finally, so any exception from the try block is dropped, not only
            // ExceptionIllegalParameter, and a one-placeholder list is returned in its place.
            if (caches == null) {
                caches = new ListData<SociaxItem>();
            }
            if (caches.isEmpty()) {
                caches.add(new ModelComment());
            }
            // 出错时也返回占位评论，不向外抛出
            return caches;
        }
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem obj)
            throws VerifyErrorException, ApiException, ListAreEmptyException,
            DataInvalidException {

        ListData<SociaxItem> caches = null;
        try {
            // Passing getMaxid() requests the page after the comments already loaded. The same
            // padding in finally applies.
            caches = getApi().getPostCommentList(
                    10, feed_id, getMaxid(), httpListener);
        } catch (ExceptionIllegalParameter e) {
            e.printStackTrace();
        } finally {
            if (caches == null) {
                caches = new ListData<SociaxItem>();
            }
            if (caches.isEmpty()) {
                caches.add(new ModelComment());
            }
            // 出错时也返回占位评论，不向外抛出
            return caches;
        }

    }

    @Override
    public void addHeader(ListData<SociaxItem> list) {
        // A null list is treated as empty, so it takes the error-toast branch below.
        if (list == null) {
            list = new ListData<SociaxItem>();
        }
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Drops items the adapter already holds and steps i back so the item shifted into
                // the removed slot is checked too. Example: given [a, b] with a already shown, a
                // is removed, i goes to -1, and the next pass checks b at index 0.
                if (this.list.contains(list.get(i))) {
                    list.remove(i);
                    i--;
                }
            }
            // The adapter's old list is replaced only when something new remains. If every item
            // was a duplicate, the old rows stay, and adding the empty list changes nothing.
            if (!list.isEmpty()) {
                this.list.clear();
            }
            this.list.addAll(0, list);
            notifyDataSetChanged();
        } else {
            // An empty result shows a refresh-error toast unless isHideFootToast is set, and it
            // sets adapterState to 12.
            if (!isHideFootToast) {
                Toast.makeText(context, R.string.refresh_error,
                        Toast.LENGTH_SHORT).show();
            }
            adapterState = 12;
        }

        // Both callbacks receive the filtered list, which may be empty.
        if (fragment != null)
            fragment.executeDataSuccess(list);
        if (context != null)
            context.executeDataSuccess(list);
    }
}
