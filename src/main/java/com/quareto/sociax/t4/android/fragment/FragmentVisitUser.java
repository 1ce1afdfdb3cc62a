/*
 * Lists people from the visit-users request for the uid and type arguments. initView gives the
 * list an inline adapter over the base class's list field, initData starts the request with this
 * fragment as listener, and onSuccess replaces the rows and toggles the empty hint. Tapping a row
 * opens that person's home page, unless it is someone else whose space privacy is 1, in which case
 * a toast is shown instead.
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
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.user.ActivityUserInfo_2;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * 访问或点赞过一个用户主页的人（参数 uid、type：visit / like）；点一行进他的主页
 */
public class FragmentVisitUser extends FragmentSociax implements ApiHttpClient.HttpResponseListener {
    private TextView tv_empty;
    /**
     * Reads the base class's list field, which initView creates, so the adapter must not be drawn
     * before initView runs.
     */
    private BaseAdapter usersAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused, and each call rebinds name, intro and avatar, so a recycled row
                // shows only its new user.
                convertView = inflater.inflate(R.layout.listitem_people, parent, false);
            }
            ModelSearchUser user = (ModelSearchUser) list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getUname());
            ((TextView) convertView.findViewById(R.id.tv_intro)).setText(user.getIntro());
            // Shows default_user while the avatar loads.
            Glide.with(parent.getContext()).load(user.getAvatar()).placeholder(R.drawable.default_user)
                    .into((ImageView) convertView.findViewById(R.id.img_head));
            return convertView;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_people_list;
    }

    @Override
    public void initView() {
        // Created before the adapter is attached, so getCount never sees a null list.
        list = new ListData<SociaxItem>();
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        listView = (android.widget.ListView) findViewById(R.id.lv_list);
        listView.setAdapter(usersAdapter);
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelSearchUser u = (ModelSearchUser) list.get(position);
                // The user's own entry always opens, while for anyone else a privacy value of 1
                // blocks it: if my uid is 5, tapping uid 5 opens even with privacy 1.
                if (Quareto.getMy().getUid() != u.getUid() && 1 == u.getSpace_privacy()) {
                    ToastUtils.showToast(R.string.tip_no_oauth_to_other_home);
                } else {
                    Intent intent = new Intent(getActivity(), ActivityUserInfo_2.class);
                    intent.putExtra("uid", u.getUid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        new Api.Users().getVisitUsers(getArguments().getInt("uid"), getArguments().getString("type"), this);
    }

    @Override
    public void onSuccess(Object result) {
        // Clear then addAll replaces the rows instead of appending them, so a repeated request
        // leaves no duplicates.
        list.clear();
        list.addAll((ListData<SociaxItem>) result);
        usersAdapter.notifyDataSetChanged();
        // The size is checked after the update.
        tv_empty.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onError(Object result) {
        ToastUtils.showToast(String.valueOf(result));
    }
}
