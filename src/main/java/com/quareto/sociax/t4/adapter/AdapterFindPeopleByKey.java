/*
 * Paged people search. The search fields set by setKey are sent with every request. refreshNew and
 * refreshHeader fetch the first page, and refreshFooter asks for the next one after the last
 * user's uid. Results reach the list through httpListener rather than through the return value.
 */
package com.quareto.sociax.t4.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landevik.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.t4.android.fragment.FragmentSociax;
import com.quareto.sociax.t4.exception.VerifyErrorException;
import com.quareto.sociax.t4.model.ModelSearchUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.exception.DataInvalidException;
import com.quareto.sociax.thinksnsbase.exception.ListAreEmptyException;

/**
 * 找人结果：按关键字和条件（或 type 指定的快捷查询）从服务器分页取用户，每页 20 个
 */
public class AdapterFindPeopleByKey extends AdapterSociaxList {
    private static final int PAGE = 20;
    private int uid;
    private String key, type, sex, edu, dept, major, home;

    public AdapterFindPeopleByKey(FragmentSociax fragment, ListData<SociaxItem> list, int uid, String key,
                                  String type, String sex, String edu, String dept, String major, String home) {
        super(fragment, list);
        this.uid = uid;
        // uid is fixed for the adapter's life; setKey can later swap the search fields without a
        // new adapter.
        setKey(key, type, sex, edu, dept, major, home);
    }

    /**
     * New fields apply from the next refresh; rows already shown are not reloaded.
     */
    public void setKey(String key, String type, String sex, String edu, String dept, String major, String home) {
        this.key = key;
        this.type = type;
        this.sex = sex;
        this.edu = edu;
        this.dept = dept;
        this.major = major;
        this.home = home;
    }

    @Override
    public ListData<SociaxItem> refreshNew(int count)
            throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // Page marker 0 asks for the first page, and PAGE is sent in place of the requested count.
        // The null return only means the rows arrive later.
        new Api.Users().searchUser(uid, key, type, sex, edu, dept, major, home, PAGE, 0, httpListener);
        return null;
    }

    @Override
    public ListData<SociaxItem> refreshHeader(SociaxItem item)
            throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        return refreshNew(PAGE);
    }

    @Override
    public ListData<SociaxItem> refreshFooter(SociaxItem item)
            throws VerifyErrorException, ApiException, ListAreEmptyException, DataInvalidException {
        // With the last row at uid 537 the call sends 20 and 537; an empty list sends 0, the same
        // as a first-page request.
        new Api.Users().searchUser(uid, key, type, sex, edu, dept, major, home, PAGE, getMaxid(), httpListener);
        return null;
    }

    @Override
    public int getMaxid() {
        SociaxItem last = getLast();
        // The cast relies on every row being a ModelSearchUser, as getView does too.
        return last == null ? 0 : ((ModelSearchUser) last).getUid();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows reuse their view; name, intro and avatar are set on each bind.
            convertView = inflater.inflate(R.layout.listitem_people, parent, false);
        }
        ModelSearchUser user = (ModelSearchUser) getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(user.getUname());
        ((TextView) convertView.findViewById(R.id.tv_intro)).setText(user.getIntro());
        Glide.with(parent.getContext()).load(user.getAvatar()).placeholder(R.drawable.default_user)
                .into((ImageView) convertView.findViewById(R.id.img_head));
        return convertView;
    }
}
