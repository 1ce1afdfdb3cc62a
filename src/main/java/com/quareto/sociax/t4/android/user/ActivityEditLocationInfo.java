/*
 * Picks an area in two steps on the ActivitySearchBase list: the first tap saves the name as
 * province and its id as pid, and the second tap returns both names and finishes.
 */
package com.quareto.sociax.t4.android.user;

import android.content.Intent;

import com.quareto.sociax.api.Api;

/**
 * 选择家乡：先选城市，再选区；返回 extra_abbr_names = {城市, 区}
 */
public class ActivityEditLocationInfo extends ActivitySearchBase {
    private String pid = "0";
    private String province;

    @Override
    protected void load(String key) {
        new Api.Users().getArea(pid, key, this);
    }

    @Override
    protected boolean putResult(Intent data, String id, String name) {
        if (province == null) {
            province = name;
            pid = id;
            // Clearing the box fires the text watcher, which calls load("") again, now with the
            // picked id as pid.
            et_search.setText("");
            return false;
        }
        data.putExtra("extra_abbr_names", new String[]{province, name});
        return true;
    }

    @Override
    public String getTitleCenter() {
        return "选择家乡";
    }
}
