/*
 * Renders help tiles from FindListviewModel items using the item_help_act_view1 layout. The style
 * depends on the help type: POST and NET tiles show a left caption over a help background and no
 * image, and SQ tiles show an overlay, a centred caption and a rounded remote image. refresh
 * copies the supplied items into an internal list and redraws. The size of the tile container and
 * the caption's line limit are fixed at construction and applied in getView.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.t4.android.widget.roundimageview.RoundedImageView;
import com.quareto.sociax.t4.model.FindListviewModel;
import com.quareto.sociax.thinksnsbase.activity.widget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class AdapterHelpActView1 extends BaseAdapter {
    private Context context;
    private List<FindListviewModel> data;
    /**
     * Constants that getView compares against getHelpMeType() to select one of three tile styles.
     */
    public static String POST="POST";
    public static String NET="NET";
    public static String SQ="SQ";
    /**
     * Given to each freshly inflated tile's image container, so all tiles get the same dimensions.
     */
    private LinearLayout.LayoutParams itemParams;
    /**
     * 1 means a white caption on one line, and 2 means a black caption wrapping to at most two
     * lines; other values never touch the caption's line or colour settings.
     */
    private int mBottomMaxLine;

    public AdapterHelpActView1(Context context, int bottomMaxLine, LinearLayout.LayoutParams itemParams) {
        this.context = context;
        // The field has its default null value at this point, so the backing list is always
        // created here.
        if (data == null) {
            data = new ArrayList<>();
        }
        this.itemParams = itemParams;
        mBottomMaxLine = bottomMaxLine;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public void refresh(List<FindListviewModel> data) {
        this.data.clear();
        // Passing null leaves no tiles; otherwise the elements are copied, so edits to the
        // caller's list appear only after the next refresh.
        if (data != null) {
            this.data.addAll(data);

        }
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are not distinct; each tile returns 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHoder hoder = null;
        if (convertView == null) {
            hoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_act_view1, viewGroup, false);

            hoder.image = (RoundedImageView) convertView.findViewById(R.id.img_head);
            hoder.image_meng = (ImageView)convertView.findViewById(R.id.img_head_back);
            hoder.tv_center = (TextView) convertView.findViewById(R.id.tv_center);
            hoder.tv_left = (TextView) convertView.findViewById(R.id.tv_left);
            hoder.rl_image = (RelativeLayout)convertView.findViewById(R.id.rl_image);
            // Applied once per inflated tile; reused tiles keep these params.
            hoder.rl_image.setLayoutParams(itemParams);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHoder) convertView.getTag();
        }
        // Visibility is reassigned in every branch because a recycled tile may carry the settings
        // of a different type.
        if(data.get(i).getHelpMeType()==POST) {
            hoder.image_meng.setVisibility(View.GONE);
            hoder.tv_left.setVisibility(View.VISIBLE);
            hoder.tv_center.setVisibility(View.GONE);
            //设置helpme的样式
            hoder.image.setBackgroundResource(R.drawable.shape_corner_helpme);
            hoder.image.setVisibility(View.VISIBLE);
            Glide.clear(hoder.image);
            // The POST caption comes from the nested post's title, and the NET and SQ branches
            // read getTv_bottom instead.
            hoder.tv_left.setText(data.get(i).getPost().getTitle());
        }
        else if (data.get(i).getHelpMeType()==NET){
            hoder.image_meng.setVisibility(View.GONE);
            hoder.tv_left.setVisibility(View.VISIBLE);
            hoder.tv_center.setVisibility(View.GONE);
            //设置helpme的样式
            hoder.image.setBackgroundResource(R.drawable.shape_corner_helpme);
            hoder.image.setVisibility(View.VISIBLE);
            Glide.clear(hoder.image);
            hoder.tv_left.setText(data.get(i).getTv_bottom());
        }
        else if (data.get(i).getHelpMeType()==SQ){
            hoder.image_meng.setVisibility(View.VISIBLE);
            hoder.tv_left.setVisibility(View.GONE);
            hoder.tv_center.setVisibility(View.VISIBLE);
            hoder.image.setVisibility(View.VISIBLE);
            hoder.tv_center.setText(data.get(i).getTv_bottom());
            // Only SQ tiles load a remote image, rounded with radius 5. POST and NET tiles
            // clear a recycled row's image.
            Glide.with(context)
                    .load(data.get(i).getUrl())
                    .transform(new GlideRoundTransform(context,5))
                    .into(hoder.image);

        }

        // Evaluated on each bind so a reused tile's caption matches the configured line limit and
        // colour.
        if (mBottomMaxLine == 1) {
            hoder.tv_left.setSingleLine(true);
            hoder.tv_left.setMaxLines(1);
            hoder.tv_left.setTextColor(ContextCompat.getColor(context, R.color.white));
        }else if (mBottomMaxLine == 2){
            hoder.tv_left.setSingleLine(false);
            hoder.tv_left.setMaxLines(2);
            hoder.tv_left.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return convertView;
    }

    class ViewHoder {
        ImageView image;
        ImageView image_meng;
        TextView tv_center;
        TextView tv_left;
        RelativeLayout rl_image;

    }
}
