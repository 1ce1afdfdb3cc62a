/*
 * Binds a list of ModelWeiba entries to rows of R.layout.item_my_weibo. Every row except the last
 * shows an image, a name, follower and thread counts and an audit marker. The last position
 * instead shows content inflated from a ViewStub. refresh replaces the contents and appends a
 * blank ModelWeiba so that this trailing position exists. getView reuses inflated rows through a
 * ViewHoder stored as the view's tag, so one row view can switch between the normal layout and the
 * trailing layout as the list scrolls.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterMyWeiba extends BaseAdapter {

    /**
     * Layout params given to every freshly inflated row in getView.
     */
    private AbsListView.LayoutParams itemParams;
    private boolean isCircleImage;
    List<ModelWeiba> data;
    private Context context;

    /**
     * 构造方法
     *
     * @param isCircleImage 圆形头像控制
     */
    public AdapterMyWeiba(Context context, List<ModelWeiba> data, boolean isCircleImage, AbsListView.LayoutParams params) {
        this.context = context;
        // Swaps in an empty list for null so that getView and refresh can use data without a null
        // check. The list passed in is kept, not copied, so refresh clears and fills the caller's
        // own list.
        if (data == null) data = new ArrayList<>();
        this.itemParams = params;
        this.data = data;
        this.isCircleImage = isCircleImage;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    /**
     * Empties the current list. When the new list is not null, it copies the new items in and
     * appends a blank ModelWeiba as the trailing entry that getView draws as the extra row. A null
     * argument leaves the list empty with no trailing row. Example: passing three items gives
     * getCount() of 4, and position 3 is the trailing row.
     */
    public void refresh(List<ModelWeiba> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
            this.data.add(new ModelWeiba());
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoder hoder;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_weibo, parent, false);
            hoder.ivWeibaImg = (ImageView) convertView.findViewById(R.id.iv_my_weiba_img);
            hoder.tvWeibaName = (TextView) convertView.findViewById(R.id.tv_my_weiba_name);
            hoder.vsAddCommunity = (ViewStub) convertView.findViewById(R.id.vs_add_community);
            hoder.rlCommunity = (RelativeLayout) convertView.findViewById(R.id.rl_my_weibo);
            hoder.img_head_back = (ImageView) convertView.findViewById(R.id.img_head_back);
            hoder.ivAuditIcon = (ImageView) convertView.findViewById(R.id.iv_audit_icon);
            hoder.tvRecommPeopleNum = (TextView) convertView.findViewById(R.id.tv_community_people_num);
            hoder.tvRecommPostNum = (TextView) convertView.findViewById(R.id.tv_community_post_num);
            convertView.setLayoutParams(itemParams);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Whatever item sits at the last position is drawn as the stub's content, not as an entry.
        if (position == data.size() - 1) {
            LinearLayout weibaInfo = null;
            try {
                // A ViewStub can inflate only once. On a recycled row that already inflated it,
                // inflate throws, and the catch path shows the existing content again instead.
                weibaInfo = (LinearLayout) hoder.vsAddCommunity.inflate();
                hoder.vsAddCommunity.setTag(R.id.rl_add_community, weibaInfo);
            } catch (Exception e) {
                weibaInfo = (LinearLayout) hoder.vsAddCommunity.getTag(R.id.ll_weiba_info);
                // After inflation, setting the stub's visibility changes the view it inflated,
                // which is how a recycled row shows the extra content again.
                hoder.vsAddCommunity.setVisibility(View.VISIBLE);
            }
            hoder.rlCommunity.setVisibility(View.GONE);

        } else {
            // Hides any extra content this recycled view inflated while it was the last row.
            hoder.vsAddCommunity.setVisibility(View.GONE);
            hoder.rlCommunity.setVisibility(View.VISIBLE);
            ModelWeiba weiba = data.get(position);
            // A status of 0 shows the audit icon. Any other status hides the icon but keeps its
            // space (INVISIBLE, not GONE).
            if (weiba.getStatus() == 0) {
                hoder.ivAuditIcon.setVisibility(View.VISIBLE);
            } else {
                hoder.ivAuditIcon.setVisibility(View.INVISIBLE);
            }
            hoder.tvRecommPeopleNum.setText(weiba.getFollower_count());
            hoder.tvRecommPostNum.setText(weiba.getThread_count());
            // The flag is set to false just before the test, so the rounded-corner load with the
            // image227x227 placeholder is the branch that runs.
            isCircleImage = false;
            if (isCircleImage) {
                Glide.with(context)
                        .load(data.get(position).getAvatar_big())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_user)
                        .transform(new GlideCircleTransform(context))
                        .crossFade()
                        .into(hoder.ivWeibaImg);
            } else {
                Glide.with(context)
                        .load(data.get(position).getAvatar_big())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.image227x227)
                        .transform(new GlideRoundTransform(context, 2))
                        .dontAnimate()
                        .into(hoder.ivWeibaImg);
            }

            hoder.tvWeibaName.setText(weiba.getWeiba_name());
        }
        return convertView;
    }


    /**
     * Holds the row's child views, found once at inflation, so recycled rows skip findViewById.
     */
    class ViewHoder {
        ImageView ivWeibaImg;
        TextView tvWeibaName;
        ViewStub vsAddCommunity;
        RelativeLayout rlCommunity;
        ImageView img_head_back;
        ImageView ivAuditIcon;
        TextView tvRecommPeopleNum, tvRecommPostNum;
    }
}
