/*
 * Lists users for a weiba in a single request whose kind is picked by the type argument: weiba
 * followers, recent users, or applicants by default. The pull list is disabled, so there is no
 * paging or refresh. Rows show the name, a reason read from the user's JSON form and the avatar,
 * and tapping one opens that user's home page. Results replace the previous rows, and an empty
 * result gives a toast instead of an empty hint.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 申请加入微吧的人（参数 weiba_id）：头像、名字和申请原因，点击打开他的主页；
 * 参数 type 为 "weiba_follower" 时是微吧的成员，"recent_user" 时是最近加入的用户
 */
public class FragmentWaitUser extends FragmentSociax implements AdapterView.OnItemClickListener {
	private PullToRefreshListView pullRefresh;
	/**
	 * Created with the fragment and never replaced, so the adapter always reads the same list.
	 */
	private ListData<SociaxItem> users = new ListData<SociaxItem>();
	private BaseAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_weiba_list;
	}

	@Override
	public void initView() {
		pullRefresh = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Disabled mode keeps the pull widget as a plain list with no pull gestures.
		pullRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		listView = pullRefresh.getRefreshableView();
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return users.size();
			}

			@Override
			public Object getItem(int position) {
				return users.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_wait_user, parent, false);
				}
				ModelUser user = (ModelUser) users.get(position);
				((TextView) convertView.findViewById(R.id.tv_user_name)).setText(user.getName());
				((TextView) convertView.findViewById(R.id.tv_apply_reason)).setText(user.toJSON().optString("reason"));
				Glide.with(parent.getContext()).load(user.getFace()).placeholder(R.drawable.default_image_small)
						.into((ImageView) convertView.findViewById(R.id.iv_user_face));
				return convertView;
			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// A null or unknown type falls through to the applicant request.
		String type = getArguments().getString("type");
		ApiHttpClient.HttpResponseListener listener = new ApiHttpClient.HttpResponseListener() {
			@Override
			public void onSuccess(Object result) {
				// Cleared before addAll so the list holds only this reply's users.
				users.clear();
				users.addAll((ListData<SociaxItem>) result);
				adapter.notifyDataSetChanged();
				if (users.isEmpty()) {
					ToastUtils.showToast("暂无用户");
				}
			}

			@Override
			public void onError(Object result) {
				ToastUtils.showToast(String.valueOf(result));
			}
		};
		if ("weiba_follower".equals(type)) {
			// Requests 20 of the weiba's followers from offset 0.
			new Api.WeibaApi().getWeibaFollower(getArguments().getInt("weiba_id"), 20, 0, listener);
		} else if ("recent_user".equals(type)) {
			// No weiba id is sent for recent users.
			new Api.Users().getRecentUser(20, listener);
		} else {
			new Api.WeibaApi().getApplyUser(getArguments().getInt("weiba_id"), 20, 0, listener);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts header rows; with none, this is the tapped position.
		int index = position - listView.getHeaderViewsCount();
		// The bounds check drops taps on header or footer rows.
		if (index >= 0 && index < users.size()) {
			Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
			intent.putExtra("uid", ((ModelUser) users.get(index)).getUid());
			startActivity(intent);
		}
	}
}
