/*
 * A FrameLayout that stacks a ViewPager of ad images with a marquee text band along the bottom.
 * initAds fetches the ads and passes them to setAdsData, which replaces the shared ads list and
 * rebuilds the pages. setFaq fills the band from a JSON array of names. startCycle and
 * stopAutoCycle post and remove the next runnable on a main-thread handler, and cycling prevents
 * it from being posted twice. The runnable re-posts itself until stopAutoCycle is called, so
 * callers pair the two calls.
 */
package com.quareto.sociax.t4.android.function;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.api.ApiHelpMe;
import com.quareto.sociax.net.Request;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：每 3 秒换一张，点一张打开它的链接；底部一行滚动显示资助机构的名称(setFaq)
 */
public class FunctionAdvertise1 extends FrameLayout {
	private static final long CYCLE_DELAY = 3000;
	private final ViewPager pager;
	private final TextView faq;
	private final List<ModelAds> ads = new ArrayList<ModelAds>();
	/**
	 * Bound to the main looper so the runnable always moves the pager on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cycling;
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page: with 3 ads on page 2, (2 + 1) % 3 = 0. The size check
			// avoids a modulo by zero. With no ads the runnable still reschedules itself, so
			// cycling begins once ads arrive.
			if (ads.size() > 0) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % ads.size());
			}
			handler.postDelayed(this, CYCLE_DELAY);
		}
	};

	public FunctionAdvertise1(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		pager.setAdapter(new AdsAdapter());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		faq = new TextView(context);
		faq.setSingleLine(true);
		faq.setEllipsize(TruncateAt.MARQUEE);
		// A TextView must be selected for its marquee to scroll.
		faq.setSelected(true);
		faq.setTextColor(Color.WHITE);
		// Semi-transparent black, so the text stays readable over the image.
		faq.setBackgroundColor(0x66000000);
		faq.setVisibility(GONE);
		addView(faq, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/** 广告，元素为 ModelAds */
	public void setAdsData(ListData<SociaxItem> data) {
		ads.clear();
		for (SociaxItem item : data) {
			ads.add((ModelAds) item);
		}
		// This refresh shows the new list only because getItemPosition returns POSITION_NONE,
		// which makes the pager drop and rebuild every page.
		pager.getAdapter().notifyDataSetChanged();
	}

	/** 资助机构的 JSON 数组(每项有 name)，名称显示在底部 */
	public void setFaq(String json) {
		try {
			JSONArray array = new JSONArray(json);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++) {
				names.add(array.getJSONObject(i).optString("name"));
			}
			// For example, names A and B become "A    B". An entry without a name adds an empty
			// string through optString.
			faq.setText(TextUtils.join("    ", names));
			faq.setVisibility(names.isEmpty() ? GONE : VISIBLE);
		} catch (Exception e) {
			// Any parse failure, including text that is not a JSON array, hides the band.
			faq.setVisibility(GONE);
		}
	}

	/** 从服务器取轮播广告(Public/getSlideShow1，应答为广告数组) */
	public void initAds() {
		Request request = new Request();
		request.setUri(Api.createUrlBuild(ApiHelpMe.MOD_NAME, ApiHelpMe.GET_SLIDE_SHOW));
		ApiHttpClient.execute(request, null, new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				// Replies that are not arrays are ignored, as are errors, so the current ads stay
				// on screen. Entries that are not objects are skipped.
				if (result instanceof JSONArray) {
					JSONArray array = (JSONArray) result;
					ListData<SociaxItem> data = new ListData<SociaxItem>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						if (o != null) {
							data.add(new ModelAds(o));
						}
					}
					setAdsData(data);
				}
			}

			@Override
			public void onError(Object result) {
			}
		});
	}

	public void startCycle() {
		if (!cycling) {
			cycling = true;
			handler.postDelayed(next, CYCLE_DELAY);
		}
	}

	public void stopAutoCycle() {
		cycling = false;
		handler.removeCallbacks(next);
	}

	public boolean isCycling() {
		return cycling;
	}

	private class AdsAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return ads.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reports every page as changed, so each notifyDataSetChanged rebuilds all of them
			// from the current ads.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final ModelAds ad = ads.get(position);
			// Each page gets a new ImageView, and destroyItem removes it from the container again.
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(ad.getImage()).placeholder(R.drawable.image227x227).into(image);
			image.setContentDescription(ad.getTitle());
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ads without a url do nothing when tapped. FLAG_ACTIVITY_NEW_TASK lets the
					// start succeed when the view's context is not an Activity.
					if (!TextUtils.isEmpty(ad.getUrl())) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getUrl()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
