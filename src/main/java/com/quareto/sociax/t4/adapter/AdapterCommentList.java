/*
 * Base for comment lists. It always reports at least one row so an empty list can show a
 * placeholder, and it uses the last comment's id as the paging marker. It creates an
 * AppendCommentList helper and gets its API through thread.getApp().
 */
package com.quareto.sociax.t4.adapter;

import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.data.AppendCommentList;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.model.ModelComment;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 评论列表。没有评论时显示一行占位：加载中为类型 2，其他为类型 0；评论行为类型 1
 */
public abstract class AdapterCommentList extends AdapterSociaxList {
	protected int feed_id;
	protected AppendCommentList append;

	public AdapterCommentList(QuaretoAbscractActivity context, ListData<SociaxItem> list, int feed_id) {
		super(context, list);
		this.feed_id = feed_id;
		append = new AppendCommentList(this.context, this);
	}

	public AdapterCommentList(FragmentSociax fragment, ListData<SociaxItem> list, int feed_id) {
		super(fragment, list);
		this.feed_id = feed_id;
		append = new AppendCommentList(this.context, this);
	}

	@Override
	public int getCount() {
		// An empty list still counts as one row: the placeholder, whose type getItemViewType
		// chooses.
		return list.isEmpty() ? 1 : list.size();
	}

	@Override
	public int getItemViewType(int position) {
		if (list.isEmpty()) {
			return adapterState == 18 ? 2 : 0;
		}
		return 1;
	}

	/** 最后一条评论的 id */
	@Override
	public int getMaxid() {
		// Gives 0 when the list has no last item, for example before the first load.
		return getLast() == null ? 0 : ((ModelComment) getLast()).getComment_id();
	}

	protected Api.WeibaApi getApi() {
		return thread.getApp().getWeibaApi();
	}
}
