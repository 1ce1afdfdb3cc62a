/*
 * Detail page for the weiba passed as a serialized extra. onCreate binds the views, builds a
 * WeibaDetailPresenter, registers on the default EventBus and loads data. setWeibaHeaderContent
 * replaces weiba and the presenter with the loaded copy and redraws the header. Any ModelWeiba
 * event reloads the same way. The follow button either opens ActivityApplyCommunity for a result
 * or passes the join or leave to the presenter, which reports back through changeWeibaFollow.
 */
package com.quareto.sociax.t4.android.weiba;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.view.IWeibaDetailView;
import com.quareto.sociax.t4.model.ModelWeiba;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 微吧详情：微吧的介绍，加入（需审核的微吧申请加入）或退出，进入微吧主页、帖子和资料
 */
public class ActivityWeibaDetail extends QuaretoAbscractActivity implements IWeibaDetailView, View.OnClickListener {
	/**
	 * Request code that onActivityResult checks before showing the apply screen's message.
	 */
	private static final int REQUEST_APPLY = 1;
	/**
	 * Starts as the extra and is replaced by each loaded header; the click handlers and the title
	 * read it.
	 */
	private ModelWeiba weiba;
	private WeibaDetailPresenter presenter;
	/** 加入微吧需要审核 */
	private boolean approve;
	private ImageView ivLogo;
	private TextView tvName, tvCount, tvIntro;
	private Button btnFollow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate; getTitleCenter dereferences weiba, so it has to be there
		// whenever the title is asked for.
		weiba = (ModelWeiba) getIntent().getSerializableExtra("weiba");
		super.onCreate(savedInstanceState);
		ivLogo = (ImageView) findViewById(R.id.iv_weiba_logo);
		tvName = (TextView) findViewById(R.id.tv_weiba_name);
		tvCount = (TextView) findViewById(R.id.tv_weiba_count);
		tvIntro = (TextView) findViewById(R.id.tv_weiba_intro);
		btnFollow = (Button) findViewById(R.id.btn_weiba_follow);
		btnFollow.setOnClickListener(this);
		findViewById(R.id.btn_weiba_home).setOnClickListener(this);
		findViewById(R.id.btn_weiba_posts).setOnClickListener(this);
		findViewById(R.id.btn_weiba_info).setOnClickListener(this);
		presenter = new WeibaDetailPresenter(weiba, this);
		// Registered here and unregistered in onDestroy, so events reach the page only while it
		// exists.
		EventBus.getDefault().register(this);
		loadData();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	private void loadData() {
		// Only the header part of this response is used.
		new Api.WeibaApi().getWeibaPostList(weiba.getWeiba_id(), 0, 0, new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				setWeibaHeaderContent((JSONObject) result);
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		});
	}

	@Override
	public void setWeibaHeaderContent(JSONObject json) {
		JSONObject info = json.optJSONObject("weiba_info");
		// A response without weiba_info is ignored, and the current header stays.
		if (info == null) {
			return;
		}
		ModelWeiba loaded = new ModelWeiba(info);
		// follow is read from the top level of the response, not from weiba_info; 1 means joined
		// and anything else means not joined.
		loaded.setFollow(json.optInt("follow") == 1);
		weiba = loaded;
		// Rebuilt so the presenter holds the freshly loaded object instead of the one from the
		// intent.
		presenter = new WeibaDetailPresenter(weiba, this);
		approve = info.optInt("approve") == 1;
		tvName.setText(weiba.getWeiba_name());
		tvCount.setText("成员 " + weiba.getFollower_count() + "    帖子 " + weiba.getThread_count());
		tvIntro.setText(weiba.getIntro());
		// A joined weiba shows 退出社群 whatever approve is; otherwise approve=1 shows 申请加入, and
		// anything else shows 加入社群.
		btnFollow.setText(weiba.isFollow() ? "退出社群" : approve ? "申请加入" : "加入社群");
		// 创建者不能退出自己的微吧
		btnFollow.setVisibility(Quareto.getMy().getUid() == weiba.getAdmin_uid() ? View.GONE : View.VISIBLE);
		Glide.with(this).load(weiba.getAvatar_big()).placeholder(R.drawable.image80x80yuanjiao).into(ivLogo);
	}

	@Override
	public void changeWeibaFollow(int state, String message) {
		// Only shows the message; the header changes only through a later reload.
		ToastUtils.showToast(message);
	}

	/** 加入、退出或新建微吧后重新取微吧信息 */
	@Subscribe
	public void onWeibaChanged(ModelWeiba changed) {
		loadData();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.btn_weiba_follow:
				// Only a weiba that is not yet joined and needs approval goes through the apply
				// screen; joining an open weiba, and leaving any weiba, go to the presenter with
				// the current follow flag.
				if (!weiba.isFollow() && approve) {
					intent = new Intent(this, ActivityApplyCommunity.class);
					intent.putExtra("weiba_id", weiba.getWeiba_id());
					startActivityForResult(intent, REQUEST_APPLY);
				} else {
					presenter.changeWeibaFollow(weiba.isFollow());
				}
				break;
			case R.id.btn_weiba_home:
				intent = new Intent(this, ActivityCommunityDetail.class);
				// The same object is cast to Serializable here and to Parcelable for the info
				// page, so ModelWeiba must implement both.
				intent.putExtra("weiba", (Serializable) weiba);
				startActivity(intent);
				break;
			case R.id.btn_weiba_posts:
				intent = new Intent(this, ActivityWeibaCommon.class);
				intent.putExtra("type", ActivityWeibaCommon.FRAGMENT_WEIBA_WALK);
				intent.putExtra("weiba_id", weiba.getWeiba_id());
				intent.putExtra("name", weiba.getWeiba_name());
				startActivity(intent);
				break;
			case R.id.btn_weiba_info:
				intent = new Intent(this, ActivityCommunityInfo.class);
				intent.putExtra("weiba_info", (Parcelable) weiba);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The message is shown only for an OK result that carries data; a cancelled apply shows
		// nothing.
		if (requestCode == REQUEST_APPLY && resultCode == RESULT_OK && data != null) {
			ToastUtils.showToast(data.getStringExtra(ActivityApplyCommunity.MSG));
		}
	}

	@Override
	public String getTitleCenter() {
		return weiba.getWeiba_name();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weiba_detail;
	}
}
