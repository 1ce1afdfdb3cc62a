/*
 * List adapter that renders a caller-owned list of ModelCond entries as rows, with the selection
 * highlight driven by a static field of ActivityHelpSelf03.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landevik.R;
import com.quareto.sociax.t4.model.ModelCond;

import java.util.ArrayList;

/**
 * Shows ModelCond entries by weiba name. The row at ActivityHelpSelf03.mPosition gets a white
 * background and a visible icon; every other row is grey with the icon gone.
 */
public class AdapterHelpSelfF03 extends BaseAdapter {
	/**
	 * Overwritten by every getView call with the position just rendered, so it holds the last row
	 * built, not the selected one.
	 */
	static public int mPosition;
	private Context context;
	/**
	 * The very list the caller passed in; setDatas changes it in place, so the caller's reference
	 * sees the new contents.
	 */
	private ArrayList<ModelCond> mCondList;

	public AdapterHelpSelfF03(Context context, ArrayList<ModelCond> mCondList) {
		this.context = context;
		this.mCondList = mCondList;
	}

	public void setDatas(ArrayList<ModelCond> condList) {
		// If condList is this same list object, clear empties it before addAll, leaving the
		// adapter with no rows.
		mCondList.clear();
		mCondList.addAll(condList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCondList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCondList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.listview_item_help_self, null);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		
		mPosition = position;
		tv.setText(mCondList.get(position).getWeibaName());
		// The highlight is set only here, so after ActivityHelpSelf03.mPosition changes, rows keep
		// their old colors until the list is redrawn, for example through notifyDataSetChanged.
		if (position == ActivityHelpSelf03.mPosition) {
			view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			iv.setVisibility(View.VISIBLE);
		} else {
			view.setBackgroundColor(Color.parseColor("#F3F3F3"));
			iv.setVisibility(View.GONE);
		}
		return view;
	}

}
