/*
 * Holds the views of one exchange row, bound by ButterKnife from the given view. Every field is
 * marked nullable, so a layout that lacks one of these ids leaves that field null instead of
 * failing the bind.
 */
package com.quareto.sociax.t4.component;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landevik.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 兑换项（积分商城的一行）：图标、标题、副标题，视图由 ButterKnife 绑定
 */
public class ExchangeItemView {
	@Nullable
	@BindView(R.id.iv_exchange_icon1)
	ImageView mIcon1IV;
	@Nullable
	@BindView(R.id.iv_exchange_icon2)
	ImageView mIcon2IV;
	@Nullable
	@BindView(R.id.iv_exchange_divider)
	ImageView mDividerIV;
	@Nullable
	@BindView(R.id.tv_exchange_title)
	TextView mTitleTV;
	@Nullable
	@BindView(R.id.tv_exchange_subtitle)
	TextView mSubTitleTV;

	public ExchangeItemView(View view) {
		ButterKnife.bind(this, view);
	}

	/**
	 * Returns the first icon view only.
	 */
	public ImageView getIcon() {
		return mIcon1IV;
	}

	public void setTitle(String title) {
		// The title and subtitle setters need their views to exist in the bound layout, since the
		// fields stay null otherwise.
		mTitleTV.setText(title);
	}

	public void setSubTitle(String subTitle) {
		mSubTitleTV.setText(subTitle);
	}
}
