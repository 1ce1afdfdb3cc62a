/*
 * Lists the gifts that can be exchanged for points. The gifts array is shared by the adapter and
 * the click listener. onCreate wires the list first and then requests the gift list; the reply
 * replaces the array and refreshes the rows. A tap builds a ModelShopGift carrying only the gift's
 * id and sends it as "modelGift" to ActivityGiftDetail, which fetches everything else.
 */
package com.quareto.sociax.t4.android.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.component.ExchangeItemView;
import com.quareto.sociax.t4.model.ModelShopGift;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 积分商城：礼物列表（图片、名称、所需积分），点一件打开礼物详情
 */
public class ActivityScoreShop extends QuaretoAbscractActivity {
	/**
	 * Starts as an empty array, so the list shows no rows until the reply arrives.
	 */
	private JSONArray gifts = new JSONArray();
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return gifts.length();
		}

		@Override
		public Object getItem(int position) {
			return gifts.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflates only when no row is recycled. The ExchangeItemView stored as the tag is
				// reused by later calls for that row.
				convertView = getLayoutInflater().inflate(R.layout.item_exchange, parent, false);
				convertView.setTag(new ExchangeItemView(convertView));
			}
			ExchangeItemView item = (ExchangeItemView) convertView.getTag();
			// Each element is expected to be a JSON object. optJSONObject returns null for any
			// other value.
			JSONObject gift = gifts.optJSONObject(position);
			item.setTitle(gift.optString("name"));
			item.setSubTitle(gift.optInt("score") + "积分");
			// Loaded with the activity's lifecycle, so Glide stops the request when the screen
			// goes away.
			Glide.with(ActivityScoreShop.this).load(gift.optString("image")).into(item.getIcon());
			return convertView;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lv_gift = (ListView) findViewById(R.id.lv_gift);
		lv_gift.setAdapter(adapter);
		lv_gift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ModelShopGift gift = new ModelShopGift();
				// Only the id is passed on. The detail screen looks up the rest.
				gift.setId(gifts.optJSONObject(position).optString("id"));
				Intent intent = new Intent(ActivityScoreShop.this, ActivityGiftDetail.class);
				intent.putExtra("modelGift", gift);
				startActivity(intent);
			}
		});
		new Api.Gifts().getGiftList(new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				// The whole array is replaced, not appended. The list comes from a single request
				// with no paging.
				gifts = (JSONArray) result;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	public String getTitleCenter() {
		return "积分商城";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_score_shop;
	}
}
