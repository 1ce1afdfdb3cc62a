/*
 * Shows one gift from the shop. The gift from extra "modelGift" supplies only its id, and the
 * screen fills the name, required score, remaining count, description and image from the detail
 * request. Errors are shown as a toast. The extra must be present, because its id is read
 * immediately.
 */
package com.quareto.sociax.t4.android.gift;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelShopGift;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONObject;

/**
 * 礼物详情：extra "modelGift"（只带 id），详情从服务器取
 */
public class ActivityGiftDetail extends QuaretoAbscractActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ModelShopGift gift = (ModelShopGift) getIntent().getSerializableExtra("modelGift");
		new Api.Gifts().getGiftDetail(gift.getId(), new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				// optString and optInt give "" and 0 for missing keys. A sparse reply therefore
				// shows, for example, "0积分" and "剩余0件" instead of failing.
				JSONObject gift = (JSONObject) result;
				((TextView) findViewById(R.id.tv_gift_name)).setText(gift.optString("name"));
				((TextView) findViewById(R.id.tv_gift_score)).setText(gift.optInt("score") + "积分");
				((TextView) findViewById(R.id.tv_gift_count)).setText("剩余" + gift.optInt("count") + "件");
				((TextView) findViewById(R.id.tv_gift_info)).setText(gift.optString("info"));
				// The image is loaded into the view once the reply arrives. A missing "image" key
				// passes an empty string to Glide.
				Glide.with(ActivityGiftDetail.this).load(gift.optString("image"))
						.into((ImageView) findViewById(R.id.iv_gift));
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "礼物详情";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_gift_detail;
	}
}
