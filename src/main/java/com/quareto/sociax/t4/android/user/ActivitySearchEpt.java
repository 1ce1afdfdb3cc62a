/*
 * Department picker: load sends the school_id extra with the typed key, and a tap returns the
 * department's name and id and closes at once.
 */
package com.quareto.sociax.t4.android.user;

import android.content.Intent;

import com.quareto.sociax.api.Api;

/**
 * 选择院系（extra school_id 的学校）：返回 ept_name、ept_id
 */
public class ActivitySearchEpt extends ActivitySearchBase {

    @Override
    protected void load(String key) {
        new Api.Users().getEpt(getIntent().getStringExtra("school_id"), key, this);
    }

    @Override
    protected boolean putResult(Intent data, String id, String name) {
        data.putExtra("ept_name", name);
        data.putExtra("ept_id", id);
        return true;
    }

    @Override
    public String getTitleCenter() {
        return "选择院系";
    }
}
