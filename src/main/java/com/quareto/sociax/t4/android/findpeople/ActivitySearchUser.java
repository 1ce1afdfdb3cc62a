/*
 * Reads the int extras type and style, rewrites them as string extras for the result fragment,
 * then lets the parent screen build itself.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.os.Bundle;

/**
 * 按类型找人：type 113 附近（同城）的人，1150 按性别（style 0 全部、1 男、2 女）
 */
public class ActivitySearchUser extends ActivitySearchUserResult {
    protected int type;
    protected int style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        style = getIntent().getIntExtra("style", 0);
        // 结果页按文字读条件
        getIntent().putExtra("type", String.valueOf(type));
        // Style 0 adds no sex extra at all.
        if (style != 0) {
            getIntent().putExtra("sex", String.valueOf(style));
        }
        // Comes after the rewrite, because the parent's onCreate adds the fragment that reads
        // these extras.
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getTitleCenter() {
        if (type == 113) {
            return "附近的人";
        }
        return style == 1 ? "男生" : style == 2 ? "女生" : "找人";
    }
}
