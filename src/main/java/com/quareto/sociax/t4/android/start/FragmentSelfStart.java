/*
 * Reuses the inherited list screen with an AdapterSelfStartList that starts empty, and filters
 * that adapter by the weiba id of whichever condition entry the pop menu picks, then refreshes its
 * header.
 */
package com.quareto.sociax.t4.android.start;

import com.quareto.sociax.t4.adapter.AdapterSelfStartList;
import com.quareto.sociax.t4.adapter.AdapterSociaxList;
import com.quareto.sociax.t4.android.lesson.FragmentAttendSchool;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

public class FragmentSelfStart extends FragmentAttendSchool {
    @Override
    public AdapterSociaxList createAdapter() {
        ListData<SociaxItem> list = new ListData<SociaxItem>();
        adapter1 = new AdapterSelfStartList(this, list);
        return adapter1;
    }

    @Override
    public void onPopMenuSelected(int selectId) {
        ((AdapterSelfStartList)adapter1).setWeibaId(mCondList.get(selectId).getWeibaId());
        adapter1.doRefreshHeader();
        mIsRefreshHeader = true;
    }

    @Override
    public int getConditionType() {
        return 3;
    }
}
