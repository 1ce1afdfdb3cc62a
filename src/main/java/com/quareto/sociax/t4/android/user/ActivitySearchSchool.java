/*
 * School picker that searches by the typed key alone; a tap returns school_name, plus school_id
 * under the same key name that ActivitySearchEpt reads.
 */
package com.quareto.sociax.t4.android.user;

import android.content.Intent;

import com.quareto.sociax.api.Api;

/**
 * 选择学校：返回 school_name、school_id
 */
public class ActivitySearchSchool extends ActivitySearchBase {

    @Override
    protected void load(String key) {
        new Api.Users().searchSchool(key, this);
    }

    @Override
    protected boolean putResult(Intent data, String id, String name) {
        data.putExtra("school_name", name);
        data.putExtra("school_id", id);
        return true;
    }

    @Override
    public String getTitleCenter() {
        return "选择学校";
    }
}
