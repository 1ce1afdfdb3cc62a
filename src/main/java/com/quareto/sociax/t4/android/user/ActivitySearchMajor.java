/*
 * Major picker scoped by the ept_id extra; a tap returns only major_name, without the id, and
 * always closes the screen.
 */
package com.quareto.sociax.t4.android.user;

import android.content.Intent;

import com.quareto.sociax.api.Api;

/**
 * 选择专业（extra ept_id 的院系）：返回 major_name
 */
public class ActivitySearchMajor extends ActivitySearchBase {

    @Override
    protected void load(String key) {
        new Api.Users().getMajor(getIntent().getStringExtra("ept_id"), key, this);
    }

    @Override
    protected boolean putResult(Intent data, String id, String name) {
        data.putExtra("major_name", name);
        return true;
    }

    @Override
    public String getTitleCenter() {
        return "选择专业";
    }
}
