/*
 * Post list fragment that requests project-type posts, shows the project header view and draws
 * rows without dividers; all loading comes from BaseFragmentPostList.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;

import com.quareto.sociax.t4.android.fragment.BaseFragmentPostList;

public class FragmentWeibaProject extends BaseFragmentPostList{
    @Override
    public int getRequestPostType() {
        return POST_PROJECT;
    }

    /**
     * Attaches the given bundle as arguments so the base class can read it after any re-creation.
     */
    public static FragmentWeibaProject newInstance(Bundle bundle){
        FragmentWeibaProject project = new FragmentWeibaProject();
        project.setArguments(bundle);
        return project;
    }

    @Override
    protected boolean haveProjectHeaderView() {
        return true;
    }

    @Override
    protected void initListViewAttrs() {
        mListView.setDivider(null);
    }
}
