package com.quareto.sociax.t4.android.fragment;

import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 资助答疑：打开时带来的文章（ModelPost）
 */
public class FragmentAQ extends FragmentPostRows {
    private ListData<SociaxItem> posts;

    public FragmentAQ(ListData<SociaxItem> posts) {
        this.posts = posts;
    }

    @Override
    protected void load() {
        onSuccess(posts);
    }
}
