/*
 * Feeds a ListView with event comments that mention the user, or with one placeholder row that
 * shows a full-screen empty message. The noData flag, set by setNoData and setHasData, decides
 * which of the two layouts getView builds. The placeholder row is a blank model kept in the same
 * list. Each comment row shows the avatar, name, content, time and event title, and its taps open
 * the commenter's profile, the event's comment page or the event detail page.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.event.EventDetailActivity;
import com.quareto.sociax.t4.android.event.EventDetailCommentActivity;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelEventNotifyComment;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.exception.TimeIsOutFriendly;
import com.quareto.sociax.thinksnsbase.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动@评论
 *
 * Adapter for the list of event comments that mention the user. When noData is set, one
 * placeholder item stands in for the rows and is drawn as a full-height "no comments" message.
 */
public class AdapterEventNotifyCommentList extends BaseAdapter {

	private Context context;
    /**
     * Never null after construction, because a null argument is replaced by an empty list. A
     * non-null list is kept by reference, so clearing it here also clears the caller's list.
     */
    private List<ModelEventNotifyComment> commentList;
    protected boolean noData;

	public AdapterEventNotifyCommentList(Context context,List<ModelEventNotifyComment> commentList) {
		this.commentList = commentList;
        if (this.commentList == null){
            this.commentList = new ArrayList<>();
        }
		this.context = context;
	}

	@Override
	public int getCount() {
		return commentList.size();
	}

	@Override
	public ModelEventNotifyComment getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Clears first and then appends through addAll, which is the step that notifies the list view.
	 */
	public void resetData(List<ModelEventNotifyComment> list){
        commentList.clear();
        addAll(list);
    }
	public void addAll(List<ModelEventNotifyComment> list) {
		commentList.addAll(list);
		notifyDataSetChanged();
	}

    /**
     * Swaps the rows for a single blank model, so getCount returns 1 and getView draws one message
     * row. It does not call notifyDataSetChanged, so the list redraws only at the next notify,
     * such as the one in addAll.
     */
    public void setNoData(){
        commentList.clear();
        commentList.add(new ModelEventNotifyComment());
        noData = true;
    }
    /**
     * Call this before adding real rows after setNoData. It drops the blank placeholder only when
     * the flag was set, so it never clears real data. If addAll runs while noData is still true,
     * every row, real or not, is drawn as the empty message.
     */
    public void setHasData(){
        if (noData){
            commentList.clear();
        }
        noData = false;
    }
    public boolean getNoData(){
        return noData;
    }
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // The placeholder is inflated fresh on each call and never given a holder tag; the check
        // in the else branch uses its item_no_data view to keep it from being reused as a comment
        // row.
        if (noData){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_no_data,null);
            TextView textView = (TextView) convertView.findViewById(R.id.item_no_data);
            ViewGroup.LayoutParams params = textView.getLayoutParams();
            // The message fills the screen height less 150 dp. For example, on a 1920-pixel-high
            // screen where dip2px returns 450, the text view is 1470 pixels high and as wide as
            // the screen.
            params.height = Api.mContext.getResources().getDisplayMetrics().heightPixels- UnitSociax.dip2px(Api.mContext, 150);
            params.width = Api.mContext.getResources().getDisplayMetrics().widthPixels;
            textView.setLayoutParams(params);
            textView.setText("暂无活动评论");
        }else {
            HolderSociax holder;
            // A recycled view is reused only if it is a comment row. A recycled placeholder
            // contains item_no_data and has no holder tag, so it leads to a fresh inflate.
            if (convertView != null && convertView.findViewById(R.id.item_no_data) ==null) {
                holder = (HolderSociax) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listitem_commentme_weibo, null);
                holder = new HolderSociax();
                holder.tv_comment_user_name = (TextView) convertView
                        .findViewById(R.id.tv_weibo_user_name);
                holder.tv_comment_content = (TextView) convertView
                        .findViewById(R.id.tv_weibo_content);
                holder.iv_comment_user_head = (ImageView) convertView
                        .findViewById(R.id.iv_weibo_user_head);
                holder.tv_source_weibo_content = (TextView) convertView
                        .findViewById(R.id.tv_weibocontent);
                holder.iv_dig_icon = (ImageView) convertView
                        .findViewById(R.id.iv_dig_icon);
                holder.tv_comment_ctime = (TextView) convertView
                        .findViewById(R.id.tv_time);
                convertView.setTag(holder);
            }
            // The like icon is hidden on every comment row in this list.
            holder.iv_dig_icon.setVisibility(View.GONE);
            // avatar
            Glide.with(context).load(getItem(position).getAvatar())
                    .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                    .into(holder.iv_comment_user_head);
            if (!TextUtils.isEmpty(getItem(position).getRemark())) {
                // 有备注名优先显示
                holder.tv_comment_user_name.setText(getItem(position).getRemark());
            } else {
                holder.tv_comment_user_name.setText(getItem(position)
                        .getUname());
            }
            UnitSociax.showContentLinkViewAndLinkMovement(getItem(position).getContent(),holder.tv_comment_content);
            holder.iv_comment_user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ModelEventNotifyComment comment = commentList.get(position);
                    // A space_privacy of 1 blocks the profile and shows a toast; any other value
                    // opens the profile with the commenter's uid.
                    if (comment.getSpace_privacy() == 1) {
                        ToastUtils.showToast(R.string.tip_no_oauth_to_other_home);
                    } else {
                        Intent intent = new Intent(context, ActivityUserInfo_2.class);
                        intent.putExtra("uid", comment.getUid());
                        context.startActivity(intent);
                    }
                }
            });
            // If friendlyTime throws TimeIsOutFriendly, the time text is cleared.
            try {
                holder.tv_comment_ctime.setText(TimeHelper
                        .friendlyTime(getItem(position).getCtime()));
            } catch (TimeIsOutFriendly timeIsOutFriendly) {
                timeIsOutFriendly.printStackTrace();
                holder.tv_comment_ctime.setText("");
            }
            UnitSociax.showContentLinkViewAndLinkMovement(getItem(position).getTitle(), holder.tv_source_weibo_content);
            // A tap anywhere else on the row opens the event's comment page.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailCommentActivity.class);
                    // The eid extra is sent as a String here but with the getter's own type in the
                    // title click below, so the two receiving activities read it differently.
                    intent.putExtra("eid",getItem(position).getEid()+"");
                    context.startActivity(intent);
                }
            });

            // The title view handles its own click, so a tap on the event title opens the event
            // detail page instead of the comment page.
            holder.tv_source_weibo_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailActivity.class);
                    intent.putExtra("eid",getItem(position).getEid());
                    context.startActivity(intent);
                }
            });
        }
		return convertView;
	}

}
