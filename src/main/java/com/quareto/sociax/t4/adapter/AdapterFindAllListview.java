/*
 * Binds user entries for a ranking or volunteer list. Each row shows a circular avatar, a one-line
 * nickname, a heart icon followed by the follower count, a badge chosen by type and user level,
 * and up to five medal images. The type string given at construction stays fixed and selects the
 * badge rule in getView. Rows are recycled through a tagged holder, so getView sets visibility and
 * content again on each bind. refresh replaces the contents of the held list in place.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landevik.R;
import com.quareto.sociax.t4.android.widget.roundimageview.RoundedImageView;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideCircleTransform;
import com.quareto.sociax.t4.model.FindListviewModel;

import java.util.ArrayList;
import java.util.List;

public class AdapterFindAllListview extends BaseAdapter {

	private Context context;
	private List<FindListviewModel> data;
	/**
	 * getView compares this with RANK and VOLUNTEER through equals, so it must not be null.
	 */
	private String type;

	/**
	 * Accepted values for the type argument of the constructor.
	 */
	public static String RANK ="RANK";
	public static String VOLUNTEER ="VOLUNTEER";
	public AdapterFindAllListview(Context context, List<FindListviewModel> data,String type) {
		this.context = context;
		// A non-null list is kept by reference, so refresh and the caller work on the same list
		// object.
		this.data = data == null ? new ArrayList<FindListviewModel>() : data;
		this.type = type;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	/**
	 * Clears before copying, so passing the list this adapter already holds ends with an empty
	 * list; passing null just empties it.
	 */
	public void refresh(List<FindListviewModel> data) {
		this.data.clear();
		if (data != null) {
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_find_all_listview2, parent, false);
			hoder.rl_attention = (RelativeLayout) convertView.findViewById(R.id.rl_attention);
			hoder.image = (RoundedImageView) convertView.findViewById(R.id.img_head);
			hoder.bt_attention = (TextView) convertView.findViewById(R.id.tv_attention);
			hoder.tv_bottom = (TextView) convertView.findViewById(R.id.tv_nick_name);
			hoder.rl_image = (RelativeLayout) convertView.findViewById(R.id.rl_image);
			hoder.iv_vip = (ImageView) convertView.findViewById(R.id.iv_vip);
			hoder.iv_volunteer = (ImageView) convertView.findViewById(R.id.iv_volunteer);
			hoder.iv_volunteer8 = (ImageView) convertView.findViewById(R.id.iv_volunteer8);
			hoder.rg_gadiogroup = (LinearLayout) convertView.findViewById(R.id.rg_gadiogroup);
			hoder.rb_1 = (ImageView) convertView.findViewById(R.id.rb_1);
			hoder.rb_2 = (ImageView) convertView.findViewById(R.id.rb_2);
			hoder.rb_3 = (ImageView) convertView.findViewById(R.id.rb_3);
			hoder.rb_4 = (ImageView) convertView.findViewById(R.id.rb_4);
			hoder.rb_5 = (ImageView) convertView.findViewById(R.id.rb_5);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}

		// The nickname is forced to a single line in a fixed colour on each bind.
		hoder.tv_bottom.setVisibility(View.VISIBLE);

		hoder.tv_bottom.setSingleLine(true);
		hoder.tv_bottom.setMaxLines(1);
		hoder.tv_bottom.setTextColor(ContextCompat.getColor(context,R.color.trans_fant_color));
		hoder.tv_bottom.setText(data.get(position).getTv_bottom());

		// Clears the previous row's text so that the appends below start from empty.
		hoder.bt_attention.setText("");
		Drawable drawable = context.getResources().getDrawable(R.drawable.ic_xin_text);
		// Shrinks the heart to three quarters of its size with integer arithmetic; a 40 by 36
		// pixel drawable gets bounds of 30 by 27.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*3/4, drawable.getIntrinsicHeight()*3/4);
		SpannableString spannable = new SpannableString("pics");
		ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
		// The span covers all four characters of "pics", so on screen that text is replaced by the
		// single heart image.
		spannable.setSpan(span, 0, spannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		hoder.bt_attention.append(spannable);

		// Two spaces separate the heart from the count; with 12 followers the view shows the heart
		// and then "  12".
		String follower_count = "  " + data.get(position).getFollower_count();
		hoder.bt_attention.append(follower_count);


		// Under RANK, level 1 shows the vip badge, level 8 shows iv_volunteer8 and level 7 shows
		// iv_volunteer, and any other level hides all three. Under VOLUNTEER the plain volunteer
		// badge is shown. For any other type string none of the three badges is touched, so a
		// recycled row keeps its earlier badge state.
		if (type.equals(RANK)){
			if (data.get(position).getUser_level() ==1){
				hoder.iv_vip.setVisibility(View.VISIBLE);
				hoder.iv_volunteer.setVisibility(View.GONE);
				hoder.iv_volunteer8.setVisibility(View.GONE);
			}else if(data.get(position).getUser_level() ==8){
				hoder.iv_vip.setVisibility(View.GONE);
				hoder.iv_volunteer.setVisibility(View.GONE);
				hoder.iv_volunteer8.setVisibility(View.VISIBLE);
			}else if (data.get(position).getUser_level() ==7) {
				hoder.iv_vip.setVisibility(View.GONE);
				hoder.iv_volunteer.setVisibility(View.VISIBLE);
				hoder.iv_volunteer8.setVisibility(View.GONE);
			}else{
				hoder.iv_vip.setVisibility(View.GONE);
				hoder.iv_volunteer.setVisibility(View.GONE);
				hoder.iv_volunteer8.setVisibility(View.GONE);
			}
		}else if(type.equals(VOLUNTEER)){
			hoder.iv_vip.setVisibility(View.GONE);
			hoder.iv_volunteer.setVisibility(View.VISIBLE);
			hoder.iv_volunteer8.setVisibility(View.GONE);
		}




		// The medal row is made visible on each bind; when there are no medals only its five slots
		// are hidden.
		hoder.rg_gadiogroup.setVisibility(View.VISIBLE);
		// medals must not be null. A size from 1 to 5 shows exactly that many slots, filled in
		// order; more than 5 shows the first five, and none hides all five slots.
		List<String> medals = data.get(position).getMedals();
		if (medals.size()==1){
			hoder.rb_1.setVisibility(View.VISIBLE);
			hoder.rb_2.setVisibility(View.GONE);
			hoder.rb_3.setVisibility(View.GONE);
			hoder.rb_4.setVisibility(View.GONE);
			hoder.rb_5.setVisibility(View.GONE);
			// Each medal image is cached on disk with DiskCacheStrategy.ALL; with one medal only
			// the first slot is loaded.
			Glide.with(context).load(medals.get(0))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_1);
		}else if (medals.size()==2){
			hoder.rb_1.setVisibility(View.VISIBLE);
			hoder.rb_2.setVisibility(View.VISIBLE);
			hoder.rb_3.setVisibility(View.GONE);
			hoder.rb_4.setVisibility(View.GONE);
			hoder.rb_5.setVisibility(View.GONE);
			Glide.with(context).load(medals.get(0))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_1);
			Glide.with(context).load(medals.get(1))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_2);
		}
		else if (medals.size()==3){
			hoder.rb_1.setVisibility(View.VISIBLE);
			hoder.rb_2.setVisibility(View.VISIBLE);
			hoder.rb_3.setVisibility(View.VISIBLE);
			hoder.rb_4.setVisibility(View.GONE);
			hoder.rb_5.setVisibility(View.GONE);
			Glide.with(context).load(medals.get(0))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_1);
			Glide.with(context).load(medals.get(1))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_2);
			Glide.with(context).load(medals.get(2))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_3);
		}
		else if (medals.size()==4){
			hoder.rb_1.setVisibility(View.VISIBLE);
			hoder.rb_2.setVisibility(View.VISIBLE);
			hoder.rb_3.setVisibility(View.VISIBLE);
			hoder.rb_4.setVisibility(View.VISIBLE);
			hoder.rb_5.setVisibility(View.GONE);
			Glide.with(context).load(medals.get(0))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_1);
			Glide.with(context).load(medals.get(1))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_2);
			Glide.with(context).load(medals.get(2))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_3);
			Glide.with(context).load(medals.get(3))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_4);
		}
		else if (medals.size()>=5){
			hoder.rb_1.setVisibility(View.VISIBLE);
			hoder.rb_2.setVisibility(View.VISIBLE);
			hoder.rb_3.setVisibility(View.VISIBLE);
			hoder.rb_4.setVisibility(View.VISIBLE);
			hoder.rb_5.setVisibility(View.VISIBLE);
			Glide.with(context).load(medals.get(0))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_1);
			Glide.with(context).load(medals.get(1))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_2);
			Glide.with(context).load(medals.get(2))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_3);
			Glide.with(context).load(medals.get(3))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_4);
			Glide.with(context).load(medals.get(4))
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(hoder.rb_5);
		}else{
			hoder.rb_1.setVisibility(View.GONE);
			hoder.rb_2.setVisibility(View.GONE);
			hoder.rb_3.setVisibility(View.GONE);
			hoder.rb_4.setVisibility(View.GONE);
			hoder.rb_5.setVisibility(View.GONE);
		}

		// The avatar is cut to a circle, cached on disk, shows default_user while loading and
		// fades in.
		Glide.with(context).load(data.get(position).getImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.default_user).transform(new GlideCircleTransform(context)).crossFade().into(hoder.image);

		return convertView;
	}


	/**
	 * Holds the row's views, found once at inflation and stored as the row view's tag, so recycled
	 * rows skip findViewById.
	 */
	class ViewHoder {
		ImageView image;
		TextView bt_attention;
		TextView tv_bottom;
		RelativeLayout rl_image;
		RelativeLayout rl_attention;
		ImageView iv_vip;
		ImageView iv_volunteer;
		ImageView iv_volunteer8;
		LinearLayout rg_gadiogroup;
		ImageView rb_1;
		ImageView rb_2;
		ImageView rb_3;
		ImageView rb_4;
		ImageView rb_5;
	}


}
